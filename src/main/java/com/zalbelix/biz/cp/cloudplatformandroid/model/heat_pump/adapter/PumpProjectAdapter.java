/*
 * Shows one row per SystemListInfo item, filling only its name into the area-name text; the caller
 * supplies the row layout.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemListInfo;

public class PumpProjectAdapter extends BaseQuickAdapter<SystemListInfo, BaseViewHolder> {

    public PumpProjectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemListInfo item) {
        helper.setText(R.id.tv_area_name, item.getName());
    }
}
