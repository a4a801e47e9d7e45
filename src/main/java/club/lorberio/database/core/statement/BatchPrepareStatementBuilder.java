/*
 * Prepares one statement from a single SQL string and adds one batch entry per parameter array,
 * ready for executeBatch.
 */
package club.lorberio.database.core.statement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public class BatchPrepareStatementBuilder implements PreparedStatementBuilder, SqlProvider {

    private String sql;

    private List<Object[]> objectsList;

    public BatchPrepareStatementBuilder(String sql, List<Object[]> objectsList) {
        this.sql = sql;
        this.objectsList = objectsList;
    }

    @Override
    public PreparedStatement build(Connection con) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        for (Object[] objects : objectsList) {
            // Indexes restart at 1 for each row: rows {1,"a"} and {2,"b"} each bind positions 1
            // and 2, giving two batch entries.
            int parameterIndex = 1;
            for (Object parameter : objects) {
                ps.setObject(parameterIndex, parameter);
                parameterIndex++;
            }
            ps.addBatch();
        }
        return ps;
    }

    @Override
    public String getSql() {
        return this.sql;
    }
}
