/*
 * Runs the prepared batch and returns one update count per entry; reporting UPDATE makes
 * BaseExecutor clear its cache first.
 */
package club.lorberio.database.core.statement;

import club.lorberio.database.metadate.SQLOptionType;

import java.sql.PreparedStatement;

public class BatchPreparedStatementCallback implements PreparedStatementCallback<int[]>  {

    @Override
    public int[] executePreparedStatement(PreparedStatement ps) throws Exception {
        return ps.executeBatch();
    }

    @Override
    public SQLOptionType getSqlOptionType() {
        return SQLOptionType.UPDATE;
    }
}
