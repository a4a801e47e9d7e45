/*
 * Turns a whole result set into one value; any exception propagates to the caller.
 */
package club.lorberio.database.core.resultset;

import java.sql.ResultSet;

public interface ResultSetParser<T> {

    T parse(ResultSet rs) throws Exception;
}
