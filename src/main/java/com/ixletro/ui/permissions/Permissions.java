/*
 * Holds the outcome of one permission request, pairing each requested permission with its grant
 * code so callers can look it up by name.
 */
package com.ixletro.ui.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请权限回执
 */

public class Permissions {

    private Map<String, Integer> permissionResults;

    /**
     * The two arrays are matched by index, so grantResults must be at least as long as
     * permissions; a permission listed twice keeps its last code.
     */
    public Permissions(@NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionResults = new HashMap<>(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            permissionResults.put(permissions[i], grantResults[i]);
        }
    }

    /**
     * 获取该权限申请结果
     * @param permission 权限
     * @return GRANT or DENIED
     */
    public int getResult(@NonNull String permission) {
        // The stored Integer is unboxed, so a permission that was not in the request throws
        // NullPointerException instead of returning a default.
        return permissionResults.get(permission);
    }

    public boolean isGranted(@NonNull String permission) {
        return getResult(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isDenied(@NonNull String permission) {
        return getResult(permission) == PackageManager.PERMISSION_DENIED;
    }
}
