/*
 * Holds a crash report with its session id and report file as one immutable value. Equality,
 * hashing and text output are all built from those three fields, taken in the same order.
 */
package app.crashreport;

import app.crashreport.model.CrashReport;

import java.io.File;

public final class CrashlyticsReportWithSessionId {
    public final File reportFile;
    public final CrashReport report;
    public final String sessionId;

    /**
     * Only sessionId is checked here. Report and reportFile are stored as given, but equals and
     * hashCode call methods on all three, so they expect non-null values.
     */
    public CrashlyticsReportWithSessionId(CrashReport report, String sessionId, File reportFile) {
        this.report = report;
        if (sessionId != null) {
            this.sessionId = sessionId;
            this.reportFile = reportFile;
            return;
        }
        throw new NullPointerException("Null sessionId");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CrashlyticsReportWithSessionId)) {
            return false;
        }
        CrashlyticsReportWithSessionId crashlyticsReportWithSessionId = (CrashlyticsReportWithSessionId) obj;
        // Checks all three fields with equals, in the order report, session id, file, and stops at
        // the first mismatch.
        return this.report.equals(crashlyticsReportWithSessionId.report) && this.sessionId.equals(crashlyticsReportWithSessionId.sessionId) && this.reportFile.equals(crashlyticsReportWithSessionId.reportFile);
    }

    @Override
    public final int hashCode() {
        // Starts from the report hash, then XORs and multiplies by 1000003 for each later field,
        // wrapping on int overflow. Swapping the field order gives a different hash.
        return ((((this.report.hashCode() ^ 1000003) * 1000003) ^ this.sessionId.hashCode()) * 1000003) ^ this.reportFile.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CrashlyticsReportWithSessionId{report=");
        sb.append(this.report);
        sb.append(", sessionId=");
        sb.append(this.sessionId);
        sb.append(", reportFile=");
        sb.append(this.reportFile);
        sb.append("}");
        return sb.toString();
    }
}
