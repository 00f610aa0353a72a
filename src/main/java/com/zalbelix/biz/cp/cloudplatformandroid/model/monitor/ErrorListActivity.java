/*
 * Shows a project's unhandled faults as a paged list with pull-to-refresh. initUI creates the
 * presenter, which immediately asks for the first page, and then sets up refresh and the list;
 * answers come back through getListSuccess or getListFail. pageNum is state shared by the
 * load-more listener, the refresh handler and the answer handlers. A refresh pulled during an
 * unanswered load-more is held in mRefreshPending and sent once that answer arrives. Tapping a row
 * opens that fault's detail screen.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.monitor.adapter.MonitorErrorAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ErrorListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ErrorInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PageDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.MonitorPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ErrorListView;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_error_list)
public class ErrorListActivity extends BaseActivity implements ErrorListView {

    /**
     * Filled from the launching intent's projectId extra by ErrorListActivity_; every fault
     * request is scoped to it.
     */
    @Extra
    long projectId;

    @ViewById(R.id.rv_error)
    RecyclerView rvError;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;

    /**
     * The page the next request will ask for. It starts at 1 and advances only after a successful
     * page that is not the last.
     */
    private  int pageNum = 1;
    private int mTotalNum;
    /**
     * Set when a pull-to-refresh arrives while a load-more request is still unanswered.
     */
    private boolean mRefreshPending;

    private MonitorErrorAdapter mAdapter;
    private MonitorPresenter mPresenter;

    @Override
    public boolean statusBar() {
        return false;
    }

    @Override
    public String title() {
        return getString(R.string.home_unprocessed_error);
    }

    @Override
    public void initUI() {
        initPresenter();
        initRefresh();
        initRecycler();
    }

    private void initRefresh() {
        srlContent.addEasyEvent(new RefreshListener());
        // The layout's own load-more is switched off, so paging is driven by the adapter's
        // load-more listener set in initRecycler.
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new MonitorPresenter(this);
        mPresenter.setModel(MonitorModel.getInstance());
        // The first page is requested as soon as the presenter has its model.
        mPresenter.findFaultByRealTime(projectId);
    }

    /**
     * 初始化列表
     */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvError.setLayoutManager(linearLayoutManager);
        mAdapter = new MonitorErrorAdapter(R.layout.item_error_info);
        // Shown by the adapter whenever its data list is empty, including after a first page with
        // no faults.
        View inflate = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        TextView textView = inflate.findViewById(R.id.tv_empty);
        textView.setText(R.string.error_empty);
        ImageView ivEmpty = inflate.findViewById(R.id.iv_empty);
        ivEmpty.setImageResource(R.mipmap.icon_empty);
        mAdapter.setEmptyView(inflate);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ErrorInfo errorInfo = mAdapter.getData().get(position);
            // The fault travels to the detail screen as JSON, and isOpenFromList true lets that
            // screen open the system monitor when its system name is tapped.
            ErrorManagerActivity_.intent(ErrorListActivity.this).errorStr(GsonUtils.toJson(errorInfo)).projectId(projectId).isOpenFromList(true).start();
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for pageNum, which getListSuccess already advanced after the previous page.
                mPresenter.findFaultByRealTime(projectId);
            }
        },rvError);
        rvError.setAdapter(mAdapter);
    }

    @Override
    public void getListSuccess(ErrorListBean errorListBean) {
        // Called first so the adapter's loading state is cleared on every path below, including
        // the dropped one.
        mAdapter.loadMoreComplete();
        // A deferred refresh wins: this answer is dropped, page 1 is requested, and the refresh
        // indicator keeps spinning until that answer comes back.
        if (sendPendingRefresh()) return;
        srlContent.refreshComplete();

        PageDataInfo<ErrorInfo> data = errorListBean.getData();
        // A response without data leaves both the list and pageNum unchanged.
        if (data == null) return;
        List<ErrorInfo> pageData = data.getPageData();

        // Later pages are appended, while page 1 replaces the list; this is how a refresh clears
        // the old rows.
        if (pageNum > 1) {
            mAdapter.addData(pageData);
        } else {
            mAdapter.setNewData(pageData);
        }
        mTotalNum = errorListBean.getData().getTotal();
        // With 20 rows per page and a total of 45, the last page is (45+19)/20 = 3. After page 3,
        // loading ends; before that, pageNum advances to the next page.
        if (pageNum >= (mTotalNum + getPageCount() - 1) / getPageCount()) {
            // A total of 0 gives a last page of (0+19)/20 = 0 with 20 rows per page, so the first
            // page already ends loading.
            mAdapter.loadMoreEnd(false);
        } else {
            // A failed request never reaches this line, so retrying load-more asks for the same
            // page again.
            pageNum++;
        }
    }

    @Override
    public void getListFail(String errorCode, String message) {
        mAdapter.loadMoreComplete();
        // The same deferral as on success: when a refresh was waiting, this failure is not shown.
        if (sendPendingRefresh()) return;
        srlContent.refreshComplete();
        ToastUtils.showShort(message);
    }

    /**
     * Sends the refresh pulled while a next page was loading; that page's answer is then dropped.
     */
    private boolean sendPendingRefresh() {
        if (!mRefreshPending) return false;
        // Cleared before the request so that the refresh's own answer is handled normally.
        mRefreshPending = false;
        pageNum = 1;
        mPresenter.findFaultByRealTime(projectId);
        return true;
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        // The page size, shared with the last-page calculation in getListSuccess.
        return Contants.NUM_PAGE_COUNT;
    }


    private class RefreshListener implements EasyRefreshLayout.EasyEvent {

        /**
         * Left empty because the layout's load-more model is NONE.
         */
        @Override
        public void onLoadMore() {
        }

        @Override
        public void onRefreshing() {
            // A pending next-page request would be answered as page 1, so the refresh is sent
            // once that page is answered.
            if (mAdapter.isLoading()) {
                // Repeated pulls while loading only set the flag again, so only one page-1 request
                // follows.
                mRefreshPending = true;
                return;
            }
            // Resetting pageNum before the request makes the answer replace the list through
            // setNewData.
            pageNum = 1;
            mPresenter.findFaultByRealTime(projectId);
        }
    }
}
