/*
 * Shows each ProductInfo's project name in tv_area_name; the row layout comes from the caller, so
 * it must contain a view with that id.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ProductInfo;

public class ProjectAdapter extends BaseQuickAdapter<ProductInfo, BaseViewHolder> {

    public ProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductInfo item) {
        helper.setText(R.id.tv_area_name, item.getProjectName());
    }
}
