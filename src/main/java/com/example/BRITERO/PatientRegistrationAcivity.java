/*
 * Runs a patient form in two modes picked by the "status" extra. "for_register" prefills the name,
 * age and date of entry from the extras and generates a new patient id; any other value loads the
 * stored profile from the settings store for editing. Clicks on the toggles and fields go to
 * PatientRegistrationClickListener instances told apart by an integer code, and the form state
 * lives in public fields such as gender, ulcerHistory, underMedication and KeyDOB. saveToSession
 * writes the form into the store, buildRegisterData reads the profile back from the store, and
 * uploadPatient posts it as JSON through the shared Volley queue.
 */
package com.example.BRITERO;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import app.network.SharedContextHolder;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;

import app.version.SettingsStore;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import ble.BleDevice;

import app.ui2.PatientRegistrationClickListener;
import app.ui2.PatientSaveResponseHandler;

import app.network.JsonBodyRequest;

import app.britero.tasks.SyncErrorListener;

import ui.listeners.ValueChangeListener;
import ui.listeners.DatePickerConfirmListener;
import ui.listeners.DialogDismissListener;

import androidx.core.content.ContextCompat;

import common.MessageFormatter;

public class PatientRegistrationAcivity extends BaseActivity {
    /**
     * Assigned in the static block below rather than inline, so by Java's rules it is not a
     * compile-time constant.
     */
    public static final int DEFAULT_ZERO;

    public EditText bmiEdit;
    public EditText cityEdit;
    public EditText doeEdit;
    public Spinner diabetesTypeSpinner;
    public EditText heightEdit;
    public EditText medicationMessageEdit;
    public EditText nameEdit;
    public EditText occupationEdit;
    public EditText weightEdit;
    public TextView patientIdText;
    public String nameExtra;
    public SettingsStore sessionManager;
    /**
     * "for_register" selects registration and any other value selects edit mode; the intent must
     * carry it, because onCreate calls equals on it.
     */
    public String status;
    public TextView femaleText;
    public TextView maleText;
    public TextView ulcerNoText;
    public TextView medicationNoText;
    public TextView submitText;
    public TextView ulcerYesText;
    public TextView medicationYesText;
    public EditText ageEdit;
    public EditText birthYearEdit;
    /**
     * Millisecond clock value as a string, used as the suffix of a newly generated patient id.
     */
    public String timestamp;
    public PowerManager.WakeLock wakeLock;
    public BleDevice bleDevice;
    public LinearLayout optionalLayout;
    public LinearLayout medicationLayout;
    public RequestQueue requestQueue;
    public ImageView backIcon;
    public ImageView backImage;
    public ConnectionDetector connectionChecker;
    /**
     * Self reference used as the Context for the connection detector, drawables, colours and the
     * progress dialog.
     */
    public PatientRegistrationAcivity activity;
    public DatabaseHelper database;
    public String dobExtra;
    public final String tag = "PatientRegistrationAcivity";
    /**
     * Starts as "Male"; edit mode overwrites it with the stored gender, and saveToSession writes
     * whatever it holds.
     */
    public String gender = "Male";
    /**
     * Empty until edit mode loads "Yes" or "No"; saveToSession stores the value as it stands.
     */
    public String underMedication = "";
    public String ulcerHistory = "";
    public final Calendar calendar = Calendar.getInstance();
    /**
     * The yyyy-MM-dd date that saveToSession stores as the dob; it is set only when a dob string
     * parses in onCreate, not from the age or year fields.
     */
    public String KeyDOB = "";
    /**
     * True only when getIsThermaSense() equals "true", ignoring case; it controls whether the
     * optional field group is visible.
     */
    public boolean optionalFieldsEnabled = false;

