/*
 * Produces the CacheKey under which a query result is stored and looked up.
 */
package club.lorberio.database.core.cache;

/**
 * 构造Cachekey接口
 */
public interface CachekeyBuiler {

    CacheKey createCachekey();
}
