// Stands in for Crashlytics' SettingsJsonTransform.
package settings;

import defaults.SettingsDefaults;

import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsTransform {
    CrashSettings parse(SettingsDefaults timeProvider, JSONObject json) throws JSONException;
}
