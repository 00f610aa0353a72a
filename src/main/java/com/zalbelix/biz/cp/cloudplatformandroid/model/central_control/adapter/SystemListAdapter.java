/*
 * Renders one card per system from SystemPageInfo, driven mostly by a single integer showStatus
 * code. convert reads the views and applies the grid padding. It then passes the status code to
 * four switch-based helpers, which pick the background, the status text color and the status text,
 * and decide whether the system counts as active. The active result also controls the status view
 * and the running count on the CircleStepBar. The boot preference, mute and low standby labels are
 * driven by separate fields.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.CircleStepBar;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemPageInfo;

/**
 * Binds one card per system, using the same two-column padding rule as DeviceListAdapter: position
 * 0 unpadded, odd left, even right.
 */
public class SystemListAdapter extends BaseQuickAdapter<SystemPageInfo, BaseViewHolder> {

    public SystemListAdapter() {
        super(R.layout.item_control_system);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SystemPageInfo item) {

        View llContainer = baseViewHolder.getView(R.id.rl_container);
        //背景
        View bodyBg = baseViewHolder.getView(R.id.body_bg);
        //系统名称
        TextView tvSystemName = baseViewHolder.getView(R.id.tv_system_name);
        //系统状态
        TextView tvSystemSwitch = baseViewHolder.getView(R.id.tv_system_switch);
        //内机状态
        CircleStepBar csbInner = baseViewHolder.getView(R.id.csb_inner);

        ImageView ivBoot = baseViewHolder.getView(R.id.iv_lab_boot);
        ImageView ivLowStandBy = baseViewHolder.getView(R.id.iv_lab_low_standby);
        ImageView ivMute = baseViewHolder.getView(R.id.iv_lab_mute);

        View mViewStatus = baseViewHolder.getView(R.id.view_status);

        int p6 = ConvertUtils.dp2px(6f);
        //间距
        if (baseViewHolder.getAdapterPosition() > 0) {
            if (baseViewHolder.getAdapterPosition() % 2 == 1) {
                llContainer.setPadding(p6, 0, 0, 0);
            } else {
                llContainer.setPadding(0, 0, p6, 0);
            }
        } else {
            llContainer.setPadding(0, 0, 0, 0);
        }
        //1离线 2开机 3制冷 4制热 5待机
        bodyBg.setBackgroundResource(getContentBg(item.getShowStatus()));
        tvSystemSwitch.setTextColor(getSwitchColor(item.getShowStatus()));
        // INVISIBLE keeps the status view's space in the layout when it is hidden, unlike GONE.
        mViewStatus.setVisibility(showStatus(item.getShowStatus()) ? View.VISIBLE:View.INVISIBLE);

        tvSystemName.setText(item.getSystemName());
        tvSystemSwitch.setText(getSwitchName(item.getShowStatus()));

        // The bar total is getExternalMachineNum, and the running count is passed only for active
        // codes 2 to 5. For example, a system with code 1 and 3 of 5 running draws 0 of 5.
        csbInner.setProgress(item.getExternalMachineNum(),showStatus(item.getShowStatus())?item.getExternalRunningNum():0);

        // The boot label shows for any non-empty preference string.
        ivBoot.setVisibility(!TextUtils.isEmpty(item.getBootModePreference())?View.VISIBLE:View.GONE);
        // The mute label is hidden when the value is null, empty or "0", and shown for any other
        // value.
        ivMute.setVisibility((TextUtils.isEmpty(item.getMuteOperationSelect()) || "0".equals(item.getMuteOperationSelect()))?View.GONE:View.VISIBLE);
        // Two different fields drive the low standby label: a nonzero getLowStandby shows it, and
        // a getSystemLowStandbyModeFlag of 1 picks the low icon, while any other value picks the
        // not icon.
        ivLowStandBy.setVisibility(item.getLowStandby()!=0?View.VISIBLE:View.GONE);
        ivLowStandBy.setImageResource(item.getSystemLowStandbyModeFlag()==1?R.drawable.icon_system_lab_low:R.drawable.icon_system_lab_low_not);
    }

    /**
     * Code 1 and unknown codes share one color, codes 2 to 4 share another, and standby code 5 has
     * its own.
     */
    private int getSwitchColor(int type){
        switch (type){
            case 1:
               return ContextCompat.getColor(mContext,R.color.color_000_alpha_30);
            case 2:
            case 3:
            case 4:
                return ContextCompat.getColor(mContext,R.color.color_5cc2f9);
            case 5:
                return ContextCompat.getColor(mContext,R.color.color_fcbd58);
            default:
                return ContextCompat.getColor(mContext,R.color.color_000_alpha_30);
        }
    }

    /**
     * Only code 1 and unknown codes get the offline shape; codes 2 to 5 all use the default shape.
     */
    private int getContentBg(int type){
        switch (type){
            case 1:
                return R.drawable.shape_control_device_offline;
            case 2:
            case 3:
            case 4:
            case 5:
                return R.drawable.shape_control_device_default;
            default:
                return R.drawable.shape_control_device_offline;
        }
    }

    /**
     * Unknown codes display two dashes instead of a status label.
     */
    private String getSwitchName(int type){
        switch (type){
            case 1:
                return "离线";
            case 2:
                return "开机";
            case 3:
                return "制冷";
            case 4:
                return "制热";
            case 5:
                return "待机";
            default:
                return "--";
        }
    }

    /**
     * True for codes 2 to 5, the same set that getContentBg draws without the offline shape;
     * convert uses it to control the status view and the running count.
     */
    private boolean showStatus(int type){
        switch (type){
            case 2:
            case 3:
            case 4:
            case 5:
                return true;
            default:
                return false;
        }
    }
}
