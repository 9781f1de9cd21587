// Stands in for the kotlinx.coroutines internal base class of IoDispatcherFallback; it has no members.
package util;

public class ExecutorFallback {
}
