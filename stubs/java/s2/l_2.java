// Stands in for gson's LinkedTreeMap under its R8 name (the real class is final): a map that keeps
// insertion order.
package s2;

import java.util.LinkedHashMap;

public final class l_2 extends LinkedHashMap {
}
