// Stands in for datatransport's next-call-time record under its R8 name: a time and the transport
// context it applies to.
package V0;

import O0.j_2;

public final class e_2 {
    public final long a;
    public final j_2 b;

    public e_2(long nextCallTime, j_2 transportContext) {
        this.a = nextCallTime;
        this.b = transportContext;
    }
}
