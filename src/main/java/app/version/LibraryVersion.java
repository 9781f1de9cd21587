/*
 * Holds an immutable pair of a library name and a version string. Two instances are equal, and
 * hash alike, when both fields match. A null version is rejected when the object is built.
 */
package app.version;

import helpers.StringHelper;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersion) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            if (this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(libraryVersion.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the two field hashes with the multiplier 1000003, so swapping name and version
        // normally gives a different hash.
        return ((1000003 ^ this.libraryName.hashCode()) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        // Builds LibraryVersion{libraryName=..., version=...}; the helper appends the version and
        // the closing brace in one call.
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return StringHelper.appendAndBuild(sb, this.version, "}");
    }
}
