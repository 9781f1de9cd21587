// Stands in for the Crashlytics controller's uncaught-exception job, whose settings step reads its
// controller.
package crashes;

public class UncaughtExceptionCallable {
    public CrashlyticsController controller;
}
