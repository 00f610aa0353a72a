/*
 * Binds a list of ElectricChargeRange items as time-range rows, each showing a start time, an end
 * time and an operation icon. The two times and the icon are registered as child clicks. The
 * screen that owns the adapter handles time picking and adding or deleting rows through the base
 * adapter's child-click listener.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricChargeRange;

public class PriceTimeAdapter extends BaseQuickAdapter<ElectricChargeRange, BaseViewHolder> {

    public PriceTimeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ElectricChargeRange item) {
        // A missing formatted time is shown as empty text. The first row gets the add icon and
        // every later row gets the delete icon.
        helper.setText(R.id.tv_start_time, TextUtils.isEmpty(item.getStartFormat()) ? "" : item.getStartFormat())
                .setText(R.id.tv_end_time, TextUtils.isEmpty(item.getEndFormat()) ? "" : item.getEndFormat())
                .setImageResource(R.id.iv_operation, helper.getAdapterPosition() == 0 ? R.drawable.price_set_add : R.drawable.price_set_delete)
                .addOnClickListener(R.id.tv_start_time)
                .addOnClickListener(R.id.tv_end_time)
                .addOnClickListener(R.id.iv_operation);

        TextView tvStart = helper.getView(R.id.tv_start_time);
        TextView tvEnd = helper.getView(R.id.tv_end_time);
        // Sizes are set again on every bind, so a recycled view shows 14sp for an empty time and
        // 18sp for a time that is set.
        tvStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(item.getStartFormat()) ? 14.0f : 18.0f);
        tvEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextUtils.isEmpty(item.getEndFormat()) ? 14.0f : 18.0f);
    }
}
