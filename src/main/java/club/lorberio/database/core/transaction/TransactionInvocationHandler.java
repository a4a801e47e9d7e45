/*
 * Proxies a target so that each method call runs inside executeTransaction of a new
 * TransactionExecutor on the given DataSource. Whatever the target throws, checked or not, is
 * wrapped in TargetException so that it can cross the callback and cause the rollback. It is
 * unwrapped again once the transaction has ended.
 */
package club.lorberio.database.core.transaction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.sql.DataSource;

/**
 * Runs each call on the target in a transaction; the caller gets the target's own exception.
 */
public class TransactionInvocationHandler implements InvocationHandler {

    private final Object target;

    private final DataSource dataSource;

    private final Transaction transaction;

    public TransactionInvocationHandler(Object target, DataSource dataSource, Transaction transaction) {
        this.target = target;
        this.dataSource = dataSource;
        this.transaction = transaction;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A new executor for each call holds no state between calls; nested calls still join,
        // because the open transaction is found through the thread-bound connection.
        TransactionExecutor transactionExecutor = new TransactionExecutor(dataSource);
        // A null transaction keeps the executor's default settings: DEFAULT isolation and not
        // read-only.
        if (transaction != null) {
            transactionExecutor.setTransaction(transaction);
        }
        try {
            return transactionExecutor.executeTransaction(() -> {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException ex) {
                    throw new TargetException(ex.getTargetException());
                } catch (IllegalAccessException ex) {
                    // An access failure is carried the same way, so the caller receives the
                    // IllegalAccessException itself.
                    throw new TargetException(ex);
                }
            });
        } catch (TargetException ex) {
            // Exceptions other than TargetException, such as a DataBaseAccessException from
            // beginning or committing, pass through unchanged.
            throw ex.getCause();
        }
    }

    /**
     * Carries the target's exception through the transaction callback.
     */
    private static class TargetException extends RuntimeException {

        private static final long serialVersionUID = -3874619102745368211L;

        TargetException(Throwable cause) {
            super(cause);
        }
    }
}
