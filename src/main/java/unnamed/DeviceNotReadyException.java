/*
 * An IOException subtype that carries only a message.
 */
package unnamed;

import java.io.IOException;

public class DeviceNotReadyException extends IOException {
    public DeviceNotReadyException(String message) {
        super(message);
    }
}
