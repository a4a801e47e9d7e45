package club.lorberio.database.dao;

/**
 * Processing SQL statements at runtime.
 * set values and return processed sql statements.
 *
 */
public interface SQLProcessor {

    void setSql(String sql);

    void setParameters(Object parameters);

    /**
     * Name of the DAO method being run, available to process().
     */
    void setDaoMethodName(String daoMethodName);

    /**
     * process sql.
     *
     * @return processed sql
     */
    String process();
}
