package handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.BRITERO.utils.GlobalVar;

/**
 * kind 2: the dashboard's AppInfo request failed; the update check stays silent and only logs it.
 */
public final class ErrorHandler implements Response.ErrorListener {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        GlobalVar.logError("ErrorHandler", "AppInfo", String.valueOf(error));
    }
}
