package app.ui.dashboard;

import com.example.BRITERO.ui.penis.user_dashboard.PenisPatientDashboardActivity;

/**
 * Holds one dashboard reference, set once in the constructor.
 */
public final class DashboardHolder {
    public final PenisPatientDashboardActivity dashboard;

    public DashboardHolder(PenisPatientDashboardActivity penisPatientDashboardActivity) {
        this.dashboard = penisPatientDashboardActivity;
    }
}
