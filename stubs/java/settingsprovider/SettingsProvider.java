// Stands in for Crashlytics' SettingsProvider as the crash handler passes it on.
package settingsprovider;

public interface SettingsProvider {
}
