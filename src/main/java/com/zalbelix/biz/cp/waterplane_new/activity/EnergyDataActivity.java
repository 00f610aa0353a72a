/*
 * Shows an energy-analysis detail screen for one device: it fetches the device's energy status,
 * plots its power history on a line chart and fills labels with real-time readings. init sets up a
 * tile grid and the action button, draws an empty chart, shows a loading indicator and calls
 * loadData. On success, loadData stores the response in dataBean and runs initLineData, then
 * onDataChanged. initLineData builds parallel per-point lists, scaled chart entries and a new
 * LineData. onDataChanged fills the text views and calls initChart again, so initLineData must run
 * first because initChart reads allMaxValue, lineData and data.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.EnergyStatusDataBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.StringFormatter;
import com.zalbelix.biz.cp.waterplane_new.fragment.LineGradientRender;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Every field below stays at its initial value until the first successful response, because
 * initChart runs once from init before any data arrives.
 */
@EActivity(R.layout.activity_energy_data)
public class EnergyDataActivity extends BaseActivity {
    @ViewById(R.id.power_kw)
    TextView powerKw;
    @ViewById(R.id.cold_kw)
    TextView coldKw;
    @ViewById(R.id.textview_eng_power)
    TextView textViewEngPower;
    @ViewById(R.id.textview_eng_cold)
    TextView textViewEngCold;
    @ViewById(R.id.textview_eng_cop)
    TextView textViewEngCop;
    @ViewById(R.id.textview_date_time)
    TextView textviewDateTime;
    @ViewById(R.id.linechart_analysis)
    LineChart lineChart;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;
    @ViewById(R.id.button_ok)
    Button button_ok;
    @ViewById(R.id.id_recyclerview)
    RecyclerView recyclerView;
    @ViewById(R.id.id_avg_cop)
    TextView id_avg_cop;
    @ViewById(R.id.id_txt_temp)
    TextView id_txt_temp;
    @ViewById(R.id.id_txt_hum)
    TextView id_txt_hum;
    @ViewById(R.id.id_txt_host)
    TextView id_txt_host;
    @ViewById(R.id.id_txt_pump1)
    TextView id_txt_pump1;
    @ViewById(R.id.id_txt_pump2)
    TextView id_txt_pump2;
    @ViewById(R.id.id_txt_pump)
    TextView id_txt_pump;
    @ViewById(R.id.id_txt_tower)
    TextView id_txt_tower;

    /**
     * Formatted into the energy-status URL template in loadData, so it identifies which device's
     * data is requested.
     */
    @Extra
    String imuSerialCode;
    /**
     * Set only when a response carries non-null data, and read by both initLineData and
     * onDataChanged.
     */
    EnergyStatusDataBean.DataBean dataBean;
    MyAdapter adapter;
    /**
     * Only forwarded to EnergyRoomInfoActivity_ when the right-hand header area is clicked.
     */
    @Extra
    String projectId;
    /**
     * Opened by the OK button, which init disables when this extra is empty or null.
     */
    @Extra
    String orderResolveUrl;


    public EnergyDataActivity() {
    }

    /**
     * History points, sorted by time in initLineData, so list index i is also the chart x index i.
     */
    List<EnergyStatusDataBean.DataBean.HistorySystemPowersBean> lineData = new ArrayList<>();
    LineData data = new LineData();

    /**
     * dateTimeList, timeList and the three raw value lists are filled in the same loop, so one x
     * index reads matching entries from each; the raw lists hold the unscaled values shown when a
     * point is selected.
     */
    ArrayList<String> dateTimeList = new ArrayList<>();
    ArrayList<String> timeList = new ArrayList<>();
    ArrayList<Entry> nplvValues = new ArrayList<>();
    ArrayList<Entry> powerValues = new ArrayList<>();
    ArrayList<Entry> coldValues = new ArrayList<>();

