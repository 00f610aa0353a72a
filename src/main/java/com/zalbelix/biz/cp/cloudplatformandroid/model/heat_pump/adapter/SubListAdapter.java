/*
 * Tab-like list of inner units in which one unit, stored by its sub code, is shown as selected.
 * Selecting a position saves that item's code and redraws every row; the selected row gets its
 * underline, the selected state and a 16sp text size.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SubInfo;

public class SubListAdapter extends BaseQuickAdapter<SubInfo, BaseViewHolder> {

    /**
     * Holds a sub code, not a list position, so the selection follows the unit if the data is
     * reordered; it starts at 0.
     */
    private int selectSub;

    public int getSelectSub() {
        return selectSub;
    }

    public void setSelectSub(int position) {
        // A position past the end of the list is ignored, so the previous selection stays.
        if (getData().size() <= position) return;
        selectSub = getData().get(position).getSubCode();
        notifyDataSetChanged();
    }

    public SubListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubInfo item) {
        helper.setText(R.id.tv_name, mContext.getString(R.string.pump_sub_inner, item.getSubCode()))
                .setGone(R.id.view_line, item.getSubCode() == selectSub);
        TextView textView = helper.getView(R.id.tv_name);
        textView.setSelected(item.getSubCode() == selectSub);
        // Selected text is 16sp and the rest 15sp; the size is set in SP so it follows the user's
        // font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getSubCode() == selectSub ? 16F : 15f);
    }
}
