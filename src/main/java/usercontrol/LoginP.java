/*
 * Swing panel where a staff member is picked from a combo box, a password is entered and a login
 * or logout request is sent through the top component's communicator. getTherapists asks for the
 * staff list, and getTherapistsCallback fills the combo box with the entries. The button and the
 * Enter key in the password field build hub messages from the selected entry's id. The panel never
 * changes itself after sending: the login callbacks set currentUser and then call setStatus, which
 * keeps loggedIn, the texts and the enabled fields in step.
 */
package usercontrol;

import entities.Personnel;

import guiElements.Constants;

import interfaces.IDataHub;
import interfaces.IHub;
import interfaces.ITherapistListing;
import interfaces.IUserLoginNotif;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import protocol.Message;
import protocol.MessageType;

public class LoginP extends javax.swing.JPanel implements IUserLoginNotif, ITherapistListing{
    
    /**
     * Set only by the login callbacks; setStatus(true) reads its names, so it must be non-null
     * before that call.
     */
    Personnel currentUser; 
    /**
     * Decides whether the button logs in or logs off; only setStatus changes it.
     */
    boolean loggedIn = false;

    public LoginP() {
        initComponents();
        // Runs after initComponents because the labels and fields exist only from then on, and it
        // replaces the designer's sample texts and green colour with the logged-off look.
        setStatus(false);
    }
    
    /**
    *Sets onscreen status to "logged in" or "logged off"
     * @param newLoggedIn
     */
    public void setStatus(boolean newLoggedIn){
        loggedIn = newLoggedIn;
        if(newLoggedIn){            
            System.out.println("Setting user control to logged in");
            statusLB.setBackground(Constants.DEVICE_READY_COLOR);
            statusLB.setText(" Přihlášení úspěšné! ");
            loggedAsLB.setText("Přihlášen jako: " + currentUser.getFirstname() + " " + currentUser.getLastname());
            loginBT.setText(" Odhlásit ");
            // Disabling the user and password fields also stops Enter in the password field from
            // sending a second login while logged in.
            passwordTF.setEnabled(false);
            usernameCB.setEnabled(false);
        } else {
            statusLB.setBackground(Color.LIGHT_GRAY);
            statusLB.setText("Nepřihlášeno");
            loggedAsLB.setText(" ");
            loginBT.setText(" Přihlásit ");
            passwordTF.setEnabled(true);
            // Clears the typed password after logout or at start-up.
            passwordTF.setText("");
            usernameCB.setEnabled(true);
        }
        
        // Text changes alter preferred sizes, so the layout is redone before repainting.
        this.revalidate();
        this.repaint();
    }
    
    //IUserLoginNotif callbacks
    @Override
    public void userLoggedIn(Personnel user) {
        System.out.println("UserLoggedIn");
        currentUser = user;
        setStatus(true);
    }

    @Override
    public void userLoggedOff(Personnel user) {
        currentUser = null;
        setStatus(false);
        
    }

    @Override
    public void userLoginError(Personnel user) {
        // Only the status label changes; loggedIn, the button text and the enabled fields keep
        // their current values.
        statusLB.setBackground(Constants.DEVICE_ERROR_COLOR);
        statusLB.setText(" Chyba přihlášení! ");
        
    }
     
    //Data manipulations methods
     
    public void logIn(){
        // Needs a selection filled by getTherapistsCallback: without one (the designer's placeholder
        // strings, or an empty list) no login is sent and the login error shows. Otherwise the panel
        // updates only when a callback arrives.
        if(!(usernameCB.getSelectedItem() instanceof PersonnelCBItem)){
            userLoginError(null);
            return;
        }
        // Arguments are the selected person's id followed by the typed password, in that order.
        Message message = new Message(IHub.class.getName(),MessageType.CONTROL,IHub.Method.logIn.name(),new Object[]{usernameCB.getItemAt(usernameCB.getSelectedIndex()).personnelData.getIdPersonnel(),passwordTF.getText()});
        UserControlTopComponent.getCommunicator().send(message);
    }
    
