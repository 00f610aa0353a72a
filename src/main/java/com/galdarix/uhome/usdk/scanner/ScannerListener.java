/*
 * Receives each Permission problem DeviceScanner reports, at most once per kind between stops.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface ScannerListener {

    void onPermissionInvalid(Permission permission);

}
