/*
 * Shows each inner unit as a row with its number label and its return-water and outlet
 * temperatures, each followed by the Celsius unit string.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpInnerInfo;

public class RealTimeAdapter extends BaseQuickAdapter<PumpInnerInfo, BaseViewHolder> {

    public RealTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PumpInnerInfo item) {
        // The values are joined as they come, e.g. "45" becomes "45" plus the unit string; a null
        // value would show as "null" followed by the unit.
        helper.setText(R.id.tv_inner, mContext.getString(R.string.pump_sub_inner, item.getSubCode()))
                .setText(R.id.tv_in_temp, item.getBackwaterTempAir() + mContext.getString(R.string.celsius))
                .setText(R.id.tv_out_temp, item.getEffluentTempAir() + mContext.getString(R.string.celsius));
    }
}
