/*
 * Adapter for the list of units already chosen. Each row shows a model icon and the machine
 * remark, and taps on the delete button are reported through the child click listener. Removing
 * the item is left to whoever handles that click.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

import java.util.List;

/**
 * @describe :   该类的内容描述：已选设备adapter --> del
 */

public class RuleDeviceDelAdapter extends BaseQuickAdapter<RuleInnerResult, BaseViewHolder> {


    public RuleDeviceDelAdapter(List<RuleInnerResult> data) {
        super(R.layout.adapter_rule_device_detail,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RuleInnerResult item) {

        helper.setImageResource(R.id.iv_mode, getModelIcon(item.getModel()));
        helper.setText(R.id.tv_name, item.getMachineRemarks());

        helper.addOnClickListener(R.id.bt_del);
    }

    /**
     * Uses the same mapping as LinkInnerItemAdapter: NEW_FAN and FULL_HEAT get their own icons,
     * and every other code gets the AC icon.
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
