/*
 * Starts the hub once per class and waits until it accepts connections. Before each test it then
 * builds a fresh window on the event thread and waits until the therapist list has filled the user
 * box. Components are found by position among the children of the static loginP1, so takeBar
 * always reads the bar of the most recently built window. All reads of component state run through
 * invokeAndWait, so they see the state after the callbacks already queued by the Communicator.
 * Answers come back asynchronously, so await polls until a condition holds or ten seconds pass.
 */
package usercontrol;

import guiElements.Constants;
import hub.Hub;
import java.awt.Color;
import java.awt.Component;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import static org.junit.Assert.*;

/**
 * Creates the window as the host does, against the hub stand-in with stubs/therapists.txt on a free
 * loopback port, and works the login bar through its component tree.
 */
public class UserControlTopComponentTest {

    static int port;
    UserControlTopComponent window;
    JComboBox<?> users;
    JPasswordField password;
    JButton button;
    JLabel status;
    JLabel loggedAs;

    @BeforeClass
    public static void startHub() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            // Port 0 lets the OS pick a free port; the socket is closed at once so the hub can
            // bind it.
            port = free.getLocalPort();
        }
        // Must be set before any window is built, since the Communicator constructor reads
        // hub.port.
        System.setProperty("hub.port", "" + port);
        // Hub.main never returns from its accept loop, so it runs on a daemon thread that ends
        // with the JVM.
        Thread hub = new Thread(() -> {
            try {
                Hub.main(new String[]{"stubs/therapists.txt"});
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        hub.setDaemon(true);
        hub.start();
        // One probe every 50 ms; the IOException of the 101st failed try (about five seconds) is
        // rethrown.
        for (int tries = 0;; tries++) {
            try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), port)) {
                return;
            } catch (IOException e) {
                if (tries == 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Before
    public void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> window = new UserControlTopComponent());
        takeBar();
        // The box fills only when the getTherapistsCallback answer arrives, so the count is
        // polled; the data file yields three entries.
        await(() -> users.getItemCount() == 3);
    }

    void takeBar() {
        // Fixed indexes: reordering the bar's children breaks these casts. Index 5 is a panel
        // whose first child is the status label.
        Component[] bar = UserControlTopComponent.loginP1.getComponents();
        users = (JComboBox<?>) bar[1];
        password = (JPasswordField) bar[3];
        button = (JButton) bar[4];
        status = (JLabel) ((JPanel) bar[5]).getComponent(0);
        loggedAs = (JLabel) bar[6];
    }

    static void await(BooleanSupplier done) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        boolean[] ok = {false};
        for (long end = System.currentTimeMillis() + 10000; !ok[0]; Thread.sleep(20)) {
            assertTrue("no answer from the hub", System.currentTimeMillis() < end);
            // Evaluated on the event thread every 20 ms until true or until the 10 s deadline
            // fails the test.
            SwingUtilities.invokeAndWait(() -> ok[0] = done.getAsBoolean());
        }
    }

    void logIn(String name, String typed, Runnable submit) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < users.getItemCount(); i++) {
                // Matched by display text; with no match the previous selection stays and the
                // login proceeds with it.
                if (users.getItemAt(i).toString().equals(name)) {
                    users.setSelectedIndex(i);
                }
            }
            password.setText(typed);
            submit.run();
        });
    }

    void assertLoggedIn(String as) throws Exception {
        await(() -> status.getText().contains("Přihlášení úspěšné!"));
        assertEquals(Constants.DEVICE_READY_COLOR, status.getBackground());
        // The label shows "first last" while the box shows "last first".
        assertEquals("Přihlášen jako: " + as, loggedAs.getText());
        assertEquals("Odhlásit", button.getText().trim());
        assertFalse(users.isEnabled() || password.isEnabled());
    }

    @Test
    public void openingFillsTheBoxWithTheHubsTherapists() {
        assertEquals("User Control", window.getName());
        assertEquals("Nováková Jana", users.getItemAt(0).toString());
        assertEquals("Dvořák Petr", users.getItemAt(1).toString());
        assertEquals("Svobodová Eva", users.getItemAt(2).toString());
        assertEquals("Nepřihlášeno", status.getText());
    }

    @Test
    public void rightPasswordLogsInByEnter() throws Exception {
        // postActionEvent fires the password field's action listeners as the Enter key would.
        logIn("Svobodová Eva", "eva3", password::postActionEvent);
        assertLoggedIn("Eva Svobodová");
    }

    @Test
    public void wrongPasswordShowsTheErrorAndLeavesTheFieldsOpen() throws Exception {
        // Another therapist's password, so the check is per selected user, not against any known
        // password.
        logIn("Nováková Jana", "petr2", button::doClick);
        await(() -> status.getText().contains("Chyba přihlášení!"));
        assertEquals(Constants.DEVICE_ERROR_COLOR, status.getBackground());
        assertTrue(users.isEnabled() && password.isEnabled());
        assertEquals("Přihlásit", button.getText().trim());
    }

    @Test
    public void buttonLogsInThenLogOffClearsThePasswordAndOpensTheFields() throws Exception {
        logIn("Nováková Jana", "jana1", button::doClick);
        assertLoggedIn("Jana Nováková");
        // The same button now reads "Odhlásit", so a second click logs off.
        SwingUtilities.invokeAndWait(button::doClick);
        await(() -> status.getText().equals("Nepřihlášeno"));
        assertEquals(Color.LIGHT_GRAY, status.getBackground());
        assertEquals("", new String(password.getPassword()));
        assertTrue(users.isEnabled() && password.isEnabled());
        assertEquals("Přihlásit", button.getText().trim());
    }

    @Test
    public void windowOpensWhenTheHubIsDownAndLogInShowsTheError() throws Exception {
        // Closing the socket leaves that port with no listener, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("hub.port", "" + closed.getLocalPort());
        }
        try {
            SwingUtilities.invokeAndWait(() -> new UserControlTopComponent());
        } finally {
            // Restored in finally so that windows in later tests reach the hub even if
            // construction throws.
            System.setProperty("hub.port", "" + port);
        }
        // The new window is not stored; takeBar reaches it through the static loginP1.
        takeBar();
        SwingUtilities.invokeAndWait(button::doClick);
        // No await: the error text must already be set when the click returns, since no hub answer
        // can come.
        assertEquals(" Chyba přihlášení! ", status.getText());
    }
}
