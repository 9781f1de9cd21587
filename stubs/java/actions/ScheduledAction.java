package actions;

import scan.ScanController;

/**
 * Stand-in for the BLE helper library's delayed scan action (not served): action 2 ends the scan when
 * its timeout has passed.
 */
public final class ScheduledAction implements Runnable {
    public final int action;

    public ScheduledAction(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 2:
                ScanController.scanState.stopScan();
                break;
        }
    }
}
