/*
 * Runs several SQL strings through one plain Statement. It uses a JDBC batch when the database
 * metadata reports batch support, and one executeUpdate per string otherwise. Either way, the
 * counts come back in input order.
 */
package club.lorberio.database.core.statement;

import club.lorberio.database.core.cache.CacheKey;
import club.lorberio.database.core.cache.CachekeyBuiler;
import club.lorberio.database.metadate.SQLOptionType;
import club.lorberio.database.utils.JdbcUtil;

import java.sql.Statement;
import java.util.Arrays;

public class BatchStatementCallback implements StatementCallback<int[]>, SqlProvider, CachekeyBuiler {

    private final String[] sqls;

    public BatchStatementCallback(String[] sqls) {
        this.sqls = sqls;
    }

    @Override
    public int[] executeStatement(Statement stmt) throws Exception {
        // Sized for the fallback loop; the batch path replaces it with the array returned by
        // executeBatch.
        int[] effectRows = new int[sqls.length];
        if (JdbcUtil.getDataBaseMeteData().supportsBatchUpdates()) {
            for (String sqlStmt : sqls) {
                stmt.addBatch(sqlStmt);
            }
            effectRows = stmt.executeBatch();
        } else {
            for (int i = 0, length = sqls.length; i < length; i++) {
                effectRows[i] = stmt.executeUpdate(sqls[i]);
            }
        }
        return effectRows;
    }

    @Override
    public SQLOptionType getSqlOptionType() {
        return SQLOptionType.UPDATE;
    }

    @Override
    public String getSql() {
        // Formats the statements as a bracketed list, such as "[a, b]", which SimpleExecutor puts
        // in error messages.
        return Arrays.toString(sqls);
    }

    @Override
    public CacheKey createCachekey() {
        CacheKey cacheKey = new CacheKey();
        for (String sql : sqls) {
            // Each statement feeds the key in order, although the UPDATE type means BaseExecutor
            // never asks for this key.
            cacheKey.update(sql);
        }
        return cacheKey;
    }
}
