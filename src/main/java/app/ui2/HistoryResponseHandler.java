/*
 * Receives the result of the history request. On failure it closes the progress dialog and shows a
 * message built from the error. On success it refills historyItems from the TestHisory array and
 * refreshes historyAdapter.
 */
package app.ui2;

import com.example.BRITERO.HistoryActivity;
import com.example.BRITERO.pojo.HistoryPojo;
import com.example.BRITERO.utils.GlobalVar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ErrorMessages;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import json.JsonMapper;

/**
 * onErrorResponse() shows the request's error message; onResponse() rebuilds historyItems from
 * the response.
 */
public final class HistoryResponseHandler implements Response.Listener, Response.ErrorListener {
    public final HistoryActivity activity;

    public HistoryResponseHandler(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalVar.dismissProgressDialog();

        final HistoryActivity activity = this.activity;

        String e = ErrorMessages.getErrorMessage(error, activity.activity);

        GlobalVar.showCancelableDialog(activity.activity, e);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        final HistoryActivity activity = this.activity;

        String tag = activity.tag;
        String data = jsonObject.toString();
        // Logs the whole response body under the activity's tag before parsing.
        GlobalVar.logError(tag, "GetLIst", data);

        GlobalVar.dismissProgressDialog();

        JsonMapper jsonMapper = new JsonMapper();

        // Cleared before parsing, so a response without the array, which makes getJSONArray throw,
        // leaves the list empty; a failure at element i keeps the elements before i.
        activity.historyItems.clear();

        try {
            JSONArray jsonArray = jsonObject.getJSONArray("TestHisory");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // Each element goes back to a string for jsonMapper.fromJson to turn into a
                    // HistoryPojo.
                    HistoryPojo pojo = (HistoryPojo) jsonMapper.fromJson(HistoryPojo.class, jsonArray.getJSONObject(i).toString());
                    activity.historyItems.add(pojo);
                }
            }
            else {
                // An empty array shows this dialog, and the list stays empty.
                GlobalVar.showCancelableDialog(activity.activity, "No data available");
            }
        }
        catch (JSONException ignored) {
        }
        // Runs after the try block on both the success path and the JSONException path, so the
        // list view is redrawn from historyItems either way.
        activity.historyAdapter.notifyDataSetChanged();
    }
}
