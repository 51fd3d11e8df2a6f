/*
 * Stand-in for the clinic's server, "the hub", which is not part of this project. It reads the
 * therapists from a data file (id;firstname;lastname;password a line) and answers getTherapists,
 * logIn and logOff on loopback, at the port of the system property hub.port (4444 by default).
 * Start: java -cp target/classes stubs/hub/Hub.java stubs/therapists.txt
 */
package hub;

import entities.Personnel;
import interfaces.IDataHub;
import interfaces.IHub;
import interfaces.IUserLoginNotif;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import protocol.Message;
import protocol.MessageType;

public class Hub {

    static final Map<Integer, Personnel> therapists = new LinkedHashMap<>();
    static final Map<Integer, String> passwords = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            String[] field = line.split(";");
            int id = Integer.parseInt(field[0]);
            therapists.put(id, new Personnel(id, field[1], field[2]));
            passwords.put(id, field[3]);
        }
        ServerSocket server = new ServerSocket(Integer.getInteger("hub.port", 4444), 50, InetAddress.getLoopbackAddress());
        System.out.println("Hub stand-in listening on " + server.getLocalSocketAddress());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        try (ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream())) {
            out.flush();
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            while (true) {
                Message message = (Message) in.readObject();
                if (message.methodName.equals(IDataHub.Method.getTherapists.name())) {
                    out.writeObject(new Message(message.callbackInterface, MessageType.CONTROL, "getTherapistsCallback",
                            new Object[]{new ArrayList<>(therapists.values())}));
                } else {
                    Object id = message.params[0];
                    String answer = message.methodName.equals(IHub.Method.logOff.name()) ? "userLoggedOff"
                            : message.params[1].equals(passwords.get(id)) ? "userLoggedIn" : "userLoginError";
                    out.writeObject(new Message(IUserLoginNotif.class.getName(), MessageType.CONTROL, answer,
                            new Object[]{therapists.get(id)}));
                }
                out.flush();
            }
        } catch (EOFException e) {
        } catch (IOException | ClassNotFoundException e) {
            System.out.println("Client connection ended: " + e);
        }
    }
}
