// Stands in for androidx.core's ObjectsCompat.hash under the name TextLayoutParams uses; hands on to it.
package hashing;

import androidx.core.util.ObjectsCompat;

public final class ObjectHasher {
    public static int hash(Object[] values) {
        return ObjectsCompat.hash(values);
    }
}
