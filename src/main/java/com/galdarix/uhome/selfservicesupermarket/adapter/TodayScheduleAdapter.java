/*
 * Renders each ScheduleBean directly into the same timeline row layout that ScheduleSubAdapter
 * uses. It applies the same code-to-label mapping, edge-line hiding, day or night icon and on/off
 * display. It parses the time without checking it first, so every bean must carry a time that
 * starts with two digits.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;

import java.util.List;

public class TodayScheduleAdapter extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {
    public TodayScheduleAdapter(@Nullable List data) {
        super(R.layout.item_schedule_list_sub, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, ScheduleBean bean) {
        String mMode = "";
        String mWindMode = "";
        // Mode codes 03 to 07 become cooling, heating, fan, dry and auto. A null or unlisted code
        // gives an empty label, so the settings text then begins with its separators.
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

        // The top line is hidden on the first row and, below, the bottom line on the last row;
        // both are hidden when the list has one item.
        if (holder.getLayoutPosition() == 0) {
            holder.setVisible(R.id.line_top, false);
        } else {
            holder.setVisible(R.id.line_top, true);
        }
        if (holder.getLayoutPosition() == mData.size() - 1) {
            holder.setVisible(R.id.line_bottom, false);
        } else {
            holder.setVisible(R.id.line_bottom, true);
        }

        // The hour comes from the first two characters: 12:00 gives 12 and the day icon, and 23:15
        // gives 23 and the night icon. Only hours 7 to 17 count as day.
        int i = Integer.parseInt(bean.getTime().substring(0, 2));
        if (i < 18 && i > 6) {
            holder.setBackgroundRes(R.id.item_timing_image, R.mipmap.day_ico_sun);
        } else {
            holder.setBackgroundRes(R.id.item_timing_image, R.mipmap.day_ico_night);
        }

        holder.setText(R.id.item_timing_time, bean.getTime());

        holder.setTextColor(R.id.item_timing_time, Color.parseColor("#333333"));
        // Any powerOn other than Y, null included, takes the off branch: the off icon, hidden
        // settings and the time in light grey.
        if ("Y".equals(bean.getPowerOn())) {
            holder.setGone(R.id.item_timing_model, true);
            holder.setBackgroundRes(R.id.item_timing_status, R.mipmap.day_ico_open);
            if ("Y".equals(bean.getIsSelfMode())) {

                // The self-mode flag replaces the settings text with a fixed smart energy-saving
                // label.
                holder.setText(R.id.item_timing_model, "智慧节能");
            } else {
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
