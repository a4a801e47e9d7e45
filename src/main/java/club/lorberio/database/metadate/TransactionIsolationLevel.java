package club.lorberio.database.metadate;

import java.sql.Connection;

/**
 * Transaction isolation levels; DEFAULT leaves the connection's level as it is.
 */
public enum TransactionIsolationLevel {
    DEFAULT(-1),
    READ_UNCOMMITTED(Connection.TRANSACTION_READ_UNCOMMITTED),
    READ_COMMITTED(Connection.TRANSACTION_READ_COMMITTED),
    REPEATABLE_READ(Connection.TRANSACTION_REPEATABLE_READ),
    SERIALIZABLE(Connection.TRANSACTION_SERIALIZABLE);

    private final int level;

    TransactionIsolationLevel(int level) {
        this.level = level;
    }

    /**
     * @return the {@link Connection} constant of this level
     */
    public int getLevel() {
        return level;
    }
}
