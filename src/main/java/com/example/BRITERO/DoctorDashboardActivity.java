/*
 * Home screen for a signed-in doctor. Its click handlers open the other screens, and three of them
 * first add up the pending doctor, patient and position records stored under the session's number.
 * Zero pending records unlocks history and logout, and a nonzero count unlocks upload. Each resume
 * takes the wake lock that the next pause releases. When online, each resume sends an app-info
 * request; when offline, it compares cached update preferences with the installed version and may
 * call checkUpdate. Logout re-keys the database and blanks the session fields before returning to
 * the login screen.
 */
package com.example.BRITERO;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;

import app.network.JsonBodyRequest;
import app.network.SharedContextHolder;

import app.ui.DialogBuilder;

import app.ui2.UpdateDialogListener;

import app.version.SettingsStore;

import app.britero.tasks.SyncErrorListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.ui.test_type_selection.TestTypeSelectionActivity;
import com.example.BRITERO.utils.GlobalVar;

import appcompat.AlertParams;
import base.BaseActivity;

import handlers.ErrorHandler;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

import crypto.CryptoUtils;

public class DoctorDashboardActivity extends BaseActivity {

    public DatabaseHelper databaseHelper;
    public SettingsStore sessionManager;
    public final String TAG = DoctorDashboardActivity.class.getSimpleName();
    public int retry = 0;
    /**
     * Created unheld in onCreate; held only between onResume and the matching onPause, so acquires
     * and releases stay paired one to one.
     */
    public PowerManager.WakeLock wakeLock;
    public ConnectionDetector connectivityChecker;
    public RequestQueue requestQueue;
    /**
     * Lives as long as the activity, so checkUpdate overwrites the same payload on every call
     * instead of starting from a fresh one.
     */
    public DialogBuilder dialogBuilder;

