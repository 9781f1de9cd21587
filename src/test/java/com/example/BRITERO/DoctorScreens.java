package com.example.BRITERO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.BRITERO.application.BriteroApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowDialog;

import app.db.DatabaseHelper;
import app.version.SettingsStore;
import server.BackendServer;
import support.TestHost;

/** What the doctor and info screen tests share: the host, fresh app singletons per test, and how a user reads and taps. */
public abstract class DoctorScreens {
    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    /** The server announces the installed release again. */
    @After
    public void afterEach() {
        BackendServer.publishAppVersion(1, false, "");
    }

    static SharedPreferences session() {
        return (SharedPreferences) SettingsStore.getInstance(BriteroApp.instance).value;
    }

    /** Fills the session as a login does. */
    static void loggedIn(String mail, String mobile, String device) {
        session().edit().putString("id", "7").putString("doctorname", "Dr " + mail).putString("dhospitalname", "Clinic")
                .putString("dhospitaladdress", "Road 1").putString("dmail", mail).putString("dnumber", mobile)
                .putString("dprofession", "Podiatrist").putString("ddevicenumber", device).putString("oldKey", "true").commit();
    }

    static void insertDoctor(String mail, String mobile, String device, String syncStatus) {
        ContentValues row = new ContentValues();
        row.put("doctorname", "Dr " + mail);
        row.put("doctorhospitalname", "Clinic");
        row.put("doctorhospitaladdress", "Road 1");
        row.put("doctormailid", mail);
        row.put("doctornumber", mobile);
        row.put("doctordevicenumber", device);
        row.put("doctorprofession", "Podiatrist");
        row.put("doctor_sync_status", syncStatus);
        net.sqlcipher.database.SQLiteDatabase db = DatabaseHelper.getInstance2(BriteroApp.instance).getWritableDatabase(DatabaseHelper.password);
        db.insert("registerdoctor", null, row);
        db.close();
    }

    /** The local doctor row with this mail: {name, number, sync status}, or null. */
    static String[] doctorRow(String mail) {
        net.sqlcipher.database.SQLiteDatabase db = DatabaseHelper.getInstance2(BriteroApp.instance).getWritableDatabase(DatabaseHelper.password);
        try (android.database.Cursor c = db.rawQuery("SELECT doctorname, doctornumber, doctor_sync_status FROM registerdoctor WHERE doctormailid=?", new String[]{mail})) {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1), c.getString(2)} : null;
        } finally {
            db.close();
        }
    }

    /** Registers a doctor on the stand-in server, as an earlier install would have. */
    static void registeredOnServer(String mail, String mobile, String device) {
        BackendServer.send("POST", "v6/Postuser", "{\"doctornme\":\"Dr " + mail + "\",\"ClinicName\":\"Clinic\",\"ClinicAddress\":\"Road 1\","
                + "\"docmobileno\":\"" + mobile + "\",\"docmailId\":\"" + mail + "\",\"Qualification\":\"Podiatrist\",\"DeviceNo\":\"" + device + "\"}", "", "");
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the clickable view showing this label. */
    static void tap(Activity activity, String label) {
        tap(activity.getWindow().getDecorView(), label);
    }

    /** Taps the clickable view showing this label inside root (e.g. a dialog's decor view). */
    static void tap(View root, String label) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View view = find(root, label, true);
        if (view == null) {
            throw new AssertionError("no view labelled " + label);
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether the screen shows this text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text, false) != null;
    }

    private static View find(View view, String label, boolean clickable) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && (view.hasOnClickListeners() || !clickable)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the app's message dialog (GlobalVar) last shown, or null when none is showing. */
    static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView text = dialog.findViewById(R.id.loading_text);
        return text == null ? null : text.getText().toString();
    }
}
