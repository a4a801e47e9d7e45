/*
 * Holds the settings that TransactionExecutor applies when it opens a new connection for a
 * transaction: an isolation level, which is DEFAULT unless set, and a read-only flag, which is
 * false unless set.
 */
package club.lorberio.database.core.transaction;

import club.lorberio.database.metadate.TransactionIsolationLevel;

/**
 * Settings of a transaction: its isolation level and whether it is read-only.
 */
public class Transaction {

    private TransactionIsolationLevel isolationLevel = TransactionIsolationLevel.DEFAULT;

    private boolean readOnly;

    public TransactionIsolationLevel getIsolationLevel() {
        return isolationLevel;
    }

    /**
     * Returns this so that calls can be chained; setReadOnly does not.
     */
    public Transaction setIsolationLevel(TransactionIsolationLevel isolationLevel) {
        this.isolationLevel = isolationLevel;
        return this;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
}
