// Stands in for the suspend block of a kotlinx.coroutines flow builder under its R8 name: invoked
// with the collector and the continuation.
package O2;

import kotlin.jvm.functions.Function2;

public abstract class p_2 implements Function2<Object, Object, Object> {
}
