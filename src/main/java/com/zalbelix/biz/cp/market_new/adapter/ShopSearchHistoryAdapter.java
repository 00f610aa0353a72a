/*
 * Shows past shop search terms, one string per row in a single text view.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import java.util.List;

public class ShopSearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShopSearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.adapter_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.shop_search_history_name, item);
    }
}
