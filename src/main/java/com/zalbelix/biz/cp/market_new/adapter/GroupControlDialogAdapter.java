/*
 * Renders one row per group-control result, showing the device name and whether its command ran.
 * Each bound GroupControlParam's result flag picks the text, the color and the left icon together,
 * so all three always agree.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.content.res.Resources;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.GroupControlParam;

import java.util.List;

public class GroupControlDialogAdapter extends BaseQuickAdapter<GroupControlParam, BaseViewHolder>{

    public GroupControlDialogAdapter(@Nullable List<GroupControlParam> data) {
        super(R.layout.adapter_dialog_group_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupControlParam item) {
        helper.setText(R.id.tv_dev_name, item.getDeviceName());
        TextView textView = helper.getView(R.id.tv_result);
        // isResult() true shows "执行成功" in the ok color with the ok icon; false shows "执行失败" in the
        // fail color with the fail icon.
        textView.setText(item.isResult() ? "执行成功" : "执行失败");
        // mContext is the base adapter's context field, which the base adapter fills before it
        // binds rows.
        Resources resources = mContext.getResources();
        textView.setTextColor(item.isResult() ? resources.getColor(R.color.group_control_result_ok)
                : resources.getColor(R.color.group_control_result_fail));
        if (item.isResult()) {
            // Sets only a left-side drawable; the three zeros clear the top, right and bottom
            // drawables.
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_group_cmd_ok, 0, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_group_cmd_fail, 0, 0, 0);
        }
    }
}
