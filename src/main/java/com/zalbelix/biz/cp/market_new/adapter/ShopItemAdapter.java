/*
 * Draws a shop summary card: name, address, average indoor and outdoor temperature, humidity,
 * today's energy use, and device counts by state. Missing text readings show "-". A notice view
 * appears when any device is in error or warning.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;

import java.util.List;

public class ShopItemAdapter extends BaseQuickAdapter<ShopListEntity.ShopEntity, BaseViewHolder> {

    public ShopItemAdapter(@Nullable List<ShopListEntity.ShopEntity> data) {
        super(R.layout.adapter_main_shop_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListEntity.ShopEntity item) {
        helper.setText(R.id.shop_item_shop_name, item.getShopName());
        helper.setText(R.id.shop_item_shop_address, item.getShopAddress());

        // Empty or null readings show "-" instead of a blank.
        helper.setText(R.id.shop_item_room_temp, TextUtils.isEmpty(item.getRoomTempAver()) ? "-" : item.getRoomTempAver());
        // The energy value goes through Float.valueOf and is printed with two decimals using the
        // default locale; for example, 3.456 becomes "今日耗能 3.46kWh" in a locale that uses a dot as
        // the decimal separator.
        helper.setText(R.id.shop_item_energy, "今日耗能 " + String.format("%.2f", Float.valueOf(item.getEnergyToday())) + "kWh");
        // Counts go through String.valueOf so setText receives text rather than an int, which it
        // would treat as a string resource id.
        helper.setText(R.id.shop_item_device, String.valueOf(item.getDeviceCount()));
        helper.setText(R.id.shop_item_online, String.valueOf(item.getOnLineDeviceCount()));
        helper.setText(R.id.shop_item_offline, String.valueOf(item.getOffLineDeviceCount()));
        helper.setText(R.id.shop_item_warn, String.valueOf(item.getWarnDeviceCount()));
        helper.setText(R.id.shop_item_error, String.valueOf(item.getErrorDeviceCount()));

        // When both counts are 0, the notice is made invisible rather than gone, so the card
        // layout does not shift.
        if (item.getErrorDeviceCount() > 0 || item.getWarnDeviceCount() > 0){
            helper.setVisible(R.id.shop_item_notice, true);
        }else {
            helper.setVisible(R.id.shop_item_notice, false);
        }

        helper.setText(R.id.shop_item_outdoor_temp, TextUtils.isEmpty(item.getOutDoorTempAver()) ? "-" : item.getOutDoorTempAver());
        helper.setText(R.id.shop_item_humidity, TextUtils.isEmpty(item.getIndoorHumidity()) ? "-" : item.getIndoorHumidity());
    }
}
