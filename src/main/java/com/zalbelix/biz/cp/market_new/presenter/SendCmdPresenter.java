/*
 * Sends a device command map through ControlModel and reports to the SendCmdView. setModel must be
 * called before sendCommand.
 */
package com.zalbelix.biz.cp.market_new.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.view_interface.SendCmdView;

import java.util.LinkedHashMap;

public class SendCmdPresenter extends IPresenter {

    /**
     * Holds the SendCmdView. It stays null if the view passed in is not one.
     */
    private SendCmdView sendCmdView;
    private ControlModel controlModel;

    public SendCmdPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof SendCmdView) {
            sendCmdView = (SendCmdView) baseView;
        }
    }

    @Override
    public void setModel(IModel model) {
        controlModel = (ControlModel) model;
    }

    public void sendCommand(String deviceId, LinkedHashMap<String, String> map) {
        // The map is passed exactly as given, so the model sees the caller's insertion order.
        controlModel.sendCommand(deviceId, map, sendCmdView);
    }
}
