/*
 * Unchecked exception that carries only a message, passed to RuntimeException.
 */
package app.util;

public class DeviceInfoException extends RuntimeException {
    
    public DeviceInfoException(String message) {
        super(message);
    }

}
