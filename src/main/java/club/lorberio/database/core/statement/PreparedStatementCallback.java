package club.lorberio.database.core.statement;

import club.lorberio.database.metadate.SQLOptionType;

import java.sql.PreparedStatement;

/**
 * <p>预编译的PreparedStatement回调接口</p>
 * <p>服务提供者通过实现{@link PreparedStatementCallback#executePreparedStatement(PreparedStatement)}方法来执行SQL语句,
 * 并可以执行SQL语句、返回结果</p>
 * <p>服务调用者只调用{@link PreparedStatementCallback#executePreparedStatement(PreparedStatement)}方法即可</p>
 *
 * @param <T> 操作返回结果
 */
public interface PreparedStatementCallback<T> {

    /**
     * Gets a statement the builder has already bound. The executor closes it afterwards.
     */
    T executePreparedStatement(PreparedStatement ps) throws Exception;

    /**
     * 获取SQL操作类型
     *
     * @return the SQLOptionType
     */
    SQLOptionType getSqlOptionType();
}
