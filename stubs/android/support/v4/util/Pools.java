// Stand-in for the support library's Pools (android.support.v4.util): only the members this app and Glide call.
package android.support.v4.util;

/**
 * Small object pools: a pool keeps up to a fixed number of released instances for reuse.
 */
public final class Pools {

    public interface Pool<T> {
        /** Returns a pooled instance, or null when the pool is empty. */
        T acquire();

        /** Keeps the instance for reuse; false when the pool is full. */
        boolean release(T instance);
    }

    private Pools() {
    }

    /** A pool for use from one thread. */
    public static class SimplePool<T> implements Pool<T> {
        private final Object[] pool;
        private int size;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }

        @Override
        @SuppressWarnings("unchecked")
        public T acquire() {
            if (size == 0) {
                return null;
            }
            size--;
            T instance = (T) pool[size];
            pool[size] = null;
            return instance;
        }

        @Override
        public boolean release(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (size < pool.length) {
                pool[size++] = instance;
                return true;
            }
            return false;
        }
    }

    /** A pool that may be used from several threads. */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        private final Object lock = new Object();

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public T acquire() {
            synchronized (lock) {
                return super.acquire();
            }
        }

        @Override
        public boolean release(T instance) {
            synchronized (lock) {
                return super.release(instance);
            }
        }
    }
}
