/*
 * Shows a paged, pull-to-refresh list of equipment entries for one data type, which is fixed when
 * the fragment is created. Requests go through EquipmentPresenter, which answers through
 * onLoadData, onRefreshData or onError, each carrying a load type: LOAD_FIRST for the first load
 * and for retry, LOAD_REFRESH for a swipe, and LOAD_MORE for scrolling to the end. mPageNum holds
 * the next page to fetch, and every handler keeps it in step with what the adapter shows. Pushed
 * state messages change single rows in place without a reload.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.state;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.FootViewDemo;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.adapter.EquipStateItemAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseFragment;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.EquipStateEntity;
import com.zalbelix.biz.cp.market_new.model.EquipmentModel;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.ACActivity;
import com.zalbelix.biz.cp.market_new.presenter.EquipmentPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.EquipRefreshView;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class EquipStateFragment extends BaseFragment implements EquipRefreshView,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Key under which newInstance stores the data type and onCreate reads it back; both sides must
     * use the same key.
     */
    private static final String PARAM_DATA_TYPE = "dataType";

    private static final String TAG = "equip_state";

    private View mEmptyView;
    private Button bt_empty_retry;
    private TextView tv_empty_tips;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EquipStateItemAdapter mAdapter;

    private EquipmentPresenter mPresenter;
    /**
     * Sent with every request; stays 0 when the fragment has no arguments.
     */
    private int mDataType;
    /**
     * Next page to request: reset to 1 by refreshData and onRefreshData, and advanced only after a
     * page arrives while items remain.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with each request; showEmptyOrData and dealData compare counts against the
     * server total, not against this value.
     */
    private int mPageCount = 20;

    /**
     * The adapter starts on this list, but setNewData swaps in the list it is given, so the code
     * below reads mAdapter.getData() instead of this field.
     */
    private List<EquipInfoEntity> mList;

    /**
     * The arguments Bundle survives fragment recreation, so the type is restored in onCreate
     * rather than held in a field set here.
     */
    public static EquipStateFragment newInstance(int dataType) {
        EquipStateFragment fragment = new EquipStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_DATA_TYPE, dataType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDataType = getArguments().getInt(PARAM_DATA_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_equip_state, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initView creates the adapter and views that setListener registers on,
        // and initPresenter must run before refreshData sends the first request.
        initView(view);
        initPresenter();
        setListener();
        refreshData();
    }

    private void initView(View view) {
        mList = new ArrayList<>();
        mEmptyView = view.findViewById(R.id.empty_view_layout);
        tv_empty_tips = view.findViewById(R.id.empty_tips);
        bt_empty_retry = view.findViewById(R.id.empty_bt_retry);
        refreshLayout = view.findViewById(R.id.equip_state_swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.equip_state_recycler);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        LinearLayoutDivider divider = new LinearLayoutDivider(getContext(), LinearLayoutManager.VERTICAL,
                DensityUtil.dip2px(getContext(), 12),
                ContextCompat.getColor(getContext(), com.galdarix.uhome.selfservicesupermarket.R.color.state_driver_color));

        recyclerView.addItemDecoration(divider);
        mAdapter = new EquipStateItemAdapter(mList);
        // Binding the listener to recyclerView makes scrolling to the last row call
        // onLoadMoreRequested.
        mAdapter.setLoadMoreView(new FootViewDemo(false));
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    private void initPresenter() {
        mPresenter = new EquipmentPresenter(this);
        mPresenter.setModel(EquipmentModel.getInstance());
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        // After a failed first load mPageNum has not moved, so the retry asks for the same page.
        bt_empty_retry.setOnClickListener(view -> loadData(LOAD_FIRST));
        // only device types "2" and "1" open the AC panel
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EquipInfoEntity infoEntity = mAdapter.getData().get(position);
            String deviceCode = infoEntity.getDeviceType();
            if ("2".equals(deviceCode) || "1".equals(deviceCode)) {
                ACActivity.gotoACPanel(getActivity(), infoEntity);
            }
        });
    }

    private void refreshData() {
        mPageNum = 1;
        if (mAdapter.getData().size() > 0) {
            mAdapter.getData().clear();
        }
        loadData(LOAD_FIRST);
    }

    /**
     * This overload asks for mPageNum and is used for first load, retry and load-more.
     */
    private void loadData(int type) {
        mPresenter.getEquipStateList(mDataType, mPageNum, mPageCount, type);
    }

    /**
     * Refresh asks for page 1 directly, so mPageNum stays unchanged until onRefreshData resets it
     * on success.
     */
    private void loadData(int pageNum, int type) {
        mPresenter.getEquipStateList(mDataType, pageNum, mPageCount, type);
    }

    @Override
    public void showLoading() {
        LoadDialog.show(getContext());
    }

    @Override
    public void hideLoading() {
        LoadDialog.dismiss();
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "\u6267\u884c\u4e0b\u62c9\u5237\u65b0");
        // Load-more is switched off during a pull so the two requests don't overlap. It is
        // switched back on in showEmptyOrData when pages remain, or in onError when the refresh
        // fails.
        mAdapter.setEnableLoadMore(false);
        loadData(1, LOAD_REFRESH);
    }

    @Override
    public void onLoadMoreRequested() {
        Log.d(TAG, "\u4e0a\u62c9\u52a0\u8f7d\u5f00\u59cb\uff0cpageNum=" + mPageNum);
        // mPageNum was already advanced by the previous success, so this fetches the following
        // page.
        loadData(LOAD_MORE);
    }

    @Override
    public void showTips(String msg) {

    }

    @Override
    public void onLoadData(EquipStateEntity entity, boolean isFirstLoad) {
        // When isFirstLoad is true the page replaces the list as a first page. Otherwise it is
        // appended.
        List<EquipInfoEntity> data = entity.getPageData();
        if (isFirstLoad) {
            showEmptyOrData(data, entity.getTotal());
        } else {
            // Counts the rows as they will be after the append, because dealData adds data only
            // afterwards. For example, 20 rows shown plus 20 new gives 40 to compare against the
            // total.
            int size = mAdapter.getData().size() + data.size();
            mAdapter.loadMoreComplete();
            dealData(data, entity.getTotal(), size);
        }
    }

    @Override
    public void onRefreshData(EquipStateEntity entity) {
        Log.d(TAG, "\u4e0b\u62c9\u5237\u65b0\u7ed3\u675f");
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (mAdapter.getData().size() > 0) {
            mAdapter.getData().clear();
        }
        // Reset to 1 so that the increment in showEmptyOrData makes the next load-more ask for
        // page 2.
        mPageNum = 1;
        showEmptyOrData(entity.getPageData(), entity.getTotal());
    }

    /**
     * Shows the empty view when there is no data, otherwise the first page.
     */
    private void showEmptyOrData(List<EquipInfoEntity> data, int total) {
        // A total of zero shows the empty view with the retry button hidden, unlike a failed first
        // load. INVISIBLE keeps the list's layout space.
        if (total == 0) {
            refreshLayout.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            tv_empty_tips.setText("\u6682\u65e0\u6570\u636e");
            bt_empty_retry.setVisibility(View.INVISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.INVISIBLE);
            mAdapter.setNewData(data);
            // If total is 15 and 15 rows come back, the footer is hidden for good. If total is 45
            // and 20 arrive, mPageNum goes from 1 to 2 and load-more is switched on.
            if (data.size() == total) {
                mAdapter.loadMoreEnd(true);
            } else {
                mPageNum++;
                mAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * Appends a loaded page and ends loading once all items are shown.
     */
    private void dealData(List<EquipInfoEntity> data, int total, int size) {
        mAdapter.addData(data);
        // Paging ends only on an exact match. With a total of 45 the pages bring the size to 20,
        // 40 and then 45, and the third page ends it.
        if (size == total) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
            mPageNum++;
        }
    }

    @Override
    public void onError(String msg, int dealType) {
        // A failed first load leaves nothing to show, so the empty view appears with its retry
        // button.
        if (dealType == LOAD_FIRST) {
            refreshLayout.setVisibility(View.INVISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            tv_empty_tips.setText("\u83b7\u53d6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            bt_empty_retry.setVisibility(View.VISIBLE);
        } else if (dealType == LOAD_MORE) {
            ActivityUtils.toast(getContext(), msg);
            // mPageNum is left unchanged, so the next load-more retries the page that failed.
            mAdapter.loadMoreFail();
        } else if (dealType == LOAD_REFRESH) {
            // A refresh failed. The spinner is stopped, load-more is switched back on and the
            // shown list is kept.
            refreshLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void onShopMessageIn(EsdkPushState message) {
        super.onShopMessageIn(message);
        // update the matching item's state from the pushed message
        if (mAdapter != null && message != null) {
            mAdapter.updateItemState(message);
        }
    }

    @Override
    public boolean needReportState() {
        return true;
    }
}
