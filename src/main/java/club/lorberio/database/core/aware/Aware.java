/*
 * Lets an executor find the SQL text or the cache key builder behind an arbitrary callback or
 * builder object.
 */
package club.lorberio.database.core.aware;

import club.lorberio.database.core.cache.CachekeyBuiler;
import club.lorberio.database.core.statement.SqlProvider;

public interface Aware {

    SqlProvider getSqlProvider(Object object);

    CachekeyBuiler getCachekeyBuilder(Object object);
}
