/*
 * Session method names, matched by the hub against Message.methodName via name().
 */
package interfaces;

public interface IHub {
    enum Method {
        logIn, logOff
    }
}
