/*
 * Lists saved history entries for one test type in a vertical RecyclerView. onCreate reads the
 * test type from the intent and hands an empty list to a HistoryAdapter. It then attaches
 * HistoryButtonListener objects with codes 0 and 1 to the empty-state text and the card, and
 * starts a HistoryLoadTask with the database helper and the test type. A partial wake lock made in
 * onCreate is acquired in onResume and released in onPause, so each acquire is matched by one
 * release.
 */
package com.example.BRITERO;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HistoryAdapter;
import app.adapters.OnListEndListener;
import app.db.DatabaseHelper;
import app.network.SharedContextHolder;
import app.ui2.HistoryButtonListener;
import app.ui2.HistoryLoadTask;
import app.version.SettingsStore;

import com.example.BRITERO.application.BriteroApp;

import base.BaseActivity;

import com.android.volley.RequestQueue;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity implements OnListEndListener {

    /**
     * Resolves at run time to the simple class name, "HistoryActivity".
     */
    public final String tag = this.getClass().getSimpleName();
    public static final int DEFAULT_FLAG = 0;
    public HistoryActivity activity;
    public SettingsStore session;
    public RequestQueue requestQueue;
    public TextView emptyText;
    public String testType ;
    public CardView cardView;


    public RecyclerView historyList;
    public HistoryAdapter historyAdapter;
    public ArrayList historyItems;

    public PowerManager.WakeLock wakeLock;
    public String pendingLabel;
    public String pendingTestType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // A partial wake lock, and the keep-screen-on, dismiss-keyguard and turn-screen-on
        // window flags.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:HistoryActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The intent must carry an extras bundle. When it has no "test_type" entry, "Foot" is
        // used, and the same value goes to both the adapter and the load task.
        testType = getIntent().getExtras().getString("test_type", "Foot");
        this.activity = this;
        this.session = SettingsStore.getInstance(BriteroApp.instance);
        this.requestQueue = SharedContextHolder.getInstance(this.getApplicationContext())
                .getRequestQueue();

        this.cardView = findViewById(R.id.cardView);
        this.emptyText = findViewById(R.id.emptyText);

        // Created before the adapter, so the adapter is built with this list object rather than
        // null.
        historyItems = new ArrayList();
        this.historyList = findViewById(R.id.historyList);


        historyAdapter = new HistoryAdapter(historyItems, HistoryActivity.this,false,testType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HistoryActivity.this,LinearLayoutManager.VERTICAL,false);
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(historyAdapter);


        this.emptyText.setOnClickListener(new HistoryButtonListener(this, 0));
        this.cardView.setOnClickListener(new HistoryButtonListener(this, 1));
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance2(BriteroApp.instance);
        // Started last, after the adapter is attached to the RecyclerView and both click listeners
        // are set.
        new HistoryLoadTask(this, databaseHelper, testType).execute();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Acquired with no timeout, so the lock stays held until onPause releases it.
        this.wakeLock.acquire();
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.wakeLock.release();
    }

	/**
	 * Called through OnListEndListener; the body is empty, so reaching the end of the list
	 * triggers nothing here.
	 */
	@Override
    public final void onListEnd() {

    }

}
