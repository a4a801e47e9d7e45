/*
 * Unchecked exception built from a reason string alone, with no cause attached to it.
 */
package club.lorberio.database.exception;

/**
 * IDAO exception
 *
 */
public class IDAOMehtodException extends RuntimeException {

    private static final long serialVersionUID = -5001356535534921343L;

    public IDAOMehtodException(String reason) {
        super(reason);
    }

}
