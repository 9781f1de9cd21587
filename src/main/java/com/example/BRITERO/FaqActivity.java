/*
 * Help screen that shows a fixed list of five question-and-answer entries in a vertical
 * RecyclerView, in the order they are added. Each entry is built with false as its third argument.
 * A button with id next_btn gets a NavigationClickListener with code 4. Like the other screens, it
 * holds its partial wake lock from each resume to the next pause and keeps the screen on.
 */
package com.example.BRITERO;

import app.network.NavigationClickListener;

import app.ui2.FaqAdapter;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.BRITERO.pojo.FaqPojo;

import base.BaseActivity;

import java.util.ArrayList;

public class FaqActivity extends BaseActivity {
    public static final int initialZero = 0;
    public RecyclerView recyclerView;
    public FaqAdapter adapter;
    public ArrayList<FaqPojo> faqList;
    public PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // Built in code on every onCreate, so changing the list means editing these entries.
        faqList = new ArrayList<>();
        faqList.add(new FaqPojo("Irrespective of whatever I try the device isn’t getting switched on? What do I do?", "This issue occurs when the device isn’t fully charged. Even when completely charged if the device doesn’t switch on.Please Contact the customer Care", false));
        faqList.add(new FaqPojo("Now, that I have installed the application. How do I proceed to the next step?", "There is a link given below. Click on the link and follow the instructions \n\nhttps://devices.example/setup/\n", false));
        faqList.add(new FaqPojo("I am facing issues connecting to the device", "Make sure that to check the location and Bluetooth option is enabled", false));
        faqList.add(new FaqPojo("It’s almost been more than 3 hours that I have plugged in the device for charging but the device hasn’t changed yet? What do I do?", "The minimum time that the device will consume to be completely charged is at least five hours", false));
        faqList.add(new FaqPojo("Would it be a harm to use the device while it’s charging?", "The device is designed to keep the patient’s safety in mind, in order to protect them from electrical shocks it is strictly advised that the device must not be used while it is charging", false));

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new FaqAdapter();
        // The items are handed over before setAdapter, so the first layout already has all five
        // entries.
        adapter.items = faqList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Created after the list is set up but not held until onResume acquires it.
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRITERO:FaqActivity");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        TextView home = findViewById(R.id.next_btn);
        // Code 4 selects the action inside NavigationClickListener for this button.
        home.setOnClickListener(new NavigationClickListener(this, 4));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the lock taken in onResume; each pause matches exactly one earlier acquire.
        wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakeLock.acquire();
    }

}
