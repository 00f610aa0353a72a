/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder,
 * reports progress and outcome to an OnUpdateListener, and opens the installer. downloadApk
 * deletes any old file and enqueues the request, keeping its id. Between resume() and onPause() a
 * content observer re-queries that id on each change to the downloads table, while a broadcast
 * receiver handles completion and notification clicks. On completion the file's package name and
 * signatures are compared with the installed app's before the download is reported as finished or
 * handed to the installer. downOver and installApk offer a separate install path that first checks
 * the install permission.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;

import logger.Logger;

public class AppDownloadManager {

    public static final String TAG = "==AppDownloadManager==";//日志标记

    private DownloadManager mDownloadManager;//请求对象
    /**
     * Id returned by enqueue and used by cancel, the progress query and installApk; it is 0 until
     * downloadApk runs.
     */
    private long mReqId;//请求ID，唯一。
    /**
     * Total size from the latest progress query; 0 means unknown, and the receiver then skips its
     * size check.
     */
    private long mTotalLength;
    /**
     * Starts true and becomes false only once a progress query finds the download row; the
     * receiver reports failure while it is still true.
     */
    private boolean downFail = true;

    private DownloadChangeObserver mDownLoadChangeObserver;//下载监听者。
    private DownloadReceiver mDownloadReceiver;//下载广播接受者
    private BaseActivity mActivity;
    private WeakReference<Activity> weakReference;

    private OnUpdateListener mUpdateListener;

    //下载文件的绝对路径
    public static String absolutePath;

    /**
     * update receives downloaded and total bytes on each observed change; the other three receive
     * the broadcast Intent that ended or cancelled the download.
     */
    public interface OnUpdateListener {
        void update(int current, int total);

        void downloadOver(Intent intent);

        void downCancel(Intent intent);

        void downFail(Intent intent);
    }

    public void setUpdateListener(OnUpdateListener listener) {
        this.mUpdateListener = listener;
    }

    /**
     * 构造器
     *
     * @param activity
     */
    public AppDownloadManager(BaseActivity activity) {
        this.mActivity = activity;
        this.weakReference = new WeakReference<>(activity);
        // The service is fetched once here; the activity is also held strongly in mActivity, which
        // downOver uses for the permission request.
        mDownloadManager = (DownloadManager) weakReference.get().getSystemService(Context.DOWNLOAD_SERVICE);
        mDownLoadChangeObserver = new DownloadChangeObserver(new Handler());
        mDownloadReceiver = new DownloadReceiver();

    }

    public void downloadApk(String url, String title, String description) {
        //应用外部存储Download目录下的apk文件，存在则先删除
        File apkfile = new File(weakReference.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "air_keeper.apk");
        // Static, so the most recent path is shared by every instance.
        absolutePath = apkfile.getAbsolutePath();
        if (apkfile.exists()) {
            apkfile.delete();
        }
        //获得请求的对象
        DownloadManager.Request aRequest = new DownloadManager.Request(Uri.parse(url));
        //设置通知栏显示的标题和描述
        aRequest.setTitle(title);
        aRequest.setDescription(description);
        //下载过程中和完成之后通知栏都会显示
        aRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Same folder and file name as the file deleted above and the one checked on completion,
        // so all three refer to one path.
        aRequest.setDestinationInExternalFilesDir(weakReference.get(), Environment.DIRECTORY_DOWNLOADS, "air_keeper.apk");
        aRequest.setMimeType("application/vnd.android.package-archive");

        //入队列执行下载，并获取请求id
        mReqId = mDownloadManager.enqueue(aRequest);

    }


    /**
     * 取消下载请求
     */
    public void cancel() {
        // Removing the request cancels it and deletes any partial file; before downloadApk the id
        // is still 0.
        mDownloadManager.remove(mReqId);
    }

