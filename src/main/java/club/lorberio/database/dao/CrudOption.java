/*
 * Offers query and update helpers. Each one builds a DefaultPreparedStatementBuilder from the SQL
 * and parameters and hands it, with a callback, to the executor, which runs the statement. List
 * queries read every row through ResultSetSpliterator, single queries map only the first row, and
 * the Record forms use RecordRowMapper. The streaming forms pass a row mapper and a
 * ResultSetStream to a three-argument execute.
 */
package club.lorberio.database.dao;

import club.lorberio.database.core.Executor;
import club.lorberio.database.core.SimpleExecutor;
import club.lorberio.database.core.model.Record;
import club.lorberio.database.core.resultset.BeanRowMapper;
import club.lorberio.database.core.resultset.RecordRowMapper;
import club.lorberio.database.core.resultset.ResultSetSpliterator;
import club.lorberio.database.core.resultset.ResultSetStream;
import club.lorberio.database.core.resultset.RowMapper;
import club.lorberio.database.core.statement.DefaultPreparedStatementBuilder;
import club.lorberio.database.core.statement.QueryPreparedStatementCallback;
import club.lorberio.database.core.statement.UpdatePreparedStatementCallback;

import java.util.List;
import java.util.stream.Collectors;

import javax.sql.DataSource;

/**
 * Queries and updates by SQL and parameters, run on an {@link Executor}.
 */
public class CrudOption {

    private final Executor executor;

    public CrudOption(Executor executor) {
        this.executor = executor;
    }

    public CrudOption(DataSource dataSource) {
        // Wraps the DataSource in a new SimpleExecutor that belongs to this instance alone.
        this(new SimpleExecutor(dataSource));
    }

    public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object... params) {
        // All rows are collected into a list in cursor order, so an empty result gives an empty
        // list.
        return executor.execute(new DefaultPreparedStatementBuilder(sql, params),
                new QueryPreparedStatementCallback<>(rs ->
                        new ResultSetSpliterator<>(rs, rowMapper).stream().collect(Collectors.toList())));
    }

    public <T> T queryOne(String sql, RowMapper<T> rowMapper, Object... params) {
        // Only the first row is mapped: any further rows are ignored, and no row at all gives
        // null.
        return executor.execute(new DefaultPreparedStatementBuilder(sql, params),
                new QueryPreparedStatementCallback<>(rs -> rs.next() ? rowMapper.mapping(rs) : null));
    }

    public List<Record> query(String sql, Object... params) {
        return query(sql, new RecordRowMapper(), params);
    }

    public Record queryOne(String sql, Object... params) {
        return queryOne(sql, new RecordRowMapper(), params);
    }

    public int update(String sql, Object... params) {
        return executor.execute(new DefaultPreparedStatementBuilder(sql, params), new UpdatePreparedStatementCallback());
    }

    public void queryStreamRecord(String sql, ResultSetStream<Record> stream, Object... params) {
        // Rows go to the given stream through the executor's three-argument execute, and nothing
        // is returned here.
        executor.execute(new DefaultPreparedStatementBuilder(sql, params), new RecordRowMapper(), stream);
    }

    public <T> void queryStreamBean(String sql, Class<T> clazz, ResultSetStream<T> stream, Object... params) {
        // A new BeanRowMapper is built on each call, so the field index of clazz is rebuilt every
        // time.
        executor.execute(new DefaultPreparedStatementBuilder(sql, params), new BeanRowMapper<>(clazz), stream);
    }
}
