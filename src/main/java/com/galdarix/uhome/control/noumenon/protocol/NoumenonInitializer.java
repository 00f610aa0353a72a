/*
 * Fills ProtocolProcessor's two tables for the noumenon protocol. The first maps each reply name
 * from NoumenonConstants to the class it is parsed into. The second maps each request class to the
 * reply class checked against it. The generic device request pairs with BasicResp, while the
 * attribute read, write and operation requests pair with the base protocol's reply types.
 */
package com.galdarix.uhome.control.noumenon.protocol;

import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceAttrReadReq;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceAttrWriteReq;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceOperReq;
import com.galdarix.uhome.control.noumenon.protocol.request.NoumenonDeviceReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

/**
 * Registers the noumenon device's replies: the read, write and operation replies are those of the
 * base protocol under noumenon names.
 */
public class NoumenonInitializer {

    /**
     * Private and empty: the class is used only through its static init.
     */
    private NoumenonInitializer() {
    }

    /**
     * Run this before noumenon traffic starts, so that the names and classes below are in
     * ProtocolProcessor's tables by then.
     */
    public static void init() {
        ProtocolProcessor.registerProtocol(NoumenonConstants.RESP_DEVICE, BasicResp.class);
        ProtocolProcessor.registerProtocol(NoumenonConstants.RESP_ATTR_READ, DeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocol(NoumenonConstants.RESP_ATTR_WRITE, DeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocol(NoumenonConstants.RESP_OPER, DeviceOperResp.class);

        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceReq.class, BasicResp.class);
        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceAttrReadReq.class, DeviceAttrReadResp.class);
        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceAttrWriteReq.class, DeviceAttrWriteResp.class);
        ProtocolProcessor.registerProtocolChecker(NoumenonDeviceOperReq.class, DeviceOperResp.class);
    }
}
