/*
 * Base fragment for the supermarket screens. It creates a Common helper once the view exists and
 * drops it in onDestroy. It answers an invalid token by clearing stored login data, stopping the
 * ESDK connection and opening the login screen. Subclasses that return true from needReportState
 * are registered on the default EventBus between onStart and onStop, and each EDataModel they
 * receive on the main thread goes to an EventProcesser built in onCreate with this fragment as its
 * IEsdkCallBack. The loading, tip and three message hooks are empty for subclasses to fill.
 */
package com.zalbelix.biz.cp.market_new.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.zalbelix.biz.cp.cloudplatformandroid.esdk.EventProcesser;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IEsdkCallBack;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.model.EDataModel;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商超fragment基类
 * onViewCreated初始化数据
 * 处理token失效
 */
public class BaseFragment extends Fragment implements IEsdkCallBack, IBaseView {

    private static final String TAG = "ShopBaseFragment";
    /**
     * Created lazily after the view exists and set back to null in onDestroy, so subclasses can
     * only rely on it between onViewCreated and onDestroy.
     */
    protected Common common = null;
    private EventProcesser mEventProcesser;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation; the null check in init keeps one Common per fragment
        // instance, so a view recreated from the back stack reuses the same helper.
        init();
    }

    private void init() {
        if (common == null) {
            common = new Common(getActivity());
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showTips(String tips) {

    }

    /**
     * Order matters here: the access token, SDK prefs and market prefs are wiped before the login
     * screen starts, so it opens with no stored session. The ESDK stop only logs its outcome, and
     * the login screen is started either way.
     */
    @Override
    public void onTokenInvalid(String errorInfo) {
        ToastUtils.showShort(errorInfo);
        PreferencesUtils.putString(getActivity(), "pref_accessToken", "");
        new SDKPref_(getActivity()).clear();
        MarketPref.clear();
        exitApp();
        // SINGLE_TOP with CLEAR_TOP reuses a login activity already in the task and removes the
        // screens above it; tokenInvalid and tokenErrorInfo hand the reason to the login screen.
        LoginActivity_.intent(getActivity()).tokenInvalid(true).tokenErrorInfo(errorInfo).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    private void exitApp() {
        ESDKManager.getInstance().stopConnect(new EsdkCallback() {
            @Override
            public void success() {
                LogHelper.i("ESDKManager=== close success");
            }

            @Override
            public void fail(ESDKError esdkError) {
                LogHelper.i("ESDKManager=== close fail");
            }
        });
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released with the fragment, so any use of common after onDestroy sees null.
        common = null;
    }

    /**
     * 改变状态栏颜色
     *
     * @param backDark true 浅色状态栏（深色图标），false 默认状态栏
     */
    public void changeStatusBarColor(boolean backDark) {
        // The light status bar flag exists from API 23 on.
        if (Build.VERSION.SDK_INT >= 23) {
            // Must be called while attached, since getActivity() is dereferenced.
            // LAYOUT_FULLSCREEN lets content draw under the status bar and the light flag turns
            // its icons dark; the else branch drops the light flag, keeps the fullscreen layout
            // and adds LAYOUT_STABLE.
            if (backDark) {// 设置成深色图标
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {// 设置成默认色
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * 是否需要上报状态
     */
    public boolean needReportState() {
        // Default false keeps the fragment off the EventBus; a subclass returning true gets
        // onMessage deliveries between onStart and onStop. The result must not change across that
        // span, since onStop unregisters only if it is still true.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before onStart can register for events, so onMessage always finds it
        // set.
        mEventProcesser = new EventProcesser(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needReportState()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (needReportState()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * eventBus接收esdk数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EDataModel eloData) {
        // MAIN thread mode delivers here on the UI thread, whichever thread posted the model.
        mEventProcesser.process(eloData);
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo info) {
    }

    @Override
    public void onShopMessageIn(EsdkPushState state) {
    }

    @Override
    public void onPumpMessageIn(EsdkLTMMBean bean) {
    }
}
