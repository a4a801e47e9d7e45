/*
 * Declares finding rows by primary key or by SQL, mapped to beans or Record objects, as lists or
 * pushed to a stream callback. It also declares inserting, updating and deleting objects, and
 * running raw statements that return an int.
 */
package club.lorberio.database.dao;

import club.lorberio.database.core.model.Record;
import club.lorberio.database.core.resultset.ResultSetStream;

import java.util.List;

/**
 * Common Dao， can be used for any database operation.
 *
 */
public interface CommonDao {

    <T> T find(Class<T> clazz, Object primaryKey);

    <T> T find(String sql, Class<T> clazz, Object... params);

    Record find(String sql, Object... params);

    <T> List<T> findList(String sql, Class<T> clazz, Object... params);

    List<Record> findList(String sql, Object... params);

    /**
     * The streaming overloads hand rows to the callback rather than returning them.
     */
    void find(String sql, ResultSetStream<Record> stream, Object... params);

    <T> void find(String sql, Class<T> clazz, ResultSetStream<T> stream, Object... params);

    int insert(Object object);

    int update(Object object);

    int delete(Object object);

    int delete(Record record);

    int execute(String sql, Object... params);
}
