/*
 * Shows a paged, pull-to-refresh list of markets and drives a presenter that fetches each page.
 * Every request goes out through mPresent.setData, and its response comes back through getData or
 * fail. The first non-empty response builds the adapter, and later pages are appended by a polling
 * runnable started in onLoadMoreRequested. The pull refresh, the refresh button and a returned
 * organization choice each reset numPage, mCurrentCounter, adapter, isErr, isFirst and isBack
 * together. setPresenter must run before onResume, which issues the first request.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.SceneIndexAdapter;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.detail.SceneDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.search.SearchActivity;
import com.galdarix.uhome.selfservicesupermarket.organization.OrganizationActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.StatusBarUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.FootViewDemo;

import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends Fragment implements SceneContract.View, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView mSceneRecycler;
    private TextView mFiltrateOk;
    private SceneContract.Present mPresent;
    private LinearLayout mDefaultSort, mFiltrateSort;
    private CheckBox mDefaultSortCheck, mFiltrateSortCheck, mCheckBoxAll, mCheckBoxOnline, mCheckBoxOffline, mCheckBoxError, mCheckBoxWarning;
    private PopupWindow popupWindow;
    private List<CheckBox> checkBoxList;
    /**
     * Set false by fail while a load-more is pending, so the polling runnable reports a failed
     * page instead of appending; the runnable or any reset sets it back to true.
     */
    private boolean isErr;
    /**
     * False while a load-more request is waiting for its response.
     */
    private boolean pageArrived = true;
    private SwipeRefreshLayout mSceneRefreshLayout;
    private List<String> modelList = new ArrayList<>();
    /**
     * Page number sent with the next request: it starts at 1, and it advances after the first page
     * when more pages exist and again after each appended page.
     */
    private int numPage = 1;
    /**
     * Sent as the market status on pull refresh and on load-more; this class never assigns it, so
     * those requests send null.
     */
    private String type = null;
    private SceneIndexAdapter adapter = null;
    private SceneEntity sceneEntity;
    /**
     * Item count after the last appended page, compared with totalSize to end loading; it stays 0
     * until the first load-more appends.
     */
    private int mCurrentCounter = 0;
    /**
     * True until an adapter is built; only while it holds does an empty response show the no-data
     * view.
     */
    private boolean isFirst = true;
    private Button mBtnFresh;
    private LinearLayout mLayoutNoData;
    private TextView mNoDataTextShow;
    private String organizationID = null;
    private RelativeLayout mLayoutSearch;
    private PopupWindow filtratePopupWindow;
    /**
     * Gates the reload in onResume; it is cleared on return from the detail screen and set again
     * by each reset.
     */
    private boolean isBack = true;

    public static SceneFragment newInstance() {
        return new SceneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene, container, false);
        StatusBarUtil.setBarTxtColor(getActivity().getWindow(), true);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isBack) {
            isErr = true;
            if (Util.isNetWorkAvailable(getActivity())) {
                // Requests page numPage, which is 1 after a reset; if an adapter already exists,
                // getData keeps it and only stores this response in sceneEntity.
                mPresent.setData("selfsupermarket/market/getMarketList", null, null, null, organizationID, numPage);
            } else {
                mSceneRefreshLayout.setVisibility(View.GONE);
                mLayoutNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView(View view) {
        mSceneRecycler = view.findViewById(R.id.scene_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mSceneRecycler.setLayoutManager(manager);

        mDefaultSortCheck = view.findViewById(R.id.default_sort_check);
        mDefaultSort = view.findViewById(R.id.default_sort);
        mDefaultSort.setOnClickListener(this);

        mFiltrateSortCheck = view.findViewById(R.id.filtrate_sort_check);
        mFiltrateSort = view.findViewById(R.id.filtrate_sort);
        view.findViewById(R.id.scene_organization).setOnClickListener(this);
        view.findViewById(R.id.map_image).setOnClickListener(this);
        view.findViewById(R.id.shop_search_edit).setOnClickListener(this);
        mFiltrateSort.setOnClickListener(this);

        mSceneRefreshLayout = view.findViewById(R.id.scene_refreshLayout);
        mSceneRefreshLayout.setOnRefreshListener(this);
        mLayoutNoData = view.findViewById(R.id.layout_no_data);
        mBtnFresh = view.findViewById(R.id.btn_fresh);
        mBtnFresh.setOnClickListener(this);
        mNoDataTextShow = view.findViewById(R.id.no_data_text_show);

        mLayoutSearch = view.findViewById(R.id.layout_search_edit);
        mLayoutSearch.setOnClickListener(this);
    }

    @Override
    public void setPresenter(SceneContract.Present mPresent) {
        this.mPresent = mPresent;
    }

    @Override
    public void getData(SceneEntity entity) {
        sceneEntity = entity;
        pageArrived = true;
        // An empty list counts as no data only before the first adapter exists; an empty later
        // page falls to the else branch and leaves the list untouched.
        if (sceneEntity.getMarketList().size() == 0 && isFirst) {
            mSceneRefreshLayout.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
            mBtnFresh.setVisibility(View.VISIBLE);
            // The text depends on the organization filter: one message when none is set (null or
            // empty), another when one is chosen.
            if (organizationID == null || organizationID.equals("")) {
                mNoDataTextShow.setText("您所在的企业目前没有分配商铺");
            } else {
                mNoDataTextShow.setText("暂未查询到设备信息");
            }
        } else {
            mSceneRefreshLayout.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
            // Only the first non-empty response builds the adapter; once one exists, a response is
            // just kept in sceneEntity for the load-more runnable to append.
            if (adapter == null) {
                adapter = new SceneIndexAdapter(R.layout.item_shop_index, entity.getMarketList());
                mSceneRecycler.setAdapter(adapter);
                isFirst = false;
                adapter.setEnableLoadMore(true);
                adapter.setLoadMoreView(new FootViewDemo(true));
                adapter.setOnLoadMoreListener(this, mSceneRecycler);
                // With more than one page, numPage moves to 2 so the first load-more asks for page
                // 2; with totalPages 1, loading ends at once and the end footer shows.
                if (entity.getPageInfo().getTotalPages() > 1) {
                    numPage++;
                } else {
                    adapter.loadMoreComplete();
                    adapter.loadMoreEnd();
                }
            }
        }
        // Still null only after an empty first response, when there are no rows to click.
        if (adapter == null) {
            return;
        }
        // Re-set on every response; the detail screen gets skipType "2" plus the market id and
        // name, and its request code 9999 stops the next onResume reload.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SceneEntity.MarketListBean> data = adapter.getData();
                Intent intent = new Intent(getActivity(), SceneDetailActivity.class);
                intent.putExtra("skipType", "2");
                intent.putExtra("id", data.get(position).getMarketId());
                intent.putExtra("name", data.get(position).getMarketName());
                startActivityForResult(intent, 9999);
            }
        });
    }

    @Override
    public void fail() {
        // A failure during a pending load-more goes to the polling runnable: isErr false makes it
        // call loadMoreFail, and pageArrived true ends its waiting. Any other failure hides the
        // list.
        if (adapter != null && !pageArrived) {
            isErr = false;
            pageArrived = true;
            return;
        }
        mSceneRefreshLayout.setVisibility(View.GONE);
        mLayoutNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // Drops the old rows and the adapter, so the next getData builds a fresh adapter because
        // adapter is null and isFirst is true.
        if (adapter != null) {
            if (adapter.getData().size() != 0) {
                adapter.getData().clear();
            }
        }
        numPage = 1;
        mCurrentCounter = 0;
        adapter = null;
        isErr = true;
        isFirst = true;
        isBack = true;
        mPresent.setData("selfsupermarket/market/getMarketList", null, type, null, organizationID, numPage);
        // The spinner stops right away; the presenter's LoadDialog covers the wait.
        mSceneRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The fetched page reaches sceneEntity through getData. The runnable appends what
        // sceneEntity holds once the response has arrived, checking every 1000 ms.
        pageArrived = false;
        // Captured so that a runnable started before a reset finds adapter replaced and stops
        // polling.
        final SceneIndexAdapter requestAdapter = adapter;
        mPresent.setData("selfsupermarket/market/getMarketList", null, type, null, organizationID, numPage);
        mSceneRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != requestAdapter) {
                    return;
                }
                if (!pageArrived) {
                    mSceneRecycler.postDelayed(this, 1000);
                    return;
                }
                // Example with pages of 7 and totalSize 20: page 1 shows 7 rows with
                // mCurrentCounter 0; load-mores append pages 2 and 3 (counter 14, then 20, numPage
                // 4); the next request fetches page 4, and since 20 >= 20 loading ends.
                if (mCurrentCounter >= sceneEntity.getPageInfo().getTotalSize()) {
                    adapter.loadMoreEnd();
                } else {
                    if (isErr) {
                        adapter.addData(sceneEntity.getMarketList());
                        mCurrentCounter = adapter.getData().size();
                        numPage++;
                        adapter.loadMoreComplete();
                    } else {
                        // Re-arms isErr so a retry after loadMoreFail can append normally.
                        isErr = true;
                        adapter.loadMoreFail();
                    }
                }

            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fresh:
                // Same reset as pull refresh, but it sends no market status and does not clear the
                // old rows; the new adapter replaces them.
                numPage = 1;
                mCurrentCounter = 0;
                adapter = null;
                isErr = true;
                isFirst = true;
                isBack = true;
                mPresent.setData("selfsupermarket/market/getMarketList", null, null, null, organizationID, numPage);
                break;
            case R.id.shop_search_edit:
            case R.id.layout_search_edit:
                ActivityUtils.startActivityNoClean(getActivity(), SearchActivity.class);
                break;

            case R.id.scene_organization:
                Intent intent = new Intent(getActivity(), OrganizationActivity.class);
                // The chosen organization comes back in onActivityResult with request code 8888.
                intent.putExtra("type", "scene");
                startActivityForResult(intent, 8888);
                break;

            case R.id.map_image:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8888) {
            organizationID = data.getStringExtra("oId");
            // The value "back" is turned into null, so later requests carry no organization ID.
            if (organizationID.equals("back")) {
                organizationID = null;
            }
            // Only resets state; the reload is issued by onResume, which runs after this callback
            // with isBack now true.
            numPage = 1;
            mCurrentCounter = 0;
            adapter = null;
            isErr = true;
            isFirst = true;
            isBack = true;
        }
        if (requestCode == 9999) {
            // Coming back from the detail screen skips the next onResume reload, keeping the
            // loaded rows.
            isBack = false;
        }
    }
}
