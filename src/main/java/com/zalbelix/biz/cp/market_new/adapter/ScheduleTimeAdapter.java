/*
 * Renders a schedule's timed tasks: the time, a day or night image, the lock state, the on/off
 * state and, for tasks that switch on, a summary of mode, set temperature and fan speed. Mode and
 * fan codes are mapped to Chinese labels by getModelByState and getWindByState. updateTask copies
 * edited values into the matching task and rebinds the whole list. The showLine flag, fixed at
 * construction, shows or hides the divider line on every row.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

import java.util.List;

public class ScheduleTimeAdapter extends BaseQuickAdapter<ScheduleEntity.ScheduleTask, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime; the no-argument constructor sets it to true.
     */
    private boolean showLine;

    public ScheduleTimeAdapter() {
        this(true);
    }

    public ScheduleTimeAdapter(boolean showLine) {
        super(R.layout.adapter_schedule_time);
        this.showLine = showLine;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleEntity.ScheduleTask item) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        if(null == item){
            return;
        }
        helper.setVisible(R.id.schedule_item_line,showLine);
        int hour;
        // An empty time counts as hour 8, which falls in the day range. Otherwise the first two
        // characters are parsed as the hour, so the time must start with two digits.
        if (TextUtils.isEmpty(item.getTaskTime())) {
            hour = 8;
        } else {
            hour = Integer.parseInt(item.getTaskTime().substring(0, 2));
        }
        // Hours 7 through 17 get the day image; 6 and under, or 18 and over, get the night image.
        // Example: "18:30" parses to 18 and shows night, while "07:05" gives 7 and shows day.
        if (hour < 18 && hour > 6) {
            helper.setBackgroundRes(R.id.item_timing_image, R.mipmap.sche_time_day);
        } else {
            helper.setBackgroundRes(R.id.item_timing_image, R.mipmap.sche_time_night);
        }

        helper.setText(R.id.item_timing_time, item.getTaskTime());
        // An empty lock status removes the lock icon; "true" shows the locked icon, and any other
        // non-empty text shows the unlocked one.
        if (TextUtils.isEmpty(item.getLockStatus())){
            helper.setGone(R.id.tv_lock,false);
        }else{
            helper.setVisible(R.id.tv_lock,true);
            helper.setImageResource(R.id.tv_lock, "true".equals(item.getLockStatus()) ?
                    R.mipmap.icon_schedule_lock : R.mipmap.icon_schedule_unlock);
        }
        // An empty switch status removes both the status icon and the summary.
        if (TextUtils.isEmpty(item.getSwitchStatus())) {
            helper.setGone(R.id.item_timing_model, false);
            helper.setGone(R.id.item_timing_status, false);
        } else {
            helper.setVisible(R.id.item_timing_status, true);
            // Only the exact text "ON" counts as switched on; any other value shows the off icon
            // and removes the summary.
            if ("ON".equals(item.getSwitchStatus())) {
                helper.setImageResource(R.id.item_timing_status, R.mipmap.icon_schedule_on);
                helper.setVisible(R.id.item_timing_model, true);
                // A smart-power value of "true" replaces the whole mode, temperature and fan
                // summary with a single label.
                if ("true".equals(item.getSmartPowerStatus())) {
                    helper.setText(R.id.item_timing_model, "智慧节能");
                } else {
                    String model = getModelByState(item.getRunMode());
                    String wind = getWindByState(item.getWindSpeed());
                    // The parts are separated by six carriage-return characters. Example: "Cold",
                    // 26 and "High" give 制冷, then 26℃, then 高风.
                    String mod = model + "\r\r\r\r\r\r" +
                            item.getTempSetting() + "℃" + "\r\r\r\r\r\r" + wind;
                    helper.setText(R.id.item_timing_model, mod);
                }
            } else {
                helper.setImageResource(R.id.item_timing_status, R.mipmap.icon_schedule_off);
                helper.setGone(R.id.item_timing_model, false);
            }
        }
    }

    /**
     * Empty or unknown codes give "--". Matching is case-sensitive, so "cold" also gives "--".
     */
    private String getModelByState(String state) {
        if (TextUtils.isEmpty(state)) {
            return "--";
        }
        String str;
        switch (state) {
            case "Cold":
                str = "制冷";
                break;
            case "Warm":
                str = "制热";
                break;
            case "Dry":
                str = "除湿";
                break;
            case "Wind":
                str = "送风";
                break;
            case "Auto":
                str = "自动";
                break;
            default:
                str = "--";
        }
        return str;
    }

    /**
     * Follows the same rules as getModelByState: empty or unmatched codes give "--".
     */
    private String getWindByState(String state) {
        if (TextUtils.isEmpty(state)) {
            return "--";
        }
        String str;
        switch (state) {
            case "Low":
                str = "低风";
                break;
            case "Medium":
                str = "中风";
                break;
            case "High":
                str = "高风";
                break;
            case "Super_wind":
                str = "强风";
                break;
            case "Auto":
                str = "自动";
                break;
            default:
                str = "--";
        }
        return str;
    }

    /**
     * Copies localTask's values into the first task with the same id. If no task matches, nothing
     * changes, but the list is still rebound.
     */
    public void updateTask(ScheduleEntity.ScheduleTask localTask) {
        List<ScheduleEntity.ScheduleTask> data = getData();
        for (ScheduleEntity.ScheduleTask task : data) {
            if (task.getId() == localTask.getId()) {
                task.cloneData(localTask);
                break;
            }
        }
        notifyDataSetChanged();
    }
}
