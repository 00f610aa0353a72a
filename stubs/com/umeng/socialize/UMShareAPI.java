// Stand-in for the Umeng SDK (com.umeng): the share API of an activity: hands the result of a share (the
// platform app returning) to the listener of the share that started it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_CODE = 10103;
    private static final Map<Context, UMShareAPI> APIS = new WeakHashMap<>();

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    public static synchronized UMShareAPI get(Context context) {
        UMShareAPI api = APIS.get(context);
        if (api == null) {
            api = new UMShareAPI();
            APIS.put(context, api);
        }
        return api;
    }

    /** Whether the platform's app is on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return activity.getPackageManager().getLaunchIntentForPackage(platform.getPackageName()) != null;
    }

    void pending(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingPlatform == null) {
            return;
        }
        SHARE_MEDIA platform = pendingPlatform;
        UMShareListener listener = pendingListener;
        pendingPlatform = null;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }

    public void release() {
        pendingPlatform = null;
        pendingListener = null;
    }
}
