// Stands in for Crashlytics' SettingsV3JsonTransform: the settings as the JSON gives them.
package settings;

import defaults.SettingsDefaults;

import org.json.JSONObject;

public final class SettingsV3JsonTransform implements SettingsTransform {
    public SettingsV3JsonTransform(int kind) {
    }

    @Override
    public CrashSettings parse(SettingsDefaults timeProvider, JSONObject json) {
        return new CrashSettings(json);
    }
}
