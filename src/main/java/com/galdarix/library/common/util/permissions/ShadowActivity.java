/*
 * Runs the system permission request for one entry started by RuntimePermissionUtil, then
 * finishes. It hands the answer back through the callback stored under the request's serial
 * number.
 */
package com.galdarix.library.common.util.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@TargetApi(23)
public class ShadowActivity extends Activity {
    private void handleIntent(Intent intent) {
        String[] permissions = intent.getStringArrayExtra("permissions");
        // The serial number doubles as the request code, so onRequestPermissionsResult gets it
        // back as requestCode; a missing permission list is reported at once as a failure with
        // null arrays.
        int sn = intent.getIntExtra("sn", 0);
        if (permissions != null) {
            requestPermissions(permissions, sn);
        } else {
            onPermissionGrantResult(sn, false, null, null);
        }
    }

    private void onPermissionGrantResult(int sn, boolean allGranted, String[] notGranted, String[] failedGranted) {
        // Removing the callback means each serial number is answered once; if it is already gone
        // the activity still finishes but nobody is notified.
        IPermissionGrantCallback callback = RuntimePermissionUtil.newInstance().removeCallback(sn);
        if (callback != null) {
            callback.onPermissionGrant(allGranted, notGranted, failedGranted);
        }
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the activity is being recreated with a request already in
        // flight, so the request is not issued twice.
        if (bundle == null) {
            handleIntent(getIntent());
        }
    }

    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    // Denied permissions are split into those that may be asked again and those denied permanently
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList notGranted = new ArrayList();
        ArrayList failedGranted = new ArrayList();
        // Starting from grantResults.length > 0 makes an empty result count as not granted.
        // Example: for permissions A and B with results 0 and -1, where a rationale should be
        // shown for B, allGranted ends false and B goes to notGranted.
        boolean allGranted = grantResults.length > 0;
        for (int index = 0; index < permissions.length; index++) {
            if (grantResults[index] != 0) {
                allGranted = false;
                if (!shouldShowRequestPermissionRationale(permissions[index])) {
                    failedGranted.add(permissions[index]);
                } else {
                    notGranted.add(permissions[index]);
                }
            }
        }
        onPermissionGrantResult(requestCode, allGranted, (String[]) notGranted.toArray(new String[notGranted.size()]), (String[]) failedGranted.toArray(new String[failedGranted.size()]));
    }
}
