/*
 * Searches a patient's past test history on the server and shows it as a paged list. onCreate
 * reads the title, phone number and test type from the extras and the thermal and monofilament
 * flags from settings, then opens a bottom dialog for choosing a date range. fetchUserHistory
 * posts a JSON body to v6/getSearchTestHistory through the shared Volley queue, with a
 * ResponseTask receiving the reply. When the list reaches its end, onListEnd requests the next
 * page while the page limit allows, and a partial wake lock is held from onResume to onPause.
 */
package com.example.BRITERO;

import app.adapters.HistoryAdapter;
import app.adapters.OnListEndListener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.utils.GlobalVar;

import ui.listeners.DialogDismissListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.ui2.HistoryClickListener;
import app.ui2.SearchPatientHistoryClickListener;
import app.ui2.SearchPatientHistoryDateClickListener;

import app.network.JsonBodyRequest;
import app.network.SharedContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.version.SettingsStore;

import app.britero.tasks.ResponseTask;
import app.britero.tasks.SyncErrorListener;

public class SearchPatientHistoryActivity extends BaseActivity implements OnListEndListener {

  public final String tag = getClass().getSimpleName();
  public TextView title;
  public RequestQueue requestQueue;
  public static final int iniValue = 0;
  public SettingsStore settings;
  /**
   * When non-empty, these prefill the dialog's date fields each time it opens.
   */
  public String fromDate = "";
  public String toDate = "";
  /**
   * Set to "1" when no phone number was passed; otherwise it stays empty.
   */
  public String doctorId = "";
  public TextView tvFromDate;
  public TextView tvToDate;
  public RecyclerView rvHistory;
  public HistoryAdapter mAdapter;
  public ArrayList recordsList;
  /**
   * Index of the last page requested; it starts at 0 and only rises.
   */
  public int pageIndex = 0;
  /**
   * Only read in this class; onListEnd divides it by 10 to find the last page index.
   */
  public int TotalRecordsCount = 0;
  public String phone;
  public String testType = "";

  public CardView cardSearch;
  public CardView cvHistory;
  /**
   * Together these two flags choose the testType sent with each request.
   */
  public boolean thermalEnabled = false;
  public boolean monofilamentEnabled = false;

  public SearchPatientHistoryActivity context;

  public PowerManager.WakeLock wakeLock;

