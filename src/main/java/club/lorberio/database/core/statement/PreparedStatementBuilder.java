package club.lorberio.database.core.statement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface PreparedStatementBuilder {
    /**
     * 构建PreparedStatement对象.
     * <p>服务提供者实现调用{@link Connection#prepareStatement}方法创建</p>
     * <p>服务调用者在调用时，框架自动调用该接口方法</p>
     *
     * @param con the JDBC连接
     * @return the prepared statement
     * @throws SQLException if creating the statement fails
     */
    PreparedStatement build(Connection con) throws SQLException;
}
