/*
 * Status background colors shown after a successful login and after an error.
 */
package guiElements;

import java.awt.Color;

public class Constants {
    public static final Color DEVICE_READY_COLOR = new Color(31, 193, 31);
    public static final Color DEVICE_ERROR_COLOR = new Color(230, 40, 40);
}
