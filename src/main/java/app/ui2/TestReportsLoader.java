/*
 * Loads one of the activity's report lists from the local DatabaseHelper on a background thread,
 * then binds it to a RecyclerView on the main thread. The mode picks the pair. Modes 0 and 1 fill
 * thirdReportList into tertiaryRecycler. Mode 2 fills firstReportList into primaryRecycler. Any
 * other mode fills secondReportList into secondaryRecycler. doInBackground replaces the list's
 * contents, and onPostExecute rebuilds the adapter and switches between the list and its
 * empty-state view.
 */
package app.ui2;

import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DatabaseHelper;
import app.adapters.TestReportAdapter;

import com.example.BRITERO.R;
import com.example.BRITERO.TestReportsActivity;

public final class TestReportsLoader extends AsyncTask<Void, Void, Void> {
    public final TestReportsActivity activity;
    public final DatabaseHelper database;
    public final int mode;

    public TestReportsLoader(TestReportsActivity activity, DatabaseHelper database, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.database = database;
    }

    @Override
    public final Void doInBackground(Void... params) {
        TestReportsActivity activity;
        // Modes 0 and 2 query getLeftData2, while mode 1 and the default query getRightData2;
        // modes 0 and 1 differ only by query, and both write thirdReportList.
        switch (this.mode) {
            case 0:
                activity = this.activity;
                activity.thirdReportList.clear();
                // Every query takes the session's getCno value, activity.testType and
                // activity.quotedDate, so these must be set before the task runs.
                activity.thirdReportList.addAll(this.database.getLeftData2(activity.userSession.getCno(), activity.testType, activity.quotedDate));
                break;
            case 1:
                activity = this.activity;
                activity.thirdReportList.clear();
                activity.thirdReportList.addAll(this.database.getRightData2(activity.userSession.getCno(), activity.testType, activity.quotedDate));
                break;
            case 2:
                activity = this.activity;
                activity.firstReportList.clear();
                activity.firstReportList.addAll(this.database.getLeftData2(activity.userSession.getCno(), activity.testType, activity.quotedDate));
                break;
            default:
                activity = this.activity;
                activity.secondReportList.clear();
                activity.secondReportList.addAll(this.database.getRightData2(activity.userSession.getCno(), activity.testType, activity.quotedDate));
                break;
        }
        // No result is passed on; onPostExecute reads the filled list straight from the activity.
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(result);
                TestReportsActivity activity = this.activity;
                // The recycler is looked up again on every run and stored on the activity, where
                // TestReportsCallback's branches also read and write these recycler fields.
                activity.tertiaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView2);
                // A new adapter is built each time and stored in the shared adapter field,
                // replacing whatever list that field held before.
                activity.adapter = new TestReportAdapter(activity.testType, activity.thirdReportList);
                RecyclerView.LayoutManager leftLayoutManager = new LinearLayoutManager(activity);
                activity.tertiaryRecycler.setLayoutManager(leftLayoutManager);
                activity.tertiaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                // A non-empty list shows the recycler and hides the footer. An empty list does
                // the reverse.
                if (activity.thirdReportList.size() > 0) {
                    activity.tertiaryRecycler.setVisibility(View.VISIBLE);
                    activity.footerSection.setVisibility(View.GONE);
                    return;
                }
                // Only the empty path sets logoImage, so a non-empty result leaves the image as it
                // was.
                activity.tertiaryRecycler.setVisibility(View.GONE);
                activity.footerSection.setVisibility(View.VISIBLE);
                activity.logoImage.setImageResource(R.drawable.foot_left);
                return;
            // Same steps as mode 0 on the same list and recycler; only the empty-state image
            // differs, foot_right instead of foot_left.
            case 1:
                super.onPostExecute(result);
                activity = this.activity;
                activity.tertiaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView2);
                activity.adapter = new TestReportAdapter(activity.testType, activity.thirdReportList);
                RecyclerView.LayoutManager rightLayoutManager = new LinearLayoutManager(activity);
                activity.tertiaryRecycler.setLayoutManager(rightLayoutManager);
                activity.tertiaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                if (activity.thirdReportList.size() > 0) {
                    activity.tertiaryRecycler.setVisibility(View.VISIBLE);
                    activity.footerSection.setVisibility(View.GONE);
                    return;
                }
                activity.tertiaryRecycler.setVisibility(View.GONE);
                activity.footerSection.setVisibility(View.VISIBLE);
                activity.logoImage.setImageResource(R.drawable.foot_right);
                return;
            // Mode 2 binds firstReportList exactly as TestReportsCallback mode 2 does, showing
            // primaryRecycler or leftSection.
            case 2:
                super.onPostExecute(result);
                activity = this.activity;
                activity.primaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView);
                activity.adapter = new TestReportAdapter(activity.testType, activity.firstReportList);
                RecyclerView.LayoutManager primaryLayoutManager = new LinearLayoutManager(activity);
                activity.primaryRecycler.setLayoutManager(primaryLayoutManager);
                activity.primaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                if (activity.firstReportList.size() > 0) {
                    activity.primaryRecycler.setVisibility(View.VISIBLE);
                    activity.leftSection.setVisibility(View.GONE);
                    return;
                }
                activity.primaryRecycler.setVisibility(View.GONE);
                activity.leftSection.setVisibility(View.VISIBLE);
                return;
            // The default mode binds secondReportList to secondaryRecycler, with rightSection as
            // its empty-state view.
            default:
                super.onPostExecute(result);
                activity = this.activity;
                activity.secondaryRecycler = activity.findViewById(R.id.maxValuesRecyclerView1);
                activity.adapter = new TestReportAdapter(activity.testType, activity.secondReportList);
                RecyclerView.LayoutManager secondaryLayoutManager = new LinearLayoutManager(activity);
                activity.secondaryRecycler.setLayoutManager(secondaryLayoutManager);
                activity.secondaryRecycler.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                if (activity.secondReportList.size() > 0) {
                    activity.secondaryRecycler.setVisibility(View.VISIBLE);
                    activity.rightSection.setVisibility(View.GONE);
                    return;
                }
                activity.secondaryRecycler.setVisibility(View.GONE);
                activity.rightSection.setVisibility(View.VISIBLE);
                return;
        }
    }
}
