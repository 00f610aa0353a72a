/*
 * Lists areas by name and marks one as selected by its layout position. setSelectedPosition stores
 * the position and redraws every row, and convert selects the name view only on the row whose
 * position matches. With the starting value of -1, no row is selected.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.AreasEntity;

import java.util.List;

public class AreasAdapter extends BaseQuickAdapter<AreasEntity, BaseViewHolder> {

    /**
     * Compared against getLayoutPosition, which also counts any header views.
     */
    private int selectedPosition = -1;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public AreasAdapter(@Nullable List<AreasEntity> data) {
        super(R.layout.adapter_areas_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreasEntity item) {
        helper.setText(R.id.item_areas_name, item.getAreaName());
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.getView(R.id.item_areas_name).setSelected(true);
        } else {
            helper.getView(R.id.item_areas_name).setSelected(false);
        }
    }

}
