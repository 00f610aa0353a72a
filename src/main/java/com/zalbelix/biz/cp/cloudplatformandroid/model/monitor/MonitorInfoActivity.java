/*
 * Shows one monitored system's detail: a header with open-unit counts, open rate and COP, an
 * embedded web chart, a low-standby status row with a live countdown, and a paged list of fault
 * records below. A MonitorPresenter fetches the detail and answers through getDetailSuccess or
 * getDetailFail. The page number and a page size of 5 are exposed through getPageNum and
 * getPageCount. pageNum and canLoad are shared paging state: pull-to-refresh resets them, each
 * non-final page advances pageNum, and the footer tap asks for more only while canLoad holds.
 * Low-standby status is re-queried on each onResume, and the timer and WebView are released in
 * onDestroy.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.MonitorLoadBean;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.monitor.adapter.MonitorErrorAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LowStandbyBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemDetailBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ErrorInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.FaultDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.MonitorPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemDetailView;

import java.math.BigDecimal;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * System monitor information
 */
@EActivity(R.layout.activity_monitor_info)
public class MonitorInfoActivity extends BaseActivity implements SystemDetailView {
    @ViewById(R.id.rv_info)
    RecyclerView rvInfo;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    /**
     * Id of the monitored system, used for every detail and low-standby request and passed on to
     * the system control screen.
     */
    @Extra
    long systemId;
    @Extra
    String systemName;
    @Extra
    String imuCode;
    @Extra
    long projectId;

    private MonitorPresenter mPresenter;
    private MonitorErrorAdapter mAdapter;
    private TextView tvTotal;
    private TextView tvErrorTitle;
    private TextView tvOpen;
    private TextView tvPercent;
    private TextView tvFoot;
    private ImageView ivError;
    /**
     * One-based page of fault records to request next; set back to 1 on refresh and advanced after
     * each non-final page arrives.
     */
    private int pageNum = 1;

    /**
     * Becomes false once the last page has loaded, so footer taps do nothing until a refresh sets
     * it back to true.
     */
    private boolean canLoad = true;

    private LinearLayout llyWeb;
    private WebView webPage;

    private LinearLayout llyFootLoad;

    /**
     * Footer holding the tap-to-load row; it is hidden whenever a detail response carries an empty
     * or null fault page.
     */
    private View footerView;

    private TextView tv_COP;

    TextView lowStandbyText;
    View lowStandbyView;

    // 总条数
    private int mTotalNum;
    // 监控历史数据的loadBean
    private MonitorLoadBean mLoadBean;
    // 低待机剩余时间的倒计时
    private CountDownTimer timer;

    /**
     * Makes the header background fully transparent before returning the title, and falls back to
     * the monitor_info string when no system name came with the intent.
     */
    @Override
    public String title() {
        layoutHeader.getBackground().setAlpha(0x00);
        return TextUtils.isEmpty(systemName) ? getString(R.string.monitor_info) : systemName;
    }

    @Override
    public void initUI() {
        // initRecycler must run before the refresh handler or any detail callback, because it
        // binds the header and footer views they write to.
        initPresenter();
        initRecycler();
        initRefresh();
        initWeb();
    }

    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            // Left empty because load-more is switched off below with LoadModel.NONE; further
            // pages come only from the footer tap.
            @Override
            public void onLoadMore() {
            }

