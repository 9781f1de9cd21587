// Stands in for Crashlytics' settings request data (build and device facts sent as headers).
package settings;

public final class BuildInfo {
    public String googleAppId;
    public String deviceModel;
    public String osBuildVersion;
    public String osDisplayVersion;
    public InstallIdProvider installIdProvider;
    public String instanceId;
    public String displayVersion;
    public String buildVersion;
    public int source;

    public interface InstallIdProvider {
        InstallIds fetchIds();
    }

    public static final class InstallIds {
        public String installationId;
    }
}
