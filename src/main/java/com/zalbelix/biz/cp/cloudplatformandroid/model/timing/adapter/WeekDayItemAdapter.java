/*
 * Shows weekday rows, each with a check box that reflects the item's UI selection and its name,
 * and collects the day values of the rows that are selected.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.WeekItemEntity;

import java.util.ArrayList;
import java.util.List;

public class WeekDayItemAdapter extends BaseQuickAdapter<WeekItemEntity, BaseViewHolder> {


    public WeekDayItemAdapter(@Nullable List<WeekItemEntity> data) {
        super(R.layout.item_timing_week_day, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekItemEntity item) {
        helper.setChecked(R.id.check_week, item.isUiSelected());
        helper.setText(R.id.tv_week_day, item.getName());
    }

    /**
     * Returns the day values of the selected items in list order; the list is empty, not null,
     * when nothing is selected.
     */
    public ArrayList<Integer> getChooseDay() {
        ArrayList<Integer> days = new ArrayList<>();
        for (WeekItemEntity itemEntity : getData()) {
            if (itemEntity.isUiSelected()) {
                days.add(itemEntity.getDay());
            }
        }
        return days;
    }
}
