/*
 * List adapter for custom date ranges. Each row shows a begin text and an end text, plus a button
 * that shows an add icon in the first row and a delete icon in every other row. Taps on these
 * three views are reported through the adapter's child click listener. hasSetDate and
 * getCompleteDate let a caller check for, or collect, rows whose begin and end are both filled.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleCustomDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomDayItemAdapter extends BaseQuickAdapter<RuleCustomDate, BaseViewHolder> {


    private static final DateFormat sSimpleDateFormat =  new SimpleDateFormat("yyyy年MM月dd日");

    public CustomDayItemAdapter(@Nullable List<RuleCustomDate> data) {
        super(R.layout.adapter_rule_custom_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, RuleCustomDate item) {

        // A null or empty time is shown as an empty string.
        helper.setText(R.id.tv_start, TextUtils.isEmpty(item.getBeginTime()) ? "" : item.getBeginTime());
        helper.setText(R.id.tv_end, TextUtils.isEmpty(item.getEndTime()) ? "" : item.getEndTime());
        // Only layout position 0 gets the add icon. For example, with three rows, row 0 shows add
        // and rows 1 and 2 show delete.
        helper.setImageResource(R.id.bt_add_or_del, helper.getLayoutPosition() == 0 ? R.drawable.icon_bt_circle_add : R.drawable.icon_bt_circle_del);
        helper.addOnClickListener(R.id.tv_start)
                .addOnClickListener(R.id.tv_end)
                .addOnClickListener(R.id.bt_add_or_del);


    }

    public boolean hasSetDate(){

        // Returns false at the first row that lacks either time. An empty list returns true.
        for(RuleCustomDate ruleCustomDate : getData()){
            if(TextUtils.isEmpty(ruleCustomDate.getBeginTime()) || TextUtils.isEmpty(ruleCustomDate.getEndTime())){
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike hasSetDate, this keeps the filled rows and skips the incomplete ones. For example,
     * rows (a,b) and (c,"") give only (a,b). The returned list holds the same item objects as the
     * adapter's data.
     */
    public ArrayList<RuleCustomDate> getCompleteDate(){

        ArrayList<RuleCustomDate> completes = new ArrayList<>();

        for(RuleCustomDate ruleCustomDate : getData()){
            if(!TextUtils.isEmpty(ruleCustomDate.getBeginTime()) && !TextUtils.isEmpty(ruleCustomDate.getEndTime())){

                completes.add(ruleCustomDate);

            }
        }
        return completes;
    }
}
