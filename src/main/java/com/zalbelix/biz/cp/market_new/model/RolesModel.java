/*
 * Loads the current user's role information and updates user details through the market service.
 * getRolesInfo sends no arguments, since getUserInfoByToken takes none, and it tags its result
 * with the caller's way value. Both methods run the request on the io scheduler and call the view
 * on the Android main thread through BaseObserver hooks. The class holds only its shared instance.
 */
package com.zalbelix.biz.cp.market_new.model;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.base.BaseObserver;
import com.zalbelix.biz.cp.market_new.entity.MarketRolesEntity;
import com.zalbelix.biz.cp.market_new.entity.PostUserBody;
import com.zalbelix.biz.cp.market_new.net.RetrofitManager;
import com.zalbelix.biz.cp.market_new.net.service.MarketService;
import com.zalbelix.biz.cp.market_new.view_interface.RolesView;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateUserInfoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RolesModel implements IModel {
    /**
     * The shared instance, filled in on the first getInstance call.
     */
    private static RolesModel instance;

    private RolesModel() {
    }

    /**
     * Lazily creates the instance, testing for null again inside the class lock so two threads
     * that both saw null build only one.
     */
    public static RolesModel getInstance() {
        if (instance == null) {
            synchronized (RolesModel.class) {
                if (instance == null)
                    instance = new RolesModel();
            }
        }
        return instance;
    }

    /**
     * way is never sent to the server. It is returned only through onRoleSuccess, while onRoleFail
     * gets just the code and message, so the view cannot tell which way a failed load came from.
     */
    public void getRolesInfo(final RolesView view, final int way) {
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getUserInfoByToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MarketRolesEntity>(view) {
                    @Override
                    protected void onSuccess(MarketRolesEntity data, String msg) throws Exception {
                        view.onRoleSuccess(data, way);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.onRoleFail(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Posts body as the new user info.
     */
    public void updateUserInfo(final PostUserBody body, final UpdateUserInfoView view) {
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .updateUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(view){

                    @Override
                    protected void onSuccess(String response, String msg) throws Exception {
                        // The view receives the body it sent rather than the server's response
                        // string, so after a success the view updates its state from the request
                        // values.
                        view.changeSuccess(body);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        // The server code and message are passed through without the body.
                        view.changeUserFail(code,msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }
}
