package club.lorberio.database.core.transaction;

/**
 * Transaction CallBack
 *
 * @param <T> RETURN VALUE
 */
public interface TransactionCallback<T> {

    /**
     * The work to run; its result comes back typed as T.
     */
    T execute();

}
