// Stands in for datatransport's SynchronizationGuard.CriticalSection under its R8 name.
package W0;

public interface b_2 {
    Object d();
}
