/*
 * Displays one test's seven position values and VPT from the extras that newIntent packs. When no
 * Position is passed and the network is up, it requests the test from the server by mobile number
 * and date, with leg type "Left" and test type "Penis". Two ReportCallback instances, with codes 0
 * and 1, receive that request's outcome. The four buttons all go to ReportClickListener, told
 * apart by codes 0 to 3. downloadReport fetches a report file with the session's credentials.
 */
package com.example.BRITERO.ui.penis.test_report;

import helpers.StringHelper;

import report.callbacks.ReportCallback;
import report.callbacks.ReportClickListener;

import app.network.ConnectionDetector;
import app.network.ByteArrayAuthRequest;
import app.network.JsonBodyRequest;
import app.network.SharedContextHolder;
import app.ui.breadcrumbs.TextUtilsFactory;
import app.version.SettingsStore;

import app.auth.AuthCallback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.Position;
import com.example.BRITERO.utils.GlobalVar;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.android.volley.toolbox.HurlStack;

import org.json.JSONObject;

import base.BaseActivity;

public class PenisTestReportActivity extends BaseActivity {
    public AppCompatTextView positionView1, positionView2, positionView3, positionView4, positionView5, positionView6, positionView7, vptView;
    public AppCompatEditText messageInput;
    public AppCompatButton downloadButton, shareButton, newTestButton;
    public AppCompatImageView backImage;
    public String testDate, mobileNumber, fromHistory;
    public Position position;
    public RequestQueue requestQueue;
    public SettingsStore userSession;
    public ConnectionDetector networkChecker;

    public static final int NO_FLAGS = 0;

    /**
     * The extra keys set here are the ones initViews reads back. CLEAR_TOP and NEW_TASK clear any
     * screens above an existing copy of this activity.
     */
    public static Intent newIntent(Context context, String testDate, String mobileNumber, String name, String from, Position tableData) {
        Intent intent = new Intent(context, PenisTestReportActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("date", testDate);
        intent.putExtra("number", mobileNumber);
        intent.putExtra("name", name);
        intent.putExtra("from_history", from);
        intent.putExtra("position", tableData);
        return intent;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_penis_test_report;
    }

    @Override
    public final void initViews() {
        positionView1 = findViewById(R.id.position1View);
        positionView2 = findViewById(R.id.position2View);
        positionView3 = findViewById(R.id.position3View);
        positionView4 = findViewById(R.id.position4View);
        positionView5 = findViewById(R.id.position5View);
        positionView6 = findViewById(R.id.position6View);
        positionView7 = findViewById(R.id.position7View);
        vptView = findViewById(R.id.vptView);
        messageInput = findViewById(R.id.vptEditText);
        downloadButton = findViewById(R.id.sendButton);
        shareButton = findViewById(R.id.printButton);
        newTestButton = findViewById(R.id.podDeleteButton);
        backImage = findViewById(R.id.backImage);
        Intent intent = getIntent();
        testDate = intent.getExtras().getString("date");
        mobileNumber = intent.getExtras().getString("number");
        fromHistory = intent.getExtras().getString("from_history");
        // Null when no Position extra was sent; onCreate then loads the test from the server.
        position = (Position) intent.getExtras().get("position");
        requestQueue = SharedContextHolder.getInstance(getApplicationContext()).getRequestQueue();
        userSession = SettingsStore.getInstance(BriteroApp.instance);
        networkChecker = new ConnectionDetector(this);
        // New test is shown only for a from_history value of "test", matched case-insensitively.
        // That is the value the creation screen sends.
        if ("test".equalsIgnoreCase(fromHistory)) {
            newTestButton.setVisibility(View.VISIBLE);
        } else {
            newTestButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void setListeners() {
        // Each listener gets this activity and a code that picks its action: 0 back, 1 new test, 2
        // share button, 3 download button.
        backImage.setOnClickListener(new ReportClickListener(this, 0));
        newTestButton.setOnClickListener(new ReportClickListener(this, 1));
        shareButton.setOnClickListener(new ReportClickListener(this, 2));
        downloadButton.setOnClickListener(new ReportClickListener(this, 3));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // position and networkChecker are assigned in initViews, so it must have run before this
        // point or both are null.
        if (position != null) {
            fillFields(position);
        } else {
            // When offline with no Position, the fields stay empty and no request or message
            // follows.
            if (networkChecker.isConnected()) {

                GlobalVar.showProgressDialog(this);
                // The request body is an empty JSON object; all parameters travel in the query
                // string.
                JSONObject body = new JSONObject();
                StringBuilder builder = new StringBuilder();
                StringHelper.appendPath(builder, "v2/TestHistoryByDateAndLegType?mobileNo=");
                // The query is appended as
                // mobileNo=<mobile>&TestDate=<date>&LegType=Left&testType=Penis after the path.
                String url = builder.append(mobileNumber).append("&TestDate=").append(testDate).append("&LegType=").append("Left").append("&testType=").append("Penis").toString();
                GlobalVar.logError("PenisTestReportActivity", "url", url);
                GlobalVar.logError("PenisTestReportActivity", "obj", body.toString());
                // The session's email and device number go with the request, and the two
                // ReportCallback codes, 0 and 1, pick how each handles the result.
                JsonBodyRequest request = new JsonBodyRequest(
                        userSession.getDmail(),
                        userSession.getDdevicenumber(),
                        1,
                        url,
                        body,
                        new ReportCallback(this, 0),
                        new ReportCallback(this, 1));
                requestQueue.add(request);
            }
        }
    }

    /**
     * Copies the Position's seven position strings and its VPT into the matching views.
     */
    public final void fillFields(Position data) {
        positionView1.setText(data.getPosition1());
        positionView2.setText(data.getPosition2());
        positionView3.setText(data.getPosition3());
        positionView4.setText(data.getPosition4());
        positionView5.setText(data.getPosition5());
        positionView6.setText(data.getPosition6());
        positionView7.setText(data.getPosition7());
        vptView.setText(data.getVPT());
    }

    /**
     * Requests reportUrl on a queue of its own, not on requestQueue. The AuthCallback saves the
     * response under fileName.
     */
    public final void downloadReport(String fileName, String reportUrl) {
        // The session's email and device number go with the request; AuthCallback gets code 15 and
        // the target file name, and TextUtilsFactory gets code 3.
        ByteArrayAuthRequest request = new ByteArrayAuthRequest(
                userSession.getDmail(),
                userSession.getDdevicenumber(),
                reportUrl,
                new AuthCallback(this, fileName, 15),
                new TextUtilsFactory(3)
        );

        Volley.newRequestQueue(getApplicationContext(), new HurlStack()).add(request);
    }
}
