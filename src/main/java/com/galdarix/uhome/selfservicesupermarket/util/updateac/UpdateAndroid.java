/*
 * Starts a version check from its constructor: it posts the platform type with the saved access
 * token and, when the answer's version code is greater than the installed one, shows a dialog
 * whose button passes the APK address to the shared AppDownloadManager. Error and failure answers
 * are ignored, so no dialog appears. The activity must pass that manager's resume and onPause
 * through getAppDownloadManager, or a finished download opens no installer.
 */
package com.galdarix.uhome.selfservicesupermarket.util.updateac;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.update.UpdateModel;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;

/**
 * 版本更新: asks the server for the newest version when the main screen opens; when it is newer
 * than the installed one, offers to download it (a forced update cannot be declined).
 */
public class UpdateAndroid {
    private final Activity activity;
    private final AppDownloadManager appDownloadManager;

    public UpdateAndroid(Activity activity) {
        this.activity = activity;
        this.appDownloadManager = new AppDownloadManager(activity);
        checkUpdate();
    }

    public AppDownloadManager getAppDownloadManager() {
        return appDownloadManager;
    }

    private int versionCode() {
        try {
            // The installed version code; any lookup error yields 0, and then any positive server
            // code counts as newer.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    private void checkUpdate() {
        RegisterEntity entity = new RegisterEntity();
        entity.setType("android");
        // The token stored under accessToken goes into the common request header together with the
        // JSON form of the request body.
        String token = new Common(activity).readData("accessToken");
        RetrofitUtil.getUpdateData(CommonHttp.buildCommonHeader(token, GsonUtil.gsonString(entity), activity,
                "https://service.example/selfsupermarket/app/checkUpdate"), entity)
                .subscribe(new BaseObserver<UpdateModel>() {
                    @Override
                    protected void onSuccess(UpdateModel model, String msg) {
                        if (model == null || model.getVersionCode() == null) return;
                        // Compares as integers, so a server code of "12" beats an installed 9 even
                        // though "12" sorts before "9" as text.
                        if (Integer.parseInt(model.getVersionCode()) > versionCode()) {
                            showDialog(model);
                        }
                    }

                    @Override
                    protected void onCodeError(String code, String msg) {
                    }

                    @Override
                    protected void onFailure(Throwable e, String flag) {
                    }
                });
    }

    private void showDialog(final UpdateModel model) {
        // Skips the dialog when the activity is closing, since the answer may arrive after it has
        // begun to finish.
        if (activity.isFinishing()) return;
        // Only "1" forces the update; a forced dialog cannot be cancelled and gets no later
        // button, which leaves only the download.
        final boolean force = "1".equals(model.getForce());
        AlertDialog dialog = new AlertDialog(activity).builder().setTitle("发现新版本 " + model.getVersionName())
                .setMsg(model.getContent()).setCancelable(!force)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the version name as the description shown in the download's
                        // notification.
                        appDownloadManager.downloadApk(model.getUrl(), "版本更新", model.getVersionName());
                    }
                });
        if (!force) {
            dialog.setNegativeButton("以后再说", null);
        }
        dialog.show();
    }
}
