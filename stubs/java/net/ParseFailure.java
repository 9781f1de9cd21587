// Stands in for Volley's ParseError under the app's name.
package net;

import com.android.volley.ParseError;

public final class ParseFailure extends ParseError {
    public ParseFailure(Throwable cause) {
        super(cause);
    }
}
