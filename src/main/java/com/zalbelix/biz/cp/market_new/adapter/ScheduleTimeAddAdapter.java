/*
 * Renders tasks being built for posting, with the same display rules as the schedule task list:
 * the time, a day or night image, a lock icon, an on/off icon and a summary of mode, temperature
 * and fan speed. Each row uses only the item's own values. There is no divider setting, and items
 * must not be null.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.PostScheduleTaskEntity;

public class ScheduleTimeAddAdapter extends BaseQuickAdapter<PostScheduleTaskEntity, BaseViewHolder> {

    public ScheduleTimeAddAdapter() {
        super(R.layout.adapter_schedule_time);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostScheduleTaskEntity item) {
        int hour;
        // An empty time defaults to hour 8 (day); otherwise the first two characters must be
        // digits. Example: "22:00" gives 22 and the night image.
        if (TextUtils.isEmpty(item.getTaskTime())) {
            hour = 8;
        } else {
            hour = Integer.parseInt(item.getTaskTime().substring(0, 2));
        }
        // Day covers hours 7 to 17 inclusive.
        if (hour < 18 && hour > 6) {
            helper.setBackgroundRes(R.id.item_timing_image, R.mipmap.sche_time_day);
        } else {
            helper.setBackgroundRes(R.id.item_timing_image, R.mipmap.sche_time_night);
        }

        helper.setText(R.id.item_timing_time, item.getTaskTime());
        // An empty value removes the lock icon; "true" shows it locked, and any other text shows
        // it unlocked.
        if (TextUtils.isEmpty(item.getLockStatus())){
            helper.setGone(R.id.tv_lock,false);
        }else{
            helper.setVisible(R.id.tv_lock,true);
            helper.setImageResource(R.id.tv_lock, "true".equals(item.getLockStatus()) ?
                    R.mipmap.icon_schedule_lock : R.mipmap.icon_schedule_unlock);
        }
        // Without a switch status, the row shows only the time and the lock.
        if (TextUtils.isEmpty(item.getSwitchStatus())) {
            helper.setGone(R.id.item_timing_model, false);
            helper.setGone(R.id.item_timing_status, false);
        } else {
            helper.setVisible(R.id.item_timing_status, true);
            // Exactly "ON" shows the on icon and the summary; any other non-empty value shows the
            // off icon and removes the summary.
            if ("ON".equals(item.getSwitchStatus())) {
                helper.setImageResource(R.id.item_timing_status, R.mipmap.icon_schedule_on);
                helper.setVisible(R.id.item_timing_model, true);
                // A smart-power value of "true" shows only the energy-saving label.
                if ("true".equals(item.getSmartPowerStatus())) {
                    helper.setText(R.id.item_timing_model, "智慧节能");
                } else {
                    String model = getModelByState(item.getRunMode());
                    String wind = getWindByState(item.getWindSpeed());
                    // Six carriage returns separate the mode, the temperature with ℃ and the fan
                    // label; unknown codes show as "--".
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
     * Maps run-mode codes to labels, matching case-sensitively, with "--" for empty or unknown
     * codes.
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
     * Maps fan-speed codes to labels; "Auto" is also a run-mode code, and empty or unknown codes
     * give "--".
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
}
