/*
 * Adds a result cache and a plugin chain in front of the abstract doExecute methods that
 * subclasses implement. For query callbacks, the cache is checked under a key built from the
 * callback or builder, and the result is stored after a miss. Any other operation type empties the
 * whole cache first and then runs. The row-streaming execute skips the cache entirely. Subclasses
 * reach the shared plugin chain through getInterceptorChain.
 */
package club.lorberio.database.core;

import club.lorberio.database.core.aware.ExecutorAware;
import club.lorberio.database.core.cache.Cache;
import club.lorberio.database.core.cache.CacheKey;
import club.lorberio.database.core.cache.PerpetualCache;
import club.lorberio.database.core.resultset.ResultSetStream;
import club.lorberio.database.core.resultset.RowMapper;
import club.lorberio.database.core.statement.PreparedStatementBuilder;
import club.lorberio.database.core.statement.PreparedStatementCallback;
import club.lorberio.database.core.statement.StatementCallback;
import club.lorberio.database.metadate.SQLOptionType;
import club.lorberio.database.plugin.Interceptor;
import club.lorberio.database.plugin.InterceptorChain;

public abstract class BaseExecutor extends ExecutorAware implements Executor {

    //默认实现一级缓存
    private Cache cache = new PerpetualCache("Localcache");

    //插件调用链
    private InterceptorChain interceptorChain = new InterceptorChain();

    @Override
    public void setCache(Cache cache) {
        this.cache = cache;
    }

    @Override
    public <T> T execute(StatementCallback<T> action) {
        // Non-query work clears the cache before running, so no earlier query result survives a
        // write; the clear happens even if the statement then fails.
        if (!SQLOptionType.QUERY.equals(action.getSqlOptionType())) {
            //如果操作是非查询操作，则清除缓存
            cache.clear();
            return doExecute(action);
        }
        CacheKey cacheKey = getCachekeyBuilder(action).createCachekey();
        Object cacheObject = cache.getOject(cacheKey);
        // A null result is never treated as a hit, so a query that returns null runs again every
        // time.
        if (cacheObject != null) {
            return (T)cacheObject;
        }
        T object = doExecute(action);
        cache.putObject(cacheKey, object);
        return object;
    }

    @Override
    public <T> T execute(PreparedStatementBuilder builder, PreparedStatementCallback<T> action) {
        if (!SQLOptionType.QUERY.equals(action.getSqlOptionType())) {
            //如果操作是非查询操作，则清除缓存
            cache.clear();
            return doExecute(builder, action);
        }
        // Only the builder feeds the key here, so the callback plays no part in matching a cached
        // entry.
        CacheKey cacheKey = getCachekeyBuilder(builder).createCachekey();
        Object cacheObject = cache.getOject(cacheKey);
        if (cacheObject != null) {
            return (T)cacheObject;
        }
        T object = doExecute(builder, action);
        cache.putObject(cacheKey, object);
        return object;
    }

    @Override
    public <T> void execute(PreparedStatementBuilder builder, RowMapper<T> rowMapper, ResultSetStream<T> stream) {
        // Rows go straight to the stream: nothing is cached, and the cache is not cleared either.
        doExecute(builder, rowMapper, stream);
    }

    @Override
    public void addInterceptor(Interceptor interceptor) {
        interceptorChain.addInterceptor(interceptor);
    }

    @Override
    public void applyCache(Cache cache) {
        this.cache = cache;
    }

    /**
     * 获取插件调用链对象
     * @return interceptorChain 插件调用链
     */
    protected InterceptorChain getInterceptorChain() {
        return this.interceptorChain;
    }

    protected abstract <T> T doExecute(StatementCallback<T> action);

    protected abstract <T> T doExecute(PreparedStatementBuilder builder, PreparedStatementCallback<T> action);

    protected abstract <T> void doExecute(PreparedStatementBuilder builder, RowMapper<T> rowMapper,
                                          ResultSetStream<T> stream);
}
