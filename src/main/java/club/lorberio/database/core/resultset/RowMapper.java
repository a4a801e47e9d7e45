/*
 * Maps the result set's current row to one object; exceptions propagate.
 */
package club.lorberio.database.core.resultset;

import java.sql.ResultSet;

public interface RowMapper<T> {

   T mapping(ResultSet rs) throws Exception;
}
