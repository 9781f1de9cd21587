/*
 * Login screen, which also stores the doctor record returned from the server. The constructor
 * registers a launcher for the registration screen whose result goes to LoginResponseHandler.
 * onCreate binds the two input fields and links the sign-up text to a navigation listener.
 * saveRegisterData copies a server JSON record into a Registerdata and then, in the SQLCipher
 * "registerdoctor" table, updates or inserts a row depending on whether the email typed on this
 * screen is already present.
 */
package com.example.BRITERO;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import app.network.NavigationClickListener;
import app.network.SharedContextHolder;

import app.ui2.LoginResponseHandler;

import app.version.SettingsStore;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;

import base.BaseActivity;

import com.android.volley.RequestQueue;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorLoginActivity extends BaseActivity {
    public static final int initialZero = 0;
    public final String TAG = DoctorLoginActivity.class.getSimpleName();
    public EditText emailEditText, passwordEditText;
    public PowerManager.WakeLock wakeLock;
    public SettingsStore sessionManager;
    public DatabaseHelper databaseHelper;
    public RequestQueue requestQueue;
    public ConnectionDetector connectivityChecker;
    public DoctorLoginActivity activity;
    /**
     * final and assigned in the constructor because an activity-result launcher has to be
     * registered before the activity reaches STARTED.
     */
    public final ActivityResultLauncher<Intent> registrationLauncher;

    public DoctorLoginActivity() {
        // Registers the launcher that opens the registration screen
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        LoginResponseHandler callback = new LoginResponseHandler(this);
        registrationLauncher = registerForActivityResult(contract, callback);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_login);
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:DoctorLoginActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        activity = this;
        sessionManager = SettingsStore.getInstance(BriteroApp.instance);
        requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
        connectivityChecker = new ConnectionDetector(activity);
        databaseHelper = DatabaseHelper.getInstance2(BriteroApp.instance);
        emailEditText = findViewById(R.id.mail_edit);
        // The field named for the password is the view with id devicenumber_edit.
        passwordEditText = findViewById(R.id.devicenumber_edit);
        TextView registerText = findViewById(R.id.signup_text);
        // Code 3 selects the action inside NavigationClickListener for the sign-up text.
        registerText.setOnClickListener(new NavigationClickListener(this, 3));
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

    /**
     * Launching through the registered launcher delivers the registration result to
     * LoginResponseHandler.
     */
    public void navigateRegister(View view) {
        Intent intent = new Intent(activity, DoctorRegistrationAcivity.class);
        registrationLauncher.launch(intent);
    }

    /**
     * Reads the JSON keys in order. If one is missing, the JSONException ends the copying, so
     * later fields, including the sync status "0" set last, are not set.
     */
    public void saveRegisterData(JSONObject mainObject) {
        Registerdata registerdata = new Registerdata();
        try {
            registerdata.setId(mainObject.getString("Id"));
            registerdata.setDoctorname(mainObject.getString("doctornme"));
            registerdata.setDoctorhospitalname(mainObject.getString("ClinicName"));
            registerdata.setDoctorhospitaladdress(mainObject.getString("ClinicAddress"));
            registerdata.setDoctormailid(mainObject.getString("docmailId"));
            registerdata.setDoctornumber(mainObject.getString("docmobileno"));
            registerdata.setDoctorprofession(mainObject.getString("Qualification"));
            registerdata.setDoctordevicenumber(mainObject.getString("DeviceNo"));
            registerdata.setDoctorUnsyncStatus("0");
        } catch (JSONException e) {
        }
        // The existence check matches the trimmed email from the login field, not docmailId from
        // the JSON.
        String mail = emailEditText.getText().toString().trim();
        int count = 0;
        SQLiteDatabase db = databaseHelper.getWritableDatabase(DatabaseHelper.password);
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT doctormailid FROM registerdoctor WHERE doctormailid=?", new String[]{mail});
            // Number of rows with that email; a failed query counts as 0 and leads to the insert
            // path.
            count = c.getCount();
        } catch (Exception e) {
            count = 0;
        } finally {
            if (c != null) {
                c.close();
            }
            // The first handle is closed here in all cases, so the insert path opens a new one.
            db.close();
        }
        // An existing row is updated through updateDoctor; otherwise eight columns are inserted
        // directly, with the sync status from the record.
        if (count > 0) {
            databaseHelper.updateDoctor(registerdata);
        } else {
            db = databaseHelper.getWritableDatabase(DatabaseHelper.password);
            try {
                ContentValues values = new ContentValues();
                values.put("doctorname", registerdata.getDoctorname());
                values.put("doctorhospitalname", registerdata.getDoctorhospitalname());
                values.put("doctorhospitaladdress", registerdata.getDoctorhospitaladdress());
                values.put("doctormailid", registerdata.getDoctormailid());
                values.put("doctornumber", registerdata.getDoctornumber());
                values.put("doctordevicenumber", registerdata.getDoctordevicenumber());
                values.put("doctorprofession", registerdata.getDoctorprofession());
                values.put("doctor_sync_status", registerdata.getDoctorUnsyncStatus());
                // A failed insert is ignored, and the handle is still closed in finally.
                db.insert("registerdoctor", null, values);
            } catch (Exception e) {
            } finally {
                db.close();
            }
        }
    }
}
