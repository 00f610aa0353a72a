/*
 * Shows a project's systems as a two-column card list with a search header, pull-to-refresh and
 * paged loading, and updates single cards when a detail screen returns. Two query objects, one for
 * the full list and one for keyword search, share one page counter; mSearching chooses which one
 * paging continues. Each fetch goes through the presenter, which reports back through
 * getDataSuccess or getDataFail. Those callbacks either replace the list (page 1) or append to it,
 * and then move the page counter on. The host activity must be an IotControlActivity, because
 * scrolling changes its header's alpha.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.IotControlActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.SystemListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.SystemIotModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QuerySystemInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemPageInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SystemDataPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SystemCardView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.layout_system_card)
public class SystemCardFragment extends BaseSupportFragment implements SystemCardView {
    /**
     * Request code for the detail screen; refreshSystemInfo handles only results that come back
     * with this code.
     */
    public static final int NUM_SYSTEM_CONTROL = 170;

    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;

    private SystemListAdapter mAdapter;
    private TextView tv_empty;
    /**
     * Full-list query; refresh, clearing the search box and paging outside search mode reuse it
     * with the current page.
     */
    private QuerySystemInfo mQueryInfo;
    /**
     * Search query; it keeps the last entered keyword, so paging in search mode continues that
     * search.
     */
    private QuerySystemInfo mQuerySearch;
    /**
     * True while the loaded data came from a keyword search; it decides which query the load-more
     * listener sends.
     */
    private boolean mSearching;
    private SystemDataPresenter mPresenter;
    /**
     * Number of the next page to request: it is 1 at start and after any reset, and getDataSuccess
     * raises it after each page that is not the last.
     */
    private int pageNum = 1;
    private int mTotalNum;
    private long projectId;
    private long startTime;

    /**
     * Runs before the views exist. Both queries start at page 1 with the same project id, read
     * from shared preferences under "PROJECT_ID", and the same page size.
     */
    @AfterInject
    void initQuery() {
        projectId = SPUtils.getInstance().getLong("PROJECT_ID");
        mQueryInfo = new QuerySystemInfo();
        mQueryInfo.setProjectId(projectId);
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
        mQuerySearch = new QuerySystemInfo();
        mQuerySearch.setProjectId(projectId);
        mQuerySearch.setPageNum(getPageNum());
        mQuerySearch.setPageCount(getPageCount());
    }

    /**
     * Order matters: initRecycler creates the adapter before the header and presenter use it, and
     * initPresenter sends the first request only after the list and refresh views are ready.
     */
    @AfterViews
    void initUI() {
        initRecycler();
        initRefresh();
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Elapsed time is turned into whole seconds plus one, so a stay of 2500 ms is recorded as
        // 3 and any stay under a second as 1.
        long end = System.currentTimeMillis();
        long time = end - startTime;
        //页面停留时间
        UMPointUtil.addTimePointValue(getActivity(), UMPointConstant.system_control_page_time, (int) (time / 1000) + 1);
    }

    private void initPresenter() {
        mPresenter = new SystemDataPresenter(this);
        mPresenter.setModel(SystemIotModel.getInstance());
        // The loading dialog is shown only for this first fetch; both result callbacks dismiss it.
        LoadingDialog.show(getActivity());
        mPresenter.getSystemList(mQueryInfo, false);
    }

    private void initRecycler() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvDevice.setLayoutManager(manager);
        mAdapter = new SystemListAdapter();
        // Called after mAdapter is created, so the header's null check passes and the header is
        // attached.
        initHerder();
        rvDevice.setAdapter(mAdapter);
        // Opens the detail screen for a result, so edits made there come back through
        // refreshSystemInfo.
        mAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (adapter, view, position) -> {
            UMPointUtil.addPoint(getActivity(),UMPointConstant.system_control_detail);
            // The position comes from the data list, not the adapter position, so the header row
            // does not offset it.
            SystemPageInfo systemIotModel = mAdapter.getData().get(position);
            SystemControlDetailActivity_.intent(SystemCardFragment.this)
                    .systemId(systemIotModel.getId())
                    .projectId(projectId)
                    .systemName(systemIotModel.getSystemName())
                    .startForResult(NUM_SYSTEM_CONTROL);
        });
        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.setEnableLoadMore(true);
        // Stops the load-more footer from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        // Load more pages the active query (search or full list) with the current pageNum.
        mAdapter.setOnLoadMoreListener(() -> {
            QuerySystemInfo query = mSearching ? mQuerySearch : mQueryInfo;
            query.setPageNum(getPageNum());
            mPresenter.getSystemList(query, mSearching);
        }, rvDevice);
        // Keeps the header, with the search box, visible while the empty view is shown, so the
        // user can clear or change a search that found nothing.
        mAdapter.setHeaderAndEmpty(true);
        // The empty view's text is set later in getDataSuccess, depending on whether the result
        // came from a search.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_iot, null);
        tv_empty = emptyView.findViewById(R.id.tv_iot_empty);
        mAdapter.setEmptyView(emptyView);

        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //已滚动至顶部
                if (!rvDevice.canScrollVertically(-1)) {
                    getIotActivity().changeHeadAlpha(0);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向下滚动，离开顶部
                if (dy > 0) {
                    getIotActivity().changeHeadAlpha(255);
                }
            }
        });
    }

    private void initHerder() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_system_control, null);
        EditText etSearch = headerView.findViewById(R.id.et_card_search);
        //输入为空时，获取所有数据
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the box becomes empty, for example by deleting the last
                // character; it leaves search mode and reloads page 1 of the full list.
                if (TextUtils.isEmpty(s)) {
                    mSearching = false;
                    pageNum = 1;
                    mQueryInfo.setPageNum(getPageNum());
                    mPresenter.getSystemList(mQueryInfo, false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etSearch.setOnKeyListener((v, keyCode, event) -> {
            // The ENTER key is consumed on both key-down and key-up. The search runs only on
            // key-up and only with non-empty text, so one press sends one request.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                String searchKey = etSearch.getText().toString();
                if (event.getAction() == KeyEvent.ACTION_UP && !TextUtils.isEmpty(searchKey)) {
                    mSearching = true;
                    // Resetting the page makes getDataSuccess replace the current list instead of
                    // appending to it.
                    pageNum = 1;
                    mQuerySearch.setPageNum(getPageNum());
                    mQuerySearch.setQueryParam(searchKey);
                    mPresenter.getSystemList(mQuerySearch, true);
                }
                return true;
            }
            return false;
        });
        headerView.findViewById(R.id.lly_boot_model).setOnClickListener(v -> {
            // Each batch button passes the project id as a string, together with a type constant
            // that chooses the batch action.
            BatchSystemActivity_.intent(SystemCardFragment.this).type(Contants.BATCH_SYSTEM_LOCK).projectId(projectId + "").start();
        });
        headerView.findViewById(R.id.lly_low_standby).setOnClickListener(v -> {
            UMPointUtil.addPoint(getActivity(),UMPointConstant.system_control_low_standby);
            BatchSystemActivity_.intent(SystemCardFragment.this).type(Contants.BATCH_SYSTEM_STANDBY).projectId(projectId + "").start();
        });
        headerView.findViewById(R.id.lly_mute).setOnClickListener(v -> {
            UMPointUtil.addPoint(getActivity(),UMPointConstant.system_control_mute);
            BatchSystemActivity_.intent(SystemCardFragment.this).type(Contants.BATCH_SYSTEM_MUTE).projectId(projectId + "").start();
        });
        if (mAdapter != null)
            mAdapter.addHeaderView(headerView);
    }

    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(getActivity()));
        // Only pull-to-refresh is used here. The layout's own load-more is turned off, because the
        // adapter's load-more listener handles paging.
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // Refresh always returns to the full list, even while a search is active.
                mSearching = false;
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                mPresenter.getSystemList(mQueryInfo, false);
            }
        });
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }

    private IotControlActivity getIotActivity() {
        // The cast throws if the fragment is attached to any other activity.
        return (IotControlActivity) getActivity();
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    @Override
    public void getDataSuccess(SystemListResultBean loadData, boolean isSearchResult) {
        // The empty text is updated before the data, so an empty result shows the message that
        // matches the query type.
        LoadingDialog.dismiss();
        if (tv_empty != null) {
            tv_empty.setText(isSearchResult ? "输入的关键词找不到匹配结果" : "暂无系统");
        }
        // Ends the load-more state whether this response is a first page or a later one.
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        // When the response has no data, the list and pageNum stay unchanged.
        if (loadData.getData() != null) {
            List<SystemPageInfo> list = loadData.getData().getPageData();
            mTotalNum = loadData.getData().getTotal();
            // pageNum is still the page that was just requested, because it is raised only below.
            if (pageNum > 1) {
                mAdapter.addData(list);
            } else {
                mAdapter.setNewData(list);
            }
            // Last page is (total + 19) / 20, so a total of 45 gives 3. Otherwise pageNum advances
            // for the next load.
            if (pageNum >= (mTotalNum + getPageCount() - 1) / getPageCount()) {
                // Passing true hides the load-more footer instead of showing an end-of-list row.
                mAdapter.loadMoreEnd(true);
            } else {
                pageNum++;
            }
        }
    }

    @Override
    public void getDataFail(String code, String msg) {
        LoadingDialog.dismiss();
        // pageNum is not raised on failure, so a retry from the load-more footer requests the same
        // page.
        mAdapter.loadMoreFail();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(msg);
    }

    /**
     * 返回刷新系统信息
     */
    @OnActivityResult(NUM_SYSTEM_CONTROL)
    void refreshSystemInfo(int requestResult, Intent data) {
        // Only a successful result changes the list; the extras fall back to 0 when missing.
        if (requestResult == Activity.RESULT_OK) {
            String bootModel = data.getStringExtra("bootModel");
            int lowStandby = data.getIntExtra("lowStandby", 0);
            String mute = data.getStringExtra("mute");
            int systemId = data.getIntExtra("systemId", 0);
            String systemName = data.getStringExtra("systemName");
            // Changes the matching entry of the adapter's list in place instead of fetching the
            // list again; the redraw below then shows the change.
            CloudServerHelper.updateSystemState(mAdapter.getData(), systemId, systemName, bootModel, lowStandby, mute);
            LogUtils.i("refreshInnerInfo==>系统控制页返回刷新");
            mAdapter.notifyDataSetChanged();
        }
    }
}
