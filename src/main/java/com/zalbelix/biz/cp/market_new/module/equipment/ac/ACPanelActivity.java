/*
 * Shows one air-conditioner device on a single screen: a control fragment placed in the
 * ac_panel_control container, and below it, inside a SlideLayout, a web view with the device's
 * energy page. gotoACPanel packs the device fields into a DevicePanelParams under "device", and
 * initUI reads them back. initUI then runs view lookup, listener, fragment and web view setup in
 * that order. The right header icon opens EquipInfoActivity, and a returned non-empty name updates
 * the header and params. The control fragment switches the root background through refreshBg.
 * onDestroy clears, detaches and destroys the web view.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.GsonUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.SlideLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.DevicePanelParams;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipWebLoadEntity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;

public class ACPanelActivity extends BaseActivity implements ACControlFragment.OnChangeBackgroundListener {
    private String deviceName = "";
    private String deviceId;
    private String shopId;
    private String deviceMac;

    /**
     * The shared launch parameters. They are passed to the control fragment and the info screen,
     * and renamed in place when that screen returns.
     */
    private DevicePanelParams params;
    private ACControlFragment acControlFragment;
    private SlideLayout slideLayout;
    private WebView webView;
    private EquipWebLoadEntity mLoadBean;
    private View rootView;

    private int deviceFre;



    @Override
    protected int setLayoutId() {
        return R.layout.activity_ac_panel;
    }

    @Override
    protected void initUI() {

        StatusBarUtil.setStatusBarTransparent(this);//顶部状态栏透明

        setHeaderStyle(MarketConstant.TITLE_STYLE_TRANSPARENT);
        // Must run before setHeaderText and the setup calls below, because they read deviceName,
        // deviceId and params filled here.
        getIntentData();
        setHeaderText(deviceName);
        setHeaderRightIconVisible(true);//右边按钮可见
        setHeaderRightIcon(R.mipmap.icon_head_notice);
        // Views are looked up first, because setListener, initPanelFragment and initWebView all
        // use the fields assigned in initView.
        initView();
        setListener();
        initPanelFragment();
        initWebView();

    }

    /**
     * Copies the list entity's device fields into a serializable DevicePanelParams under "device",
     * the key getIntentData reads.
     */
    public static void gotoACPanel(Context context, EquipInfoEntity info) {
        Intent intent = new Intent(context, ACPanelActivity.class);
        Bundle bundle = new Bundle();

        DevicePanelParams entity = new DevicePanelParams();
        entity.setDeviceId(info.getDeviceId());
        entity.setDeviceMac(info.getDeviceMac());
        entity.setDeviceFre(info.getFrequency());
        entity.setDeviceName(info.getDeviceName());
        entity.setDeviceType(info.getDeviceType());
        entity.setShopId(info.getShopId());
        entity.setDeviceVersion(info.getDeviceVersion());
        entity.setAcType(info.getAcType());
        bundle.putSerializable("device", entity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void getIntentData() {
        if (getIntent() != null) {

            params = (DevicePanelParams) getIntent().getExtras().getSerializable("device");

            deviceId = params.getDeviceId();
            deviceName = params.getDeviceName();
            deviceMac = params.getDeviceMac();
            shopId = params.getShopId();
            deviceFre = params.getDeviceFre();
        }
    }

    private void initView() {

        slideLayout = findViewById(R.id.ac_panel_slide);
        webView = findViewById(R.id.eq_index_webview);
        rootView = findViewById(R.id.ac_panel_activity);
    }

    private void setListener() {
        slideLayout.setOnSlideDetailsListener(status -> {
        });
    }

    @Override
    protected void rightIconClick() {
        Intent intent = new Intent(this, EquipInfoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("device", params);
        intent.putExtras(bundle);

        // 981 is the request code that onActivityResult matches before it reads a new name.
        startActivityForResult(intent, 981);
    }

    /**
     * On the first call the field is null, so the fragment is created from params. replace() then
     * swaps out whatever the container already holds, and the transaction is committed.
     */
    private void initPanelFragment() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (acControlFragment == null) {
            acControlFragment = ACControlFragment.newInstance(params);
            ft.replace(R.id.ac_panel_control, acControlFragment).commit();
        } else {
            ft.show(acControlFragment);
        }

    }

    /**
     * The token and device id are serialized once, so every page callback sends the same JSON
     * string to the page's initData function.
     */
    private void initWebView() {
        mLoadBean = new EquipWebLoadEntity();
        mLoadBean.setAccessToken(MarketPref.getLocalToken());
        mLoadBean.setDeviceId(deviceId);
        String objStr = GsonUtils.toJson(mLoadBean);
        // 页面加载完成后把设备参数传给H5
        StatusBarUtil.setDefaultWebSettings(this, webView, (view, url) -> webView.evaluateJavascript(String.format("javascript:initData('%s')", objStr), null));
        String finalUrl = MarketConstant.ENERGY_DEVICE_WEB_URL;
        Log.e("ACPanelActivity", "web_url--->" + finalUrl);
        webView.loadUrl(finalUrl);
    }



    @Override
    protected void onDestroy() {
        // The web view is removed from its parent before destroy(), since Android expects a
        // WebView to be detached from the view hierarchy before it is destroyed.
        super.onDestroy();
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearMatches();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /**
     * 改变背景显示
     */
    @Override
    public void refreshBg(boolean isLight) {
        // Called by the control fragment: true selects the normal background, false the gray one.
        rootView.setBackgroundResource(isLight ? R.mipmap.base_bg : R.mipmap.base_bg_gray);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 981 with a non-empty "deviceName" extra renames the device. Any other
        // result leaves the title and params as they were.
        if (requestCode == 981 && data != null && data.getExtras() != null) {
            String deviceName = data.getExtras().getString("deviceName");
            if (!TextUtils.isEmpty(deviceName)) {
                this.params.setDeviceName(deviceName);
                setHeaderText(deviceName);
            }
        }

    }
}
