package scanconfig;

/**
 * Stand-in for the BLE helper library's scan rules (not served); the scan screen builds it with
 * a kind, and nothing reads it.
 */
public class ScanRuleConfig {
    public ScanRuleConfig(int kind) {
    }
}
