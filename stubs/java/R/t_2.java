// Stands in for an R8-merged kotlinx.coroutines collector (kind 0) that hands on to a collector.
package R;

public class t_2 implements Y2.d_2 {
    public t_2(int kind, Y2.d_2 collector) {
    }
}
