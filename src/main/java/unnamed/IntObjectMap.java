/*
 * Keeps int keys in a sorted array, with values in a parallel array, and finds entries by binary
 * search. Removing an entry only marks its slot with the DELETED sentinel and sets garbage; gc
 * later moves the live entries to the front. size, keyAt, valueAt and indexOfKey compact first, so
 * their indices count only live entries. get, remove and put search the arrays as they stand and
 * treat DELETED slots as absent or free to reuse.
 */
package unnamed;

/**
 * SparseArray alternative for {@code IntObjectMap<Object> }
 */
public class IntObjectMap {

    /**
     * Sentinel compared by identity, so a removed slot differs from a slot that holds null.
     */
    private static final Object DELETED = new Object();
    private boolean garbage = false;
    private int[] keys;
    private Object[] values;
    private int count;

    /**
     * Capacity is rounded by idealIntCapacity; for example 10 gives computeCapacity(40) = 52, so
     * 13 slots.
     */
    public IntObjectMap(int initialCapacity) {
        int capacity = idealIntCapacity(initialCapacity);
        keys = new int[capacity];
        values = new Object[capacity];
        count = 0;
    }

    public IntObjectMap() {
        this(10);
    }

    public Object get(int key) {
        return getOrDefault(key, null);
    }

    public Object getOrDefault(int key, Object defaultValue) {
        int i = binarySearch(keys, 0, count, key);
        if (i < 0 || values[i] == DELETED) {
            return defaultValue;
        } else {
            return values[i];
        }
    }

    public void remove(int key) {
        int i = binarySearch(keys, 0, count, key);
        if (i >= 0 && values[i] != DELETED) {
            values[i] = DELETED;
            garbage = true;
        }
    }

    public void delete(int key) {
        remove(key);
    }

    /**
     * No bounds check and no gc first: index points into the raw arrays, which may still hold
     * DELETED slots.
     */
    public void removeAt(int index) {
        if (values[index] != DELETED) {
            values[index] = DELETED;
            garbage = true;
        }
    }

    /**
     * Compacts in order, so live entries keep their relative order and keys stay sorted. Slots
     * past the new count keep their old contents.
     */
    private void gc() {
        int n = count;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                }

                o++;
            }
        }

        garbage = false;
        count = o;
    }

    public void put(int key, Object value) {
        int i = binarySearch(keys, 0, count, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // ~i turns the negative search result back into the insertion point.
            i = ~i;

            // A dead slot at the insertion point can take the key directly, since the key belongs
            // exactly there and the order is kept.
            if (i < count && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            // Compacts only when the arrays are full, so dead slots are reclaimed before the
            // arrays grow.
            if (garbage && count >= keys.length) {
                gc();

                // Search again because indices may have changed.
                i = ~binarySearch(keys, 0, count, key);
            }

            if (count >= keys.length) {
                // Grows to the next capacity; for example 13 full slots give computeCapacity(56) =
                // 116, so 29 slots.
                int n = idealIntCapacity(count + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i.
            if (count - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, count - i);
                System.arraycopy(values, i, values, i + 1, count - i);
            }

            keys[i] = key;
            values[i] = value;
            count++;
        }
    }

    public int size() {
        if (garbage) {
            gc();
        }
        return count;
    }

    public int keyAt(int index) {
        if (garbage) {
            gc();
        }
        return keys[index];
    }

    public Object valueAt(int index) {
        if (garbage) {
            gc();
        }
        return values[index];
    }

    public int indexOfKey(int key) {
        if (garbage) {
            gc();
        }
        return binarySearch(keys, 0, count, key);
    }

    /**
     * Nulls the values so they can be garbage collected. Keys are not reset because count bounds
     * every search.
     */
    public void clear() {
        int n = count;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        count = 0;
        garbage = false;
    }

    /**
     * Lower-bound search that returns the index of value, or the bitwise complement of its
     * insertion point, which is always negative. With keys {2,5,9}, value 5 gives 1 and value 6
     * gives ~2 = -3.
     */
    private static int binarySearch(int[] ints, int start, int size, int value) {
        int lo = start - 1;
        int hi = start + size;
        while (hi - lo > 1) {
            int mid = (hi + lo) / 2;
            if (ints[mid] < value) {
                lo = mid;
            } else {
                hi = mid;
            }
        }
        if (hi == start + size) {
            hi = ~(start + size);
        } else if (ints[hi] != value) {
            hi = ~hi;
        }
        return hi;
    }

    /**
     * Returns the smallest 2^i - 12, for i from 4 to 31, that is at least need, or need itself if
     * none fits.
     */
    static int computeCapacity(int need) {
        int size = need;
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                size = (1 << i) - 12;
                break;
            }
        }
        return size;
    }

    /**
     * Treats need as a count of 4-byte ints, so capacities follow (2^i - 12) / 4.
     */
    static int idealIntCapacity(int need) {
        return computeCapacity(need * 4) / 4;
    }
}
