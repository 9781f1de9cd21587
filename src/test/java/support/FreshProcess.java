package support;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import app.db.DatabaseHelper;
import app.errors.ErrorMessages;
import app.network.SharedContextHolder;
import app.version.SettingsStore;
import com.example.BRITERO.utils.GlobalVar;
import server.BackendServer;

/**
 * Robolectric creates a new application for each test in the same class loader, while on a device each
 * process starts with its classes' static state empty: the app's singletons and GlobalVar's progress dialog
 * are forgotten before each application is created, so no test sees another test's preferences, database,
 * request queue or dialogs. What a test may change of the host is set back too: the server's address settings
 * (TestHost.serverMoved) and the release it announces.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SettingsStore.instance = null;
        SettingsStore.sharedInstance = null;
        DatabaseHelper.instance = null;
        SharedContextHolder.instance = null;
        ErrorMessages.apiService = null;
        GlobalVar.progressDialog = null;
        GlobalVar.progressCount = 0;
        if (System.getProperty("britero.baseUrl") != null) {
            TestHost.serverBack();
            System.setProperty("britero.signInUrl", BackendServer.signInUrl());
            BackendServer.publishAppVersion(1, false, "");
        }
    }
}
