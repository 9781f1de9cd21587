/*
 * Shows a summary of past tests for one test type, fetched from the server. onCreate binds the
 * views, then shows a toast and calls finish() when ConnectionDetector reports no connection.
 * Otherwise it sets HistoryDetailsClickListener codes 0 and 1 on the two cards and shows a
 * progress dialog. It then queues a Volley GET request to the base URL plus
 * "v6/getHistoryDashboard", with a JSON body naming the test type, and
 * HistoryDetailsResponseHandler objects take the outcome. DetailsBackClickListener codes 0 and 1
 * go on the two icons, and the wake lock is acquired in onResume and released in onPause.
 */
package com.example.BRITERO;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.network.ConnectionDetector;
import app.db.DatabaseHelper;
import app.network.JsonBodyRequest;
import app.network.SharedContextHolder;
import app.ui2.DetailsBackClickListener;
import app.ui2.HistoryDetailsClickListener;
import app.ui2.HistoryDetailsResponseHandler;
import app.version.SettingsStore;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.utils.GlobalVar;

import base.BaseActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDetailsActivity extends BaseActivity {
    /**
     * Label passed with each GlobalVar.logError call below.
     */
    public final String tag = "HistoryDetailsActivity";
    public static final int DEFAULT_FLAG = 0;

    public PowerManager.WakeLock wakeLock;
    public HistoryDetailsActivity activity;
    public SettingsStore session;
    public RequestQueue requestQueue;
    public ConnectionDetector networkChecker;
    public ConstraintLayout leftCard;
    public ConstraintLayout rightCard;
    public TextView dateText;
    public TextView timeText;
    public TextView durationText;
    public TextView scoreText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public String testType;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        // As in HistoryActivity: a partial wake lock, and the keep-screen-on, dismiss-keyguard
        // and turn-screen-on flags.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:HistoryDetailsActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        leftCard = findViewById(R.id.leftCard);
        rightCard = findViewById(R.id.rightCard);
        dateText = findViewById(R.id.dateText);
        timeText = findViewById(R.id.timeText);
        durationText = findViewById(R.id.durationText);
        scoreText = findViewById(R.id.scoreText);
        leftIcon = findViewById(R.id.leftIcon);
        rightIcon = findViewById(R.id.rightIcon);



        activity = this;
        DatabaseHelper.getInstance2(BriteroApp.instance);
        networkChecker = new ConnectionDetector(this);
        session = SettingsStore.getInstance(BriteroApp.instance);
        requestQueue = SharedContextHolder.getInstance(this.getApplicationContext())
                .getRequestQueue();

         // Without a network the activity closes here; no listener or request below is set up.
         if (!networkChecker.isConnected()) {
            Toast.makeText(this, "Please turn On internet connection.", Toast.LENGTH_SHORT).show();
            finish();
            return;
         }

        leftCard.setOnClickListener(new HistoryDetailsClickListener(this, 0));
        rightCard.setOnClickListener(new HistoryDetailsClickListener(this, 1));

        // No default is given, so a missing "test_type" extra leaves testType null. It is read
        // only after the connectivity check, so it stays null when the activity closes offline.
        testType = getIntent().getExtras().getString("test_type");


        // Shown before the request is queued; nothing in onCreate dismisses it.
        GlobalVar.showProgressDialog(activity);
        String endpoint = "v6/getHistoryDashboard";
        JSONObject jsonBody = new JSONObject();
        try {
            // Appending "" turns the value into a string; a null testType becomes the
            // four-character text "null".
            jsonBody.put("testType", testType+"");
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so a failure here ends onCreate
            // before any request is queued.
            throw new RuntimeException(e);
        }
        String url = GlobalVar.getBaseUrl() + endpoint;
        GlobalVar.logError(tag, "url", url);
        GlobalVar.logError(tag, "obj", jsonBody.toString());
        // Built with the session's dmail and device number values, the GET method, the URL and the
        // body. The last two arguments are two separate HistoryDetailsResponseHandler instances
        // bound to this activity.
        JsonBodyRequest jsonRequest =  new JsonBodyRequest(session.getDmail(),
                session.getDdevicenumber(),
                Request.Method.GET, url, jsonBody,
                new HistoryDetailsResponseHandler(this),
                new HistoryDetailsResponseHandler(this));
        // Adding to the shared queue sends the request asynchronously, so onCreate goes on to set
        // the icon listeners without waiting for a reply.
        requestQueue.add(jsonRequest);

        leftIcon.setOnClickListener(new DetailsBackClickListener(this, 0));
        rightIcon.setOnClickListener(new DetailsBackClickListener(this, 1));
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Acquired with no timeout and held until onPause releases it.
        this.wakeLock.acquire();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.wakeLock.release();
    }

}
