/*
 * Receives events from the receive path. Each incoming packet goes to
 * ProtocolProcessor.handleInComing, while parse errors, send errors and finished sends are only
 * logged. No state is kept between calls.
 */
package com.galdarix.uhome.usdk.base.thread;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.event.IBizReceiveEvent;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.InComing;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * 功能简介：<br />
 * 业务接收逻辑 .
 * 根据接收到的数据分发到相关业务
 */

public class BusinessReceiver implements IBizReceiveEvent {

    @Override
    public void onParsePacketError(String errInfo) {
        uSDKLogger.e("onParsePacketError : %s", errInfo);
    }

    @Override
    public void onReceive(InComing inComing) {
        ProtocolProcessor.handleInComing(inComing);
    }

    @Override
    public void onSendError(BasicReq req) {
        uSDKLogger.e("onSendError : %s", req);
    }

    @Override
    public void onSendFinished(BasicReq req) {
        uSDKLogger.d("onSendFinished : %s", req);
    }
}
