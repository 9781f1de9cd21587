// Stands in for kotlinx-serialization's CharArrayPool under its R8 name: a counts the pooled chars,
// b holds the pooled buffers.
package androidx.datastore.preferences.protobuf;

public final class j_2 {
    public int a;
    public final Object b = new E2.g_2();
}
