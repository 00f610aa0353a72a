/*
 * Shows an equipment summary screen and an energy-statistics page for the stored user. On resume
 * the fragment checks connectivity and asks the presenter for the equipment list. The presenter
 * answers through getEquipment, which fills the bar chart and badge counts or switches to the
 * empty layout. Opening the slide-details panel calls getEnergy, which merges two statistics
 * requests into htmlBean and loads a web page with it as JSON. Tile clicks open the manager list
 * with a type code. setPresenter must run before onResume, and onResume must create htmlBean
 * before the panel can open.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.newEq;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.base.bean.EnergyBean;
import com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean.HtmlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group.GroupListActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.list.ManagerActivity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.ButtonUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.detailmore.SlideDetailsLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the contract view, so the presenter drives the data calls and the fragment only
 * switches layouts and draws results.
 */
public class NewEquipmentFragment extends Fragment implements EquipmentContract.View, View.OnClickListener {
    private LinearLayout mLayoutHaveData;
    private LinearLayout mLayoutNoData;
    private RelativeLayout mLayoutTrouble;
    private TextView mTroubleNum;
    private RelativeLayout mLayoutOffline;
    private TextView mOfflineNum;
    private RelativeLayout mLayoutWarning;
    private TextView mWarningNum;
    private RelativeLayout mLayoutEnergy;
    private RelativeLayout mLayoutConvention;
    private RelativeLayout mLayoutShutdown;
    private ImageView mAddImage;
    private TextView mNoDataTextTextView;
    /**
     * Reloaded from assets on every configBarChart call, then reused by setBarChartData for the
     * data labels.
     */
    private Typeface mTf;
    /**
     * Holds a BarChart despite its name; getEquipment always draws the six-bar device summary into
     * it.
     */
    private BarChart pieChart;
    private View view;
    /**
     * Stays null until setPresenter runs; onResume and onClick use it without a check.
     */
    private EquipmentContract.Present mPresent;
    private Common common;
    /**
     * Filled from Common storage in initView and sent as the user id in every energy request.
     */
    private String userID = "";
    private RelativeLayout mEqAll;
    private SlideDetailsLayout mSlidedetails;
    private WebView mEqIndexWebview;
    /**
     * Replaced with a new instance on each onResume and filled by the getEnergy callbacks.
     * Repeated panel openings on the same resume overwrite its energy and track list rather than
     * starting fresh.
     */
    private HtmlBean htmlBean = null;
    private TextView mLaMore;
    private TextView mEqMore;
    private TextView mEquipmentTotal;
    private SwipeRefreshLayout mEquipmentIndexFresh;
    private Button refresh;

