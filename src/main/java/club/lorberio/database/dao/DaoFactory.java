package club.lorberio.database.dao;

import club.lorberio.database.binding.IDAOProxyFactory;
import club.lorberio.database.core.Executor;
import club.lorberio.database.core.SimpleExecutor;
import club.lorberio.database.core.cache.Cache;
import club.lorberio.database.core.datasource.SpreadDataSource;
import club.lorberio.database.core.transaction.TransactionExecutor;
import club.lorberio.database.plugin.Interceptor;

import javax.sql.DataSource;

/**
 * Create iDAO use proxy.
 * Example:
 * <pre>
 * public interface SysUserDao extends IDAO {
 * }
 *
 * public class DaoFactoryTest {
 *      public static void main(String[] args) {
 *          SysUserDao iuserDao = DaoFactory.getInstance("jdbc:mysql://localhost:3306/spreaddb","root","password")
 *                  .get(SysUserDao.class);
 *          SysUser sysUser = new SysUser();
 *          sysUser.setUserName("sysUser");
 *          sysUser.setAge(18);
 *          iuserDao.save(sysUser);
 *      }
 * }
 * </pre>
 * <p>
 *
 *
 */
public class DaoFactory {

    private CommonDao commonDao;

    private TransactionExecutor transactionExecutor;

    private DataSource dataSource;

    private Executor executor;

    private Cache cache;

    /**
     * volatile so the double-checked locking in getInstance gives other threads a fully built
     * factory.
     */
    private static volatile DaoFactory daoFactory = null;

    private DaoFactory(DataSource dataSource) {
        this.dataSource = dataSource;
        this.executor = new SimpleExecutor(dataSource);
    }

    private DaoFactory(String url, String username, String password) {
        this.dataSource = new SpreadDataSource(url, username, password);
        this.executor = new SimpleExecutor(dataSource);
    }

    /**
     * Only the first call across both getInstance overloads builds the factory. Later calls return
     * that instance and ignore their arguments, even a different data source.
     */
    public static DaoFactory getInstance(DataSource dataSource) {
        if (daoFactory == null) {
            synchronized (DaoFactory.class) {
                if (daoFactory == null) {
                    daoFactory = new DaoFactory(dataSource);
                }
            }
        }
        return daoFactory;
    }

    /**
     * Shares the single instance with the DataSource overload, so whichever overload runs first
     * decides the connection.
     */
    public static DaoFactory getInstance(String url, String username, String password) {
        if (daoFactory == null) {
            synchronized (DaoFactory.class) {
                if (daoFactory == null) {
                    daoFactory = new DaoFactory(url, username, password);
                }
            }
        }
        return daoFactory;
    }

    /**
     * Add interceptors for model operation.
     *
     * @param interceptors Instance of interceptors.
     */
    public void addInterceptor(Interceptor... interceptors) {
        // Does nothing if setExecutor(null) has cleared the executor.
        if (executor == null) {
            return;
        }

        for (Interceptor interceptor : interceptors) {
            executor.addInterceptor(interceptor);
        }
    }

    /**
     * Bind cache to Executor.
     *
     * @param cache Instance of cache.
     */
    public void applyCache(Cache cache) {
        if (executor == null) {
            return;
        }
        executor.applyCache(cache);
    }

    /**
     * Get a interface extends {@see IDAO}
     * .
     *
     * @param clazz interface
     * @param <T>   generic type
     * @return generics instance
     */
    public <T> T get(Class<T> clazz) {
        return newInstance(clazz);
    }

    public CommonDao getCommonDao() {
        if (this.commonDao == null) {
            this.commonDao = new DefaultDao(this.dataSource);
        }
        return this.commonDao;
    }

    public TransactionExecutor getTxExecutor() {
        if (this.transactionExecutor == null) {
            this.transactionExecutor = new TransactionExecutor(this.dataSource);
        }
        return this.transactionExecutor;
    }

    /**
     * Use a proxy to create an instance.
     *
     * @param clazz interface
     * @param <T>   generic type
     * @return generics instance
     */
    @SuppressWarnings("unchecked")
    protected <T> T newInstance(Class<T> clazz) {
        // A new proxy on every call, bound to the executor current at that moment. Later
        // setExecutor calls do not reach proxies already returned.
        IDAOProxyFactory<T> daoProxy = new IDAOProxyFactory<>(clazz);
        return daoProxy.newInstance(executor);
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * The new executor does not get interceptors or cache added to the old one. Add them again
     * after replacing it.
     */
    public void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
