/*
 * Shop search screen that switches among three panes, showing one at a time: saved search history,
 * search results, and an empty-state message. On start it builds both lists and wires the
 * listeners. It then asks the presenter for stored history and shows either the history pane or
 * the empty pane. Submitting a non-blank keyword saves it to history and requests results through
 * the presenter, which reports back through showSearchData. Tapping a history entry searches it
 * without saving it again, and tapping a result opens that shop's device list.
 */
package com.zalbelix.biz.cp.market_new.module.market.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.SearchEditText;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.ShopItemAdapter;
import com.zalbelix.biz.cp.market_new.adapter.ShopSearchHistoryAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.model.ShopModel;
import com.zalbelix.biz.cp.market_new.module.market.detail.ShopDeviceListActivity;
import com.zalbelix.biz.cp.market_new.presenter.ShopPresenter;
import com.zalbelix.biz.cp.market_new.util.DialogUtils;
import com.zalbelix.biz.cp.market_new.view_interface.SearchShopView;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The ShopPresenter is built with this activity as its SearchShopView and is given the shared
 * ShopModel instance, so search results and errors come back through these interface methods.
 */
public class SearchActivity extends BaseActivity implements SearchShopView {

    private ShopPresenter mPresenter;

    private SearchEditText searchEditText;
    private TextView bt_cancel;
    private ImageView bt_clear;
    private View emptyView;
    private View historyView;
    private TextView tv_emptyTips;

    private RecyclerView historyRecycler;
    /**
     * Starts empty; history is shown only when showHistoryData hands the presenter's list to the
     * adapter.
     */
    private List<String> historyList;
    private ShopSearchHistoryAdapter historyAdapter;

    private RecyclerView searchRecycler;
    private List<ShopListEntity.ShopEntity> shopEntityList = null;
    private ShopItemAdapter shopItemAdapter;

    //记录空页面显示的类型
    private static final int VIEW_HISTORY = 0;  //表示显示历史记录
    private static final int VIEW_SEARCH = 1; //表示显示搜索结果
    private static final int VIEW_HISTORY_EMPTY = 2;  //表示显示历史记录无数据
    private static final int VIEW_SEARCH_EMPTY_ = 3; //表示显示搜索结果无数据

    @Override
    protected boolean setHeaderShow() {
        return false;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_search;
    }


    @Override
    protected void initUI() {
        // Order matters: the presenter must exist before loadUI reads history, and the views and
        // adapters must exist before setListener attaches to them.
        initPresenter();
        initView();
        setListener();
        loadUI();
    }

    private void initPresenter(){
        mPresenter = new ShopPresenter(this);
        mPresenter.setModel(ShopModel.getInstance());
    }

    private void initView() {
        searchEditText = findViewById(R.id.shop_search_text);
        bt_cancel = findViewById(R.id.shop_search_btn);
        emptyView = findViewById(R.id.empty_view_layout);
        historyView = findViewById(R.id.search_history_view);
        tv_emptyTips = findViewById(R.id.empty_tips);

        // 设置历史记录列表
        historyRecycler = findViewById(R.id.shop_search_history_recycler);
        bt_clear = findViewById(R.id.shop_search_del);
        historyList = new ArrayList<>();
        historyAdapter = new ShopSearchHistoryAdapter(historyList);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setAdapter(historyAdapter);

        // 设置搜索结果列表
        searchRecycler = findViewById(R.id.shop_search_recycler);
        shopEntityList = new ArrayList<>();
        shopItemAdapter = new ShopItemAdapter(shopEntityList);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Divider between result rows, 12dp converted to pixels for the screen density and drawn
        // in the state_driver_color resource.
        LinearLayoutDivider divider = new LinearLayoutDivider(this, 1,
                DensityUtil.dip2px(this, 12), ContextCompat.getColor(this,
                com.galdarix.uhome.selfservicesupermarket.R.color.state_driver_color));
        searchRecycler.addItemDecoration(divider);
        searchRecycler.setAdapter(shopItemAdapter);
    }

    private void loadUI() {
        List<String> list = mPresenter.getHistoryList();
        // Null or empty history shows the empty pane with the no-history tip rather than an empty
        // list.
        if (list != null && list.size() > 0) {
            showHistoryData(mPresenter.getHistoryList());
        } else {
            showEmptyView(true);
        }
    }


    private void setListener() {
        SearchActivity activity = this;
        // 删除搜索历史弹窗
        bt_clear.setOnClickListener(v -> new DialogUtils.Builder(activity)
                .setTitle("提示")
                .setMessage("确定清空历史搜索吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", v12 -> {
                    // Stored history is cleared only after the user confirms, and then the
                    // no-history empty pane is shown; cancelling the dialog changes nothing.
                    activity.mPresenter.deleteHistory();
                    activity.showEmptyView(true);
                }).createCommonDialog().show());
        //取消搜索
        bt_cancel.setOnClickListener(view -> finish());
        // 搜索框监听
        searchEditText.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                // Trimmed, so a keyword of only spaces counts as empty and is neither saved nor
                // searched.
                String keyWord = searchEditText.getText().toString().trim();
                if (keyWord.isEmpty()) {
                    ActivityUtils.toast(activity, "搜索信息不能为空");
                    return;
                }
                // 保存历史
                mPresenter.saveHistory(keyWord);
                // History is saved before the request is made, so the keyword stays in history
                // even when the search finds nothing.
                mPresenter.getShopSearchList(keyWord);
            }
            // Reloads history from the presenter every time the box is cleared, so keywords saved
            // since the screen opened appear.
            @Override
            public void onTextEmpty() {
                // 输入清空后重新显示历史记录
                loadUI();
            }
        });

        // 搜索历史点击监听
        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the tapped keyword from the adapter's current data, puts it in the box with
            // the cursor at its end, and searches it; unlike the search button, this path does not
            // call saveHistory.
            String searchStr = (String) adapter.getData().get(position);
            searchEditText.setText(searchStr);
            searchEditText.setSelection(searchStr.length());
            mPresenter.getShopSearchList(searchStr);
        });

        // 搜索列表点击监听
        shopItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Looks up the entity by position in the adapter's current data, which showSearchData
            // set, and passes it as a Serializable extra under the key "shop".
            ShopListEntity.ShopEntity entity = activity.shopItemAdapter.getData().get(position);
            Intent intent = new Intent(activity, ShopDeviceListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("shop", entity);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        });
    }

    @Override
    public void showSearchData(ShopListEntity object) {
        // A non-empty page replaces the result list and shows only the results pane. A null or
        // empty page shows the no-results empty pane, which hides the previous results without
        // clearing them.
        List<ShopListEntity.ShopEntity> list = object.getPageData();
        if (list != null && list.size() > 0) {
            shopItemAdapter.setNewData(list);
            searchRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
        } else {
            // 显示空页面：搜索列表
            showEmptyView(false);
        }
    }

    /**
     * Shows only the history pane and replaces the history adapter's data with the given list.
     */
    public void showHistoryData(List<String> list) {
        emptyView.setVisibility(View.GONE);
        historyView.setVisibility(View.VISIBLE);
        searchRecycler.setVisibility(View.GONE);
        historyAdapter.setNewData(list);
    }

    /**
     * isHistory picks the tip text: true for no saved history (on start or after clearing), false
     * for a search with no results. The history and results panes are hidden in both cases.
     */
    public void showEmptyView(boolean isHistory) {
        tv_emptyTips.setText(isHistory ? "暂无搜索记录" : "暂无搜索结果");
        emptyView.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showTips(String msg) {

    }

    @Override
    public void searchError(String msg) {

    }
}
