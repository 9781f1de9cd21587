// Stands in for Crashlytics' FileStore under its R8 name: e is its files folder.
package Q1;

import java.io.File;

public class c_2 {
    public File e;
}
