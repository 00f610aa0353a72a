/*
 * Binds each HelpItem in the list given to the constructor to one adapter_help_item row, showing
 * its icon, title and description.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.entity.HelpItem;

import java.util.List;

public class HelpAdapter extends BaseQuickAdapter<HelpItem, BaseViewHolder> {

    public HelpAdapter(@Nullable List<HelpItem> data) {
        super(R.layout.adapter_help_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HelpItem item) {
        helper.setImageResource(R.id.img_help, item.getImage());
        helper.setText(R.id.tv_help_title, item.getTitle());
        helper.setText(R.id.tv_help_desc, item.getDesc());
    }

}
