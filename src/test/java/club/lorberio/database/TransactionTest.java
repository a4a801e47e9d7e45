/*
 * Checks transactions over the shared person table. A callback run by the factory's transaction
 * executor commits when it returns, and when it throws, every insert in it is rolled back and the
 * same exception is rethrown. A @Transactional DAO method runs on a connection with auto-commit
 * off and its isolation level set. A TransactionEnableProxyManager proxy rolls back and rethrows a
 * checked exception from the method it wraps.
 */
package club.lorberio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import club.lorberio.database.binding.IDAOProxyFactory;
import club.lorberio.database.core.SimpleExecutor;
import club.lorberio.database.core.transaction.Transaction;
import club.lorberio.database.core.transaction.TransactionEnableProxyManager;
import club.lorberio.database.dao.DaoFactory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class TransactionTest {

    private DaoFactory factory;

    private PersonDao dao;

    @Before
    public void setUp() {
        factory = TestDatabase.reset();
        dao = factory.get(PersonDao.class);
    }

    @Test
    public void callbackThatThrowsRollsBackEveryCallInIt() {
        IllegalStateException failure = new IllegalStateException("stop");
        IllegalStateException thrown = assertThrows(IllegalStateException.class,
                () -> factory.getTxExecutor().executeTransaction(() -> {
                    dao.insert(new Person(1, "ann", 30));
                    // joins the running transaction instead of committing on its own
                    dao.insertInTransaction(new Person(2, "bob", 40));
                    throw failure;
                }));
        assertSame(failure, thrown);
        // Both inserts, including the one made by the transactional method, are gone after the
        // rollback.
        assertEquals(0, dao.findAll().size());
    }

    @Test
    public void callbackThatReturnsCommits() {
        String result = factory.getTxExecutor().executeTransaction(() -> {
            dao.insert(new Person(1, "ann", 30));
            // The CommonDao insert runs in the same transaction as the DAO call, so both rows
            // commit together.
            factory.getCommonDao().insert(new Person(2, "bob", 40));
            return "done";
        });
        assertEquals("done", result);
        assertEquals(2, dao.findAll().size());
    }

    @Test
    public void transactionalMethodRunsWithItsSettings() {
        SimpleExecutor executor = new SimpleExecutor(factory.getExecutor().getDataSource());
        List<String> seen = new ArrayList<>();
        executor.addInterceptor((target, method, args) -> {
            if ("build".equals(method.getName())) {
                // build receives the connection as its first argument, so the interceptor can read
                // its auto-commit flag and isolation level before the statement runs.
                Connection connection = (Connection) args[0];
                seen.add(connection.getAutoCommit() + " " + connection.getTransactionIsolation());
            }
            return method.invoke(target, args);
        });
        PersonDao watched = new IDAOProxyFactory<>(PersonDao.class).newInstance(executor);
        watched.insertInTransaction(new Person(1, "ann", 30));
        watched.insert(new Person(2, "bob", 40));
        // The transactional insert ran with auto-commit off at SERIALIZABLE, while the plain
        // insert after it found auto-commit on again and the level at READ_COMMITTED.
        assertEquals(Arrays.asList("false " + Connection.TRANSACTION_SERIALIZABLE,
                "true " + Connection.TRANSACTION_READ_COMMITTED), seen);
        assertEquals(2, dao.findAll().size());
    }

    @Test
    public void proxyRollsBackAndRethrowsTheMethodsOwnException() {
        Exception failure = new Exception("refused");
        Registration registration = person -> {
            factory.getCommonDao().insert(person);
            throw failure;
        };
        // The proxy wraps the lambda and runs each of its calls in a transaction on the factory's
        // DataSource.
        Registration proxy = (Registration) new TransactionEnableProxyManager(
                factory.getExecutor().getDataSource(), new Transaction()).proxyFor(registration);
        // A checked exception still causes a rollback, and the proxy rethrows the very same
        // object.
        assertSame(failure, assertThrows(Exception.class, () -> proxy.register(new Person(1, "ann", 30))));
        assertEquals(0, dao.findAll().size());
    }

    /**
     * Interface the proxy implements; its method may throw a checked exception.
     */
    public interface Registration {
        void register(Person person) throws Exception;
    }
}
