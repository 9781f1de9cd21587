package app.ui2;

import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.adapters.TestReportAdapter;

import com.example.BRITERO.R;
import com.example.BRITERO.TestReportsActivity;

/**
 * Loads saved reports from the local database on a worker thread, then binds them on the main
 * thread. Mode 0 puts left data into the third list, 1 puts right data into the third list, 2 puts
 * left data into the first list, and any other value puts right data into the second list.
 */
public final class TestReportsLoader extends AsyncTask<Void, Void, Void> {
    public final TestReportsActivity activity;
    public final DatabaseHelper database;
    public final int mode;

    public TestReportsLoader(TestReportsActivity activity, DatabaseHelper db, int i) {
        this.mode = i;
        this.activity = activity;
        this.database = db;
    }

    @Override
    public final Void doInBackground(Void... voidArr) {
        TestReportsActivity testReportsActivity;
        switch (this.mode) {
            case 0:
                testReportsActivity = this.activity;
                testReportsActivity.thirdReportList.clear();
                // The query uses the user id, testType and quotedDate read from the activity at
                // run time, so these must be set before the task is executed.
                testReportsActivity.thirdReportList.addAll(this.database.getLeftData2(testReportsActivity.userSession.getCno(), testReportsActivity.testType, testReportsActivity.quotedDate));
                break;
            case 1:
                testReportsActivity = this.activity;
                testReportsActivity.thirdReportList.clear();
                testReportsActivity.thirdReportList.addAll(this.database.getRightData2(testReportsActivity.userSession.getCno(), testReportsActivity.testType, testReportsActivity.quotedDate));
                break;
            case 2:
                testReportsActivity = this.activity;
                testReportsActivity.firstReportList.clear();
                testReportsActivity.firstReportList.addAll(this.database.getLeftData2(testReportsActivity.userSession.getCno(), testReportsActivity.testType, testReportsActivity.quotedDate));
                break;
            default:
                testReportsActivity = this.activity;
                testReportsActivity.secondReportList.clear();
                testReportsActivity.secondReportList.addAll(this.database.getRightData2(testReportsActivity.userSession.getCno(), testReportsActivity.testType, testReportsActivity.quotedDate));
                break;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(result);
                TestReportsActivity testReportsActivity = this.activity;
                testReportsActivity.tertiaryRecycler = (RecyclerView) testReportsActivity.findViewById(R.id.maxValuesRecyclerView2);
                // A new adapter is built each time and stored in the shared adapter field,
                // replacing whatever list that field held before.
                testReportsActivity.adapter = new TestReportAdapter(testReportsActivity.testType, testReportsActivity.thirdReportList);
                RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(testReportsActivity);
                testReportsActivity.tertiaryRecycler.setLayoutManager(linearLayoutManager);
                testReportsActivity.tertiaryRecycler.setAdapter(testReportsActivity.adapter);
                testReportsActivity.adapter.notifyDataSetChanged();
                // A non-empty list shows the recycler (0 is VISIBLE) and hides the footer (8 is
                // GONE). An empty list does the reverse.
                if (testReportsActivity.thirdReportList.size() > 0) {
                    testReportsActivity.tertiaryRecycler.setVisibility(0);
                    testReportsActivity.footerSection.setVisibility(8);
                    return;
                }
                testReportsActivity.tertiaryRecycler.setVisibility(8);
                testReportsActivity.footerSection.setVisibility(0);
                // When their list is empty, only the two tertiary modes change logoImage, and each
                // sets a different image.
                testReportsActivity.logoImage.setImageResource(2131230877);
                return;
            case 1:
                super.onPostExecute(result);
                testReportsActivity = this.activity;
                testReportsActivity.tertiaryRecycler = (RecyclerView) testReportsActivity.findViewById(R.id.maxValuesRecyclerView2);
                testReportsActivity.adapter = new TestReportAdapter(testReportsActivity.testType, testReportsActivity.thirdReportList);
                RecyclerView.LayoutManager linearLayoutManager2 = new LinearLayoutManager(testReportsActivity);
                testReportsActivity.tertiaryRecycler.setLayoutManager(linearLayoutManager2);
                testReportsActivity.tertiaryRecycler.setAdapter(testReportsActivity.adapter);
                testReportsActivity.adapter.notifyDataSetChanged();
                if (testReportsActivity.thirdReportList.size() > 0) {
                    testReportsActivity.tertiaryRecycler.setVisibility(0);
                    testReportsActivity.footerSection.setVisibility(8);
                    return;
                }
                testReportsActivity.tertiaryRecycler.setVisibility(8);
                testReportsActivity.footerSection.setVisibility(0);
                testReportsActivity.logoImage.setImageResource(2131230932);
                return;
            case 2:
                super.onPostExecute(result);
                testReportsActivity = this.activity;
                testReportsActivity.primaryRecycler = (RecyclerView) testReportsActivity.findViewById(R.id.maxValuesRecyclerView);
                testReportsActivity.adapter = new TestReportAdapter(testReportsActivity.testType, testReportsActivity.firstReportList);
                RecyclerView.LayoutManager linearLayoutManager3 = new LinearLayoutManager(testReportsActivity);
                testReportsActivity.primaryRecycler.setLayoutManager(linearLayoutManager3);
                testReportsActivity.primaryRecycler.setAdapter(testReportsActivity.adapter);
                testReportsActivity.adapter.notifyDataSetChanged();
                if (testReportsActivity.firstReportList.size() > 0) {
                    testReportsActivity.primaryRecycler.setVisibility(0);
                    testReportsActivity.leftSection.setVisibility(8);
                    return;
                }
                testReportsActivity.primaryRecycler.setVisibility(8);
                testReportsActivity.leftSection.setVisibility(0);
                return;
            default:
                super.onPostExecute(result);
                testReportsActivity = this.activity;
                testReportsActivity.secondaryRecycler = (RecyclerView) testReportsActivity.findViewById(R.id.maxValuesRecyclerView1);
                testReportsActivity.adapter = new TestReportAdapter(testReportsActivity.testType, testReportsActivity.secondReportList);
                RecyclerView.LayoutManager linearLayoutManager4 = new LinearLayoutManager(testReportsActivity);
                testReportsActivity.secondaryRecycler.setLayoutManager(linearLayoutManager4);
                testReportsActivity.secondaryRecycler.setAdapter(testReportsActivity.adapter);
                testReportsActivity.adapter.notifyDataSetChanged();
                if (testReportsActivity.secondReportList.size() > 0) {
                    testReportsActivity.secondaryRecycler.setVisibility(0);
                    testReportsActivity.rightSection.setVisibility(8);
                    return;
                }
                testReportsActivity.secondaryRecycler.setVisibility(8);
                testReportsActivity.rightSection.setVisibility(0);
                return;
        }
    }
}
