// Stand-in for the support library's ArrayMap (android.support.v4.util): only the members this app and Glide call.
package android.support.v4.util;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A SimpleArrayMap that is also a java.util.Map. The views write through keyAt/valueAt/setValueAt/
 * removeAt, and putAll/remove go through put/removeAt, so a subclass overriding those
 * (Glide's CachedHashCodeArrayMap) sees every change.
 */
public class ArrayMap<K, V> extends SimpleArrayMap<K, V> implements Map<K, V> {

    public ArrayMap() {
        super();
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public Set<K> keySet() {
        return new AbstractSet<K>() {
            @Override
            public Iterator<K> iterator() {
                return new IndexIterator<K>() {
                    @Override
                    K elementAt(int index) {
                        return keyAt(index);
                    }
                };
            }

            @Override
            public int size() {
                return ArrayMap.this.size();
            }

            @Override
            public boolean contains(Object o) {
                return containsKey(o);
            }
        };
    }

    @Override
    public Collection<V> values() {
        return new AbstractCollection<V>() {
            @Override
            public Iterator<V> iterator() {
                return new IndexIterator<V>() {
                    @Override
                    V elementAt(int index) {
                        return valueAt(index);
                    }
                };
            }

            @Override
            public int size() {
                return ArrayMap.this.size();
            }
        };
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                return new IndexIterator<Map.Entry<K, V>>() {
                    @Override
                    Map.Entry<K, V> elementAt(final int index) {
                        // Entries made here keep Object's identity equals, hashCode and toString,
                        // whereas the support library's ArrayMap entries compare, hash and print
                        // by key and value as Map.Entry requires ("key=value"), so two entries
                        // holding the same mapping are not equal in this stub.
                        return new Map.Entry<K, V>() {
                            @Override
                            public K getKey() {
                                return keyAt(index);
                            }

                            @Override
                            public V getValue() {
                                return valueAt(index);
                            }

                            @Override
                            public V setValue(V value) {
                                return setValueAt(index, value);
                            }
                        };
                    }
                };
            }

            @Override
            public int size() {
                return ArrayMap.this.size();
            }
        };
    }

    /** Walks the map by index; remove() removes the last returned entry. */
    private abstract class IndexIterator<T> implements Iterator<T> {
        private int next;
        private boolean canRemove;

        abstract T elementAt(int index);

        @Override
        public boolean hasNext() {
            return next < size();
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            canRemove = true;
            return elementAt(next++);
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            canRemove = false;
            removeAt(--next);
        }
    }
}
