/*
 * Looks up this package's action name, window title and window hint texts by key from its resource
 * bundle through NbBundle.
 */
package usercontrol;

import org.openide.util.NbBundle;

class Bundle {
    static String CTL_userControlAction() {
        return NbBundle.getMessage(Bundle.class, "CTL_userControlAction");
    }
    
    static String CTL_userControlTopComponent() {
        return NbBundle.getMessage(Bundle.class, "CTL_userControlTopComponent");
    }
    
    static String HINT_userControlTopComponent() {
        return NbBundle.getMessage(Bundle.class, "HINT_userControlTopComponent");
    }

    /**
     * The private constructor keeps the class to its static lookups.
     */
    private Bundle() {
    }
}
