/*
 * Adapter for one level of the area tree. Each row shows the area name, a checkbox and a device
 * count label. Taps on the row area and on the next-level button are reported through the child
 * click listener. The checked and enabled states are derived from the item's count, chooseCount
 * and level. level and parentId are only stored and returned here.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleAreaTree;

public class LinkLevelItemAdapter extends BaseQuickAdapter<RuleAreaTree, BaseViewHolder> {


    /**层级  1 标识最高  3 标识最低*/
    private int level = 1;
    /**父级ID*/
    private int parentId;

    public LinkLevelItemAdapter() {
        super(R.layout.adapter_rule_level_item);


    }


    @Override
    protected void convert(BaseViewHolder helper, RuleAreaTree item) {


        TextView bt_next = helper.getView(R.id.bt_next);

        View view_click = helper.getView(R.id.view_level);

        TextView tv_count = helper.getView(R.id.tv_count);
        /**是否已选状态 ： 已选中 && 区域有设备 */
        boolean checkStatus = item.getCount() > 0 && item.getChooseCount() > 0;

        helper.setChecked(R.id.check_level, checkStatus);
        helper.setText(R.id.tv_name, item.getName());

        // The label comes from showDeviceNum. The highlight colour applies only when chooseCount
        // is above zero.
        helper.setText(R.id.tv_count, showDeviceNum(item.getChooseCount(), item.getCount()));
        tv_count.setTextColor(Color.parseColor( item.getChooseCount() > 0 ? "#5882FC" : "#999999"));
        helper.addOnClickListener(R.id.view_level).addOnClickListener(R.id.bt_next);

        // The button is disabled only for level-3 areas with no devices; at levels 1 and 2 it
        // stays enabled even with zero devices. Both branches set the state because reused row
        // views keep their previous state.
        if(item.getCount() == 0 && item.getLevel() == 3){// 最后一层且无设备时 禁用下一级按钮

            bt_next.setEnabled(false);

        } else {

            bt_next.setEnabled(true);
        }

        // Rows with zero devices cannot be tapped for selection.
        view_click.setEnabled(item.getCount() > 0);

    }

    /**
     * For example, (0, 8) gives "(8台)" and (3, 8) gives "(3/8)".
     */
    private String showDeviceNum(int chooseCount, int count) {

        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append("(");
        if(chooseCount == 0){
            mBuilder.append(count).append("台").append(")");
        }else {
            mBuilder.append(chooseCount).append("/").append(count).append(")");
        }

        return mBuilder.toString();
    }


    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
