// Stands in for datatransport's Clock, as the wall clock: getTime() is the current time in
// milliseconds.
package datatransport;

public class Clock {
    public long getTime() {
        return System.currentTimeMillis();
    }
}
