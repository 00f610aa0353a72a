/*
 * Links the cloud module's message names to the classes that represent them in the shared
 * ProtocolProcessor, and turns a numeric transport code into a label. register() makes two kinds
 * of entries. Each notify or response name from ProtocolConst is paired with its class, and each
 * request class is paired with the response class it expects. Both methods are static and the
 * class keeps no state of its own, so everything registered lives inside ProtocolProcessor.
 */
package com.galdarix.uhome.control.cloud.json;

import com.galdarix.uhome.control.cloud.json.notify.BoardFOTAStatusNotify;
import com.galdarix.uhome.control.cloud.json.notify.BusinessMsgNotify;
import com.galdarix.uhome.control.cloud.json.notify.CloudBusinessNotify;
import com.galdarix.uhome.control.cloud.json.notify.CloudStateNotify;
import com.galdarix.uhome.control.cloud.json.notify.CloudTraceCbNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceBindNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceBindStateNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceCloudAddNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceDelNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceUnbindNotify;
import com.galdarix.uhome.control.cloud.json.notify.InvalidTokenNotify;
import com.galdarix.uhome.control.cloud.json.notify.ResourceConnectStateNotify;
import com.galdarix.uhome.control.cloud.json.notify.ResourceDataNotify;
import com.galdarix.uhome.control.cloud.json.notify.ResourceEventNotify;
import com.galdarix.uhome.control.cloud.json.req.BoardFOTAReq;
import com.galdarix.uhome.control.cloud.json.req.DeviceStartFotaReq;
import com.galdarix.uhome.control.cloud.json.req.FetchFotaStatusReq;
import com.galdarix.uhome.control.cloud.json.req.GatewayStartPairingReq;
import com.galdarix.uhome.control.cloud.json.req.InitMqttPingReq;
import com.galdarix.uhome.control.cloud.json.req.NewMqttPingReq;
import com.galdarix.uhome.control.cloud.json.req.OpenBindTimeWindowReq;
import com.galdarix.uhome.control.cloud.json.req.SaveDeviceVersionReq;
import com.galdarix.uhome.control.cloud.json.req.UpDeviceVersionInfoReq;
import com.galdarix.uhome.control.cloud.json.resp.BoardFOTAResp;
import com.galdarix.uhome.control.cloud.json.resp.DeviceStartFotaResp;
import com.galdarix.uhome.control.cloud.json.resp.FetchFotaStatusResp;
import com.galdarix.uhome.control.cloud.json.resp.GatewayStartPairingResp;
import com.galdarix.uhome.control.cloud.json.resp.InitMqttPingResp;
import com.galdarix.uhome.control.cloud.json.resp.NewMqttPingResp;
import com.galdarix.uhome.control.cloud.json.resp.OpenBindTimeWindowResp;
import com.galdarix.uhome.control.cloud.json.resp.SaveDeviceVersionResp;
import com.galdarix.uhome.control.cloud.json.resp.UpDeviceVersionInfoResp;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

import static com.galdarix.uhome.control.cloud.json.ProtocolConst.*;

public class ControlCloudProtocol {

