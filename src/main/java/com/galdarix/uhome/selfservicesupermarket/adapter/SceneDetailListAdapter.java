/*
 * Binds device rows of a scene's market detail with name, address, mode icon and label, target
 * temperature and an online badge. Each row is split on the online flag first. Exactly "N" gives
 * the offline layout with _no icons and a dashed temperature, and anything else gives the online
 * layout with normal icons. Within each layout, power "Y" lets the mode code choose the icon and
 * label, and any other power value shows the shut icon with 关机.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import android.graphics.Color;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;

import java.util.List;

public class SceneDetailListAdapter extends BaseQuickAdapter<SceneEntity.MarketInfoBean.DeviceListBean, BaseViewHolder> {


    public SceneDetailListAdapter(@LayoutRes int layoutResId, @Nullable List<SceneEntity.MarketInfoBean.DeviceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneEntity.MarketInfoBean.DeviceListBean item) {
        helper.setText(R.id.shop_name, item.getDeviceName());
        helper.setText(R.id.shop_address, item.getAddr());
        // Only exactly "N" takes this offline branch; null or any other value falls to the online
        // branch below.
        if ("N".equals(item.getOnline())) {
            //设置模式
            if ("Y".equals(item.getPowerOn())){

                // Modes "03" to "07" use fixed labels, and "01" takes its label from the
                // equipment_manager_index_energy string resource; in this offline branch every
                // icon is the _no variant.
                switch (item.getMode()) {
                    case "07":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.auto_com_no);
                        helper.setText(R.id.item_equipment_model_text, "自动");
                        break;
                    case "06":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_humi_no);
                        helper.setText(R.id.item_equipment_model_text, "除湿");
                        break;
                    case "05":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_wind_no);
                        helper.setText(R.id.item_equipment_model_text, "送风");
                        break;
                    case "04":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_hot_no);
                        helper.setText(R.id.item_equipment_model_text, "制热");
                        break;
                    case "03":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_cool_no);
                        helper.setText(R.id.item_equipment_model_text, "制冷");
                        break;
                    case "01":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_energy_no);
                        helper.setText(R.id.item_equipment_model_text, mContext.getResources().getString(R.string.equipment_manager_index_energy));
                        break;
                }
            }else {
                //关机
                helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_shut_no);
                helper.setText(R.id.item_equipment_model_text, "关机");
            }

            helper.setBackgroundRes(R.id.item_equipment_tem_image, R.mipmap.ure_com_no);
            // Offline rows show "— —" and no temperature, whatever the item holds.
            helper.setText(R.id.item_equipment_tem_text, "— —");

            helper.setBackgroundRes(R.id.item_equipment_online_image, R.mipmap.equip_wlan_no);
            helper.setText(R.id.item_equipment_online_text, "离线");
            // The offline badge uses red #d3191a, given as a literal color rather than a color
            // resource.
            helper.setTextColor(R.id.item_equipment_online_text, Color.parseColor("#d3191a"));
        } else {
            // Example: online "Y", power "Y", mode "03" and target "24" bind equip_cool, 制冷, "24℃"
            // and 在线 in #333333.
            helper.setBackgroundRes(R.id.item_equipment_tem_image, R.mipmap.ure_com);
            // The online branch shows the target temperature, not a current reading.
            helper.setText(R.id.item_equipment_tem_text, item.getTargetTemperature() + "℃");
            //设置模式开关机
            if ("Y".equals(item.getPowerOn())){

                //判断模式
                switch (item.getMode()) {
                    case "07":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.auto_com);
                        helper.setText(R.id.item_equipment_model_text, "自动");
                        break;
                    case "06":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_humi);
                        helper.setText(R.id.item_equipment_model_text, "除湿");
                        break;
                    case "05":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_wind);
                        helper.setText(R.id.item_equipment_model_text, "送风");
                        break;
                    case "04":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_hot);
                        helper.setText(R.id.item_equipment_model_text, "制热");
                        break;
                    case "03":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_cool);
                        helper.setText(R.id.item_equipment_model_text, "制冷");
                        break;
                    case "01":
                        helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_energy);
                        helper.setText(R.id.item_equipment_model_text, mContext.getResources().getString(R.string.equipment_manager_index_energy));
                        break;
                }
            }else {
                //关机
                helper.setBackgroundRes(R.id.item_equipment_model_image, R.mipmap.equip_shut);
                helper.setText(R.id.item_equipment_model_text, "关机");
            }


            // This branch runs for any online value but "N", yet only exactly "Y" shows 在线. Null
            // or another value shows the temperature and mode together with the 离线 badge.
            if ("Y".equals(item.getOnline())) {
                helper.setBackgroundRes(R.id.item_equipment_online_image, R.mipmap.equip_wlan);
                helper.setText(R.id.item_equipment_online_text, "在线");
                helper.setTextColor(R.id.item_equipment_online_text, Color.parseColor("#333333"));
            }else {
                helper.setBackgroundRes(R.id.item_equipment_online_image, R.mipmap.equip_wlan_no);
                helper.setText(R.id.item_equipment_online_text, "离线");
                helper.setTextColor(R.id.item_equipment_online_text, Color.parseColor("#d3191a"));
            }
        }
    }
}
