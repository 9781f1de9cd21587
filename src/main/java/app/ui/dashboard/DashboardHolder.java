package app.ui.dashboard;

import com.example.BRITERO.ui.penis.user_dashboard.PenisPatientDashboardActivity;
import com.gun0912.tedpermission.PermissionListener;

import java.util.List;

/**
 * Holds one dashboard reference, set once in the constructor. It is the listener the dashboard
 * pushes for the storage permission request; neither answer changes the screen.
 */
public final class DashboardHolder implements PermissionListener {
    public final PenisPatientDashboardActivity dashboard;

    public DashboardHolder(PenisPatientDashboardActivity penisPatientDashboardActivity) {
        this.dashboard = penisPatientDashboardActivity;
    }

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onPermissionDenied(List<String> deniedPermissions) {
    }
}
