package club.lorberio.database.plugin;

import java.lang.reflect.Method;

/**
 * Called in place of each call on an object that the executor wraps, such as a statement builder
 * or a statement callback. It goes on with {@code method.invoke(target, args)} and returns the result.
 */
public interface Interceptor {

    Object intercept(Object target, Method method, Object[] args) throws Throwable;
}
