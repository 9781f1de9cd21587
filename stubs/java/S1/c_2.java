// Stands in for Crashlytics' Settings under its R8 name.
package S1;

public class c_2 {
}
