/*
 * Keeps cached values in a plain HashMap under the Cache contract, so an entry stays until it is
 * removed or the cache is cleared, and the size is the map's entry count.
 */
package club.lorberio.database.core.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A Cache on a HashMap whose entries never expire.
 */
public class PerpetualCache implements Cache {

    private final String id;

    private final Map<Object, Object> cache = new HashMap<>();

    /**
     * None of the map methods here take this lock; getReadWriteLock only hands it out for callers
     * to guard the map. Being a ReentrantLock, it is exclusive for reads and writes alike.
     */
    private final ReentrantLock readWriteLock = new ReentrantLock();

    public PerpetualCache(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void putObject(Object key, Object value) {
        cache.put(key, value);
    }

    /**
     * A null result means either that the key is absent or that null was stored for it, since
     * HashMap allows both.
     */
    @Override
    public Object getOject(Object key) {
        return cache.get(key);
    }

    @Override
    public Object removeObject(Object key) {
        return cache.remove(key);
    }

    @Override
    public void clear() {
        cache.clear();
    }

    @Override
    public int getSize() {
        return cache.size();
    }

    @Override
    public ReentrantLock getReadWriteLock() {
        return readWriteLock;
    }
}
