// Stands in for Volley's DefaultRetryPolicy under the app's name: timeout, retries, back-off factor.
package net;

import com.android.volley.DefaultRetryPolicy;

public final class BackoffPolicy extends DefaultRetryPolicy {
    public BackoffPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
