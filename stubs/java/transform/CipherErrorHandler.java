// Stands in for Crashlytics' SettingsV3JsonTransform: the settings as the JSON gives them.
package transform;

import defaults.SettingsDefaults;

import org.json.JSONObject;

import settings.CrashSettings;
import settings.SettingsTransform;

public final class CipherErrorHandler implements SettingsTransform {
    public CipherErrorHandler(int kind) {
    }

    @Override
    public CrashSettings parse(SettingsDefaults timeProvider, JSONObject json) {
        return new CrashSettings(json);
    }
}
