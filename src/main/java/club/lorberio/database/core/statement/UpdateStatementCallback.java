/*
 * Runs one SQL string through a plain Statement as an update and returns the affected row count;
 * its SQL text also feeds error messages.
 */
package club.lorberio.database.core.statement;

import club.lorberio.database.core.cache.CacheKey;
import club.lorberio.database.core.cache.CachekeyBuiler;
import club.lorberio.database.metadate.SQLOptionType;

import java.sql.Statement;

public class UpdateStatementCallback implements StatementCallback<Integer>,SqlProvider, CachekeyBuiler {

    private final String sql;

    public UpdateStatementCallback(String sql) {
        this.sql = sql;
    }

    @Override
    public Integer executeStatement(Statement stmt) throws Exception {
        return stmt.executeUpdate(sql);
    }

    @Override
    public SQLOptionType getSqlOptionType() {
        return SQLOptionType.UPDATE;
    }

    @Override
    public String getSql() {
        return sql;
    }

    @Override
    public CacheKey createCachekey() {
        // The key is the SQL alone; because the type is UPDATE, BaseExecutor clears the cache and
        // never builds this key.
        return new CacheKey(sql);
    }
}
