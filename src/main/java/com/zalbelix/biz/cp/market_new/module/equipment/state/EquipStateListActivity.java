/*
 * Lists equipment by state, with one EquipStateFragment per tab in a ViewPager under a scrolling
 * tab strip. initUI reads the "dataType" extra, then fills titleList with six state types in a
 * fixed order. It then makes one tab and one fragment per entry in that same order, so tab, page
 * and titleList indexes match. The pager opens on the entry whose type equals the extra. Tab
 * selection moves the pager by index.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.state;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.market_new.adapter.EquipStatePagerAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.EquipStateTabEntity;
import com.zalbelix.biz.cp.market_new.widget.ScrollFillTabLayout;

import java.util.ArrayList;
import java.util.List;

public class EquipStateListActivity extends BaseActivity {

    /**
     * Its order sets the order of tabs and pages. initTitle fills it once, and initData and the
     * pager adapter both read it.
     */
    private List<EquipStateTabEntity> titleList = new ArrayList<>();
    private ScrollFillTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();

    private EquipStatePagerAdapter adapter;
    private int defaultType;

    @Override
    protected void initUI() {
        StatusBarUtil.setStatusBarTransparent(this);
        setHeaderStyle(MarketConstant.TITLE_STYLE_TRANSPARENT);
        // tab to select first, defaults to the error tab
        defaultType = getIntent().getIntExtra("dataType",
                MarketConstant.DEVICE_ERROR);

        setHeaderText("\u8bbe\u5907\u7ba1\u7406");
        // initView must find the views and initTitle must fill titleList before initData uses
        // both.
        initView();
        initTitle();
        initData();
        setListener();
    }

    private void initView() {
        tabLayout = findViewById(R.id.equip_state_tab);
        viewPager = findViewById(R.id.equip_state_pager);
    }

    private void initTitle() {
        titleList.add(new EquipStateTabEntity("\u6545\u969c", MarketConstant.DEVICE_ERROR));
        titleList.add(new EquipStateTabEntity("\u63d0\u9192", MarketConstant.DEVICE_WARN));
        titleList.add(new EquipStateTabEntity("\u5e38\u89c4", MarketConstant.DEVICE_GENERAL));
        titleList.add(new EquipStateTabEntity("\u667a\u6167\u8282\u80fd", MarketConstant.DEVICE_SAVE));
        titleList.add(new EquipStateTabEntity("\u5173\u673a", MarketConstant.DEVICE_OFF));
        titleList.add(new EquipStateTabEntity("\u79bb\u7ebf", MarketConstant.DEVICE_OFFLINE));
    }

    private void initData() {
        for (EquipStateTabEntity entity : titleList) {
            tabLayout.addTab(tabLayout.newTab().setText(entity.getTitle()));
            fragmentList.add(EquipStateFragment.newInstance(entity.getType()));
        }

        // For example, if defaultType equals DEVICE_OFF, the fifth entry, the loop stops with
        // position set to 4.
        int position = 0;
        for (int i = 0; i < titleList.size(); i++) {
            if (defaultType == titleList.get(i).getType()) {
                position = i;
                break;
            }
        }
        adapter = new EquipStatePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Passing false means the tabs are not rebuilt when the adapter's data set changes later.
        tabLayout.setupWithViewPager(viewPager, false);

        // Called after setAdapter so that the pager has pages to select.
        viewPager.setCurrentItem(position);
    }

    private void setListener() {
        // Relies on tab index and page index being equal, which holds because both were built from
        // titleList in the same loop.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_equip_state_list;
    }
}
