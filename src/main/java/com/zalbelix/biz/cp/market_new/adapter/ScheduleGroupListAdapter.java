/*
 * Binds schedule rows with a checkbox, a name and a date range for a list where schedules are
 * chosen. Check state is stored on each ScheduleEntity as uiChecked, and refreshAllData and
 * singleChoose change it across the data and then rebind everything. showEdit decides whether the
 * row image reports child clicks.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.widget.calendar.DateItemUtil;

import java.util.List;

public class ScheduleGroupListAdapter extends BaseQuickAdapter<ScheduleEntity, BaseViewHolder> {
    /**
     * Read on every bind; setShowEdit does not rebind, so callers refresh the list after changing
     * it.
     */
    private boolean showEdit;

    public ScheduleGroupListAdapter() {
        super(R.layout.adapter_schedule_group_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleEntity item) {
        helper.setChecked(R.id.checkbox, item.isUiChecked());
        helper.setText(R.id.tv_name, item.getScheduleName());
        // A begin date of 0 means there is no range, and the date is left blank; otherwise both
        // ends are formatted and joined with a dash.
        if (item.getDateBegin() != 0) {
            helper.setText(R.id.tv_date, DateItemUtil.timeToStringPoint(item.getDateBegin()) + "―" + DateItemUtil.timeToStringPoint(item.getDateEnd()));
        } else {
            helper.setText(R.id.tv_date, "");
        }
        // In edit mode the image is made unclickable; otherwise it is registered as a child-click
        // view.
        if (showEdit) {
            helper.getView(R.id.imageView).setClickable(false);
        } else {
            helper.addOnClickListener(R.id.imageView);
        }
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    public void refreshAllData(boolean status) {
        List<ScheduleEntity> data = getData();
        for (ScheduleEntity entity : data) {
            entity.setUiChecked(status);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every entry and then checks only position, which must be a valid index.
     */
    public void singleChoose(int position) {
        List<ScheduleEntity> data = getData();
        for (ScheduleEntity entity : data) {
            entity.setUiChecked(false);
        }
        data.get(position).setUiChecked(true);
        notifyDataSetChanged();
    }
}
