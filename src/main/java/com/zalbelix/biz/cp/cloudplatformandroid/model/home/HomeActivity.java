/*
 * initUI sets up the main screen in order: a per-install device id, one set of tab pages chosen by
 * the saved module, the first page, the ESDK push connection, the chat connection, and then a shop
 * page if the launch intent asks for one. mFragments and the bottom bar adapter share one index,
 * the tab position, and mCurrent tracks which page is shown. buildTabs rebuilds both when
 * gotoIndex switches the module, keeping only the Me page. Push and chat callbacks reach the pages
 * through @UiThread methods.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.HeatPumpFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.HeatPumpFragment_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter.HomeBottomAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.bean.HomeBottom;
import com.zalbelix.biz.cp.cloudplatformandroid.model.news.NewsFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.model.news.NewsFragment_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.UserFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.UserFragment_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.module.equipment.EquipManagerFragment;
import com.zalbelix.biz.cp.market_new.module.market.MarketListFragment;
import com.zalbelix.biz.cp.market_new.module.market.detail.ShopDeviceListActivity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.chat.GroupSelectActivity_;
import com.zalbelix.biz.cp.waterplane_new.fragment.DeviceFragment_;
import com.zalbelix.nbiot.esdk.ESDKManager;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The main screen after the launch or a login: the bottom bar and the tab pages of the business
 * module in SYSTEM_MODE (0 multi-split, 1 water, 2 heat pump, 3 shops), the ESDK push channel of
 * this device, and the industry chat connection.
 */
