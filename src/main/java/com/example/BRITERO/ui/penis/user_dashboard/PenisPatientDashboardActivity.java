/*
 * Shows the patient dashboard: it greets the patient by the SettingsStore name, labels the history
 * button by whether the database holds a "Penis" record for the stored number, and gives four
 * views listeners that differ only by index. initViews looks up the session and views, starts a
 * storage permission request, and closes the screen when no BleDevice came under key_data.
 * initData then fills the texts from those fields. Back navigation returns to the login screen
 * with the same device.
 */
package com.example.BRITERO.ui.penis.user_dashboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.ui.penis.user_login.PenisPatientLoginActivity;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import app.db.DatabaseHelper;
import app.ui.dashboard.DashboardClickListener;
import app.ui.dashboard.DashboardHolder;
import app.version.SettingsStore;

import ble.BleDevice;

import common.PermissionChecker;

import base.BaseActivity;

import java.util.ArrayDeque;

public class PenisPatientDashboardActivity extends BaseActivity {
    public static final int INITIAL_STATE = 0;
    /**
     * The device from key_data, passed on unchanged to the login screen when the user goes back.
     */
    public BleDevice patientData;

    public TextView firstActionView;
    public PenisPatientDashboardActivity self;
    public TextView greetingText;
    public SettingsStore session;
    public TextView secondActionView;
    public TextView thirdActionView;

    public final Handler handler = new Handler();
    public TextView historyButton;

    /**
     * The index is the only value that differs between the four listeners: 0, 1 and 2 for the
     * action views and 3 for the history button.
     */
    private void bindActions() {
        firstActionView.setOnClickListener(new DashboardClickListener(this, INITIAL_STATE));
        secondActionView.setOnClickListener(new DashboardClickListener(this, 1));
        thirdActionView.setOnClickListener(new DashboardClickListener(this, 2));
        historyButton.setOnClickListener(new DashboardClickListener(this, 3));
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so the default back handling never runs. The login intent carries
        // NEW_TASK and CLEAR_TOP, so if a login instance is already in the task, the activities
        // above it are closed, this one included.
        startActivity(PenisPatientLoginActivity.createIntent(this, patientData));

    }

    /**
     * This reads session, greetingText and historyButton, which only initViews() assigns, so it must have
     * run first. A stored "Penis" record for the current number gives "Welcome back" and a history
     * button; otherwise the patient sees "Welcome".
     */
    private void initData() {
        handler.removeCallbacksAndMessages(null);
        final DatabaseHelper db = DatabaseHelper.getInstance2(BriteroApp.instance);
        if (db.hasPosition(session.getCno(), "Penis")) {
            greetingText.setText("Hi\t" + session.getUname() + ",\nWelcome back");
            historyButton.setText("VIEW HISTORY");
        } else {
            greetingText.setText("Hi\t" + session.getUname() + ",\nWelcome");
            historyButton.setText("NOT HISTORY YET");
        }


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.dashboard_activity1;
    }

    @Override
    public final void initViews() {
        // The request starts before any view is found and does not wait for an answer; setup goes
        // on while the permission screen opens.
        checkPermission();
        self = this;
        session = SettingsStore.getInstance(BriteroApp.instance);

        historyButton = findViewById(R.id.historyButton);
        firstActionView = findViewById(R.id.first_action);
        greetingText = findViewById(R.id.greetingText);
        secondActionView = findViewById(R.id.second_action);
        thirdActionView = findViewById(R.id.third_action);

        // finish() only marks the activity to close. This method still returns, and onCreate still
        // goes on to initData.
        patientData = getIntent().getParcelableExtra("key_data");
        if (patientData == null) {
            finish();
        }

    }

    // Requests the storage permission through TedPermission
    private void checkPermission() {
        DashboardHolder permissionListener = new DashboardHolder(this);
        // Strings and the launch use TedPermissionProvider.context rather than this activity.
        // Starting an activity from a context that may not be an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which is added below.
        Context context = TedPermissionProvider.context;
        String closeText = context.getString(R.string.tedpermission_close);
        String confirmText = context.getString(R.string.tedpermission_confirm);
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (PermissionChecker.isEmpty(permissions)) {
            throw new IllegalArgumentException("You must setPermissions() on TedPermission");
        }
        Intent intent = new Intent(context, TedPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("rationale_title", (CharSequence) null);
        intent.putExtra("rationale_message", (CharSequence) null);
        intent.putExtra("deny_title", (CharSequence) null);
        intent.putExtra("deny_message",
                (CharSequence) "If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("setting_button", true);
        intent.putExtra("denied_dialog_close_text", (CharSequence) closeText);
        intent.putExtra("rationale_confirm_text", (CharSequence) confirmText);
        intent.putExtra("setting_button_text", (CharSequence) null);
        intent.putExtra("screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        // The listener stack is static and shared. It is created on first use, and this listener
        // is pushed before the permission activity is started.
        if (TedPermissionActivity.permissionListenerStack == null) {
            TedPermissionActivity.permissionListenerStack = new ArrayDeque<>();
        }
        TedPermissionActivity.permissionListenerStack.push(permissionListener);
        context.startActivity(intent);
        String permission = permissions[0];
        // After the launch, the permission is marked as no longer a first request. The key is
        // IS_FIRST_REQUEST_ plus the permission name, in a private preferences file.
        TedPermissionProvider.context.getSharedPreferences("PREFS_NAME_PERMISSION", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_FIRST_REQUEST_" + permission, false)
                .apply();
    }

    @Override
    public final void setListeners() {
        this.bindActions();
    }

}
