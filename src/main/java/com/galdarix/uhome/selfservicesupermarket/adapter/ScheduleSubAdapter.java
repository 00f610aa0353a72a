/*
 * Binds each timer entry of a device schedule to a timeline row. convert turns the mode and fan
 * codes into Chinese labels, and hides the connector line above the first row and below the last.
 * It picks a day or night icon from the hour in the time text, then shows either the settings of a
 * powered-on entry or a greyed-out powered-off state.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;

import java.util.List;

public class ScheduleSubAdapter extends BaseQuickAdapter<ScheduleBean.DeviceScheduleTimerListBean, BaseViewHolder> {
    public ScheduleSubAdapter(@Nullable List data) {
        super(R.layout.item_schedule_list_sub, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, ScheduleBean.DeviceScheduleTimerListBean bean) {
        String mMode = "";
        String mWindMode = "";
        // Mode codes 03 to 07 map to cooling, heating, fan, dry and auto. A null or any other code
        // leaves the label empty.
        if (bean.getMode() != null) {
            switch (bean.getMode()) {
                case "03":
                    mMode = "制冷";
                    break;
                case "04":
                    mMode = "制热";
                    break;
                case "05":
                    mMode = "送风";
                    break;
                case "06":
                    mMode = "除湿";
                    break;
                case "07":
                    mMode = "自动";
                    break;
                default:
                    mMode = "";
                    break;
            }
        }

        // Fan codes 01 to 05 map to low, medium, high, strong and auto; a null or any other code
        // leaves the label empty.
        if (bean.getWindMode() != null) {
            switch (bean.getWindMode()) {
                case "01":
                    mWindMode = "低速";
                    break;
                case "02":
                    mWindMode = "中速";
                    break;
                case "03":
                    mWindMode = "高速";
                    break;
                case "04":
                    mWindMode = "强速";
                    break;
                case "05":
                    mWindMode = "自动";
                    break;
                default:
                    mWindMode = "";
                    break;
            }
        }

        if (holder.getLayoutPosition() == 0) {
            holder.setVisible(R.id.line_top, false);
        } else {
            holder.setVisible(R.id.line_top, true);
        }
        // With a single item, position 0 is also the last position, so both lines are hidden.
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setVisible(R.id.line_bottom, false);
        } else {
            holder.setVisible(R.id.line_bottom, true);
        }
        if (bean.getTime() != null && !bean.getTime().isEmpty()) {
            int i = Integer.parseInt(bean.getTime().substring(0, 2));
            // The first two characters are read as the hour. For example, 08:30 gives 8 and the
            // day icon, while 06:59 and 18:00 fall outside 7 to 17 and get the night icon.
            if (i < 18 && i > 6) {
                holder.setBackgroundRes(R.id.item_timing_image, R.mipmap.day_ico_sun);
            } else {
                holder.setBackgroundRes(R.id.item_timing_image, R.mipmap.day_ico_night);
            }
        }
        holder.setText(R.id.item_timing_time, bean.getTime());

        // The colour is reset on every bind because the powered-off branch below turns it light
        // grey and rows are reused.
        holder.setTextColor(R.id.item_timing_time, Color.parseColor("#333333"));
        if ("Y".equals(bean.getPowerOn())) {
            // In this holder, setGone(id, true) shows the view and setGone(id, false) sets it to
            // GONE.
            holder.setGone(R.id.item_timing_model, true);
            holder.setBackgroundRes(R.id.item_timing_status, R.mipmap.day_ico_open);
            if ("Y".equals(bean.getIsSelfMode())) {

                holder.setText(R.id.item_timing_model, "智慧节能");
            } else {
                // For example, mode 03, temperature 26 and fan 02 give 制冷, six carriage returns,
                // 26℃, six more, then 中速.
                String str = mMode + "\r\r\r\r\r\r" + bean.getTemperature() + "℃\r\r\r\r\r\r" + mWindMode;
                holder.setText(R.id.item_timing_model, str);
            }

        } else {
            holder.setBackgroundRes(R.id.item_timing_status, R.mipmap.day_ico_shut);
            holder.setGone(R.id.item_timing_model, false);
            holder.setTextColor(R.id.item_timing_time, Color.parseColor("#cacaca"));
        }
    }
}
