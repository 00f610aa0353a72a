/*
 * Copies a BLE-reported update of a router's SSID and password into a RouterSsidPasswordEvent. The
 * event goes to ControlBaseNotifier.notifyBleUpdateProgress, which delivers it to listeners'
 * onRouterSsidPassword.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.base.json.notify.UpdateRouterSsidPasswordNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 更新路由器ssid密码
 */
public class RouterSsidPasswordNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify basicNotify) {


        // Assumes this handler is registered only for UpdateRouterSsidPasswordNotify; any other
        // type throws ClassCastException.
        UpdateRouterSsidPasswordNotify updateRouterSsidPasswordNotify = (UpdateRouterSsidPasswordNotify) basicNotify;

        uSDKLogger.d("ble notify router ssid password msg %s", updateRouterSsidPasswordNotify);

        RouterSsidPasswordEvent routerSsidPasswordEvent = toEvent(updateRouterSsidPasswordNotify);

        ControlBaseNotifier.getInstance().notifyBleUpdateProgress(routerSsidPasswordEvent);
    }

    /**
     * Copies six fields one to one without validation. A fresh event is made for each
     * notification, so listeners never see values from an earlier notification.
     */
    private RouterSsidPasswordEvent toEvent(UpdateRouterSsidPasswordNotify notify) {

        RouterSsidPasswordEvent routerSsidPasswordEvent = new RouterSsidPasswordEvent();
        routerSsidPasswordEvent.setBleDevId(notify.getBleDevId());
        routerSsidPasswordEvent.setDevId(notify.getDevId());
        routerSsidPasswordEvent.setProgress(notify.getProgress());
        routerSsidPasswordEvent.setResult(notify.getResult());
        routerSsidPasswordEvent.setState(notify.getState());
        routerSsidPasswordEvent.setStateCode(notify.getStateCode());

        return routerSsidPasswordEvent;
    }
}
