/*
 * Drives the patient-login screen for the doctor whose name and credentials are in the
 * SettingsStore preferences. onCreate pre-fills a default birth year and age, and decides which
 * helper views to show from the stored session and from connectivity. loginPatient sends some
 * identifiers to the local database and all others to the server. A found or server-confirmed
 * patient is copied into the shared preferences, and buildRegisterData reads those values back
 * before the local table is written. The BleDevice received under "key_data" is passed on to
 * HomeActivity or PatientRegistrationAcivity, and a partial wake lock is held only while the
 * activity is resumed.
 */
package com.example.BRITERO;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import app.network.JsonBodyRequest;
import app.network.SharedContextHolder;

import app.util.DateUtils;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;

import app.version.SettingsStore;

import app.ui2.PatientLoginClickListener;
import app.ui2.PatientLoginResponseHandler;

import common.MessageFormatter;
import helpers.StringHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import ble.BleDevice;

import ui.listeners.DateAndSearchClickListener;
import ui.listeners.ValueChangeListener;
import ui.listeners.DatePickerConfirmListener;
import ui.listeners.DialogDismissListener;

import java.util.Calendar;

import org.json.JSONObject;

public class PatientLoginActivity extends BaseActivity {

    /**
     * Preferences-backed session; its value field is cast to SharedPreferences wherever raw keys
     * are read or written, and the same store carries both doctor and current-patient fields.
     */
    public SettingsStore sessionManager;
    public PatientLoginActivity activity;
    /**
     * Parcelable taken from the launching intent's "key_data" extra; without it the activity
     * finishes, and every onward screen receives the same object.
     */
    public BleDevice patientData;
    public TextView dobLinkView;
    public TextView loginPromptView;
    public EditText numberEditText;
    public EditText ageEditText;
    public EditText birthYearEditText;
    /**
     * Birth date handed to the registration screen as a "yyyy-01-01" string; onCreate sets it from
     * the default age.
     */
    public String dateOfBirth;
    public ImageView increaseButton;
    public ImageView decreaseButton;
    public MaterialRippleLayout rippleButton;
    public TextView welcomeText;
    public TextView syncStatusView;
    public DatabaseHelper registerDb;
    public RequestQueue requestQueue;
    public ConnectionDetector availabilityChecker;
    public TextView dobView;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so each release follows a
     * matching acquire.
     */
    public PowerManager.WakeLock wakeLock;
    public final String logTag = getClass().getSimpleName();

