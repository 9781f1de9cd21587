/*
 * Shows the contact screen with the window kept on, turned on and past the keyguard, and holds a
 * partial wake lock tagged BRITERO:FaqActivity between onResume and onPause. The back label gets a
 * NavigationClickListener with argument 2.
 */
package com.example.BRITERO;

import app.network.NavigationClickListener;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import base.BaseActivity;

public class ContactUsActivity extends BaseActivity
{
    public static final int initialFlag=0;
    public PowerManager.WakeLock wakeLock;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_contact_us);
        PowerManager pm=(PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock=pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"BRITERO:FaqActivity");
        Window w=getWindow();
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        ((TextView)findViewById(R.id.backLabel)).setOnClickListener(new NavigationClickListener(this, 2));
    }
    @Override
    public final void onPause() {
        super.onPause();
        // Each release matches the acquire from the preceding onResume, which Android always calls
        // before onPause, so the lock is held whenever it is released here.
        this.wakeLock.release();
    }
    @Override
    public final void onResume() {
        super.onResume();
        this.wakeLock.acquire();
    }
}