    public void logOff(){
        // Sends the id of the entry selected at the time of the click; the combo box is disabled
        // while logged in, so this is the entry used to log in.
        Message message = new Message(IHub.class.getName(),MessageType.CONTROL,IHub.Method.logOff.name(),new Object[]{usernameCB.getItemAt(usernameCB.getSelectedIndex()).personnelData.getIdPersonnel()});
        UserControlTopComponent.getCommunicator().send(message);
    }       
    
    public void getTherapists(){
        // Unlike the login messages, this names ITherapistListing, the interface whose
        // getTherapistsCallback this panel implements to receive the list.
        Message message = new Message(IDataHub.class.getName(),IDataHub.Method.getTherapists.name(), ITherapistListing.class.getName(),new Object[]{});
        UserControlTopComponent.getCommunicator().send(message);
    }

    @Override
    public void getTherapistsCallback(List<Personnel> data) {
        // Removes the designer's placeholder strings or an earlier list before adding. An empty
        // list leaves the box empty, and logIn then shows the login error. Two people are added in
        // list order, each shown as last name then first name.
        usernameCB.removeAllItems();
        for(Personnel personal : data){
            usernameCB.addItem(new PersonnelCBItem(personal));
        }        
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        userLB = new javax.swing.JLabel();
        usernameCB = new javax.swing.JComboBox<PersonnelCBItem>();
        passwordLB = new javax.swing.JLabel();
        passwordTF = new javax.swing.JPasswordField();
        loginBT = new javax.swing.JButton();
        statusP = new javax.swing.JPanel();
        statusLB = new javax.swing.JLabel();
        loggedAsLB = new javax.swing.JLabel();

        userLB.setText("Uzivatel");
        add(userLB);

        usernameCB.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        usernameCB.setPreferredSize(new java.awt.Dimension(150, 28));
        add(usernameCB);

        passwordLB.setText("Heslo");
        add(passwordLB);

        passwordTF.setColumns(10);
        passwordTF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                passwordTFActionPerformed(evt);
            }
        });
        add(passwordTF);

        loginBT.setText("Log in");
        loginBT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loginBTActionPerformed(evt);
            }
        });
        add(loginBT);

        statusP.setMinimumSize(new java.awt.Dimension(30, 10));
        statusP.setLayout(new java.awt.GridBagLayout());

        // Placeholder colour; setStatus in the constructor replaces it straight away.
        statusLB.setBackground(new java.awt.Color(31, 193, 31));
        statusLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        statusLB.setText("LOG");
        statusLB.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        statusLB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // A JLabel paints its background only when opaque, so without this the status colours
        // would not show.
        statusLB.setOpaque(true);
        statusLB.setPreferredSize(new java.awt.Dimension(200, 24));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        // Fill BOTH with weight 1 lets the status label take up all of statusP.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        statusP.add(statusLB, gridBagConstraints);

        add(statusP);

        loggedAsLB.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        loggedAsLB.setText("Logged in as: username");
        loggedAsLB.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        loggedAsLB.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        loggedAsLB.setMinimumSize(new java.awt.Dimension(250, 26));
        loggedAsLB.setPreferredSize(new java.awt.Dimension(280, 26));
        add(loggedAsLB);
    }// </editor-fold>//GEN-END:initComponents

    private void loginBTActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loginBTActionPerformed
        // Toggles on loggedIn rather than on the button text, so the action switches only after a
        // login or logoff callback has arrived.
        if(loggedIn){
            logOff();
        } else {
            logIn();
        }
    }//GEN-LAST:event_loginBTActionPerformed

    private void passwordTFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_passwordTFActionPerformed
        // Always a login attempt; while logged in the field is disabled, so this cannot fire then.
        logIn();
    }//GEN-LAST:event_passwordTFActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel loggedAsLB;
    private javax.swing.JButton loginBT;
    private javax.swing.JLabel passwordLB;
    private javax.swing.JPasswordField passwordTF;
    private javax.swing.JLabel statusLB;
    private javax.swing.JPanel statusP;
    private javax.swing.JLabel userLB;
    private javax.swing.JComboBox<PersonnelCBItem> usernameCB;
    // End of variables declaration//GEN-END:variables

    ArrayList<String> words;    
}
