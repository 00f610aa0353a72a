/*
 * Business-layer hooks for incoming data, a request sent or failed, and a packet string that
 * failed to parse.
 */
package com.galdarix.uhome.usdk.base.event;

import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.InComing;

public interface IBizReceiveEvent {
    void onReceive(InComing inComing);

    void onSendFinished(BasicReq req);

    void onSendError(BasicReq req);

    void onParsePacketError(String pkg);
}
