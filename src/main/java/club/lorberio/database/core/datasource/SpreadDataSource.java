/*
 * Implements DataSource over DriverManager: each getConnection opens a new physical connection to
 * the stored URL, and the no-argument form uses the credentials given at construction. The log
 * writer and the login timeout are read and written on DriverManager itself, so they are JVM-wide
 * settings rather than settings of this instance.
 */
package club.lorberio.database.core.datasource;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * A DataSource that opens each connection through DriverManager; no pool.
 */
public class SpreadDataSource implements DataSource {

    private final String url;

    private final String username;

    private final String password;

    public SpreadDataSource(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    @Override
    public Connection getConnection() throws SQLException {
        return getConnection(username, password);
    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
        // The username and password passed here take the place of the stored ones, but the URL is
        // always the stored one.
        return DriverManager.getConnection(url, username, password);
    }

    @Override
    public PrintWriter getLogWriter() {
        return DriverManager.getLogWriter();
    }

    @Override
    public void setLogWriter(PrintWriter out) {
        DriverManager.setLogWriter(out);
    }

    @Override
    public void setLoginTimeout(int seconds) {
        // This changes the timeout for every DriverManager login in the JVM, including those of
        // other data sources.
        DriverManager.setLoginTimeout(seconds);
    }

    @Override
    public int getLoginTimeout() {
        return DriverManager.getLoginTimeout();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // No java.util.logging parent logger is offered, so this always throws.
        throw new SQLFeatureNotSupportedException("SpreadDataSource logs through DriverManager");
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // Unwraps only to a type this object already is, such as DataSource or SpreadDataSource;
        // there is no inner object to reach.
        if (iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("SpreadDataSource is no " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) {
        // Uses the same test as unwrap, so a true result here means unwrap will succeed for the
        // same type.
        return iface.isInstance(this);
    }
}
