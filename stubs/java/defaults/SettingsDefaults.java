// Stands in for Crashlytics' DefaultSettingsJsonTransform: default settings, whatever the JSON says.
package defaults;

import org.json.JSONObject;

import settings.CrashSettings;
import settings.SettingsTransform;

public final class SettingsDefaults implements SettingsTransform {
    public final int kind;

    public SettingsDefaults(int kind) {
        this.kind = kind;
    }

    @Override
    public CrashSettings parse(SettingsDefaults timeProvider, JSONObject json) {
        return new CrashSettings(new JSONObject());
    }
}