            // Restarts paging: the footer text and arrow are restored and page 1 is requested, so
            // the next success replaces the list instead of appending to it.
            @Override
            public void onRefreshing() {
                tvFoot.setText(R.string.string_load_more_click);
                ivError.setVisibility(View.VISIBLE);
                pageNum = 1;
                canLoad = true;
                mPresenter.getSystemDetail(systemId);
            }
        });
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }

    /**
     * Initialization P layer
     */
    private void initPresenter() {
        mPresenter = new MonitorPresenter(this);
        mPresenter.setModel(MonitorModel.getInstance());
        // The first detail request goes out here, at page 1.
        mPresenter.getSystemDetail(systemId);
    }

    /**
     * Initialize the RecyclerView
     */
    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvInfo.setLayoutManager(manager);
        View view = LayoutInflater.from(this).inflate(R.layout.header_system_monitor_info, null);
        // The footer is inflated before initHeader because initHeader looks up the footer's load
        // row, text and arrow.
        footerView = (LayoutInflater.from(this).inflate(R.layout.footer_system_monitor_info, null));
        initHeader(view);
        mAdapter = new MonitorErrorAdapter(R.layout.item_error_info);
        // A tapped fault is passed to ErrorManagerActivity_ as a JSON string.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            ErrorInfo info = mAdapter.getData().get(position);
            ErrorManagerActivity_.intent(this).errorStr(GsonUtils.toJson(info)).start();
        });
        mAdapter.addHeaderView(view);
        mAdapter.addFooterView(footerView);
        rvInfo.setAdapter(mAdapter);
    }

    private void initHeader(View view) {
        tvTotal = view.findViewById(R.id.tv_total);
        tvFoot = footerView.findViewById(R.id.tv_load_more);
        ivError = footerView.findViewById(R.id.iv_arrow);
        llyFootLoad = footerView.findViewById(R.id.lly_foot_load);
        tvErrorTitle = view.findViewById(R.id.tv_error_title);
        tvOpen = view.findViewById(R.id.tv_open);
        tvPercent = view.findViewById(R.id.tv_percent);
        tv_COP = view.findViewById(R.id.tv_COP);
        llyWeb = view.findViewById(R.id.lly_web);
        webPage = view.findViewById(R.id.wb_page);
        lowStandbyView = view.findViewById(R.id.view_low_standby);
        lowStandbyText = view.findViewById(R.id.low_standby);
        view.findViewById(R.id.btn_look_all).setOnClickListener(v -> {
            UMPointUtil.addPoint(this, UMPointConstant.monitor_View_all_internal_computers);
            // Forwards every identifying extra so the control screen opens for the same system and
            // project.
            SystemControlActivity_.intent(this).projectId(projectId).systemId(systemId).imuCode(imuCode).systemName(systemName).start();
        });
        // Requests the page held in pageNum, which getDetailSuccess already advanced past the last
        // loaded page.
        llyFootLoad.setOnClickListener(v -> {
            if (canLoad) mPresenter.getSystemDetail(systemId);
        });
    }

    /**
     * Initialize the WeView
     */
    private void initWeb() {
        // Builds the JSON handed to the page's initData script: the saved access token, or an
        // empty string when none is saved, the system id, and page number and page count both set
        // to 1.
        mLoadBean = new MonitorLoadBean();
        mLoadBean.setAccessToken(prefBase.accessToken().getOr(""));
        mLoadBean.setSystemId(String.valueOf(systemId));
        mLoadBean.setPageCount("1");
        mLoadBean.setPageNum("1");
        String dataStr = GsonUtils.toJson(mLoadBean);
        // The callback resizes the web container first, then calls initData in the page with the
        // prepared JSON.
        StatusBarUtil.setDefaultWebSettings(this, webPage, (webView, s) -> {
            onGetWebContentHeight(webPage);
            webPage.loadUrl(String.format("javascript:initData('%s')", dataStr));
        });

        // A stored config_ip is put into this pattern as the host on port 8080; with none stored,
        // the fixed MONITOR_REPORT_WEB_URL is loaded instead.
        final String SEVEN_DAY_RUN_CHART_PATH = "http://%s:8080/static/charts/sevenDayRunChart.html";
        String url = SPUtils.getInstance().getString("config_ip");
        if (TextUtils.isEmpty(url)) {
            url = Contants.MONITOR_REPORT_WEB_URL;
        } else {
            url = String.format(SEVEN_DAY_RUN_CHART_PATH, url);
        }
        webPage.loadUrl(url);
    }

    /**
     * Posting defers the measure to the view's message queue; the container's height is then set
     * to the WebView's unconstrained measured height, so the whole chart shows inside the
     * scrolling list.
     */
    @JavascriptInterface
    public void onGetWebContentHeight(WebView webView) {
        webView.post(() -> {
            webView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llyWeb.getLayoutParams();
            linearParams.height = webView.getMeasuredHeight();
            llyWeb.setLayoutParams(linearParams);
        });
    }

    /**
     * Get system information successfully, data refresh
     *
     * @param data Return data object
     */
    @Override
    public void getDetailSuccess(SystemDetailBean data) {
        // Load-more and pull-to-refresh states are ended first, so the spinners stop even when the
        // body is null.
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) srlContent.refreshComplete();
        SystemDetailBean.SystemDetailInfo info = data.getData();
        // With no detail body, the header, list and paging state are all left as they were.
        if (info == null) return;
        tvOpen.setText(getString(R.string.home_on_num, String.valueOf(info.getInnerOpenNumber())));
        if (!TextUtils.isEmpty(info.getInnerOpenRate())) {
            // Any rate of 1 or above is shown as received with a percent sign. A rate below 1
            // shows the "under 1%" text. The rate string must parse as a number, or the
            // BigDecimal constructor throws NumberFormatException.
            if (new BigDecimal(info.getInnerOpenRate()).compareTo(new BigDecimal(1)) >= 0)
                tvPercent.setText(info.getInnerOpenRate() + "%");
            else
                tvPercent.setText("小于1%");
        }
        tv_COP.setText("" + info.getInnerCopStr());
        tvTotal.setText(getString(R.string.home_on_num, String.valueOf(info.getInnerTotal())));

        FaultDataInfo errorInfos = info.getFaultDataPageData();
        // A null fault page leaves the list and the paging state unchanged.
        if (errorInfos == null) return;
        List<ErrorInfo> datas = errorInfos.getPageData();
        // An empty or null page hides both the fault title and the footer.
        if (datas == null || datas.size() <= 0) {
            mAdapter.loadMoreEnd(true);
            tvErrorTitle.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            if (tvErrorTitle.getVisibility() != View.VISIBLE) tvErrorTitle.setVisibility(View.VISIBLE);
            if (footerView.getVisibility() != View.VISIBLE) footerView.setVisibility(View.VISIBLE);
            // Pages after the first are appended; page 1 replaces whatever was shown.
            if (pageNum > 1)
                mAdapter.addData(datas);
            else
                mAdapter.setNewData(datas);
            mTotalNum = errorInfos.getTotal();
            // The page size is 5, the same value getPageCount returns. With a total of 12, the
            // last page is (12 + 4) / 5 = 3. Loading stops after page 3 arrives. Before that,
            // pageNum is advanced so the next footer tap asks for the following page.
            if (pageNum >= (mTotalNum + 4) / 5) {
                canLoad = false;
                tvFoot.setText(R.string.data_null);
                ivError.setVisibility(View.GONE);
            } else {
                pageNum++;
            }
        }
    }

    /**
     * Failure or null data leaves the row as it was. Otherwise any running countdown is cancelled
     * before the new state is applied, so at most one timer ever updates the text.
     */
    @Override
    public void getLowStandby(boolean isSuccess, LowStandbyBean.LowStandbyStatus data) {
        if (!isSuccess || data == null)
            return;
        destroyTimer();
        if (data.getLowStandby() == 0) {
            // 不支持低待机，隐藏
            lowStandbyView.setVisibility(View.GONE);
        } else {
            // 支持低待机，显示低待机状态
            lowStandbyView.setVisibility(View.VISIBLE);
            // A non-zero remaining time starts a countdown in milliseconds; for example, 90
            // seconds becomes 90000 ms, ticking every 1000 ms.
            if (data.getSystemLowStandbyModeFlag() == 0) {
                // 待机
                lowStandbyText.setText("未进入低待机状态");
            } else if (data.getLowStandbyRemainingtTime() == 0) {
                // 低待机
                lowStandbyText.setText("深度低待机运行中");
            } else {
                // 剩余时间倒计时
                startAwaitTimer(data.getLowStandbyRemainingtTime() * 1000L, 1000);
            }
        }
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    /**
     * Page size; it must match the divisor of 5 used to find the last page in getDetailSuccess.
     */
    @Override
    public int getPageCount() {
        return 5;
    }

    /**
     * 开始倒计时
     *
     * @param millisInFuture /
     * @param countDownInterval /
     */
    private void startAwaitTimer(long millisInFuture, long countDownInterval) {
        // 处理时间
        lowStandbyText.setText(dealStandbyRunTime(millisInFuture / 1000));
        // 进行倒计时
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks only update the text while the row is visible.
                if (null != lowStandbyView && lowStandbyView.getVisibility() == View.VISIBLE)
                    lowStandbyText.setText(dealStandbyRunTime(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The row stays hidden after the countdown ends until a later getLowStandby result
                // shows it again.
                lowStandbyView.setVisibility(View.GONE);
            }
        };
        timer.start();
    }

    /**
     * 待机时间处理
     * @param allSeconds 秒
     * @return /
     */
    private String dealStandbyRunTime(long allSeconds) {
        // Splits seconds into hours, minutes and seconds. For example, 3725 gives seconds 5,
        // allMinute 62, minute 2 and hour 1, which reads 1:02:05. Hours are neither padded nor
        // capped at 24.
        long seconds = allSeconds % 60;
        long allMinute = allSeconds / 60;
        long minute = allMinute % 60;
        long hour = allMinute / 60;
        return "低待机剩余运行时间：" + hour + ":" + String.format("%02d", minute) + ":" + String.format("%02d", seconds);
    }

    /**
     * Safe to call repeatedly; nulling the field makes later calls do nothing.
     */
    private void destroyTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mPresenter != null){
            // The status is fetched again each time the screen returns to the foreground. The call
            // is skipped while the presenter has not been created.
            mPresenter.getLowStandbyStatus(systemId);
        }
    }

    /**
     * Get system information failed, data refresh
     *
     * @param code Error code
     * @param msg Error message
     */
    @Override
    public void getDetailFail(String code, String msg) {
        // Only the spinners are stopped and the message shown; pageNum and canLoad are untouched,
        // so a footer tap asks for the same page again.
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) srlContent.refreshComplete();
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webPage.clearCache(true);
        webPage.clearHistory();
        webPage.clearSslPreferences();
        webPage.clearFormData();
        // The WebView is detached from its parent before destroy is called.
        if (webPage.getParent() instanceof ViewGroup) ((ViewGroup) webPage.getParent()).removeView(webPage);
        webPage.destroy();
        // Cancelling the timer stops onTick and onFinish from touching views after the activity is
        // gone.
        destroyTimer();
    }
}
