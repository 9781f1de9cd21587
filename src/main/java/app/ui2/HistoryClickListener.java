/*
 * Shared click listener for several history-related screens, where the action code decides how the
 * untyped context and extra fields are cast. Action 0 closes a dialog on the registration screen
 * and goes back. Action 1 sends a by-date history request for HistoryActivity, and action 2
 * restarts a paged patient-history search after checking both dates. Any other action opens a test
 * report for a tapped row of a HistoryAdapter. A wrong pairing of action and context type fails
 * with a ClassCastException when clicked, not when constructed.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.adapters.HistoryAdapter;
import app.adapters.HistoryViewHolder;
import app.network.JsonBodyRequest;
import helpers.StringHelper;

import com.example.BRITERO.DoctorRegistrationAcivity;
import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.SearchPatientHistoryActivity;
import com.example.BRITERO.TestReportsActivity;
import com.example.BRITERO.application.BriteroApp;
import com.example.BRITERO.pojo.HistoryPojo;
import com.example.BRITERO.pojo.HistoryTestType;
import com.example.BRITERO.ui.penis.test_report.PenisTestReportActivity;
import com.example.BRITERO.utils.GlobalVar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class HistoryClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Holds the activity or adapter that the chosen action needs; its real type is fixed only by
     * the cast inside each case.
     */
    public final Object context;
    /**
     * Holds the Dialog for actions 0 to 2 and the HistoryViewHolder for the default action.
     */
    public final Object extra;

    public HistoryClickListener(Object context, int action, Object extra) {
        this.action = action;
        this.context = context;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int connected;
        switch (action) {
            case 0:
                DoctorRegistrationAcivity registrationActivity = (DoctorRegistrationAcivity) context;
                Dialog dialog = (Dialog) extra;
                dialog.dismiss();
                registrationActivity.onBackPressed();
                break;
            case 1:
                HistoryActivity historyActivity = (HistoryActivity) context;
                Dialog filterDialog = (Dialog) extra;
                // In this flow pendingLabel holds the from date and pendingTestType holds the to
                // date.
                String fromDate = historyActivity.pendingLabel;
                String toDate = historyActivity.pendingTestType;
                GlobalVar.showProgressDialog(historyActivity);
                // The body stays an empty JSON object; the filter values travel only in the query
                // string.
                JSONObject body = new JSONObject();
                StringBuilder builder = new StringBuilder();
                // appendPath writes into the builder first, and the session's cno, FromDate and
                // ToDate follow in that order as query parameters.
                StringHelper.appendPath(builder, "HomeApi/TestHistoryByDate?mobileNo=");
                String url = builder.append(historyActivity.session.getCno()).append("&FromDate=").append(fromDate).append("&ToDate=")
                        .append(toDate).toString();
                String tag = historyActivity.tag;
                GlobalVar.logError(tag, "url", url);
                GlobalVar.logError(tag, "obj", body.toString());
                // Two separate HistoryResponseHandler instances serve as the success and error
                // listeners.
                JsonBodyRequest request = new JsonBodyRequest(historyActivity.session.getDmail(), historyActivity.session.getDdevicenumber(), 1, url, body, new HistoryResponseHandler(historyActivity), new HistoryResponseHandler(historyActivity));
                historyActivity.requestQueue.add(request);
                // The filter dialog closes as soon as the request is queued, before any reply
                // arrives.
                filterDialog.dismiss();
                break;
            case 2:
                SearchPatientHistoryActivity searchPatientHistoryActivity = (SearchPatientHistoryActivity) context;
                Dialog searchDialog = (Dialog) extra;
                // Paging restarts at 0, and the old rows are cleared and redrawn before the dates
                // are checked, so even a rejected search leaves the list empty.
                searchPatientHistoryActivity.pageIndex = 0;
                searchPatientHistoryActivity.recordsList.clear();
                searchPatientHistoryActivity.mAdapter.notifyDataSetChanged();
                // When a date is missing only one prompt appears, start date first, and the search
                // dialog stays open because it is dismissed only on the valid path.
                if (searchPatientHistoryActivity.fromDate.isEmpty() || searchPatientHistoryActivity.toDate.isEmpty()) {
                    if (searchPatientHistoryActivity.fromDate.isEmpty()) {
                        GlobalVar.showCancelableDialog(searchPatientHistoryActivity.context, "Please set start date.");
                    } else if (searchPatientHistoryActivity.toDate.isEmpty()) {
                        GlobalVar.showCancelableDialog(searchPatientHistoryActivity.context, "Please set end date.");
                    }
                } else {
                    searchPatientHistoryActivity.fetchUserHistory(searchPatientHistoryActivity.fromDate, searchPatientHistoryActivity.toDate, searchPatientHistoryActivity.phone, searchPatientHistoryActivity.doctorId, searchPatientHistoryActivity.pageIndex);
                    searchDialog.dismiss();
                }
                break;
            default:
                // Report rows take one of three paths: reportType "penis" opens
                // PenisTestReportActivity. Otherwise showDividers chooses between the version-2
                // path, which needs a network and reads a list of test types, and the older path,
                // which reads one test type string.
                HistoryAdapter historyAdapter = (HistoryAdapter) context;
                HistoryViewHolder historyViewHolder = (HistoryViewHolder) extra;
                TextView nameView = historyViewHolder.titleText;
                TextView dateView = historyViewHolder.dateText;
                boolean showDividers = historyAdapter.showDividers;
                List items = historyAdapter.items;
                if (historyAdapter.reportType.equalsIgnoreCase("penis")) {
                    if (showDividers) {
                        // With showDividers set, the adapter's unitSystem is overwritten with this
                        // row's getPhoneNumberV2 value before it is passed on. Without it,
                        // whatever value the adapter already holds is used.
                        historyAdapter.unitSystem = ((HistoryPojo) items.get(historyViewHolder.getAdapterPosition())).getPhoneNumberV2();
                    }
                    view.getContext().startActivity(PenisTestReportActivity.newIntent(view.getContext(), dateView.getText().toString(), historyAdapter.unitSystem, nameView.getText().toString(), "history", null));
                } else if (showDividers) {
                    historyAdapter.unitSystem = ((HistoryPojo) items.get(historyViewHolder.getAdapterPosition())).getPhoneNumberV2();
                    Context appContext = BriteroApp.instance;
                    // connected ends as 1 if any network reports CONNECTED, else 0. It is also 0
                    // when the service or the network list is missing.
                    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
                    if (connectivityManager == null) {
                        connected = 0;
                    } else {
                        NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
                        if (allNetworkInfo == null) {
                            connected = 0;
                        } else {
                            connected = 0;
                            // The loop scans every entry instead of stopping at the first match;
                            // the result depends only on whether any entry was CONNECTED.
                            for (int index = 0; index < allNetworkInfo.length; index++) {
                                if (allNetworkInfo[index].getState() == NetworkInfo.State.CONNECTED) {
                                    connected = 1;
                                }
                            }
                        }
                    }
                    if (connected != 0) {
                        Intent intent = new Intent(view.getContext(), TestReportsActivity.class);
                        intent.putExtra("date", dateView.getText().toString());
                        // CLEAR_TOP closes any screens above an existing TestReportsActivity in
                        // the task, and NEW_TASK allows the start from a non-activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("number", historyAdapter.unitSystem);
                        // Every flag goes in as the string "true" or "false", not as a boolean
                        // extra.
                        intent.putExtra("isV2", "true");
                        ArrayList<HistoryTestType> testTypes = ((HistoryPojo) items.get(historyViewHolder.getAdapterPosition())).getTestTypes();
                        // Both test flags start at "false" and become "true" when a matching name
                        // appears, ignoring case; other names leave them unchanged. For example,
                        // test types [Foot-Monofilament, Other] give thermasense "false" and
                        // monofilament "true".
                        intent.putExtra("thermasense", "false");
                        intent.putExtra("monofilament", "false");
                        for (int index = 0; index < testTypes.size(); index++) {
                            if (testTypes.get(index).getName().equalsIgnoreCase("Foot-Therma-Sense")) {
                                intent.putExtra("thermasense", "true");
                            } else if (testTypes.get(index).getName().equalsIgnoreCase("Foot-Monofilament")) {
                                intent.putExtra("monofilament", "true");
                            }
                        }
                        intent.putExtra("name", nameView.getText().toString());
                        view.getContext().startActivity(intent);
                    } else {
                        Toast.makeText(BriteroApp.instance, "Please turn On internet connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Older rows carry a single test type string, so at most one of the two flags
                    // can end up "true".
                    Intent intent = new Intent(view.getContext(), TestReportsActivity.class);
                    intent.putExtra("date", dateView.getText().toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("number", historyAdapter.unitSystem);
                    intent.putExtra("isV2", "false");
                    if (((HistoryPojo) items.get(historyViewHolder.getAdapterPosition())).getTestType().equalsIgnoreCase("Foot-Therma-Sense")) {
                        intent.putExtra("thermasense", "true");
                    } else {
                        intent.putExtra("thermasense", "false");
                    }
                    if (((HistoryPojo) items.get(historyViewHolder.getAdapterPosition())).getTestType().equalsIgnoreCase("Foot-Monofilament")) {
                        intent.putExtra("monofilament", "true");
                    } else {
                        intent.putExtra("monofilament", "false");
                    }
                    intent.putExtra("name", nameView.getText().toString());
                    view.getContext().startActivity(intent);
                }
                break;
        }
    }
}
