/*
 * Shows an equipment summary screen: a presenter fetches device counts, and showData or errorData
 * draw them as a six-bar chart with per-state number badges, switching between the item list and
 * an empty view. A WebView inside a SlideLayout loads an energy page and is handed the access
 * token as JSON through a JavaScript call. onCreateView binds the views, onViewCreated then sets
 * listeners and creates the presenter, and getManagerData only does anything after that. Tapping a
 * state row opens a filtered list screen, and the add icon is shown only for roles allowed to add
 * devices.
 */
package com.zalbelix.biz.cp.market_new.module.equipment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.SlideLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.market_new.base.BaseFragment;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.constant.RolesType;
import com.zalbelix.biz.cp.market_new.entity.EquipManagerEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopWebLoadEntity;
import com.zalbelix.biz.cp.market_new.entity.WebLoadEntity;
import com.zalbelix.biz.cp.market_new.model.EquipmentModel;
import com.zalbelix.biz.cp.market_new.module.equipment.add.FirstStepActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.all.AllEquipmentActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.state.EquipStateListActivity;
import com.zalbelix.biz.cp.market_new.presenter.EquipmentPresenter;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.view_interface.EquipManagerView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the EquipManagerView the presenter calls back into, and as the one click listener
 * shared by all eight state rows, which onClick tells apart by view id.
 */
public class EquipManagerFragment extends BaseFragment implements EquipManagerView, View.OnClickListener {

    private ImageView imv_add_device;
    private TextView tv_count;
    //柱状图
    private BarChart barChart;
    //当前显示的webView
    private WebView webView;

    private TextView tv_error_num;
    private TextView tv_waring_num;
    private TextView tv_general_num;
    private TextView tv_energy_num;
    private TextView tv_offline_num;
    private TextView tv_power_num;
    private TextView tv_all_num;
    private TextView tv_lock_num;

    private SlideLayout slide;
    private TextView tv_tips;
    /**
     * Rebuilt on every getEnergyData call; the field's type is WebLoadEntity, but the instance
     * created is a ShopWebLoadEntity.
     */
    private WebLoadEntity mLoadBean;
    private View layout_lock;
    private View layout_error;
    private View layout_warn;
    private View layout_general;
    private View layout_energy;
    private View layout_off;
    private View layout_offline;
    private View layout_all;
    private View view_empty;
    private View view_item_list;
    private TextView empty_tips;
    private View view_hand_bottom;

