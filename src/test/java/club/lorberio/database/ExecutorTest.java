/*
 * Checks a SimpleExecutor built over the factory's DataSource, wrapped in a CrudOption, with one
 * interceptor that records the SQL of each statement builder it sees. The tests expect a repeated
 * query to be answered without building a new statement, and the executor's own updates to empty
 * that cache while changes made elsewhere leave it stale. They also check that a failing
 * statement's message names its SQL and the driver's exception, that a cache applied to the
 * factory fills, and that batch and plain callbacks report their row counts.
 */
package club.lorberio.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import club.lorberio.database.core.Executor;
import club.lorberio.database.core.SimpleExecutor;
import club.lorberio.database.core.cache.PerpetualCache;
import club.lorberio.database.core.statement.BatchPrepareStatementBuilder;
import club.lorberio.database.core.statement.BatchPreparedStatementCallback;
import club.lorberio.database.core.statement.BatchStatementCallback;
import club.lorberio.database.core.statement.SqlProvider;
import club.lorberio.database.core.statement.UpdateStatementCallback;
import club.lorberio.database.dao.CrudOption;
import club.lorberio.database.dao.DaoFactory;
import club.lorberio.database.exception.DataBaseAccessException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ExecutorTest {

    private DaoFactory factory;

    private CrudOption watched;

    private final List<String> built = new ArrayList<>();

    @Before
    public void setUp() {
        factory = TestDatabase.reset();
        SimpleExecutor executor = new SimpleExecutor(factory.getExecutor().getDataSource());
        // The interceptor runs on every call to a wrapped object. It records only calls to build,
        // and it passes each call on through method.invoke so the statement still runs.
        executor.addInterceptor((target, method, args) -> {
            if ("build".equals(method.getName())) {
                built.add(((SqlProvider) target).getSql());
            }
            return method.invoke(target, args);
        });
        watched = new CrudOption(executor);
    }

    @Test
    public void interceptorSeesEachStatementAndTheCacheAnswersRepeatedQueries() {
        watched.update("insert into person (id, name) values (?, ?)", 1, "ann");
        assertEquals(1, watched.query("select * from person").size());
        assertEquals(1, watched.query("select * from person").size());
        // Three calls were made but only two statements were built, because the second query was
        // answered from the cache.
        assertEquals(Arrays.asList("insert into person (id, name) values (?, ?)", "select * from person"), built);

        // This delete goes through the CommonDao's executor rather than watched, so watched's
        // cache still holds the old row and the next query returns it.
        factory.getCommonDao().execute("delete from person");
        assertEquals(1, watched.query("select * from person").size());
        // This update runs through watched itself, which clears its cache, so the next query reads
        // the now empty table.
        watched.update("update person set age = 1");
        assertEquals(0, watched.query("select * from person").size());
    }

    @Test
    public void failingStatementNamesItsSql() {
        DataBaseAccessException failure = assertThrows(DataBaseAccessException.class,
                () -> watched.query("select nothing from nowhere"));
        assertTrue(failure.getMessage(), failure.getMessage().contains("select nothing from nowhere"));
        assertTrue(failure.getMessage(), failure.getMessage().contains("SQLSyntaxErrorException"));
    }

    @Test
    public void appliedCacheFills() {
        PerpetualCache cache = new PerpetualCache("applied");
        // After the cache is applied, one query through a factory DAO is expected to leave one
        // entry in it.
        factory.applyCache(cache);
        factory.get(PersonDao.class).findAll();
        assertEquals(1, cache.getSize());
    }

    @Test
    public void batchAndPlainStatementsChangeTheirRows() {
        Executor executor = factory.getExecutor();
        // Each batched insert changes one row, so the counts are 1 and 1.
        assertArrayEquals(new int[]{1, 1}, executor.execute(
                new BatchPrepareStatementBuilder("insert into person (id, name) values (?, ?)",
                        Arrays.asList(new Object[]{1, "ann"}, new Object[]{2, "bob"})),
                new BatchPreparedStatementCallback()));
        // The first statement updates both rows and the second deletes ann's row, giving 2 and 1;
        // the last update then changes only bob's row.
        assertArrayEquals(new int[]{2, 1}, executor.execute(new BatchStatementCallback(
                new String[]{"update person set age = 5", "delete from person where id = 1"})));
        assertEquals(Integer.valueOf(1), executor.execute(new UpdateStatementCallback(
                "update person set age = 6 where id = 2")));
        assertEquals("[{id=2, name=bob, age=6}]", factory.getCommonDao().findList("select * from person").toString());
    }
}
