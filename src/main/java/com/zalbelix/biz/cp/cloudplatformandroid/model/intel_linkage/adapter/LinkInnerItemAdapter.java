/*
 * Adapter for the indoor-unit list. Each row shows a checkbox taken from the item's UI check flag,
 * an icon chosen by model code, and the machine remark as its name. level and parentId are only
 * stored and returned here; the adapter's own binding never reads them.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class LinkInnerItemAdapter extends BaseQuickAdapter<RuleInnerResult, BaseViewHolder> {



    /**层级  1 标识最高  3 标识最低*/
    private int level = 1;
    /**父级ID*/
    private int parentId;

    public LinkInnerItemAdapter() {
        super(R.layout.adapter_rule_inner_item);


    }


    @Override
    protected void convert(BaseViewHolder helper, RuleInnerResult item) {

        // The checkbox only reflects isUiCheck, and no click listener is registered here, so the
        // caller must update the item and refresh the list to change it.
        helper.setChecked(R.id.check_level, item.isUiCheck());
        helper.setImageResource(R.id.iv_mode, getModelIcon(item.getModel()));
        helper.setText(R.id.tv_name, item.getMachineRemarks());
    }

    private int getModelIcon(int code) {

        // Any model code other than NEW_FAN or FULL_HEAT falls back to the default AC icon.
        int ures = R.drawable.icon_card_ac_on;

        if (code == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode()) {

            ures = R.drawable.icon_card_newfan_on;
        } else if (code == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {

            ures = R.drawable.icon_card_fullheat_on;
        }

        return ures;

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
