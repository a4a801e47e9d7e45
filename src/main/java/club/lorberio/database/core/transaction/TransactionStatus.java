package club.lorberio.database.core.transaction;

import java.sql.Connection;

/**
 * A begun transaction: its connection, and whether it began there or joined one already running.
 */
public class TransactionStatus {

    private final Connection connection;

    private final boolean newTransaction;

    public TransactionStatus(Connection connection, boolean newTransaction) {
        this.connection = connection;
        this.newTransaction = newTransaction;
    }

    public Connection getConnection() {
        return connection;
    }

    public boolean isNewTransaction() {
        return newTransaction;
    }
}
