// Stands in for the holder of kotlinx-serialization's shared CharArrayPool under its R8 name.
package l3;

import androidx.datastore.preferences.protobuf.j_2;

public final class b_2 {
    public static final j_2 c = new j_2();
}
