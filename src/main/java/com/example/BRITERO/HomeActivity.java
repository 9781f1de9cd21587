/*
 * Home screen that holds the BLE device passed in the "key_data" extra. onCreate binds the views
 * and gives six of them HomeClickListener objects with codes 1 to 6, then closes the screen when
 * no device was passed. refreshGreeting runs from both onStart and onResume. It switches the
 * greeting and the history button on whether the database holds a "Foot" record for the session's
 * mobile number. Back navigates to PatientLoginActivity and openConnectionScreen opens
 * ConnectionBLEActivity, both carrying the device along.
 */
package com.example.BRITERO;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.DatabaseHelper;
import app.ui2.HomeClickListener;
import app.version.SettingsStore;

import com.example.BRITERO.application.BriteroApp;

import base.BaseActivity;

import ble.BleDevice;

public class HomeActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;
    public PowerManager.WakeLock wakeLock;

    public BleDevice bleDevice;

    public HomeActivity activity;

    public SettingsStore session;
    public TextView historyButton;
    public TextView button1Text;
    public TextView button2Text;
    public TextView greetingText;
    public TextView titleText;
    public TextView testButtonText;
    public ImageView footIcon;
    public ImageView leftIcon;

    /**
     * Created on the thread that builds the activity, which is the main thread, and cleared at the
     * start of every refreshGreeting call.
     */
    public final Handler handler = new Handler();

    public String legType;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // A partial wake lock, and the keep-screen-on, dismiss-keyguard and turn-screen-on flags.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:HomeActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);


        activity = HomeActivity.this;

        session = SettingsStore.getInstance(BriteroApp.instance);

        historyButton = findViewById(R.id.btnHistory);
        button1Text = findViewById(R.id.button1Text);
        button2Text = findViewById(R.id.button2Text);
        greetingText = findViewById(R.id.greetingText);
        titleText = findViewById(R.id.titleText);
        testButtonText = findViewById(R.id.testButtonText);
        footIcon = findViewById(R.id.footIcon);
        leftIcon = findViewById(R.id.leftIcon);

        footIcon.setOnClickListener(new HomeClickListener(this, 1));
        leftIcon.setOnClickListener(new HomeClickListener(this, 2));
        button1Text.setOnClickListener(new HomeClickListener(this, 3));
        button2Text.setOnClickListener(new HomeClickListener(this, 4));
        titleText.setOnClickListener(new HomeClickListener(this, 5));
        testButtonText.setOnClickListener(new HomeClickListener(this, 6));

        bleDevice = getIntent().getParcelableExtra("key_data");
        // finish() does not return from onCreate. When it is called here, Android destroys the
        // activity without running onStart or onResume, so refreshGreeting never runs without a
        // device.
        if (bleDevice == null) {
            finish();
        }
    }

        @Override
        public final void onStart() {
            super.onStart();
            refreshGreeting();
        }

        public final void refreshGreeting() {
            // A null token removes every pending callback and message queued on this handler.
            handler.removeCallbacksAndMessages(null);

            DatabaseHelper db = DatabaseHelper.getInstance2(BriteroApp.instance);
            String mobile = session.getCno();

            // Only "Foot" records count; a mobile number that has records for other test types
            // still gets the new-user text.
            if (db.hasPosition(mobile, "Foot")) {
                // For a user name N this reads "Hi", a tab, "N,", a line break, then "Welcome
                // back".
                greetingText.setText("Hi" + "\t" + session.getUname() + "," + "\n" + "Welcome back");
                historyButton.setText("VIEW HISTORY");
                // The code 0 listener is attached only here. The else branch does not clear it, so
                // a button that once showed history keeps its listener.
                historyButton.setOnClickListener(new HomeClickListener(this, 0));
            } else {
                greetingText.setText("Hi" + "\t" + session.getUname() + "," + "\n" + "Welcome");
                historyButton.setText("NOT HISTORY YET");
            }
        }




    @Override
    public final void onBackPressed() {
        // super.onBackPressed() is not called. CLEAR_TOP removes the activities above an existing
        // PatientLoginActivity in the task, including this one, and the device is passed back in
        // "key_data".
        Intent intent = new Intent(HomeActivity.this, PatientLoginActivity.class);
        intent.putExtra("key_data", bleDevice);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final void onResume() {
        super.onResume();
        wakeLock.acquire();
        refreshGreeting();
    }

    @Override
    public final void onPause() {
        super.onPause();
        wakeLock.release();
    }

    public final void openConnectionScreen(){
        Intent intent = new Intent(HomeActivity.this, ConnectionBLEActivity.class);
        intent.putExtra("key_data", bleDevice);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes legType as it stands when called; "isNextleg" is always the text "visible".
        intent.putExtra("legType", legType);
        intent.putExtra("isNextleg", "visible");
        startActivity(intent);
    }
}
