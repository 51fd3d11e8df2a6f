/*
 * Immutable, serializable staff record carried in Message params between client and hub. equals is
 * not overridden, so two instances compare by identity.
 */
package entities;

import java.io.Serializable;

public class Personnel implements Serializable {

    private final int idPersonnel;
    private final String firstname;
    private final String lastname;

    public Personnel(int idPersonnel, String firstname, String lastname) {
        this.idPersonnel = idPersonnel;
        this.firstname = firstname;
        this.lastname = lastname;
    }

    public int getIdPersonnel() {
        return idPersonnel;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }
}
