package club.lorberio.database.binding;

import club.lorberio.database.core.Executor;

import java.lang.reflect.Proxy;

/**
 *
 * Proxy factory of dao interface
 */
public class IDAOProxyFactory<T> {

    private final Class<T> daoInterfance;

    public IDAOProxyFactory(Class<T> daoInterfance) {
        this.daoInterfance = daoInterfance;
    }

    protected T newInstance(IDaoProxy<T> iDaoProxy) {
        return (T) Proxy.newProxyInstance(daoInterfance.getClassLoader(), new Class[]{daoInterfance}, iDaoProxy);
    }

    public T newInstance(Executor executor) {
        IDaoProxy<T> iDaoProxy = new IDaoProxy<>(daoInterfance, executor);
        return newInstance(iDaoProxy);
    }
}
