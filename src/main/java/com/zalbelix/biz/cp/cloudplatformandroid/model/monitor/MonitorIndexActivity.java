/*
 * Shows the monitoring screen for one project: a header with counts of running systems, open rate,
 * unhandled faults and total systems, above a paged list of that project's systems. initUI creates
 * the presenter, builds the list with its header and sets up pull-to-refresh. It then requests the
 * summary and the first page. The presenter answers through the MonitorIndexView callbacks: the
 * top callbacks fill the header, and the list callbacks fill the adapter and move pageNum forward.
 * pageNum is the state shared between the request side and the callbacks. Pull-to-refresh resets
 * it to 1, and the adapter's load-more listener requests the next page.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.monitor.adapter.MonitorIndexAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.MonitorTopBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.MonitorTopInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PageDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.MonitorPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.MonitorIndexView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 系统监控
 * classes : com.zalbelix.biz.cp.cloudplatformandroid.model.monitor.MonitorIndexActivity.java
 */

@EActivity(R.layout.activity_monitor_index)
public class MonitorIndexActivity extends BaseActivity implements MonitorIndexView {

    private MonitorIndexAdapter mAdapter;
    /**
     * One-based number of the page to request next. It moves ahead only after a page arrives and
     * more pages remain.
     */
    private int pageNum = 1;
    /**
     * Total system count from the latest list response, used to work out the page count.
     */
    private int mTotalNum;
    /**
     * These live in the inflated list header, not the activity layout, so initHeader finds them by
     * hand.
     */
    private TextView tvOpenNum, tvOpenPercent, tvFaultNum, tvSystemTotal;

    private MonitorPresenter mPresenter;
    @ViewById(R.id.rv_monitor_list)
    RecyclerView rvMonitor;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    @ViewById(R.id.tv_reset_time)
    TextView tvRestTime;
    /**
     * Filled from the launching intent. It stays 0 when the intent has no projectId.
     */
    @Extra
    long projectId;

    @Override
    public String title() {
        // Besides returning the title, makes the header background fully transparent.
        layoutHeader.getBackground().setAlpha(0);
        return getString(R.string.home_monitoring);
    }

    @Override
    public void initUI() {
        initPresenter();
        // The presenter comes first because the adapter's listeners call it. getPageData comes
        // last because its callbacks use the adapter and refresh layout built here.
        initRecycler();
        initRefresh();
        getPageData();
    }


    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            // Left empty because load-more on this layout is switched off below; paging is driven
            // by the adapter instead.
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Going back to page 1 makes getListSuccess replace the list rather than append to
                // it.
                pageNum = 1;
                getPageData();
            }
        });
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }


    private void initPresenter() {
        mPresenter = new MonitorPresenter(this);
        mPresenter.setModel(MonitorModel.getInstance());
    }


    private void getPageData() {
        // One loading indicator covers two requests, and whichever callback comes back first hides
        // it.
        showLoading();
        mPresenter.getProjectSummary(projectId);
        mPresenter.getSystemList(projectId);
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvMonitor.setLayoutManager(manager);
        mAdapter = new MonitorIndexAdapter(R.layout.item_monitor_index);
        View header = LayoutInflater.from(this).inflate(R.layout.header_monitor_info, null);
        initHeader(header);
        mAdapter.addHeaderView(header);
        // Requests the page held in pageNum, which getListSuccess has already advanced past the
        // last page shown.
        mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.getSystemList(projectId);
        }, rvMonitor);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Looks up the tapped system in the adapter's data by the given position.
            SystemInfo info = mAdapter.getData().get(i);
            UMPointUtil.addPoint(this, UMPointConstant.monitor_System_monitoring_details);
            // Opens the detail screen for the tapped system within the same project.
            MonitorInfoActivity_.intent(this)
                    .projectId(projectId)
                    .systemId(info.getId())
                    .imuCode(info.getImuSerialCode())
                    .systemName(info.getSystemName())
                    .start();
        });
        rvMonitor.setAdapter(mAdapter);
    }


    private void initHeader(View view) {
        tvOpenNum = view.findViewById(R.id.tv_open_num);
        tvOpenPercent = view.findViewById(R.id.tv_open_percent);
        tvFaultNum = view.findViewById(R.id.tv_fault_num);
        tvSystemTotal = view.findViewById(R.id.tv_system_total);
        // Tapping the unhandled fault count opens the fault list for this project.
        tvFaultNum.setOnClickListener(v -> {
            UMPointUtil.addPoint(this, UMPointConstant.monitor_Unhandled_fault);
            ErrorListActivity_.intent(this).projectId(projectId).start();
        });
    }


    @Override
    public void getTopSuccess(MonitorTopBean object) {
        hideLoading();
        // A null response leaves the header untouched. The data object inside the response is used
        // without a check.
        if (object != null) {
            MonitorTopInfo info = object.getData();
            tvOpenNum.setText(getString(R.string.home_on_num, String.valueOf(info.getSystemRunningNumber())));
            if (!TextUtils.isEmpty(info.getInnerOpenRate())) {
                // The rate must be a decimal string, or BigDecimal throws. Values of 1 or above are
                // shown as they are, so "0.5" reads as under 1%. An empty rate leaves the text
                // unchanged.
                if (new BigDecimal(info.getInnerOpenRate()).compareTo(new BigDecimal(1)) >= 0) {
                    tvOpenPercent.setText(info.getInnerOpenRate() + "%");
                } else {
                    tvOpenPercent.setText("小于1%");
                }
            }

            String faultString = getString(R.string.monitor_error_num,
                    String.valueOf(info.getUnhandledFault()));
            // Underlined through HTML so the fault count, which is tappable, reads as a link.
            String faultHtml = "<u>" + faultString + "</u>";
            tvFaultNum.setText(Html.fromHtml(faultHtml));

            tvSystemTotal.setText(getString(R.string.monitor_system_total, info.getSystemTotal()));

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            // The cutoff shown is always the end of yesterday.
            tvRestTime.setText("本月耗电量，数据截止至" + CommonUtil.getYesterdayDate() + " 23:59:59");
        }
    }

    @Override
    public void getTopFail(String code, String msg) {
        // Hides the loader and shows the server message. The header keeps its previous values.
        hideLoading();
        ToastUtils.showShort(msg);
    }

    @Override
    public void getListSuccess(SystemListBean object) {
        hideLoading();
        // The load-more and refresh spinners are stopped before the data check, so they also stop
        // when the response has no data.
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        PageDataInfo<SystemInfo> info = object.getData();
        if (info != null) {
            List<SystemInfo> listData = info.getPageData();
            // A later page is appended, and page 1 replaces the list. Example with 45 systems and
            // 20 per page: page 1 replaces the list and pageNum becomes 2. Page 2 appends and
            // pageNum becomes 3. Page 3 appends, and since 3 >= 3, load-more ends.
            if (pageNum > 1) {
                mAdapter.addData(listData);
            } else {
                mAdapter.setNewData(listData);
            }
            mTotalNum = object.getData().getTotal();
            // Rounded up. 45 systems at 20 per page gives 3 pages, 40 gives 2. A total of 0 gives
            // 0 pages, so load-more ends after the first page.
            int totalPageNum = (mTotalNum + getPageCount() - 1) / getPageCount();
            if (pageNum >= totalPageNum) {
                mAdapter.loadMoreEnd(true);
            } else {
                pageNum++;
            }
        }
    }

    @Override
    public void getListFail(String code, String msg) {
        hideLoading();
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

}
