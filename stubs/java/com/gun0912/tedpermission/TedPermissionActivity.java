package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Stand-in for TedPermission's TedPermissionActivity (the library is not served). It asks for the
 * permissions of the "permissions" extra that are not granted yet, hands the answer to the listener
 * on top of permissionListenerStack (the caller pushes it before starting this screen), and finishes.
 */
public class TedPermissionActivity extends Activity {
    public static Deque<PermissionListener> permissionListenerStack;

    private static final int REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            deliver(denied);
        } else {
            requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            deliver(deniedPermissions());
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions != null) {
            for (String permission : permissions) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    private void deliver(List<String> denied) {
        PermissionListener listener = permissionListenerStack == null ? null : permissionListenerStack.poll();
        if (listener != null) {
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
        finish();
    }
}
