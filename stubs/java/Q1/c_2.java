// Stands in for Crashlytics' FileStore under its R8 name: e is its files folder.
package Q1;

import java.io.File;

public class c_2 {
    public final File e;

    public c_2(File filesDir) {
        this.e = filesDir;
    }
}
