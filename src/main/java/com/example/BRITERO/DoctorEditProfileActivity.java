/*
 * Screen where the signed-in doctor edits the profile. onCreate loads the saved name, clinic,
 * contact, device number and profession from the session store, along with three product flags
 * shown as checkboxes. It also attaches listeners, each given this activity and an integer code.
 * The profession picker reports back through onItemSelected, which updates the shown text and the
 * profession field and closes the dialog held in the dialog field. The wake lock is held from each
 * resume to the next pause.
 */
package com.example.BRITERO;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import app.network.SharedContextHolder;

import app.ui2.EditProfileDialogClickListener;
import app.ui2.ProfileSaveClickListener;
import app.ui2.SelectionListener;

import app.version.SettingsStore;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.example.BRITERO.application.BriteroApp;

import base.BaseActivity;

import com.android.volley.RequestQueue;

public class DoctorEditProfileActivity extends BaseActivity implements SelectionListener {

    public static final int initialZero = 0;
    public final String TAG = DoctorEditProfileActivity.class.getSimpleName();
    public ImageView firstImageView, secondImageView;
    public TextView updateText;
    public PowerManager.WakeLock wakeLock;
    public SettingsStore sessionManager;
    public EditText nameEditText, emailEditText, phoneEditText, deviceNumberEditText, addressEditText,hospitalNameEditText;
    public DatabaseHelper databaseHelper;
    public TextView professionText;
    /**
     * Starts as the placeholder string, is replaced by the stored profession at the end of
     * onCreate, and is then replaced by each picker choice.
     */
    public String profession = "";
    public ConnectionDetector connectivityChecker;
    public RequestQueue requestQueue;
    /**
     * Must hold the open picker before onItemSelected runs, because that method dismisses it.
     */
    public Dialog dialog;
    public DoctorEditProfileActivity activity;

    /**
     * Layout mapping: checkbox_1 is andrology, checkbox_2 is ThermaSense and checkbox_3 is
     * monofilament, which differs from the declaration order.
     */
    public AppCompatCheckBox thermaSenseCheckBox, andrologyCheckBox, monofilamentCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_edit_profile);
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:DoctorEditProfileActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        activity = this;
        sessionManager = SettingsStore.getInstance(BriteroApp.instance);
        profession = getString(R.string.profession);
        databaseHelper = DatabaseHelper.getInstance2(BriteroApp.instance);
        connectivityChecker = new ConnectionDetector(activity);
        requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();

        nameEditText = findViewById(R.id.name_edit);
        hospitalNameEditText = findViewById(R.id.hospitalname_edit);
        addressEditText = findViewById(R.id.hospitaladdress_edit);
        emailEditText = findViewById(R.id.email_edit);
        phoneEditText = findViewById(R.id.number_edit);
        deviceNumberEditText = findViewById(R.id.devicenumber_edit);
        professionText = findViewById(R.id.profession_list);
        andrologyCheckBox = findViewById(R.id.checkbox_1);
        thermaSenseCheckBox = findViewById(R.id.checkbox_2);
        monofilamentCheckBox = findViewById(R.id.checkbox_3);
        updateText = findViewById(R.id.update_text);
        firstImageView = findViewById(R.id.first_image);
        secondImageView = findViewById(R.id.second_image);


        // The integer codes choose the action inside each listener: code 0 opens the profession
        // picker, and codes 0, 1 and 2 go to the two images and the update text.
        professionText.setOnClickListener(new EditProfileDialogClickListener(this, 0));
        firstImageView.setOnClickListener(new ProfileSaveClickListener(this, 0));
        secondImageView.setOnClickListener(new ProfileSaveClickListener(this, 1));
        updateText.setOnClickListener(new ProfileSaveClickListener(this, 2));


        // Several fields read the SharedPreferences behind sessionManager.value directly by key,
        // while others use getters; a missing key shows as an empty field.
        nameEditText.setText(((SharedPreferences) sessionManager.value).getString("doctorname", ""));
        hospitalNameEditText.setText(((SharedPreferences) sessionManager.value).getString("dhospitalname",""));
        addressEditText.setText(((SharedPreferences) sessionManager.value).getString("dhospitaladdress",""));
        emailEditText.setText(sessionManager.getDmail());
        phoneEditText.setText(sessionManager.getDnumber());
        deviceNumberEditText.setText(sessionManager.getDdevicenumber());
        professionText.setText(((SharedPreferences) sessionManager.value).getString("dprofession", ""));


        // A box is checked only when the stored string equals "true" in any letter case, so "TRUE"
        // checks it while "yes" or a missing key leaves it unchecked.
        if (((SharedPreferences) sessionManager.value).getString("is_andrology", "false").equalsIgnoreCase("true")) {
            andrologyCheckBox.setChecked(true);
        } else {
            andrologyCheckBox.setChecked(false);
        }
        if (sessionManager.getIsThermaSense().equalsIgnoreCase("true")) {
            thermaSenseCheckBox.setChecked(true);
        } else {
            thermaSenseCheckBox.setChecked(false);
        }
        if (((SharedPreferences) sessionManager.value).getString("is_monofilament", "false").equalsIgnoreCase("true")) {
            monofilamentCheckBox.setChecked(true);
        } else {
            monofilamentCheckBox.setChecked(false);
        }
        // Keeps the field equal to the shown profession, so an empty stored value also replaces
        // the placeholder.
        profession = ((SharedPreferences) sessionManager.value).getString("dprofession", "");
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
     * Called by the picker; it sets the field and the label to the same value before closing the
     * dialog.
     */
    @Override
    public void onItemSelected(String selected) {
        profession = selected;
        professionText.setText(profession);
        dialog.dismiss();
    }
}
