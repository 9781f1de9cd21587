/*
 * Searches test history by patient name and shows it as a paged list. onCreate reads the test type
 * and the thermal and monofilament flags, binds the list, and attaches listeners to the search
 * text, the search button and the clear text. It then loads page 0 at once with the current
 * patientName. fetchHistoryByName posts the name, the fixed doctor id "1" and the page index to
 * v6/getSearchTestHistoryByName, with PatientHistoryResponseHandler instances taking both the
 * reply and the error, and onListEnd requests further pages under the same rule as the phone
 * search.
 */
package com.example.BRITERO;

import app.adapters.HistoryAdapter;
import app.adapters.OnListEndListener;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.utils.GlobalVar;
import ui.listeners.DateAndSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.ui2.PatientHistoryResponseHandler;

import app.network.JsonBodyRequest;
import app.network.NavigationClickListener;
import app.network.SharedContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import app.version.SettingsStore;

import watchers.SearchTextWatcher;

public class SearchPatientHistoryByNameActivity extends BaseActivity implements OnListEndListener {

  public final String tag = getClass().getSimpleName();
  public RequestQueue requestQueue;
  public static final int iniValue = 0;
  public SettingsStore settings;
  /**
   * Name sent in every request; it starts empty, so the load in onCreate sends an empty name.
   */
  public String patientName = "";
  /**
   * Fixed doctor id passed to every fetch, including the first one in onCreate.
   */
  public final String doctorId = "1";
  public RecyclerView rvHistory;
  public HistoryAdapter mAdapter;
  public ArrayList recordsList;
  public int pageIndex = 0;
  /**
   * Only read in this class; onListEnd divides it by 10 to find the last page index.
   */
  public int TotalRecordsCount = 0;
  public String testType = "";

  public EditText searchBar;
  public TextView tvSearch;
  public TextView clearText;
  public SearchPatientHistoryByNameActivity context;

  public PowerManager.WakeLock wakeLock;
  public boolean thermalEnabled = false;
  public boolean monofilamentEnabled = false;

  private final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_search_patient_by_name);

    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:SearchPatientHistoryActivity");
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    context = SearchPatientHistoryByNameActivity.this;

    this.settings = SettingsStore.getInstance(BriteroApp.instance);
    this.requestQueue = SharedContextHolder.getInstance(this.getApplicationContext()).getRequestQueue();
    searchBar = (EditText) findViewById(R.id.et_search);
    clearText = (TextView) findViewById(R.id.tv_clear);
    tvSearch = (TextView) findViewById(R.id.tv_search);
    rvHistory = findViewById(R.id.rv_past_report_list);
    // getExtras() must be non-null; the test type defaults to "Foot" and is passed only to the
    // adapter.
    this.testType = this.getIntent().getExtras().getString("test_type", "Foot");
    if(settings.getIsThermaSense().equalsIgnoreCase("true")) {
      thermalEnabled = true;
    } else {
      thermalEnabled = false;
    }

    // A missing "is_monofilament" preference counts as false.
    if(((SharedPreferences)settings.value).getString("is_monofilament","false")
                  .equalsIgnoreCase("true")){
      monofilamentEnabled = true;
    }else{
      monofilamentEnabled = false;
    }

    recordsList = new ArrayList<>();
    mAdapter = new HistoryAdapter(recordsList, SearchPatientHistoryByNameActivity.this, true, testType);
    LinearLayoutManager mLayoutManager = new LinearLayoutManager(SearchPatientHistoryByNameActivity.this);
    rvHistory.setLayoutManager(mLayoutManager);
    rvHistory.setAdapter(mAdapter);

    clearText.setOnClickListener(new NavigationClickListener(SearchPatientHistoryByNameActivity.this, 7));
    tvSearch.setOnClickListener(new DateAndSearchClickListener(7, SearchPatientHistoryByNameActivity.this));
    searchBar.addTextChangedListener(new SearchTextWatcher(1, SearchPatientHistoryByNameActivity.this));
    // The first request is sent here, before the user has typed anything.
    fetchHistoryByName(pageIndex, doctorId);
  }

  @Override
  public final void onPause() {
    super.onPause();

    // Releases the wake lock taken in onResume; onResume always runs before onPause.
    wakeLock.release();
  }

  @Override
  public final void onResume() {
    super.onResume();
    wakeLock.acquire();
  }

  @Override
  public final void onListEnd() {
    // Same paging rule as the phone search: once at least 10 records are shown, pages are fetched
    // up to TotalRecordsCount / 10. For example, 14 in total gives 1, so only page 1 follows page
    // 0.
    if (recordsList.size() > 9) {
      pageIndex += 1;
      if (pageIndex <= (TotalRecordsCount / 10))
        fetchHistoryByName(pageIndex, doctorId);
    }
  }

  /**
   * Posts one page; the index and id come from the caller, while the name is read from the
   * patientName field at call time.
   */
  public final void fetchHistoryByName(int index, String id) {

    GlobalVar.showProgressDialog(SearchPatientHistoryByNameActivity.this);

    JSONObject body = new JSONObject();
    try {
      body.put("patientName", patientName);
      body.put("doctorId", id);
      body.put("pageIndex", index + "");
      // Both flags set sends an empty testType, one flag sends that test's name, and neither sends
      // Foot-Vibration.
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

    String url = GlobalVar.getBaseUrl() + "v6/getSearchTestHistoryByName";
    GlobalVar.logError(tag, "url", url);
    GlobalVar.logError(tag, "obj", body.toString());
    // Two separate PatientHistoryResponseHandler instances are passed, one for the reply and one
    // for the error.
    JsonBodyRequest request = new JsonBodyRequest(
           settings.getDmail(),
              settings.getDdevicenumber(),
              Request.Method.POST,
            url, body,
            new PatientHistoryResponseHandler(SearchPatientHistoryByNameActivity.this),
            new PatientHistoryResponseHandler(SearchPatientHistoryByNameActivity.this));
    requestQueue.add(request);
  }

}
