package com.example.BRITERO;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.db.DatabaseHelper;
import app.version.SettingsStore;
import ble.BleDevice;
import server.BackendServer;
import support.TestHost;

/** What the patient screen tests share: host, fresh app singletons, a logged-in doctor, stored patients and tests, and reading the screen. */
public abstract class PatientScreens {
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    static final String DEVICE = "EXAMPLEMEDVIBRA01";

    @BeforeClass
    public static void host() throws Exception {
        TestHost.start();
    }

    @Before
    public void freshApp() {
        GlobalVar.progressDialog = null;
    }

    /** The server is reached again at its own address (see serverMoved). */
    @After
    public void serverBack() {
        System.setProperty("britero.baseUrl", BackendServer.baseUrl());
    }

    /** The app's requests go to a path the server does not serve: every request fails. */
    static void serverMoved() {
        System.setProperty("britero.baseUrl", BackendServer.baseUrl().replace("/Patient/Common/", "/Moved/"));
    }

    /** No network at all: also none listed as connected (some screens look through every network). */
    static void offline() {
        TestHost.offline();
        shadowOf((ConnectivityManager) TestHost.context().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    static SharedPreferences session() {
        return (SharedPreferences) SettingsStore.getInstance(BriteroApp.instance).value;
    }

    static DatabaseHelper db() {
        return DatabaseHelper.getInstance2(BriteroApp.instance);
    }

    /** The session a doctor login leaves: mail (the server's key for this test's data), number and device. */
    static void doctor(String mail) {
        session().edit().putString("doctorname", "Dr Rao").putString("dmail", mail).putString("dnumber", "98" + mail.hashCode())
                .putString("ddevicenumber", DEVICE).commit();
    }

    /** The doctor as the doctor screens store it locally (not yet synced), and logged in. */
    static void doctorRow(String mail) {
        doctor(mail);
        ContentValues row = new ContentValues();
        for (String[] c : new String[][]{{"doctorname", "Dr Rao"}, {"doctornumber", dnumber()}, {"doctormailid", mail}, {"doctordevicenumber", DEVICE},
                {"doctor_sync_status", "0"}}) {
            row.put(c[0], c[1]);
        }
        db().getWritableDatabase(DatabaseHelper.password).insert("registerdoctor", null, row);
    }

    static String dnumber() {
        return session().getString("dnumber", "");
    }

    /** The scanned sensor every patient screen carries as "key_data". */
    static BleDevice sensor() {
        return new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -40, new byte[0], 0L);
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(TestHost.context(), screen).putExtra("key_data", sensor());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Registerdata patient(String mobile, String name, String dob) {
        Registerdata p = new Registerdata();
        p.setDoctornumber(dnumber());
        p.setMobile(mobile);
        p.setName(name);
        p.setDob(dob);
        p.setGender("Female");
        p.setUlcerHistory("No");
        p.setUnderMedication("Yes");
        p.setMedicationMessaage("Metformin");
        p.setPatientUnsyncStatus("0");
        return p;
    }

    /** One stored test row of the current doctor's patient. */
    static void position(String mobile, String name, String date, String leg, String type, String from) {
        Position p = new Position();
        p.setUserId("1");
        p.setDoctorNumber(dnumber());
        p.setMobile(mobile);
        p.setName(name);
        p.setTestDate(date);
        p.setLegType(leg);
        p.setTestType(type);
        p.setPosFromType(from);
        p.setVPT("12");
        p.setPosition1("12");
        p.setPosition2("14");
        p.setPosition3("9");
        p.setPosition4("11");
        p.setPosition5("10");
        p.setPosition6("8");
        db().addPosition(p);
    }

    /** A patient with a vibration test on each date, synced to the server earlier under this doctor mail. */
    static void synced(String mail, String mobile, String name, String... dates) {
        StringBuilder users = new StringBuilder();
        for (String date : dates) {
            users.append(users.length() == 0 ? "" : ",").append("{\"FullName\":\"").append(name).append("\",\"MobileNumber\":\"").append(mobile)
                    .append("\",\"DateOfBirth\":\"1970-02-03T00:00:00\",\"TestDate\":\"").append(date).append("\",\"Position\":[{\"LegType\":\"Left\",\"TestDate\":\"")
                    .append(date).append("\",\"VPT\":\"12\",\"PosFromType\":\"Foot-Vibration\"}]}");
        }
        BackendServer.send("POST", "v6/SyncUserHistory", "{\"Users\":[" + users + "]}", mail, DEVICE);
    }

    /** Days 1..n of a month ("2023-01"). */
    static String[] days(String month, int n) {
        String[] days = new String[n];
        for (int i = 0; i < n; i++) {
            days[i] = month + (i < 9 ? "-0" : "-") + (i + 1);
        }
        return days;
    }

    /** The message of the app's dialog showing last (GlobalVar's and the sync screen's), or null. */
    static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.loading_text);
        return text == null ? null : text.getText().toString();
    }

    /** Lays the list out (binding its rows as a screen would). */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Taps a date field and sets this date (month 1-12) in the picker it opens. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The view showing this text (e.g. a button wired in the layout). */
    static View labelled(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
