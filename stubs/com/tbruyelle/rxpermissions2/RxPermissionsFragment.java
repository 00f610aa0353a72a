// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the headless fragment that asks the system
// for permissions and hands the answer to the waiting subjects.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * No onCreate here sets the retain-instance flag, unlike RxPermissions' own fragment, which calls
 * setRetainInstance(true), so this fragment and its waiting subjects do not survive the activity
 * being recreated.
 */
public class RxPermissionsFragment extends Fragment {
    static final int REQUEST_CODE = 42;
    private final Map<String, PublishSubject<Boolean>> subjects = new HashMap<>();
    boolean logging;

    PublishSubject<Boolean> subject(String permission) {
        PublishSubject<Boolean> subject = subjects.get(permission);
        if (subject == null) {
            subject = PublishSubject.create();
            subjects.put(permission, subject);
        }
        return subject;
    }

    void ask(String[] permissions) {
        log("requestPermissions " + String.join(", ", permissions));
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            log("onRequestPermissionsResult " + permissions[i] + " " + granted);
            PublishSubject<Boolean> subject = subjects.remove(permissions[i]);
            // An answer for a permission with no waiting subject is dropped silently here, where
            // RxPermissions logs an error.
            if (subject != null) {
                subject.onNext(granted);
                subject.onComplete();
            }
        }
    }

    private void log(String message) {
        if (logging) {
            Log.d("RxPermissions", message);
        }
    }
}
