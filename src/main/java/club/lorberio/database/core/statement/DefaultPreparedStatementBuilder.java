/*
 * Prepares a single SQL string, binds its parameters, and derives a cache key from the SQL plus
 * those parameters.
 */
package club.lorberio.database.core.statement;

import club.lorberio.database.core.cache.CacheKey;
import club.lorberio.database.core.cache.CachekeyBuiler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 默认PreparedStatementBuilder实现 <br>
 * 适用于执行单条SQL语句，比如常见的单条删除、更新
 */
public class DefaultPreparedStatementBuilder implements PreparedStatementBuilder, SqlProvider, CachekeyBuiler {

    private final String sql;

    private final Object[] objects;

    public DefaultPreparedStatementBuilder(String sql, Object[] objects) {
        this.sql = sql;
        this.objects = objects;
    }

    @Override
    public PreparedStatement build(Connection con) throws SQLException {
        PreparedStatement ps = con.prepareStatement(sql);
        // JDBC positions are 1-based and follow array order; objects must be non-null, and an
        // empty array binds nothing.
        int parameterIndex = 1;
        for (Object parameter : objects) {
            ps.setObject(parameterIndex, parameter);
            parameterIndex++;
        }
        return ps;
    }

    @Override
    public CacheKey createCachekey() {
        // Parameters change the key, so "select * from t where id=?" with {5} and with {6} are
        // cached separately.
        CacheKey cacheKey = new CacheKey(sql);
        for (Object object : objects) {
            cacheKey.update(object);
        }
        return cacheKey;
    }

    @Override
    public String getSql() {
        return sql;
    }
}
