/*
 * Shows a paged list of shops with pull-to-refresh, load-more paging, an empty/error view, and
 * buttons that open search, map, filter and shop-detail screens. Each trigger (retry, filter
 * result, footer scroll, pull-down) calls loadData with a load type, and the presenter fetches
 * with the filter ids, page number and page size. Results come back through onLoadData,
 * onRefreshData or onError, which branch on that load type. mPageNum is state shared by all of
 * these: it is reset to 1 for fresh loads and advanced after each page that leaves items unloaded.
 * The presenter is built in onCreate; views and listeners are bound later in onViewCreated.
 */
package com.zalbelix.biz.cp.market_new.module.market;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.ShopItemAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseFragment;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.model.ShopModel;
import com.zalbelix.biz.cp.market_new.module.market.detail.ShopDeviceListActivity;
import com.zalbelix.biz.cp.market_new.module.market.map.ShopMapActivity;
import com.zalbelix.biz.cp.market_new.module.market.screen.ShopScreenActivity;
import com.zalbelix.biz.cp.market_new.module.market.search.SearchActivity;
import com.zalbelix.biz.cp.market_new.presenter.ShopPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.ShopListView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketListFragment extends BaseFragment implements ShopListView, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "main_shop";

    private View bt_screen;
    private List<ShopListEntity.ShopEntity> mList;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ShopItemAdapter mAdapter;
    private View emptyView;
    private TextView tv_empty_tips;
    private Button bt_empty_retry;

    private View searchView;//搜索框
    private ImageView iv_shop_map;
    private ShopPresenter mPresenter;

    /**
     * One-based number of the next page to request.
     */
    private int mPageNum = 1;
    /**
     * Page size sent with every request: 20 shops per page.
     */
    private int mPageCount = 20;
    /**
     * Filter ids from the filter screen; -1 is the default, the value onRefresh clears them to,
     * and the fallback when the result bundle lacks a key.
     */
    private int companyId = -1, areaId = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_market_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("MarKet", "Market onResume:");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("MarKet", "隐藏Shop");
        } else {
            Log.e("MarKet", "显示Shop");
        }
    }

    /**
     * The presenter receives this fragment as its view callback and uses the shared ShopModel
     * instance as its model.
     */
    private void initPresenter() {
        mPresenter = new ShopPresenter(this);
        mPresenter.setModel(ShopModel.getInstance());
    }

    private void initView(View view) {
        // Starts empty and is handed to the adapter; later pages replace or extend the adapter's
        // data.
        mList = new ArrayList<>();
        refreshLayout = view.findViewById(R.id.main_shop_refreshLayout);
        recyclerView = view.findViewById(R.id.main_shop_recycler);

        emptyView = view.findViewById(R.id.empty_view_layout);
        tv_empty_tips = view.findViewById(R.id.empty_tips);
        bt_empty_retry = view.findViewById(R.id.empty_bt_retry);
        searchView = view.findViewById(R.id.layout_search_edit);
        iv_shop_map = view.findViewById(R.id.map_image);
        bt_screen = view.findViewById(R.id.scene_organization);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider thickness is 12dp converted to pixels for the current screen density.
        LinearLayoutDivider divider = new LinearLayoutDivider(getContext(), 1,
                DensityUtil.dip2px(getContext(), 12.0F),
                ContextCompat.getColor(getContext(),
                        com.galdarix.uhome.selfservicesupermarket.R.color.state_driver_color));
        recyclerView.addItemDecoration(divider);

        mAdapter = new ShopItemAdapter(mList);
        // Enables the load-more footer; the adapter calls onLoadMoreRequested when the list
        // scrolls to its end.
        mAdapter.setLoadMoreView(new FootViewDemo(true));
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this,recyclerView);
        recyclerView.setAdapter(mAdapter);
    }

    private void setListener() {
        refreshLayout.setOnRefreshListener(this);
        // Retry repeats a first load for whatever page mPageNum currently holds.
        bt_empty_retry.setOnClickListener(v -> loadData(LOAD_FIRST));
        // The tapped shop is passed as a Serializable under "shop", the key ShopDeviceListActivity
        // reads back; any exception while launching is only printed.
        mAdapter.setOnItemClickListener((a, view1, position) -> {
            try {
                ShopListEntity.ShopEntity shopEntity = mAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), ShopDeviceListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("shop", shopEntity);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        searchView.setOnClickListener(v -> ActivityUtils.startActivityNoClean(getActivity(),SearchActivity.class));
        iv_shop_map.setOnClickListener(v -> ActivityUtils.startActivityNoClean(getActivity(),ShopMapActivity.class));
        // Request code 9000 is the one onActivityResult checks for the filter result.
        bt_screen.setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), ShopScreenActivity.class),
                9000));
    }

    /**
     * Shows the loading dialog, which onLoadData or onError hides, then restarts paging from page
     * 1.
     */
    public void refreshData() {
        showLoading();
        mPageNum = 1;
        loadData(LOAD_FIRST);
    }

    private void loadData(int loadType) {
        Log.e(TAG, "loadType=" + loadType);
        loadData(mPageNum, loadType);
    }

    private void loadData(int pageNum, int loadType) {
        if (mPresenter != null) {
            mPresenter.getShopListData(companyId, areaId, pageNum, mPageCount, loadType);
        }
    }

    /**
     * isRefresh true replaces the list; false appends. Example: 20 shown, 20 arrive, total 45
     * gives 40, so paging continues and mPageNum goes to 3; a next page of 5 makes 45, which
     * equals the total, so loading ends.
     */
    @Override
    public void onLoadData(ShopListEntity entity, boolean isRefresh) {
        hideLoading();
        List<ShopListEntity.ShopEntity> tmpList = entity.getPageData();
        if (isRefresh) {
            showEmptyOrData(tmpList, entity.getTotal());
        } else {
            int showItemCount = mAdapter.getData().size() + tmpList.size();
            dealData(tmpList, entity.getTotal(), showItemCount);
        }
    }

    /**
     * Total 0 shows the empty view without retry. Otherwise the page replaces the list. For
     * example, total 15 with 15 returned ends loading, while total 45 with 20 returned moves
     * mPageNum from 1 to 2.
     */
    private void showEmptyOrData(List<ShopListEntity.ShopEntity> tmpList, int total) {
        if (total == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            tv_empty_tips.setText("暂未查询到商铺信息");
            bt_empty_retry.setVisibility(View.INVISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            mAdapter.setNewData(tmpList);
            if (tmpList.size() == total) {
                mAdapter.loadMoreEnd(true);
            } else {
                mPageNum++;
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Loading ends only when the shown count exactly equals the total.
     */
    private void dealData(List<ShopListEntity.ShopEntity> tmpList, int total, int showItemCount) {
        mAdapter.addData(tmpList);
        if (showItemCount == total) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
            mPageNum++;
        }
    }

    @Override
    public void showTips(String msg) {

    }


    /**
     * Ends a pull-to-refresh: stops the spinner, drops old rows and shows the new first page,
     * advancing mPageNum to 2 if more remain.
     */
    @Override
    public void onRefreshData(ShopListEntity entity) {
        Log.e(TAG, "下拉刷新结束");
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Clearing here matters when total is 0, because showEmptyOrData then skips setNewData and
        // the old shops would otherwise stay in the adapter's list.
        if (mAdapter.getData().size() > 0) {
            mAdapter.getData().clear();
        }
        mPageNum = 1;
        showEmptyOrData(entity.getPageData(), entity.getTotal());
    }


    /**
     * A failed first load shows the message with a retry button. A failed next page shows a toast
     * and marks the footer as failed. A failed pull-down stops the spinner and turns load-more
     * back on.
     */
    @Override
    public void onError(String errorCode, String message, int loadType) {
        hideLoading();
        if (loadType == LOAD_FIRST) {//下拉刷新数据前就知道失败无法显示列表
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            tv_empty_tips.setText(message);
            bt_empty_retry.setVisibility(View.VISIBLE);
        } else if (loadType == LOAD_MORE) {//加载下一页失败
            ActivityUtils.toast(getContext(), message);
            mAdapter.loadMoreFail();
        } else if (loadType == LOAD_REFRESH) {//下拉刷新数据失败，使原下拉刷新生效
            refreshLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        }
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    /**
     * Load-more is turned off while the pull-down request runs, and the filters are cleared. Page
     * 1 is requested directly; mPageNum is reset only when onRefreshData arrives.
     */
    @Override
    public void onRefresh() {
        mAdapter.setEnableLoadMore(false);
        companyId = -1;
        areaId = -1;
        loadData(1,LOAD_REFRESH);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(LOAD_MORE);
    }

    /**
     * Only request 9000 with a non-null extras bundle applies; the new filter ids then reload the
     * list from page 1 with the loading dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9000 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                companyId = bundle.getInt("companyId", -1);
                areaId = bundle.getInt("areaId", -1);
                refreshData();
            }
        }
    }
}