    /**
     * Scaled copies of the three series, which are the values actually drawn so that all lines
     * share one left axis.
     */
    ArrayList<Entry> nplvValuesC = new ArrayList<>();
    ArrayList<Entry> powerValuesC = new ArrayList<>();
    ArrayList<Entry> coldValuesC = new ArrayList<>();
    Map<String, String> mapParams = new HashMap<>();

    /**
     * Peak of each series and of all three, reset to 0 in initLineData; allMaxValue also sets the
     * axis top and is passed to the gradient renderer.
     */
    float powerMaxValue = -1;
    float coldMaxValue = -1;
    float copMaxValue = -1;
    float allMaxValue = -1;

    /**
     * Per-series multipliers that place the power peak at two thirds, the cop peak at one third
     * and the cold peak at the full height of allMaxValue; each is 1 when its series peak is 0.
     */
    float rate2of3 = 1;
    float rate1of3 = 1;
    float rate3of3 = 1;

    /**
     * Full pattern gives date, abbreviated weekday and time for the header; the short HH:mm
     * pattern labels the x axis.
     */
    DateFormat formatFul = new SimpleDateFormat("yyyy.MM.dd E HH:mm");
    DateFormat dateFormat = new SimpleDateFormat("HH:mm");
    /**
     * One-decimal format used only for tile values in the adapter.
     */
    private DecimalFormat format = new DecimalFormat("###0.0");
    StringFormatter formatterMin = new StringFormatter("####0.0");
    StringFormatter formatterMax = new StringFormatter("#####0");
    StringFormatter dataFormatter = new StringFormatter("#####0.##");
    StringFormatter dataHostFormatter = new StringFormatter("#####0.#");

    /**
     * Both arrays are indexed by position % ROWS, so each must hold at least ROWS entries.
     */
    private int[] valueColorResIds = {com.zalbelix.biz.cp.waterplane.R.color.main_blue,
            com.zalbelix.biz.cp.waterplane.R.color.light_blue, com.zalbelix.biz.cp.waterplane.R.color.green};
    private int[] copBgResIds = {com.zalbelix.biz.cp.waterplane.R.drawable.dl_bg,
            com.zalbelix.biz.cp.waterplane.R.drawable.zll_bg, com.zalbelix.biz.cp.waterplane.R.drawable.cop_bg};
    /**
     * Used as the grid span count and as the colour cycle length for the tiles.
     */
    private final int ROWS = 3;

    @Click(R.id.id_txt_return)
    public void exit() {
        finish();
    }

    @Click(R.id.button_ok)
    public void openUrl(){
        // Launches the in-app browser with a fixed title and the order URL passed in as an extra.
        ExplorerActivity_.intent(EnergyDataActivity.this).title("改造效果预期").isSchema(true).urlString(orderResolveUrl).start();
    }

    @AfterViews
    public void init() {
        textviewTitle.setText("能耗分析数据详情");
        adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
        // ROWS is the span count, so a vertical grid lays out three tiles per line.
        GridLayoutManager manager = new GridLayoutManager(EnergyDataActivity.this, ROWS);
        recyclerView.setLayoutManager(manager);

        // The button is enabled only when a non-empty URL was passed in.
        if (TextUtils.isEmpty(orderResolveUrl)) {
            button_ok.setEnabled(false);
        } else {
            button_ok.setEnabled(true);
        }

        initChart();
        // The indicator is closed in both the success and the failure callback of loadData.
        Loading.show(EnergyDataActivity.this);
        loadData();
    }

