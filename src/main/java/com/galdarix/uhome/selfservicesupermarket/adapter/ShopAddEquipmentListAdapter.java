/*
 * Binds each store entry to a row of a caller-chosen layout, showing its name, address, current
 * device count and a checkbox. The checkbox only mirrors the entry's check flag.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import android.widget.CheckBox;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;

import java.util.List;

public class ShopAddEquipmentListAdapter extends BaseQuickAdapter<SceneEntity.MarketListBean, BaseViewHolder> {


    public ShopAddEquipmentListAdapter(@LayoutRes int layoutResId, @Nullable List<SceneEntity.MarketListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneEntity.MarketListBean item) {
        helper.setText(R.id.shop_add_equip_name, item.getMarketName());
        helper.setText(R.id.shop_add_equip_address, item.getMarketAddr());
        // The label reads "current device count", then a carriage return, then the summary's
        // quantity. getMarketSummery must not return null here.
        helper.setText(R.id.shop_add_equip_num, "当前设备数:\r" + item.getMarketSummery().getDevicequantity());
        CheckBox checkBox = helper.getView(R.id.shop_add_equip_check);
        checkBox.setChecked(item.isCheck());
        // The checkbox is not clickable, so a tap never changes it by itself; its state is read
        // again from isCheck on every bind.
        checkBox.setClickable(false);
    }
}
