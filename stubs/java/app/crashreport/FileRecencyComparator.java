// Stands in for Crashlytics' merged comparator lambdas; kind 1 orders files newest first.
package app.crashreport;

import java.io.File;
import java.util.Comparator;

public final class FileRecencyComparator implements Comparator<File> {
    public FileRecencyComparator(int kind) {
    }

    @Override
    public int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
