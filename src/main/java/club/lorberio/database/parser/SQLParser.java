package club.lorberio.database.parser;

import club.lorberio.database.utils.SQLUtil;

/**
 * Turns the SQL of a DAO method and its arguments into a statement with placeholders.
 */
public interface SQLParser {

    SQLUtil.SQLBuilder parse(String sql, Object[] args);
}
