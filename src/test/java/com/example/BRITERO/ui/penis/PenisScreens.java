package com.example.BRITERO.ui.penis;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;

import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import app.db.DatabaseHelper;
import app.version.SettingsStore;
import ble.BleDevice;
import support.TestHost;

/** What the chooser and second-family screen tests share: the host, fresh app singletons, a signed-in doctor and patient rows. */
public abstract class PenisScreens {
    public static final String DOCTOR = "9100000001", DEVICE = "D77";

    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    public static SharedPreferences session() {
        return (SharedPreferences) SettingsStore.getInstance(BriteroApp.instance).value;
    }

    /** The session of a signed-in doctor, as the doctor login leaves it. */
    public static void doctor(String mail) {
        session().edit().putString("doctorname", "Dr Who").putString("dmail", mail).putString("dnumber", DOCTOR)
                .putString("ddevicenumber", DEVICE).commit();
    }

    public static DatabaseHelper db() {
        return DatabaseHelper.getInstance2(BriteroApp.instance);
    }

    /** A patient of the doctor in the local database. */
    public static void patient(String mob, String name, String dob, String dib) {
        Registerdata data = new Registerdata();
        data.setDoctornumber(DOCTOR);
        data.setMobile(mob);
        data.setName(name);
        data.setDob(dob);
        data.setDoe("2024-03-01");
        data.setGender("Male");
        data.setUploadStatus("0");
        data.setDiabetestype(dib);
        db().insertPatient(data);
    }

    public static BleDevice device() {
        return new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66"), -40, new byte[0], 0);
    }

    /** The text of the message dialog shown last (GlobalVar's dialogs). */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.loading_text)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
