/*
 * Unchecked exception built from a reason string alone, with no cause attached to it.
 */
package club.lorberio.database.exception;

/**
 * Plugin Exception
 *
 */
public class PluginException extends RuntimeException {

    private static final long serialVersionUID = 5242735517593135644L;

    public PluginException(String reason) {
        super(reason);
    }

}