    /**
     * Rebuilds renderer, axes, zoom and data from the current fields; called once before data
     * exists and again from onDataChanged after initLineData.
     */
    private void initChart() {
        // Measuring with unspecified specs gives the chart a measured height before layout, which
        // the renderer offset and height below depend on.
        lineChart.measure(0, 0);

        // Vertical distance between the chart's content centre and half its measured height,
        // passed to the gradient renderer with the height and current peak.
        float offset = lineChart.getCenterOffsets().y - lineChart.getMeasuredHeight() / 2.0F;

        float cHeight = lineChart.getMeasuredHeight();

        LineGradientRender lineGradientRender = new LineGradientRender(lineChart, lineChart.getAnimator(),
                lineChart.getViewPortHandler(), offset, cHeight, allMaxValue);
        lineChart.setRenderer(lineGradientRender);

        lineChart.setDrawBorders(false);

        YAxis yAxisLeft = lineChart.getAxisLeft();
        YAxis yAxisRight = lineChart.getAxisRight();
        XAxis xAxis = lineChart.getXAxis();

        // 去除左侧y轴
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setDrawLabels(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setEnabled(true);
        // Leaves 20% headroom above the tallest scaled line; with allMaxValue 1200 the axis top is
        // 1440.
        yAxisLeft.setAxisMaxValue(allMaxValue * (float) 1.2);
        yAxisLeft.setAxisMinValue(0);

        // 去除右侧y轴
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setDrawAxisLine(false);
        yAxisRight.setDrawLabels(false);
        // x轴显示在底部，不画网格线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        int size = lineData.size();
        if (size > 20) {
            // Integer division before the float conversion, so 25 points give scale 2.0 and 39
            // give 3.0; the touch matrix is reset first so the zoom does not compound across
            // calls.
            float scale = size / 10;
            lineChart.getViewPortHandler().getMatrixTouch().reset();
            lineChart.getViewPortHandler().getMatrixTouch().postScale(scale, 1);
        }
        // Scrolls the viewport to the last x index so the most recent points are visible first.
        lineChart.moveViewToX(lineData.size());
        lineChart.getXAxis().setSpaceBetweenLabels(0);

        lineChart.setDescription("");
        lineChart.setNoDataText("");
        lineChart.setNoDataTextDescription("没有数据");

        // enable / disable grid background
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0x70ffffff);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        // enable dragging (moving the chart left / right)
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);
        // disable pinch zoom
        lineChart.setPinchZoom(false);
        // 去除双击放大的功能
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setBackgroundColor(Color.TRANSPARENT);//设置背景透明
        // Assigns whichever LineData field is current, which initLineData replaces with a new
        // object holding the time labels and three data sets.
        lineChart.setData(data);//给图表设置数据，而setData()方法是void，不用赋值
        lineChart.getLegend().setEnabled(false);
        lineChart.setAlpha(1);
    }


    private void loadData() {
        // Loading closes on both paths; a response without data leaves the screen unchanged.
        NetUtils.requestFromUrl(String.format(NetUtils.URL_ENERGY_DETECTION_STATUS, imuSerialCode),
                EnergyStatusDataBean.class, new RequestCallback<EnergyStatusDataBean>() {
                    @Override
                    public void onSuccess(EnergyStatusDataBean response) {
                        if (response.getData() != null) {
                            dataBean = response.getData();
                            initLineData();
                            onDataChanged();
                        }
                        Loading.close();
                    }

                    @Override
                    public void onFail(String code) {
                        Loading.close();

                    }
                });
    }


    @Click(R.id.id_ll_right)
    public void onClickRight() {
        // Opens the room-info screen for the project passed in as an extra.
        EnergyRoomInfoActivity_.intent(EnergyDataActivity.this).projectId(projectId).start();
    }

    /**
     * Clears all per-point lists and peaks first, so a repeated call never mixes old and new
     * points.
     */
    private void initLineData() {
        timeList.clear();
        nplvValues.clear();
        powerValues.clear();
        coldValues.clear();
        dateTimeList.clear();

        nplvValuesC.clear();
        powerValuesC.clear();
        coldValuesC.clear();

        copMaxValue = 0;
        powerMaxValue = 0;
        coldMaxValue = 0;

        // Returns before lineData and data are replaced, so the previous chart data remain if
        // dataBean is null.
        if (dataBean == null) return;
        lineData = dataBean.getHistorySystemPowers();
        // A null history becomes an empty list, so later size checks in initChart see 0 rather
        // than failing.
        if (lineData == null) lineData = new ArrayList<>();


        if (lineData != null && !lineData.isEmpty()) {
            // Sorts ascending by time parsed as a long, so x index 0 is the earliest point and
            // every list built below follows that order.
            Collections.sort(lineData, new Comparator<EnergyStatusDataBean.DataBean.HistorySystemPowersBean>() {
                @Override
                public int compare(EnergyStatusDataBean.DataBean.HistorySystemPowersBean o1, EnergyStatusDataBean.DataBean.HistorySystemPowersBean o2) {
                    return Long.compare(ParseUtils.parseLong(o1.getTime()), ParseUtils.parseLong(o2.getTime()));
                }
            });
            int size = lineData.size();

            for (int i = 0; i < size; i++) {//为X轴设置显示值
                EnergyStatusDataBean.DataBean.HistorySystemPowersBean bean = lineData.get(i);
                // The parsed time goes through AppUtils.getTime13 and is then used as milliseconds
                // for Date.
                long time = AppUtils.getTime13(ParseUtils.parseLong(bean.getTime()));

                String time1 = dateFormat.format(new Date(time));

                dateTimeList.add(formatFul.format(new Date(time)));
                timeList.add(time1);
                //cop,耗电功率,冷冻瞬间制冷量

                float cop = ParseUtils.parseFloat(bean.getCop());
                float power = ParseUtils.parseFloat(bean.getUsefulPower());
                float cold = ParseUtils.parseFloat(bean.getFreezeInstantCapacity());

                // Peaks start at 0 from the reset above, so a series with no positive value keeps
                // a peak of 0 and its rate falls back to 1.
                copMaxValue = cop > copMaxValue ? cop : copMaxValue;
                powerMaxValue = power > powerMaxValue ? power : powerMaxValue;
                coldMaxValue = cold > coldMaxValue ? cold : coldMaxValue;

                // Raw entries are rounded through the two-decimal pattern for display, e.g.
                // 3.14159 becomes 3.14; the scaled entries below use unrounded values.
                nplvValues.add(new Entry(ParseUtils.parseFloat(dataFormatter.format(cop)), i));
                powerValues.add(new Entry(ParseUtils.parseFloat(dataFormatter.format(power)), i));
                coldValues.add(new Entry(ParseUtils.parseFloat(dataFormatter.format(cold)), i));
            }

            // 将三条线按比例缩放到同一坐标范围内
            allMaxValue = Math.max(copMaxValue, Math.max(coldMaxValue, powerMaxValue));
            // Example: cop peak 5, power peak 300 and cold peak 1200 give allMaxValue 1200,
            // rate2of3 2.667 (power peak drawn at 800), rate1of3 80 (cop peak at 400) and rate3of3
            // 1 (cold peak at 1200).
            rate2of3 = powerMaxValue != 0 ? (float) 2 * allMaxValue / 3 / powerMaxValue : 1;
            rate1of3 = copMaxValue != 0 ? (float) 1 * allMaxValue / 3 / copMaxValue : 1;
            rate3of3 = coldMaxValue != 0 ? allMaxValue / coldMaxValue : 1;

            // A second pass is needed because the rates depend on peaks known only after the first
            // loop.
            for (int i = 0; i < size; i++) {
                EnergyStatusDataBean.DataBean.HistorySystemPowersBean bean = lineData.get(i);
                nplvValuesC.add(new Entry((ParseUtils.parseFloat(bean.getCop()) * rate1of3), i));
                powerValuesC.add(new Entry((ParseUtils.parseFloat(bean.getUsefulPower()) * rate2of3), i));
                coldValuesC.add(new Entry((ParseUtils.parseFloat(bean.getFreezeInstantCapacity()) * rate3of3), i));
            }

            LineDataSet set1, set2, set3;   //LineDataSet每一个对象就是一条连接线，DataSet表示一个LineDataSet中所有点和相关连接线的集合
            set1 = new LineDataSet(nplvValuesC, "1");//DataSet实例化
            set2 = new LineDataSet(powerValuesC, "2");//DataSet实例化
            set3 = new LineDataSet(coldValuesC, "3");//DataSet实例化

            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            // 设置圆点的大小
            set1.setCircleSize(2f);
            set2.setCircleSize(2f);
            set3.setCircleSize(2f);

            // 设置高亮的颜色
            set1.setHighLightColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.green));
            set2.setHighLightColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
            set3.setHighLightColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));

            set1.setFillColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.green));
            set2.setFillColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
            set3.setFillColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));

            set1.setDrawCircleHole(false);
            set2.setDrawCircleHole(false);
            set3.setDrawCircleHole(false);


            set1.setCircleColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.green));

            set2.setCircleColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));

            set3.setCircleColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));

            //画曲线
            set1.setDrawCubic(true);//设置曲线为圆滑的线
            set2.setDrawCubic(true);//设置曲线为圆滑的线
            set3.setDrawCubic(true);//设置曲线为圆滑的线


            set1.setColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.green));
            set2.setColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
            set3.setColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));

            set1.setDrawFilled(true);//设置包括与xy轴之间的区域填充颜色
            set2.setDrawFilled(true);//设置包括与xy轴之间的区域填充颜色
            set3.setDrawFilled(true);//设置包括与xy轴之间的区域填充颜色

            //设置透明
            set1.setFillAlpha(100);
            set2.setFillAlpha(100);
            set3.setFillAlpha(100);

            ArrayList<LineDataSet> dataSetss;
            dataSetss = new ArrayList<LineDataSet>();
            // Cold is added first and cop last, so dataSetIndex 0 in selection callbacks refers to
            // the cold line.
            dataSetss.add(set3); // 添加第一条线
            dataSetss.add(set2); // 添加第二条线
            dataSetss.add(set1); // 添加第三条线


            // The x labels are the HH:mm strings, one per point, aligned with the entry indexes.
            data = new LineData(timeList, dataSetss);//获得表格数据表
            data.setValueTextSize(8f);
            // 是否显示数值标签
            data.setDrawValues(false);

            data.setValueTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.common_txt));

        }
    }

    /**
     * Runs after initLineData on every successful response and redraws the header and chart from
     * dataBean.
     */
    private void onDataChanged() {
        // Hides the selected-point fields first so stale values are not shown while the view is
        // rebuilt.
        showPowerData(false);

        lineChart.clear();
        // The header shows the current time until a point's time replaces it.
        textviewDateTime.setText(formatFul.format(new Date()));

        // Without real-time status, the labels and chart are not refreshed after the clear above.
        if (dataBean == null || dataBean.getRealtimeStatus() == null) {
            return;
        }

        final EnergyStatusDataBean.DataBean.RealtimeStatusBean reportFillValue = dataBean.getRealtimeStatus();

        id_avg_cop.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_avg_cop_value, dataFormatter.formatString(reportFillValue.getAverageCop())));
        id_txt_temp.setText(dataHostFormatter.formatString(reportFillValue.getOutdoorTemp()) + "℃");
        id_txt_hum.setText(dataHostFormatter.formatString(reportFillValue.getOutdoorHumidity()) + "%");
        // Above 999.99 the host power uses the whole-number pattern to keep the label short;
        // otherwise it shows one decimal like the other readings.
        if (ParseUtils.parseFloat(reportFillValue.getHostPower()) > 999.99) {
            id_txt_host.setText(formatterMax.formatString(reportFillValue.getHostPower()) + "KW");
        } else {
            id_txt_host.setText(dataHostFormatter.formatString(reportFillValue.getHostPower()) + "KW");
        }
        id_txt_pump1.setText(dataHostFormatter.formatString(reportFillValue.getFreezeFirstPower()) + "KW");
        id_txt_pump2.setText(dataHostFormatter.formatString(reportFillValue.getFreezeSecondPower()) + "KW");
        id_txt_pump.setText(dataHostFormatter.formatString(reportFillValue.getCoolingPower()) + "KW");
        id_txt_tower.setText(dataHostFormatter.formatString(reportFillValue.getCoolingTowerPower()) + "KW");
        // Re-runs chart setup so the renderer, axis top and data reflect the values just built by
        // initLineData.
        initChart();

        // 得到每个点的信息
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The detail fields are hidden until the first selection, then stay visible.
                if (powerKw.getVisibility() != View.VISIBLE) {
                    showPowerData(true);
                }

                // The x index of the tapped entry reads the raw, unscaled lists, so the numbers
                // shown are real readings rather than the scaled heights drawn.
                textviewDateTime.setText(dateTimeList.get(e.getXIndex()));
                textViewEngPower.setText("" + powerValues.get(e.getXIndex()).getVal());
                textViewEngCold.setText("" + coldValues.get(e.getXIndex()).getVal());
                textViewEngCop.setText("" + nplvValues.get(e.getXIndex()).getVal());

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // With more than one point the earliest point is preselected; because this method began by
        // hiding the fields, the first branch shows them with index 0 values.
        if (dateTimeList.size() > 1) {
            if (powerKw.getVisibility() != View.VISIBLE) {
                showPowerData(true);
                textviewDateTime.setText(dateTimeList.get(0));
                textViewEngPower.setText("" + powerValues.get(0).getVal());
                textViewEngCold.setText("" + coldValues.get(0).getVal());
                textViewEngCop.setText("" + nplvValues.get(0).getVal());

            } else {
                showPowerData(false);
            }
        }


    }

    /**
     * INVISIBLE rather than GONE keeps the fields' layout space, so the surrounding views do not
     * shift when they appear.
     */
    private void showPowerData(boolean isShow) {
        if (isShow) {
            powerKw.setVisibility(View.VISIBLE);
            coldKw.setVisibility(View.VISIBLE);
            textViewEngPower.setVisibility(View.VISIBLE);
            textViewEngCold.setVisibility(View.VISIBLE);
            textViewEngCop.setVisibility(View.VISIBLE);
        } else {
            powerKw.setVisibility(View.INVISIBLE);
            coldKw.setVisibility(View.INVISIBLE);
            textViewEngPower.setVisibility(View.INVISIBLE);
            textViewEngCold.setVisibility(View.INVISIBLE);
            textViewEngCop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Backs the tile grid with a fixed number of items and no data source.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EnergyDataActivity.this).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_main_cop, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The colour index cycles with the grid width; position 4 gives 1, the second
            // background and value colour.
            int colorrRes = position % ROWS;
            holder.layout.setBackgroundResource(copBgResIds[colorrRes]);

            // Labels are 1-based, so position 4 shows "5#".
            holder.txtName.setText(position + 1 + "#");
            holder.txtValue.setTextColor(getResources().getColor(valueColorResIds[colorrRes]));
            // The value text is a random number from 0 to 10 with one decimal, regenerated on each
            // bind.
            holder.txtValue.setText(format.format(10 * Math.random()));
        }

        @Override
        public int getItemCount() {
            // The grid always holds seven tiles: two full lines of three and one tile on the third
            // line.
            return 7;
        }
    }

    /**
     * Caches the three views of one tile so binding does not look them up again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        TextView txtName;
        TextView txtValue;

        public MyViewHolder(View view) {
            super(view);

            // The container id comes from the app's R class, while the two text ids come from the
            // waterplane R class, and all three must exist in item_main_cop.
            layout = (LinearLayout) view.findViewById(R.id.id_layout_container);
            txtName = (TextView) view.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_txt_name);
            txtValue = (TextView) view.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_txt_value);
        }
    }

}
