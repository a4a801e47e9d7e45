/*
 * Generates insert, update and delete SQL with placeholders. Each builder first copies its input
 * through toRecord into a new Record holding the table name, the primary key name and the columns.
 * It then builds the SQL text from the record's keys and the placeholder values from its values,
 * in the same order, and returns both as an SQLBuilder.
 */
package club.lorberio.database.utils;

import club.lorberio.database.core.model.Record;
import club.lorberio.database.dao.annotation.Table;
import club.lorberio.database.exception.IDAOMehtodException;
import club.lorberio.database.metadate.SQLOptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Builds insert, update and delete statements from a {@link Table} bean or a {@link Record}.
 * The columns are the bean's fields, or the Record's keys, that have a non-null value.
 */
public final class SQLUtil {

    private SQLUtil() {
    }

    public static SQLBuilder getSQLBuilder(SQLOptionType sqlOptionType, Object object) {
        switch (sqlOptionType) {
            case INSERT:
                return parseToInsertStatement(object);
            case UPDATE:
                return parseToUpdateStatement(object);
            case DELETE:
                return parseToDeleteStatement(object);
            // QUERY has no statement built from an object, so it ends here.
            default:
                throw new IDAOMehtodException("Can not build a " + sqlOptionType + " statement from an object");
        }
    }

    public static SQLBuilder parseToInsertStatement(Object object) {
        Record record = toRecord(object);
        // Column order is the Record's insertion order, so names and values line up; for example,
        // id 1 and name a in table t give insert into t (id, name) values (?, ?) with [1, a].
        String columns = String.join(", ", record.keySet());
        String marks = record.keySet().stream().map(column -> "?").collect(Collectors.joining(", "));
        return new SQLBuilder("insert into " + record.getTableName() + " (" + columns + ") values (" + marks + ")",
                record.values().toArray());
    }

    public static SQLBuilder parseToUpdateStatement(Object object) {
        Record record = toRecord(object);
        // The key column is taken out so that it is not set, and its value goes last to fill the
        // where placeholder; for example, {id=1, name=a} with key id gives update t set name = ?
        // where id = ? with [a, 1].
        Object keyValue = record.remove(record.getPrimaryKey());
        String columns = record.keySet().stream().map(column -> column + " = ?").collect(Collectors.joining(", "));
        List<Object> values = new ArrayList<>(record.values());
        values.add(keyValue);
        return new SQLBuilder("update " + record.getTableName() + " set " + columns
                + " where " + record.getPrimaryKey() + " = ?", values.toArray());
    }

    public static SQLBuilder parseToDeleteStatement(Object object) {
        Record record = toRecord(object);
        // Only the key value is bound, and every other column is ignored.
        return new SQLBuilder("delete from " + record.getTableName() + " where " + record.getPrimaryKey() + " = ?",
                new Object[]{record.get(record.getPrimaryKey())});
    }

    private static Record toRecord(Object object) {
        Record record = new Record();
        Map<?, ?> values;
        if (object instanceof Record) {
            Record source = (Record) object;
            record.setTableName(source.getTableName());
            record.setPrimaryKey(source.getPrimaryKey());
            // A source Record is only read; the copy is the one that update later changes by
            // removing its key.
            values = source;
        } else {
            // The bean's class must carry Table, whose name and primarykey members give the table
            // and the key column.
            Table table = object.getClass().getAnnotation(Table.class);
            record.setTableName(table.name());
            record.setPrimaryKey(table.primarykey());
            values = BeanUtil.toMap(object);
        }
        values.forEach((column, value) -> {
            // Dropping nulls means an insert leaves those columns to the database, and an update
            // leaves them unchanged.
            if (value != null) {
                record.put((String) column, value);
            }
        });
        return record;
    }

    /**
     * A SQL statement and the values of its placeholders, in order.
     */
    public static class SQLBuilder {

        private final String sql;

        /**
         * Values for the ? marks in sql, in the order the marks appear.
         */
        private final Object[] values;

        public SQLBuilder(String sql, Object[] values) {
            this.sql = sql;
            this.values = values;
        }

        public String getSql() {
            return sql;
        }

        public Object[] getValues() {
            return values;
        }
    }
}
