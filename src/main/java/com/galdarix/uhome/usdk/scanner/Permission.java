/*
 * Kinds of scan permission problem that ScannerListener receives; the invalid kinds list the
 * Android location permissions involved, the disable kinds none.
 */
package com.galdarix.uhome.usdk.scanner;

import androidx.annotation.Nullable;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum Permission {
    BLE_DISABLE,
    BLE_INVALID(android.Manifest.permission.ACCESS_FINE_LOCATION),
    WIFI_DISABLE,
    WIFI_INVALID(android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);

    private String[] permissions;

    Permission(String... permissions) {
        this.permissions = permissions;
    }

    @Keep
    @Nullable
    public String[] getSystemPermissions() {
        // For the disable kinds the varargs constructor got no arguments, so this returns an empty
        // array, not null.
        return permissions;
    }
}
