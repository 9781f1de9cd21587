package com.gun0912.tedpermission;

import java.util.List;

/**
 * Stand-in for TedPermission's PermissionListener (the library is not served): the answer to one
 * permission request.
 */
public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