  private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_search_user_history);

    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:SearchPatientHistoryActivity");
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    context = SearchPatientHistoryActivity.this;

    this.settings = SettingsStore.getInstance(BriteroApp.instance);
    this.requestQueue = SharedContextHolder.getInstance(this.getApplicationContext()).getRequestQueue();

    cardSearch = (CardView) findViewById(R.id.cv_search);
    title = (TextView) findViewById(R.id.tv_clear);
    cvHistory = (CardView) findViewById(R.id.cv_history);

    tvFromDate = (TextView) findViewById(R.id.from);
    tvToDate = (TextView) findViewById(R.id.to);
    cvHistory.setVisibility(View.GONE);
    // getExtras() must be non-null. The test type defaults to "Foot" and goes only to the adapter,
    // not to the request body.
    title.setText(this.getIntent().getExtras().getString("title", ""));
    this.phone = this.getIntent().getExtras().getString("number", "");
    this.testType = this.getIntent().getExtras().getString("test_type", "Foot");
    if(settings.getIsThermaSense().equalsIgnoreCase("true")) {
      thermalEnabled = true;
    } else {
      thermalEnabled = false;
    }

    // settings.value is cast to SharedPreferences and read directly; a missing "is_monofilament"
    // key counts as false.
    if(((SharedPreferences) settings.value).getString("is_monofilament","false")
                  .equalsIgnoreCase("true")){
      monofilamentEnabled = true;
    }else{
      monofilamentEnabled = false;
    }

    if (phone.isEmpty()) {
      doctorId = "1";
    }
    recordsList = new ArrayList<>();
    rvHistory = findViewById(R.id.rv_past_report_list);
    mAdapter = new HistoryAdapter(recordsList, SearchPatientHistoryActivity.this, true, testType);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(SearchPatientHistoryActivity.this);
    rvHistory.setLayoutManager(mLayoutManager);
    rvHistory.setAdapter(mAdapter);
    title.setOnClickListener(new SearchPatientHistoryClickListener(SearchPatientHistoryActivity.this, 0));
    cardSearch.setOnClickListener(new SearchPatientHistoryClickListener(SearchPatientHistoryActivity.this, 1));
    // No request is sent from onCreate; the date dialog opens straight away instead.
    showOptionsDialog();
  }

  @Override
  public final void onPause() {
    super.onPause();

    wakeLock.release();
  }

  @Override
  public final void onResume() {
    super.onResume();
    wakeLock.acquire();
  }

  @Override
  public final void onListEnd() {
    // Paging starts only once the list holds at least 10 records. For example, TotalRecordsCount
    // 25 gives 25 / 10 = 2, so pages 1 and 2 are fetched. The next call raises pageIndex to 3,
    // which fails the check, and pageIndex keeps rising on later calls without fetching.
    if (recordsList.size() > 9) {
      pageIndex += 1;
      if (pageIndex <= (TotalRecordsCount / 10))
        fetchUserHistory(fromDate, toDate, phone, doctorId, pageIndex);
    }
  }

  /**
   * Builds a full-width dialog anchored at the bottom with a transparent background. The number
   * line is hidden when no phone was passed, and the current range prefills the date fields. Each
   * date text gets its own SearchPatientHistoryDateClickListener holding the text view it fills,
   * and the search button's listener receives the dialog.
   */
  public final void showOptionsDialog() {
    final Dialog dialog = new Dialog(context, R.style.CustomDialog);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(R.layout.activity_search_history);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    wlp.gravity = Gravity.BOTTOM;
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    window.setAttributes(wlp);
    TextView tvFromDate = (TextView) dialog.findViewById(R.id.tv_from_date);
    TextView tvToDate = (TextView) dialog.findViewById(R.id.tv_to_date);
    TextView status = (TextView) dialog.findViewById(R.id.tv_status);
    if (phone != null && !phone.isEmpty()) {
      String s = "Number: " + phone;
      status.setText(s);
    } else {
      status.setVisibility(View.GONE);
    }

    if (!fromDate.isEmpty()) {
      tvFromDate.setText(fromDate);
    }
    if (!toDate.isEmpty()) {
      tvToDate.setText(toDate);
    }
    tvFromDate.setOnClickListener(new SearchPatientHistoryDateClickListener(SearchPatientHistoryActivity.this, tvFromDate, 0));
    tvToDate.setOnClickListener(new SearchPatientHistoryDateClickListener(SearchPatientHistoryActivity.this, tvToDate, 1));
    ImageView cancelButton = dialog.findViewById(R.id.closeBtn);
    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 7));

    TextView searchButton = (TextView) dialog.findViewById(R.id.btn_search);
    searchButton.setOnClickListener(new HistoryClickListener(SearchPatientHistoryActivity.this, 2, dialog));
    dialog.show();
  }

  /**
   * Posts one page of results; the arguments, not the fields, fill the body, and the page index is
   * sent as a string. The progress dialog is shown before the request is queued and is not
   * dismissed in this method.
   */
  public final void fetchUserHistory(String fromDate, String toDate, String phone, String doctorId, int index) {

    GlobalVar.showProgressDialog(SearchPatientHistoryActivity.this);

    JSONObject body = new JSONObject();
    try {
      body.put("phoneNumber", phone);
      body.put("fromDate", fromDate);
      body.put("toDate", toDate);
      body.put("dob", "");
      body.put("doctorId", doctorId);
      body.put("pageIndex", index + "");
      // Both tests enabled sends an empty testType, one enabled sends that test's name, and
      // neither sends Foot-Vibration.
      if (thermalEnabled && monofilamentEnabled) {
        body.put("testType", "");
      } else if (monofilamentEnabled) {
        body.put("testType", "Foot-Monofilament");
      } else if (thermalEnabled) {
        body.put("testType", "Foot-Therma-Sense");
      } else {
        body.put("testType", "Foot-Vibration");
      }

    } catch (JSONException e) {
    }

   String url = GlobalVar.getBaseUrl() + "v6/getSearchTestHistory";
    GlobalVar.logError(tag, "url", url);
    GlobalVar.logError(tag, "obj", body.toString());
    // The stored mail and device number go in with the request, and ResponseTask receives the
    // phone number along with this activity.
    JsonBodyRequest request = new JsonBodyRequest(
         settings.getDmail(),
        settings.getDdevicenumber(),
        Request.Method.POST,
        url, body,
        new ResponseTask(SearchPatientHistoryActivity.this, 8, phone),
        new SyncErrorListener(16, this));
    requestQueue.add(request);
  }

}
