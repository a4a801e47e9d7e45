/*
 * Wraps a target object in a JDK dynamic proxy whose handler receives the target together with
 * this manager's data source and transaction. Set both through the two-argument constructor or the
 * setters before calling proxyFor, because each handler is given the values held at that moment.
 */
package club.lorberio.database.core.transaction;

import java.lang.reflect.Proxy;

import javax.sql.DataSource;

/**
 * Transaction ENABLE PROXY MANAGER.
 *
 */
public class TransactionEnableProxyManager {

    private DataSource dataSource;

    private Transaction transaction;

    public TransactionEnableProxyManager() {

    }

    public TransactionEnableProxyManager(DataSource dataSource, Transaction transaction) {
        this.dataSource = dataSource;
        this.transaction = transaction;
    }

    /**
     * Only interfaces declared directly by the object's own class are proxied, so the result can
     * be cast to those but never to the concrete class.
     */
    public Object proxyFor(Object object) {
        return Proxy.newProxyInstance(object.getClass().getClassLoader(),
                object.getClass().getInterfaces(),
                new TransactionInvocationHandler(object, dataSource, transaction));
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
}
