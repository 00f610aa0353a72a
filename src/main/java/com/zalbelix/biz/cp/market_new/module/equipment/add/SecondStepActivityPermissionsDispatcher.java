/*
 * Routes the location-permission check for SecondStepActivity. showLocationNeedWithPermissionCheck
 * runs the protected action at once, shows the rationale with a PermissionRequest, or asks the
 * system. onRequestPermissionsResult later maps the grant array back to the activity's handlers.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SecondStepActivityPermissionsDispatcher {
  /**
   * Request code 0 links the system request to its result; onRequestPermissionsResult ignores any
   * other code.
   */
  private static final int REQUEST_SHOWLOCATIONNEED = 0;

  private static final String[] PERMISSION_SHOWLOCATIONNEED = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private SecondStepActivityPermissionsDispatcher() {
  }

  static void showLocationNeedWithPermissionCheck(SecondStepActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWLOCATIONNEED)) {
      target.showLocationNeed();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATIONNEED)) {
        target.locationRationale(new SecondStepActivityShowLocationNeedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATIONNEED, REQUEST_SHOWLOCATIONNEED);
      }
    }
  }

  static void onRequestPermissionsResult(SecondStepActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATIONNEED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showLocationNeed();
      } else {
        // After a refusal, a missing rationale flag means the user chose never to be asked again,
        // so locationNever runs; otherwise locationDenied runs.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATIONNEED)) {
          target.locationNever();
        } else {
          target.locationDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class SecondStepActivityShowLocationNeedPermissionRequest implements PermissionRequest {
    /**
     * Weak reference, so a pending request does not keep the activity alive. If the activity has
     * been collected, proceed and cancel do nothing.
     */
    private final WeakReference<SecondStepActivity> weakTarget;

    private SecondStepActivityShowLocationNeedPermissionRequest(SecondStepActivity target) {
      this.weakTarget = new WeakReference<SecondStepActivity>(target);
    }

    @Override
    public void proceed() {
      SecondStepActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWLOCATIONNEED, REQUEST_SHOWLOCATIONNEED);
    }

    @Override
    public void cancel() {
      SecondStepActivity target = weakTarget.get();
      if (target == null) return;
      target.locationDenied();
    }
  }
}
