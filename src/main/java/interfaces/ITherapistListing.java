/*
 * Answer to getTherapists, invoked reflectively by name with the therapist list.
 */
package interfaces;

import entities.Personnel;
import java.util.List;

public interface ITherapistListing {
    void getTherapistsCallback(List<Personnel> data);
}
