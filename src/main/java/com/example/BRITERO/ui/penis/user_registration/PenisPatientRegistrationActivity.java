/*
 * Shows the patient form in two modes chosen by the status extra. for_register fills the name
 * extra, a birth year and age from the dob extra, today's date, and a number built from the device
 * number and the current time. Any other status loads the stored patient from SettingsStore, locks
 * year and age, and preselects the diabetes spinner. saveFormToSession writes the form into
 * SettingsStore, and buildRegisterData reads those session values into a Registerdata, so it
 * reflects the form only after a save.
 */
package com.example.BRITERO.ui.penis.user_registration;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import app.db.DatabaseHelper;
import app.version.SettingsStore;

import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ble.BleDevice;

import ui.listeners.DatePickerConfirmListener;
import ui.listeners.DialogDismissListener;
import ui.listeners.ValueChangeListener;
import ui.listeners.ActivityClickListener;

import base.BaseActivity;

public class PenisPatientRegistrationActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    public TextView submitButton;
    public PenisPatientRegistrationActivity self;
    public BleDevice patientData;
    public DatabaseHelper database;
    public Spinner diabetesTypeSpinner;
    public EditText nameInput;
    public TextView mobileView;
    public EditText registrationDateInput;
    public EditText ageInput;
    public EditText birthYearInput;
    /**
     * Stays empty unless a dob parses in initViews or other code assigns it. saveFormToSession
     * stores whatever it holds as the birth date.
     */
    public String selectedDob = "";
    public String patientName;
    public String dateOfBirth;
    public String status;
    public SettingsStore session;
    /**
     * Current time in milliseconds as text, appended to the device number to form a new patient's
     * mobile value.
     */
    public String registrationId;
    public final Calendar calendar = Calendar.getInstance();

    /**
     * name is always an empty string. status picks the mode, and initViews calls equals on it, so
     * a null status throws there.
     */
    public static Intent createIntent(Context context, String number, String dob, String status, BleDevice patientData) {
        Intent intent = new Intent(context, PenisPatientRegistrationActivity.class);
        intent.putExtra("key_data", patientData);
        intent.putExtra("name", "");
        intent.putExtra("number", number);
        intent.putExtra("dob", dob);
        intent.putExtra("status", status);
        return intent;
    }

    /**
     * The four listeners differ only by index: 0 is birth year, 1 age, 2 registration date and 3
     * submit.
     */
    private void bindActions() {
        birthYearInput.setOnClickListener(new ActivityClickListener(this, INITIAL_STATE));

        ageInput.setOnClickListener(new ActivityClickListener(this, 1));

        registrationDateInput.setOnClickListener(new ActivityClickListener(this, 2));

        submitButton.setOnClickListener(new ActivityClickListener(this, 3));
    }

    /**
     * Reads back what saveFormToSession wrote. Keys without a getter come from the raw
     * preferences; when absent, upload status defaults to "0", ulcer history to "Yes" and the rest
     * to null. The doctor number comes from the session, not from the form.
     */
    public final Registerdata buildRegisterData() {
        final Registerdata data = new Registerdata();

        //save patient data
        data.setDoctornumber(session.getDnumber());
        data.setName(session.getUname());
        data.setMobile(session.getCno());
        data.setDoe(((SharedPreferences) session.value).getString("doe", null));
        data.setDob(session.getDob());
        data.setGender(((SharedPreferences) session.value).getString("gender", null));
        data.setCity(((SharedPreferences) session.value).getString("city", null));
        data.setOcupation(((SharedPreferences) session.value).getString("occu", null));
        data.setWeight(((SharedPreferences) session.value).getString("weight", null));
        data.setHeight(((SharedPreferences) session.value).getString("height", null));
        data.setBmi(((SharedPreferences) session.value).getString("bmi", null));
        data.setUploadStatus(((SharedPreferences) session.value).getString("uploadstatus", "0"));
        data.setUlcerHistory(((SharedPreferences) session.value).getString("ulcerhistory", "Yes"));
        data.setDiabetestype(session.getDib());

        return data;
    }

    /**
     * Gender is always stored as "Male", and the diabetes type comes from diabetesTypeSpinner's selected
     * text, trimmed. City, occupation, weight, height, BMI and ulcer history are reset to empty.
     */
    public final void saveFormToSession() {
        session.setUname(nameInput.getText().toString());
        session.setCno(mobileView.getText().toString());
        session.setDob(selectedDob);
        session.setGender("Male");
        session.setCity("");
        session.setOccu("");
        session.setDoe(registrationDateInput.getText().toString());
        session.setWeight("");
        session.setHeight("");
        session.setBmi("");
        session.setUlcerhistory("");
        // Reset to "0" on every save, the same default buildRegisterData uses when the key is
        // absent.
        session.setUploadstatus("0");
        // Whatever text the spinner shows is stored, and edit mode later matches it against the
        // diabetes string resources.
        session.setDib(diabetesTypeSpinner.getSelectedItem().toString().trim());

    }

    public final void showYearPickerDialog(boolean pickYear, String title, EditText targetInput, EditText otherInput) {
        // Initialize dialog
        Dialog dialog = new Dialog(this);

        Calendar calendar = Calendar.getInstance(); // creates calendar

        int mYearToday = calendar.get(Calendar.YEAR);
        int initialValue = 0;
        int minValue = 0;
        int maxValue = 0;


        // This matches the login screen's picker. Year bounds are this year minus the age bounds,
        // and a non-numeric targetInput throws NumberFormatException. Unlike login, the three
        // dialog listeners get mode 1 here.
        if (pickYear) {


            int maxValueLimit = mYearToday - GlobalVar.maxAge;
            int minValueLimit = mYearToday - GlobalVar.minAge;

            int defaultValueLimit = mYearToday - GlobalVar.defaultAge;


            if (!targetInput.getText().toString().trim().isEmpty()) {

                defaultValueLimit = Integer.parseInt(targetInput.getText().toString().trim());

            }


            minValue = maxValueLimit;
            initialValue = defaultValueLimit;
            maxValue = minValueLimit;


        } else {

            int maxValueLimit = GlobalVar.maxAge;
            int minValueLimit = GlobalVar.minAge;

            int defaultValueLimit = GlobalVar.defaultAge;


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
        // As on login, back and outside taps cannot dismiss the picker.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView tvOk = dialog.findViewById(R.id.picker_ok);
        TextView tvCancel = dialog.findViewById(R.id.picker_cancel);

        TextView tvFromTitle = dialog.findViewById(R.id.picker_title);

        tvFromTitle.setText(title);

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

        // Mode 1 is passed to all three dialog listeners here, where login passes 0.
        picker.setOnValueChangedListener(new ValueChangeListener(1));


        // perform click event on tv Ok
        tvOk.setOnClickListener(new DatePickerConfirmListener(PenisPatientRegistrationActivity.this,
                picker,
                targetInput, pickYear, otherInput, mYearToday, dialog, 1));


        // perform click event on tv Cancel
        tvCancel.setOnClickListener(new DialogDismissListener(dialog, 1));

        // display dialog
        dialog.show();


    }

    @Override
    public final void setListeners() {
        this.bindActions();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.form_activity;
    }

    @Override
    public final void initViews() {
        self = this;


        session = SettingsStore.getInstance(BriteroApp.instance);

        database = DatabaseHelper.getInstance2(BriteroApp.instance);

        // getExtras() returns null when the intent has no extras, and the next line would then
        // throw, so the screen must be opened with extras like those createIntent adds.
        Bundle bundle = getIntent().getExtras();

        patientName = bundle.getString("name");
        dateOfBirth = bundle.getString("dob");
        status = bundle.getString("status");


        submitButton = findViewById(R.id.submit_button);
        diabetesTypeSpinner = findViewById(R.id.gender_spinner);
        nameInput = findViewById(R.id.name_input);
        mobileView = findViewById(R.id.mobile_view);
        registrationDateInput = findViewById(R.id.registration_date_input);
        ageInput = findViewById(R.id.dob_input);
        birthYearInput = findViewById(R.id.year_input);

        registrationId = System.currentTimeMillis() + "";

        // For example, device number D7 and time 12345 give D712345. In edit mode this text is
        // replaced with the stored number.
        mobileView.setText(session.getDdevicenumber() + registrationId + "");

        if (status.equals("for_register")) {

            submitButton.setText("REGISTER TO GET STARTED");
            nameInput.setText(patientName);


            // A null or empty dob leaves year and age blank and selectedDob empty.
            if (dateOfBirth != null && !dateOfBirth.isEmpty()) {

                SimpleDateFormat display_dob_format = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d_dob = display_dob_format.parse(dateOfBirth);


                    int mAge = 0;
                    int mYear = 0;

                    /* Get Age from date of birth */
                    Calendar dob = Calendar.getInstance();
                    Calendar today = Calendar.getInstance();

                    mYear = today.get(Calendar.YEAR);

                    dob.setTime(d_dob);
                    // Only years are compared. For birth year Y and this year T, mAge is T−Y and
                    // mYear comes back to Y, whatever the birth month and day.
                    mAge = mYear - dob.get(Calendar.YEAR);

                    mYear = mYear - mAge;


                    birthYearInput.setText(mYear + "");
                    ageInput.setText(mAge + "");


                    // selectedDob is set only after a successful parse. On ParseException the
                    // fields keep their earlier text and selectedDob stays as it was.
                    selectedDob = dateOfBirth;

                } catch (ParseException e) {

                }


            }

            // The registration date defaults to today, formatted as yyyy-MM-dd in the device
            // locale.
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            registrationDateInput.setText(date);


        } else {

            // Disabled views receive no clicks, so in edit mode the year and age pickers cannot
            // open and the stored birth date is kept.
            birthYearInput.setEnabled(false);
            ageInput.setEnabled(false);

            nameInput.setText(session.getUname());
            mobileView.setText(session.getCno());
            // Taken straight from the doe preference, so it is null when no registration date was
            // stored.
            registrationDateInput.setText(((SharedPreferences) session.value).getString("doe", null));


            String storedDob = session.getDob();

            SimpleDateFormat display_dob_format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d_dob = display_dob_format.parse(storedDob);


                int mAge = 0;
                int mYear = 0;

                /* Get Age from date of birth */
                Calendar dob = Calendar.getInstance();
                Calendar today = Calendar.getInstance();

                mYear = today.get(Calendar.YEAR);

                dob.setTime(d_dob);
                mAge = mYear - dob.get(Calendar.YEAR);

                mYear = mYear - mAge;


                birthYearInput.setText(mYear + "");
                ageInput.setText(mAge + "");


                selectedDob = storedDob;

            } catch (ParseException e) {

            }


            // The stored type is compared without case against three string resources. Type 2
            // selects position 1, type 1 position 2 and prediabetes position 3; anything else,
            // null included, selects position 0.
            if (session.getDib() != null && session.getDib().equalsIgnoreCase(getString(R.string.diabetes_type_2))) {

                diabetesTypeSpinner.setSelection(1);


            } else if (session.getDib() != null && session.getDib().equalsIgnoreCase(getString(R.string.diabetes_type_1))) {

                diabetesTypeSpinner.setSelection(2);

            } else if (session.getDib() != null && session.getDib().equalsIgnoreCase(getString(R.string.prediabetes))) {

                diabetesTypeSpinner.setSelection(3);

            } else {

                diabetesTypeSpinner.setSelection(0);

            }


            submitButton.setText("SAVE CHANGES");


        }

        // A missing key_data device closes the form only after both modes have filled it.
        patientData = getIntent().getParcelableExtra("key_data");
        if (patientData == null) {
            finish();
        }

    }


}
