/*
 * Gives fragments a shared base: the constructor takes the UserDeviceManager singleton, onStart
 * registers the fragment with the event bus through EventBusUtils and onDestroy unregisters it, so
 * its subscriber methods receive events from the first start until destruction. Subclasses
 * override the empty @Subscribe hooks and tabSelected to react. sendDeviceLoadedEvent and
 * sendLoadDataEvent post to the default EventBus. gotoLogin clears the saved session, closes the
 * tracked activities and opens the login screen, once per instance.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.waterplane.events.DeviceChangedEvent;
import com.zalbelix.biz.cp.waterplane.events.DeviceLoadedEvent;
import com.zalbelix.biz.cp.waterplane.events.LoadDataEvent;
import com.zalbelix.biz.cp.waterplane.events.MessageEvent;
import com.zalbelix.biz.cp.waterplane.utils.EventBusUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.dbhelper.UserDeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {

    public UserDeviceManager userDeviceManager;
    /**
     * Set by gotoLogin and never reset here, so one fragment instance redirects to login at most
     * once, even if several callers ask.
     */
    public boolean isGotoLogin;

    public BaseFragment() {
        userDeviceManager = UserDeviceManager.getInstance();
        isGotoLogin = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on start rather than create, so events posted before the first
        // start are not delivered to this fragment.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; the subscription lasts through stop and restart
        // until the fragment is destroyed.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared Loading dialog is closed whenever the fragment pauses, so it is not left
        // showing over the next screen.
        Loading.close();
    }

    public void gotoLogin(Context context) {
        if (isGotoLogin)
            return;
        isGotoLogin = true;
        // The token is blanked and the SDK preference store cleared before any activity is closed,
        // so the login screen starts with no saved session.
        PreferencesUtils.putString(context, "pref_accessToken", "");
        SDKPref_ pref = new SDKPref_(context);
        pref.clear();
        ActivityListManager.getInstance().closeAllActivity();
        // CLEAR_TOP with SINGLE_TOP reuses a login activity already on top of the task instead of
        // stacking another.
        LoginActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
    }


    /// 事件处理

    public void sendDeviceLoadedEvent() {
        // Every registered subscriber receives this, including this fragment itself; CaseFragment
        // reacts by rebuilding its WebView.
        EventBus.getDefault().post(new DeviceLoadedEvent());
    }

    public void sendLoadDataEvent() {
        EventBus.getDefault().post(new LoadDataEvent());
    }

    @Subscribe
    public void onLoadDataEvent(LoadDataEvent event) {

    }

    @Subscribe
    public void onDeviceLoadedEvent(DeviceLoadedEvent event) {

    }


    @Subscribe
    public void onDeviceIdChangedEvent(DeviceChangedEvent event) {
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {

    }

    public void tabSelected() {

    }


}
