/*
 * Binds each ScheduleBean to a row that shows its device name and market name, plus a delete
 * control.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;

import java.util.List;

public class ScheduleDevsAdapter extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {

    public ScheduleDevsAdapter(int layoutResId, @Nullable List<ScheduleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        helper.setText(R.id.tv_dev_name, item.getDeviceName());
        helper.setText(R.id.tv_market_name, item.getMarketName());
        // The delete control is visible only while the list holds more than one item, so the last
        // device cannot be removed. Its clicks go to the adapter's item-child click listener that
        // the caller sets.
        helper.setVisible(R.id.tv_dev_del, getData().size() > 1);
        helper.addOnClickListener(R.id.tv_dev_del);
    }
}
