/*
 * Lists systems by name, each with a check box bound to the item's isUiCheck flag.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataInfo;

import java.util.List;

public class SystemNameAdapter extends BaseQuickAdapter<SystemDataInfo, BaseViewHolder> {

    public SystemNameAdapter(@Nullable List<SystemDataInfo> data) {
        super(R.layout.adapter_choose_system,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemDataInfo item) {
        // The check state is read from the item on every bind, so a selection change must be
        // stored in the item and the row bound again; otherwise a recycled row shows the old
        // state.
        helper.setText(R.id.tv_system_name,item.getSystemName())
                .setChecked(R.id.check_system,item.isUiCheck());
    }
}
