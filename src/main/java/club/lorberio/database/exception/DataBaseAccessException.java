/*
 * Unchecked exception that carries only a reason string, and it sets no cause.
 */
package club.lorberio.database.exception;

public class DataBaseAccessException extends RuntimeException {

    private static final long serialVersionUID = -2723030345746130999L;

    public DataBaseAccessException(String reason) {
        super(reason);
    }

}
