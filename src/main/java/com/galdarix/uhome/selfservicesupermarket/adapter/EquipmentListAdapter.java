/*
 * Binds each device row of a device list with its name, address, a mode icon and label, the
 * temperature and an online badge, all worked out from the row's online, power and mode strings.
 * convert turns those strings into online and power flags and passes them to setModelUI, which
 * picks an icon and label and writes both through setModelStatus. When the adapter is built with a
 * presenter, each row's remove button opens a password dialog. The dialog's confirm button passes
 * the typed text and the row's device to the presenter's checkPsw.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;

import java.util.List;

public class EquipmentListAdapter extends BaseQuickAdapter<EquipmentEntity.DeviceListBean, BaseViewHolder> {
    /**
     * Whether rows show the remove button; it stays false with the two-argument constructor, so
     * those rows hide the button.
     */
    private boolean isShow = false;
    /**
     * Receives the unbind password check; it is null with the two-argument constructor, and then
     * no click listener is set on the remove button.
     */
    private EquipmentContract.Present mPresent = null;
    private List<EquipmentEntity.DeviceListBean> data;

    public EquipmentListAdapter(@LayoutRes int layoutResId, @Nullable List<EquipmentEntity.DeviceListBean> data) {
        super(layoutResId, data);
    }

    public EquipmentListAdapter(@LayoutRes int layoutResId, @Nullable List<EquipmentEntity.DeviceListBean> data, boolean isShow, EquipmentContract.Present mPresent) {
        super(layoutResId, data);
        this.isShow = isShow;
        this.mPresent = mPresent;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentEntity.DeviceListBean item) {
        // setGone shows the button when isShow is true and takes it out of the layout otherwise.
        helper.setGone(R.id.remove_btn, isShow);
        if (mPresent != null) {
            helper.setOnClickListener(R.id.remove_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog(mContext).builder().setTitle("提示")
                            .setMsg("请输入密码进行设备解绑").setEditShow(true).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty entry shows a toast and returns, so the presenter is never
                            // called without a password.
                            if (AlertDialog.tt().isEmpty()) {
                                ActivityUtils.toast(mContext, "密码不能为空");
                                return;
                            }
                            mPresent.checkPsw(AlertDialog.tt(), item);
                        }
                    }).show();
                }
            });
        }

        helper.setText(R.id.shop_name, item.getDeviceName());
        helper.setText(R.id.shop_address, item.getAddr());

        // Any value other than "N", null included, counts as online, while power counts as on only
        // for exactly "Y", so the two flags default in opposite directions.
        boolean isOnline = "N".equals(item.getOnline()) ? false : true;
        boolean isPowerOn = "Y".equals(item.getPowerOn()) ? true : false;

        setModelUI(isOnline, isPowerOn, item.getMode(), helper);

        helper.setBackgroundRes(R.id.item_equipment_tem_image, isOnline ? R.mipmap.ure_com : R.mipmap.ure_com_no);
        // An online device with temperature "26" shows "26℃"; an offline one shows a dash whatever
        // reading the item holds.
        helper.setText(R.id.item_equipment_tem_text, isOnline ? item.getTemperature() + "℃" : "—℃");

        helper.setBackgroundRes(R.id.item_equipment_online_image, isOnline ? R.mipmap.equip_wlan : R.mipmap.equip_wlan_no);
        helper.setTextColor(R.id.item_equipment_online_text, isOnline ? mContext.getResources().getColor(R.color.text_gray) : mContext.getResources().getColor(R.color.red_offline));
        helper.setText(R.id.item_equipment_online_text, isOnline ? "在线" : "离线");
    }

    /**
     * Power decides first: a device that is off, or on with a mode outside "03" to "07", shows the
     * shut icon and 关机. Otherwise the mode picks the icon and label. For example, online and on
     * with mode "04" gives equip_hot with 制热, and the same device offline gives equip_hot_no.
     */
    private void setModelUI(boolean isOnline, boolean isPowerOn, String mode, BaseViewHolder helper) {
        if (isPowerOn) {
            switch (mode) {
                case "07":
                    setModelStatus(helper, isOnline ? R.mipmap.auto_com : R.mipmap.auto_com_no, "自动");
                    break;
                case "06":
                    setModelStatus(helper, isOnline ? R.mipmap.equip_humi : R.mipmap.equip_humi_no, "除湿");
                    break;
                case "05":
                    setModelStatus(helper, isOnline ? R.mipmap.equip_wind : R.mipmap.equip_wind_no, "送风");
                    break;
                case "04":
                    setModelStatus(helper, isOnline ? R.mipmap.equip_hot : R.mipmap.equip_hot_no, "制热");
                    break;
                case "03":
                    setModelStatus(helper, isOnline ? R.mipmap.equip_cool : R.mipmap.equip_cool_no, "制冷");
                    break;
                default:
                    setModelStatus(helper, isOnline ? R.mipmap.equip_shut : R.mipmap.equip_shut_no, "关机");
                    break;
            }
        } else {
            setModelStatus(helper, isOnline ? R.mipmap.equip_shut : R.mipmap.equip_shut_no, "关机");
        }
    }

    private void setModelStatus(BaseViewHolder helper, int drawResID, String content) {
        helper.setBackgroundRes(R.id.item_equipment_model_image, drawResID);
        helper.setText(R.id.item_equipment_model_text, content);
    }


}
