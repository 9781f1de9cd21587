package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * What the tests share: the settings native-lib reads and the stand-in server (from @BeforeClass, before the
 * app is created), the manifest's content provider, and waiting for the app's background work.
 */
public final class TestHost {
    private TestHost() {
    }

    /** Sets the database key setting (a fresh one per run) and starts the server, which sets the URL settings. */
    public static void start() throws Exception {
        if (System.getProperty("britero.dbKey", "").isEmpty()) {
            System.setProperty("britero.dbKey", UUID.randomUUID().toString());
        }
        BackendServer.start();
    }

    /** Installs the manifest's content provider, as a device does before the app runs (Robolectric does not). */
    public static void installProviders() {
        Robolectric.setupContentProvider(TedPermissionProvider.class, context().getPackageName() + ".tedpermissionprovider");
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** No active network: the app takes its offline paths. */
    public static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (replies of the server arrive through it), or fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
