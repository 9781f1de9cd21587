// Stands in for an R8-merged kotlinx.coroutines collector (kind 0) that hands on to a collector.
package R;

public class t_2 implements Y2.d_2 {
    public final int a;
    public final Y2.d_2 b;

    public t_2(int kind, Y2.d_2 collector) {
        this.a = kind;
        this.b = collector;
    }
}
