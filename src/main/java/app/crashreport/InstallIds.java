/*
 * Holds three install-related identifiers, and only crashlyticsInstallId is required. Equality and
 * hashing treat the other two as optional: two nulls count as equal, and a null hashes as 0.
 * toString prints all three, including the authentication token.
 */
package app.crashreport;

import helpers.StringHelper;

public final class InstallIds {
    public final String crashlyticsInstallId;
    public final String firebaseAuthenticationToken;
    public final String firebaseInstallationId;

    /**
     * The parameters come in the order install id, installation id, token, which differs from the
     * order the fields are declared in. A null crashlyticsInstallId throws before any field is
     * set.
     */
    public InstallIds(String crashlyticsInstallId, String firebaseInstallationId, String firebaseAuthenticationToken) {
        if (crashlyticsInstallId != null) {
            this.crashlyticsInstallId = crashlyticsInstallId;
            this.firebaseInstallationId = firebaseInstallationId;
            this.firebaseAuthenticationToken = firebaseAuthenticationToken;
            return;
        }
        throw new NullPointerException("Null crashlyticsInstallId");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InstallIds)) {
            return false;
        }
        InstallIds installIds = (InstallIds) obj;
        String otherToken = installIds.firebaseAuthenticationToken;
        String otherInstallationId = installIds.firebaseInstallationId;
        // Compares the required id first, then the installation id and token null-safely. Any
        // mismatch falls through to false.
        if (this.crashlyticsInstallId.equals(installIds.crashlyticsInstallId)) {
            String installationId = this.firebaseInstallationId;
            if (installationId != null ? installationId.equals(otherInstallationId) : otherInstallationId == null) {
                String token = this.firebaseAuthenticationToken;
                return token != null ? token.equals(otherToken) : otherToken == null;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same XOR-and-multiply scheme as the report wrapper. With both optional fields
        // null, the result is ((h ^ 1000003) * 1000003) * 1000003 ^ 0, where h is the install id's
        // hash, so only the required id affects it.
        int hashCode = (this.crashlyticsInstallId.hashCode() ^ 1000003) * 1000003;
        String installationId = this.firebaseInstallationId;
        int tokenHash = 0;
        int hashCode2 = (hashCode ^ (installationId == null ? 0 : installationId.hashCode())) * 1000003;
        String token = this.firebaseAuthenticationToken;
        if (token != null) {
            tokenHash = token.hashCode();
        }
        return hashCode2 ^ tokenHash;
    }

    @Override
    public final String toString() {
        String installId = this.crashlyticsInstallId;
        String installationId = this.firebaseInstallationId;
        StringBuilder sb = new StringBuilder("InstallIds{crashlyticsInstallId=");
        sb.append(installId);
        sb.append(", firebaseInstallationId=");
        sb.append(installationId);
        sb.append(", firebaseAuthenticationToken=");
        return StringHelper.appendAndBuild(sb, this.firebaseAuthenticationToken, "}");
    }
}
