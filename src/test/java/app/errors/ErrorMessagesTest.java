package app.errors;

import static org.junit.Assert.assertEquals;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.TestHost;

@RunWith(RobolectricTestRunner.class)
public class ErrorMessagesTest {
    private static String text(VolleyError error) {
        return ErrorMessages.getErrorMessage(error, TestHost.context());
    }

    @Test
    public void eachKindOfFailureHasItsText() {
        assertEquals("Connection timed out. Please try again.", text(new TimeoutError()));
        assertEquals("Unable to connect to the server. Please check your internet connection.", text(new NoConnectionError()));
        assertEquals("Unable to connect to the server. Please check your internet connection.", text(new NetworkError()));
        assertEquals("Authentication failed.", text(new AuthFailureError()));
        assertEquals("Server error", text(new ServerError()));
        assertEquals("Server error", text(new ClientError()));
        assertEquals("Invalid response from the server.", text(new ParseError()));
        assertEquals("Socket closed", text(new VolleyError("Socket closed")));
        assertEquals("Something went wrong. Please try again.", text(new VolleyError()));
    }
}
