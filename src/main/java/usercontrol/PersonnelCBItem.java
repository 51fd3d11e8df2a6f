/*
 * Wraps a Personnel for the combo box: it shows the last name then the first name, and logIn reads
 * the wrapped id.
 */
package usercontrol;

import entities.Personnel;

//Pro vypsání jména do comboboxu
public class PersonnelCBItem  {
    public PersonnelCBItem(Personnel personnelData) {
        this.personnelData = personnelData;
    }
    Personnel personnelData;
    
    @Override
    public String toString(){
        return "" + personnelData.getLastname() + " " + personnelData.getFirstname();
    }
}
