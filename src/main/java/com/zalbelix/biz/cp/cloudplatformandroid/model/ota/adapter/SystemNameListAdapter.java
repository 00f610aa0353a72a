/*
 * Adapter that shows each string of the supplied list as one item_device_system_name row, used as
 * the text of tv_system_name_imu.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import java.util.List;

public class SystemNameListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The item layout and the initial list are both fixed when the adapter is constructed.
     */
    public SystemNameListAdapter(List<String> data) {
        super(R.layout.item_device_system_name, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String entity) {
        holder.setText(R.id.tv_system_name_imu, entity);
    }
}
