// Stands in for Crashlytics' merged file-filter lambdas; kind 0 accepts the "aqs." session-id files.
package app.crashreport;

import java.io.File;
import java.io.FilenameFilter;

public final class SessionIdFileFilter implements FilenameFilter {
    public SessionIdFileFilter(int kind) {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith("aqs.");
    }
}
