/*
 * Renders a mixed list of charge-time entries, where each item's view type picks its layout: a
 * text row shows a charge name, and a time row shows a start and an end value.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.bean.ChargeTime;

import java.util.List;

/**
 * 收费时间适配器
 */
public class ChargeTimeAdapter extends BaseMultiItemQuickAdapter<ChargeTime, BaseViewHolder> {

    /**
     * Each type constant must be registered with its layout before binding, because the base
     * adapter inflates each row by the type that item reports.
     */
    public ChargeTimeAdapter(List<ChargeTime> data) {
        super(data);
        addItemType(ChargeTime.TYPE_TEXT, R.layout.adapter_charge_mulite_text);
        addItemType(ChargeTime.TYPE_TIME, R.layout.adapter_charge_mulite_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeTime item) {
        switch (helper.getItemViewType()) {
            case ChargeTime.TYPE_TEXT:
                helper.setText(R.id.tv_time_charge_type, item.getChargeName());
                break;
            case ChargeTime.TYPE_TIME:
                helper.setText(R.id.tv_time_charge_one_start, item.getStart())
                        .setText(R.id.tv_time_charge_one_end, item.getEnd());
                break;
        }
    }
}
