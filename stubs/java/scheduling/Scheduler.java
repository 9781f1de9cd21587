// Stands in for okhttp's TaskRunner.INSTANCE, the one scheduler connection pools share.
package scheduling;

public final class Scheduler {
    public static final Scheduler shared = new Scheduler();
}
