/*
 * Adapter that fills one row per system with its name, monthly energy, running hours and open-rate
 * text. It also sets a status icon and a status-colored background, and hides the clean marker for
 * clean states 1 and -1.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemInfo;

import java.math.BigDecimal;

public class MonitorIndexAdapter extends BaseQuickAdapter<SystemInfo, BaseViewHolder> {


    public MonitorIndexAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemInfo item) {

        // The power-off background is the default. Status 5 and any unlisted status keep it, while
        // 2, 3 and 4 replace it. Every branch sets resourceId, so it is assigned before use.
        String statusName = mContext.getString(R.string.power_off);
        int backgroundResource = R.drawable.shape_monitor_open_off;
        int resourceId;
        switch (item.getShowStatus()){
            case 2:
                statusName = mContext.getString(R.string.power_on);
                resourceId = R.drawable.system_on;
                backgroundResource = R.drawable.shape_monitor_open_on;
                break;
            case 3:
                statusName = mContext.getString(R.string.mode_cloud);
                resourceId = R.drawable.system_cool;
                backgroundResource = R.drawable.shape_monitor_open_cool;
                break;
            case 4:
                statusName = mContext.getString(R.string.mode_hot);
                resourceId = R.drawable.system_hot;
                backgroundResource = R.drawable.shape_monitor_open_hot;
                break;
            case 5:
                statusName = mContext.getString(R.string.power_wait);
                resourceId = R.drawable.system_wait;
                break;
            default:
                statusName = mContext.getString(R.string.setting_offline);
                resourceId = R.drawable.system_offline;
                break;
        }

        // getEnergyMonth must be a numeric string, or parseDouble throws NumberFormatException.
        // Zero is shown as "0" instead of "0.0"; any other value is shown as Double text, e.g.
        // "12.5".
        final double monthPower = Double.parseDouble(item.getEnergyMonth());

        // Running time gets an "h" suffix, e.g. 40 becomes "40h".
        helper.setText(R.id.tv_monitor_name,item.getSystemName())
                // hidden for clean status 1 or -1
                .setGone(R.id.iv_clear_index,1 == item.getCleanStatus()||-1 == item.getCleanStatus())
                .setText(R.id.tv_power_today, mContext.getString(R.string.home_energy_num,0.0==monthPower?"0":String.valueOf(monthPower)))
                .setText(R.id.tv_run_time,item.getRunningTime()+"h")
                .setImageResource(R.id.iv_control_mode,resourceId)
                .setBackgroundRes(R.id.rl_container,backgroundResource);

        // Rates of 1 or above are shown as a number, e.g. "35" becomes "35%". A rate below 1
        // shows the fixed under-1% text.
        if (new BigDecimal(item.getInnerOpenRate()).compareTo(new BigDecimal(1))>=0) {
            // The rate string is shown as given, so "35.50" keeps its decimals. It must parse as a
            // BigDecimal, or the comparison above throws.
            helper.setText(R.id.tv_on_num,item.getInnerOpenRate()+"%");
        }else {
            helper.setText(R.id.tv_on_num,"小于1%");
        }



    }
}