    /**
     * Makes one registerProtocol call per notify or response name and one registerProtocolChecker
     * call per request type. A new message type gets no mapping from this method until a line is
     * added here.
     */
    public static void register() {

        // Notify entries are name-to-class only. Unlike responses, they get no request pairing in
        // the checker list.
        ProtocolProcessor.registerProtocol(NOTIFY_CLOUD_BUSINESS, CloudBusinessNotify.class);
        ProtocolProcessor.registerProtocol(NOTIFY_CLOUD_STATE, CloudStateNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_BIND, DeviceBindNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_UNBIND, DeviceUnbindNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_INVALID_TOKEN, InvalidTokenNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_CLOUD_DEVICE_ADD, DeviceCloudAddNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_DEL, DeviceDelNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_TRACE_CB, CloudTraceCbNotify.class);

        // The FOTA status notify name is bound to the board FOTA status class, the same board-FOTA
        // family as the BoardFOTAReq and BoardFOTAResp pair.
        ProtocolProcessor.registerProtocol(NOTIFY_FOTA_STATUS, BoardFOTAStatusNotify.class);

        // NOTIFY_SLAVE_DEVICE_BIND holds the string business_msg_notify, so it is bound to
        // BusinessMsgNotify.
        ProtocolProcessor.registerProtocol(NOTIFY_SLAVE_DEVICE_BIND, BusinessMsgNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_RESOURCE_CONNECT_STATE, ResourceConnectStateNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_RESOURCE_DATA, ResourceDataNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_RESOURCE_EVENT, ResourceEventNotify.class);

        ProtocolProcessor.registerProtocol(NOTIFY_DEVICE_BIND_STATE, DeviceBindStateNotify.class);

        // Response names start here. Each of these nine response classes also appears exactly once
        // in the checker list below, paired with its request class.
        ProtocolProcessor.registerProtocol(RESP_BOARD_FOTA, BoardFOTAResp.class);

        ProtocolProcessor.registerProtocol(RESP_FETCH_FOTA_STATUS, FetchFotaStatusResp.class);

        ProtocolProcessor.registerProtocol(RESP_DEVICE_START_FOTA, DeviceStartFotaResp.class);

        ProtocolProcessor.registerProtocol(RESP_CLOUD_OPEN_USER_BIND_TIME_WINDOW, OpenBindTimeWindowResp.class);

        ProtocolProcessor.registerProtocol(RESP_GATEWAY_START_PAIRING, GatewayStartPairingResp.class);

        ProtocolProcessor.registerProtocol(RESP_UPDATE_DEVICE_VERSION, UpDeviceVersionInfoResp.class);

        ProtocolProcessor.registerProtocol(RESP_SAVE_DEVICE_VERSION, SaveDeviceVersionResp.class);

        ProtocolProcessor.registerProtocol(RESP_INIT_MQTT_PING, InitMqttPingResp.class);

        ProtocolProcessor.registerProtocol(RESP_NEW_MQTT_PING, NewMqttPingResp.class);

        //request -- response
        ProtocolProcessor.registerProtocolChecker(BoardFOTAReq.class, BoardFOTAResp.class);
        // Checker pairs are keyed by class. The REQ_ name strings from ProtocolConst are never
        // passed to ProtocolProcessor by this method.
        ProtocolProcessor.registerProtocolChecker(DeviceStartFotaReq.class, DeviceStartFotaResp.class);
        ProtocolProcessor.registerProtocolChecker(FetchFotaStatusReq.class, FetchFotaStatusResp.class);
        ProtocolProcessor.registerProtocolChecker(OpenBindTimeWindowReq.class, OpenBindTimeWindowResp.class);
        ProtocolProcessor.registerProtocolChecker(InitMqttPingReq.class, InitMqttPingResp.class);
        ProtocolProcessor.registerProtocolChecker(NewMqttPingReq.class, NewMqttPingResp.class);
        ProtocolProcessor.registerProtocolChecker(GatewayStartPairingReq.class, GatewayStartPairingResp.class);
        ProtocolProcessor.registerProtocolChecker(UpDeviceVersionInfoReq.class, UpDeviceVersionInfoResp.class);
        ProtocolProcessor.registerProtocolChecker(SaveDeviceVersionReq.class, SaveDeviceVersionResp.class);
    }

    /**
     * Maps a transport method code to its label. 1 gives mqtt and 2 gives http. Any other value,
     * such as 0 or 3, matches no case and returns the initial unknown.
     */
    public static String parserMethodProtocol(int tramMethod) {
        String method = "unknown";
        switch (tramMethod) {
            case 1:
                method = "mqtt";
                break;
            case 2:
                method = "http";
                break;
        }

        return method;
    }
}
