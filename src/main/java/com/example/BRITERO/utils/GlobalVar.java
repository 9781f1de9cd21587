/*
 * Static helpers for the whole app: loading the native library, decoding a base URL from it,
 * logging, toasts, and three kinds of bottom-docked dialog. showProgressDialog,
 * showProgressDialogWithMessage and dismissProgressDialog share one tracked dialog and a counter.
 * Each show first dismisses the tracked dialog and then replaces it. showCancelableDialog and
 * showBlockingDialog build dialogs that are not stored in the shared field, so
 * dismissProgressDialog cannot close them.
 */
package com.example.BRITERO.utils;

import ui.listeners.DialogDismissListener;

import app.network.NavigationClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.BRITERO.R;

import java.nio.charset.StandardCharsets;

public abstract class GlobalVar {
    static{
        // Runs once when the class is first loaded, so the native methods below can be resolved.
        // If the library cannot load, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    public static final String baseUrl ="http://203.0.113.10/Patient/Common/";
    public static         String logPrefix    ="";
    /**
     * Evaluates to "GlobalVar", which is used as the subTag in this class's own log lines.
     */
    public static final String logTag     = GlobalVar.class.getSimpleName();
    public static       Dialog progressDialog;
    /**
     * Raised on every show and lowered only when dismissProgressDialog finds a visible dialog. A
     * show first dismisses the dialog still held in progressDialog, so at most one is showing.
     */
    public static int          progressCount = 0;

    /**
     * Age limits run from minAge 1 to maxAge 150, with defaultAge 30.
     */
    public static final int maxAge = 150;

    public  static final int minAge = 1;
    public  static final int defaultAge = 30 ;

    /**
     * Decodes the native string as Base64 with DEFAULT flags, reads the bytes as UTF-8, then trims
     * leading and trailing whitespace such as a newline. Malformed Base64 makes decode throw
     * IllegalArgumentException.
     */
    public static String getBaseUrl() {
        byte[] decoded = Base64.decode(baseUrlFromJNI(), Base64.DEFAULT);
        return new String(decoded, StandardCharsets.UTF_8).trim();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && (progressDialog.isShowing())) {
            // The counter is lowered before it is logged, so the logged value is the new count.
            // For example, after two shows the count goes 1, then 0 and back to 1 (the second show
            // dismisses the first), and this logs "0".
            logError(logTag, "hideProgressDialog", String.valueOf(--progressCount));
            progressDialog.dismiss();

        }
    }

    public static void logError(String subTag, String method, String msg){
        // The tag is built as "*subTag* method", for example "*GlobalVar* hideProgressDialog".
        Log.e("*"+subTag+"* "+method, msg);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Back and outside taps close this dialog, and a tap on the image goes to a
     * DialogDismissListener built with this dialog and 2. The dialog is held only in a local
     * variable.
     */
    public static void showCancelableDialog(final Context context, String msg) {
        Dialog dialog;
        dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_progress_layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
        ImageView        img         = dialog.findViewById(R.id.image);
        TextView         txt_loading = dialog.findViewById(R.id.loading_text);
        txt_loading.setText(msg);
        // A newly built dialog is not yet showing, so show() runs.
        if (!dialog.isShowing())
            dialog.show();
        img.setOnClickListener(new DialogDismissListener(dialog, 2));
    }

    public static void showBlockingDialog(Context context, String message) {
        // This local shadows the static progressDialog. The blocking dialog is therefore never
        // tracked, and neither back nor outside taps can close it.
        final Dialog progressDialog = new Dialog(context,
                R.style.DialogTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.dialog_progress_layout);
        Window window                  = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
        ImageView img         = progressDialog.findViewById(R.id.image);
        TextView  txt_loading = progressDialog.findViewById(R.id.loading_text);
        txt_loading.setText(message);

        if (!progressDialog.isShowing())
            progressDialog.show();
        // Image taps go to a NavigationClickListener built with the context and 0.
        img.setOnClickListener(new NavigationClickListener(context, 0));
    }

    /**
     * Both native methods are provided by the library loaded in the static block. Calling either
     * one before that load has succeeded is not possible.
     */
    public static  native  String baseUrlFromJNI();

    public static  native String keyFromJNI();

    public static void showProgressDialog(final Activity activity) {
        // Dismissing first keeps at most one tracked dialog on screen. It also keeps progressCount
        // from climbing when shows are repeated.
        dismissProgressDialog();
        progressCount++;
        progressDialog = new Dialog(activity, R.style.DialogTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // This uses layout_dialog_progress, which has a progress bar, not the
        // dialog_progress_layout used by the two untracked dialogs.
        progressDialog.setContentView(R.layout.layout_dialog_progress);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
        final ProgressBar progressBar = progressDialog.findViewById(R.id.progress_bar);


        TextView  loadingText     = progressDialog.findViewById(R.id.loading_text);
        loadingText.setText("Loading.....");
        progressBar.incrementProgressBy(10);
        // Indeterminate mode shows a continuous animation, so the progress value set on the line
        // above is not displayed.
        progressBar.setIndeterminate(true);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public static void showProgressDialogWithMessage(final Context context, String msg) {

        // Only an empty string is replaced; a null msg throws NullPointerException here.
        if (msg.isEmpty()) {
            msg = "Loading....";
        }
        // The same dismiss-then-count order as showProgressDialog, so this call also replaces any
        // tracked dialog.
        dismissProgressDialog();
        progressCount++;
        progressDialog = new Dialog(context, R.style.DialogTheme);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setContentView(R.layout.layout_dialog_progress);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setAttributes(wlp);
        final ProgressBar progressBar = progressDialog.findViewById(R.id.progress_bar);

        TextView  loadingText     = progressDialog.findViewById(R.id.loading_text);
        loadingText.setText(msg);
        progressBar.incrementProgressBy(10);
        progressBar.setIndeterminate(true);

        if (!progressDialog.isShowing())
            progressDialog.show();
    }
}
