/*
 * Parses the server reply to a patient history search by name into HistoryPojo entries, each with
 * a list of HistoryTestType items, and appends them to the activity's recordsList before
 * refreshing mAdapter. The progress dialog is dismissed first on both the error and response
 * paths. A failed request or a non-success status ends in a cancelable dialog. recordsList,
 * mAdapter and TotalRecordsCount belong to the activity, and recordsList and mAdapter must exist
 * before a response arrives.
 */
package app.ui2;

import app.errors.ErrorMessages;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.example.BRITERO.SearchPatientHistoryByNameActivity;
import com.example.BRITERO.pojo.HistoryPojo;
import com.example.BRITERO.pojo.HistoryTestType;
import com.example.BRITERO.utils.GlobalVar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the result of the patient history search by name; onErrorResponse handles a failed
 * request, onResponse a response object.
 */
public final class PatientHistoryResponseHandler implements Response.Listener, Response.ErrorListener {
    public final SearchPatientHistoryByNameActivity activity;

    public PatientHistoryResponseHandler(SearchPatientHistoryByNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalVar.dismissProgressDialog();
        // ErrorMessages turns the Volley error into display text using the activity context, and
        // no retry is made.
        String errorMessage = ErrorMessages.getErrorMessage(error, activity.context);
        GlobalVar.showCancelableDialog(activity.context, errorMessage);
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes a JSONObject; any other response type throws ClassCastException, which
        // the JSONException handler below does not catch.
        JSONObject json = (JSONObject) response;
        GlobalVar.logError(activity.tag, "GetLIst", json.toString());
        // The dialog is dismissed before parsing starts, so a parse failure does not leave it
        // showing.
        GlobalVar.dismissProgressDialog();
        // A missing key or wrong type throws JSONException, which is swallowed here. Entries added
        // before the failure stay in recordsList, and the adapter is told about them.
        try {
            // Case is ignored, so SUCCESS and success both count. Any other value takes the
            // message branch, and a missing status key jumps to the catch.
            boolean status = json.getString("status").equalsIgnoreCase("Success");
            if (status) {
                JSONObject dataObj = json.getJSONObject("data");
                JSONArray moduleArray = dataObj.getJSONArray("testHisory");

                // totalCount is optional; when it is absent, TotalRecordsCount keeps the value it
                // had from an earlier response.
                if (dataObj.has("totalCount"))
                    activity.TotalRecordsCount = dataObj.getInt("totalCount");

                if (dataObj.has("totalPatient"))
                    dataObj.getInt("totalPatient");

                if (moduleArray != null && moduleArray.length() > 0) {
                    for (int i = 0; i < moduleArray.length(); i++) {
                        JSONObject module = moduleArray.getJSONObject(i);
                        HistoryPojo item = new HistoryPojo();
                        item.setName(module.getString("name"));
                        item.setTestDate(module.getString("testDate"));
                        item.setPhoneNumberV2(module.getString("phoneNumber"));
                        item.setTestType(module.getString("testType"));
                        // testTypes is required on every entry. If one entry lacks it, that entry
                        // and all after it are skipped, while earlier entries stay appended.
                        JSONArray values = module.getJSONArray("testTypes");
                        ArrayList<HistoryTestType> valueList = new ArrayList<>();
                        if (values != null && values.length() > 0) {
                            for (int j = 0; j < values.length(); j++) {
                                JSONObject valueItem = values.getJSONObject(j);
                                HistoryTestType value = new HistoryTestType();
                                value.setName(valueItem.getString("name"));
                                value.setTestTag(valueItem.getString("testTag"));
                                value.setMessage(valueItem.getString("message"));
                                valueList.add(value);
                            }
                        }
                        // An entry with an empty testTypes array still gets an empty list, not
                        // null.
                        item.setTestTypes(valueList);
                        // Entries are appended, so earlier results in recordsList are kept.
                        activity.recordsList.add(item);
                    }
                    // A single refresh after the loop covers every appended entry.
                    activity.mAdapter.notifyDataSetChanged();
                } else {
                    // An empty array only shows a dialog; recordsList is left as it was.
                    GlobalVar.showCancelableDialog(activity.context, "No data available");
                }
            } else {
                // A non-success reply must carry message; without it the catch only refreshes the
                // adapter and no dialog appears.
                String message = json.getString("message");
                GlobalVar.showCancelableDialog(activity.context, message);
            }
        } catch (JSONException e) {
            activity.mAdapter.notifyDataSetChanged();
        }
    }
}
