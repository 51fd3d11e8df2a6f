/*
 * The only message kind; replies carry CONTROL, while requests built with a callback interface
 * leave type null.
 */
package protocol;

public enum MessageType {
    CONTROL
}
