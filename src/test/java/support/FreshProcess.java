package support;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.db.DatabaseHelper;
import app.network.SharedContextHolder;
import app.version.SettingsStore;

/**
 * Robolectric creates a new application for each test in the same class loader, while on a device each
 * process starts with its classes' static state empty: the app's singletons are forgotten before each
 * application is created, so no test sees another test's preferences, database or request queue.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SettingsStore.instance = null;
        SettingsStore.sharedInstance = null;
        DatabaseHelper.instance = null;
        SharedContextHolder.instance = null;
    }
}
