/*
 * Uploads records stored on the device to the server in a fixed chain: the doctor's own record,
 * then patients, then sensor position readings. Each step first redraws the three status labels,
 * stops with a dialog when offline, and, if its section has pending rows, posts a request or
 * starts a SyncTask and returns. Only a section with nothing pending advances the chain directly,
 * so any later step after a posted request runs through the handler objects that were given this
 * activity. The last step ends with a success dialog. The status labels, database helper, settings
 * and request queue are shared by every step.
 */
package com.example.BRITERO;

import androidx.core.content.ContextCompat;

import common.MessageFormatter;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import app.sync.SyncTask;

import app.britero.tasks.ResponseTask;

import app.network.SharedContextHolder;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;

import app.version.SettingsStore;

import java.util.ArrayList;
import java.util.Iterator;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.OfflineReportClickListener;
import app.ui2.OfflineReportResponseHandler;

import app.network.JsonBodyRequest;

/**
 * Fields are public, and the activity itself is passed to every click listener, response handler,
 * ResponseTask and SyncTask it creates.
 */
public class OfflineTestReportActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public final String logTag = OfflineTestReportActivity.class.getSimpleName();
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so the CPU stays awake
     * only while the screen is in the foreground.
     */
    public PowerManager.WakeLock wakeLock;
    public OfflineTestReportActivity activity;
    public DatabaseHelper dbHelper;
    public ConnectionDetector connectionChecker;
    public RequestQueue requestQueue;
    public TextView doctorSyncButton;
    public TextView closeButton;
    public ArrayList doctorRecords;
    public ArrayList thermaSenseRecords;
    public ArrayList monofilamentRecords;
    public ArrayList uploadedTests;
    public SettingsStore preferenceUtils;
    public TextView sensorStatusText;
    public TextView patientStatusText;
    public TextView doctorStatusText;
    public ArrayList vibrationRecords;
    /**
     * Set in onCreate from the stored settings; true only when the stored text equals "true",
     * ignoring case.
     */
    public boolean isThermaSense;
    public boolean isMonofilament;
    /**
     * Holds only the most recently shown dialog, because each showDialog call replaces it, so
     * onDestroy can dismiss it with the activity.
     */
    public Dialog alertDialog;

    public OfflineTestReportActivity() {
        this.isThermaSense = false;
        this.isMonofilament = false;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_offline_test_report);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:OfflineTestReportActivity");
        // These window flags keep the screen on and let the activity show over the lock screen
        // while the sync runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.dbHelper = DatabaseHelper.getInstance2(BriteroApp.instance);
        this.requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
        this.activity = OfflineTestReportActivity.this;
        this.connectionChecker = new ConnectionDetector(OfflineTestReportActivity.this);
        this.doctorSyncButton = findViewById(R.id.tv_sync);
        this.closeButton = findViewById(R.id.tv_close);
        this.sensorStatusText = findViewById(R.id.sensor_status);
        this.patientStatusText = findViewById(R.id.patient_status);
        this.doctorStatusText = findViewById(R.id.doctor_status);
        this.doctorRecords = new ArrayList();
        this.thermaSenseRecords = new ArrayList();
        this.monofilamentRecords = new ArrayList();
        this.uploadedTests = new ArrayList();
        this.preferenceUtils = SettingsStore.getInstance(BriteroApp.instance);
        // Any other stored value, such as "yes" or an empty string, leaves the flag false.
        if (this.preferenceUtils.getIsThermaSense().equalsIgnoreCase("true")) {
            this.isThermaSense = true;
        } else {
            this.isThermaSense = false;
        }
        // Reads the raw preferences directly with a default of "false", so a missing key also
        // yields false.
        if (((SharedPreferences) this.preferenceUtils.value).getString("is_monofilament", "false").equalsIgnoreCase("true")) {
            this.isMonofilament = true;
        } else {
            this.isMonofilament = false;
        }
        this.vibrationRecords = new ArrayList();
        // Both buttons use the same listener class and are told apart only by the integer passed
        // with the activity.
        this.closeButton.setOnClickListener(new OfflineReportClickListener(OfflineTestReportActivity.this, 0));
        this.doctorSyncButton.setOnClickListener(new OfflineReportClickListener(OfflineTestReportActivity.this, 1));
        // Shows the current counts at once, then starts the upload chain as soon as the screen is
        // created, with no user action needed.
        refreshStatusCounts();
        uploadDoctor();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
    }

    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.wakeLock.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.wakeLock.acquire();
    }

    /**
     * First step of the chain; it sends at most one doctor record per call and passes control to
     * uploadPatients only when none are pending.
     */
    public final void uploadDoctor() {
        refreshStatusCounts();
        if (this.connectionChecker.isConnected()) {
            // Pending rows are counted for the doctor number in settings; zero means the doctor
            // section is already synced.
            int countUnsyncedDoctors = this.dbHelper.countUnsyncedDoctors(this.preferenceUtils.getDnumber());
            if (countUnsyncedDoctors != 0) {
                this.doctorStatusText.setText(getString(R.string.uploading));
                this.doctorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.sync_pending));
                // Load the first unsynced doctor record for this doctor number
                String doctorNumber = this.preferenceUtils.getDnumber();
                // The encrypted database is opened with the helper's password and closed in the
                // finally block, whether or not the query succeeds.
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase(DatabaseHelper.password);
                Cursor cursor = null;
                Registerdata registerdata = null;
                try {
                    // A status of "0" marks a row not yet uploaded, the same rule the count above
                    // uses; only the first matching row is read.
                    cursor = writableDatabase.rawQuery("SELECT * FROM registerdoctor WHERE doctornumber = ? AND doctor_sync_status = ?", new String[]{doctorNumber, "0"});
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        registerdata = new Registerdata();
                        registerdata.setDoctorname(cursor.getString(cursor.getColumnIndex("doctorname")));
                        registerdata.setDoctorhospitalname(cursor.getString(cursor.getColumnIndex("doctorhospitalname")));
                        registerdata.setDoctorhospitaladdress(cursor.getString(cursor.getColumnIndex("doctorhospitaladdress")));
                        registerdata.setDoctornumber(cursor.getString(cursor.getColumnIndex("doctornumber")));
                        registerdata.setDoctordevicenumber(cursor.getString(cursor.getColumnIndex("doctordevicenumber")));
                        registerdata.setDoctorprofession(cursor.getString(cursor.getColumnIndex("doctorprofession")));
                        registerdata.setDoctormailid(cursor.getString(cursor.getColumnIndex("doctormailid")));
                        registerdata.setDoctorUnsyncStatus(cursor.getString(cursor.getColumnIndex("doctor_sync_status")));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    writableDatabase.close();
                }
                // The progress dialog is shown before the request is queued; this method never
                // dismisses it.
                GlobalVar.showProgressDialogWithMessage(this.activity, "Please Wait.....");
                JSONObject body = new JSONObject();
                try {
                    // These keys are the field names the server reads, so their spelling must be
                    // kept exactly, including "doctornme".
                    body.put("doctornme", registerdata.getDoctorname());
                    body.put("docmobileno", registerdata.getDoctornumber());
                    body.put("ClinicName", registerdata.getDoctorhospitalname());
                    body.put("ClinicAddress", registerdata.getDoctorhospitaladdress());
                    body.put("Qualification", registerdata.getDoctorprofession());
                } catch (Exception ignored) {
                }
                String baseUrl = GlobalVar.getBaseUrl();
                String url = baseUrl + "v9/update-doctor";
                GlobalVar.logError(logTag, "url", url);
                GlobalVar.logError(logTag, "obj", body.toString());
                // The saved mail and device number go to JsonBodyRequest along with the body;
                // handler code 3 takes the reply and code 4 the error.
                JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(this.preferenceUtils.getDmail(), this.preferenceUtils.getDdevicenumber(), Request.Method.POST, url, body, new OfflineReportResponseHandler(OfflineTestReportActivity.this, 3), new OfflineReportResponseHandler(OfflineTestReportActivity.this, 4));
                this.requestQueue.add(jsonBodyRequest);
                // Returning here means uploadPatients is not called directly while a doctor
                // request is in flight.
                return;
            }
            // Nothing pending, so the label is marked synced and the chain moves straight on to
            // patients.
            this.doctorStatusText.setText(getString(R.string.synced));
            this.doctorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.highlight_text));
            uploadPatients();
            return;
        }
        // Offline at any step shows this dialog and stops the chain; nothing is queued.
        showDialog("Please turn On internet connection ");
    }

    /**
     * Second step of the chain; it uploads patients in batches of up to ten and moves on to sensor
     * readings only when none are pending.
     */
    public final void uploadPatients() {
        refreshStatusCounts();
        if (this.connectionChecker.isConnected()) {
            int countUnsyncedPatients = this.dbHelper.countUnsyncedPatients(this.preferenceUtils.getDnumber());
            if (countUnsyncedPatients != 0) {
                // The label shows the pending total for all patients, not just this batch, so it
                // can be larger than ten.
                patientStatusText.setText(MessageFormatter.newBuilder("", countUnsyncedPatients, " ").append(getString(R.string.uploading)).toString());
                patientStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.sync_pending));
                String doctorNumber = this.preferenceUtils.getDnumber();
                ArrayList batch = new ArrayList();
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase(DatabaseHelper.password);
                Cursor cursor = null;
                try {
                    // LIMIT 10 caps each request; for example, 23 pending rows take at least three
                    // requests of 10, 10 and 3. Rows with id 0 or below are never picked.
                    cursor = writableDatabase.rawQuery("SELECT * FROM registerpatient WHERE doctornumber = ? AND patient_sync_status = ? AND id > 0 LIMIT 10", new String[]{doctorNumber, "0"});
                    if (cursor.moveToFirst()) {
                        do {
                            Registerdata registerdata = new Registerdata();
                            registerdata.setId(cursor.getString(cursor.getColumnIndex("id")));
                            registerdata.setName(cursor.getString(cursor.getColumnIndex("name")));
                            registerdata.setMobile(cursor.getString(cursor.getColumnIndex("mob")));
                            registerdata.setDob(cursor.getString(cursor.getColumnIndex("dob")));
                            registerdata.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                            registerdata.setCity(cursor.getString(cursor.getColumnIndex("city")));
                            registerdata.setOcupation(cursor.getString(cursor.getColumnIndex("ocupation")));
                            registerdata.setWeight(cursor.getString(cursor.getColumnIndex("weight")));
                            registerdata.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                            registerdata.setBmi(cursor.getString(cursor.getColumnIndex("bmi")));
                            registerdata.setUploadStatus(cursor.getString(cursor.getColumnIndex("uploadstatus")));
                            registerdata.setUlcerHistory(cursor.getString(cursor.getColumnIndex("ulcerhistory")));
                            registerdata.setDiabetestype(cursor.getString(cursor.getColumnIndex("diabetestype")));
                            registerdata.setDoe(cursor.getString(cursor.getColumnIndex("doe")));
                            registerdata.setUnderMedication(cursor.getString(cursor.getColumnIndex("under_medication")));
                            registerdata.setMedicationMessaage(cursor.getString(cursor.getColumnIndex("medication_message")));
                            registerdata.setPatientUnsyncStatus(cursor.getString(cursor.getColumnIndex("patient_sync_status")));
                            // Each row is copied into its own Registerdata, so the batch list
                            // keeps the rows after the cursor is closed.
                            batch.add(registerdata);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    writableDatabase.close();
                }
                GlobalVar.showProgressDialogWithMessage(this.activity, "Please Wait.....");
                JSONObject body = new JSONObject();
                // All batch members go into one "users" array, sent as a single request.
                JSONArray users = new JSONArray();
                try {
                    Iterator iterator = batch.iterator();
                    while (iterator.hasNext()) {
                        Registerdata patient = (Registerdata) iterator.next();
                        JSONObject user = new JSONObject();
                        user.put("FullName", patient.getName());
                        user.put("MobileNumber", patient.getMobile());
                        user.put("DateOfBirth", patient.getDob());
                        user.put("City", patient.getCity());
                        user.put("HistoryStatus", patient.getUploadStatus());
                        user.put("gender", patient.getGender());
                        user.put("ocupation", patient.getOcupation());
                        user.put("doe", patient.getDoe());
                        user.put("weight", patient.getWeight());
                        user.put("height", patient.getHeight());
                        user.put("bmi", patient.getBmi());
                        user.put("diabetistype", patient.getDiabetestype());
                        user.put("ulcerhistory", patient.getUlcerHistory());
                        user.put("underMedication", patient.getUnderMedication());
                        user.put("medicationMessage", patient.getMedicationMessaage());
                        users.put(user);
                        // Logs the doctor number beside each patient's mobile number for each
                        // record sent.
                        GlobalVar.logError(logTag, logTag, "preferenceUtils.getDoctorNumber() = " + this.preferenceUtils.getDnumber() + " registerdata.getMobile() = " + patient.getMobile());
                    }
                    body.put("users", users);
                } catch (Exception ignored) {
                }
                String baseUrl = GlobalVar.getBaseUrl();
                String url = baseUrl + "v9/update-patient";
                GlobalVar.logError(logTag, "url", url);
                GlobalVar.logError(logTag, "obj", body.toString());
                // ResponseTask with code 7 receives the same batch list that was sent, and the
                // error goes to handler code 0.
                JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(this.preferenceUtils.getDmail(), this.preferenceUtils.getDdevicenumber(), Request.Method.POST, url, body, new ResponseTask(OfflineTestReportActivity.this, 7, batch), new OfflineReportResponseHandler(OfflineTestReportActivity.this, 0));
                this.requestQueue.add(jsonBodyRequest);
                return;
            }
            patientStatusText.setText(getString(R.string.synced));
            patientStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.highlight_text));
            // No pending patients, so the chain advances to sensor readings.
            uploadSensorReadings();
            return;
        }
        showDialog("Please turn On internet connection ");
    }

    /**
     * Last step of the chain; pending position rows are handed to a SyncTask instead of being
     * posted from here.
     */
    public final void uploadSensorReadings() {
        refreshStatusCounts();
        if (this.connectionChecker.isConnected()) {
            int countUnsyncedPositions = this.dbHelper.countUnsyncedPositions(this.preferenceUtils.getDnumber());
            if (countUnsyncedPositions != 0) {
                // The label shows the number of pending position rows while the task runs.
                this.sensorStatusText.setText(MessageFormatter.newBuilder("", countUnsyncedPositions, " ").append(getString(R.string.uploading)).toString());
                this.sensorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.sync_pending));
                // SyncTask is given code 2 and the activity, and this method returns without
                // showing any dialog.
                new SyncTask(OfflineTestReportActivity.this, 2).execute(new Void[0]);
                return;
            }
            // Reaching this branch means doctors, patients and positions all had nothing pending,
            // so the success dialog closes the chain.
            this.sensorStatusText.setText("" + getString(R.string.synced));
            this.sensorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.highlight_text));
            showDialog("Data Synchronized Successfully");
            return;
        }
        showDialog("Please turn On internet connection ");
    }

    /**
     * Builds a fresh dialog on each call and stores it in alertDialog for onDestroy; tapping
     * outside or pressing back closes it.
     */
    public final void showDialog(String msg) {
        this.alertDialog = new Dialog(this.activity, R.style.DialogTheme);
        this.alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.alertDialog.setCancelable(true);
        this.alertDialog.setCanceledOnTouchOutside(true);
        this.alertDialog.setContentView(R.layout.dialog_sync_message);
        Window window = this.alertDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Gravity at the bottom and a full-width layout make the dialog show as a strip along the
        // foot of the screen.
        layoutParams.gravity = Gravity.BOTTOM;
        // The window background is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(layoutParams);
        ((ImageView) this.alertDialog.findViewById(R.id.image)).setOnClickListener(new OfflineReportClickListener(OfflineTestReportActivity.this, 2));
        ((TextView) this.alertDialog.findViewById(R.id.loading_text)).setText(msg);
        this.alertDialog.show();
    }

    /**
     * Runs three count queries on every call, and each upload step calls it first, so the labels
     * always show fresh database counts.
     */
    public final void refreshStatusCounts() {
        int countUnsyncedDoctors = this.dbHelper.countUnsyncedDoctors(this.preferenceUtils.getDnumber());
        int countUnsyncedPatients = this.dbHelper.countUnsyncedPatients(this.preferenceUtils.getDnumber());
        int countUnsyncedPositions = this.dbHelper.countUnsyncedPositions(this.preferenceUtils.getDnumber());
        // The doctor label shows only synced or unsynced, with no count.
        if (countUnsyncedDoctors == 0) {
            this.doctorStatusText.setText(this.activity.getString(R.string.synced));
            this.doctorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.highlight_text));
        } else {
            this.doctorStatusText.setText(this.activity.getString(R.string.unsynced));
            this.doctorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.sync_pending));
        }
        if (countUnsyncedPatients == 0) {
            this.patientStatusText.setText(this.activity.getString(R.string.synced));
            this.patientStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.highlight_text));
        } else {
            // Patient and sensor labels put the pending count before the word, for example a count
            // of 4 followed by the unsynced text.
            this.patientStatusText.setText(MessageFormatter.newBuilder("", countUnsyncedPatients, " ").append(getString(R.string.unsynced)).toString());
            this.patientStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.sync_pending));
        }
        if (countUnsyncedPositions == 0) {
            this.sensorStatusText.setText(this.activity.getString(R.string.synced));
            this.sensorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.highlight_text));
            // Returning early skips the unsynced branch below, which runs only when position rows
            // are pending.
            return;
        }
        this.sensorStatusText.setText(MessageFormatter.newBuilder("", countUnsyncedPositions, " ").append(getString(R.string.unsynced)).toString());
        this.sensorStatusText.setTextColor(ContextCompat.getColor(OfflineTestReportActivity.this, R.color.sync_pending));
    }
}
