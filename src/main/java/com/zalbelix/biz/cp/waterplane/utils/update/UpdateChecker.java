/*
 * Fetches the server's update record and shows a two-button dialog only when the record carries a
 * download URL and a version code higher than the installed one; the confirm button opens that
 * URL. The caller's dismiss listener is attached to that dialog, so it fires only if the dialog
 * was shown.
 */
package com.zalbelix.biz.cp.waterplane.utils.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zalbelix.biz.cp.waterplane.net.entity.UpdateResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

/**
 * Asks the server for a newer version and offers it in a dialog.
 */
public class UpdateChecker {

    public static void checkForDialog(final Context context, final DialogInterface.OnDismissListener onDismiss) {
        NetUtils.requestFromUrl(NetUtils.URL_UPDATE, null, UpdateResultBean.class, new RequestCallback<UpdateResultBean>() {
            @Override
            public void onSuccess(UpdateResultBean result) {
                final UpdateResultBean.DataBean data = result.getData();
                // Example: a server versionCode of "12" against an installed 11 shows the dialog;
                // "11", a missing record or an empty URL returns here, and onDismiss is then never
                // called.
                if (data == null || TextUtils.isEmpty(data.getUrl())
                        || ParseUtils.parseInt(data.getVersionCode()) <= NetUtils.getVersionCode()) {
                    return;
                }
                Dialog dialog = DialogUtil.createTwoBtnConfirmDialog(context,
                        "发现新版本 " + data.getVersionName() + "\n" + (data.getDescription() == null ? "" : data.getDescription()),
                        "以后再说", "立即更新", null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_VIEW with the URL hands the download to whichever app
                                // handles that address.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                            }
                        });
                dialog.setOnDismissListener(onDismiss);
                dialog.show();
            }

            @Override
            public void onFail(String msg) {
            }
        }, false);
    }
}
