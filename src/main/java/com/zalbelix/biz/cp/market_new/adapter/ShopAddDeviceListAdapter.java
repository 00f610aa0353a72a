/*
 * Lists shops to pick from when adding devices, showing each shop's name, address, current device
 * count and a check mark. The caller supplies the layout, which must contain the four ids bound
 * here.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.widget.CheckBox;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;

import java.util.List;

public class ShopAddDeviceListAdapter extends BaseQuickAdapter<ShopListEntity.ShopEntity,BaseViewHolder> {

    public ShopAddDeviceListAdapter(@LayoutRes int layoutResId, @Nullable List<ShopListEntity.ShopEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListEntity.ShopEntity item) {
        helper.setText(R.id.shop_add_equip_name,item.getShopName());
        helper.setText(R.id.shop_add_equip_address,item.getShopAddress());
        // The label and the count are separated by a carriage return; for example, a count of 3
        // gives 当前设备数:, a carriage return, then 3.
        helper.setText(R.id.shop_add_equip_num,"当前设备数:\r"+item.getDeviceCount());
        CheckBox checkBox = helper.getView(R.id.shop_add_equip_check);
        checkBox.setChecked(item.isCheck());
        // The check box is not clickable, so it only shows item.isCheck(); to change it, update
        // the entity and rebind the row.
        checkBox.setClickable(false);
    }
}
