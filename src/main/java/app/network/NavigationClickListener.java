/*
 * A single click listener where the integer actionId chooses what a click does to the context it
 * was built with. Most ids close or go back from one specific screen by casting the context to
 * that activity type, so the id and the context's class must match or the cast throws
 * ClassCastException. Id 3 runs the doctor sign-in. It checks the email and serial fields and
 * looks for a matching row in the encrypted local database. On a hit it fills the session, re-keys
 * the database and opens the dashboard; on a miss it asks the server when online or shows a
 * no-internet dialog.
 */
package app.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Request;
import com.example.BRITERO.AboutUsActivity;
import com.example.BRITERO.ContactUsActivity;
import com.example.BRITERO.DoctorDashboardActivity;
import com.example.BRITERO.DoctorLoginActivity;
import com.example.BRITERO.FaqActivity;
import com.example.BRITERO.MonofilamentConnectionBLEActivity;
import com.example.BRITERO.R;
import com.example.BRITERO.SearchBLEDevicesActivity;
import com.example.BRITERO.SearchPatientHistoryByNameActivity;
import com.example.BRITERO.ThermasenseConnectionBLEActivity;
import com.example.BRITERO.pojo.Registerdata;
import com.example.BRITERO.utils.GlobalVar;

import crypto.CryptoUtils;
import app.db.DatabaseHelper;
import app.ui2.LoginResponseHandler;
import ui.listeners.DialogDismissListener;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONObject;

public final class NavigationClickListener implements View.OnClickListener {
    public final int actionId;
    public final Context context;

