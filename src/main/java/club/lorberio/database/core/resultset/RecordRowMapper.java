package club.lorberio.database.core.resultset;

import club.lorberio.database.core.model.Record;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Maps a row to a {@link Record} of column label to value, in column order.
 */
public class RecordRowMapper implements RowMapper<Record> {

    @Override
    public Record mapping(ResultSet rs) throws Exception {
        ResultSetMetaData metaData = rs.getMetaData();
        Record record = new Record();
        for (int i = 1, count = metaData.getColumnCount(); i <= count; i++) {
            record.put(metaData.getColumnLabel(i), rs.getObject(i));
        }
        return record;
    }
}
