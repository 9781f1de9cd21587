// Stands in for kotlin's collectionSizeOrDefault.
package collections;

import java.util.Collection;

public final class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable iterable, int def) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : def;
    }
}
