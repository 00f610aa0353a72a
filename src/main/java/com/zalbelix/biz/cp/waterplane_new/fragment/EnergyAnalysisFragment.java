/*
 * Shows an energy analysis for the device currently chosen in preferences: totals for power, cold
 * amount and nplv, plus a three-series line chart over today, the last 7 days or the last 30 days.
 * Each load goes the same way: loadNewData sends the request, onSuccess stores dataBean,
 * initLineData builds the label lists and chart series, and onDataChanged fills the totals and
 * rebuilds the chart. initLineData must run before onDataChanged, because initChart reads the max
 * values, lineData and the data object that initLineData replaces. Tapping a point shows that
 * point's unscaled values in a detail panel that stays hidden until then.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.events.DeviceChangedEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.net.entity.EnergyResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppConstants;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.StringFormatter;
import com.zalbelix.biz.cp.waterplane.utils.mpchart.MyLineChart;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_energyanalysis)
public class EnergyAnalysisFragment extends BaseFragment {
	
    private static final String TAG = "testtest";

	/**
	 * Also overwritten from the "pref_deviceid" preference on init and tab selection, and from
	 * device-change events; it is sent as the request's "topic".
	 */
	@FragmentArg("deviceId")
	String deviceId;
	@ViewById(R.id.cold_kw)
	TextView coldKw;
	@ViewById(R.id.power_kw)
	TextView powerKw;
	
	@ViewById(R.id.textview_eng_power)
	TextView textViewEngPower;
	@ViewById(R.id.textview_eng_cold)
	TextView textViewEngCold;
	
	@ViewById(R.id.textview_eng_cop)
	TextView textViewEngCop;
	
	
	@ViewById(R.id.textview_date_time)
	TextView textviewDateTime;
	@ViewById(R.id.linechart_analysis)
	MyLineChart lineChart;
	@ViewById(R.id.textview_sum_power)
	TextView textviewSumPower;
	@ViewById(R.id.textview_sum_cold)
	TextView textviewSumCold;
	@ViewById(R.id.textview_sum_nplv)
	TextView textviewSumNplv;

	@ViewById(qiu.niorgai.R.id.title)
	TextView textviewTitle;


	/**
	 * Point labels depend on the range: hour:minute for a day, the default-locale weekday name for
	 * a week, month.day for a month; formatFul gives the full stamp shown in the detail panel.
	 */
	DateFormat format = new SimpleDateFormat("HH:mm");
	DateFormat format2 = new SimpleDateFormat("E");
	DateFormat format3 = new SimpleDateFormat("MM.dd");
	DateFormat formatFul = new SimpleDateFormat("yyyy.MM.dd E HH:mm");
	/**
	 * formatterMin gives one decimal place and is used for nearly every value; formatterMax drops
	 * decimals and is used only for a cold total of 100000 or more.
	 */
	StringFormatter formatterMin = new StringFormatter("####0.0");
	StringFormatter formatterMax = new StringFormatter("#####0");

	String defaultData="{\"data\":{\"power\":0,\"coldAmount\":0,\"nplv\":0,\"lineData\":[{\"power\":0,\"time\":0527436800,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527440400,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527444000,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527447600,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527451200,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527454800,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527458400,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527462000,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527465600,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527469200,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527472800,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527476400,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527480000,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527483600,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527487200,\"coldAmount\":0,\"nplv\":0},{\"power\":0,\"time\":0527490800,\"coldAmount\":0,\"nplv\":0}]},\"retCode\":\"000000\",\"retInfo\":\"操作成功\"}";

	/**
	 * Last successful response; null until the first success, and each success replaces it.
	 */
	EnergyResultBean.DataBean dataBean;
    /**
     * Shares the list object from dataBean, which initLineData sorts in place; its size also sets
     * the chart zoom and scroll in initChart.
     */
    private  List<EnergyResultBean.DataBean.LineDataBean> lineData = new ArrayList<EnergyResultBean.DataBean.LineDataBean>();


	final long startTimeDay = (long)86400 * 1000;
	/**
	 * Week and month ranges are fixed spans back from now (7 and 30 days of milliseconds), unlike
	 * the day range, which starts at local midnight.
	 */
	final long startTimeWeek = (long)86400 * 7 * 1000;
	final long startTimeMonth = (long)86400 * 30 * 1000;

	/**
	 * Selected range; the radio-button handlers change it, and both the request window and the
	 * label format depend on it.
	 */
	AppConstants.energyType type = AppConstants.energyType.day;

	/**
	 * Replaced with a new object on each initLineData run, so initChart must run afterwards to
	 * give the chart the new series.
	 */
	LineData data = new LineData();

	/**
	 * Kept parallel by x index: dateTimeList holds detail-panel stamps, timeList holds axis
	 * labels, and the three value lists hold rounded, unscaled values used for the panel text.
	 */
	ArrayList<String> dateTimeList = new ArrayList<String>();
	ArrayList<String> timeList = new ArrayList<String>();
	ArrayList<Entry> nplvValues = new ArrayList<Entry>();
	ArrayList<Entry> powerValues = new ArrayList<Entry>();
	ArrayList<Entry> coldValues = new ArrayList<Entry>();

	/**
	 * Series actually plotted; power and nplv are rescaled against the cold series, so their y
	 * values are not the real readings.
	 */
	ArrayList<Entry> nplvValuesC = new ArrayList<Entry>();
	ArrayList<Entry> powerValuesC = new ArrayList<Entry>();
	ArrayList<Entry> coldValuesC = new ArrayList<Entry>();

	Map<String, String> mapParams = new HashMap<String, String>();

	/**
	 * Start at -1 before any data; initLineData resets them to 0 and raises them to the largest
	 * rounded value in each series.
	 */
	float powerMaxValue = -1f;
	float  coldMaxValue = -1f;
	float copMaxValue = -1f;
	/**
	 * Device of the last successful load; tabSelected reloads when it is empty or differs from the
	 * current preference, so a failed load is retried on the next tab selection.
	 */
	String oldDeviceId;

	/**
	 * Scale factors for power and nplv; both stay at 1 when the matching max is 0.
	 */
	float  rate2of3 = 1f;
	float  rate1of3 = 1f;

	@Click(R.id.text_load_failed)
	void reLoad(){
		// Retries the same device and range after a failure.
		Loading.show(getActivity());
		loadData();
	}

	@Override
	public void tabSelected() {
		deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
		// Skips the reload when the stored device already produced a successful load, which keeps
		// switching tabs from sending a new request each time.
		if(TextUtils.isEmpty(oldDeviceId) || !oldDeviceId.equals(deviceId)){
			Loading.show(getActivity());
			showPowerData(false);
			loadData();
		}
	}

	/**
	 * Toggles the point-detail panel; INVISIBLE rather than GONE keeps the layout stable while the
	 * panel is hidden.
	 */
	private void showPowerData(boolean ifShow){
		if(ifShow){
			powerKw.setVisibility(View.VISIBLE);
			coldKw.setVisibility(View.VISIBLE);
			textViewEngPower.setVisibility(View.VISIBLE);
			textViewEngCold.setVisibility(View.VISIBLE);
			((View) textViewEngCop.getParent()).setVisibility(View.VISIBLE); // with its caption
		} else {
			powerKw.setVisibility(View.INVISIBLE);
			coldKw.setVisibility(View.INVISIBLE);
			textViewEngPower.setVisibility(View.INVISIBLE);
			textViewEngCold.setVisibility(View.INVISIBLE);
			((View) textViewEngCop.getParent()).setVisibility(View.INVISIBLE); // with its caption
		}
	}

	@Click(R.id.back)
	public void back(){
		getActivity().finish();
	}

	@Click(R.id.radiobutton_day)
	void onClickDay(){
		// Tapping the range already shown does nothing, so no duplicate request is sent.
		if(type == AppConstants.energyType.day) return;
		type = AppConstants.energyType.day;
		Loading.show(getActivity());
		loadData();
	}

	@Click(R.id.radiobutton_week)
	void onClickWeek(){
		if(type == AppConstants.energyType.week) return;
		type = AppConstants.energyType.week;
		Loading.show(getActivity());
		loadData();
	}

	@Click(R.id.radiobutton_month)
	void onClickMonth(){
		if(type == AppConstants.energyType.month) return;
		type = AppConstants.energyType.month;
		Loading.show(getActivity());
		loadData();
	}

	@org.androidannotations.annotations.AfterViews
	public void init() {
		initViews();
		initData();
	}

	private void initViews() {
		textviewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.analysis));
		initChart();
    }
    
    /**
     * Resets the totals to the no-data text, hides the panel and clears the chart before any
     * check, so an empty or missing response leaves a cleared view stamped with the current time.
     */
    private void onDataChanged(){
    	textviewSumPower.setText(com.zalbelix.biz.cp.waterplane.R.string.string_no_data);
    	textviewSumCold.setText(com.zalbelix.biz.cp.waterplane.R.string.string_no_data);
    	textviewSumNplv.setText(com.zalbelix.biz.cp.waterplane.R.string.string_no_data);
    	
    	showPowerData(false);
    	lineChart.clear();

    	textviewDateTime.setText(formatFul.format(new Date()));


    	if(dataBean == null || dataBean.getLineData() == null || dataBean.getLineData().size() <=0 ) return ;
    	textviewSumPower.setText(formatterMin.formatString(dataBean.getPower()));

		// Example: a cold total of 150000 is shown with the no-decimal pattern, while 9999.5 keeps
		// one decimal place.
		StringFormatter formatter = ParseUtils.parseFloat(dataBean.getColdAmount()) >= 100000f? formatterMax:formatterMin;
    	textviewSumCold.setText(formatter.formatString(dataBean.getColdAmount()));
    	textviewSumNplv.setText(formatterMin.formatString(dataBean.getNplv()));

		// Rebuilds the chart with the new max values and the data object from initLineData.
		initChart();
		
		// The x index of the tapped entry indexes the unscaled lists, so the panel shows real
		// rounded values while the plotted points are scaled.
		lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			
			@Override
			public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
				if(powerKw.getVisibility() != View.VISIBLE){
					showPowerData(true);
				}

				textviewDateTime.setText(dateTimeList.get(entry.getXIndex()));

				textViewEngPower.setText(powerValues.get(entry.getXIndex()).getVal()+"");
				textViewEngCold.setText(coldValues.get(entry.getXIndex()).getVal()+"");
				textViewEngCop.setText(nplvValues.get(entry.getXIndex()).getVal()+"");
			}
			
			@Override
			public void onNothingSelected() {
				
			}
		});
		
		// With more than two points, if the panel is hidden (it was hidden a few lines above) it
		// is shown with the first point's values; otherwise it is hidden.
		if(dateTimeList.size() > 2){
			if(powerKw.getVisibility() != View.VISIBLE){
				showPowerData(true);
				textviewDateTime.setText(dateTimeList.get(0));
				textViewEngPower.setText(powerValues.get(0).getVal()+"");
				textViewEngCold.setText(coldValues.get(0).getVal()+"");
				textViewEngCop.setText(nplvValues.get(0).getVal()+"");
			}else{
				showPowerData(false);
			}
		}
    }
    
    private void initData(){
		deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
		Loading.show(getActivity());
    	loadData();
    }
    
    private void loadData(){
   	    loadNewData();
    }


	/**
	 * Builds the request window in epoch seconds, with "topic" set to the device id; the result is
	 * handled on the callback.
	 */
	private void loadNewData(){
		mapParams.clear();
		mapParams.put("topic", deviceId);
		long startTime = 0;
		long currentMills = System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();

		switch (type) {
			case day:
				// Only hour, minute and second are zeroed, so the day range starts at local
				// midnight of the current date plus the current millisecond.
				calendar.set(Calendar.HOUR_OF_DAY,0);
				calendar.set(Calendar.MINUTE,0);
				calendar.set(Calendar.SECOND,0);
				startTime = calendar.getTime().getTime();
				break;
			case week:
				startTime = currentMills - startTimeWeek;
				break;
			case month:
				startTime = currentMills - startTimeMonth;
				break;
		}

		// The server takes seconds: for example, 1700000000123 ms becomes "1700000000".
		mapParams.put("startTime", "" + startTime / 1000);
		mapParams.put("endTime", "" + currentMills / 1000);


		NetUtils.requestFromUrlByJson(NetUtils.URL_ENERGYCOST, mapParams,
				EnergyResultBean.class,
				new RequestCallback<EnergyResultBean>() {

					@Override
					public void onSuccess(EnergyResultBean obj) {
						Loading.close();
						// The fragment may already be detached by the time the response arrives;
						// without an activity, getResources in the chart code would not work, so
						// the response is dropped.
						if (getActivity() == null) {
							return;
						}
						dataBean = obj.getData();
						// Set only on success, which is what makes tabSelected retry after a
						// failure.
						oldDeviceId = deviceId;
						initLineData();
						onDataChanged();
					}

					@Override
					public void onFail(String retcode) {
						Loading.close();
						// On failure the previous chart and totals stay as they were.
						Log.e("cloudTag","energyAnalysis:" + retcode);
					}
				}, false);
	}
    
    /**
     * Re-applies the renderer, axis limits, zoom and data on every call; runs once before any data
     * (with the max values at -1 and an empty data object) and again after each load.
     */
    private void initChart() {

		  lineChart.measure(0, 0);
		  // Measures with unspecified specs so the renderer gets a height and a vertical offset
		  // from the chart centre; it also gets the larger of the cold and power maxima.
		  float offset = lineChart.getCenterOffsets().y - (lineChart.getMeasuredHeight()/2f) ;
		  float height = lineChart.getMeasuredHeight();
		  float max = coldMaxValue > powerMaxValue ?coldMaxValue : powerMaxValue;
		  LineGradientRender renderer = new LineGradientRender(lineChart, lineChart.getAnimator(), lineChart.getViewPortHandler(),offset,height,max);
		 lineChart.setRenderer(renderer);

		//线框
		lineChart.setDrawBorders(false);

		YAxis leftAxis = lineChart.getAxisLeft();
		YAxis rightAxis = lineChart.getAxisRight();
		XAxis xAxis = lineChart.getXAxis();

		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawLabels(false);

		rightAxis.setDrawGridLines(false);
		leftAxis.setDrawGridLines(false);

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);


		leftAxis.setEnabled(true);

		
		// Cold values are plotted unscaled and the other series are scaled to at most 2/3 of the
		// cold peak, so 20 % headroom above the cold peak fits all three: a cold max of 300 gives
		// an axis top of 360.
		leftAxis.setAxisMaxValue(coldMaxValue * 1.2f);
		leftAxis.setAxisMinValue(0f);
		rightAxis.setDrawAxisLine(false);
		rightAxis.setDrawLabels(false);
		
		// Zooms in on long series; the division is in integers, so 35 points give a zoom of 3 and
		// 25 points give 2.
		if(lineData.size() > 20){
			float ratio = lineData.size()/10;
			lineChart.getViewPortHandler().getMatrixTouch().reset();
			lineChart.getViewPortHandler().getMatrixTouch().postScale(ratio, 1);
		}
		// Scrolls to the end so the most recent points are visible.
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

		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		lineChart.setScaleXEnabled(true);
		lineChart.setScaleYEnabled(false);

		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(false);

		lineChart.setDoubleTapToZoomEnabled(false);
		
		lineChart.setBackgroundColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.gray_bg));
		
		lineChart.setData(data);
		Legend l = lineChart.getLegend();
		l.setEnabled(false);

		lineChart.setAlpha(1f);

	}

	/**
	 * Clears every list and max first, so a null or empty response leaves the lists empty and the
	 * maxima at 0.
	 */
	private void initLineData(){
		timeList.clear();
		nplvValues.clear();
		powerValues.clear();
		coldValues.clear();

		dateTimeList.clear();

		nplvValuesC.clear();
		powerValuesC.clear();
		coldValuesC.clear();

		copMaxValue = 0f;
		float  cop = 0f;

		powerMaxValue = 0f;
		float power = 0f;
		
		coldMaxValue = 0f;
		float cold = 0f;
		
		if(dataBean == null) return;
		lineData = dataBean.getLineData();
		if (lineData == null || lineData.isEmpty()) {
			return;
		}
		// Sorts by the parsed epoch-second time, ascending, so x index 0 is the oldest point and
		// labels, entries and panel stamps stay aligned.
		Collections.sort(lineData,new Comparator<EnergyResultBean.DataBean.LineDataBean>() {
			public int compare(EnergyResultBean.DataBean.LineDataBean first, EnergyResultBean.DataBean.LineDataBean second) {
				return  Long.compare(ParseUtils.parseLong(first.getTime()), ParseUtils.parseLong(second.getTime()));
			}
		});
		int s = lineData.size();
		
		for (int i = 0 ; i < s ; i++) {
			EnergyResultBean.DataBean.LineDataBean data = lineData.get(i);

			// Response times are in seconds and Date needs milliseconds.
			long time = (ParseUtils.parseLong(data.getTime()))*1000;
			String show = format.format(new Date(time));
			switch (type) {
				case day:
					break;
				case week:
					show = format2.format(new Date(time));
					break;
				case month:
					show = format3.format(new Date(time));
					break;
			}

			dateTimeList.add(formatFul.format(new Date(time)));
			timeList.add(show);
			
			// Values are rounded to one decimal place through the formatter before parsing, so the
			// maxima and panel values match what is displayed.
			cop = ParseUtils.parseFloat(formatterMin.formatString(data.getNplv()));
			power = ParseUtils.parseFloat(formatterMin.formatString(data.getPower()));
			cold = ParseUtils.parseFloat(formatterMin.formatString(data.getColdAmount()));

			copMaxValue = cop > copMaxValue ? cop : copMaxValue;
			powerMaxValue = power > powerMaxValue ? power : powerMaxValue;
			coldMaxValue = cold > coldMaxValue ? cold : coldMaxValue;
			

			nplvValues.add(new Entry(cop, i));
			powerValues.add(new Entry(power, i));
			coldValues.add(new Entry(cold, i));
		}

		// Scales power so its peak sits at 2/3 of the cold peak: a cold max of 300 and a power max
		// of 50 give 2*300/3/50 = 4, so 50 is drawn at 200.
		if(powerMaxValue != 0f) {
			rate2of3 = 2 * coldMaxValue / 3 / powerMaxValue;
		}else {
			rate2of3 = 1f;
		}

		// Scales nplv so its peak sits at 1/3 of the cold peak: a cold max of 300 and an nplv max
		// of 5 give 300/3/5 = 20, so 5 is drawn at 100.
		if(copMaxValue != 0f) {
			rate1of3 = 1 * coldMaxValue / 3 / copMaxValue;
		}else {
			rate1of3 = 1f;
		}


		// Plotted series use the raw parsed values, not the rounded ones, times the scale factors;
		// cold stays unscaled.
		for (int i = 0; i < s; i++) {
			EnergyResultBean.DataBean.LineDataBean data = lineData.get(i);
			nplvValuesC.add(new Entry(ParseUtils.parseFloat(data.getNplv())*rate1of3, i));
			powerValuesC.add(new Entry(ParseUtils.parseFloat(data.getPower())*rate2of3, i));
			coldValuesC.add(new Entry(ParseUtils.parseFloat(data.getColdAmount()), i));
		}



        // Green is nplv, main blue is power and light blue is cold; the same colour is used for
        // line, fill, circles and highlight.
        LineDataSet set1 = new LineDataSet(nplvValuesC, "1");
        LineDataSet set2 = new LineDataSet(powerValuesC, "2");
        LineDataSet set3 = new LineDataSet(coldValuesC, "3");

        
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);


		set1.setCircleSize(2f);
		set2.setCircleSize(2f);
		set3.setCircleSize(2f);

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

		set1.setDrawCubic(true);
		set2.setDrawCubic(true);
		set3.setDrawCubic(true);

		set1.setColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.green));
		set2.setColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
		set3.setColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.light_blue));

		set1.setDrawFilled(true);
		set2.setDrawFilled(true);
		set3.setDrawFilled(true);

		set1.setFillAlpha(100);
		set2.setFillAlpha(100);
		set3.setFillAlpha(100);

		// Added cold first, then power, then nplv, so dataset index 0 is the cold series.
		List<LineDataSet> lineSets = new ArrayList<LineDataSet>();
		lineSets.add(set3);
		lineSets.add(set2);
		lineSets.add(set1);

		

		// create a data object with the datasets
		data = new LineData(timeList, lineSets);
		// Values are not drawn on the points, so the text size and colour only matter if drawing
		// is turned back on.
		data.setValueTextSize(8f);
		data.setDrawValues(false);
		data.setValueTextColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.common_txt));

	}
    
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}


	/**
	 *  设备切换后重新加载数据
	 * @param event
	 */
	@Override
	public void onDeviceIdChangedEvent(DeviceChangedEvent event) {
		super.onDeviceIdChangedEvent(event);
		// Reloads for the new device without showing Loading; events without a device id are
		// ignored.
		if(event != null && !TextUtils.isEmpty(event.getDeviceId())){
			deviceId = event.getDeviceId();
			loadData();
		}
	}

	/**
	 * Reports main blue as the status colour; needs the fragment to be attached, since it reads
	 * resources from the activity.
	 */
	public void changeStatusColor(OnStatusColorChangedListener listener) {
		listener.onStatusColorChanged(getActivity().getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
	}
}
