/*
 * Shows a project's energy report. Header figures and a colored scale come from the presenter,
 * while a WebView page draws the charts. initUI starts both paths: initPresenter requests the top
 * data for projectId, and the reply arrives through onSuccess or onFail. onSuccess hands the
 * payload to initData, which fills the text views and calls setPlate to place the scale arrow.
 * initWeb loads the chart page and passes the access token and project id into it. A RESULT_OK
 * back from the price-setting screen re-requests the top data, and onResume and onPause time the
 * visit.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.WebLoadBean;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.CostServiceActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.EnergyReportModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.EnergyTopResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EnergyTopInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.EnergyReportPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 能源报告
 */
@EActivity(R.layout.activity_energy_report)
public class EnergyReportActivity extends BaseActivity implements BaseRequestView<BaseResultBean> {

    /**
     * The field names do not match their view ids. This field is bound to tv_open_num and shows
     * the day's energy.
     */
    @ViewById(R.id.tv_open_num)
    TextView tvEnergyDay;
    /**
     * Bound to tv_open_percent. initData writes yesterday's energy here, rounded to two decimals.
     */
    @ViewById(R.id.tv_open_percent)
    TextView tvEnergyYesterday;
    /**
     * Bound to tv_fault_num and given the same month value as tvEnergyMonth.
     */
    @ViewById(R.id.tv_fault_num)
    TextView tvEnergyMonthNum;
    @ViewById(R.id.tv_yesterday_notice)
    TextView tvYesterdayNotice;
    @ViewById(R.id.web_report)
    WebView webReport;
    @ViewById(R.id.iv_scale)
    ImageView ivScale;
    /**
     * Project id from the launching intent, used by every data request and by the web page.
     */
    @Extra
    long projectId;
    @ViewById(R.id.rg_scale_text)
    RadioGroup rgScaleText;
    @ViewById(R.id.lly_price)
    LinearLayout llyPrice;
    @ViewById(R.id.view_end)
    View viewEnd;
    @ViewById(R.id.view_null)
    View viewNull;
    @ViewById(R.id.rb_5)
    RadioButton rb5;
    @ViewById(R.id.ll_report)
    LinearLayout ll_report;
    @ViewById(R.id.tv_yesterday_carbon)
    TextView tvCarbonYesterday;
    @ViewById(R.id.tv_mouth_carbon)
    TextView tvCarbonMouth;

    /**
     * Holds the token and project id that initWeb serializes to JSON for the chart page.
     */
    private WebLoadBean mLoadBean;
    private EnergyReportPresenter mPresenter;

    /**
     * Makes the header background fully transparent. The right header text gets set but is left
     * INVISIBLE, so it keeps its space without showing. Returns the report title string.
     */
    @Override
    public String title() {
        tvRight.setVisibility(View.VISIBLE);
        layoutHeader.getBackground().setAlpha(0);
        tvRight.setText(R.string.energy_place_manager);
        tvRight.setVisibility(View.INVISIBLE);
        return getString(R.string.home_energy_report);
    }

    @Override
    public void initUI() {
        // The data request is sent before the WebView starts loading. The two are independent and
        // may finish in either order.
        initPresenter();
        initWeb();
    }

