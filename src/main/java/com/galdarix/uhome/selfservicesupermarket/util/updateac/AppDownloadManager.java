/*
 * Queues the new APK with the system DownloadManager, keeps the returned id, and while registered
 * listens for the download-complete broadcast to open the package installer on that file. The
 * receiver is registered by resume and removed by onPause, so a download that completes while the
 * activity is paused starts no installer from this object.
 */
package com.galdarix.uhome.selfservicesupermarket.util.updateac;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Fetches a new version of the app through the system DownloadManager and opens the installer
 * when it is complete; resume/onPause follow the hosting activity.
 */
public class AppDownloadManager {
    private final Activity activity;
    private final DownloadManager downloadManager;
    /**
     * Id of the last queued download; it is -1 until downloadApk runs, and each new call replaces
     * it.
     */
    private long downloadId = -1;
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Ignores the completions of other downloads, and any completion before something was
            // queued.
            if (id != downloadId || downloadId == -1) return;
            // Null when the download did not succeed, so the installer opens only for a completed
            // file.
            Uri apk = downloadManager.getUriForDownloadedFile(id);
            if (apk == null) return;
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI that the DownloadManager
            // returns.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(install);
        }
    };

    public AppDownloadManager(Activity activity) {
        this.activity = activity;
        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public long downloadApk(String url, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // Saved under the fixed name update.apk in the app's external Downloads folder.
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    public void resume() {
        // The flag stops a second resume from registering the receiver twice, and stops onPause
        // from unregistering one that is not registered.
        if (!registered) {
            activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), Context.RECEIVER_EXPORTED);
            registered = true;
        }
    }

    public void onPause() {
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
