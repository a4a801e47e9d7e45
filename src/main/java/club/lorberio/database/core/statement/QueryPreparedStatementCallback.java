/*
 * Executes the prepared query and hands the whole result set to a parser; reporting QUERY makes
 * BaseExecutor cache the parsed value.
 */
package club.lorberio.database.core.statement;

import club.lorberio.database.core.resultset.ResultSetParser;
import club.lorberio.database.metadate.SQLOptionType;
import club.lorberio.database.utils.JdbcUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 查询预编译的PreparedStatement回调接口
 * <p>用于预编译查询SQL语句的返回结果转换</p>
 *
 * @param <T> 转换后结果
 */
public class QueryPreparedStatementCallback<T> implements PreparedStatementCallback<T> {

    private ResultSetParser<T> resultSetParser;

    /**
     * Leaves the parser null, so setResultSetParser must be called before execution.
     */
    public QueryPreparedStatementCallback() {
    }

    public QueryPreparedStatementCallback(ResultSetParser<T> resultSetParser) {
        this.resultSetParser = resultSetParser;
    }

    @Override
    public T executePreparedStatement(PreparedStatement ps) throws Exception {
        ResultSet resultSet = null;
        try {
             resultSet = ps.executeQuery();
             // The parser must read everything it needs before returning, because the result set
             // is closed in finally.
             return resultSetParser.parse(resultSet);
        } finally {
            JdbcUtil.closeResultSet(resultSet);
        }
    }

    @Override
    public SQLOptionType getSqlOptionType() {
        return SQLOptionType.QUERY;
    }

    public ResultSetParser<T> getResultSetParser() {
        return resultSetParser;
    }

    public void setResultSetParser(ResultSetParser<T> resultSetParser) {
        this.resultSetParser = resultSetParser;
    }
}
