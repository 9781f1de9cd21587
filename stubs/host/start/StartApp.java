package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gun0912.tedpermission.provider.TedPermissionProvider;

import devices.ThermalPrinter;
import devices.VibrationSensor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import server.BackendServer;

/**
 * The start: `mvn -q test -Dtest=StartApp` (README). It sets the settings native-lib reads, starts the
 * stand-in server and the two BLE device stand-ins on this machine, lets Robolectric create the app from
 * its manifest (BriteroApp, then the launcher activity) and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void settings() throws Exception {
        if (System.getProperty("britero.dbKey", "").isEmpty()) {
            System.setProperty("britero.dbKey", UUID.randomUUID().toString());
        }
        BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(TedPermissionProvider.class, app.getPackageName() + ".tedpermissionprovider");
        new VibrationSensor("00:11:22:33:44:55", "VPT sensor");
        new ThermalPrinter("00:11:22:33:44:66", "Printer");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        // Runs the tasks queued on the main looper before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Server: " + BackendServer.baseUrl());
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
