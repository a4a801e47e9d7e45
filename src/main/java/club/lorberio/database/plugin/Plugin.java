/*
 * Wraps an object in a JDK proxy that sends each interface call to an Interceptor along with the
 * real target. wrap gathers the interfaces of the target's class and all its superclasses, so the
 * proxy can stand in wherever the target was used through an interface. getTarget walks back
 * through nested Plugin proxies to the unwrapped object. InterceptorChain calls wrap once per
 * interceptor, so the last interceptor added ends up outermost.
 */
package club.lorberio.database.plugin;

import club.lorberio.database.exception.PluginException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Invocation handler of an object wrapped in an {@link Interceptor}.
 */
public class Plugin implements InvocationHandler {

    private final Object target;

    private final Interceptor interceptor;

    private Plugin(Object target, Interceptor interceptor) {
        this.target = target;
        this.interceptor = interceptor;
    }

    /**
     * @return a proxy over all the interfaces of the target's class, whose calls go to the interceptor
     */
    public static Object wrap(Object target, Interceptor interceptor) {
        // A LinkedHashSet drops an interface declared at more than one level of the hierarchy and
        // keeps the order in which interfaces were first seen.
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            // getInterfaces lists only directly declared interfaces; the proxy still implements
            // their superinterfaces through inheritance.
            for (Class<?> anInterface : type.getInterfaces()) {
                interfaces.add(anInterface);
            }
        }
        return Proxy.newProxyInstance(target.getClass().getClassLoader(), interfaces.toArray(new Class<?>[0]),
                new Plugin(target, interceptor));
    }

    /**
     * @return the innermost object under one or more Plugin proxies
     */
    public static Object getTarget(Object proxy) {
        Object target = proxy;
        // Each pass peels off one layer, so a target wrapped by three interceptors takes three
        // passes.
        while (Proxy.isProxyClass(target.getClass())) {
            InvocationHandler handler = Proxy.getInvocationHandler(target);
            if (!(handler instanceof Plugin)) {
                // A JDK proxy with another handler cannot be unwrapped, so the walk ends with an
                // exception.
                throw new PluginException("The handler of the proxy is no Plugin: " + handler.getClass().getName());
            }
            target = ((Plugin) handler).target;
        }
        return target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return interceptor.intercept(target, method, args);
        } catch (InvocationTargetException ex) {
            // An interceptor that goes on with method.invoke gets the target's exception wrapped
            // in InvocationTargetException; unwrapping it here lets the caller see it as the
            // target threw it.
            throw ex.getTargetException();
        }
    }
}
