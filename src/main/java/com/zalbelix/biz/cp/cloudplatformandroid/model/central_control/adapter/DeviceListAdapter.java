/*
 * Renders one card per indoor unit in a two-column grid and reports when the user taps a card's
 * power switch. convert passes every bind to updateUI, which derives two flags: a blue style for
 * fresh-air and full-heat models, and an AI energy style from the smart flag. It then feeds them
 * into small getters that pick backgrounds, icons, text colors and switch tracks. Most views
 * depend on a three-level state: gateway online, inner unit online, powered on. A single listener
 * set through setOnSwitchChangeListener receives the switch changes.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

public class DeviceListAdapter extends BaseQuickAdapter<InnerInfo, BaseViewHolder> {

    public DeviceListAdapter(int layoutRes) {
        super(layoutRes);
    }

    @Override
    protected void convert(BaseViewHolder helper, InnerInfo item) {
        updateUI(helper, item);
    }

    /**
     * Views are set on every bind, in both branches of their condition, so a recycled holder does
     * not keep the previous item's values; the peak icon image is replaced only when the flag is
     * positive.
     */
    private void updateUI(BaseViewHolder helper, InnerInfo item) {
        LinearLayout mRlContainer = helper.getView(R.id.rl_container);
        RelativeLayout mRlBackground = helper.getView(R.id.rl_bg);
        TextView mTvDeviceName = helper.getView(R.id.tv_device_name);
        TextView mTvTemp = helper.getView(R.id.tv_temp);
        TextView mTvRunMode = helper.getView(R.id.tv_run_mode);
        TextView mTvPower = helper.getView(R.id.tv_power);

        Switch mSwitchStatus = helper.getView(R.id.switch_status);

        ImageView mImgOffline = helper.getView(R.id.img_offline);
        ImageView mImgLost = helper.getView(R.id.img_lost);
        ImageView mImgTypeLabel = helper.getView(R.id.img_type_label);
        ImageView mImgPeakEnergyLabel = helper.getView(R.id.img_peak_energy);
        ImageView mImgStraightBlowLabel = helper.getView(R.id.img_straight_blow);

        // Adapter position 0 gets no padding. From 1 on, odd positions get 6dp left padding and
        // even ones 6dp right, e.g. 1 left, 2 right, 3 left.
        int p6 = ConvertUtils.dp2px(6f);
        //间距
        if (helper.getAdapterPosition() > 0) {
            if (helper.getAdapterPosition() % 2 == 1) {
                mRlContainer.setPadding(p6, 0, 0, 0);
            } else {
                mRlContainer.setPadding(0, 0, p6, 0);
            }
        } else {
            mRlContainer.setPadding(0, 0, 0, 0);
        }
        //新风或者全热都展示蓝色
        boolean showBlueBg;

        // Blue style covers only the fresh-air and full-heat models; the getters below treat every
        // other model code as an air conditioner.
        if (item.getModel() == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode() || item.getModel() == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {
            showBlueBg = true;
        } else {
            showBlueBg = false;
        }

        //离线
        mImgOffline.setVisibility(item.isOnline() ? View.GONE : View.VISIBLE);
        //失联
        mImgLost.setVisibility(item.isOnline() && !item.isInnerOnLine() ? View.VISIBLE : View.GONE);
        //开关
        mSwitchStatus.setVisibility(item.isOnline() && item.isInnerOnLine() ? View.VISIBLE : View.GONE);
        //温度
        mTvTemp.setVisibility(item.isOnline() && item.isInnerOnLine() && item.isPowerOn() && item.getRunMode() != 4 ? View.VISIBLE : View.INVISIBLE);
        //运行模式
        mTvRunMode.setVisibility(item.isOnline() && item.isInnerOnLine() && item.isPowerOn() ? View.VISIBLE : View.INVISIBLE);
        //状态
        mTvPower.setVisibility(item.isOnline() && item.isInnerOnLine() && item.isPowerOn() ? View.GONE : View.VISIBLE);
        //顶部峰谷图标
        mImgPeakEnergyLabel.setVisibility(item.isOnline() && item.isInnerOnLine() && item.isPowerOn() && item.isPvFlagOpen() ? View.VISIBLE : View.GONE);
        //直吹
        mImgStraightBlowLabel.setVisibility(item.isOnline() && item.isInnerOnLine() && item.isPowerOn() && item.isSitBlewOpen() ? View.VISIBLE : View.GONE);
        //标签图标
        boolean aiEnergyMode = TextUtils.equals(item.getSmartFlag(), ModeUtils.AI_MODE.ENERGY.getCode());
        // Only a fully active card (gateway online, inner unit online, powered) gets a styled
        // background; any other state uses the offline shape. This matches the visibility rules
        // above: the switch needs both online flags, and the temperature, mode, peak and
        // straight-blow labels also need power.
        mRlBackground.setBackgroundResource(item.isOnline() && item.isInnerOnLine() && item.isPowerOn() ? getBackBg(showBlueBg, aiEnergyMode) : R.drawable.shape_control_device_offline);

        // getLabelIcon gets the raw state flags rather than the combined result, because each
        // model family picks its own on and normal icons.
        mImgTypeLabel.setImageResource(getLabelIcon(item.getModel(), item.isOnline(), item.isInnerOnLine(), item.isPowerOn(), aiEnergyMode));

        mTvTemp.setTextColor(getUseTextColor(showBlueBg, aiEnergyMode));
        mTvRunMode.setTextColor(getUseTextColor(showBlueBg, aiEnergyMode));

        // The track follows the same style flags as the text colors, so a blue card never gets the
        // AI track, even in AI energy mode.
        mSwitchStatus.setTrackResource(getSwitchIcon(showBlueBg, aiEnergyMode));

        // An empty or null remark falls back to the generic air_plat string.
        mTvDeviceName.setText(TextUtils.isEmpty(item.getMachineRemarks()) ? mContext.getString(R.string.air_plat) : item.getMachineRemarks());

        // Blue-style units show the indoor temperature and the rest show the set temperature; both
        // are cast to int, so any fraction is dropped, e.g. 25.7 shows as 25.
        if (showBlueBg) {
            mTvTemp.setText(mContext.getString(R.string.home_set_temp, String.valueOf((int) item.getIndoorTemp())));
        } else {
            mTvTemp.setText(mContext.getString(R.string.home_set_temp, String.valueOf((int) item.getTempSetting())));
        }

        String windName;
        // Wind speed codes are read through one of two tables: the seven-stage WindSpeed table for
        // blue-style units, ModeUtils.WINDLEVEL for the rest.
        if (showBlueBg) {
            windName = WindSpeed.SevenStag.getByValue(item.getWindSpeed()).getName();
        } else {
            windName = ModeUtils.WINDLEVEL.fromTypeName(item.getWindSpeed()).getName();
        }

        // Fresh-air units show only the wind name; the others put the run mode name and a space in
        // front of it.
        if (item.getModel() == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode()) {
            mTvRunMode.setText(windName);
        } else {
            mTvRunMode.setText(ModeUtils.WORKMODE.fromTypeName(item.getRunMode()).getName() + " " + windName);
        }

        mSwitchStatus.setChecked(item.isPowerOn());
        // The check runs in order of priority: a gateway that is offline gives setting_offline,
        // then an inner unit that is offline gives device_inner_offline, and only when both are
        // online does the power state choose between power_on and power_off.
        mTvPower.setText(item.isOnline() ? item.isInnerOnLine() ? item.isPowerOn() ? R.string.power_on : R.string.power_off : R.string.device_inner_offline : R.string.setting_offline);

        //直吹方向
        mImgStraightBlowLabel.setImageResource(getDirectIcon(aiEnergyMode));

        // Flag 1 picks the open icon and any other positive value picks the run icon; a flag of
        // zero or less leaves the image as it was, and isPvFlagOpen above decides whether it is
        // visible.
        if (item.getPeakValleyFlag() > 0) {
            //峰谷
            mImgPeakEnergyLabel.setImageResource(getPeakIcon(aiEnergyMode, item.getPeakValleyFlag()));
        }

        // setChecked runs before this listener is replaced, so it can fire the listener left from
        // an earlier bind; the isPressed check lets through only changes made by touch, so binding
        // itself never reports a change.
        mSwitchStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                // The reported position is the adapter position minus one, e.g. position 3 is
                // reported as 2, and a switch at position 0 reports nothing. The position is read
                // when the tap happens, not when the row is bound, so it follows later inserts or
                // moves.
                if (onSwitchChangeListener != null && helper.getAdapterPosition() >= 1) {
                    onSwitchChangeListener.onChanged(helper.getAdapterPosition() - 1, isChecked);
                }
            }
        });
    }

    /**
     * Returns the on icon only when all three state flags hold; only the air conditioner family
     * has an AI variant, chosen by isAi.
     */
    private int getLabelIcon(int modeType, boolean isOnline, boolean isInnerOnLine, boolean powerOn, boolean isAi) {
        if (modeType == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode()) {
            //新风
            return isOnline && isInnerOnLine && powerOn ? R.drawable.icon_card_newfan_on : R.drawable.icon_card_newfan_normal;
        } else if (modeType == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {
            //全热
            return isOnline && isInnerOnLine && powerOn ? R.drawable.icon_card_fullheat_on : R.drawable.icon_card_fullheat_normal;
        } else {
            //空调
            return isOnline && isInnerOnLine && powerOn ? isAi ? R.drawable.icon_card_ac_ai : R.drawable.icon_card_ac_on : R.drawable.icon_card_ac_normal;
        }
    }

    /**
     * Blue-style cards always use text_blue_58; green is used only for non-blue cards in AI energy
     * mode.
     */
    private int getUseTextColor(boolean isBule, boolean isAiMode) {
        if (isBule) {
            return ContextCompat.getColor(mContext, R.color.text_blue_58);
        } else {
            return isAiMode ? ContextCompat.getColor(mContext, R.color.text_green_5c):ContextCompat.getColor(mContext, R.color.text_blue_58);
        }
    }

    /**
     * Follows the same rule as getUseTextColor: the AI shape applies only to non-blue cards.
     */
    private int getBackBg(boolean isBule, boolean isAiMode) {
        if (isBule) {
            return R.drawable.shape_control_device_default;
        } else {
            return isAiMode ? R.drawable.shape_control_device_ai : R.drawable.shape_control_device_default;
        }
    }

    private int getDirectIcon(boolean isAiMode) {
        return isAiMode ? R.drawable.icon_label_straight_blow_ai : R.drawable.icon_label_straight_blow;
    }

    /**
     * A peakValleyFlag of 1 picks the open icon, and any other value picks the run icon, from
     * either the AI family or the plain family.
     */
    private int getPeakIcon(boolean isAiMode,int peakValleyFlag){
        if (isAiMode){
            return peakValleyFlag == 1 ? R.drawable.icon_label_pv_ai:R.drawable.icon_label_pv_ai_run;
        }else {
            return peakValleyFlag == 1? R.drawable.icon_label_pv_open : R.drawable.icon_label_pv_run;
        }
    }

    /**
     * Follows the same rule again: the AI track is used only for non-blue cards in AI energy mode.
     */
    private int getSwitchIcon(boolean isBule, boolean isAiMode) {
        if (isBule) {
            return R.drawable.select_device_track;
        } else {
            return isAiMode ? R.drawable.select_device_ai_track : R.drawable.select_device_track;
        }
    }

    /**
     * Null until it is set; switch changes are dropped while it is null.
     */
    private OnSwitchChangeListener onSwitchChangeListener;

    public void setOnSwitchChangeListener(OnSwitchChangeListener onSwitchChangeListener) {
        this.onSwitchChangeListener = onSwitchChangeListener;
    }

    public interface OnSwitchChangeListener {
        /**
         * position is the adapter position minus one; isOpen is the switch's new checked state.
         */
        void onChanged(int position, boolean isOpen);
    }
}
