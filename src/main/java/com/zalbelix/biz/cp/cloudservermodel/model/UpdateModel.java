/*
 * Lazily created singleton that checks for an app update. Unlike the other models, it uses
 * RetrofitManager's update service and a NewObserverHandler, and it reports the version result or
 * the failure to an UpdateView.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.zalbelix.biz.cp.cloudservermodel.common.NewObserverHandler;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AppVersionBean;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RetrofitManager;
import com.zalbelix.biz.cp.cloudservermodel.net.net_manager.RxSchedulers;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UpdateView;

public class UpdateModel implements IModel {

    private static UpdateModel instance;

    private UpdateModel() {
    }

    /**
     * The instance is created under the class lock only when it is still null after the second
     * check, so threads that race on first use end up sharing one instance.
     */
    public static UpdateModel getInstance() {
        if (instance == null) {
            synchronized (UpdateModel.class) {
                if (instance == null) {
                    instance = new UpdateModel();
                }
            }
        }
        return instance;
    }

    /**
     * 检测更新
     *
     * @param appType 应用类型
     * @param appRole 用户角色
     * @param result
     */
    public void getAppVersion(int appType, int appRole, final UpdateView result) {
        // appType and appRole are sent as given. The version bean goes to getVersionSuccess, and
        // the error code and message go to getVersionFail.
        RetrofitManager.getUpdateService().getAppVersion(appType, appRole)
                .compose(RxSchedulers.<AppVersionBean>applySchedulers(result))
                .subscribe(new NewObserverHandler<AppVersionBean>(result) {
                    @Override
                    public void onSuccess(AppVersionBean appVersionBean) {
                        result.getVersionSuccess(appVersionBean);
                    }

                    @Override
                    public void onFail(String errorCode, String message) {
                        result.getVersionFail(errorCode, message);
                    }
                });
    }
}
