/*
 * Unchecked exception that carries only a message string, with no cause attached.
 */
package club.lorberio.database.exception;

public class ConvertException extends RuntimeException {

    private static final long serialVersionUID = 7139902903254474364L;

    public ConvertException(String message) {
        super(message);
    }

}
