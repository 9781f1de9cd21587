// Stands in for a merged library class built by kind: datatransport's WallTimeClock (8), or
// Crashlytics' disabled breadcrumb source (3).
package datatransport;

public final class WallTimeClock {
    public WallTimeClock(int kind) {
    }
}
