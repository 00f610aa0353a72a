/*
 * Shows each equipment entity as a row with name, address, online state, indoor temperature and
 * run mode, plus a remove button that starts an unbind. Tapping remove opens a dialog with an
 * input field. On confirm, a non-empty AlertDialog.tt() value is passed with the device id to
 * UnBindDeviceView.doCheckPwd, which carries out the rest. The display follows two ON flags:
 * offline rows show the shut icon, a dash for the mode and -℃, while online rows show the run mode
 * only when the switch is ON.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.view_interface.UnBindDeviceView;

import java.util.List;

public class UnBindListAdapter extends BaseQuickAdapter<EquipInfoEntity, BaseViewHolder> {
    /**
     * One flag for the whole adapter, so every row treats the remove button the same way.
     */
    private boolean isShow = false;
    private List<EquipInfoEntity> data;

    /**
     * May be null; confirming the dialog then does nothing after the empty check.
     */
    private UnBindDeviceView unbindView;

    public UnBindListAdapter(@LayoutRes int layoutResId, @Nullable List<EquipInfoEntity> data, boolean isShow, UnBindDeviceView unbindView) {
        super(layoutResId, data);
        this.isShow = isShow;
        this.data = data;
        this.unbindView = unbindView;
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipInfoEntity item) {
        // isShow is passed as the visible flag, so true shows the remove button on this row.
        helper.setGone(R.id.remove_btn, isShow);
        // The click listener captures this row's item, so the device id sent is that of the row
        // tapped.
        helper.setOnClickListener(R.id.remove_btn, (v) -> {
            new AlertDialog(mContext).builder().setTitle("提示")
                    .setMsg("请输入密码进行设备解绑")
                    .setEditShow(true)
                    .setNegativeButton("取消", (view) -> {
                    }).setPositiveButton("确定", (view) -> {
                // An empty value is rejected with a toast, and unbindView is not called.
                if (AlertDialog.tt().isEmpty()) {
                    ActivityUtils.toast(mContext, "密码不能为空");
                    return;
                }
                if (unbindView != null) {
                    unbindView.doCheckPwd(AlertDialog.tt(), item.getDeviceId());
                }
            }).show();
        });

        helper.setText(R.id.shop_name, item.getDeviceName());
        helper.setText(R.id.shop_address, item.getShopAddress());
        // Only the exact string ON counts, so null or any other value means offline or powered
        // off; calling equals on the literal avoids a null check.
        boolean isOnLine = "ON".equals(item.getOnLineStatus());
        boolean isPower = "ON".equals(item.getSwitchStatus());
        if (isOnLine) {
            setModelUI(isPower, item.getRunMode(), helper);
            // A null or empty temperature shows -℃; otherwise the raw string gets the unit
            // appended, so 24 becomes 24℃.
            helper.setText(R.id.item_equipment_tem_text, TextUtils.isEmpty(item.getIndoorTemp()) ? "-℃" : item.getIndoorTemp() + "℃");
        } else {
            setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_shut_no, "-");
            helper.setText(R.id.item_equipment_tem_text, "-℃");
        }
        // The temperature icon, network icon, status colour and the online/offline label depend
        // only on isOnLine.
        helper.setBackgroundRes(R.id.item_equipment_tem_image, isOnLine ? com.galdarix.uhome.selfservicesupermarket.R.mipmap.ure_com
                : com.galdarix.uhome.selfservicesupermarket.R.mipmap.ure_com_no);
        helper.setBackgroundRes(R.id.item_equipment_online_image, isOnLine ? com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_wlan
                : com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_wlan_no);
        helper.setTextColor(R.id.item_equipment_online_text, isOnLine ? mContext.getResources().getColor(com.galdarix.uhome.selfservicesupermarket.R.color.text_gray)
                : mContext.getResources().getColor(com.galdarix.uhome.selfservicesupermarket.R.color.red_offline));
        helper.setText(R.id.item_equipment_online_text, isOnLine ? "在线" : "离线");
    }

    /**
     * 设置模式UI
     */
    private void setModelUI(boolean isPower, String model, BaseViewHolder helper) {
        // Power is checked before mode: a powered-off online device shows 关机 whatever its run
        // mode.
        if (isPower) {
            // A null or unknown mode shows the shut icon and "-".
            switch (model == null ? "" : model) {
                case "Cold":
                    setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_cool, "制冷");
                    break;
                case "Warm":
                    setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_hot, "制热");
                    break;
                case "Wind":
                    setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_wind, "送风");
                    break;
                case "Dry":
                    setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_humi, "除湿");
                    break;
                case "Auto":
                    setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.auto_com, "自动");
                    break;
                default:
                    setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_shut_no, "-");
                    break;
            }
        } else {
            setModelStatus(helper, com.galdarix.uhome.selfservicesupermarket.R.mipmap.equip_shut, "关机");
        }
    }

    /**
     * 设置模式状态
     */
    private void setModelStatus(BaseViewHolder helper, int imgId, String text) {
        // Every mode display goes through here, so the model icon and label are always set
        // together.
        helper.setBackgroundRes(R.id.item_equipment_model_image, imgId);
        helper.setText(R.id.item_equipment_model_text, text);
    }
}
