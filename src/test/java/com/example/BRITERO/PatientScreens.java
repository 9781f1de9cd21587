package com.example.BRITERO;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.pojo.Registerdata;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import ble.BleDevice;
import server.BackendServer;
import support.TestHost;

/** What the patient screen tests share: a logged-in doctor, stored patients and tests, and reading the screen. */
public abstract class PatientScreens extends TestHost {
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    static final String DEVICE = "EXAMPLEMEDVIBRA01";

    /** The session a doctor login leaves: mail (the server's key for this test's data), number and device. */
    static void doctor(String mail) {
        loggedIn(mail, "98" + mail.hashCode(), DEVICE);
    }

    /** The doctor as the doctor screens store it locally (not yet synced), and logged in. */
    static void doctorRow(String mail) {
        doctor(mail);
        insertDoctor(mail, dnumber(), DEVICE, "0");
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
}
