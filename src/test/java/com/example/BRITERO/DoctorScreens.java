package com.example.BRITERO;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import app.db.DatabaseHelper;
import server.BackendServer;
import support.TestHost;

/** What the doctor and info screen tests share: the doctor's local row, the server's doctors, and the doctor form. */
public abstract class DoctorScreens extends TestHost {
    /** The local doctor row with this mail: {name, number, sync status}, or null. */
    static String[] doctorRow(String mail) {
        net.sqlcipher.database.SQLiteDatabase db = db().getWritableDatabase(DatabaseHelper.password);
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

    /** Picks a profession through the picker of the registration or profile screen; returns the picker. */
    static Dialog pick(Activity screen, String current, String profession) {
        tap(screen, current);
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.getWindow().getDecorView(), profession);
        return picker;
    }

    /** Fills the whole registration form as a doctor does, terms accepted. */
    static void fill(DoctorRegistrationAcivity form, String mail, String mobile, String device) {
        type(form, R.id.name_edit, "Dr " + mail);
        type(form, R.id.hospitalname_edit, "Clinic");
        type(form, R.id.hospitaladdress_edit, "Road 1");
        type(form, R.id.email_edit, mail);
        type(form, R.id.number_edit, mobile);
        type(form, R.id.devicenumber_edit, device);
        pick(form, "Select Profession", "Podiatrist");
        ((TextView) form.findViewById(R.id.terms_checkbox)).performClick();
    }

    /**
     * Fills the doctor form (registration or profile, empty at first) field by field, a short mobile number and serial
     * first, tapping the button after each step: each step shows the message of the next check.
     */
    static void checksTheFormInOrder(Activity form, String button, String mail, String mobile, String device) {
        Object[][] steps = {
                {0, null, "Enter your Name"},
                {R.id.name_edit, "Dr Order", "Enter Hospital Name"},
                {R.id.hospitalname_edit, "Clinic", "Enter Hospital/Clinic Address"},
                {R.id.hospitaladdress_edit, "Road 1", "Enter Email Id"},
                {R.id.email_edit, mail, "Enter mobile number"},
                {R.id.number_edit, mobile.substring(0, 9), "Enter Correct mobile number"},
                {R.id.number_edit, mobile, "Enter 12 Digit Serial Number"},
                {R.id.devicenumber_edit, device.substring(0, 11), "Enter Correct 12 Digit Serial Number"},
                {R.id.devicenumber_edit, device, "Select Profession"},
        };
        for (Object[] step : steps) {
            if (step[1] != null) {
                type(form, (Integer) step[0], (String) step[1]);
            }
            tap(form, button);
            assertEquals(step[2], shownMessage());
        }
    }
}
