/*
 * Creates JDK dynamic proxies for one DAO interface: newInstance(Executor) wraps the interface and
 * executor in an IDaoProxy, which becomes the invocation handler of a proxy that implements only
 * that interface and is defined in the interface's class loader.
 */
package club.lorberio.database.binding;

import club.lorberio.database.core.Executor;

import java.lang.reflect.Proxy;

/**
 *
 * Proxy factory of dao interface
 */
public class IDAOProxyFactory<T> {

    private final Class<T> daoInterface;

    public IDAOProxyFactory(Class<T> daoInterface) {
        this.daoInterface = daoInterface;
    }

    protected T newInstance(IDaoProxy<T> iDaoProxy) {
        return (T) Proxy.newProxyInstance(daoInterface.getClassLoader(), new Class[]{daoInterface}, iDaoProxy);
    }

    public T newInstance(Executor executor) {
        IDaoProxy<T> iDaoProxy = new IDaoProxy<>(daoInterface, executor);
        return newInstance(iDaoProxy);
    }
}
