/*
 * Shows the operation history of one unit, identified by the imuCode extra, as a paged list of
 * groups. After injection a PumpPresenter is built and page 1 is requested through the shared
 * mQueryInfo, and replies come back to onSuccess or onFail. Pull-to-refresh resets pageNum to 1
 * and sets isRefresh, while load-more bumps pageNum. Each writes pageNum into mQueryInfo before
 * sending the next request. onSuccess turns each record into one group with one child and hands
 * the whole list to the adapter.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter.HistoryChildBean;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter.HistoryGroupBean;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter.PumpHistoryAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.PumpModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpHistoryBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.PumpPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @desc 机组操作记录
 */
@EActivity(R.layout.activity_history)
public class PumpHistoryAtivity extends BaseActivity implements BaseRequestView<PumpHistoryBean> {

    @ViewById(R.id.rv_RecyclerView)
    RecyclerView rvRecyclerView;
    @ViewById(R.id.tv_head_title)
    TextView tvTitle;
    @ViewById(R.id.tv_head_right)
    TextView tvRight;
    @ViewById(R.id.rv_refreshView)
    TwinklingRefreshLayout refreshView;
    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;

    /**
     * Unit code passed in by the caller; it is copied into mQueryInfo once in initQuery and sent
     * with every page request.
     */
    @Extra
    String imuCode;

    private List<MultiItemEntity> list = new ArrayList<>();
    private PumpHistoryAdapter adapter;
    private int mTotalPage = -1;//总页数
    /**
     * True while the latest request came from pull-to-refresh; only then does onSuccess clear old
     * rows and onFail leave pageNum alone. It starts false, so the first load appends to the empty
     * list.
     */
    private boolean isRefresh;
    private PumpPresenter mPresenter;
    /**
     * One query object is reused for every request, and only its page number changes after
     * initQuery.
     */
    private QueryHistoryInfo mQueryInfo;

    int pageNum = 1; // 页数
    int pageCount = Contants.NUM_PAGE_COUNT; // 每页条数

    /**
     * 返回
     */
    @Click(R.id.iv_head_back)
    void back() {
        finish();
    }

    @AfterInject
    void initQuery() {
        // Runs after the extra is injected, so imuCode is already set here; the first page request
        // is sent from initPresenter at the end.
        mQueryInfo = new QueryHistoryInfo();
        mQueryInfo.setImuCode(imuCode);
        mQueryInfo.setPageNum(pageNum);
        mQueryInfo.setPageCount(pageCount);
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new PumpPresenter(this);
        mPresenter.setModel(PumpModel.getInstance());
        mPresenter.getOperationInfo(mQueryInfo);
    }

    @Override
    public void initUI() {

        tvTitle.setText(getString(R.string.setting_history));
        tvRight.setVisibility(View.GONE);
        list = new ArrayList<>();
        tvLoadMore.setVisibility(View.GONE);
        UMPointUtil.addPoint(this, UMPointConstant.Click_history_operation);

        initView();
    }

    private void initView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PumpHistoryAdapter(list);

        rvRecyclerView.setAdapter(adapter);
        refreshView.setAutoLoadMore(true);


        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Restarting at page 1 with isRefresh set means the reply replaces the list
                // instead of being appended.
                isRefresh = true;
                pageNum = 1;
                mQueryInfo.setPageNum(pageNum);
                mPresenter.getOperationInfo(mQueryInfo);
                // The indicator is closed right after the request is sent, not when the reply
                // arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                isRefresh = false;
                // pageNum is advanced before the reply; an empty page in onSuccess and any onFail
                // both step it back, so a later load-more asks for the same page again.
                pageNum++;
                mQueryInfo.setPageNum(pageNum);
                mPresenter.getOperationInfo(mQueryInfo);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onSuccess(PumpHistoryBean bean) {
        if (bean.getData() == null) {//没有获取到数据
            return;
        }
        List<PumpHistoryInfo> pageData = bean.getData().getPageData();

        // Integer division plus one, for example 25 records at 10 per page gives 25/10+1 = 3.
        mTotalPage = bean.getData().getTotal() / this.pageCount + 1;

        if (pageData.size() <= 0) {
            // An empty page on refresh or on page 1 means there are no records at all, so the list
            // is emptied; otherwise it is a load-more past the last page.
            if (isRefresh || pageNum == 1) {
                list.clear();
                adapter.setNewData(list);
                ToastUtils.showShort(R.string.string_no_empty_comt);
            } else {
                pageNum--;
                ToastUtils.showShort(R.string.string_no_more_comt);
                tvLoadMore.setText(R.string.string_load_alldata);
            }
            return;
        }

        // 下拉刷新时先清空旧数据，避免重复
        if (isRefresh) {
            list.clear();
        }

        for (int i = 0; i < pageData.size(); i++) {
            PumpHistoryInfo info = pageData.get(i);
            List<HistoryChildBean> childBeans = new ArrayList<>(i);
            HistoryChildBean childBean = new HistoryChildBean(info.getRunMode(), info.getSettingTemperature(), info.getOperationType());
            childBean.setOperationType(info.getOperationType());
            childBeans.add(childBean);
            // createTime must hold a decimal number string, since Long.parseLong throws
            // NumberFormatException otherwise; the mobile value is turned into text with
            // String.valueOf.
            HistoryGroupBean groupBean = new HistoryGroupBean(Long.parseLong(info.getCreateTime()), String.valueOf(info.getMobile()));
            groupBean.setSubItems(childBeans);
            list.add(groupBean);
            // The adapter gets the same list object each time, so after the loop it shows every
            // group built so far.
            adapter.setNewData(list);
        }
    }

    /**
     * Failures show the error message and undo any pageNum advance made by onLoadMore.
     */
    @Override
    public void onFail(String code, String msg) {
        if (!isRefresh) {
            pageNum--;
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Returns the shared constant directly, not the pageCount field.
     */
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }
}
