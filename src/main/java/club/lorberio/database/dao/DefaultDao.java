/*
 * Implements CommonDao by delegating to the query and update helpers it inherits from CrudOption,
 * and passes the data source straight to that superclass. Reads either supply a BeanRowMapper for
 * the requested class or return Record objects. Writes ask SQLUtil to build the SQL and values
 * from the object, then run them through the inherited update.
 */
package club.lorberio.database.dao;

import club.lorberio.database.core.model.Record;
import club.lorberio.database.core.resultset.BeanRowMapper;
import club.lorberio.database.core.resultset.ResultSetStream;
import club.lorberio.database.dao.annotation.Table;
import club.lorberio.database.utils.SQLUtil;

import java.util.List;

import javax.sql.DataSource;

/**
 * This implementation a common dao operation.
 *
 */
public class DefaultDao extends CrudOption implements CommonDao {

    public DefaultDao(DataSource dataSource) {
        super(dataSource);
    }

    @Override
    public <T> T find(Class<T> clazz, Object primaryKey) {
        // The class must carry @Table, because without it getAnnotation returns null and the next
        // line throws NullPointerException.
        Table table = clazz.getAnnotation(Table.class);
        // For example, a class annotated with name "sys_user" and primarykey "id" gives "select *
        // from sys_user where id =?".
        String sql = "select * from " + table.name() + " where " + table.primarykey() + " =?";
        // Wrapping the key in its own array keeps it a single bound parameter, even when the key
        // is itself an array.
        return queryOne(sql, new BeanRowMapper<T>(clazz), new Object[]{primaryKey});
    }

    @Override
    public <T> T find(String sql, Class<T> clazz, Object... params) {
        return queryOne(sql, new BeanRowMapper<T>(clazz), params);
    }

    @Override
    public Record find(String sql, Object... params) {
        return queryOne(sql, params);
    }

    @Override
    public <T> List<T> findList(String sql, Class<T> clazz, Object... params) {
        return query(sql, new BeanRowMapper<T>(clazz), params);
    }

    @Override
    public List<Record> findList(String sql, Object... params) {
        return query(sql, params);
    }

    @Override
    public void find(String sql, ResultSetStream<Record> stream, Object... params) {
        queryStreamRecord(sql, stream, params);
    }

    @Override
    public <T> void find(String sql, Class<T> clazz, ResultSetStream<T> stream, Object... params) {
        queryStreamBean(sql, clazz, stream, params);
    }

    @Override
    public int insert(Object object) {
        SQLUtil.SQLBuilder sqlBuilder = SQLUtil.parseToInsertStatement(object);
        // Insert, update and delete all go through the inherited update method, so each returns
        // whatever count that method reports.
        return update(sqlBuilder.getSql(), sqlBuilder.getValues());
    }

    @Override
    public int update(Object object) {
        SQLUtil.SQLBuilder sqlBuilder = SQLUtil.parseToUpdateStatement(object);
        return update(sqlBuilder.getSql(), sqlBuilder.getValues());
    }

    @Override
    public int delete(Object object) {
        SQLUtil.SQLBuilder sqlBuilder = SQLUtil.parseToDeleteStatement(object);
        return update(sqlBuilder.getSql(), sqlBuilder.getValues());
    }

    /**
     * Java picks this overload by static type, so a Record held in an Object variable goes to
     * delete(Object) instead.
     */
    @Override
    public int delete(Record record) {
        SQLUtil.SQLBuilder sqlBuilder = SQLUtil.parseToDeleteStatement(record);
        return update(sqlBuilder.getSql(), sqlBuilder.getValues());
    }

    /**
     * Runs caller-written SQL and parameters through the same update path as the object-based
     * writes.
     */
    @Override
    public int execute(String sql, Object... params) {
        return update(sql, params);
    }
}