    public static final int INITIAL_VALUE = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_patient_login);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "BRITERO:PatientLoginActivity");

        // These flags keep the display on and show the screen over the keyguard while this window
        // is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        activity = this;
        sessionManager = SettingsStore.getInstance(BriteroApp.instance);
        requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
        availabilityChecker = new ConnectionDetector(activity);
        registerDb = DatabaseHelper.getInstance2(BriteroApp.instance);

        dobLinkView = findViewById(R.id.tv_link);
        loginPromptView = findViewById(R.id.tv_patient_login);
        numberEditText = findViewById(R.id.et_number);
        ageEditText = findViewById(R.id.et_age);
        birthYearEditText = findViewById(R.id.et_year);
        rippleButton = findViewById(R.id.getstarted);
        welcomeText = findViewById(R.id.welcome_name);
        syncStatusView = findViewById(R.id.tv_check_server_sync);
        dobView = findViewById(R.id.tv_dob);
        increaseButton = findViewById(R.id.age_inc);
        decreaseButton = findViewById(R.id.age_dec);
        increaseButton.setOnClickListener(new PatientLoginClickListener(this,0));
        decreaseButton.setOnClickListener(new PatientLoginClickListener(this,1));
        // An empty string is used when no doctor name is stored, so the greeting still renders.
        String doctorName = ((SharedPreferences) sessionManager.value).getString("doctorname", "");
        welcomeText.setText("Hi\t" + doctorName + ",\nWelcome back");

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The default age comes from GlobalVar.defaultAge. With an offset of 40, the year
        // field shows the current year minus 40 and the age field shows 40.
        int birthYear = year - GlobalVar.defaultAge;
        birthYearEditText.setText("" + birthYear);
        ageEditText.setText("" + (year - birthYear));
        // Only the year is known from the age, so month and day default to January 1st.
        dateOfBirth = birthYear + "-01-01";

        String cno = sessionManager.getCno();
        String dob = sessionManager.getDob();
        // The sync view is hidden if there is no stored mobile, no stored dob, or no local record
        // for that mobile, dob and doctor number; only a complete, locally matched session leaves
        // it as the layout sets it.
        if (cno == null || cno.isEmpty()) {
            syncStatusView.setVisibility(View.GONE);
        } else if (dob != null && !dob.isEmpty()) {
            Registerdata registerdata = registerDb.getRegisterPatient(cno, dob, sessionManager.getDnumber());
            if (registerdata == null) {
                syncStatusView.setVisibility(View.GONE);
            }
        } else {
            syncStatusView.setVisibility(View.GONE);
        }

        // Each clickable view gets its own listener instance with a distinct integer code, 0
        // through 7 across the PatientLoginClickListener instances.
        dobView.setOnClickListener(new DateAndSearchClickListener(5,this));
        birthYearEditText.setOnClickListener(new PatientLoginClickListener(this,2));
        ageEditText.setOnClickListener(new PatientLoginClickListener(this,3));
        dobLinkView.setOnClickListener(new PatientLoginClickListener(this,4));
        syncStatusView.setOnClickListener(new PatientLoginClickListener(this,5));



        // Connectivity is checked once here, so the prompt does not reappear if the network comes
        // back while the screen is open.
        if (availabilityChecker.isConnected()) {
            loginPromptView.setVisibility(View.VISIBLE);
        } else {
            loginPromptView.setVisibility(View.GONE);
        }
        loginPromptView.setOnClickListener(new PatientLoginClickListener(this,6));
        rippleButton.setOnClickListener(new PatientLoginClickListener(this,7));

        patientData = getIntent().getParcelableExtra("key_data");
        // finish() does not stop onCreate from completing; all views and listeners above are
        // already set up.
        if (patientData == null) {
            finish();
        }

    }

    /**
     * Clearing the whole preferences file wipes both the doctor session and any cached patient
     * fields before the doctor login screen opens.
     */
    public void onLogoutDoctor(View view) {
        SharedPreferences.Editor editor = ((SharedPreferences) sessionManager.value).edit();
        editor.clear();
        editor.apply();
        editor.commit();
        startActivity(new Intent(activity, DoctorLoginActivity.class));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A release without a prior acquire would throw, which the resume/pause pairing prevents.
        this.wakeLock.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.wakeLock.acquire();
    }

    /**
     * Builds the row for the local table entirely from the session, so callers must store the
     * patient fields first. Missing keys default to null, except upload status ("0") and ulcer
     * history ("Yes"), and medication is always "No" with an empty message.
     */
    public final Registerdata buildRegisterData() {
        SharedPreferences prefs = (SharedPreferences) sessionManager.value;
        Registerdata registerdata = new Registerdata();
        registerdata.setDoctornumber(sessionManager.getDnumber());
        registerdata.setName(sessionManager.getUname());
        registerdata.setMobile(sessionManager.getCno());
        registerdata.setDoe(prefs.getString("doe",null));
        registerdata.setDob(sessionManager.getDob());
        registerdata.setGender(prefs.getString("gender",null));
        registerdata.setCity(prefs.getString("city",null));
        registerdata.setOcupation(prefs.getString("occu",null));
        registerdata.setWeight(prefs.getString("weight",null));
        registerdata.setHeight(prefs.getString("height",null));
        registerdata.setBmi(prefs.getString("bmi",null));
        registerdata.setUploadStatus(prefs.getString("uploadstatus","0"));
        registerdata.setUlcerHistory(prefs.getString("ulcerhistory","Yes"));
        registerdata.setDiabetestype(sessionManager.getDib());
        registerdata.setUnderMedication("No");
        registerdata.setMedicationMessaage("");
        return registerdata;
    }

    public final void loginPatient(String patientNumber, String dob) {
        // Device-tagged identifiers are resolved locally; anything else is looked up on the server
        if (patientNumber.contains("VIBRA") && patientNumber.contains("EXAMPLEMED")) {
            // Lookup key is the identifier, the dob argument and the doctor number, matching the
            // key saveRegistrationAndOpenHome uses.
            Registerdata existingPatient = registerDb.getRegisterPatient(patientNumber, dob, sessionManager.getDnumber());
            if (existingPatient != null) {
                // Every field of the found record replaces the session's patient fields, so no
                // value from a previous patient survives.
                MessageFormatter.putString((SharedPreferences) sessionManager.value, "patient_id", existingPatient.getId());
                sessionManager.setUname(existingPatient.getName());
                sessionManager.setCno(existingPatient.getMobile());
                sessionManager.setDoe(existingPatient.getDoe());
                sessionManager.setDob(existingPatient.getDob());
                sessionManager.setGender(existingPatient.getGender());
                sessionManager.setCity(existingPatient.getCity());
                sessionManager.setOccu(existingPatient.getOcupation());
                sessionManager.setWeight(existingPatient.getWeight());
                sessionManager.setHeight(existingPatient.getHeight());
                sessionManager.setBmi(existingPatient.getBmi());
                sessionManager.setUploadstatus(existingPatient.getUploadStatus());
                sessionManager.setUlcerhistory(existingPatient.getUlcerHistory());
                sessionManager.setDib(existingPatient.getDiabetestype());
                MessageFormatter.putString((SharedPreferences) sessionManager.value, "under_medication", existingPatient.getUnderMedication());
                SharedPreferences.Editor editor = ((SharedPreferences) sessionManager.value).edit();
                editor.putString("medication_message", existingPatient.getMedicationMessaage());
                editor.apply();
                Intent homeIntent = new Intent(activity, HomeActivity.class);
                homeIntent.putExtra("key_data", patientData);
                // If a HomeActivity already exists in the task, the activities above it are cleared.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
            } else {
                // No local match: the registration screen gets the activity's dateOfBirth field
                // and the trimmed text of the number field, not this method's arguments.
                Intent registrationIntent = new Intent(activity, PatientRegistrationAcivity.class);
                registrationIntent.putExtra("key_data", patientData);
                registrationIntent.putExtra("dob", dateOfBirth);
                registrationIntent.putExtra("number", numberEditText.getText().toString().trim());
                registrationIntent.putExtra("status", "for_register");
                startActivity(registrationIntent);
            }
        } else {
            // The progress dialog is shown before the request is queued; nothing in this method
            // dismisses it.
            GlobalVar.showProgressDialog(this);
            JSONObject body = new JSONObject();
            StringBuilder sb = new StringBuilder();
            StringHelper.appendPath(sb, "v7/patient/");
            sb.append(sessionManager.getDmail());
            sb.append("/");
            sb.append(patientNumber);
            String uri = sb.toString();
            GlobalVar.logError(logTag, "url", uri);
            GlobalVar.logError(logTag, "obj", body.toString());
            // The request URL is v7/patient/<doctor mail>/<patientNumber>, sent with an empty JSON
            // body. Both the success and the error callbacks go to a PatientLoginResponseHandler on
            // this activity.
            JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(sessionManager.getDmail(), sessionManager.getDdevicenumber(), Request.Method.GET, uri, body, new PatientLoginResponseHandler(this), new PatientLoginResponseHandler(this));
            // The request is asynchronous; this method returns at once, and the result arrives
            // through the handlers.
            requestQueue.add(jsonBodyRequest);
        }
    }

    /**
     * Stores a patient's details in the session and then inserts or updates the local record
     * before opening HomeActivity.
     */
    public final void saveRegistrationAndOpenHome(String name, String mobile, String dob, String city, String gender, String doe, String weight, String height, String bmi, String diabeticType, String occupation, String ulcerHistory) {
        // The reformatted date is used both in the session and as the lookup key, so the row check
        // and the stored row agree on format.
        String date = DateUtils.formatDate("yyyy-MM-dd", dob);
        sessionManager.setUname(name);
        sessionManager.setCno(mobile);
        sessionManager.setDob(date);
        sessionManager.setGender(gender);
        sessionManager.setCity(city);
        sessionManager.setOccu(occupation);
        sessionManager.setDoe(doe);
        sessionManager.setWeight(weight);
        sessionManager.setHeight(height);
        sessionManager.setBmi(bmi);
        sessionManager.setUlcerhistory(ulcerHistory);
        // Marks the record as already uploaded; buildRegisterData copies this "1" into the row.
        sessionManager.setUploadstatus("1");
        sessionManager.setDib(diabeticType);
        // The server sends no medication; the stored record gets "No" (buildRegisterData), and so
        // does the session, which would otherwise keep the previous patient's.
        MessageFormatter.putString((SharedPreferences) sessionManager.value, "under_medication", "No");
        MessageFormatter.putString((SharedPreferences) sessionManager.value, "medication_message", "");
        // Insert-or-update keyed on mobile, normalised dob and doctor number; both paths call
        // buildRegisterData after the session setters above, so the row matches the session.
        if (registerDb.getRegisterPatient(mobile, date, sessionManager.getDnumber()) == null) {
            registerDb.insertPatient(buildRegisterData());
        } else {
            registerDb.updatePatient(buildRegisterData());
        }
        // Same navigation as the local-login path, with the device extra and the CLEAR_TOP and
        // NEW_TASK flags.
        Intent homeIntent = new Intent(activity, HomeActivity.class);
        homeIntent.putExtra("key_data", patientData);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    /**
     * Shows a modal number picker either for birth years (yearMode true) or for ages, pre-selected
     * from displayEditText; a non-numeric field makes Integer.parseInt throw
     * NumberFormatException.
     */
    public final void showYearPicker(boolean yearMode, String title, EditText displayEditText, EditText secondaryEditText) {
        Dialog yearDialog = new Dialog(this);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int minYear;
        int maxYear;
        int initialValue;
        if (yearMode) {
            // Picker shows birth years derived from the age bounds
            minYear = currentYear - GlobalVar.maxAge;
            initialValue = currentYear - GlobalVar.defaultAge;
            if (!displayEditText.getText().toString().trim().isEmpty()) {
                initialValue = Integer.parseInt(displayEditText.getText().toString().trim());
            }
            maxYear = currentYear - GlobalVar.minAge;
        } else {
            // In this mode the picker offers plain numbers from minAge to maxAge. It starts at
            // the field's value, or at defaultAge when the field is empty.
            maxYear = GlobalVar.maxAge;
            initialValue = !displayEditText.getText().toString().trim().isEmpty()
                    ? Integer.parseInt(displayEditText.getText().toString().trim())
                    : GlobalVar.defaultAge;
            minYear = GlobalVar.minAge;
        }
        // The title bar is removed and back-press and outside-touch cancellation are disabled,
        // leaving the ok and cancel views as the ways out.
        yearDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        yearDialog.setContentView(R.layout.year_picker);
        yearDialog.setCancelable(false);
        yearDialog.setCanceledOnTouchOutside(false);
        final TextView okBtn = yearDialog.findViewById(R.id.tv_ok);
        final TextView cancelBtn = yearDialog.findViewById(R.id.tv_cancel);
        TextView txtYearTitle=yearDialog.findViewById(R.id.tv_year_title);
        txtYearTitle.setText(title);

        NumberPicker yearNumberPicker = yearDialog.findViewById(R.id.year_number_picker);
        yearNumberPicker.setMinValue(minYear);
        yearNumberPicker.setMaxValue(maxYear);
        // Blocks focus on the picker's inner text field, so values can only be chosen by
        // scrolling, not typed.
        yearNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With wrapping off, setValue clamps an out-of-range start to the nearest bound, so
        // wrapping is turned off before setValue.
        yearNumberPicker.setWrapSelectorWheel(false);
        yearNumberPicker.setValue(initialValue);
        yearNumberPicker.setOnValueChangedListener(new ValueChangeListener(2));

        // The confirm listener gets the picker, both fields, the mode, the dialog and the same
        // currentYear the bounds were computed from.
        okBtn.setOnClickListener(new DatePickerConfirmListener(this, yearNumberPicker, displayEditText, yearMode, secondaryEditText, currentYear, yearDialog, 2));
        cancelBtn.setOnClickListener(new DialogDismissListener(yearDialog, 5));
        yearDialog.show();
    }

}
