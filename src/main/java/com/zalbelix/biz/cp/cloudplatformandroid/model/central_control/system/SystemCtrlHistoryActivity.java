/*
 * Shows the paged operation history of one system in a pull-to-refresh list. The first page is
 * requested from initQuery right after injection, and the refresh and load-more callbacks request
 * later pages. Every request reuses the single mQueryInfo object and changes only its page number.
 * Replies arrive in onSuccess or onFail, which replace or extend the shared list behind the
 * adapter. pageNum, isRefresh and list are the state that the callbacks and the replies share.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.SystemHistoryAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.SystemCtrlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemHistory;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SystemCtrlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemHistoryView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述: 系统操作历史
 */
@EActivity(R.layout.activity_system_ctrl_history)
public class SystemCtrlHistoryActivity extends BaseActivity implements SystemHistoryView {

    /*----------------------View----------------------*/
    @ViewById(R.id.rv_list)
    RecyclerView rvRecyclerView;

    @ViewById(R.id.refresh_layout)
    TwinklingRefreshLayout refreshView;

    /**
     * Hidden in initUI. Its text switches to the all-data message when a load-more returns no
     * rows.
     */
    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;

    /*----------------------data----------------------*/
    /**
     * 当前系统id
     */
    @Extra
    int systemId;

    /**
     * 当前页，从1开始
     */
    private int pageNum = 1;

    /**
     * 每页条目数
     */
    private int pageCount = Contants.NUM_PAGE_COUNT;

    /**
     * 展示列表
     */
    private List<SystemHistoryInfo> list = new ArrayList<>();

    /**
     * 适配器
     */
    private SystemHistoryAdapter adapter;

    /**
     * 是否刷新
     */
    private boolean isRefresh;

    /*----------------------presenter----------------------*/
    /**
     * 请求presenter
     */
    private SystemCtrlPresenter mPresenter;

    /**
     * 请求参数
     */
    private QuerySystemHistory mQueryInfo;


    /*----------------------init----------------------*/
    @AfterInject
    void initQuery() {
        // Built once with the injected systemId and page 1. The refresh and load-more handlers
        // later change only its page number before sending it again.
        mQueryInfo = new QuerySystemHistory();
        mQueryInfo.setSystemId(systemId);
        mQueryInfo.setPageNum(pageNum);
        mQueryInfo.setPageCount(pageCount);
        initPresenter();
    }

    /**
     * 初始化Presenter，获取操作历史数据
     */
    private void initPresenter() {
        // The presenter reports back to this activity through the SystemHistoryView callbacks
        // onSuccess and onFail.
        mPresenter = new SystemCtrlPresenter(this);
        mPresenter.setModel(SystemCtrlModel.getInstance());
        mPresenter.getHistoryInfo(mQueryInfo);
    }

    @Override
    public String title() {
        return "操作记录";
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    @Override
    public void initUI() {
        // A fresh list is assigned before initView creates the adapter from it, so the adapter
        // shows the same list object that onSuccess edits.
        list = new ArrayList<>();
        tvLoadMore.setVisibility(View.GONE);
        initView();
    }


    /**
     * 初始化界面
     */
    private void initView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(SystemCtrlHistoryActivity.this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.driver_line_vertical_common, null));
        rvRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SystemHistoryAdapter(list);
        rvRecyclerView.setAdapter(adapter);

        // Auto load-more lets the layout call onLoadMore when the list reaches its end, without a
        // pull gesture.
        refreshView.setAutoLoadMore(true);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                mQueryInfo.setPageNum(pageNum);
                mPresenter.getHistoryInfo(mQueryInfo);
                // The refresh indicator closes straight after the request is sent, not when the
                // reply arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                isRefresh = false;
                // The page number goes up before the request is sent. onSuccess or onFail moves it
                // back if that page comes back empty or the request fails.
                pageNum++;
                mQueryInfo.setPageNum(pageNum);
                mPresenter.getHistoryInfo(mQueryInfo);
                refreshLayout.finishLoadmore();
            }
        });
    }

//返回结果
    @Override
    public void onSuccess(BasePageResultBean<SystemHistoryInfo> data) {

        // A reply without a data object changes nothing.
        if (data.getData() != null) {
            List<SystemHistoryInfo> dataList = data.getData().getPageData();
            if (dataList.size() <= 0) {
                // An empty first page, on refresh or on the request sent from initPresenter, shows
                // the empty-data toast.
                if (isRefresh || pageNum == 1) {
                    list.clear();
                    adapter.setNewData(list);
                    ToastUtils.showShort(R.string.string_no_empty_comt);
                } else {
                    // Example: page 3 comes back empty, so pageNum drops back to 2 and the next
                    // load-more asks for page 3 again.
                    pageNum--;
                    ToastUtils.showShort(R.string.string_no_more_comt);
                    tvLoadMore.setText(R.string.string_load_alldata);
                }
                return;
            }
            // On refresh the old rows stay visible until the first page arrives. They are
            // then replaced rather than appended to.
            if (isRefresh) {
                list.clear();
            }
            // Load-more rows are appended, so after pages 1 and 2 the list holds both pages in the
            // order they arrived.
            list.addAll(dataList);
            adapter.setNewData(list);
        }
    }

    @Override
    public void onFail(String errCode, String errMsg) {
        // A refresh failure leaves pageNum at 1, and a failed load-more undoes its increment. The
        // first request sent from initPresenter is not a refresh, so its failure takes pageNum
        // from 1 to 0 and the next load-more asks for page 1 again.
        if (!isRefresh) {
            pageNum--;
        }
        ToastUtils.showShort(errMsg);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }
}
