/*
 * Declares how to obtain a status for a transaction, then commit or roll back that status.
 */
package club.lorberio.database.core.transaction;

public interface TransactionManager {

	public TransactionStatus getTransaction(Transaction transaction);

	public void commit(TransactionStatus transactionStatus);

	public void rollback(TransactionStatus transactionStatus);
}
