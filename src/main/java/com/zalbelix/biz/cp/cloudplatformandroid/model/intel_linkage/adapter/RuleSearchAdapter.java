/*
 * Search-result adapter that mixes two kinds of rows in one list. Type 1 rows show an area with
 * its full path, a checkbox and a device count. Every other type is shown as an indoor-unit row
 * with a checkbox, a model icon and a name. The checked and enabled rules match those of the level
 * and inner adapters. Taps on the area row or the unit row are reported through the child click
 * listener.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.bean.RuleSearchMulti;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleAreaTree;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

import java.util.List;

/**
 * @describe :   该类的内容描述：智能联动选择设备中的搜索adapter  --- 使用 BaseMultiItemQuickAdapter
 */

public class RuleSearchAdapter extends BaseMultiItemQuickAdapter<RuleSearchMulti, BaseViewHolder> {
    public RuleSearchAdapter(List<RuleSearchMulti> data) {
        super(data);


        // RuleSearchMulti items must report type 1 for areas and type 2 for units so that these
        // layouts are used.
        addItemType(1, R.layout.adapter_rule_sarch_level_item);
        addItemType(2, R.layout.adapter_rule_inner_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, RuleSearchMulti item) {
        switch (helper.getItemViewType()) {

            /**区域层级列表 item*/
            case 1:

                RuleAreaTree areaTree = item.getAreaTree();

                // A row whose item has no area tree is skipped without setting any view.
                if (null != areaTree) {

                    View view_click = helper.getView(R.id.view_level);
                    TextView tv_count = helper.getView(R.id.tv_count);

                    /**是否已选状态 ： 已选中 && 区域有设备 */
                    boolean checkStatus = areaTree.getCount() > 0 && areaTree.getChooseCount() > 0;
                    helper.setChecked(R.id.check_level, checkStatus);

                    StringBuilder mTitle = new StringBuilder();

                    // The title is the full path. For example, at level 3 it is first name >
                    // second name > name. A level outside 1 to 3 leaves the title empty.
                    if(areaTree.getLevel() == 1){
                        mTitle.append(areaTree.getName());
                    } else if (areaTree.getLevel() == 2){
                        mTitle.append(areaTree.getFirstName()).append(">").append(areaTree.getName());
                    } else if (areaTree.getLevel() == 3){
                        mTitle.append(areaTree.getFirstName()).append(">")
                                .append(areaTree.getSecondName()).append(">")
                                .append(areaTree.getName());
                    }

                    helper.setText(R.id.tv_name, mTitle.toString());
                    // For example, chooseCount 0 of count 4 gives "(4台)" in grey, and chooseCount
                    // 1 gives "(1/4)" in the highlight colour.
                    tv_count.setText(showDeviceNum(areaTree.getChooseCount(), areaTree.getCount()));
                    tv_count.setTextColor(Color.parseColor(areaTree.getChooseCount() > 0 ? "#5882FC" : "#999999"));

                    helper.addOnClickListener(R.id.view_level);
                    // Areas with no devices cannot be tapped.
                    view_click.setEnabled(areaTree.getCount() > 0);

                }

                break;

            /**内机列表 item*/
            default:

                // Every view type other than 1 is bound here as a unit row.
                RuleInnerResult innerResult = item.getInner();

                if (null != innerResult) {

                    helper.setChecked(R.id.check_level, innerResult.isUiCheck());
                    helper.setImageResource(R.id.iv_mode, getModelIcon(innerResult.getModel()));
                    helper.setText(R.id.tv_name, innerResult.getMachineRemarks());
                    // Unlike LinkInnerItemAdapter, taps on unit rows are reported here, through
                    // view_inner.
                    helper.addOnClickListener(R.id.view_inner);

                }

                break;
        }


    }

    /**
     * Same format as in LinkLevelItemAdapter: (0, 8) gives "(8台)" and (3, 8) gives "(3/8)".
     */
    private String showDeviceNum(int chooseCount, int count) {

        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append("(");
        if (chooseCount == 0) {
            mBuilder.append(count).append("台").append(")");
        } else {
            mBuilder.append(chooseCount).append("/").append(count).append(")");
        }

        return mBuilder.toString();
    }


    /**
     * Codes other than NEW_FAN and FULL_HEAT get the default AC icon.
     */
    private int getModelIcon(int code) {

        int ures = R.drawable.icon_card_ac_on;

        if (code == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode()) {

            ures = R.drawable.icon_card_newfan_on;
        } else if (code == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {

            ures = R.drawable.icon_card_fullheat_on;
        }

        return ures;
    }
}
