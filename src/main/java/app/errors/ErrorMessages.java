package app.errors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The text shown for a failed request, and the sign-in service the report flow authenticates with.
 */
public final class ErrorMessages {
    public static ApiService apiService;

    public static String getErrorMessage(VolleyError error, Context context) {
        // NoConnectionError is a NetworkError, so both read as a connection problem.
        if (error instanceof TimeoutError) {
            return "Connection timed out. Please try again.";
        }
        if (error instanceof NetworkError) {
            return "Unable to connect to the server. Please check your internet connection.";
        }
        if (error instanceof AuthFailureError) {
            return "Authentication failed.";
        }
        if (error instanceof ServerError) {
            return "Server error";
        }
        if (error instanceof ParseError) {
            return "Invalid response from the server.";
        }
        return error.getMessage() != null ? error.getMessage() : "Something went wrong. Please try again.";
    }

    public static String getErrorMessage(String text, Context context) {
        // A message the server sent as text is shown as it is.
        return text;
    }

    /**
     * Built on first use; the base URL is the setting britero.signInUrl and must end with a slash.
     * Callbacks run on the main thread, as Retrofit does on a device.
     */
    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("britero.signInUrl")).addConverterFactory(GsonConverterFactory.create()).callbackExecutor(mainHandler::post).build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }
}
