/*
 * Checks Android runtime permissions and, when some are missing, asks the user through
 * ShadowActivity while the caller waits on a latch. Each request gets a serial number. That number
 * keys its callback in a concurrent map and travels to the activity in the intent. The activity
 * removes the callback by that number and invokes it, which fills the result and releases the
 * latch. One shared instance holds the map and the counter for all callers.
 */
package com.galdarix.library.common.util.permissions;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class RuntimePermissionUtil {
    /**
     * Pending callbacks keyed by serial number; an entry leaves the map only through
     * removeCallback or clearCache.
     */
    private ConcurrentHashMap<Integer, IPermissionGrantCallback> mCallbackMap = new ConcurrentHashMap<>();
    private AtomicInteger snQueue = new AtomicInteger(1);

    static final class SingletonHolder {
        public static final RuntimePermissionUtil instance = new RuntimePermissionUtil();
    }

    private RuntimePermissionUtil() {
    }

    // Returns the permissions that are not granted yet
    private String[] checkPermissions(Context context, String... permissions) {
        // Keeps input order and any duplicates, and this denied subset is all the activity is
        // asked to request.
        ArrayList denied = new ArrayList(permissions.length);
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return (String[]) denied.toArray(new String[denied.size()]);
    }

    // Next request serial number, restarting before the counter overflows
    private int getEventNumber() {
        // The counter starts at 1 and incrementAndGet runs first, so the first number handed out
        // is 2; after reaching MAX_VALUE the counter is reset and the next number is 2 again.
        if (this.snQueue.get() == Integer.MAX_VALUE) {
            this.snQueue.set(1);
        }
        return this.snQueue.incrementAndGet();
    }

    /**
     * A result of 0 is PackageManager.PERMISSION_GRANTED; checkSelfPermission needs API 23, which
     * requestPermission checks before this is reached.
     */
    @TargetApi(23)
    private boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == 0;
    }

    public static RuntimePermissionUtil newInstance() {
        return SingletonHolder.instance;
    }

    private void startShadowActivity(Context context, String[] permissions, IPermissionGrantCallback callback) {
        int eventNumber = getEventNumber();
        // The callback is stored before the activity starts, so it is already in the map whenever
        // the activity looks it up by serial number.
        this.mCallbackMap.put(eventNumber, callback);
        Intent intent = new Intent(context, ShadowActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("sn", eventNumber);
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public void clearCache() {
        this.mCallbackMap.clear();
        // Callbacks dropped here are never answered, so a caller still blocked in
        // requestPermission for one of them keeps waiting.
        this.snQueue.set(1);
    }

    protected IPermissionGrantCallback removeCallback(int sn) {
        return this.mCallbackMap.remove(Integer.valueOf(sn));
    }

    // Blocks the calling thread until the user has answered the permission request
    public PermissionGrantResult requestPermission(Context context, String... permissions) {
        if (context == null || permissions.length == 0) {
            uSDKLogger.e("invalid param(context=%s,permissions=%s) when request permission,so skip process", context, permissions);
            throw new IllegalArgumentException("Invalid param when request permissions.");
        }
        final PermissionGrantResult permissionGrantResult = new PermissionGrantResult();
        // Below API 23 there is no runtime check, so the result reports everything granted and
        // both arrays stay null.
        if (Build.VERSION.SDK_INT < 23) {
            permissionGrantResult.setAllGranted(true);
            return permissionGrantResult;
        }
        String[] deniedPermissions = checkPermissions(context, permissions);
        if (deniedPermissions.length == 0) {
            uSDKLogger.d("no permissions need to be granted");
            permissionGrantResult.setAllGranted(true);
            return permissionGrantResult;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        startShadowActivity(context, deniedPermissions, new IPermissionGrantCallback() {
            public void onPermissionGrant(boolean allGranted, String[] notGranted, String[] failedGranted) {
                permissionGrantResult.setAllGranted(allGranted);
                permissionGrantResult.setNotGranted(notGranted);
                permissionGrantResult.setFailedGranted(failedGranted);
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            uSDKLogger.d("requestPermission get excp %s", e);
            // On interruption the flag is restored and the result returned as is, which may still
            // hold allGranted false and null arrays if the callback has not run yet.
            Thread.currentThread().interrupt();
        }
        return permissionGrantResult;
    }
}