    public NavigationClickListener(Context context, int actionId) {
        this.actionId = actionId;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Any actionId outside 0 to 7 reaches the default branch.
        switch (actionId) {
            // Case 0 only needs an Activity, so it works for any screen.
            case 0: {
                ((Activity) context).finish();
                return;
            }
            case 1: {
                ((AboutUsActivity) context).onBackPressed();
                return;
            }
            case 2: {
                ((ContactUsActivity) context).onBackPressed();
                return;
            }
            case 3: {
                // Case 3 needs a DoctorLoginActivity context and reads that activity's fields,
                // helper, session manager and queue directly.
                DoctorLoginActivity activity = (DoctorLoginActivity) context;
                // Validation stops at the first failure and shows one toast, checking in turn for
                // an empty email, an empty serial, and a trimmed serial of 11 or fewer characters.
                // Longer values pass: a 12- or 13-character serial goes on to the lookup.
                if (activity.emailEditText.getText().toString().trim().isEmpty()) {
                    GlobalVar.showToast(activity.activity, "Enter email id");
                } else if (activity.passwordEditText.getText().toString().trim().isEmpty()) {
                    GlobalVar.showToast(activity.activity, "Enter 12 Digit Serial Number");
                } else if (activity.passwordEditText.getText().toString().trim().length() <= 11) {
                    GlobalVar.showToast(activity.activity, "Enter Correct 12 Digit Serial Number");
                } else {
                    SQLiteOpenHelper helper = activity.databaseHelper;
                    String mailId = activity.emailEditText.getText().toString().trim();
                    String deviceNumber = activity.passwordEditText.getText().toString().trim();
                    // The database is opened with the password held in DatabaseHelper.password,
                    // and the finally block below closes it before any later step runs.
                    SQLiteDatabase database = helper.getWritableDatabase(DatabaseHelper.password);
                    Cursor cursor = null;
                    Registerdata registerdata = null;
                    // Look up a locally registered doctor; any query error counts as "not found"
                    try {
                        // The parameters bind the trimmed email and serial in that order. When
                        // several rows match, only the first is read.
                        cursor = database.rawQuery("SELECT * FROM registerdoctor WHERE doctormailid=? AND doctordevicenumber=?",
                                new String[]{mailId, deviceNumber});
                        // With no rows, registerdata stays null, which routes to the server or
                        // offline branch below.
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            registerdata = new Registerdata();
                            registerdata.setId(cursor.getString(cursor.getColumnIndex("id")));
                            registerdata.setDoctorname(cursor.getString(cursor.getColumnIndex("doctorname")));
                            registerdata.setDoctorhospitalname(cursor.getString(cursor.getColumnIndex("doctorhospitalname")));
                            registerdata.setDoctorhospitaladdress(cursor.getString(cursor.getColumnIndex("doctorhospitaladdress")));
                            registerdata.setDoctormailid(cursor.getString(cursor.getColumnIndex("doctormailid")));
                            registerdata.setDoctornumber(cursor.getString(cursor.getColumnIndex("doctornumber")));
                            registerdata.setDoctorprofession(cursor.getString(cursor.getColumnIndex("doctorprofession")));
                            registerdata.setDoctordevicenumber(cursor.getString(cursor.getColumnIndex("doctordevicenumber")));
                            registerdata.setDoctorUnsyncStatus(cursor.getString(cursor.getColumnIndex("doctor_sync_status")));
                        }
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        // The cursor is closed only if the query returned one, but the database is
                        // closed on every path out of the try, including after an error.
                        if (cursor != null) {
                            cursor.close();
                        }
                        database.close();
                    }
                    if (registerdata != null) {
                        // Copies eight of the row's fields into the session manager. The sync
                        // status read from the row is not copied.
                        activity.sessionManager.setId(registerdata.getId());
                        activity.sessionManager.setDoctorname(registerdata.getDoctorname());
                        activity.sessionManager.setDhospitalname(registerdata.getDoctorhospitalname());
                        activity.sessionManager.setDhospitaladdress(registerdata.getDoctorhospitaladdress());
                        activity.sessionManager.setDnumber(registerdata.getDoctornumber());
                        activity.sessionManager.setDmail(registerdata.getDoctormailid());
                        activity.sessionManager.setDprofession(registerdata.getDoctorprofession());
                        activity.sessionManager.setDdevicenumber(registerdata.getDoctordevicenumber());
                        // Re-key the database with a key derived from the stored doctor data
                        String defaultKey = CryptoUtils.hash(GlobalVar.keyFromJNI());
                        // The doctor key joins doctor number, device number and the JNI key, in that
                        // order, then hashes them. The values are read back from the session just
                        // filled from the row, so changing this order or source changes the key.
                        String doctorKey = CryptoUtils.hash(activity.sessionManager.getDnumber()
                                + activity.sessionManager.getDdevicenumber() + GlobalVar.keyFromJNI());
                        // Runs after the lookup's database was closed. The doctor-derived key is
                        // passed first and the JNI-only hash second.
                        activity.databaseHelper.changePassword(doctorKey, defaultKey);
                        // The OldKey flag is stored as the string "true" only once the re-key call
                        // returns. If changePassword throws, the flag stays unset and no
                        // navigation happens.
                        activity.sessionManager.setOldKey("true");
                        Intent intent = new Intent(activity.activity, DoctorDashboardActivity.class);
                        // CLEAR_TOP removes any activities above an existing dashboard in the
                        // task. Finishing the login screen afterwards keeps it off the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    } else if (activity.connectivityChecker.isConnected()) {
                        String tag = activity.TAG;
                        // This method never dismisses the progress dialog, so it stays up until
                        // some other code closes it.
                        GlobalVar.showProgressDialogWithMessage(activity.activity, "Please Wait...");
                        JSONObject object = new JSONObject();
                        try {
                            // The request body repeats the trimmed email and serial under the keys
                            // docmailId and DeviceNo, matching the values used in the local
                            // lookup.
                            object.put("docmailId", activity.emailEditText.getText().toString().trim());
                            object.put("DeviceNo", activity.passwordEditText.getText().toString().trim());
                        } catch (Exception e) {
                            // ignored
                        }
                        // The path has no leading slash, so the base URL must supply the
                        // separator.
                        String url = GlobalVar.getBaseUrl() + "v8/CheckUserExists";
                        GlobalVar.logError(tag, "url", url);
                        // Two separate LoginResponseHandler instances, both bound to this
                        // activity, act as the success and error listeners. The request is sent
                        // once it is added to the activity's Volley queue.
                        JsonBodyRequest request = new JsonBodyRequest(Request.Method.POST, url, object,
                                new LoginResponseHandler(activity), new LoginResponseHandler(activity));
                        activity.requestQueue.add(request);
                    } else {
                        // In the offline case the dialog uses a custom theme and no title, and it
                        // closes on back or on an outside touch.
                        Dialog dialog = new Dialog(activity.activity, R.style.DialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setContentView(R.layout.dialog_no_internet);
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        attributes.gravity = Gravity.BOTTOM;
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        // The bottom gravity, set earlier on the attributes object, is applied
                        // here after the full-width, wrap-height layout.
                        window.setAttributes(attributes);
                        // Tapping the image passes this dialog to a DialogDismissListener built
                        // with variant 3.
                        dialog.findViewById(R.id.image).setOnClickListener(new DialogDismissListener(dialog, 3));
                        ((TextView) dialog.findViewById(R.id.loading_text)).setText("Please turn On internet connection ");
                        dialog.show();
                    }
                }
                return;
            }
            case 4: {
                ((FaqActivity) context).onBackPressed();
                return;
            }
            case 5: {
                ((MonofilamentConnectionBLEActivity) context).onBackPressed();
                return;
            }
            case 6: {
                ((SearchBLEDevicesActivity) context).onBackPressed();
                return;
            }
            case 7: {
                ((SearchPatientHistoryByNameActivity) context).onBackPressed();
                return;
            }
            // A mismatched id and context reach this cast and throw ClassCastException, just like
            // the other screen-specific branches.
            default: {
                ((ThermasenseConnectionBLEActivity) context).onBackPressed();
                return;
            }
        }
    }
}
