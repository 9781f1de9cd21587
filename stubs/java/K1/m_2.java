// Stands in for Crashlytics' CrashlyticsController under its R8 name: m sends the stored reports,
// e is the worker whose executor (a) runs them; a(controller) checks for unsent reports.
package K1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class m_2 {
    public final Reports m = new Reports();
    public final Worker e = new Worker();

    public static tasks.Task a(m_2 controller) {
        return tasks.Tasks.forResult(null);
    }

    public static final class Reports {
        public final List<String> sent = new ArrayList<>();

        public tasks.Task v(Executor executor, String sessionId) {
            sent.add(sessionId);
            return tasks.Tasks.forResult(null);
        }
    }

    public static final class Worker {
        public Executor a = Runnable::run;
    }
}
