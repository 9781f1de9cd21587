/*
 * Checks the state a plain first start leaves behind. The app object is BriteroApp, the database
 * is keyed with the hash of the system-property key alone, and oldKey is "false". The package's
 * launch intent opens the doctor login with its mail and device-number fields.
 */
package com.example.BRITERO.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.BRITERO.DoctorLoginActivity;
import com.example.BRITERO.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.DatabaseHelper;
import crypto.CryptoUtils;
import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TestHost {
    @Test
    public void firstStartKeysTheDatabaseAndShowsTheLogin() {
        assertTrue(TestHost.context() instanceof BriteroApp);
        assertEquals(CryptoUtils.hash(System.getProperty("britero.dbKey")), DatabaseHelper.password);
        assertEquals("false", session().getString("oldKey", ""));

        Intent launch = TestHost.context().getPackageManager().getLaunchIntentForPackage(TestHost.context().getPackageName());
        assertEquals(DoctorLoginActivity.class.getName(), launch.getComponent().getClassName());
        // Building the login from the launch intent itself shows that the launcher entry resolves
        // to a screen that inflates.
        DoctorLoginActivity login = Robolectric.buildActivity(DoctorLoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.mail_edit) instanceof EditText);
        assertTrue(login.findViewById(R.id.devicenumber_edit) instanceof EditText);
    }
}
