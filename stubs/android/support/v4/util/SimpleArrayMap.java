// Stand-in for the support library's SimpleArrayMap (android.support.v4.util): only the members this app and Glide call.
package android.support.v4.util;

import java.util.Arrays;
import java.util.Map;

/**
 * A map kept in arrays sorted by key hash code; entries are reached by key or by index
 * (keyAt/valueAt), and the index order does not depend on insertion order.
 */
public class SimpleArrayMap<K, V> {

    private int[] hashes = new int[0];
    private Object[] keys = new Object[0];
    private Object[] values = new Object[0];
    private int size;

    public SimpleArrayMap() {
    }

    private static int hashOf(Object key) {
        return key == null ? 0 : key.hashCode();
    }

    /** Index of the key, or -(insertion point)-1 when absent. */
    int indexOfKey(Object key) {
        int hash = hashOf(key);
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (hashes[mid] < hash) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        // lo is the first index whose hash is >= hash: scan the run of equal hashes.
        int i = lo;
        for (; i < size && hashes[i] == hash; i++) {
            Object k = keys[i];
            if (k == null ? key == null : k.equals(key)) {
                return i;
            }
        }
        return -i - 1;
    }

    int indexOfValue(Object value) {
        for (int i = 0; i < size; i++) {
            Object v = values[i];
            if (v == null ? value == null : v.equals(value)) {
                return i;
            }
        }
        return -1;
    }

    public void clear() {
        hashes = new int[0];
        keys = new Object[0];
        values = new Object[0];
        size = 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? (V) values[index] : null;
    }

    @SuppressWarnings("unchecked")
    public K keyAt(int index) {
        checkIndex(index);
        return (K) keys[index];
    }

    @SuppressWarnings("unchecked")
    public V valueAt(int index) {
        checkIndex(index);
        return (V) values[index];
    }

    @SuppressWarnings("unchecked")
    public V setValueAt(int index, V value) {
        checkIndex(index);
        V old = (V) values[index];
        values[index] = value;
        return old;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            V old = (V) values[index];
            values[index] = value;
            return old;
        }
        index = -index - 1;
        if (size == keys.length) {
            // This stub grows the arrays to 4 and then doubles them, while the library's
            // SimpleArrayMap grows to 4, then 8, then by half again (8 to 12); callers cannot see
            // the capacity, only the copying cost differs.
            int capacity = size < 4 ? 4 : size * 2;
            hashes = Arrays.copyOf(hashes, capacity);
            keys = Arrays.copyOf(keys, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        System.arraycopy(hashes, index, hashes, index + 1, size - index);
        System.arraycopy(keys, index, keys, index + 1, size - index);
        System.arraycopy(values, index, values, index + 1, size - index);
        hashes[index] = hashOf(key);
        keys[index] = key;
        values[index] = value;
        size++;
        return null;
    }

    public void putAll(SimpleArrayMap<? extends K, ? extends V> array) {
        for (int i = 0; i < array.size(); i++) {
            put(array.keyAt(i), array.valueAt(i));
        }
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    @SuppressWarnings("unchecked")
    public V removeAt(int index) {
        checkIndex(index);
        V old = (V) values[index];
        // Removal here never shrinks the arrays, unlike the library, which reallocates smaller
        // arrays once they hold more than 8 slots and are less than a third full; e.g. after
        // growing to 64 slots and removing down to 3 entries this stub still keeps 64.
        int moved = size - index - 1;
        System.arraycopy(hashes, index + 1, hashes, index, moved);
        System.arraycopy(keys, index + 1, keys, index, moved);
        System.arraycopy(values, index + 1, values, index, moved);
        size--;
        keys[size] = null;
        values[size] = null;
        return old;
    }

    public int size() {
        return size;
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("index=" + index + " size=" + size);
        }
    }

    /** Equal to another SimpleArrayMap or java.util.Map holding the same mappings. */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof SimpleArrayMap) {
            SimpleArrayMap<?, ?> map = (SimpleArrayMap<?, ?>) object;
            if (size != map.size()) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                int other = map.indexOfKey(keys[i]);
                if (other < 0 || !same(values[i], map.values[other])) {
                    return false;
                }
            }
            return true;
        }
        if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            if (size != map.size()) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (!map.containsKey(keys[i]) || !same(values[i], map.get(keys[i]))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The java.util.Map hash: sum of key hash xor value hash. */
    @Override
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < size; i++) {
            Object value = values[i];
            result += hashes[i] ^ (value == null ? 0 : value.hashCode());
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(keys[i] == this ? "(this Map)" : keys[i]).append('=')
                    .append(values[i] == this ? "(this Map)" : values[i]);
        }
        return builder.append('}').toString();
    }
}
