/*
 * Shows one device's four pages in a swipeable pager under an icon tab strip, using the device and
 * unit ids passed in as extras. After the views are bound, init() tints the status bar, installs
 * FragmentAdapter and keeps all four pages alive. The adapter builds each page fragment once and
 * stores it in an activity field, and instantiateItem refreshes those fields for restored pages.
 * When a tab is selected, the page listener reads the matching field and passes the activity to
 * the fragment as its OnStatusColorChangedListener, and the fragment can call back
 * onStatusColorChanged to recolor the status bar.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.graphics.Rect;
import android.os.Build;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.utils.widget.apst.AdvancedPagerSlidingTabStrip;
import com.zalbelix.biz.cp.waterplane.view.MyViewPager;
import com.zalbelix.biz.cp.waterplane_new.fragment.DeviceInfoFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.EnergyAnalysisFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.FaultWarningFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.TimeControlFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_maglev_main)
public class MaglevMainActivity extends BaseActivity implements OnStatusColorChangedListener {

    /**
     * Bound by view id before init() runs; initViews dereferences it without a null check.
     */
    @ViewById(R.id.vp_maglev)
    MyViewPager vpMaglev;

    @ViewById(R.id.maglev_tabs)
    AdvancedPagerSlidingTabStrip maglevTabs;

    /**
     * 磁悬浮设备Id
     */
    @Extra("deviceId")
    String deviceId;

    /**
     * 磁悬浮设备名
     */
    @Extra("deviceName")
    String deviceName;

    /**
     * Only the first page's fragment is given this id; the other three receive deviceId alone.
     */
    @Extra("unitId")
    String unitId;

    FragmentAdapter adapter;

    /**
     * The four page fields are written by the adapter and read by the page listener, so they are
     * the only link between the two.
     */
    TimeControlFragment_ timeControlFragment;

    FaultWarningFragment_ faultWarningFragment;

    EnergyAnalysisFragment_ energyAnalysisFragment;

    DeviceInfoFragment_ deviceInfoFragment;

    /**
     * Runs after view binding, so the pager and tab strip are already set when initViews uses
     * them.
     */
    @AfterViews
    public void init() {
        initDatas();
        initViews();
    }

    private void initDatas() {

    }

    private void initViews() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar color here and in onStatusColorChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));
        }

        adapter = new FragmentAdapter(getSupportFragmentManager());
        vpMaglev.setAdapter(adapter);
        // With four pages and a limit of four, every page is within range of any other (at most
        // three away from page 0), so no created fragment is ever torn down.
        vpMaglev.setOffscreenPageLimit(4);

        maglevTabs.setTabBackground(com.zalbelix.biz.cp.waterplane.R.drawable.background_tab);

        // Registered on the tab strip rather than the pager; only onPageSelected has a body.
        maglevTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 only gets its status color applied, while pages 1 to 3 also get
                // tabSelected(); positions outside 0–3 match no case and do nothing.
                switch (position) {
                    case FragmentAdapter.VIEW_FIRST:
                        // The fragment fields stay null until the adapter has instantiated that page, so
                        // every case checks for null first.
                        if (timeControlFragment != null)
                            timeControlFragment.changeStatusColor(MaglevMainActivity.this);
                        break;
                    case FragmentAdapter.VIEW_SECOND:
                        if (faultWarningFragment != null){
                            faultWarningFragment.changeStatusColor(MaglevMainActivity.this);
                            faultWarningFragment.tabSelected();
                        }
                        break;
                    case FragmentAdapter.VIEW_THIRD:
                        if (energyAnalysisFragment != null){
                            energyAnalysisFragment.changeStatusColor(MaglevMainActivity.this);
                            energyAnalysisFragment.tabSelected();
                        }
                        break;
                    case FragmentAdapter.VIEW_FORTH:
                        if (deviceInfoFragment != null) {
                            deviceInfoFragment.changeStatusColor(MaglevMainActivity.this);
                            deviceInfoFragment.tabSelected();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager already has its adapter here, and that adapter also supplies the tab icons
        // through IconTabProvider.
        maglevTabs.setViewPager(vpMaglev);
    }

    /**
     * The fragments call this through the listener handed to them on tab selection.
     */
    @Override
    public void onStatusColorChanged(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }


    /**
     * A non-static inner class so it can write the activity's fragment fields and call getString
     * for page titles.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {

        /** 实时监控界面 */
        private final static int VIEW_FIRST = 0;
        /** 故障预警界面 */
        private final static int VIEW_SECOND = 1;
        /** 能耗分析界面 */
        private final static int VIEW_THIRD = 2;
        /** 设备信息界面 */
        private final static int VIEW_FORTH = 3;
        /** FragmentAdapter容纳的Fragment个数 */
        private final static int VIEW_SIZE = 4;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds each fragment at most once and caches it, so a later call for the same position
         * returns the same instance. For example, position 0 is built with deviceId, deviceName
         * and unitId, while positions 1 to 3 get deviceId only.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case VIEW_FIRST:
                    if (timeControlFragment == null)
                        timeControlFragment = (TimeControlFragment_) new TimeControlFragment_.FragmentBuilder_()
                                .deviceId(deviceId)
                                .deviceName(deviceName)
                                .unitId(unitId)
                                .build();
                    return timeControlFragment;
                case VIEW_SECOND:
                    if (faultWarningFragment == null)
                        faultWarningFragment = (FaultWarningFragment_) new FaultWarningFragment_.FragmentBuilder_()
                                .deviceId(deviceId)
                                .build();
                    return faultWarningFragment;
                case VIEW_THIRD:
                    if (energyAnalysisFragment == null)
                        energyAnalysisFragment = (EnergyAnalysisFragment_) new EnergyAnalysisFragment_.FragmentBuilder_()
                                .deviceId(deviceId)
                                .build();
                    return energyAnalysisFragment;
                case VIEW_FORTH:
                    if (deviceInfoFragment == null)
                        deviceInfoFragment = (DeviceInfoFragment_) new DeviceInfoFragment_.FragmentBuilder_()
                                .deviceId(deviceId)
                                .build();
                    return deviceInfoFragment;
            }
            // Reached only for positions outside 0–3, which getCount keeps the pager from
            // requesting.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Restored pages skip getItem, so the activity fields are refreshed here as well.
            Object item = super.instantiateItem(container, position);
            switch (position) {
                case VIEW_FIRST:
                    timeControlFragment = (TimeControlFragment_) item;
                    break;
                case VIEW_SECOND:
                    faultWarningFragment = (FaultWarningFragment_) item;
                    break;
                case VIEW_THIRD:
                    energyAnalysisFragment = (EnergyAnalysisFragment_) item;
                    break;
                case VIEW_FORTH:
                    deviceInfoFragment = (DeviceInfoFragment_) item;
                    break;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The range check and the default branch both give the literal text "null"; for
            // example, position 4 or -1 gets "null" rather than a title.
            if (position < 0 || position >= VIEW_SIZE) {
                return "null";
            }
            switch (position) {
                case VIEW_FIRST:
                    return getString(com.zalbelix.biz.cp.waterplane.R.string.time_control);
                case VIEW_SECOND:
                    return getString(com.zalbelix.biz.cp.waterplane.R.string.default_warning);
                case VIEW_THIRD:
                    return getString(com.zalbelix.biz.cp.waterplane.R.string.energy_analysis);
                case VIEW_FORTH:
                    return getString(com.zalbelix.biz.cp.waterplane.R.string.device_info);
                default:
                    return "null";
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        /**
         * Gives each page its unselected icon; getPageSelectIcon below returns the paired selected
         * icon for the same position.
         */
        @Override
        public Integer getPageIcon(int position) {
            switch (position) {
                case VIEW_FIRST:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_ssjk_x;
                case VIEW_SECOND:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_gzyj_x;
                case VIEW_THIRD:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_nhfx_x;
                case VIEW_FORTH:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_jzxx_x;
            }
            return null;
        }

        /**
         * No custom bounds are supplied for any page icon.
         */
        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }

        @Override
        public Integer getPageSelectIcon(int position) {
            switch (position) {
                case VIEW_FIRST:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_ssjk_s;
                case VIEW_SECOND:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_gzyj_s;
                case VIEW_THIRD:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_nhfx_s;
                case VIEW_FORTH:
                    return com.zalbelix.biz.cp.waterplane.R.drawable.icon_jzxx_s;
            }
            return null;
        }
    }
}
