package com.example.BRITERO.ui.penis;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.example.BRITERO.pojo.Registerdata;

import ble.BleDevice;
import support.TestHost;

/** What the chooser and second-family screen tests share: a signed-in doctor and patient rows. */
public abstract class PenisScreens extends TestHost {
    public static final String DOCTOR = "9100000001", DEVICE = "D77";

    /** The session of a signed-in doctor, as the doctor login leaves it. */
    public static void doctor(String mail) {
        loggedIn(mail, DOCTOR, DEVICE);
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

    public static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
