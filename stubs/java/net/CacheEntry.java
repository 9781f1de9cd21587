// Stands in for Volley's Cache.Entry under the app's name; hands on to it.
package net;

import com.android.volley.Cache;

public final class CacheEntry {
    public final Cache.Entry entry;

    public CacheEntry(Cache.Entry entry) {
        this.entry = entry;
    }
}
