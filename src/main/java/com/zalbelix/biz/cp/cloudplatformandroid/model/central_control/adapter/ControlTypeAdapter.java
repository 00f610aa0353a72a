/*
 * Binds each InnerInfo row to a layout chosen by the caller, showing the machine remark beside the
 * name of its control mode. The layout must contain tv_area_name and tv_type.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.ControlMode;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;

public class ControlTypeAdapter extends BaseQuickAdapter<InnerInfo, BaseViewHolder> {

    public ControlTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InnerInfo item) {
        // The control mode code is looked up through ControlMode.getModeByCode on every bind, and
        // the name it returns is shown as is.
        helper.setText(R.id.tv_area_name, item.getMachineRemarks())
                .setText(R.id.tv_type, ControlMode.getModeByCode(item.getControlMode()).getName());
    }
}
