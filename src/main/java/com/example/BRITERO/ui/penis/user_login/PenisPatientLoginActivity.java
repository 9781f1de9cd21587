/*
 * Logs a patient in by mobile number and birth year. initViews fills a default birth year and age,
 * and leaves the saved-record link visible only when the stored number and birth date match a
 * registered patient. It also keeps the BleDevice from key_data or closes the screen. loginPatient
 * looks the patient up under the session's doctor number: a hit copies the record into
 * SettingsStore and opens the dashboard, and a miss opens registration with the typed number and a
 * default birth date. onLogoutDoctor wipes the session preferences and opens doctor login.
 */
package com.example.BRITERO.ui.penis.user_login;

import common.MessageFormatter;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.example.BRITERO.DoctorLoginActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.ui.penis.user_dashboard.PenisPatientDashboardActivity;
import com.example.BRITERO.ui.penis.user_registration.PenisPatientRegistrationActivity;
import com.example.BRITERO.utils.GlobalVar;

import app.network.SharedContextHolder;
import app.version.SettingsStore;

import java.util.Calendar;

import ble.BleDevice;

import ui.listeners.DatePickerConfirmListener;
import ui.listeners.DialogDismissListener;
import ui.listeners.PatientLoginClickListener;
import ui.listeners.ValueChangeListener;

import base.BaseActivity;

