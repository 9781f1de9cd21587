// Stands in for Crashlytics' settings request data (build and device facts sent as headers).
package settings;

public final class BuildInfo {
    public final String googleAppId;
    public final String deviceModel;
    public final String osBuildVersion;
    public final String osDisplayVersion;
    public final InstallIdProvider installIdProvider;
    public final String instanceId;
    public final String displayVersion;
    public final String buildVersion;
    public final int source;

    public BuildInfo(String googleAppId, String deviceModel, String osBuildVersion, String osDisplayVersion, InstallIdProvider installIdProvider, String instanceId, String displayVersion, String buildVersion, int source) {
        this.googleAppId = googleAppId;
        this.deviceModel = deviceModel;
        this.osBuildVersion = osBuildVersion;
        this.osDisplayVersion = osDisplayVersion;
        this.installIdProvider = installIdProvider;
        this.instanceId = instanceId;
        this.displayVersion = displayVersion;
        this.buildVersion = buildVersion;
        this.source = source;
    }

    public interface InstallIdProvider {
        InstallIds fetchIds();
    }

    public static final class InstallIds {
        public final String installationId;

        public InstallIds(String installationId) {
            this.installationId = installationId;
        }
    }
}
