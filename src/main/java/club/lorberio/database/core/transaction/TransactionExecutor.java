/*
 * Runs work in a JDBC transaction whose connection is bound to the current thread through
 * JdbcUtil. getTransaction either joins the connection already bound for this DataSource or opens
 * a new one, turns off auto-commit, applies the settings and binds it. commit and rollback act
 * only for the status that opened the connection, and that also unbinds and closes it.
 * executeTransaction drives this order of steps around a callback.
 */
package club.lorberio.database.core.transaction;

import club.lorberio.database.exception.DataBaseAccessException;
import club.lorberio.database.metadate.TransactionIsolationLevel;
import club.lorberio.database.utils.JdbcUtil;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Runs a callback in a transaction on one connection: commits when it returns, rolls back when it throws.
 * A transaction begun while this thread already runs one on the same DataSource joins it.
 */
public class TransactionExecutor implements TransactionManager {

    private final DataSource dataSource;

    /**
     * These settings are used by executeTransaction; setTransaction replaces them whole, and they
     * are applied only when a new connection is opened.
     */
    private Transaction transaction = new Transaction();

    public TransactionExecutor(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    public <T> T executeTransaction(TransactionCallback<T> callback) {
        TransactionStatus status = getTransaction(transaction);
        T result;
        try {
            result = callback.execute();
        } catch (RuntimeException | Error ex) {
            rollback(status);
            throw ex;
        }
        // commit sits outside the try, so a failing commit is not followed by a rollback here; end
        // still unbinds and closes the connection in its finally block.
        commit(status);
        return result;
    }

    @Override
    public TransactionStatus getTransaction(Transaction transaction) {
        Connection running = JdbcUtil.getTransactionConnection(dataSource);
        // When joined, newTransaction is false, so commit and rollback skip this status and leave
        // the outer status to end the connection.
        if (running != null) {
            return new TransactionStatus(running, false);
        }
        Connection connection = JdbcUtil.getConnection(dataSource);
        try {
            connection.setAutoCommit(false);
            // DEFAULT carries -1, which is no JDBC isolation level, so it is never passed to
            // setTransactionIsolation.
            if (transaction.getIsolationLevel() != TransactionIsolationLevel.DEFAULT) {
                connection.setTransactionIsolation(transaction.getIsolationLevel().getLevel());
            }
            connection.setReadOnly(transaction.isReadOnly());
        } catch (SQLException ex) {
            // The connection is not bound yet, so closeConnection really closes it instead of
            // skipping it as a transaction connection.
            JdbcUtil.closeConnection(connection, dataSource);
            throw new DataBaseAccessException("can not begin the transaction, " + ex.getMessage());
        }
        // From here on, JdbcUtil.getConnection on this thread and DataSource returns this
        // connection, and closeConnection leaves it open.
        JdbcUtil.bindTransactionConnection(dataSource, connection);
        return new TransactionStatus(connection, true);
    }

    @Override
    public void commit(TransactionStatus transactionStatus) {
        end(transactionStatus, true);
    }

    @Override
    public void rollback(TransactionStatus transactionStatus) {
        end(transactionStatus, false);
    }

    private void end(TransactionStatus status, boolean commit) {
        if (!status.isNewTransaction()) {
            return;
        }
        Connection connection = status.getConnection();
        try {
            if (commit) {
                connection.commit();
            } else {
                connection.rollback();
            }
        } catch (SQLException ex) {
            throw new DataBaseAccessException("can not " + (commit ? "commit" : "roll back")
                    + " the transaction, " + ex.getMessage());
        } finally {
            // Unbinding has to come first, because closeConnection skips any connection still
            // bound to the thread.
            JdbcUtil.unbindTransactionConnection(dataSource);
            JdbcUtil.closeConnection(connection, dataSource);
        }
    }
}
