package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.PanelStateEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopDetailEntity;

/**
 * Control panel screen: shop details, per-device state errors with their code, and command results.
 */
public interface ControlPanelView extends EnergySaveStateView {
    void showShopData(ShopDetailEntity data);
    void shopDataError(String msg);
    void showStateError(String code,String msg);
    void sendResult(boolean isSuccess, String code, String msg);
    void showRealTimeState(PanelStateEntity data);
}