    /**
     * Stays null until onViewCreated, so getManagerData's null check turns any earlier call into a
     * no-op.
     */
    private EquipmentPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_equipment_manager, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here and not in onCreateView, so every field that setListener and initPresenter
        // touch has already been filled by initView.
        setListener();
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("EquipManager", "onResume");
        // A fragment hidden by a transaction still receives onResume, so isHidden separates the
        // visible case; that branch only logs.
        if (!isHidden()) {
            Log.e("EquipManager", "EquipManager getData");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("EquipManager", "隐藏Equip_Manager");
        } else {
            Log.e("EquipManager", "显示Equip_Manager");
        }
    }

    private void initView(View view) {
        imv_add_device = view.findViewById(R.id.add_device);
        tv_count = view.findViewById(R.id.equipment_total);
        barChart = view.findViewById(R.id.pieChart);
        webView = view.findViewById(R.id.eq_index_webview);
        tv_all_num = view.findViewById(R.id.all_num);
        tv_lock_num = view.findViewById(R.id.lock_num);
        tv_error_num = view.findViewById(R.id.error_num);
        tv_waring_num = view.findViewById(R.id.warning_num);
        tv_general_num = view.findViewById(R.id.general_num);
        tv_energy_num = view.findViewById(R.id.energy_num);
        tv_power_num = view.findViewById(R.id.shutdown_num);
        tv_offline_num = view.findViewById(R.id.offline_num);
        slide = view.findViewById(R.id.slide_layout);
        tv_tips = view.findViewById(R.id.load_next_page);
        layout_lock = view.findViewById(R.id.layout_lock);
        layout_error = view.findViewById(R.id.layout_trouble);
        layout_warn = view.findViewById(R.id.layout_warning);
        layout_general = view.findViewById(R.id.layout_convention);
        layout_energy = view.findViewById(R.id.layout_energy);
        layout_off = view.findViewById(R.id.layout_shutdown);
        layout_offline = view.findViewById(R.id.layout_offline);
        layout_all = view.findViewById(R.id.layout_all);
        view_empty = view.findViewById(R.id.empty_view_layout);
        empty_tips = view.findViewById(R.id.empty_tips);
        view_item_list = view.findViewById(R.id.equipment_item_list);
        view_hand_bottom = view.findViewById(R.id.equipment_bottom_view);

        // The empty-state prompt is set in code, once each time the view is created.
        empty_tips.setText("目前没有设备信息，请添加设备");
    }

    private void setListener() {
        layout_error.setOnClickListener(this);
        layout_warn.setOnClickListener(this);
        layout_general.setOnClickListener(this);
        layout_energy.setOnClickListener(this);
        layout_off.setOnClickListener(this);
        layout_offline.setOnClickListener(this);
        layout_all.setOnClickListener(this);
        layout_lock.setOnClickListener(this);
        // The hint under the slide changes with the panel state, one text when open and another
        // otherwise, so it always names the opposite gesture.
        slide.setOnSlideDetailsListener(status -> {
            if (status == SlideLayout.Status.OPEN) {
                tv_tips.setText("下拉返回设备管理");
            } else {
                tv_tips.setText("上拉查看能耗统计");
            }
        });

        //添加设备界面
        imv_add_device.setOnClickListener(v ->
                ActivityUtils.startActivityNoClean(getActivity(), FirstStepActivity.class));
    }

    private void initPresenter() {
        mPresenter = new EquipmentPresenter(this);
        mPresenter.setModel(EquipmentModel.getInstance());
    }

    /**
     * Opens the loading dialog, which showData or errorData later closes. It then refreshes the
     * add icon by role and snaps the slide back to its first panel. Finally it asks the presenter
     * for counts and reloads the energy page.
     */
    public void getManagerData() {
        if (mPresenter != null) {
            showLoading();
            showHideAdd();
            slide.smoothClose(true);
            mPresenter.getEquipManagerData();
            getEnergyData();
        }
    }

    /**
     * 根据权限展示或隐藏添加设备
     */
    private void showHideAdd() {
        MarketPref.getRoles();
        // INVISIBLE rather than GONE, so the header keeps its space when the icon is hidden.
        if (RolesType.isCanAdd()) {
            imv_add_device.setVisibility(View.VISIBLE);
        } else {
            imv_add_device.setVisibility(View.INVISIBLE);
        }
        // the word over the icon, the only other view of its header, shows and hides with it
        ((View) imv_add_device.getParent()).setVisibility(imv_add_device.getVisibility());
    }

    /**
     * A fresh entity carrying the locally stored token is serialized to JSON once per load, and
     * the lambda below captures that same string.
     */
    private void getEnergyData() {
        mLoadBean = new ShopWebLoadEntity();
        mLoadBean.setAccessToken(MarketPref.getLocalToken());
        String loadJson = GsonUtils.toJson(mLoadBean);
        // The callback is registered before loadUrl so it is in place when the page reports back.
        // It passes the JSON into the page's initData function as a single-quoted string argument.
        StatusBarUtil.setDefaultWebSettings(getActivity(), webView, (view, url) -> {
            webView.evaluateJavascript(String.format("javascript:initData('%s')", loadJson), null);
        });
        String web_url = MarketConstant.ENERGY_ALL_DEVICE_WEB_URL;
        Log.e("EquipManagerFragment", "web_url--->" + web_url);
        webView.loadUrl(web_url);
    }

    @Override
    public void showData(EquipManagerEntity manager) {
        hideLoading();
        int total = manager.getDeviceCount();
        // A zero total goes down the same path as a failed request: sliding is disabled, zero bars
        // are drawn and the empty view replaces the list.
        if (total != 0) {
            slide.setCanScroll(true);
            view_hand_bottom.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(total));

            // Label order must match barDatas index by index, because BarData ties label i to
            // entry i. For example, index 3 pairs the save count with the fourth label.
            List<String> barDescList = new ArrayList<>();
            barDescList.add("故障");
            barDescList.add("提醒");
            barDescList.add("常规");
            barDescList.add("智慧节能");
            barDescList.add("关机");
            barDescList.add("离线");

            List<Float> barDatas = new ArrayList<>();
            barDatas.add((float) manager.getErrorCount());
            barDatas.add((float) manager.getWarnCount());
            barDatas.add((float) manager.getGeneralCount());
            barDatas.add((float) manager.getSaveCount());
            barDatas.add((float) manager.getOffCount());
            barDatas.add((float) manager.getOfflineCount());

            // total becomes the top of the y axis, so each bar's height is its share of all
            // devices. With a total of 10 and 3 errors, the first bar fills 30% of the height.
            setBarChart(barChart, barDescList, barDatas, "设备", total);

            // The badges are paired with counts one by one, so their order doesn't have to follow
            // the bar order; off and offline are swapped here compared with the bars.
            setDeviceStateNum(tv_error_num, manager.getErrorCount());
            setDeviceStateNum(tv_waring_num, manager.getWarnCount());
            setDeviceStateNum(tv_general_num, manager.getGeneralCount());
            setDeviceStateNum(tv_energy_num, manager.getSaveCount());
            setDeviceStateNum(tv_offline_num, manager.getOfflineCount());
            setDeviceStateNum(tv_power_num, manager.getOffCount());
            setDeviceStateNum(tv_all_num, total);
            setDeviceStateNum(tv_lock_num, manager.getLockCount());
            view_item_list.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.GONE);
        } else {
            // The empty view is shown here and not inside showNoDataChat, which only resets the
            // chart and slide.
            showNoDataChat();
            view_empty.setVisibility(View.VISIBLE);
            view_item_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void errorData(String code, String errorMsg) {
        hideLoading();
        showNoDataChat();
        view_empty.setVisibility(View.VISIBLE);
        view_item_list.setVisibility(View.GONE);
    }

    /**
     * Disables sliding so the energy panel can't be reached and hides the bottom hint. It then
     * draws six zero bars with the same labels, using 0 as the axis maximum.
     */
    private void showNoDataChat() {
        slide.setCanScroll(false);
        view_hand_bottom.setVisibility(View.INVISIBLE);
        tv_count.setText("0");
        List<String> barDescList = new ArrayList<>();
        barDescList.add("故障");
        barDescList.add("提醒");
        barDescList.add("常规");
        barDescList.add("智慧节能");
        barDescList.add("关机");
        barDescList.add("离线");

        List<Float> barDatas = new ArrayList<>();
        barDatas.add((float) 0);
        barDatas.add((float) 0);
        barDatas.add((float) 0);
        barDatas.add((float) 0);
        barDatas.add((float) 0);
        barDatas.add((float) 0);
        setBarChart(barChart, barDescList, barDatas, "设备", 0);
    }

    private void setDeviceStateNum(TextView textView, int num) {
        textView.setText(String.valueOf(num));
        // Zero or negative counts hide the badge with INVISIBLE, so the row keeps its width and
        // the other badges don't shift.
        textView.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void setBarChart(BarChart barChart, List<String> xValues, List<Float> yValues, String title, int total) {
        configBarChart(barChart, total);
        setBarChartData(barChart, xValues, yValues, title);
    }

    /**
     * max sets the top of the hidden left axis and the minimum is pinned at 0, so the bars always
     * start from the baseline and their heights scale against the device total.
     */
    private void configBarChart(BarChart mBarChart, int max) {
        // The shadow, coloured white in setBarChartData, fills each slot up to the axis maximum,
        // so the empty part of a bar shows as a track.
        mBarChart.setDrawBarShadow(true);
        // 不显示描述
        mBarChart.setDescription("");
        //设置是否可以触摸
        mBarChart.setTouchEnabled(false);
        //是否显示网格背景
        mBarChart.setDrawGridBackground(false);
        //不显示图例
        Legend mLegend = mBarChart.getLegend();
        mLegend.setEnabled(false);
        //获取 x 轴对象
        XAxis xAxis = mBarChart.getXAxis();
        //x 轴标签显示方式
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //是否显示 x 轴的网格线
        xAxis.setDrawGridLines(false);
        //是否显示 X 坐标轴线
        xAxis.setDrawAxisLine(false);
        //是否绘制 X 轴上的对应值
        xAxis.setDrawLabels(true);
        //设置 x 轴文字颜色
        xAxis.setTextColor(Color.parseColor("#FFFFFF"));
        //设置 x 轴文字大小
        xAxis.setTextSize(12f);

        //获取左侧y轴
        YAxis leftAxis = mBarChart.getAxisLeft();
        // Disabling the left axis only hides it; its min and max set below still fix the chart's
        // vertical scale.
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(max);

        //设置右侧Y轴不显示
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * 设置柱状图的数据
     *
     * @param xValues  x轴刻度
     * @param yValues  y坐标值
     */
    private void setBarChartData(BarChart barChart, List<String> xValues, List<Float> yValues, String title) {
        // Each BarEntry takes a value and an x index, so the value at position i lands in slot i
        // under xValues.get(i).
        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            barEntries.add(new BarEntry(yValues.get(i), i));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, title);
        barDataSet.setBarShadowColor(Color.parseColor("#FFFFFF"));
        barDataSet.setColor(Color.parseColor("#aabeff"));
        barDataSet.setDrawValues(false);//隐藏顶部显示数值
        // Leaves 40% of each slot as a gap between bars.
        barDataSet.setBarSpacePercent(40);
        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet); // add the datasets

        // One data set with one entry per label; the labels passed here are what the bottom x axis
        // draws.
        BarData barData = new BarData(xValues, barDataSets);
        barChart.setData(barData);
        // invalidate asks the view to redraw now, so the new bars appear without waiting for
        // another layout pass.
        barChart.invalidate();
    }

    @Override
    public void showLoading() {
        // LoadingDialog is driven through static calls, so the fragment keeps no dialog reference
        // and hideLoading can close it from any callback.
        LoadingDialog.show(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showTips(String tips) {
        // Tips from the presenter are only written to the log and never shown on screen.
        Log.w("EquipManager", tips);
    }

    /**
     * 不同主页项点击事件
     */
    @Override
    public void onClick(View v) {
        // Every row except layout_all opens the state list with its MarketConstant type.
        // layout_all opens AllEquipmentActivity with no extra. Any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.layout_convention:
                gotoStateList(MarketConstant.DEVICE_GENERAL);
                break;
            case R.id.layout_warning:
                gotoStateList(MarketConstant.DEVICE_WARN);
                break;
            case R.id.layout_trouble:
                gotoStateList(MarketConstant.DEVICE_ERROR);
                break;
            case R.id.layout_energy:
                gotoStateList(MarketConstant.DEVICE_SAVE);
                break;
            case R.id.layout_shutdown:
                gotoStateList(MarketConstant.DEVICE_OFF);
                break;
            case R.id.layout_offline:
                gotoStateList(MarketConstant.DEVICE_OFFLINE);
                break;
            case R.id.layout_all:
                ActivityUtils.startActivityNoClean(getActivity(), AllEquipmentActivity.class);
                break;
            case R.id.layout_lock:
                gotoStateList(MarketConstant.DEVICE_LOCK);
                break;
        }
    }

    /**
     * 跳转到状态详情列表页
     */
    private void gotoStateList(int dataType) {
        // The state type goes in as an int under the key dataType, with the hosting activity as
        // the launch context.
        Intent intent = new Intent(getActivity(), EquipStateListActivity.class);
        intent.putExtra("dataType", dataType);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView ran. All clearing happens
        // before destroy, because a destroyed WebView can't be used again.
        if (webView != null) {
            webView.clearFormData();
            webView.clearSslPreferences();
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearMatches();
            webView.destroy();
        }
    }
}
