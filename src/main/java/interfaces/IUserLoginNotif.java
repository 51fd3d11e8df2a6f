/*
 * Login outcome callbacks, chosen by method name and run on the event thread.
 */
package interfaces;

import entities.Personnel;

public interface IUserLoginNotif {
    void userLoggedIn(Personnel user);

    void userLoggedOff(Personnel user);

    void userLoginError(Personnel user);
}
