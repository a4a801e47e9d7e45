package club.lorberio.database.core.model;

import java.util.LinkedHashMap;

/**
 * A row as column name to value, in column order. The table name and primary key name,
 * set by its user, let a Record be inserted, updated or deleted like a bean.
 */
public class Record extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 3017326422553413127L;

    private String tableName;

    private String primaryKey;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
