/*
 * Binds schedule rows with a name, a date range, and either a checkbox in select mode or a
 * settings icon otherwise. notifyDataLayoutChanged flips the shared select flag, clears selections
 * when select mode ends, and rebinds every row.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.util.Util;

import java.util.List;

public class ScheduleAdapter extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {
    private boolean showSelectBtn;

    public ScheduleAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        helper.setText(R.id.item_schedule_name, item.getName());
        String time = "";
        // A null, empty or "0000-00-00" begin date yields no text; any other date goes through
        // Util.datefor with "-" and "/".
        if (item.getBeginDate() == null || "".equals(item.getBeginDate()) || item.getBeginDate().equals("0000-00-00")) {
            time = "";
        } else {
            time = Util.datefor(item.getBeginDate(), "-", "/");
        }
        String time1 = "";
        if (item.getEndDate() == null || "".equals(item.getEndDate()) || item.getEndDate().equals("0000-00-00")) {
            time1 = "";
        } else {
            // The end part carries its own " - " prefix. A schedule with only an end date
            // therefore shows " - " and that date, and one with only a begin date shows just that
            // date.
            time1 = " - " + Util.datefor(item.getEndDate(), "-", "/");
        }
        helper.setText(R.id.item_schedule_time, time + time1);
        helper.setGone(R.id.item_schedule_checkBox, showSelectBtn);
        // In select mode the settings view turns invisible but keeps its space, while the checkbox
        // is gone outside select mode.
        helper.setVisible(R.id.item_schedule_setting, !showSelectBtn);
        Util.showWords(helper.getView(R.id.item_schedule_setting));
        // Schedules that have a group ID show the group icon, the others the settings key.
        if (!TextUtils.isEmpty(item.getGroupId())) {
            helper.setImageResource(R.id.item_schedule_setting, R.mipmap.ic_group_icon);
        } else {
            helper.setImageResource(R.id.item_schedule_setting, R.drawable.sss_key_blue);
        }
        helper.setChecked(R.id.item_schedule_checkBox, item.isSelect());
    }

    /**
     * Leaving select mode clears every schedule's select flag before the full rebind, so the next
     * select mode starts with nothing checked.
     */
    public void notifyDataLayoutChanged(boolean isShow) {
        this.showSelectBtn = isShow;
        if (!showSelectBtn) {
            for (ScheduleBean dataBean : mData) {
                dataBean.setSelect(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isShowSelectBtn() {
        return showSelectBtn;
    }
}