    /**
     * 恢复，注册监听和接受者。
     */
    public void resume() {
        //添加数据库访问观察者，更新进度
        weakReference.get().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownLoadChangeObserver);
        //接受下载完成和通知栏点击广播
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        filter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // resume and onPause must be called in pairs, since unregisterReceiver throws for a
        // receiver that is not registered.
        weakReference.get().registerReceiver(mDownloadReceiver, filter);
    }

    /**
     * 暂停，注销监听和接受者。
     */
    public void onPause() {
        //释放内容观察者。
        weakReference.get().getContentResolver().unregisterContentObserver(mDownLoadChangeObserver);
        //解绑下载监听。
        weakReference.get().unregisterReceiver(mDownloadReceiver);
    }

    /**
     * 更新View
     */
    private void updateView() {
        // Index 0 holds bytes so far, 1 the total, 2 the status; all stay 0 when no row is found,
        // so the listener then gets update(0, 0).
        int[] bytesAndStatus = new int[]{0, 0, 0};
        //通过query查询下载状态，包括已下载数据和代下载数据
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(mReqId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            // A row here is the only place downFail is cleared.
            if (c != null && c.moveToFirst()) {
                downFail = false;
                //已经下载文件大小
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                //下载文件的总大小
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                //下载状态：成功、失败
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Overwritten on every change, so the receiver uses whatever total was last seen.
        mTotalLength = bytesAndStatus[1];
        if (mUpdateListener != null) {
            mUpdateListener.update(bytesAndStatus[0], bytesAndStatus[1]);
        }
        if (bytesAndStatus[1] != 0) {
            Log.i(AppDownloadManager.TAG, "下载进度：" + bytesAndStatus[0] + "/" + bytesAndStatus[1]);
        }
    }


    // 下载完成之后，检查安装权限后开始安装。
    public void downOver(Context context, Intent intent) {
        // From Android 8.0 installing needs the install-packages permission; older versions go
        // straight to installApk.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                //申请 REQUEST_INSTALL_PACKAGES 权限
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                // Asynchronous: installApk runs later in this callback only if granted, otherwise
                // a short toast is shown.
                rxPermissions.request(Manifest.permission.REQUEST_INSTALL_PACKAGES).subscribe(is -> {
                    if (is) {
                        installApk(context, intent);
                    } else {
                        ToastUtils.showShort(R.string.string_permission_deny_msg);
                    }
                });
            } else {
                installApk(context, intent);
            }
        } else {
            installApk(context, intent);
        }
    }


    // 跳转到系统安装页面安装下载的apk
    private void installApk(Context context, Intent intent) {
        // The installer opens only when this id equals mReqId and the file passes the signature
        // check; otherwise the method returns without launching anything.
        long systemDownId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        Logger.e("收到广播");
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        // 启动安装Activity，通过Uri/type方式调用：
        File downloadedApk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "air_keeper.apk");
        if (systemDownId == mReqId && hasAppSignature(context, downloadedApk)) {
            Uri uri = null;
            // Before 6.0 the DownloadManager's own Uri is used, on 6.0 a file Uri built from the
            // recorded local path, and from 7.0 a FileProvider content Uri with read and write
            // grants, since file Uris cannot be handed to other apps there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {// 6.0以下
                uri = mDownloadManager.getUriForDownloadedFile(systemDownId);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {// 6.0
                File file = queryDownloadedApk(context, systemDownId);
                uri = Uri.fromFile(file);
            } else {// 7.0及以上
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "air_keeper.apk");
                uri = FileProvider.getUriForFile(context, "com.zalbelix.biz.airkeeper.fileProvider", file);
                install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            Logger.e("下载完成了");
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(install);
        }
    }


    private static boolean hasAppSignature(Context context, File apkFile) {
        if (apkFile == null || !apkFile.exists()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Reads the APK's package name and signatures without installing it; a null result covers
        // an unreadable or incomplete file.
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares every signature in order, so the download must carry exactly
            // the installed app's signatures.
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static File queryDownloadedApk(Context context, long systemDownId) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // -1 means no id, so null is returned without any query.
        if (systemDownId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(systemDownId);
            // Only a completed download matches; pending or failed ones yield null.
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }


    class DownloadChangeObserver extends ContentObserver {
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // The Handler was created on the constructing thread's looper, so each change
            // re-queries progress on that thread.
            updateView();
        }
    }


    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                LogHelper.e("DownloadReceiver ======>> 下载完成");
                String apkFileName = "air_keeper.apk";
                File apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkFileName);
                boolean signatureMatches = hasAppSignature(context, apkFile);
                if (mUpdateListener != null) {
                    // Failure when no progress row was ever seen or the signature check fails.
                    // Otherwise success needs an unknown total or a file within 4096 bytes of it:
                    // with a 10,000,000-byte total the threshold is 9,995,904, so a 9,996,000-byte
                    // file passes.
                    if (downFail || !signatureMatches) {
                        mUpdateListener.downFail(intent);
                    } else if (mTotalLength == 0 || apkFile.length() >= mTotalLength - 4096) {
                        mUpdateListener.downloadOver(intent);
                    } else {
                        mUpdateListener.downFail(intent);
                    }
                }
                // The installer opens whenever the signature matches, separately from the listener
                // outcome above.
                if (signatureMatches) {
                    AppUtils.installApp(apkFile);
                }
            } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
                LogHelper.e("DownloadReceiver ======>> 下载取消");
                //点击通知栏取消下载
                long[] ids = intent.getLongArrayExtra(DownloadManager.EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS);
                mDownloadManager.remove(ids);
                if (mUpdateListener != null) {
                    mUpdateListener.downCancel(intent);
                }
            }
        }
    }
}
