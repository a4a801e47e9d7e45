/*
 * Receives a stream of mapped rows, which must be consumed within begin.
 */
package club.lorberio.database.core.resultset;

import java.util.stream.Stream;

public interface ResultSetStream<T> {

    void begin(Stream<T> stream);
}