    /**
     * Inflates the layout and wires every view and listener before any lifecycle callback reads
     * the fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_equipment, container, false);
        initView(view);
        return view;
    }

    /**
     * Reloads data on every return to the fragment. The details panel is closed and hidden first,
     * so it stays hidden until getEquipment finds a non-zero device total.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(Util.isNetWorkAvailable(getActivity())){
            mSlidedetails.smoothClose(false);
            mLayoutHaveData.setVisibility(View.VISIBLE);
            mSlidedetails.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.GONE);
            // The null and 1 are passed through unchanged; the result comes back asynchronously
            // through getEquipment.
            mPresent.setEquipmentList(null,1);
        }else{
            // Offline shows the refresh button, so the user can retry from the no-data
            // layout.
            refresh.setVisibility(View.VISIBLE);
            mSlidedetails.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
            mLayoutHaveData.setVisibility(View.GONE);
            ActivityUtils.toast(getActivity(),"网络不可用，请检查网络");
        }

        // Runs on both branches, so getEnergy always has an object to fill even when this resume
        // had no network.
        htmlBean = new HtmlBean();
    }

    /**
     * Requests energy totals and week, month and year tracks, then renders the web page once the
     * merged stream has emitted twice.
     */
    private void getEnergy() {
        // Counts onSuccess calls on this request. Because it is local, each panel opening starts
        // counting from zero.
        final List pos = new ArrayList();
        // Collects the tracks in the order they arrive, which the page receives as the energy
        // track array.
        final List<HtmlBean.energyTrack> list = new ArrayList<>();
        // The market and device ids are null, so the statistics cover the whole user rather than
        // one store or device.
        RegisterEntity entity = new RegisterEntity();
        entity.setUserId(userID);
        entity.setMarketId(null);
        entity.setDeviceId(null);
        CommonHttp httpTrack = new CommonHttp();
        // Each header is built for its own URL from the same token and body, so the track and
        // energy calls are signed separately.
        Map<String, String> mHeaderTrack = httpTrack.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(entity), getActivity(),
                "https://api.example/selfsupermarket/statistics/energyTrack");
        CommonHttp http = new CommonHttp();
        Map<String, String> mHeader = http.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(entity), getActivity(),
                "https://api.example/selfsupermarket/statistics/energy");
        // The energy header comes first and the track header last, matching the parameter order of
        // the merge helper.
        RetrofitUtil.energyAndTrackMergeData(mHeader, entity, mHeaderTrack).subscribe(new BaseObserver<EnergyBean>() {
            @Override
            protected void onSuccess(EnergyBean bean, String codeMsg) throws Exception {
                // Each emission is handled the same way: any part present in the bean is copied
                // into htmlBean, and later emissions overwrite the energy block.
                HtmlBean.Energy energy = null;
                final EnergyBean.StatisticsInfoBean statisticsInfo = bean.getStatisticsInfo();
                if (statisticsInfo != null) {
                    energy = new HtmlBean.Energy();
                    energy.setMonthEnergy(statisticsInfo.getMonthEnergy());
                    energy.setMonthEnergyPerHour(statisticsInfo.getMonthEnergyPerHour());
                    energy.setMonthDuration(statisticsInfo.getMonthDuration());
                    energy.setDayDuration(statisticsInfo.getDayDuration());
                    energy.setDayEnergy(statisticsInfo.getDayEnergy());
                    energy.setDayDurationPerHour(statisticsInfo.getDayEnergyPerHour());
                    htmlBean.setEnergy(energy);
                }
                // The list is shared by both emissions, so tracks stored by an earlier emission are
                // kept.
                if (bean.getEnergyInfoWeek() != null) {
                    List<String> key = Util.stringToList(bean.getEnergyInfoWeek().getKeyStr());
                    List<String> value = Util.stringToList(bean.getEnergyInfoWeek().getValueStr());
                    HtmlBean.energyTrack track = new HtmlBean.energyTrack();
                    track.setxAxis(key);
                    track.setSeries(value);
                    list.add(track);
                    htmlBean.setEnergyTrack(list);
                }
                if (bean.getEnergyInfoMonth() != null) {
                    List<String> key = Util.stringToList(bean.getEnergyInfoMonth().getKeyStr());
                    List<String> value = Util.stringToList(bean.getEnergyInfoMonth().getValueStr());
                    HtmlBean.energyTrack track = new HtmlBean.energyTrack();
                    track.setxAxis(key);
                    track.setSeries(value);
                    list.add(track);
                    htmlBean.setEnergyTrack(list);
                }
                if (bean.getEnergyInfoYear() != null) {
                    List<String> key = Util.stringToList(bean.getEnergyInfoYear().getKeyStr());
                    List<String> value = Util.stringToList(bean.getEnergyInfoYear().getValueStr());
                    HtmlBean.energyTrack track = new HtmlBean.energyTrack();
                    track.setxAxis(key);
                    track.setSeries(value);
                    list.add(track);
                    htmlBean.setEnergyTrack(list);
                }
                // Marks one more completed emission; the size of this list decides which branch
                // below runs.
                pos.add("1");
                // After the first emission with no statistics, htmlBean gets an empty Energy so
                // the page still receives an energy object if no later emission supplies one.
                if (pos.size() == 1 && statisticsInfo == null) {//设置没有数据的时候空图表
                    energy = new HtmlBean.Energy();
                    htmlBean.setEnergy(energy);
                }
                // Only the second emission renders. For example, if it carries no statistics and
                // no tracks, all three conditions below hold and three empty tracks are appended.
                if (pos.size() == 2) {
                    // Each period missing from the track emission gets an empty track appended
                    // after the tracks already added, so the page always receives data for week,
                    // month and year.
                    if (bean.getEnergyInfoWeek() == null && (statisticsInfo == null || list.isEmpty())) {
                        List<String> key = new ArrayList<>();
                        List<String> value = new ArrayList<>();
                        HtmlBean.energyTrack track = new HtmlBean.energyTrack();
                        track.setxAxis(key);
                        track.setSeries(value);
                        list.add(track);
                        htmlBean.setEnergyTrack(list);
                    }
                    if (bean.getEnergyInfoMonth() == null && (statisticsInfo == null || list.size() < 2)) {
                        List<String> key = new ArrayList<>();
                        List<String> value = new ArrayList<>();
                        HtmlBean.energyTrack track = new HtmlBean.energyTrack();
                        track.setxAxis(key);
                        track.setSeries(value);
                        list.add(track);
                        htmlBean.setEnergyTrack(list);
                    }
                    if (bean.getEnergyInfoYear() == null && (statisticsInfo == null || list.size() < 3)) {
                        List<String> key = new ArrayList<>();
                        List<String> value = new ArrayList<>();
                        HtmlBean.energyTrack track = new HtmlBean.energyTrack();
                        track.setxAxis(key);
                        track.setSeries(value);
                        list.add(track);
                        htmlBean.setEnergyTrack(list);
                    }
                    // Serializes the combined energy and track data that the page reads.
                    String jsonData = GsonUtil.gsonString(htmlBean);
                    Log.e("信息--->", jsonData);
                    // Loads the statistics page into the panel's WebView with the JSON. This
                    // happens again on every panel opening, because each one calls getEnergy.
                    Util.initWebView(getActivity(), mEqIndexWebview,
                            "https://api.example/selfsupermarket/statistics/deviceManage.html",
                            jsonData, 0);
                }
            }

            @Override
            protected void onCodeError(String code, String codeMsg) throws Exception {
                ActivityUtils.toast(getActivity(), code + "===>" + codeMsg);
            }

            @Override
            protected void onFailure(Throwable e, String codeMsg) throws Exception {
                if (codeMsg.equals("1")) {
                    ActivityUtils.toast(getActivity(), "网络不可用，请检查网络");
                } else if (codeMsg.equals("2")) {
                    ActivityUtils.toast(getActivity(), "网络请求超时，请稍后重试");
                } else if (codeMsg.equals("3")) {
                    ActivityUtils.toast(getActivity(), "服务器异常，请稍后重试");
                }
            }
        });
    }

    /**
     * Looks up all views once and attaches click listeners, including the tiles that onClick
     * dispatches on by id.
     */
    private void initView(View view) {
        common = new Common(getActivity());
        // The user id is read once here, so a later change to the stored id is not seen until the
        // view is recreated.
        userID = common.readData("userId");
        mLayoutHaveData = view.findViewById(R.id.layout_index_have_data);
        refresh = view.findViewById(R.id.btn_fresh);
        refresh.setOnClickListener(this);
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        mNoDataTextTextView = view.findViewById(R.id.no_data_text_show);
        pieChart = view.findViewById(R.id.pieChart);
        mTroubleNum = view.findViewById(R.id.trouble_num);
        mLayoutTrouble = view.findViewById(R.id.layout_trouble);
        mLayoutTrouble.setOnClickListener(this);

        mOfflineNum = view.findViewById(R.id.offline_num);
        mLayoutOffline = view.findViewById(R.id.layout_offline);
        mLayoutOffline.setOnClickListener(this);

        mWarningNum = view.findViewById(R.id.warning_num);
        mLayoutWarning = view.findViewById(R.id.layout_warning);
        mLayoutWarning.setOnClickListener(this);

        mLayoutEnergy = view.findViewById(R.id.layout_energy);
        mLayoutEnergy.setOnClickListener(this);

        mLayoutConvention = view.findViewById(R.id.layout_convention);
        mLayoutConvention.setOnClickListener(this);

        mLayoutShutdown = view.findViewById(R.id.layout_shutdown);
        mLayoutShutdown.setOnClickListener(this);
        mAddImage = view.findViewById(R.id.add_image);
        mAddImage.setOnClickListener(this);
        mEqMore = view.findViewById(R.id.eq_more);
        mEquipmentTotal = view.findViewById(R.id.equipment_total);
        mEqAll = view.findViewById(R.id.eq_all);
        mEqAll.setOnClickListener(this);
        mEqIndexWebview = view.findViewById(R.id.eq_index_webview);
        mSlidedetails = view.findViewById(R.id.slidedetails);
        // Every transition to OPEN starts a new getEnergy request; any other status only changes
        // the hint text.
        mSlidedetails.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if (status.equals(SlideDetailsLayout.Status.OPEN)) {
                    mEqMore.setText("下拉返回设备主页");
                    getEnergy();
                } else {
                    mEqMore.setText("上拉查看耗能统计");
                }
            }
        });
    }

    @Override
    public void setPresenter(EquipmentContract.Present present) {
        mPresent = present;
    }

    /**
     * Axis setup must come before the data is set, because the left-axis range is fixed from num
     * first.
     */
    private void setBarChart(BarChart barChart, List<String> xVals, List<Float> yVals, String type, int num) {
        configBarChart(barChart, num);
        setBarChartData(barChart, xVals, yVals, type);
    }

    /**
     * Disables touch, the legend and the right axis, leaving a static chart with labels only on
     * the bottom axis.
     */
    private void configBarChart(BarChart barChart, int num) {
        barChart.setDrawBarShadow(true);
        barChart.setDescription("");
        barChart.setTouchEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.getLegend().setEnabled(false);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(Color.parseColor("#FFFFFF"));
        xAxis.setTextSize(12f);
        xAxis.setTypeface(mTf);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(false);
        // Fixing the range from 0 to num scales each bar against the device total. With a total of
        // 10 and an error count of 3, that bar fills 30% of the height.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(num);
        leftAxis.setTypeface(mTf);

        barChart.getAxisRight().setEnabled(false);
    }

    /**
     * Builds one data set whose entries line up by index with the xVals labels.
     */
    private void setBarChartData(BarChart barChart, List<String> xVals, List<Float> yVals, String type) {
        List<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < yVals.size(); i++) {
            // Each value's list index is used as its x index, so yVals must be in the same order
            // as xVals.
            barEntries.add(new BarEntry(yVals.get(i), i));
        }

        BarDataSet set = new BarDataSet(barEntries, type);
        set.setBarShadowColor(Color.parseColor("#FFFFFF"));
        set.setColor(Color.parseColor("#aabeff"));
        set.setDrawValues(false);
        // Forty percent of each slot is left as gap between bars.
        set.setBarSpacePercent(40f);

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        // The label list and the data set are combined here, then invalidate redraws the chart at
        // once.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTypeface(mTf);
        barChart.setData(data);
        barChart.invalidate();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_trouble) {
            ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "01", false);
        } else if (id == R.id.layout_offline) {
            ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "02", false);
        } else if (id == R.id.layout_warning) {
            ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "03", false);
        } else if (id == R.id.layout_energy) {
            ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "04", false);
        } else if (id == R.id.layout_convention) {
            ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "06", false);
        } else if (id == R.id.layout_shutdown) {
            ActivityUtils.startActivityData(getActivity(), ManagerActivity.class, "type", "07", false);
        } else if (id == R.id.add_image) {
            // Debounced, so a rapid second tap on the add image does not ask the presenter twice.
            if (!ButtonUtils.isFastDoubleClick(R.id.add_image)) {
                mPresent.setIsHaveShop();
            }
        } else if (id == R.id.btn_fresh) {//重新加载一次
            mPresent.setEquipmentList(null, 1);
        } else if (id == R.id.eq_all) {
            ActivityUtils.startActivityNoClean(getActivity(), GroupListActivity.class);
        }
    }

    @Override
    public void getEquipment(EquipmentEntity entity) {
        // The total is compared as a string, so only the exact text "0" takes the empty branch.
        if (!"0".equals(entity.getDeviceSummary().getTotal())) {
            mSlidedetails.setVisibility(View.VISIBLE);
            mLayoutHaveData.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
            mEquipmentTotal.setText(entity.getDeviceSummary().getTotal());//设备总数
            EquipmentEntity.DeviceSummaryBean deviceSummary = entity.getDeviceSummary();
            // The six labels here are in the same order as the six counts below: error, warning,
            // normal, saving, power-off, offline.
            List<String> xValues = new ArrayList<>();
            xValues.add("故障");
            xValues.add("提醒");
            xValues.add("常规");
            xValues.add("智慧节能");
            xValues.add("关机");
            xValues.add("离线");
            List<Float> yValues = new ArrayList<>();
            // Float.valueOf throws NumberFormatException if a count is not numeric, so the server
            // must send digits here.
            yValues.add(Float.valueOf(entity.getDeviceSummary().getErrorCount()));
            yValues.add(Float.valueOf(entity.getDeviceSummary().getWarningCount()));
            yValues.add(Float.valueOf(entity.getDeviceSummary().getNormalCount()));
            yValues.add(Float.valueOf(entity.getDeviceSummary().getSavingCount()));
            yValues.add(Float.valueOf(entity.getDeviceSummary().getPowerOffCount()));
            yValues.add(Float.valueOf(entity.getDeviceSummary().getOfflineCount()));
            // The total becomes the chart's axis maximum, so each bar shows that status's share of
            // all devices.
            setBarChart(pieChart, xValues, yValues, "设备", Integer.valueOf(entity.getDeviceSummary().getTotal()));//这里需要加入上面的总数

            // Each badge is hidden when its count is zero; otherwise it shows the count text
            // exactly as the server sent it.
            if (Integer.parseInt(deviceSummary.getErrorCount()) == 0) {
                mTroubleNum.setVisibility(View.GONE);
            } else {
                mTroubleNum.setVisibility(View.VISIBLE);
                mTroubleNum.setText(deviceSummary.getErrorCount());
            }

            if (Integer.parseInt(deviceSummary.getOfflineCount()) == 0) {
                mOfflineNum.setVisibility(View.GONE);
            } else {
                mOfflineNum.setVisibility(View.VISIBLE);
                mOfflineNum.setText(deviceSummary.getOfflineCount());
            }

            if (Integer.parseInt(deviceSummary.getWarningCount()) == 0) {
                mWarningNum.setVisibility(View.GONE);
            } else {
                mWarningNum.setVisibility(View.VISIBLE);
                mWarningNum.setText(deviceSummary.getWarningCount());
            }
        }else{
            // Hides both the chart and the details panel, so the energy panel cannot be opened
            // when there are no devices.
            mSlidedetails.setVisibility(View.GONE);
            mLayoutHaveData.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
            // The refresh button is hidden only when the server reports no devices; the offline
            // branch of onResume shows it again.
            refresh.setVisibility(View.GONE);
            mNoDataTextTextView.setText("目前没有设备信息，请添加设备");
        }

    }
}
