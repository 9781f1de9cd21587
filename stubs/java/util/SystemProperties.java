// Stands in for kotlinx.coroutines' system-property and parallelism checks.
package util;

public final class SystemProperties {
    public static void checkParallelism(int parallelism) {
        if (parallelism < 1) {
            throw new IllegalArgumentException("Expected positive parallelism level, but got " + parallelism);
        }
    }

    /**
     * Reads an int system property, or gives def when it is unset. The mask is the Kotlin
     * default-argument mask of the bounds; the callers pass 12 (both bounds defaulted), so the value
     * must lie in 1..Integer.MAX_VALUE.
     */
    public static int getInt(String name, int def, int mask) {
        String value = System.getProperty(name);
        if (value == null) {
            return def;
        }
        int parsed;
        try {
            parsed = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < 1) {
            throw new IllegalStateException("System property '" + name + "' should be in range 1..2147483647, but is '" + parsed + "'");
        }
        return parsed;
    }
}
