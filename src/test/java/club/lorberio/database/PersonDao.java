/*
 * Declares the DAO that the tests use. Each method's annotation gives its operation and, where
 * present, its SQL; #{name} takes a bean property or, with several arguments, the arguments in
 * order. Insert, update and delete without SQL work from the Person bean. Some declarations are
 * there to fail: one has no operation, and one names a property that Person lacks.
 */
package club.lorberio.database;

import club.lorberio.database.core.model.Record;
import club.lorberio.database.dao.SQLProcessor;
import club.lorberio.database.dao.annotation.Delete;
import club.lorberio.database.dao.annotation.Insert;
import club.lorberio.database.dao.annotation.Query;
import club.lorberio.database.dao.annotation.Transactional;
import club.lorberio.database.dao.annotation.Update;
import club.lorberio.database.metadate.TransactionIsolationLevel;

import java.util.List;
import java.util.Map;

public interface PersonDao {

    @Insert
    int insert(Person person);

    /**
     * Runs in its own SERIALIZABLE transaction, or joins one that is already running, as
     * TransactionTest checks.
     */
    @Transactional(isolationLevel = TransactionIsolationLevel.SERIALIZABLE)
    @Insert
    int insertInTransaction(Person person);

    @Query("select * from person where id = #{id}")
    Person findById(Long id);

    @Query("select * from person order by id")
    List<Person> findAll();

    /**
     * The processor receives the SQL before it runs, and its result replaces it, giving "select *
     * from person order by id desc".
     */
    @Query(value = "select * from person order by id", processor = Descending.class)
    List<Person> findAllDescending();

    @Query("select id, name from person order by id")
    List<Record> findAllRecords();

    @Query("select * from person order by id")
    Person[] findAllArray();

    @SuppressWarnings("rawtypes")
    @Query("select id, name from person order by id")
    List findAllRaw();

    @Query("select * from person where name = #{name} and age = #{age}")
    List<Person> findByExample(Person example);

    @Query("select * from person where name = #{nickname}")
    List<Person> findByNickname(Person example);

    /**
     * Uses a plain ? instead of #{id}, so the argument binds as given.
     */
    @Query("select name, age from person where id = ?")
    Map<String, Object> findRow(Long id);

    @Update
    int update(Person person);

    @Update("update person set age = #{age} where id = #{id}")
    int updateAge(Integer age, Long id);

    @Update("update person set age = 0")
    int resetAges();

    @Delete
    int delete(Person person);

    List<Person> withoutOption();

    /**
     * Turns the ascending order of its SQL around.
     */
    class Descending implements SQLProcessor {

        /**
         * Holds the SQL from setSql for process; the parameters and method name go unused.
         */
        private String sql;

        @Override
        public void setSql(String sql) {
            this.sql = sql;
        }

        @Override
        public void setParameters(Object parameters) {
        }

        @Override
        public void setDaoMethodName(String daoMethodName) {
        }

        @Override
        public String process() {
            return sql + " desc";
        }
    }
}
