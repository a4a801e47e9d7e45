/*
 * Runs each call on its own connection taken from the data source and released in finally. Before
 * the statement is built or run, the callback or builder is wrapped by the interceptor chain. Any
 * exception is rethrown as a DataBaseAccessException whose message begins with the SQL when the
 * unwrapped object supplies it. Statement, result set and connection are closed in the reverse of
 * the order they were opened.
 */
package club.lorberio.database.core;

import club.lorberio.database.core.resultset.ResultSetSpliterator;
import club.lorberio.database.core.resultset.ResultSetStream;
import club.lorberio.database.core.resultset.RowMapper;
import club.lorberio.database.core.statement.PreparedStatementBuilder;
import club.lorberio.database.core.statement.PreparedStatementCallback;
import club.lorberio.database.core.statement.SqlProvider;
import club.lorberio.database.core.statement.StatementCallback;
import club.lorberio.database.exception.DataBaseAccessException;
import club.lorberio.database.utils.Assert;
import club.lorberio.database.utils.JdbcUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.sql.DataSource;

public class SimpleExecutor extends BaseExecutor {

    /**
     * Supplies every connection for the executor's lifetime and is returned by getDataSource.
     */
    private DataSource dataSource;

    public SimpleExecutor(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected  <T> T doExecute(StatementCallback<T> action) {
        Assert.notNull(action, "StatementCallBack must be not null");
        // The connection is obtained outside the try, so an exception here is not wrapped by this
        // method's catch.
        Connection connection = JdbcUtil.getConnection(dataSource);
        Statement statement = null;
        try {
            // Plugins wrap the callback inside the try, so their failures are reported and the
            // connection is still released; getSqlProvider later unwraps the proxy to find the
            // SQL.
            action = (StatementCallback<T>) getInterceptorChain().pluginAll(action);
            statement = connection.createStatement();
            return action.executeStatement(statement);
        } catch (Exception ex) {
            SqlProvider sqlProvider = getSqlProvider(action);
            throw new DataBaseAccessException((sqlProvider != null ? sqlProvider.getSql() : "")
                    + ex.getMessage());
        } finally {
            JdbcUtil.closeStatement(statement);
            JdbcUtil.closeConnection(connection, dataSource);
        }
    }

    @Override
    protected <T> T doExecute(PreparedStatementBuilder builder, PreparedStatementCallback<T> action) {
        Assert.notNull(builder, "PreparedStatementBuilder must not be null");
        Assert.notNull(action, "Callback object must not be null");
        Connection connection = JdbcUtil.getConnection(dataSource);
        PreparedStatement preparedStatement = null;
        try {
            builder = (PreparedStatementBuilder) getInterceptorChain().pluginAll(builder);
            preparedStatement = builder.build(connection);
            return action.executePreparedStatement(preparedStatement);
        } catch (Exception ex) {
            SqlProvider sqlProvider = getSqlProvider(builder);
            // Unlike the other two paths, this message also includes the exception's class name.
            throw new DataBaseAccessException((sqlProvider != null ? sqlProvider.getSql() : "")
                    + ex.getClass().getName() + ex.getMessage());
        } finally {
            JdbcUtil.closeStatement(preparedStatement);
            JdbcUtil.closeConnection(connection, dataSource);
        }
    }

    @Override
    protected <T> void doExecute(PreparedStatementBuilder builder, RowMapper<T> rowMapper, ResultSetStream<T> stream) {
        Assert.notNull(builder, "PreparedStatementBuilder must not be null");
        Assert.notNull(stream, "ResultSetStreamer must not be null");
        Assert.notNull(rowMapper, "RowMapper not be null");
        Connection connection = JdbcUtil.getConnection(dataSource);
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;
        try {
            builder = (PreparedStatementBuilder) getInterceptorChain().pluginAll(builder);
            preparedStatement = builder.build(connection);
            resultSet = preparedStatement.executeQuery();
            // The stream reads the still-open result set, so the consumer must finish with it
            // inside begin; once begin returns, the finally block closes the result set.
            stream.begin(new ResultSetSpliterator<>(resultSet, rowMapper).stream());
        } catch (Exception ex) {
            SqlProvider sqlProvider = getSqlProvider(builder);
            throw new DataBaseAccessException((sqlProvider != null ? sqlProvider.getSql() : "")
                    + ex.getMessage());
        } finally {
            // Result set, then statement, then connection: the reverse of the order they were
            // opened.
            JdbcUtil.closeResultSet(resultSet);
            JdbcUtil.closeStatement(preparedStatement);
            JdbcUtil.closeConnection(connection, dataSource);
        }
    }

    @Override
    public DataSource getDataSource() {
        return this.dataSource;
    }
}
