package club.lorberio.database.core.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Key of a cached result: equal to another key given the same values in the same order.
 */
public class CacheKey {

    private final List<Object> values = new ArrayList<>();

    public CacheKey() {
    }

    public CacheKey(Object value) {
        update(value);
    }

    public void update(Object value) {
        values.add(value);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof CacheKey && values.equals(((CacheKey) object).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
