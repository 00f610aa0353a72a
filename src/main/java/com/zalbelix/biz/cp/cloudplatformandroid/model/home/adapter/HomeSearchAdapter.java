/*
 * Lists search results, putting each ProductInfo's project name into the tv_home_search text of
 * the adapter_home_search row; the data list may be null.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ProductInfo;

import java.util.List;

public class HomeSearchAdapter extends BaseQuickAdapter<ProductInfo, BaseViewHolder> {

    public HomeSearchAdapter(@Nullable List<ProductInfo> data) {
        super(R.layout.adapter_home_search, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductInfo item) {
        helper.setText(R.id.tv_home_search, item.getProjectName());

    }
}
