/*
 * Lists companies by name, keeping the selection flag on each CompanyEntity rather than in the
 * adapter.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.CompanyEntity;

import java.util.List;

public class CompanyAdapter extends BaseQuickAdapter<CompanyEntity, BaseViewHolder> {

    public CompanyAdapter(@Nullable List<CompanyEntity> data) {
        super(R.layout.adapter_company_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyEntity item) {
        helper.setText(R.id.item_company_name, item.getCompanyName());
        helper.getView(R.id.item_company_name).setSelected(item.isSelected());
    }

    /**
     * Marks only the entity at pos as selected and clears all others, then redraws. Null or empty
     * data returns early, and a pos outside the list clears every entry. For example, pos 1 in a
     * list of three leaves only the second entry selected.
     */
    public void selectItem(int pos) {
        if (getData() == null || getData().size() == 0) {
            return;
        }
        for (int i = 0; i < getData().size(); i++) {
            if (pos == i) {
                getData().get(i).setSelected(true);
            } else {
                getData().get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
