package protocol;

import java.io.Serializable;

/**
 * A call between the client and the hub: the method to run on whatever serves the named interface,
 * with its params; a request that wants an answer names the interface the answer is sent to.
 */
public class Message implements Serializable {

    public final String interfaceName;
    public final MessageType type;
    public final String methodName;
    public final String callbackInterface;
    public final Object[] params;

    public Message(String interfaceName, MessageType type, String methodName, Object[] params) {
        this(interfaceName, type, methodName, null, params);
    }

    public Message(String interfaceName, String methodName, String callbackInterface, Object[] params) {
        this(interfaceName, null, methodName, callbackInterface, params);
    }

    private Message(String interfaceName, MessageType type, String methodName, String callbackInterface, Object[] params) {
        this.interfaceName = interfaceName;
        this.type = type;
        this.methodName = methodName;
        this.callbackInterface = callbackInterface;
        this.params = params;
    }
}
