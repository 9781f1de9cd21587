/*
 * Screen for looking up a patient by name for a given BLE device: it takes the device from the
 * "key_data" extra, binds an initially empty vertical list to a PatientSearchAdapter that points
 * back to this activity, and leaves the search and clear actions to SearchPatientClickListener.
 */
package com.example.BRITERO;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import com.example.BRITERO.application.BriteroApp;

import app.db.DatabaseHelper;

import ble.BleDevice;

import java.util.ArrayList;

import app.ui2.SearchPatientClickListener;

import adapters.PatientSearchAdapter;

import app.version.SettingsStore;

public class SearchPatientByNameActivity extends BaseActivity {
    public EditText searchBar;
    public TextView tvSearch;
    public RecyclerView patientList;
    public SettingsStore settings;

    public DatabaseHelper database;

    public PatientSearchAdapter patientAdapter;
    public TextView clearText;
    public BleDevice bleDevice;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_patient_by_name);

        bleDevice = (BleDevice) getIntent().getParcelableExtra("key_data");

        // finish only schedules the activity to close, so the rest of onCreate still runs and the
        // views are set up even when no device came with the intent.
        if (bleDevice == null) {
            finish();
        }

        this.settings = SettingsStore.getInstance(BriteroApp.instance);
        this.database = DatabaseHelper.getInstance2(BriteroApp.instance);
        searchBar = (EditText) findViewById(R.id.et_search);
        clearText = (TextView) findViewById(R.id.tv_clear);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        patientList = (RecyclerView) findViewById(R.id.rv_past_report_list);
        ArrayList records = new ArrayList<>();
        // The adapter starts with an empty list, and no search is run in onCreate.
        PatientSearchAdapter adapter = new PatientSearchAdapter(1);
        adapter.items = records;
        adapter.activity = this;
        patientAdapter = adapter;
        patientList.setLayoutManager(new LinearLayoutManager(
                SearchPatientByNameActivity.this,
                androidx.recyclerview.widget.RecyclerView.VERTICAL,
                false));
        patientList.setAdapter(patientAdapter);

        // The same listener class serves both texts, told apart by its last argument: 0 goes to
        // the search text and 1 to the clear text.
        tvSearch.setOnClickListener(new SearchPatientClickListener(SearchPatientByNameActivity.this, 0));
        clearText.setOnClickListener(new SearchPatientClickListener(SearchPatientByNameActivity.this, 1));
    }
}
