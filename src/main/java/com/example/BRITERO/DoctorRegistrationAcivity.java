/*
 * Doctor registration form. onCreate binds the fields and gives each clickable view a listener
 * with this activity and an integer code. The profession picker returns its choice through
 * onItemSelected, and a device scan started elsewhere returns a BLE device whose address fills the
 * device-number field in onActivityResult. showMessageDialog shows a message in a dialog anchored
 * to the bottom of the screen. The wake lock is held from each resume to the next pause.
 */
package com.example.BRITERO;

import app.db.DatabaseHelper;

import app.network.SharedContextHolder;

import app.ui2.HistoryClickListener;
import app.ui2.RegistrationClickListener;
import app.ui2.RegistrationProfessionDialogListener;
import app.ui2.SelectionListener;

import app.version.SettingsStore;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.BRITERO.application.BriteroApp;

import base.BaseActivity;

import com.android.volley.RequestQueue;

import ble.BleDevice;

public class DoctorRegistrationAcivity extends BaseActivity implements SelectionListener {

    public static final int initialZero = 0;
    public final String TAG = DoctorRegistrationAcivity.class.getSimpleName();
    /**
     * onActivityResult accepts only results tagged 111, so the scan must be started with this
     * request code.
     */
    public final int REQUEST_SCAN_DEVICE = 111;
    public PowerManager.WakeLock wakeLock;


    public EditText nameEditText, mailEditText, phoneEditText, hospitalNameEditText, clinicAddressEditText;
    public TextView deviceNumberText;
    public TextView professionText;
    public SettingsStore sessionManager;
    public CheckBox termsCheckBox;

    /**
     * Holds the placeholder string until the picker delivers a choice.
     */
    public String selectedProfession = "";

    public TextView registerText;
    public RequestQueue requestQueue;
    public DoctorRegistrationAcivity activity;
    public Dialog dialog;
    public TextView actionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_registration);
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:DoctorRegistrationAcivity");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        activity = this;
        sessionManager = SettingsStore.getInstance(BriteroApp.instance);
        requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
        // The return value is discarded; the call only makes sure the database helper instance
        // exists.
        DatabaseHelper.getInstance2(BriteroApp.instance);

        nameEditText = findViewById(R.id.name_edit);
        hospitalNameEditText = findViewById(R.id.hospitalname_edit);
        clinicAddressEditText = findViewById(R.id.hospitaladdress_edit);
        mailEditText = findViewById(R.id.email_edit);
        phoneEditText = findViewById(R.id.number_edit);
        // A TextView rather than an EditText: the value comes from the scan result and is not
        // typed.
        deviceNumberText = findViewById(R.id.devicenumber_edit);
        professionText = findViewById(R.id.profession_list);
        selectedProfession = getString(R.string.profession);
        registerText = findViewById(R.id.register_text);
        termsCheckBox = findViewById(R.id.terms_checkbox);
        actionText = findViewById(R.id.update_text);

        // Codes 0, 1 and 2 choose the action inside RegistrationClickListener for the register
        // text, the device-number field and the update text.
        registerText.setOnClickListener(new RegistrationClickListener(this, 0));
        deviceNumberText.setOnClickListener(new RegistrationClickListener(this, 1));
        actionText.setOnClickListener(new RegistrationClickListener(this, 2));
        professionText.setOnClickListener(new RegistrationProfessionDialogListener(this, 0));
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
     * Builds a new dialog on each call. The local variable shadows the dialog field, so the
     * profession picker held there is untouched. The dialog is full width, has a transparent
     * background, is anchored to the bottom and closes on back or an outside tap. Its close icon
     * uses HistoryClickListener with code 0 and this dialog.
     */
    public void showMessageDialog(String message) {
        final Dialog dialog = new Dialog(activity, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.lyt_logout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Writes the changed gravity back; without it, the bottom anchoring set on wlp would not
        // reach the window.
        window.setAttributes(wlp);

        ImageView closeImage = dialog.findViewById(R.id.close_view);
        closeImage.setOnClickListener(new HistoryClickListener(this, 0, dialog));
        TextView messageText = dialog.findViewById(R.id.logout_text);
        messageText.setText(message);
        dialog.show();
    }

    /**
     * Requires the dialog field to hold the open picker, since it is dismissed here.
     */
    @Override
    public void onItemSelected(String selected) {
        selectedProfession = selected;
        professionText.setText(selectedProfession);
        dialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs data present, request code 111 and RESULT_OK, so cancelled scans and other
        // requests leave the field unchanged.
        if (data != null && requestCode == REQUEST_SCAN_DEVICE && resultCode == RESULT_OK) {
            BleDevice result = data.getParcelableExtra("key_data");
            String address = result == null || result.getAddress() == null ? null : result.getAddress().trim();
            // The address is trimmed first, so a missing or blank address leaves the previous text
            // in place.
            if (address != null && !address.isEmpty()) {
                deviceNumberText.setText(address);
            }
        }
    }
}
