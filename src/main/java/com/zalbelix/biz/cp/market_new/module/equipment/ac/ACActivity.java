/*
 * Shows the control screen for one air-conditioner device as three swipeable pages in a
 * ViewPager2: the control panel, an energy web page and a schedule calendar. gotoACPanel packs the
 * device fields into a DevicePanelParams under "device". initUI reads that object back, sets up
 * the transparent header and builds the pages from it. The right header icon opens
 * EquipInfoActivity with the same params. When that screen returns a new name, the header and the
 * shared params are updated in place. The control page calls refreshBg to switch the root
 * background.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.base.BaseFragment;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.DevicePanelParams;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ACActivity extends BaseActivity implements ACControlFragment.OnChangeBackgroundListener {
    private String deviceName = "";
    private String deviceId;
    private String shopId;
    private String deviceMac;
    private ViewPager2 pager2;
    private AcPagerAdapter pagerAdapter;

    /**
     * The launch parameters for this device. The pages and the info screen use them, and
     * onActivityResult changes the name stored in them, so later readers of this object see the
     * new name.
     */
    private DevicePanelParams params;
    private ACControlFragment acControlFragment;
    private ACEnergyFragment energyFragment;
    private ScheduleCalenderFragment calenderFragment;
    private View rootView;

    private int deviceFre;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_device_ac;
    }

    @Override
    protected void initUI() {

        StatusBarUtil.setStatusBarTransparent(this);//顶部状态栏透明

        setHeaderStyle(MarketConstant.TITLE_STYLE_TRANSPARENT);
        // Must run before setHeaderText and initData, because both read deviceName and params,
        // which are filled here.
        getIntentData();
        setHeaderText(deviceName);
        setHeaderRightIconVisible(true);//右边按钮可见
        setHeaderRightIcon(R.mipmap.icon_head_notice);
        // initView has to come before initData, because initData attaches the adapter to the
        // pager2 found here.
        initView();
        initData();
    }

    /**
     * Copies the device fields from the list entity into a serializable DevicePanelParams stored
     * under "device", the same key getIntentData reads back.
     */
    public static void gotoACPanel(Context context, EquipInfoEntity info) {
        Intent intent = new Intent(context, ACActivity.class);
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
        rootView = findViewById(R.id.ac_panel_activity);
        pager2 = findViewById(R.id.ac_pager);
    }

    private void initData() {
        //Fragment
        List<BaseFragment> fragmentList = new ArrayList<>();
        // The order in which pages are added sets their order in the pager: control first, then
        // energy, then calendar. The control page gets the full params, while the other two get
        // only the device id.
        acControlFragment = ACControlFragment.newInstance(params);
        energyFragment = ACEnergyFragment.newInstance(params.getDeviceId());
        calenderFragment = ScheduleCalenderFragment.newInstance(params.getDeviceId());
        fragmentList.add(acControlFragment);
        fragmentList.add(energyFragment);
        fragmentList.add(calenderFragment);

        // The adapter hands out these exact fragment instances by position, so the fields above
        // keep pointing at the pages being shown.
        pagerAdapter = new AcPagerAdapter(this, fragmentList);
        pager2.setAdapter(pagerAdapter);
    }

    @Override
    protected void rightIconClick() {
        Intent intent = new Intent(this, EquipInfoActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("device", params);
        intent.putExtras(bundle);

        // 981 is the request code that onActivityResult checks before it reads a renamed device.
        startActivityForResult(intent, 981);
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
        // The rename happens only for request 981 with a non-empty "deviceName" extra. A missing
        // or empty name leaves both the title and params unchanged.
        if (requestCode == 981 && data != null && data.getExtras() != null) {
            String deviceName = data.getExtras().getString("deviceName");
            if (!TextUtils.isEmpty(deviceName)) {
                this.params.setDeviceName(deviceName);
                setHeaderText(deviceName);
            }
        }

    }
}
