/*
 * Binds BaseItemInfo entries into rows that show each entry's name, and registers the delete icon
 * as a child click so the host's child-click listener receives the tap.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

public class AddDeviceAdapter extends BaseQuickAdapter<BaseItemInfo, BaseViewHolder> {


    public AddDeviceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseItemInfo item) {
        helper.setText(R.id.tv_device_name, item.getName())
                .addOnClickListener(R.id.iv_delete_device);
    }
}
