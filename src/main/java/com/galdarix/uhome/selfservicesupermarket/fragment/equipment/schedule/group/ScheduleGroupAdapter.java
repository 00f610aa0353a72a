/*
 * Binds each ScheduleBean to a row showing its name, a date range and a check box mirroring its
 * select flag, and forwards taps on five child views to the item-child listener set by the screen.
 * The showSelectBtn flag holds the mode the screen reads back through isShowSelectBtn; turning it
 * off clears every row's select flag. getSelectItem finds the selected row used for binding.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.util.Util;

import java.util.List;

public class ScheduleGroupAdapter extends BaseQuickAdapter<ScheduleBean, BaseViewHolder> {
    private boolean showSelectBtn;

    public ScheduleGroupAdapter(@LayoutRes int layoutResId, @Nullable List<ScheduleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleBean item) {
        helper.setText(R.id.item_schedule_name,item.getName());

        // Builds "begin - end", each passed through Util.datefor with "-" and "/"; a null, empty
        // or "0000-00-00" date is left out, so with only an end date the text is " - " plus that
        // date, and with neither it is empty.
        String s = "";
        if (item.getBeginDate() != null && !item.getBeginDate().equals("")
                && !item.getBeginDate().equals("0000-00-00")) {
            s = item.getBeginDate();
            s = Util.datefor(s, "-", "/");
        }
        if (item.getEndDate() != null && !item.getEndDate().equals("")
                && !item.getEndDate().equals("0000-00-00")) {
            String s2 = item.getEndDate();
            s2 = Util.datefor(s2, "-", "/");
            s = s + " - " + s2;
        }
        helper.setText(R.id.item_schedule_time, s);

        // The box reflects the bean, so selection changes appear once the screen calls
        // notifyDataSetChanged.
        helper.setChecked(R.id.item_schedule_checkBox,item.isSelect());
        // The screen acts on the first four ids in normal mode and toggles the row for any of the
        // five in edit mode.
        helper.addOnClickListener(R.id.item_schedule_checkBox);
        helper.addOnClickListener(R.id.item_schedule_name);
        helper.addOnClickListener(R.id.item_schedule_time);
        helper.addOnClickListener(R.id.item_schedule_setting);
        helper.addOnClickListener(R.id.layout_item);
    }

    public void notifyDataLayoutChanged(boolean b) {
        this.showSelectBtn = b;
        // Passing false clears every select flag before redrawing, so leaving edit mode drops all
        // picks; true keeps them.
        if (!b) {
            for (ScheduleBean scheduleBean : mData) {
                scheduleBean.setSelect(false);
            }
        }
        notifyDataSetChanged();

    }

    public boolean isShowSelectBtn() {
        return showSelectBtn;
    }

    /**
     * First selected row in list order, or null when none is selected.
     */
    public ScheduleBean getSelectItem(){
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelect()){
                return getData().get(i);
            }
        }
        return null;
    }
}