    static {
        DEFAULT_ZERO = 0;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_patient_registration);
        // The lock is only created here; onResume acquires it and onPause releases it.
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:PatientRegistrationAcivity");
        // These flags keep the screen on and turn it on and past the keyguard while this window is
        // shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.activity = this;
        this.sessionManager = SettingsStore.getInstance(BriteroApp.instance);
        if (this.sessionManager.getIsThermaSense().equalsIgnoreCase("true")) {
            this.optionalFieldsEnabled = true;
        } else {
            this.optionalFieldsEnabled = false;
        }
        this.connectionChecker = new ConnectionDetector(this.activity);
        this.requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
        this.database = DatabaseHelper.getInstance2(BriteroApp.instance);
        // The name, dob and status extras are read once; status picks the mode further down.
        BaseBundle extras = getIntent().getExtras();
        this.nameExtra = extras.getString("name");
        this.dobExtra = extras.getString("dob");
        this.status = extras.getString("status");
        this.submitText = findViewById(R.id.tv_submit);
        this.optionalLayout = findViewById(R.id.group_extra);
        this.medicationLayout = findViewById(R.id.group_medication);
        this.medicationNoText = findViewById(R.id.tv_medication_no);
        this.medicationYesText = findViewById(R.id.tv_medication_yes);
        this.medicationMessageEdit = findViewById(R.id.edit_medication);
        this.ulcerNoText = findViewById(R.id.tv_no);
        this.ulcerYesText = findViewById(R.id.tv_yes);
        this.maleText = findViewById(R.id.tv_male);
        this.femaleText = findViewById(R.id.tv_female);
        this.nameEdit = findViewById(R.id.edt_name);
        this.patientIdText = findViewById(R.id.edt_number);
        this.cityEdit = findViewById(R.id.edt_city);
        this.occupationEdit = findViewById(R.id.edt_occupation);
        this.doeEdit = findViewById(R.id.edt_doe);
        this.weightEdit = findViewById(R.id.edt_weight);
        this.heightEdit = findViewById(R.id.edt_height);
        this.bmiEdit = findViewById(R.id.edt_bmi);
        this.diabetesTypeSpinner = findViewById(R.id.edt_dtype);
        this.backIcon = findViewById(R.id.ic_back);
        this.backImage = findViewById(R.id.img_back);
        // The two back views get different codes (0 and 7), so the shared listener class can act
        // differently for each.
        this.backIcon.setOnClickListener(new PatientRegistrationClickListener(this, 0));
        this.backImage.setOnClickListener(new PatientRegistrationClickListener(this, 7));
        this.ageEdit = findViewById(R.id.ed_age);
        this.birthYearEdit = findViewById(R.id.ed_year);
        this.timestamp = "" + System.currentTimeMillis();
        // New patient id: device number followed by the current time in millis
        String patientId = this.sessionManager.getDdevicenumber() + this.timestamp;
        this.patientIdText.setText("" + patientId);
        // The medication details stay hidden unless a stored "Yes" shows them in edit mode.
        this.medicationLayout.setVisibility(View.GONE);
        if (this.optionalFieldsEnabled) {
            this.optionalLayout.setVisibility(View.VISIBLE);
        } else {
            this.optionalLayout.setVisibility(View.GONE);
        }
        // Each listener gets this activity and an integer code; every view in onCreate has its own
        // code, so the listener chooses its action from that code alone.
        this.birthYearEdit.setOnClickListener(new PatientRegistrationClickListener(this, 8));
        this.ageEdit.setOnClickListener(new PatientRegistrationClickListener(this, 9));
        this.ulcerYesText.setOnClickListener(new PatientRegistrationClickListener(this, 10));
        this.ulcerNoText.setOnClickListener(new PatientRegistrationClickListener(this, 11));
        this.maleText.setOnClickListener(new PatientRegistrationClickListener(this, 12));
        this.femaleText.setOnClickListener(new PatientRegistrationClickListener(this, 1));
        this.medicationYesText.setOnClickListener(new PatientRegistrationClickListener(this, 2));
        this.medicationNoText.setOnClickListener(new PatientRegistrationClickListener(this, 3));
        this.doeEdit.setOnClickListener(new PatientRegistrationClickListener(this, 4));
        if (this.status.equals("for_register")) {
            this.submitText.setText("REGISTER TO GET STARTED");
            this.nameEdit.setText(this.nameExtra);
            // Example: if the dob's year is 40 below the current year, age becomes 40 and the year
            // field shows current year minus 40, which is the dob's year again.
            if (this.dobExtra != null && !this.dobExtra.isEmpty()) {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // On a ParseException both fields stay empty and KeyDOB keeps its previous value.
                try {
                    Date date = format.parse(this.dobExtra);
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    calendar.setTime(date);
                    // Only years are subtracted, so month and day are ignored: a dob late in a
                    // year counts the full year difference even before that birthday.
                    int age = currentYear - calendar.get(Calendar.YEAR);
                    this.birthYearEdit.setText("" + (currentYear - age));
                    this.ageEdit.setText("" + age);
                    this.KeyDOB = this.dobExtra;
                } catch (ParseException e) {}
            }
            // The date of entry defaults to today in yyyy-MM-dd form, using the default locale.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            this.doeEdit.setText(today);
            // Submit uses code 5 in registration mode and code 6 in edit mode.
            this.submitText.setOnClickListener(new PatientRegistrationClickListener(this, 5));
        } else {
            // Edit mode: fill the form from the stored patient profile
            if (((SharedPreferences) this.sessionManager.value).getString("ulcerhistory", "Yes").equals("Yes")) {
                this.ulcerYesText.setText("Yes");
                this.ulcerNoText.setText("No");
                this.ulcerYesText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_selected));
                this.ulcerNoText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_unselected));
                this.ulcerYesText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_selected));
                this.ulcerNoText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_unselected));
            } else {
                this.ulcerYesText.setText("Yes");
                this.ulcerNoText.setText("No");
                this.ulcerNoText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_selected));
                this.ulcerYesText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_unselected));
                this.ulcerNoText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_selected));
                this.ulcerYesText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_unselected));
            }
            // A stored gender is required here, since the default is null and equals is called on
            // the result; any value other than "Male" selects Female.
            if (((SharedPreferences) this.sessionManager.value).getString("gender", null).equals("Male")) {
                this.maleText.setText("Male");
                this.femaleText.setText("Female");
                this.maleText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_selected));
                this.femaleText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_unselected));
                this.maleText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_selected));
                this.femaleText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_unselected));
            } else {
                this.maleText.setText("Male");
                this.femaleText.setText("Female");
                this.femaleText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_selected));
                this.maleText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_unselected));
                this.femaleText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_selected));
                this.maleText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_unselected));
            }
            // Only an exact "Yes" shows the medication group and loads the stored message;
            // anything else, including a missing key, hides it and clears the message.
            if (((SharedPreferences) this.sessionManager.value).getString("under_medication", "No").equals("Yes")) {
                this.underMedication = "Yes";
                this.medicationLayout.setVisibility(View.VISIBLE);
                this.medicationMessageEdit.setText(((SharedPreferences) this.sessionManager.value).getString("medication_message", "No"));
                this.medicationYesText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_selected));
                this.medicationNoText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_unselected));
                this.medicationYesText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_selected));
                this.medicationNoText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_unselected));
            } else {
                this.underMedication = "No";
                this.medicationLayout.setVisibility(View.GONE);
                this.medicationMessageEdit.setText("");
                this.medicationNoText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_selected));
                this.medicationYesText.setBackgroundDrawable(ContextCompat.getDrawable(this.activity, R.drawable.toggle_unselected));
                this.medicationNoText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_selected));
                this.medicationYesText.setTextColor(ContextCompat.getColor(this.activity, R.color.toggle_text_unselected));
            }
            // These fields take the same stored values the toggles were drawn from, so saving
            // without touching a toggle writes the loaded values back.
            this.ulcerHistory = ((SharedPreferences) this.sessionManager.value).getString("ulcerhistory", "Yes");
            this.gender = ((SharedPreferences) this.sessionManager.value).getString("gender", null);
            // Disabled views do not deliver clicks, so the year and age listeners set above do
            // nothing in edit mode.
            this.birthYearEdit.setEnabled(false);
            this.ageEdit.setEnabled(false);
            this.nameEdit.setText(this.sessionManager.getUname());
            // Replaces the patient id generated earlier with the stored number.
            this.patientIdText.setText(this.sessionManager.getCno());
            this.doeEdit.setText(((SharedPreferences) this.sessionManager.value).getString("doe", null));
            // The stored dob goes through the same year-difference trace as in registration mode.
            String storedDob = this.sessionManager.getDob();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(storedDob);
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                calendar.setTime(date);
                int age = currentYear - calendar.get(Calendar.YEAR);
                this.birthYearEdit.setText("" + (currentYear - age));
                this.ageEdit.setText("" + age);
                // KeyDOB keeps the stored dob so that saveToSession writes the same value back.
                this.KeyDOB = storedDob;
            } catch (ParseException e) {}
            this.cityEdit.setText(((SharedPreferences) this.sessionManager.value).getString("city", null));
            this.occupationEdit.setText(((SharedPreferences) this.sessionManager.value).getString("occu", null));
            this.weightEdit.setText(((SharedPreferences) this.sessionManager.value).getString("weight", null));
            this.heightEdit.setText(((SharedPreferences) this.sessionManager.value).getString("height", null));
            this.bmiEdit.setText(((SharedPreferences) this.sessionManager.value).getString("bmi", null));
            // Spinner positions: type 2 is 1, type 1 is 2, prediabetes is 3, and a null or
            // unmatched value is 0. The stored text is compared, ignoring case, with the string
            // resources.
            if (this.sessionManager.getDib() != null && this.sessionManager.getDib().equalsIgnoreCase(getString(R.string.diabetes_type_1))) {
                this.diabetesTypeSpinner.setSelection(2);
            } else if (this.sessionManager.getDib() != null && this.sessionManager.getDib().equalsIgnoreCase(getString(R.string.prediabetes))) {
                this.diabetesTypeSpinner.setSelection(3);
            } else if (this.sessionManager.getDib() != null && this.sessionManager.getDib().equalsIgnoreCase(getString(R.string.diabetes_type_2))) {
                this.diabetesTypeSpinner.setSelection(1);
            } else {
                this.diabetesTypeSpinner.setSelection(0);
            }
            this.submitText.setText("SAVE CHANGES");
            // The same submit view now gets code 6 instead of 5.
            this.submitText.setOnClickListener(new PatientRegistrationClickListener(this, 6));
        }
        // The BleDevice is read after all the setup above; if the "key_data" extra is missing, the
        // activity finishes anyway, with the form already built.
        if ((this.bleDevice = (BleDevice) getIntent().getParcelableExtra("key_data")) == null) {
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Balances the acquire in onResume, so the lock is held only while the activity is in the
        // foreground.
        this.wakeLock.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Acquired with no timeout; the release in onPause keeps acquire and release in pairs.
        this.wakeLock.acquire();
    }

    /**
     * Builds the upload record only from the settings store, never from the views, so form edits
     * appear only after saveToSession has stored them. Missing keys fall back to "0" for upload
     * status, "Yes" for ulcer history, "No" for medication and message, and null for the rest.
     */
    public final Registerdata buildRegisterData() {
        Registerdata registerdata = new Registerdata();
        registerdata.setDoctornumber(this.sessionManager.getDnumber());
        registerdata.setName(this.sessionManager.getUname());
        registerdata.setMobile(this.sessionManager.getCno());
        registerdata.setDoe(((SharedPreferences) this.sessionManager.value).getString("doe", null));
        registerdata.setDob(this.sessionManager.getDob());
        registerdata.setGender(((SharedPreferences) this.sessionManager.value).getString("gender", null));
        registerdata.setCity(((SharedPreferences) this.sessionManager.value).getString("city", null));
        registerdata.setOcupation(((SharedPreferences) this.sessionManager.value).getString("occu", null));
        registerdata.setWeight(((SharedPreferences) this.sessionManager.value).getString("weight", null));
        registerdata.setHeight(((SharedPreferences) this.sessionManager.value).getString("height", null));
        registerdata.setBmi(((SharedPreferences) this.sessionManager.value).getString("bmi", null));
        registerdata.setUploadStatus(((SharedPreferences) this.sessionManager.value).getString("uploadstatus", "0"));
        registerdata.setUlcerHistory(((SharedPreferences) this.sessionManager.value).getString("ulcerhistory", "Yes"));
        registerdata.setDiabetestype(this.sessionManager.getDib());
        registerdata.setUnderMedication(((SharedPreferences) this.sessionManager.value).getString("under_medication", "No"));
        registerdata.setMedicationMessaage(((SharedPreferences) this.sessionManager.value).getString("medication_message", "No"));
        // The unsync status is always "0" in records built here.
        registerdata.setPatientUnsyncStatus("0");
        return registerdata;
    }

    /**
     * Copies the current form into the settings store. The gender, ulcer and medication values
     * come from fields rather than views, and the dob comes from KeyDOB.
     */
    public final void saveToSession() {
        this.sessionManager.setUname(this.nameEdit.getText().toString());
        this.sessionManager.setCno(this.patientIdText.getText().toString());
        // The age and year text fields are not read, so the dob stored is whatever KeyDOB holds.
        this.sessionManager.setDob(this.KeyDOB);
        this.sessionManager.setGender(this.gender);
        this.sessionManager.setCity(this.cityEdit.getText().toString());
        this.sessionManager.setOccu(this.occupationEdit.getText().toString());
        this.sessionManager.setDoe(this.doeEdit.getText().toString());
        this.sessionManager.setWeight(this.weightEdit.getText().toString());
        this.sessionManager.setHeight(this.heightEdit.getText().toString());
        this.sessionManager.setBmi(this.bmiEdit.getText().toString());
        this.sessionManager.setUlcerhistory(this.ulcerHistory);
        this.sessionManager.setUploadstatus("0");
        // Stores the trimmed spinner text; onCreate's edit mode matches it back to a position,
        // ignoring case.
        this.sessionManager.setDib(this.diabetesTypeSpinner.getSelectedItem().toString().trim());
        // The two medication values go through MessageFormatter.putString, under the same keys
        // that edit mode and buildRegisterData read.
        MessageFormatter.putString((SharedPreferences) this.sessionManager.value, "under_medication", this.underMedication);
        String medicationMessage = this.medicationMessageEdit.getText().toString();
        MessageFormatter.putString((SharedPreferences) this.sessionManager.value, "medication_message", medicationMessage);
    }

    // yearMode: the picker shows birth years; otherwise it shows ages
    public final void showYearPicker(boolean yearMode, String title, EditText valueEdit, EditText linkedEdit) {
        // Sets up a NumberPicker over a fixed range, starting from the field's current number or
        // from a default, and gives confirmation to DatePickerConfirmListener together with both
        // fields, the mode and the current year.
        Dialog dialog = new Dialog(this);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int minValue;
        int value;
        int maxValue;
        // Year mode reverses the age limits: the oldest allowed age gives the lowest year.
        // Example: with current year C, maxAge A and minAge M, the range is C-A to C-M and the
        // start is C minus defaultAge.
        if (yearMode) {
            minValue = currentYear - GlobalVar.maxAge;
            value = currentYear - GlobalVar.defaultAge;
            if (!valueEdit.getText().toString().trim().isEmpty()) {
                // A non-empty field must hold only digits, since Integer.parseInt throws
                // otherwise.
                value = Integer.parseInt(valueEdit.getText().toString().trim());
            }
            maxValue = currentYear - GlobalVar.minAge;
        } else {
            int defaultAge = GlobalVar.defaultAge;
            maxValue = GlobalVar.maxAge;
            // Age mode uses the limits directly, from minAge to maxAge, and starts at the field's
            // number or at defaultAge.
            value = !valueEdit.getText().toString().trim().isEmpty() ? Integer.parseInt(valueEdit.getText().toString().trim()) : defaultAge;
            minValue = GlobalVar.minAge;
        }
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_year_picker);
        // The dialog can be closed only through its Done or Cancel buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView doneButton = (TextView) dialog.findViewById(R.id.tv_done);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.tv_cancel);
        ((TextView) dialog.findViewById(R.id.edt)).setText(title);
        NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.year_new);
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        // The value cannot be typed, only scrolled.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With wrapping off, NumberPicker clamps an out-of-range start value to the nearest limit
        // instead of wrapping it around.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setValue(value);
        numberPicker.setOnValueChangedListener(new ValueChangeListener(3));
        // Done passes the picker, both fields, the mode, the current year and the dialog to the
        // listener, which turns the chosen value into field text.
        doneButton.setOnClickListener(new DatePickerConfirmListener(this, numberPicker, valueEdit, yearMode, linkedEdit, currentYear, dialog, 3));
        cancelButton.setOnClickListener(new DialogDismissListener(dialog, 6));
        dialog.show();
    }

    public final void uploadPatient(Registerdata registerdata, boolean finishOnSuccess) {
        // The progress dialog is shown before the body is built, so it is already on screen while
        // the request is in flight.
        GlobalVar.showProgressDialogWithMessage(this.activity, "Please Wait.....");
        JSONObject user = new JSONObject();
        JSONObject body = new JSONObject();
        JSONArray users = new JSONArray();
        // The body has the form {"users":[user]} with one entry. org.json's put drops a key whose
        // value is null, so missing profile values are left out rather than sent as null. If any
        // put throws, the remaining puts are skipped and the request still sends what was added.
        try {
            user.put("FullName", registerdata.getName());
            user.put("MobileNumber", registerdata.getMobile());
            user.put("DateOfBirth", registerdata.getDob());
            user.put("City", registerdata.getCity());
            user.put("HistoryStatus", registerdata.getUploadStatus());
            user.put("gender", registerdata.getGender());
            user.put("ocupation", registerdata.getOcupation());
            user.put("doe", registerdata.getDoe());
            user.put("weight", registerdata.getWeight());
            user.put("height", registerdata.getHeight());
            user.put("bmi", registerdata.getBmi());
            user.put("diabetistype", registerdata.getDiabetestype());
            user.put("ulcerhistory", registerdata.getUlcerHistory());
            user.put("underMedication", registerdata.getUnderMedication());
            user.put("medicationMessage", registerdata.getMedicationMessaage());
            users.put(user);
            body.put("users", users);
        } catch (Exception ignored) {
        }
        // The endpoint is the configured base URL followed by "v9/update-patient".
        String url = GlobalVar.getBaseUrl() + "v9/update-patient";
        GlobalVar.logError(this.tag, "url", url);
        GlobalVar.logError(this.tag, "obj", body.toString());
        // The account mail and device number from the store go into the request along with the
        // body. On success, PatientSaveResponseHandler gets the record and the finishOnSuccess
        // flag; errors go to SyncErrorListener with code 15.
        JsonBodyRequest request = new JsonBodyRequest(this.sessionManager.getDmail(), this.sessionManager.getDdevicenumber(), Request.Method.POST, url, body, new PatientSaveResponseHandler(this, registerdata, finishOnSuccess), new SyncErrorListener(15, this));
        // Adding the request to the shared queue sends it asynchronously, so this method returns
        // before any response arrives.
        this.requestQueue.add(request);
    }
}
