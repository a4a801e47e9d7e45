package club.lorberio.database.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The interceptors of an executor, in the order they were added.
 */
public class InterceptorChain {

    private final List<Interceptor> interceptors = new ArrayList<>();

    public void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    /**
     * @return the target wrapped in each interceptor, or the target itself when there is none
     */
    public Object pluginAll(Object target) {
        for (Interceptor interceptor : interceptors) {
            target = Plugin.wrap(target, interceptor);
        }
        return target;
    }
}
