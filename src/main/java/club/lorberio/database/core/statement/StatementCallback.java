package club.lorberio.database.core.statement;

import club.lorberio.database.metadate.SQLOptionType;

import java.sql.Statement;

/**
 * <p>StatementCallback普通Statement接口</p>
 * <p>服务提供者通过实现{@link StatementCallback#executeStatement(Statement)}方法来执行SQL语句,
 * 并可以执行SQL语句、返回结果</p>
 * <p>服务调用者只调用{@link StatementCallback#executeStatement(Statement)}方法即可</p>
 *
 * @param <T> 操作返回结果
 */
public interface StatementCallback<T> {

    /**
     * Gets a new statement per call, which the executor closes afterwards.
     */
    T executeStatement(Statement stmt) throws Exception;

    /**
     * 获取SQL操作类型
     *
     * @return the SQLOptionType
     */
    SQLOptionType getSqlOptionType();

}
