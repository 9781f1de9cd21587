/*
 * Shows a list of test types and hands it to a recycler adapter, with the number of entries
 * depending on a stored setting. createIntent puts the caller's "next_screen" value into the
 * intent, and initViews reads it back before building the list. setListeners uses views that
 * initViews finds, so initViews has to run first.
 */
package com.example.BRITERO.ui.test_type_selection;

import adapters.PatientSearchAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.version.SettingsStore;

import com.example.BRITERO.R;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.TestType;

import java.util.ArrayList;

import base.BaseActivity;

public class TestTypeSelectionActivity extends BaseActivity {
    public AppCompatImageView backIcon;
    public AppCompatTextView titleView;
    public RecyclerView recyclerView;
    public PatientSearchAdapter adapter;
    public ArrayList<TestType> testTypes;
    public String nextScreen;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_test_type_selection;
    }

    @Override
    public final void initViews() {
        // Reads the value that createIntent stores under the same "next_screen" key.
        nextScreen = getIntent().getExtras().getString("next_screen");

        // finish() only schedules the close, so the rest of this method still runs and sets up the
        // views.
        if (nextScreen == null)
            finish();

        backIcon = findViewById(R.id.backIcon);
        titleView = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.recyclerView);
        testTypes = new ArrayList<>();

        // The sexual health entry is always added, and always first.
        TestType sexualHealthTest=new TestType(getString(R.string.sexual_health_test),R.drawable.vs_sexualhealth);
        testTypes.add(sexualHealthTest);

        // The stored string is compared ignoring case, and a missing key falls back to "false". So
        // "TRUE" gives two entries, and an unset key gives one.
        if(((SharedPreferences) SettingsStore.getInstance(BriteroApp.instance).value).getString("is_andrology", "false")
                .equalsIgnoreCase("true")){
            TestType andrologyTest=new TestType(getString(R.string.andrology_test),R.drawable.vs_andrology);
            testTypes.add(andrologyTest);
        }

        adapter = new PatientSearchAdapter(0);
        // The adapter shares this list object, so later changes to testTypes are visible to it.
        adapter.items = testTypes;
        adapter.activity = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public final void setListeners() {
        backIcon.setOnClickListener(v -> {
            finish();
        });

        titleView.setOnClickListener(v -> {
            finish();
        });

    }

    /**
     * Builds the intent that initViews expects. A null nextScreen makes the screen close itself
     * right away.
     */
    public static Intent createIntent(Context context, String nextScreen) {
        Intent intent = new Intent(context, TestTypeSelectionActivity.class);
        intent.putExtra("next_screen", nextScreen);
        return intent;
    }
}
