/*
 * Checks fine location permission for ShopMapActivity and routes the outcome to its annotated
 * methods. The check calls showLocationNeed when the permission is already held. It passes a
 * PermissionRequest to locationRationale when the system says to explain, and otherwise asks the
 * system under request code 1. Results fed back from the activity map a grant to showLocationNeed,
 * and a refusal to locationNever or locationDenied.
 */
package com.zalbelix.biz.cp.market_new.module.market.map;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ShopMapActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWLOCATIONNEED = 1;
    private static final String[] PERMISSION_SHOWLOCATIONNEED = new String[]{"android.permission.ACCESS_FINE_LOCATION"};

    private ShopMapActivityPermissionsDispatcher() {
    }

    static void showLocationNeedWithPermissionCheck(ShopMapActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATIONNEED)) {
            target.showLocationNeed();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATIONNEED)) {
            target.locationRationale(new ShopMapActivityShowLocationNeedPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATIONNEED, REQUEST_SHOWLOCATIONNEED);
        }
    }

    static void onRequestPermissionsResult(ShopMapActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWLOCATIONNEED:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showLocationNeed();
                } else {
                    // After a refusal, a false rationale flag means the user chose
                    // do-not-ask-again, so locationNever runs. Otherwise the refusal was a plain
                    // one, and locationDenied runs.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATIONNEED)) {
                        target.locationNever();
                    } else {
                        target.locationDenied();
                    }
                }
                break;
            // Other request codes are ignored, so results of unrelated requests pass through
            // untouched.
            default:
                break;
        }
    }

    private static final class ShopMapActivityShowLocationNeedPermissionRequest implements PermissionRequest {
        /**
         * A weak reference keeps a pending rationale dialog from holding on to a finished
         * activity. If the activity has been collected, proceed and cancel do nothing.
         */
        private final WeakReference<ShopMapActivity> weakTarget;

        private ShopMapActivityShowLocationNeedPermissionRequest(ShopMapActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ShopMapActivity target = this.weakTarget.get();
            if (target != null) {
                // The same request code as the first request, so the result reaches the same
                // case.
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATIONNEED, REQUEST_SHOWLOCATIONNEED);
            }
        }

        @Override
        public void cancel() {
            ShopMapActivity target = this.weakTarget.get();
            if (target != null) {
                target.locationDenied();
            }
        }
    }
}
