/*
 * Opens one socket when constructed, to the host and port read from the system properties at that
 * moment. If that fails, the failure is logged and the output stream stays null, so later sends
 * are logged and dropped without a retry. A daemon thread deserializes each incoming Message and
 * queues it on the Swing event thread. There, the doer registered under an interface whose class
 * name equals the message's interfaceName is called reflectively by method name. Doers should
 * therefore be added before answers they must handle can arrive, since a message with no matching
 * doer is dropped silently.
 */
package communicator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.swing.SwingUtilities;
import protocol.Message;

/**
 * One TCP connection to the hub, set by the system properties hub.host and hub.port. Messages from
 * the hub are run on the Swing event thread by the doer registered for their interface.
 */
public class Communicator {

    /**
     * Concurrent because addDoer may run on any thread while run iterates on the event thread.
     */
    private final Map<Class<?>, Object> doers = new ConcurrentHashMap<>();
    /**
     * Null when the connection failed; send checks this before every write.
     */
    private ObjectOutputStream out;

    public Communicator() {
        String host = System.getProperty("hub.host", "localhost");
        int port = Integer.getInteger("hub.port", 4444);
        try {
            Socket socket = new Socket(host, port);
            out = new ObjectOutputStream(socket.getOutputStream());
            // Writes the serialization stream header at once, so the peer's ObjectInputStream
            // constructor, which blocks reading it, can finish.
            out.flush();
            Thread reader = new Thread(() -> read(socket), "Hub reader");
            // A daemon thread so the blocked reader does not keep the JVM alive.
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            System.out.println("Hub not reachable at " + host + ":" + port + ": " + e);
        }
    }

    public void addDoer(Class<?> iface, Object doer) {
        doers.put(iface, doer);
    }

    /**
     * Synchronized so that writes from different threads never interleave on the one object
     * stream.
     */
    public synchronized void send(Message message) {
        if (out == null) {
            System.out.println("Not connected to the hub, " + message.methodName + " not sent");
            return;
        }
        try {
            out.writeObject(message);
            out.flush();
        } catch (IOException e) {
            System.out.println("Sending " + message.methodName + " to the hub failed: " + e);
        }
    }

    private void read(Socket socket) {
        // Built on the reader thread because the constructor blocks until the hub's stream header
        // arrives, which would otherwise stall the Communicator constructor.
        try (ObjectInputStream in = new ObjectInputStream(socket.getInputStream())) {
            // Ends only through an exception, for example an EOFException (an IOException) when
            // the hub closes the socket.
            while (true) {
                Message message = (Message) in.readObject();
                // invokeLater runs tasks in order, so doers see messages in the order received, on
                // the thread that may touch Swing components.
                SwingUtilities.invokeLater(() -> run(message));
            }
        } catch (IOException | ClassNotFoundException e) {
            System.out.println("Connection to the hub ended: " + e);
        }
    }

    private void run(Message message) {
        doers.forEach((iface, doer) -> {
            if (iface.getName().equals(message.interfaceName)) {
                // Every public method with that name is invoked, so overloads would each get the
                // same params.
                for (Method method : iface.getMethods()) {
                    if (method.getName().equals(message.methodName)) {
                        try {
                            // The params array is spread as the argument list, so its length must
                            // match the method's parameters; getTherapistsCallback gets a
                            // one-element array holding the list.
                            method.invoke(doer, message.params);
                        } catch (ReflectiveOperationException e) {
                            // Exceptions thrown by a doer arrive wrapped in
                            // InvocationTargetException, are printed here, and the loop continues.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
