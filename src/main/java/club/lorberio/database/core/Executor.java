/*
 * Contract for running JDBC work against a data source. The work can be a callback with a plain
 * statement, a callback with a prepared statement, or a prepared query whose rows are mapped and
 * handed to a stream consumer. Callers can also replace the result cache and register
 * interceptors.
 */
package club.lorberio.database.core;

import club.lorberio.database.core.cache.Cache;
import club.lorberio.database.core.resultset.ResultSetStream;
import club.lorberio.database.core.resultset.RowMapper;
import club.lorberio.database.core.statement.PreparedStatementBuilder;
import club.lorberio.database.core.statement.PreparedStatementCallback;
import club.lorberio.database.core.statement.StatementCallback;
import club.lorberio.database.plugin.Interceptor;

import javax.sql.DataSource;

public interface Executor {

    DataSource getDataSource();

    void setCache(Cache cache);

    <T> T execute(StatementCallback<T> action);

    <T> T execute(PreparedStatementBuilder builder, PreparedStatementCallback<T> action);

    <T> void execute(PreparedStatementBuilder builder, RowMapper<T> rowMapper, ResultSetStream<T> stream);

    void addInterceptor(Interceptor interceptor);

    void applyCache(Cache cache);
}
