/*
 * Lists markets that match a search term from the getMarketList endpoint, page by page, with
 * pull-to-refresh, a retry button and load-more. Requests go through the presenter given to
 * setPresenter, and replies come back through getData or fail. The first non-empty reply creates
 * the adapter. Later pages are appended by a Runnable that onLoadMoreRequested stores in
 * mLoadMoreTask and that getData or fail runs once. numPage, mCurrentCounter, isFirst, adapter and
 * the pending task are shared by these callbacks and are reset together by onRefresh.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.SceneIndexAdapter;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.SceneContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.detail.SceneDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.FootViewDemo;

import java.util.List;

public class SearchShopFragment extends Fragment implements SceneContract.View ,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener{

    private RecyclerView mSearchShopRecyclerView;
    private TextView mNoDataTextShow;
    private Button mBtnFresh;
    private LinearLayout mLayoutNoData;
    private SwipeRefreshLayout mSceneRefreshLayout;

    private SceneContract.Present mPresent;
    /**
     * Page number for the next request. It starts at 1 and moves ahead only after a page has been
     * accepted.
     */
    private int numPage = 1;
    private String type = null;
    private String text;
    public static SearchShopFragment newInstance(){
        return new SearchShopFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_shop, container, false);
        initView(view);
        return view;
    }

    /**
     * Must be called before the view is created, because initView sends the first request with
     * this term.
     */
    public void setSearch(String info){
        text = info;
    }
    private void initView(View view) {
        mSearchShopRecyclerView = (RecyclerView) view.findViewById(R.id.search_shop_recyclerView);
        mSearchShopRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //下拉刷新
        mSceneRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.search_shop_refreshLayout);
        mSceneRefreshLayout.setOnRefreshListener(this);
        //无数据提示
        mNoDataTextShow = (TextView) view.findViewById(R.id.no_data_text_show);
        mBtnFresh = (Button)view.findViewById(R.id.btn_fresh);
        mBtnFresh.setOnClickListener(this);
        mLayoutNoData = (LinearLayout) view.findViewById(R.id.layout_no_data);
        // Without a network, the no-data layout is shown and no request is made. Its retry button
        // is not hidden here, so the user can try again.
        if(!Util.isNetWorkAvailable(getActivity())){
            mSceneRefreshLayout.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
        }else{
            //商圈市场列表接口Url
            String url ="selfsupermarket/market/getMarketList";
            // mPresent must already be set at this point, because the request is sent while the
            // view is being built.
            mPresent.setData(url,null,null,text,null,numPage);
        }
    }
    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_fresh: //从新请求后台数据刷新页面
                // Setting isFirst again lets an empty reply show the no-data message. The request
                // uses whatever page is currently in numPage.
                isFirst = true;
                //商圈市场列表接口Url
                String url ="selfsupermarket/market/getMarketList";
                mPresent.setData(url,null,null,text,null,numPage);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the old data and dropping the adapter makes the next getData build a fresh
        // adapter from page 1. The pending load-more task is dropped so it cannot append the
        // refreshed page a second time.
        if(adapter != null){
            if(adapter.getData().size() != 0){
                adapter.getData().clear();
            }
        }
        numPage = 1;
        mCurrentCounter = 0;
        adapter = null;
        mLoadMoreTask = null;
        isFirst = true;
        //商圈市场列表接口Url
        String url ="selfsupermarket/market/getMarketList";
        mPresent.setData(url,null,type,text,null,numPage);
        //刷新
        mSceneRefreshLayout.setRefreshing(false);
    }
    private SceneIndexAdapter adapter = null;

    /**
     * Number of items shown so far. Only the load-more task updates it, so it stays 0 after the
     * first page.
     */
    private int mCurrentCounter = 0;
    /**
     * True on the success path. fail sets it to false only while it runs the pending task.
     */
    private boolean isErr = true;
    private Runnable mLoadMoreTask;
    private SceneEntity sceneEntity;
    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        //商圈市场列表接口Url
        String url ="selfsupermarket/market/getMarketList";
        // Once getData or fail has handled the reply, this block works on the reply most recently
        // stored in sceneEntity by getData.
        mLoadMoreTask = new Runnable() {
            @Override
            public void run() {
                // The end is detected on the reply after the last page. Say pages hold 10 items
                // and totalSize is 25: the first page sets numPage to 2, page 2 brings the count
                // to 20, page 3 brings it to 25, and the reply to the page 4 request ends loading.
                if(mCurrentCounter >= sceneEntity.getPageInfo().getTotalSize()) {
                    adapter.loadMoreEnd();
                }else {
                    //开启加载更多状态
                    if(isErr) {
                        adapter.addData(sceneEntity.getMarketList());
                        mCurrentCounter = adapter.getData().size();
                        numPage++;
                        //加载更多完成
                        adapter.loadMoreComplete();
                    }else{
                        //加载更多失败
                        isErr = true;
                        // numPage is left unchanged, so the next load-more asks for the same page
                        // again.
                        adapter.loadMoreFail();
                    }
                }
            }
        };
        mPresent.setData(url,null,type,text,null,numPage);
    }
    private static final int DELAY_TIMES = 1000;
    @Override
    public void setPresenter(SceneContract.Present present) {
        mPresent = present;
    }
    private boolean isFirst = true;
    /**
     * 网络请求返回数据
     */
    @Override
    public void getData(SceneEntity sceneEntity) {
        this.sceneEntity = sceneEntity;
        // An empty list counts as no results only before the first adapter exists. An empty
        // load-more reply goes to the else branch and is handled by the pending task.
        if(sceneEntity.getMarketList().size() == 0 && isFirst){
            mSceneRefreshLayout.setVisibility(View.GONE);
            mLayoutNoData.setVisibility(View.VISIBLE);
            // The retry button is hidden because the request succeeded and simply found nothing.
            mBtnFresh.setVisibility(View.GONE);
            mNoDataTextShow.setText("暂未查询到设备信息");
        }else{
            mSceneRefreshLayout.setVisibility(View.VISIBLE);
            mLayoutNoData.setVisibility(View.GONE);
            if(adapter==null) {
                adapter = new SceneIndexAdapter(R.layout.item_shop_index,sceneEntity.getMarketList());
                mSearchShopRecyclerView.setAdapter(adapter);
                isFirst =false;
                adapter.setEnableLoadMore(true);
                //设置加载更多view
                adapter.setLoadMoreView(new FootViewDemo(true));
                adapter.setOnLoadMoreListener(this, mSearchShopRecyclerView);
                // With more than one page, the next request asks for page 2. Otherwise load-more
                // is closed at once.
                if(sceneEntity.getPageInfo().getTotalPages()>1){
                    numPage++;
                }else{
                    //加载更多完成
                    adapter.loadMoreComplete();
                    adapter.loadMoreEnd();
                }

            }
        }
        if(adapter!=null) {
            // The click listener is set again on every reply. Each tap opens SceneDetailActivity
            // with skipType 2 and the tapped market's id and name.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    final List<SceneEntity.MarketListBean> data = adapter.getData();
                    Intent intent = new Intent(getActivity(), SceneDetailActivity.class);
                    intent.putExtra("skipType","2");
                    intent.putExtra("id",data.get(position).getMarketId());
                    intent.putExtra("name",data.get(position).getMarketName());
                    startActivity(intent);
                }
            });
        }
        if(mLoadMoreTask != null) {
            // The field is cleared before the run so each stored task runs at most once.
            Runnable task = mLoadMoreTask;
            mLoadMoreTask = null;
            task.run();
        }
    }

    @Override
    public void fail() {
        // The list is hidden on any failure, including a failed load-more.
        mSceneRefreshLayout.setVisibility(View.GONE);
        mLayoutNoData.setVisibility(View.VISIBLE);
        if(mLoadMoreTask != null) {
            Runnable task = mLoadMoreTask;
            mLoadMoreTask = null;
            // isErr is false only during this run, so the task calls loadMoreFail instead of
            // appending the previous sceneEntity list. When the shown count already reaches
            // totalSize, it calls loadMoreEnd instead.
            isErr = false;
            task.run();
            isErr = true;
        }
    }

}