    /**
     * Builds a VIEW intent whose URL is the given one with "?id=" and this app's package name
     * appended, so a URL u becomes u?id= followed by the package name.
     */
    public static Intent buildUrlIntent(DoctorDashboardActivity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + "?id=" + activity.getApplicationContext().getPackageName()));
        // Opens the store page as a separate document that stays out of the back stack
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_dashboard);
        // Only created here; the lock is not held until onResume acquires it.
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:DoctorDashboardActivity");
        // These three flags keep the screen on while this window shows and let it come up over the
        // lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        databaseHelper = DatabaseHelper.getInstance2(BriteroApp.instance);
        sessionManager = SettingsStore.getInstance(BriteroApp.instance);
        requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();

        connectivityChecker = new ConnectionDetector(this);

        dialogBuilder = new DialogBuilder(DoctorDashboardActivity.this, R.style.MaterialAlertDialog);


    }

    /**
     * Opens test-type selection in "history" mode only when nothing is waiting to upload. For
     * example, counts of 0 doctors, 2 patients and 0 positions sum to 2, so the prompt shows
     * instead.
     */
    public void history(View view) {
        int unsyncedCount = databaseHelper.countUnsyncedDoctors(sessionManager.getDnumber()) + databaseHelper.countUnsyncedPatients(sessionManager.getDnumber()) + databaseHelper.countUnsyncedPositions(sessionManager.getDnumber());
        if (unsyncedCount == 0) {
            Intent intent = TestTypeSelectionActivity.createIntent(DoctorDashboardActivity.this, "history");
            startActivity(intent);
        } else {
            GlobalVar.showCancelableDialog(DoctorDashboardActivity.this, "Please Upload Data first.");
        }
    }
    public void contactUs(View view) {
        startActivity(new Intent(this, ContactUsActivity.class));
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
        GlobalVar.logError(TAG, TAG, "onResume()");
        // Online path: a GET to the base URL plus "HomeApi/AppInfo" with an empty JSON body. The
        // response goes to SyncErrorListener with code 13 and this activity, and errors go to
        // ErrorHandler with code 2.
        if (connectivityChecker.isConnected()) {
            JSONObject requestObject = new JSONObject();
            JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(Request.Method.GET, GlobalVar.getBaseUrl() + "HomeApi/AppInfo", requestObject, new SyncErrorListener(13, this), new ErrorHandler(2));
            requestQueue.add(jsonBodyRequest);
        } else {
            // Offline path: works only from the values cached under the "update" preferences file.
            SharedPreferences pref = getSharedPreferences("update", MODE_PRIVATE);
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                int versionCode = pInfo.versionCode;
                GlobalVar.logError(TAG, TAG, "versionCode = " + versionCode);
                GlobalVar.logError(TAG, TAG, "pref.versionCode = " + pref.getInt("appVersionCode", 0));
                GlobalVar.logError(TAG, TAG, "pref.forceUpdate = " + pref.getBoolean("forceUpdate", false));
                // The dialog shows only when the cached code differs from the installed one and
                // forceUpdate is set. For example, cached 5, installed 4 and forced shows it,
                // while cached 4 and installed 4 does nothing. With nothing cached, the code
                // defaults to 0, but forceUpdate defaults to false, so no dialog appears.
                if (pref.getInt("appVersionCode", 0) != versionCode) {
                    if (pref.getBoolean("forceUpdate", false)) {
                        checkUpdate();
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    public void profile(View view) {
        Intent intent = new Intent(DoctorDashboardActivity.this, DoctorEditProfileActivity.class);
        startActivity(intent);
    }

    public void newTest(View view) {
        Intent intent = TestTypeSelectionActivity.createIntent(DoctorDashboardActivity.this, "test");
        startActivity(intent);
    }

    /**
     * The reverse of the history gate: the offline report screen opens only when at least one
     * record is pending.
     */
    public void uploadData(View view) {
        int unsyncedCount = databaseHelper.countUnsyncedDoctors(sessionManager.getDnumber()) + databaseHelper.countUnsyncedPatients(sessionManager.getDnumber()) + databaseHelper.countUnsyncedPositions(sessionManager.getDnumber());
        if (unsyncedCount > 0) {
            Intent intent = new Intent(DoctorDashboardActivity.this, OfflineTestReportActivity.class);
            startActivity(intent);
        } else {
            GlobalVar.showCancelableDialog(DoctorDashboardActivity.this, "No data available");
        }
    }


    public void aboutUs(View view) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    public void faq(View view) {
        startActivity(new Intent(this, FaqActivity.class));
    }

    /**
     * Logout is refused while any record is pending, so unsent data is never left behind a changed
     * key.
     */
    public void logout(View view) {
        int unsyncedCount = databaseHelper.countUnsyncedDoctors(sessionManager.getDnumber()) + databaseHelper.countUnsyncedPatients(sessionManager.getDnumber()) + databaseHelper.countUnsyncedPositions(sessionManager.getDnumber());
        if (unsyncedCount == 0) {
            String key = CryptoUtils.hash(GlobalVar.keyFromJNI());
            // The salt uses the session number and device number, so changePassword must run
            // before the setters below blank them.
            String salt = CryptoUtils.hash(sessionManager.getDnumber() + sessionManager.getDdevicenumber() + GlobalVar.keyFromJNI());
            databaseHelper.changePassword(key, salt);
            sessionManager.setOldKey("false");
            sessionManager.setId("");
            sessionManager.setDoctorname("");
            sessionManager.setDhospitalname("");
            sessionManager.setDhospitaladdress("");
            sessionManager.setDnumber("");
            sessionManager.setDmail("");
            sessionManager.setDprofession("");
            sessionManager.setDdevicenumber("");
            // CLEAR_TOP with NEW_TASK, followed by finish(), keeps the dashboard from staying
            // under the login screen.
            Intent intent = new Intent(DoctorDashboardActivity.this, DoctorLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            GlobalVar.showCancelableDialog(DoctorDashboardActivity.this, "Please Upload Data first.");
        }
    }

    /**
     * Fills the shared payload from the "update" preferences: the title, the cached message (empty
     * if none) and cancelable false, so only a button closes the dialog. Cancel is offered only
     * when the update is not forced, and "Update Now" is always offered. Both buttons use
     * UpdateDialogListener with this activity, code 0 for Cancel and code 1 for Update Now.
     */
    public void checkUpdate() {
        GlobalVar.logError(TAG, TAG, "checkUpdate()");
        SharedPreferences pref = getSharedPreferences("update", MODE_PRIVATE);
        ((AlertParams) dialogBuilder.payload).title = "New Update Available.";
        ((AlertParams) dialogBuilder.payload).message = pref.getString("msg", "");
        ((AlertParams) dialogBuilder.payload).cancelable = false;
        GlobalVar.logError(TAG, TAG, "forceUpdate = " + pref.getBoolean("forceUpdate", false));
        if (!pref.getBoolean("forceUpdate", false)) {
            AlertParams params = (AlertParams) dialogBuilder.payload;
            params.negativeButtonText = "Cancel";
            params.negativeButtonListener = new UpdateDialogListener(this, 0);
        } else {
            ((AlertParams) dialogBuilder.payload).negativeButtonText = null;
        }
        AlertParams params = (AlertParams) dialogBuilder.payload;
        params.positiveButtonText = "Update Now";
        params.positiveButtonListener = new UpdateDialogListener(this, 1);
        dialogBuilder.build().show();
    }

}
