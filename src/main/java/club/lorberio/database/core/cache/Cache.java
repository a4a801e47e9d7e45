/*
 * Keyed store for executor results, with lookup, removal, full clear, a size count and an exposed
 * lock.
 */
package club.lorberio.database.core.cache;

import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>缓存</p>
 * <p>Cache是缓存形式，主要用于存储提高效率</p>
 */
public interface Cache {

    String getId();

    void putObject(Object key, Object value);

    Object getOject(Object key);

    Object removeObject(Object key);

    void clear();

    int getSize();

    ReentrantLock getReadWriteLock();
}
