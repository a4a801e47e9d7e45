/*
 * Runs the prepared statement as an update and returns its row count boxed; reporting UPDATE makes
 * BaseExecutor clear its cache before running.
 */
package club.lorberio.database.core.statement;

import club.lorberio.database.metadate.SQLOptionType;

import java.sql.PreparedStatement;

/**
 * <p>更新预编译PreparedStatement回调接口</p>
 * <p>用于执行更新SQL语句
 */
public class UpdatePreparedStatementCallback implements PreparedStatementCallback<Integer>  {

    @Override
    public Integer executePreparedStatement(PreparedStatement ps) throws Exception {
        return ps.executeUpdate();
    }

    @Override
    public SQLOptionType getSqlOptionType() {
        return SQLOptionType.UPDATE;
    }
}