@EActivity(R.layout.activity_home)
public class HomeActivity extends BaseActivity implements UserFragment.OnChangePageListener,
        HomeBottomAdapter.OnBottomClickListener {

    private static final String TAG = "==HomeActivity==";
    /**
     * Part of the client id that connectEsdk builds and stores in clientId.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /** true right after a login or a registration, false when the launch found a saved token */
    @Extra
    boolean isLogin;

    @ViewById(R.id.home_bottom)
    RecyclerView bottomRv;

    /**
     * Made once; later module switches replace its list instead of creating a new adapter.
     */
    private HomeBottomAdapter mBottomAdapter;
    /**
     * Pages in tab order, so a bottom bar position is also an index into this list.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * These three point at the current module's pages or are null. That is how showDefaultPage and
     * subScribeProject tell the modules apart.
     */
    private HomeFragment homeFragment;
    private HeatPumpFragment heatPumpFragment;
    private NewsFragment newsFragment;
    private UserFragment userFragment;
    /**
     * -1 means no page is shown yet, so the first click on any tab is not skipped as a repeat.
     */
    private int mCurrent = -1;
    private String mSystemMode;

    @Override
    public String title() {
        return "";
    }

    @Override
    public boolean exit() {
        return true;
    }

    @Override
    public void initUI() {
        setHeaderVisiable(View.GONE);
        // Runs before connectEsdk, which reads the topic written here.
        initDevicePref();
        prefBase.homeStartTime().put(System.currentTimeMillis());
        // Pages are built before showDefaultPage, which clicks tab 0 of the adapter made here.
        buildTabs(FunctionModuleUtil.getLocalSaveModuleType());
        showDefaultPage();
        connectEsdk();
        startChat();
        openAddedShop(getIntent());
    }

    /**
     * The device's own id on the IoT platform: made once per installation. It is the ESDK topic of
     * this phone and the sdkId of the smart and peak-valley commands.
     */
    private void initDevicePref() {
        String uniqueId = prefBase.deviceUniqueId().getOr("");
        if (TextUtils.isEmpty(uniqueId)) {
            // A random UUID with its four dashes removed, which leaves 32 hex characters.
            uniqueId = UUID.randomUUID().toString().replace("-", "");
            prefBase.deviceUniqueId().put(uniqueId);
        }
        // The topic is filled only when empty, so a topic already stored is kept, while
        // mobileDeviceId is rewritten on each start.
        if (TextUtils.isEmpty(prefBase.deviceTopic().getOr(""))) {
            prefBase.deviceTopic().put(uniqueId);
        }
        prefBase.mobileDeviceId().put(uniqueId);
    }

    /** The tabs of one business module; the Me tab stays the same page across modules. */
    private void buildTabs(String systemMode) {
        mSystemMode = systemMode;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Old module pages are removed. The Me page is only hidden, so its state carries over to
        // the new module.
        for (Fragment f : mFragments) {
            if (f != userFragment) {
                ft.remove(f);
            } else if (f.isAdded()) {
                ft.hide(f);
            }
        }
        // Committed at once, so the removals are done before the list is cleared and the new pages
        // are added. Allowing state loss lets it run even after the activity state was saved.
        ft.commitNowAllowingStateLoss();
        mFragments.clear();
        homeFragment = null;
        heatPumpFragment = null;
        newsFragment = null;
        if (userFragment == null) {
            userFragment = UserFragment_.builder().build();
        }
        List<HomeBottom> bottoms = new ArrayList<>();
        // Each module yields three tabs: water gives device, news and me; heat pump gives home,
        // news and me; shops gives shop, devices and me; any other value gives the multi-split
        // home, news and me.
        if (FunctionModuleUtil.KEY_WATER.equals(systemMode)) {
            mFragments.add(new DeviceFragment_());
            bottoms.add(new HomeBottom(getString(R.string.home_tab_device), R.drawable.ic_tab_home, R.drawable.ic_tab_home_sel, true));
        } else if (FunctionModuleUtil.KEY_PUMP.equals(systemMode)) {
            heatPumpFragment = HeatPumpFragment_.builder().build();
            mFragments.add(heatPumpFragment);
            bottoms.add(new HomeBottom(getString(R.string.home_tab_home), R.drawable.ic_tab_home, R.drawable.ic_tab_home_sel, true));
        } else if (FunctionModuleUtil.KEY_MARKET.equals(systemMode)) {
            mFragments.add(new MarketListFragment());
            bottoms.add(new HomeBottom(getString(R.string.home_tab_shop), R.drawable.ic_tab_home, R.drawable.ic_tab_home_sel, true));
            mFragments.add(new EquipManagerFragment());
            bottoms.add(new HomeBottom(getString(R.string.home_tab_device), R.drawable.ic_tab_device, R.drawable.ic_tab_device_sel, false));
        } else {
            homeFragment = HomeFragment_.builder().build();
            mFragments.add(homeFragment);
            bottoms.add(new HomeBottom(getString(R.string.home_tab_home), R.drawable.ic_tab_home, R.drawable.ic_tab_home_sel, true));
        }
        // The shop module has no news tab.
        if (!FunctionModuleUtil.KEY_MARKET.equals(systemMode)) {
            newsFragment = NewsFragment_.builder().build();
            mFragments.add(newsFragment);
            bottoms.add(new HomeBottom(getString(R.string.home_tab_news), R.drawable.ic_tab_news, R.drawable.ic_tab_news_sel, false));
        }
        mFragments.add(userFragment);
        bottoms.add(new HomeBottom(getString(R.string.home_tab_me), R.drawable.ic_tab_me, R.drawable.ic_tab_me_sel, false));

        // One grid column per tab, so the three tabs share the bar width equally.
        bottomRv.setLayoutManager(new GridLayoutManager(this, bottoms.size()));
        if (mBottomAdapter == null) {
            mBottomAdapter = new HomeBottomAdapter(bottoms);
            mBottomAdapter.setClickListener(this);
            bottomRv.setAdapter(mBottomAdapter);
        } else {
            mBottomAdapter.replaceBottomList(bottoms, 0);
        }
        // The old index no longer names the same page, so it is reset. This also keeps
        // onBottomClick(0) from being ignored as a repeat after a switch.
        mCurrent = -1;
    }

    /** Shows the module's first page and loads its projects (the shop module: subscribes this client). */
    @UiThread
    void showDefaultPage() {
        // Tab 0 is the module's first page in every case that buildTabs builds.
        mBottomAdapter.bottomClick(0);
        // Flushes pending fragment transactions so the page is attached before its loading method
        // is called.
        getSupportFragmentManager().executePendingTransactions();
        if (homeFragment != null) {
            homeFragment.getProList(true);
        } else if (heatPumpFragment != null) {
            heatPumpFragment.getProjectList();
        } else if (FunctionModuleUtil.KEY_MARKET.equals(mSystemMode)) {
            // The shop module has no project list to load; it subscribes with the client id stored
            // by connectEsdk.
            ControlModel.getInstance().webSubscribeDevice(prefBase.clientId().get());
        }
    }

    @Override
    public void onBottomClick(int position) {
        // Out-of-range positions and the tab already shown are ignored. With three tabs, position
        // 3 or a second tap on the current tab does nothing.
        if (position < 0 || position >= mFragments.size() || position == mCurrent) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment target = mFragments.get(position);
        if (mCurrent >= 0 && mCurrent < mFragments.size()) {
            ft.hide(mFragments.get(mCurrent));
        }
        // A page is added the first time and only shown or hidden afterwards, so it keeps its
        // state between tab switches.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(R.id.fl_home_content, target);
        }
        ft.commitNowAllowingStateLoss();
        mCurrent = position;
        // News reloads and the shop lists refresh on every switch to their tab, not only the
        // first.
        if (target == newsFragment) {
            newsFragment.reLoad();
        } else if (target instanceof MarketListFragment) {
            ((MarketListFragment) target).refreshData();
        } else if (target instanceof EquipManagerFragment) {
            ((EquipManagerFragment) target).getManagerData();
        }
    }

    /** The Me tab switched the business module: its pages replace the old ones. */
    @Override
    public void gotoIndex(String type) {
        buildTabs(type);
        showDefaultPage();
    }

    /** Opens this device's push channel (topic deviceTopic). */
    private void connectEsdk() {
        String topic = prefBase.deviceTopic().get();
        // For example, the topic abc gives the client id app_<APP_ID>_abc. showDefaultPage and
        // subScribeProject read it back.
        prefBase.clientId().put("app_" + APP_ID + "_" + topic);
        ESDKManager.getInstance().setConnectListener(new ESDKManager.ConnectWithSuccess() {
            @Override
            public void success() {
                Log.d(TAG, "esdk connected");
                // subScribeProject and doConnFail are @UiThread methods, so the pages are touched
                // on the UI thread whatever thread the callback runs on.
                subScribeProject();
            }

            @Override
            public void failure(ESDKManager.ConnectError error) {
                doConnFail(error);
            }
        }).start(getApplicationContext(), topic);
    }

    /**
     * The channel is up: the current project is subscribed on it (a project still loading is
     * subscribed when it arrives); the heat-pump page subscribes its units with its list.
     */
    @UiThread
    void subScribeProject() {
        // For multi-split, a zero mProductId skips the subscription. For heat pump, the list is
        // fetched again only when the page is attached.
        if (homeFragment != null && homeFragment.mProductId != 0) {
            homeFragment.vrfSubscribe(prefBase.clientId().get(), String.valueOf(homeFragment.mProductId));
        } else if (heatPumpFragment != null && heatPumpFragment.isAdded()) {
            heatPumpFragment.getProjectList();
        }
    }

    /** Without the push channel the pages still work, with no live states. */
    @UiThread
    void doConnFail(ESDKManager.ConnectError error) {
        // Logs the error type and code before warning the user.
        Log.e(TAG, "esdk connect failure: " + error.getType().name() + " " + error.getErrCode());
        showWarnMsg(getString(R.string.home_esdk_fail));
    }

    /** Connects the industry chat with the token of the login; a kick from another device logs out. */
    private void startChat() {
        String chatToken = PreferencesUtils.getString(this, "chatToken", "");
        // Without a stored chat token, neither the kick listener nor the connection is set up.
        if (TextUtils.isEmpty(chatToken)) {
            return;
        }
        // The listener is set before connect, so it is in place before the connection starts.
        RongIM.setConnectionStatusListener(connectionStatus -> {
            if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                logoutForChatKick();
            }
        });
        RongIM.connect(chatToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Log.d(TAG, "chat connected " + userId);
                String groupId = PreferencesUtils.getString(HomeActivity.this, "groupId", UserFragment.DEFAULT_GROUPID);
                // The flag is kept per user; for example, user id 42 gives the key 42-chat.
                String key = PreferencesUtils.getString(HomeActivity.this, "pref_userId") + "-chat";
                // Runs only after a fresh login, and once per user. The flag is set even when the
                // user already has a group, so the picker never comes back for that user.
                if (isLogin && !PreferencesUtils.getBoolean(HomeActivity.this, key)) {
                    if (UserFragment.DEFAULT_GROUPID.equals(groupId)) {
                        gotoGroupSelect();
                    }
                    PreferencesUtils.putBoolean(HomeActivity.this, key, true);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.e(TAG, "chat connect error " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Log.e(TAG, "chat token incorrect");
            }
        });
    }

    /** A new user still in the default group picks an industry group. */
    @UiThread
    void gotoGroupSelect() {
        GroupSelectActivity_.intent(this)
                .selectedId(PreferencesUtils.getString(this, "groupId", UserFragment.DEFAULT_GROUPID))
                .isClosed(true)
                .start();
    }

    /** The account signed in on another device: only logging out is left. */
    @UiThread
    void logoutForChatKick() {
        // With no access token the user is already logged out, so a kick shows no dialog.
        if (TextUtils.isEmpty(PreferencesUtils.getString(this, "pref_accessToken", ""))) {
            return;
        }
        DialogUtils.Builder builder = new DialogUtils.Builder(this)
                .setTitle(getString(R.string.home_chat_kicked))
                .setConfirmButton(getString(R.string.home_relogin), v -> {
                    // Clears the session before closing every activity and opening login, so the
                    // login screen starts with no token; finish closes this screen too.
                    PreferencesUtils.putString(this, "pref_accessToken", "");
                    prefBase.clear();
                    MarketPref.clear();
                    ESDKManager.getInstance().stopConnect(null);
                    ActivityListManager.getInstance().closeAllActivity();
                    LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                    finish();
                });
        android.app.Dialog dialog = builder.createDialogWithOneBtn();
        // Not cancelable, so relogin is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running screen can also carry a bound shop.
        openAddedShop(intent);
    }

    /** After a device was bound in a shop, that shop's devices are shown. */
    private void openAddedShop(Intent intent) {
        // Needs both the from_add_equip flag and a shop value; only the shop is passed on.
        if (intent == null || !intent.getBooleanExtra("from_add_equip", false) || intent.getExtras() == null
                || intent.getExtras().getSerializable("shop") == null) {
            return;
        }
        Intent shop = new Intent(this, ShopDeviceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shop", intent.getExtras().getSerializable("shop"));
        shop.putExtras(bundle);
        startActivity(shop);
    }
}
