/*
 * Shows each device's name, address, run mode, indoor temperature and online state. convert
 * branches on the online status: online rows get their mode from setModelUI and a temperature
 * text, while offline rows show a "-" mode and "-℃". The temperature and network icons and the
 * online text and colour follow the same flag. updateItemState merges a pushed state into the row
 * with the same MAC and refreshes only that row.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.entity.EquipInfoEntity;
import com.zalbelix.biz.cp.market_new.util.EsdkDataHelper;

import java.util.List;

public class EquipStateItemAdapter extends BaseQuickAdapter<EquipInfoEntity, BaseViewHolder> {
    //是否从超市进入
    private boolean formShop = false;

    public EquipStateItemAdapter(@Nullable List<EquipInfoEntity> data) {
        super(R.layout.adapter_equip_state_item, data);
    }

    public EquipStateItemAdapter(@Nullable List<EquipInfoEntity> data, boolean formShop) {
        super(R.layout.adapter_equip_state_item, data);
        this.formShop = formShop;
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipInfoEntity item) {
        helper.setText(R.id.device_name, item.getDeviceName());
        helper.setText(R.id.shop_address, item.getShopAddress());
        boolean isOnline = "ON".equals(item.getOnLineStatus());
        boolean isOn = "ON".equals(item.getSwitchStatus());
        if (isOnline) {
            setModelUI(isOn, item.getRunMode(), helper);
            // A null or empty indoor temperature shows "-℃"; any other value gets "℃" appended, so
            // "26" shows as "26℃".
            helper.setText(R.id.item_equipment_tem_text, TextUtils.isEmpty(item.getIndoorTemp()) ? "-℃" : item.getIndoorTemp() + "℃");
        } else {
            setModelStatus(helper, R.mipmap.equip_shut_no, "-");
            helper.setText(R.id.item_equipment_tem_text, "-℃");
        }

        helper.setBackgroundRes(R.id.item_equipment_tem_image, isOnline ? R.mipmap.ure_com : R.mipmap.ure_com_no);
        helper.setBackgroundRes(R.id.item_equipment_online_image, isOnline ? R.mipmap.equip_wlan : R.mipmap.equip_wlan_no);
        helper.setTextColor(R.id.item_equipment_online_text, isOnline ? mContext.getResources().getColor(R.color.text_gray) : mContext.getResources().getColor(R.color.red_offline));
        helper.setText(R.id.item_equipment_online_text, isOnline ? "在线" : "离线");
    }

    /**
     * A device that is switched off shows the shut image and 关机, whatever its mode. When it is on,
     * the mode is matched exactly and case-sensitively; null is turned into "" so the switch on a
     * String does not throw, and an unmatched value such as "cold" falls to the "-" default.
     */
    private void setModelUI(boolean isOn, String mode, BaseViewHolder helper) {
        if (isOn) {
            switch (mode == null ? "" : mode) {
                case "Cold":
                    setModelStatus(helper, R.mipmap.equip_cool, "制冷");
                    break;
                case "Warm":
                    setModelStatus(helper, R.mipmap.equip_hot, "制热");
                    break;
                case "Wind":
                    setModelStatus(helper, R.mipmap.equip_wind, "送风");
                    break;
                case "Dry":
                    setModelStatus(helper, R.mipmap.equip_humi, "除湿");
                    break;
                case "Auto":
                    setModelStatus(helper, R.mipmap.auto_com, "自动");
                    break;
                default:
                    setModelStatus(helper, R.mipmap.equip_shut_no, "-");
                    break;
            }
        } else {
            setModelStatus(helper, R.mipmap.equip_shut, "关机");
        }
    }

    /**
     * Sets the mode icon and its label in one call, so each branch updates both.
     */
    private void setModelStatus(BaseViewHolder helper, int resId, String title) {
        helper.setBackgroundRes(R.id.item_equipment_model_image, resId);
        helper.setText(R.id.item_equipment_model_text, title);
    }

    /**
     * 更新推送数据到列表
     */
    public void updateItemState(EsdkPushState pushData) {
        if (pushData == null) {
            return;
        }
        // Finds the first row whose MAC equals the pushed MAC; -1 means no row matches and the
        // push is ignored.
        int pos = -1;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getDeviceMac().equals(pushData.getMac())) {
                pos = i;
                break;
            }
        }
        if (pos == -1) {
            return;
        }
        EquipInfoEntity entity = getData().get(pos);
        EsdkDataHelper.copyDeviceRealTimeStateToList(pushData, entity);
        getData().set(pos, entity);
        // EsdkDataHelper has already written the pushed state into the same entity. Only that row
        // is refreshed, with header views counted in the adapter position.
        notifyItemChanged(pos + getHeaderLayoutCount());
    }
}
