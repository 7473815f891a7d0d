package locator;

import android.content.Context;

import com.phonepe.intent.sdk.core.ObjectFactoryInitializationStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the objects of the payment network layer by class: a new instance is made with its
 * no-argument constructor, initialised with a Bundle of arguments when it implements
 * ObjectFactoryInitializationStrategy, and kept for later get() calls when it allows caching.
 */
public class ServiceLocator {
    public static Context appContext;

    public final Map<Class<?>, Object> cache = new HashMap<>();

    public ServiceLocator(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Returns the cached instance of the class, or a new one initialised with an empty bundle. */
    public synchronized <T> T get(Class<T> type) {
        Object cached = cache.get(type);
        if (cached != null) {
            return type.cast(cached);
        }
        return create(type, new Bundle());
    }

    /** Creates a new instance of the class and initialises it with the given bundle. */
    public synchronized <T> T create(Class<T> type, Bundle bundle) {
        T instance;
        try {
            instance = type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
        if (instance instanceof ObjectFactoryInitializationStrategy) {
            ObjectFactoryInitializationStrategy strategy = (ObjectFactoryInitializationStrategy) instance;
            strategy.init(this, bundle);
            if (strategy.isCachingAllowed()) {
                cache.put(type, instance);
            }
        }
        return instance;
    }

    /**
     * Named arguments handed to an object when it is created.
     */
    public static class Bundle {
        public final Map<String, Object> values = new HashMap<>();

        public void put(String key, Object value) {
            values.put(key, value);
        }

        public Object get(String key) {
            return values.get(key);
        }

        @SuppressWarnings("unchecked")
        public <T> T get(String key, T defaultValue) {
            Object value = values.get(key);
            return value != null ? (T) value : defaultValue;
        }
    }
}
