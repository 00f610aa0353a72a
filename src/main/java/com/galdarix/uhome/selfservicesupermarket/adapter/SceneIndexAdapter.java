/*
 * Binds one summary card per market: name, address, the offline, warning and error counts, room
 * and outdoor temperature, humidity, device and online counts, and today's energy use. A warning
 * badge appears when either the error or the warning count is not "0". A market with zero online
 * devices has its climate readings replaced by a placeholder string.
 */
package com.galdarix.uhome.selfservicesupermarket.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;

import java.util.List;

public class SceneIndexAdapter  extends BaseQuickAdapter<SceneEntity.MarketListBean, BaseViewHolder> {

    public SceneIndexAdapter(@LayoutRes int layoutResId, @Nullable List<SceneEntity.MarketListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneEntity.MarketListBean item) {
        helper.setText(R.id.scene_name, item.getMarketName());
        helper.setText(R.id.scene_address, item.getMarketAddr());

        helper.setText(R.id.scene_offline, item.getMarketSummery().getOfflineCount());
        helper.setText(R.id.scene_warning, item.getMarketSummery().getWarningCount());
        helper.setText(R.id.scene_error, item.getMarketSummery().getErrorCount());

        helper.setText(R.id.shop_temperature_num, item.getRoomTemperature()+"℃");
        helper.setText(R.id.scene_out_tem_num, item.getTemperature());
        helper.setText(R.id.scene_num, item.getHumidity());

        helper.setText(R.id.scene_equip_num, item.getMarketSummery().getDevicequantity());
        helper.setText(R.id.scene_online_num, item.getMarketSummery().getOnlineCount());

        // With energy "12.5" the text reads 今日能耗12.5kwh.
        helper.setText(R.id.shop_temperature_hao, "今日能耗" + item.getMarketSummery().getEnergyDay() + "kwh");

        //判断告警或异常是否为0
        if(item.getMarketSummery().getErrorCount().equals("0")
                && item.getMarketSummery().getWarningCount().equals("0")){
            // The badge is removed only when both counts are exactly "0"; for example, errors "0"
            // and warnings "2" show it.
            helper.setGone(R.id.shop_police,false);
        }else{
            helper.setGone(R.id.shop_police,true);
        }
        // This overwrite must come after the earlier setText calls. An online count that isn't a
        // whole number throws, the error is printed, and the readings stay as set above.
        try {
            int count = Integer.parseInt(item.getMarketSummery().getOnlineCount());
            if (count == 0){
                helper.setText(R.id.shop_temperature_num, R.string.string_val_nul);
                helper.setText(R.id.scene_num, R.string.string_val_nul);
                helper.setText(R.id.scene_out_tem_num, R.string.string_val_nul);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
