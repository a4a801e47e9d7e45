/*
 * Lets a ResultSet be consumed as a sequential Stream: each tryAdvance moves the cursor one row
 * and hands the mapped row to the consumer, and it stops once next returns false. The result set
 * is not closed here, so its owner must keep it open while the stream runs and close it
 * afterwards.
 */
package club.lorberio.database.core.resultset;

import club.lorberio.database.exception.DataBaseAccessException;

import java.sql.ResultSet;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * A Spliterator over the rows of a ResultSet, each mapped by a RowMapper.
 */
public class ResultSetSpliterator<T> extends Spliterators.AbstractSpliterator<T> {

    private final ResultSet resultSet;

    private final RowMapper<T> rowMapper;

    public ResultSetSpliterator(ResultSet resultSet, RowMapper<T> rowMapper) {
        // Long.MAX_VALUE marks the size as unknown, and ORDERED keeps the rows in cursor order.
        super(Long.MAX_VALUE, Spliterator.ORDERED);
        this.resultSet = resultSet;
        this.rowMapper = rowMapper;
    }

    @Override
    public boolean tryAdvance(Consumer<? super T> action) {
        try {
            if (!resultSet.next()) {
                return false;
            }
            action.accept(rowMapper.mapping(resultSet));
            return true;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            // tryAdvance cannot throw checked exceptions, so SQL and mapper failures are rethrown
            // as DataBaseAccessException carrying the original message.
            throw new DataBaseAccessException(ex.getMessage());
        }
    }

    public Stream<T> stream() {
        // Passing false gives a sequential stream, so rows are read one at a time on the caller's
        // thread.
        return StreamSupport.stream(this, false);
    }
}
