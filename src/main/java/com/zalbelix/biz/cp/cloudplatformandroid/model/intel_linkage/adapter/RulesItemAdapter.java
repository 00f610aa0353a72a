/*
 * Renders linkage rules as list rows. Each row shows the rule name, an optional linkage name, a
 * time-cycle text, device type names and indoor unit remarks. A batch mode swaps each row's on/off
 * switch for a selection checkbox; the checkbox mirrors a per-item UI flag and the switch mirrors
 * status == 1. Switch changes made by the user's touch go to OnSwitchListener with the row's
 * position. The bulk helpers set status or selection on every item, test whether all items are
 * selected and collect the selected ids.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter;

import android.text.TextUtils;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.LinkAgeRuleInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleLinkInner;
import com.zalbelix.biz.cp.cloudservermodel.utils.LinkAgeUtils;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

import java.util.ArrayList;
import java.util.List;

public class RulesItemAdapter extends BaseQuickAdapter<LinkAgeRuleInfo, BaseViewHolder> {


    /**
     * Read by convert on each bind; changeToBatch is the only writer and rebinds every row so the
     * change shows at once.
     */
    private boolean batchModel;//批量操作
    private OnSwitchListener onSwitchListener;

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public RulesItemAdapter() {
        super(R.layout.adapter_linkage_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LinkAgeRuleInfo item) {
        if (batchModel) {
            helper.setVisible(R.id.cb_check, true);
            helper.setGone(R.id.switch_status, false);
        } else {
            helper.setGone(R.id.cb_check, false);
            helper.setVisible(R.id.switch_status, true);
        }
        helper.setChecked(R.id.cb_check, item.isUiCheckStatus());
        // A recycled row still carries the listener from its previous binding at this point, so
        // this setChecked can fire it; the isPressed test below keeps such programmatic changes
        // from reaching onSwitchListener.
        helper.setChecked(R.id.switch_status, item.getStatus() == 1);
        helper.setText(R.id.tv_rule_name, item.getRuleName());

        String linkageName = item.getLinkageName();
        // An empty or null linkage name hides the label completely instead of showing blank text.
        if (TextUtils.isEmpty(linkageName)) {
            helper.setGone(R.id.tv_rule_type, false);
        } else {
            helper.setVisible(R.id.tv_rule_type, true);
            helper.setText(R.id.tv_rule_type, linkageName);
        }
        helper.setText(R.id.tv_rule_time, dealCycle(item));
        helper.setText(R.id.tv_rule_device, dealDeviceType(item.getDeviceType()));
        helper.setText(R.id.tv_choose_area, dealInner(item.getInnerTargets()));

        Switch aSwitch = helper.getView(R.id.switch_status);
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //判断用户触发
            if (!buttonView.isPressed())return;
            if (onSwitchListener==null)return;
            // The position is read when the switch is toggled, not captured at bind time, so it
            // follows later inserts or removals.
            onSwitchListener.onChange(helper.getAdapterPosition(),isChecked);
        });

    }

    /**
     * 处理类型
     *
     * @param deviceType
     * @return
     */
    private String dealDeviceType(List<Integer> deviceType) {
        if (deviceType == null || deviceType.size() == 0) return "";

        StringBuilder stringBuilder = new StringBuilder();
        // Types with no name are skipped, and each kept name is followed by "|". Two named types A
        // and B around an unnamed one give "A|B|", which the cut below turns into "A|B".
        for (Integer type : deviceType) {
            String name = ModeUtils.VRF_DEVICE_TYPE.getDeviceType(type);
            if (!TextUtils.isEmpty(name)) {
                stringBuilder.append(name);
                stringBuilder.append("|");
            }
        }
        // When no type had a name the builder is empty, lastIndexOf gives -1 and the result is "".
        int end = stringBuilder.lastIndexOf("|");
        return end < 0 ? "" : stringBuilder.substring(0, end);
    }

    /**
     * 处理室内机
     */
    private String dealInner(List<RuleLinkInner> innerTargets) {
        if (innerTargets != null && innerTargets.size() != 0) {

            StringBuilder stringBuilder = new StringBuilder();

            for (RuleLinkInner inner : innerTargets) {
                // Remarks are appended as returned, without the emptiness filter used in
                // dealDeviceType.
                stringBuilder.append(inner.getMachineRemarks());
                stringBuilder.append("、");
            }
            // The list is non-empty here, so a trailing "、" always exists; remarks X and Y give
            // "X、Y、", which is cut to "X、Y".
            return stringBuilder.substring(0, stringBuilder.lastIndexOf("、"));

        } else {
            return "";
        }

    }


    /**
     * 处理时间规则
     *
     * @param ruleInfo
     */
    private String dealCycle(LinkAgeRuleInfo ruleInfo) {

        int dateType = ruleInfo.getDateType();
        String cycle = "";


        // A dateType matching none of the three cycle codes leaves the text empty.
        if (dateType == LinkAgeUtils.RuleCycle.WEEK.code) {

            cycle = LinkAgeUtils.dealWeek(ruleInfo.getWeekCycle());

        } else if (dateType == LinkAgeUtils.RuleCycle.MONTH.code) {

            cycle = LinkAgeUtils.dealMonth(ruleInfo.getMonthCycle());

        } else if (dateType == LinkAgeUtils.RuleCycle.CUSTOM.code) {
            cycle = LinkAgeUtils.dealCustom(ruleInfo.getCycleEntity(), false);
        }
        return cycle;
    }


    /**
     * 是否切换到批量管理模式
     *
     * @param show true 切换 false 默认
     */
    public void changeToBatch(boolean show) {
        batchModel = show;
        // A full rebind is needed because the visibility of the checkbox and the switch is decided
        // in convert.
        notifyDataSetChanged();
    }


    /**
     * 更改列表状态(联动开关)
     *
     * @param isCheck
     */
    public void changeAllStatus(boolean isCheck) {
        List<LinkAgeRuleInfo> data = getData();
        if (data.size() == 0) return;
        // Only the model values change and no rebind is requested here, so switches on screen show
        // the new status only after a later refresh or bind.
        for (LinkAgeRuleInfo ruleInfo : data) {
            ruleInfo.setStatus(isCheck ? 1 : 0);
        }
    }


    /**
     * 全选或全不选
     * isCheck :true 全选  false 全不选
     */
    public void allCheckOrCancel(boolean isCheck) {
        List<LinkAgeRuleInfo> data = getData();
        // An empty list returns before the rebind.
        if (data.size() == 0) return;
        for (LinkAgeRuleInfo ruleInfo : data) {
            ruleInfo.setUiCheckStatus(isCheck);
        }
        notifyDataSetChanged();
    }


    /**
     * @return 列表是否全选
     */
    public boolean isCheckAll() {
        boolean isCheckAll = false;
        List<LinkAgeRuleInfo> data = getData();
        // An empty list counts as not all selected.
        if (data.size() == 0) return isCheckAll;
        for (LinkAgeRuleInfo ruleInfo : data) {
            // Stops at the first unselected item.
            if (!ruleInfo.isUiCheckStatus()) {
                return isCheckAll;
            }
        }
        isCheckAll = true;
        return isCheckAll;
    }

    /**
     * @return 选中的联动 ID集合
     */
    public List<String> getCheckedRule() {
        List<String> result = new ArrayList<>();
        List<LinkAgeRuleInfo> data = getData();
        // Ids come out in list order; the result is empty when nothing is selected.
        for (LinkAgeRuleInfo ruleInfo : data) {
            if (ruleInfo.isUiCheckStatus()) {
                result.add(ruleInfo.getId());
            }
        }
        return result;
    }

    /**
     * 状态改变回调
     */
    public interface OnSwitchListener {
        /**
         * @param index 第几个位置的规则联动
         * @param check 是否选中
         */
        void onChange(int index, boolean check);
    }
}
