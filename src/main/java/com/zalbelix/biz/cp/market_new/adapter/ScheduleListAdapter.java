/*
 * Binds schedule rows showing a name, a date range and a check box, and marks single schedules
 * apart from group schedules. Check state is held on each entity and set for all rows at once by
 * refreshAllData. showEdit, read on each bind, controls whether the check box takes up space.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;
import com.zalbelix.biz.cp.market_new.widget.calendar.DateItemUtil;

import java.util.List;

public class ScheduleListAdapter extends BaseQuickAdapter<ScheduleEntity, BaseViewHolder> {
    private boolean showEdit;

    public ScheduleListAdapter() {
        super(R.layout.adapter_schedule_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleEntity item) {
        helper.setChecked(R.id.checkbox, item.isUiChecked());
        helper.setText(R.id.tv_name, item.getScheduleName());
        // A begin date of 0 leaves the date blank rather than formatting the end date alone.
        if (item.getDateBegin() != 0) {
            helper.setText(R.id.tv_date, DateItemUtil.timeToStringPoint(item.getDateBegin()) + "―" + DateItemUtil.timeToStringPoint(item.getDateEnd()));
        } else {
            helper.setText(R.id.tv_date, "");
        }
        TextView textView = helper.getView(R.id.tv_name);
        // Single schedules show the row image and no icon by the name; any other type hides the
        // image (keeping its space) and puts the group icon to the right of the name.
        if (item.getScheduleType()==MarketConstant.SCHEDULE_TYPE_SINGLE) {
            helper.setVisible(R.id.imageView,true);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }else{
            helper.setVisible(R.id.imageView,false);
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.icon_schedule_group,0);
        }

        // setVisible(false) would only hide the check box; setGone(false) removes it from the
        // layout, so outside edit mode it takes no space.
        if(showEdit){
            helper.setVisible(R.id.checkbox,true);
        }else{
            helper.setGone(R.id.checkbox,false);
        }
    }

    public boolean isShowEdit() {
        return showEdit;
    }

    /**
     * Takes effect only on the next bind, so call a refresh after changing it.
     */
    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    /**
     * Sets every row's checked state to status, which serves both select-all and clear-all.
     */
    public void refreshAllData(boolean status){
        List<ScheduleEntity> data = getData();
        for (ScheduleEntity entity : data) {
            entity.setUiChecked(status);
        }
        notifyDataSetChanged();
    }
}
