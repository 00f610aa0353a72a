package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.app.Activity;
import android.content.Context;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.cloudservermodel.common.CommonBaseObserver;

/**
 * The manual firmware upgrade of a system: asks for confirmation, tells the server to run the
 * task ("0"), then shows whether the upgrade is running or already done (status "5").
 */
public class OTAUpgradeUtil {

    /**
     * @param closeOnDone finish the calling screen (a system's detail) once the follow-up notice
     *                    is confirmed
     */
    public static void showOTAManualUpgrade(Context context, String content, String taskId, boolean closeOnDone) {
        new DialogUtils.Builder(context)
                .setUpdateInfoText(content)
                .setSureText("立即升级")
                .setCancelText("暂不升级")
                .setCfmListener(v -> NetRequestUtil.getUpdateOrCancel(taskId, "0", new CommonBaseObserver<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) {
                        DialogUtils.Builder builder = new DialogUtils.Builder(context).setCfmListener(v1 -> {
                            if (closeOnDone && context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        });
                        if ("5".equals(result.getData())) {
                            builder.createOTAUpdateCancelDialog().show();
                        } else {
                            builder.createOTAInUpdateDialog().show();
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String errorMsg) {
                        com.blankj.utilcode.util.ToastUtils.showShort(errorMsg);
                    }
                }))
                .createOTAUpdateDialog(false)
                .show();
    }
}
