/*
 * Lists the devices of a schedule with their shop names, and gives each row a delete button. Taps
 * on that button are registered as child clicks, so the host's OnItemChildClickListener receives
 * them with the row position.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

import java.util.List;

public class ScheduleDevDialogAdapter extends BaseQuickAdapter<ScheduleEntity.ScheduleDevice, BaseViewHolder> {
    public ScheduleDevDialogAdapter(@Nullable List<ScheduleEntity.ScheduleDevice> data) {
        super(R.layout.adapter_dialog_schedule_devices, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleEntity.ScheduleDevice item) {
        helper.setText(R.id.tv_dev_name, item.getDeviceName());
        helper.setText(R.id.tv_dev_shop, item.getShopName());
        // Without this registration, taps on the delete button would not reach the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.bt_del);
    }
}
