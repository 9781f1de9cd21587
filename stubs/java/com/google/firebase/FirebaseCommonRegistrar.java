// Stands in for Firebase's FirebaseCommonRegistrar: makes a value safe for a library-version entry.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
