/*
 * Shows the activity_root_detection layout with the screen kept on and past the keyguard, holding
 * a partial wake lock while the activity is resumed.
 */
package com.example.BRITERO;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;

import base.BaseActivity;

public class RootDetectionActivity extends BaseActivity {

    /**
     * Null until onCreate creates it; onResume and onPause rely on it existing.
     */
    public PowerManager.WakeLock wakeLock = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root_detection);
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:RootDetectionActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Balances the acquire in onResume, so the lock is held only while this activity is in the
        // foreground.
        this.wakeLock.release();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.wakeLock.acquire();
    }
}