public class PenisPatientLoginActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;

    public PenisPatientLoginActivity self;

    public BleDevice patientData;
    public TextView registerLinkView;
    public TextView noticeView;

    public ConnectionDetector connectivityChecker;
    public DatabaseHelper database;
    public EditText numberInput;
    public EditText ageInput;
    public EditText birthYearInput;

    public TextView greetingText;

    public MaterialRippleLayout rippleLayout;
    /**
     * This year minus defaultAge followed by "-01-01", in the yyyy-MM-dd form that the
     * registration screen parses back into a year and an age.
     */
    public String defaultDob;
    public TextView savedRecordView;
    public SettingsStore session;

    /**
     * Puts the device under key_data, the key every screen here reads back. loginPatient adds the
     * same two flags to its dashboard intent.
     */
    public static Intent createIntent(Context context, BleDevice patientData) {
        Intent intent = new Intent(context, PenisPatientLoginActivity.class);
        intent.putExtra("key_data", patientData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * The five listeners differ only by index: 0 is the birth year field, 1 the age field, 2 the
     * register link, 3 the saved record and 4 the continue button.
     */
    private void bindActions() {
        birthYearInput.setOnClickListener(new PatientLoginClickListener(this, INITIAL_STATE));

        ageInput.setOnClickListener(new PatientLoginClickListener(this, 1));


        registerLinkView.setOnClickListener(new PatientLoginClickListener(this, 2));

        savedRecordView.setOnClickListener(new PatientLoginClickListener(this, 3));

        rippleLayout.setOnClickListener(new PatientLoginClickListener(this, 4));


    }

    /**
     * clear() removes every key in the session preferences, so patient fields such as the stored
     * number and birth date are lost too. Doctor login is then opened, and this activity is not
     * finished.
     */
    public void onLogoutDoctor(View v) {
        final SharedPreferences sharedPreferences = (SharedPreferences) session.value;
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.clear();
        editor.apply();
        editor.commit();

        startActivity(new Intent(self, DoctorLoginActivity.class));
    }

    /**
     * pickYear chooses year or age mode, and targetInput's current text seeds the wheel.
     * otherInput, this year and the dialog go to DatePickerConfirmListener with mode 0.
     */
    public final void showYearPickerDialog(boolean pickYear, String title, EditText targetInput, EditText otherInput) {
        // Initialize dialog
        Dialog dialog = new Dialog(PenisPatientLoginActivity.this);

        Calendar calendar = Calendar.getInstance(); // creates calendar

        int mYearToday = calendar.get(Calendar.YEAR);
        int initialValue = 0;
        int minValue = 0;
        int maxValue = 0;


        // When pickYear is true the dialog picks a birth year; when false, an age. Year bounds are
        // this year minus the age bounds, so the largest age (maxAge) gives the smallest year.
        // For this year T, ages minAge..maxAge become years T-maxAge..T-minAge.
        if (pickYear) {


            int maxValueLimit = mYearToday - GlobalVar.maxAge;
            int minValueLimit = mYearToday - GlobalVar.minAge;

            int defaultValueLimit = mYearToday - GlobalVar.defaultAge;


            if (!targetInput.getText().toString().trim().isEmpty()) {

                // Text that is not a number makes Integer.parseInt throw NumberFormatException
                // before the dialog is built.
                defaultValueLimit = Integer.parseInt(targetInput.getText().toString().trim());

            }


            minValue = maxValueLimit;
            initialValue = defaultValueLimit;
            maxValue = minValueLimit;


        } else {

            int maxValueLimit = GlobalVar.maxAge;
            int minValueLimit = GlobalVar.minAge;

            int defaultValueLimit = GlobalVar.defaultAge;


            // In age mode the default also comes from targetInput's text, parsed the same way.
            if (!targetInput.getText().toString().trim().isEmpty()) {

                defaultValueLimit = Integer.parseInt(targetInput.getText().toString().trim());

            }


            minValue = minValueLimit;
            initialValue = defaultValueLimit;
            maxValue = maxValueLimit;


        }

        // Request for window feature
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Set content view
        dialog.setContentView(R.layout.number_picker_dialog);
        // The back key and taps outside are ignored, so the dialog closes only through code, such
        // as the listeners attached below.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvOk = dialog.findViewById(R.id.picker_ok);
        TextView tvCancel = dialog.findViewById(R.id.picker_cancel);

        TextView tvFromTitle = dialog.findViewById(R.id.picker_title);

        tvFromTitle.setText(title);

        // Min and max are set and wrapping is turned off before setValue. As a result, a saved
        // value outside the range is clamped to the nearest bound instead of wrapping round.
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        // Set min value
        picker.setMinValue(minValue);

        // Set max value
        picker.setMaxValue(maxValue);


        // Set descendant focusability
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Set wrap selector wheel
        picker.setWrapSelectorWheel(false);

        // Set selected year
        picker.setValue(initialValue);

        // Mode 0 here; the registration screen's copy of this dialog passes 1 to the same listener
        // classes.
        picker.setOnValueChangedListener(new ValueChangeListener(INITIAL_STATE));


        // perform click event on tv Ok
        tvOk.setOnClickListener(new DatePickerConfirmListener(PenisPatientLoginActivity.this,
                picker,
                targetInput, pickYear, otherInput, mYearToday, dialog, INITIAL_STATE));


        // perform click event on tv Cancel
        tvCancel.setOnClickListener(new DialogDismissListener(dialog, INITIAL_STATE));

        // display dialog
        dialog.show();


    }

    @Override
    public final void setListeners() {
        this.bindActions();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.login_activity;
    }

    @Override
    public final void initViews() {
        self = this;

        // The SettingsStore singleton. Keys without a getter, such as doctorname below, are read
        // by casting its value field to SharedPreferences.
        session = SettingsStore.getInstance(BriteroApp.instance);
        // Called only for the call itself; the returned queue is not kept.
        SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();

        connectivityChecker = new ConnectionDetector(self);
        database = DatabaseHelper.getInstance2(BriteroApp.instance);
        registerLinkView =  findViewById(R.id.register_link);
        noticeView = findViewById(R.id.no_internet_notice);

        numberInput =  findViewById(R.id.mobile_number_input);
        ageInput =  findViewById(R.id.dob_input);
        birthYearInput =  findViewById(R.id.year_input);
        rippleLayout =  findViewById(R.id.continue_button);

        greetingText = findViewById(R.id.greetingText);
        savedRecordView = findViewById(R.id.saved_record);

        greetingText.setText("Hi\t" + ((SharedPreferences) session.value).getString("doctorname", "") + ",\nWelcome back");

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR); // gets year in int
        // The default birth year is this year minus defaultAge, so the age field starts at
        // exactly defaultAge.
        curYear = curYear - GlobalVar.defaultAge;

        birthYearInput.setText(curYear + "");
        ageInput.setText((calendar.get(Calendar.YEAR) - curYear) + "");

        defaultDob = curYear + "-01-01";


        String cno = session.getCno();
        String dob = session.getDob();

        // The link stays visible only when the stored number and birth date are both non-empty and
        // getRegisterPatient finds them under the current doctor number. In every other case it is
        // hidden.
        if (cno == null || cno.isEmpty() || dob == null || dob.isEmpty()) {

            savedRecordView.setVisibility(View.GONE);

        } else {

            if (database.getRegisterPatient(cno, dob, session.getDnumber()) == null) {

                savedRecordView.setVisibility(View.GONE);

            }

        }



        if (connectivityChecker.isConnected()) {
            noticeView.setVisibility(View.VISIBLE);
        } else {
            noticeView.setVisibility(View.GONE);
        }

        // As on the dashboard, finish() does not end this method, so the views are still fully set
        // up.
        patientData = getIntent().getParcelableExtra("key_data");
        if (patientData == null) {
            finish();
        }

    }

    /**
     * Both branches forward patientData under key_data, so the device follows the patient into the
     * dashboard or into registration.
     */
    public final void loginPatient(String cno, String dob) {

        Registerdata data = database.getRegisterPatient(cno, dob, session.getDnumber());
        // patient_id is written by MessageFormatter straight into the preferences, and the other
        // fields go through SettingsStore setters. The dashboard reads the name and number back
        // for its greeting and history lookup.
        if (data != null) {

            MessageFormatter.putString((SharedPreferences) session.value, "patient_id", data.getId());
            session.setUname(data.getName());
            session.setCno(data.getMobile());
            session.setDoe(data.getDoe());
            session.setDob(data.getDob());
            session.setGender(data.getGender());
            session.setCity(data.getCity());
            session.setOccu(data.getOcupation());
            session.setWeight(data.getWeight());
            session.setHeight(data.getHeight());
            session.setBmi(data.getBmi());
            session.setUploadstatus(data.getUploadStatus());
            session.setUlcerhistory(data.getUlcerHistory());
            session.setDib(data.getDiabetestype());

            Intent intent = new Intent(this, PenisPatientDashboardActivity.class);
            intent.putExtra("key_data", patientData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {

            String number = numberInput.getText().toString();

            // A miss opens registration in for_register mode with the text typed into numberInput,
            // not the cno argument. defaultDob makes the form start at defaultAge.
            startActivity(PenisPatientRegistrationActivity.createIntent(this, number, defaultDob, "for_register",patientData));


        }

    }


}