    @ViewById(R.id.tv_energy_month)
    TextView tvEnergyMonth;
    @ViewById(R.id.tv_fault_set)
    TextView tvPriceSet;

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new EnergyReportPresenter(this);
        mPresenter.setModel(EnergyReportModel.getInstance());
        mPresenter.getTopData(projectId);
    }

    /**
     * 初始化web页面
     */
    private void initWeb() {
        mLoadBean = new WebLoadBean();
        // An absent token is sent as an empty string.
        mLoadBean.setAccessToken(prefBase.accessToken().getOr(""));
        mLoadBean.setProjectId(String.valueOf(projectId));
        String loadJson = GsonUtils.toJson(mLoadBean);
        // The callback passed here calls the page's initData JavaScript function with the JSON
        // wrapped in single quotes, so the page gets it as one string argument. The null callback
        // means evaluateJavascript's return value is dropped.
        StatusBarUtil.setDefaultWebSettings(this, webReport, (view, url) -> webReport.evaluateJavascript(String.format("javascript:initData('%s')", loadJson), null));
        String configIp = SPUtils.getInstance().getString("config_ip");
        // An empty or absent config_ip keeps the built-in report URL. Otherwise the same chart
        // page path is loaded over HTTP from port 8080 of that host.
        String load_url = TextUtils.isEmpty(configIp) ? Contants.ENERGY_REPORT_WEB_URL : String.format("http://%s:8080/static/charts/powerReport.html", configIp);
        webReport.loadUrl(load_url);
    }

    /**
     * 赋值
     *
     * @param info
     */
    private void initData(EnergyTopInfo info) {
        // The yesterday notice is set even when info is null. It uses the device clock minus 24
        // hours (86 400 000 ms), formatted as yyyy-MM-dd.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        tvYesterdayNotice.setText(getString(R.string.energy_time_notice, format.format(date)));
        if (info != null) {
            NumberFormat format1 = NumberFormat.getInstance();
            format1.setMaximumFractionDigits(2);
            tvEnergyDay.setText(info.getEnergyDay());
            tvEnergyMonth.setText(info.getEnergyMonth());
            tvEnergyMonthNum.setText(info.getEnergyMonth());
            // Yesterday's energy is parsed as a double and shown with at most two decimals in the
            // default locale, e.g. "1234.567" becomes "1,234.57" in an English locale. A null or
            // non-numeric value makes parseDouble throw.
            tvEnergyYesterday.setText(format1.format(Double.parseDouble(info.getEnergyYesterday())));
            tvCarbonYesterday.setText(info.getCarbonEmissionYesterday());
            tvCarbonMouth.setText(info.getCarbonEmissionMonth());
            // When getNoElectricCharge is true, the price-setting link and the report section are
            // shown and the price layout is hidden; otherwise it is the reverse.
            tvPriceSet.setVisibility(info.getNoElectricCharge() ? View.VISIBLE : View.GONE);
            ll_report.setVisibility(info.getNoElectricCharge() ? View.VISIBLE : View.GONE);
            llyPrice.setVisibility(info.getNoElectricCharge() ? View.GONE : View.VISIBLE);
            setPlate(info.getScaleplate());
        }
    }

    /**
     * 赋值刻度尺
     *
     * @param percentage
     */
    private void setPlate(double percentage) {
        // Maps the value to one of five colored bands, each two cells wide, and moves the arrow by
        // setting ivScale's x. Within a band a higher value sits further left: scaleSize runs from
        // 1 at the band's lower bound toward 0 at its upper bound. Blue fills cells 0–2, green
        // 2–4, yellow 4–6 and red 6–8.
        int calculate = 2; // 每段刻度尺占的格数
        double startMargin = 0; // 刻度尺箭头位置
        // Cell width is the screen width minus 22 dp on each side, split into 8 cells, or into 9
        // below 1 to make room for the gray band. For example, a 1080 px screen where 22 dp is 66
        // px gives (1080 - 132) / 8 = 118 px per cell after integer division.
        int viewWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(22) * 2) / (percentage < 1 ? 9 : 8);
        double scaleSize = 0; // 箭头在当前段内的比例
        // The gray-band views are reset first, so only the below-1 branch shows them.
        viewNull.setVisibility(View.GONE);
        rb5.setVisibility(View.GONE);
        viewEnd.setBackgroundResource(R.drawable.shape_red_ruler);
        if (percentage >= 3.5 && percentage < 6.0) {// 蓝色刻度尺
            scaleSize = 1 - ((percentage - 3.5) / 2.5);
            startMargin = scaleSize * viewWidth * calculate;
            ivScale.setImageResource(R.mipmap.blue_ruler);
            rgScaleText.check(R.id.rb_1);
        } else if (percentage >= 2.8 && percentage < 3.5) { // 绿色刻度尺
            // Example: a value of 3.0 gives scaleSize 1 - 0.2 / 0.7 ≈ 0.714. With 118 px cells,
            // startMargin ≈ 0.714 * 236 + 236 ≈ 404.6 px, because the green band starts after the
            // two blue cells.
            scaleSize = 1 - ((percentage - 2.8) / 0.7);
            startMargin = scaleSize * viewWidth * calculate + viewWidth * calculate;
            ivScale.setImageResource(R.mipmap.green_ruler);
            rgScaleText.check(R.id.rb_2);
        } else if (percentage >= 2.0 && percentage < 2.8) { // 黄色刻度尺
            scaleSize = 1 - ((percentage - 2.0) / 0.8);
            startMargin = scaleSize * viewWidth * calculate + viewWidth * calculate * 2;
            ivScale.setImageResource(R.mipmap.yellow_ruler);
            rgScaleText.check(R.id.rb_3);
        } else if (percentage >= 1.0 && percentage < 2.0) { // 红色刻度尺
            scaleSize = 1 - ((percentage - 1.0) / 1.0);
            startMargin = scaleSize * viewWidth * calculate + viewWidth * calculate * 3;
            ivScale.setImageResource(R.mipmap.red_ruler);
            rgScaleText.check(R.id.rb_4);
        } else if (percentage >= 6.0) { // 超出范围
            startMargin = 20;
            ivScale.setImageResource(R.mipmap.blue_ruler);
            rgScaleText.check(R.id.rb_1);
        } else if (percentage < 1) {
            viewNull.setVisibility(View.VISIBLE);
            rb5.setVisibility(View.VISIBLE);
            viewEnd.setBackgroundResource(R.color.text_red_f1);
            int in5 = 9;
            startMargin = viewWidth * in5 - viewWidth / 2 - ConvertUtils.dp2px(4);
            ivScale.setImageResource(R.mipmap.gray_ruler);
            rgScaleText.check(R.id.rb_5);
        }
        // A NaN value matches no branch and leaves startMargin at 0. The 12 dp added here shifts
        // every position by the same amount.
        ivScale.setX((float) (startMargin + ConvertUtils.dp2px(12)));
    }

    private long startTime;

    @Override
    protected void onResume() {
        super.onResume();
        // 打开能源报告
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Elapsed time is truncated to whole seconds before the extra 1 is added, e.g. 4 500 ms is
        // reported as 5 seconds.
        long time = System.currentTimeMillis() - startTime;
        // 时长需要自增1
        UMPointUtil.addTimePointValue(this, UMPointConstant.energy_page_time, (int) (time / 1000) + 1);
    }

    /**
     * Both the price-setting link and the header's right text land here. The saved OPEN_CHARGING
     * flag chooses between two screens. The charging-service screen starts without a result. The
     * price-setting screen starts for result NUM_OPEN_PRICE_SET, so closeSet can refresh the data.
     */
    @Click({R.id.tv_fault_set, R.id.tv_head_right})
    void openPlaceManager() {
        if (PreferencesUtils.getBoolean(this, "OPEN_CHARGING")) {
            CostServiceActivity_.intent(this).mProductId(String.valueOf(projectId)).chargingMethod(PreferencesUtils.getInt(this, "CHARGING_TYPE")).start();
        } else {
            EnergyPlaceSetActivity_.intent(this).projectId(projectId).startForResult(NUM_OPEN_PRICE_SET);
        }
    }

    /**
     * Request code shared by openPlaceManager and closeSet.
     */
    public static final int NUM_OPEN_PRICE_SET = 238;

    @OnActivityResult(NUM_OPEN_PRICE_SET)
    void closeSet(int resultCode) {
        // Only RESULT_OK triggers a reload. Cancelled or other results leave the shown data
        // unchanged.
        if (resultCode == RESULT_OK) {
            mPresenter.getTopData(projectId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Form data, SSL choices, history, cache (disk files included) and find matches are all
        // cleared before destroy, because the WebView must not be used after destroy.
        webReport.clearFormData();
        webReport.clearSslPreferences();
        webReport.clearHistory();
        webReport.clearCache(true);
        webReport.clearMatches();
        webReport.destroy();
    }

    @Override
    public void onSuccess(BaseResultBean resultBean) {
        EnergyTopResultBean topResultBean = null;
        // Any result that isn't an EnergyTopResultBean, null included, is treated as a load
        // failure. A matching bean with null data still goes to initData, which then only sets the
        // date notice.
        if (resultBean instanceof EnergyTopResultBean) {
            topResultBean = (EnergyTopResultBean) resultBean;
        }
        if (topResultBean != null) {
            initData(topResultBean.getData());
        } else {
            ToastUtils.showShort(R.string.data_load_fail);
        }
    }

    @Override
    public void onFail(String code, String msg) {
        // The server message is shown as it is, and the code is not used.
        ToastUtils.showShort(msg);
    }
}
