/*
 * Base of the app's fragments. It shows loading and toasts through Loading and ToastUtils, and
 * subscribes to EventBus device messages only when a subclass makes needReportState() return true.
 * It registers in onStart and unregisters in onStop, and onMessage hands each EDataModel to an
 * EventProcesser built in onCreate. On an expired token it clears the stored session, stops the
 * ESDK connection, closes all activities and opens the login screen. It also sets the status bar
 * icon colour and gives RxLifecycle binding to subclasses; the three IBaseView message hooks are
 * left empty for them to override.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.esdk.EventProcesser;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.model.EDataModel;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableTransformer;

/**
 * Base of the tab and page fragments: loading and toasts, token expiry, the status bar icons,
 * device messages over EventBus (when needReportState) and requests bound to the view's life.
 */
@EFragment
public abstract class BaseSupportFragment extends RxFragment implements IBaseView {

    @Pref
    public SDKPref_ prefBase;

    private EventProcesser mEventProcesser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate, before onStart can register for EventBus, so onMessage always finds it
        // set.
        mEventProcesser = new EventProcesser(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check stops a double register when onStart runs again. Registration
        // happens only if a subclass overrides needReportState() to return true.
        if (needReportState() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Checked regardless of needReportState(), so a fragment is always unsubscribed when
        // stopped, and messages arrive only between onStart and onStop.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Whether this fragment receives the device messages (EventBus) while started. */
    public boolean needReportState() {
        // Subclasses override this to return true if they need device messages; the default keeps
        // the fragment off EventBus.
        return false;
    }

    /** isDark true: dark status bar icons, for a light page. */
    public void changeStatusBarColor(boolean isDark) {
        // Returns quietly when detached or below API 23, where SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is
        // not available.
        if (getActivity() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Both branches keep the layout full screen under the status bar. True adds the
        // light-status-bar flag, which gives dark icons; false swaps it for LAYOUT_STABLE, which
        // drops that flag and so gives light icons.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(isDark
                ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        // Ends a stream at the lifecycle event opposite to the one it was subscribed in; for
        // example, subscribed in onStart, it ends in onStop.
        return bindToLifecycle();
    }

    @Override
    public void showLoading() {
        Loading.show(getActivity());
    }

    @Override
    public void showLoading(String msg) {
        Loading.show(getActivity(), msg);
    }

    @Override
    public void hideLoading() {
        Loading.close();
    }

    @Override
    public void showError(String msg) {
        Loading.showError(getActivity(), msg);
    }

    @Override
    public void showSuccess(String msg) {
        Loading.showSuccess(getActivity(), msg);
    }

    @Override
    public void showWarnMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showWarnMsg(int msgResId) {
        ToastUtils.showShort(msgResId);
    }

    @Override
    public void showNetLog() {
        // Only forwards when the hosting activity implements IBaseView; otherwise the call does
        // nothing.
        if (getActivity() instanceof IBaseView) {
            ((IBaseView) getActivity()).showNetLog();
        }
    }

    /** The token is no longer valid: clear the session, stop the ESDK and go to the login. */
    @Override
    public void onTokenInvalid(String tokenErrorInfo) {
        // A detached fragment has no context for the preferences or the intent, so nothing is
        // cleared at all.
        if (getActivity() == null) {
            return;
        }
        // The session is wiped first: the access token is set to an empty string, then the SDK
        // preferences and the market preferences are cleared, so the login screen starts with no
        // stored session.
        PreferencesUtils.putString(getActivity(), "pref_accessToken", "");
        if (prefBase != null) {
            prefBase.clear();
        }
        MarketPref.clear();
        // Stops the ESDK connection before the activities close.
        ESDKManager.getInstance().stopConnect(null);
        ActivityListManager.getInstance().closeAllActivity();
        // Starts login after all activities are closed, using the activity reference taken from
        // this fragment. CLEAR_TOP with SINGLE_TOP reuses a login screen already on the stack
        // instead of stacking another one.
        LoginActivity_.intent(getActivity()).tokenInvalid(true).tokenErrorInfo(tokenErrorInfo)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EDataModel dataModel) {
        // Runs on the main thread through EventBus, and only while the fragment is registered
        // between onStart and onStop.
        mEventProcesser.process(dataModel);
    }

    /**
     * Empty by default; a subclass overrides this and the next two hooks for the messages it
     * handles.
     */
    @Override
    public void onMessageIn(EsdkUpdateInfo esdkUpdateInfo) {
    }

    @Override
    public void onShopMessageIn(EsdkPushState esdkPushState) {
    }

    @Override
    public void onPumpMessageIn(EsdkLTMMBean pumpInfo) {
    }
}
