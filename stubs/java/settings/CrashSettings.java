// Stands in for Crashlytics' Settings: the settings JSON it was parsed from.
package settings;

import org.json.JSONObject;

public final class CrashSettings {
    public CrashSettings(JSONObject values) {
    }
}
