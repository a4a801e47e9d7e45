/*
 * Handles every call on a dao interface proxy. Methods declared by Object are answered from the
 * proxy's own identity, and any other method becomes a new IDaoMethod built from the interface,
 * the method, the arguments and the shared executor, whose execute result is returned to the
 * caller.
 */
package club.lorberio.database.binding;

import club.lorberio.database.core.Executor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation handler of a dao interface: each call runs through {@link IDaoMethod}.
 */
public class IDaoProxy<T> implements InvocationHandler {

    private final Class<T> daoInterface;

    private final Executor executor;

    public IDaoProxy(Class<T> daoInterface, Executor executor) {
        this.daoInterface = daoInterface;
        this.executor = executor;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Of Object's methods only equals, hashCode and toString reach a proxy handler, so the
        // default branch serves toString, giving the interface name, an @ and the identity hash in
        // hex.
        if (Object.class.equals(method.getDeclaringClass())) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return daoInterface.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        // A call to a method with no parameters arrives with args null, so an empty array is
        // passed instead; a new IDaoMethod is built for each call.
        return new IDaoMethod(daoInterface, method, args == null ? new Object[0] : args, executor).execute();
    }
}
