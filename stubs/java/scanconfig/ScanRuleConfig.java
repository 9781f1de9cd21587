package scanconfig;

/**
 * Stand-in for the BLE helper library's scan rules (not served), holding its defaults: no filter, no
 * connect on sight, 10000 ms scans. kind is the code its callers build it with.
 */
public class ScanRuleConfig {
    public final int kind;
    public boolean autoConnect = false;
    public long scanTimeout = 10000L;

    public ScanRuleConfig(int kind) {
        this.kind = kind;
    }
}
