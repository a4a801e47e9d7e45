package club.lorberio.database.utils;

import club.lorberio.database.exception.DataBaseAccessException;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connections and their closing. A running transaction binds its connection to the thread,
 * so that each statement of that thread on the same DataSource uses it.
 */
public final class JdbcUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(JdbcUtil.class);

    private static final ThreadLocal<Map<DataSource, Connection>> TRANSACTION_CONNECTIONS =
            ThreadLocal.withInitial(HashMap::new);

    private static final ThreadLocal<Connection> CURRENT_CONNECTION = new ThreadLocal<>();

    private JdbcUtil() {
    }

    /**
     * @param dataSource the DataSource
     * @return the connection a transaction has bound to this thread for the DataSource, else a new one
     */
    public static Connection getConnection(DataSource dataSource) {
        Connection connection = getTransactionConnection(dataSource);
        if (connection == null) {
            try {
                connection = dataSource.getConnection();
            } catch (SQLException ex) {
                throw new DataBaseAccessException("can not get a connection, " + ex.getMessage());
            }
        }
        CURRENT_CONNECTION.set(connection);
        return connection;
    }

    /**
     * Closes the connection unless a transaction holds it.
     */
    public static void closeConnection(Connection connection, DataSource dataSource) {
        if (connection == getTransactionConnection(dataSource)) {
            return;
        }
        if (CURRENT_CONNECTION.get() == connection) {
            CURRENT_CONNECTION.remove();
        }
        closeQuietly(connection);
    }

    public static void closeStatement(Statement statement) {
        closeQuietly(statement);
    }

    public static void closeResultSet(ResultSet resultSet) {
        closeQuietly(resultSet);
    }

    /**
     * @return the metadata of the connection that this thread is using now
     */
    public static DatabaseMetaData getDataBaseMeteData() throws SQLException {
        return CURRENT_CONNECTION.get().getMetaData();
    }

    public static Connection getTransactionConnection(DataSource dataSource) {
        return TRANSACTION_CONNECTIONS.get().get(dataSource);
    }

    public static void bindTransactionConnection(DataSource dataSource, Connection connection) {
        TRANSACTION_CONNECTIONS.get().put(dataSource, connection);
    }

    public static void unbindTransactionConnection(DataSource dataSource) {
        TRANSACTION_CONNECTIONS.get().remove(dataSource);
    }

    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ex) {
                LOGGER.warn("can not close " + closeable, ex);
            }
        }
    }
}
