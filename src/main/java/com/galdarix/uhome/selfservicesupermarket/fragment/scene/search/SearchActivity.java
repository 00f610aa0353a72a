/*
 * Keeps a list of recent searches and starts shop searches from it. A keyboard search action saves
 * the trimmed term at the front of the comma-joined history entry held in common. It then opens
 * SearchShopActivity with the term as the info extra. onResume rebuilds the visible list from that
 * same entry, so terms saved here appear when the user comes back. Tapping a history row opens the
 * same results screen, and the clean button erases the entry after the user confirms.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.SearchEditText;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private SearchEditText mSearchText;
    private Button mSearchBtn;
    private RecyclerView mSearchRecyclerView;
    private RelativeLayout mBtnClean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }
    private void initView() {
        mSearchText = (SearchEditText) findViewById(R.id.search_text);
        mSearchBtn = (Button) findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);

        mSearchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        mBtnClean = (RelativeLayout) findViewById(R.id.btn_clean);
        mBtnClean.setOnClickListener(this);

        // Only IME_ACTION_SEARCH is handled, and every path returns false, so the key event is not
        // reported as consumed.
        mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    String info = v.getText().toString().trim();
                    if(info.isEmpty()){
                        ActivityUtils.toast(SearchActivity.this, "搜索信息不能为空");
                        return false;
                    }else if(common.readData("history").length() != 0){
                        List<String> list =  Util.stringToList(common.readData("history"));
                        if(list.contains(info)){
                            list.remove(info);
                        }
                        String newInfo = Util.listToString(list);
                        common.writeData("history",info+ ","+newInfo);
                    }else{
                        // With no stored history, the term alone becomes the whole entry, with no
                        // comma.
                        common.writeData("history",info);
                    }
                    ActivityUtils.startActivityData(SearchActivity.this,SearchShopActivity.class,"info",info,false);
                    // The field is cleared after the launch so the term is not left in the box
                    // when the user returns.
                    mSearchText.setText("");
                }
                return false;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // An empty entry leaves the RecyclerView and its adapter as they were.
        if(common.readData("history").length() != 0){
            mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            final List<String> list =  Util.stringToList(common.readData("history"));
            SearchAdapter searchAdapter;
            // At most the first ten terms are shown, and these are the newest because new terms
            // are put at the front. With 14 stored terms, entries 0 to 9 are displayed.
            if(list.size()>10){
                searchAdapter = new SearchAdapter(list.subList(0,10));
            }else{
                mSearchRecyclerView.setVisibility(View.VISIBLE);
                searchAdapter = new SearchAdapter(list.subList(0,list.size()));
            }
            mSearchRecyclerView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
            searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Positions index the full list, which matches the shown sublist because both
                    // start at 0. A tap here does not rewrite the history, so the term keeps its
                    // place.
                    String info = list.get(position);

                    ActivityUtils.startActivityData(SearchActivity.this,SearchShopActivity.class,"info",info,false);
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // search_btn closes the screen. Searching itself starts only from the keyboard action.
            case R.id.search_btn:
                finish();
                break;
            case R.id.btn_clean:
                new AlertDialog(this).builder().setTitle("提示").setMsg("确定删除全部历史记录?")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hiding the list matters because onResume refreshes it only while
                                // history is non-empty, so the old adapter would otherwise keep
                                // showing the cleared rows.
                                common.cleanOneData("history");
                                mSearchRecyclerView.setVisibility(View.GONE);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    /**
     * Binds each history string to the item_search_name text of one item_search row.
     */
    private class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public SearchAdapter(@Nullable List<String> data) {
            super(R.layout.item_search, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_search_name,item);
        }
    }
}
