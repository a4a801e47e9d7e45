/*
 * Resolves an object to its SqlProvider or CachekeyBuiler by a type check, returning null when the
 * object does not implement it.
 */
package club.lorberio.database.core.aware;

import club.lorberio.database.core.cache.CachekeyBuiler;
import club.lorberio.database.core.statement.SqlProvider;
import club.lorberio.database.plugin.Plugin;

import java.lang.reflect.Proxy;

public abstract class ExecutorAware implements Aware {

    @Override
    public SqlProvider getSqlProvider(Object object) {
        Object target = object;
        // A JDK proxy is first unwrapped to its target so the type check sees the original object;
        // a null argument fails on getClass.
        if (Proxy.isProxyClass(object.getClass())) {
            target = Plugin.getTarget(object);
        }
        return target instanceof SqlProvider ? (SqlProvider) target : null;
    }

    @Override
    public CachekeyBuiler getCachekeyBuilder(Object object) {
        // No proxy unwrapping here, because BaseExecutor calls this before any plugin wrapping.
        return object instanceof CachekeyBuiler ? (CachekeyBuiler) object : null;
    }
}
