/*
 * Lists past search strings using the same row layout and text view as the search-result list,
 * showing each string unchanged.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import java.util.List;

public class HomeSearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomeSearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_home_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_home_search, item);
    }
}
