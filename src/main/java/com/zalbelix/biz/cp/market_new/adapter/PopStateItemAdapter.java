/*
 * Shows a list of selectable icon-and-label entries with a single selection. The selected flag
 * lives on each PopEntity: convert mirrors it onto both views, changeModel moves it, and
 * getSelectedIndex reads it back.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.PopStateList;

import java.util.List;

public class PopStateItemAdapter extends BaseQuickAdapter<PopStateList.PopEntity, BaseViewHolder> {

    public PopStateItemAdapter(@Nullable List<PopStateList.PopEntity> data) {
        super(R.layout.item_panel_state_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopStateList.PopEntity item) {
        helper.setImageResource(R.id.item_panel_icon, item.getDrawable());
        helper.setText(R.id.item_panel_text, item.getName());
        // Setting selected on both views lets selector drawables and color lists in the layout
        // switch their look.
        helper.getView(R.id.item_panel_icon).setSelected(item.isSelected());
        helper.getView(R.id.item_panel_text).setSelected(item.isSelected());
    }

    /**
     * Clears only the first selected entry it finds, then selects pos, so the list stays
     * single-selection only if it held at most one selected entry beforehand; pos must be a valid
     * index. Example: with entry 2 selected, changeModel(4) leaves only entry 4 selected.
     */
    public void changeModel(int pos) {

        List<PopStateList.PopEntity> mData = getData();

        for (int i = 0; i < mData.size(); i++) {
            PopStateList.PopEntity entity = mData.get(i);
            if (entity.isSelected()) {
                entity.setSelected(false);
                break;
            }
        }
        mData.get(pos).setSelected(true);
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        List<PopStateList.PopEntity> mData = getData();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()){
                return i;
            }
        }
        // Returned when the list is empty or no entry is selected.
        return -1;
    }

}
