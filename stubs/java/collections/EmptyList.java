// Stands in for kotlin's EmptyList.INSTANCE.
package collections;

import java.util.Collections;
import java.util.List;

public final class EmptyList {
    public static final List EMPTY = Collections.emptyList();
}
