/*
 * Defines the CPU architectures as enum constants, and a static block fills a public map from four
 * ABI name strings to their architectures when the class loads. Any other ABI name has no entry,
 * so a lookup returns null.
 */
package app.crashreport;

import java.util.HashMap;

public enum CpuArchitecture {
    X86_32,
    X86_64,
    ARM_UNKNOWN,
    PPC,
    PPC64,
    ARMV6,
    ARMV7,
    UNKNOWN,
    ARMV7S,
    ARM64;

    // Maps Android ABI names to architectures
    public static final HashMap abiToArchitecture = new HashMap<>(4);

    static {
        abiToArchitecture.put("armeabi-v7a", ARMV7);
        abiToArchitecture.put("armeabi", ARMV6);
        abiToArchitecture.put("arm64-v8a", ARM64);
        abiToArchitecture.put("x86", X86_32);
    }

    CpuArchitecture() {
    }
}
