package club.lorberio.database;

import club.lorberio.database.core.statement.UpdateStatementCallback;
import club.lorberio.database.dao.CommonDao;
import club.lorberio.database.dao.DaoFactory;

/**
 * The one in-memory H2 database of the test run, and its empty person table.
 */
final class TestDatabase {

    /**
     * A named in-memory database. Every factory given this URL sees the same data, and it outlives
     * each test.
     */
    static final String URL = "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE";

    private TestDatabase() {
    }

    static DaoFactory reset() {
        DaoFactory factory = DaoFactory.getInstance(URL, "sa", "");
        CommonDao commonDao = factory.getCommonDao();
        // "if not exists" is needed because the table survives from earlier tests.
        commonDao.execute("create table if not exists person (id int primary key, name varchar(50), age int)");
        commonDao.execute("delete from person");
        // the factory's executor has a cache of its own, which only its own updates clear
        factory.getExecutor().execute(new UpdateStatementCallback("delete from person"));
        return factory;
    }
}
