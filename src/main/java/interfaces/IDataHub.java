/*
 * Data-request method names, sent as strings through each constant's name().
 */
package interfaces;

public interface IDataHub {
    enum Method {
        getTherapists
    }
}
