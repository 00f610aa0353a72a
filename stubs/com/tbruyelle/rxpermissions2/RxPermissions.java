// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): requests runtime permissions through the
// system API (a headless fragment of the screen) and emits true once when all were granted, else false.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;
    private RxPermissionsFragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment fragment() {
        if (fragment == null) {
            fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
        }
        return fragment;
    }

    public void setLogging(boolean logging) {
        fragment().logging = logging;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits one value: whether every permission is granted (asking for those not yet granted). */
    public Observable<Boolean> request(final String... permissions) {
        // With no permissions at all this stub emits true, whereas the RxPermissions library
        // throws IllegalArgumentException when a request names no permission.
        return Observable.defer(() -> {
            List<Observable<Boolean>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            for (String permission : permissions) {
                // Permissions revoked by device policy are not checked here, while the library
                // answers false for them without asking the user.
                if (isGranted(permission)) {
                    answers.add(Observable.just(true));
                } else {
                    answers.add(fragment().subject(permission));
                    ask.add(permission);
                }
            }
            if (!ask.isEmpty()) {
                fragment().ask(ask.toArray(new String[0]));
            }
            return Observable.concat(answers).toList().map(list -> !list.contains(false)).toObservable();
        });
    }
}
