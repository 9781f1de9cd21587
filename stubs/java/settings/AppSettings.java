// Stands in for Crashlytics' app settings; the settings store only checks it for null.
package settings;

public class AppSettings {
}
