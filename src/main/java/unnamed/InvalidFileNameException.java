/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package unnamed;

public class InvalidFileNameException extends RuntimeException {
    public InvalidFileNameException(String message) {
        super(message);
    }
}
