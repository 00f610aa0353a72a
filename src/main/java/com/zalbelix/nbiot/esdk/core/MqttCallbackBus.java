/*
 * Bridges Paho client events into the SDK: each incoming MQTT payload is parsed by
 * MqttService.analyticalData, and if a model comes back it is posted on the default EventBus. Each
 * completed connect, first or automatic reconnect, is passed to ESDKManager, while lost
 * connections and finished deliveries are only logged.
 */
package com.zalbelix.nbiot.esdk.core;

import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.logger.Logger;
import com.zalbelix.nbiot.esdk.model.EDataModel;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MqttCallbackBus implements MqttCallbackExtended {

    private final String TAG = "----ESDK----";

    @Override
    public void connectionLost(Throwable cause) {
        Logger.e("上报消息：  LOST!!!!!!!!!!!!!!!!:"+(cause!=null?cause.getMessage():""));
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        Logger.d("上报消息1：" + topic + "====" + message.toString());
        // MqttMessage.toString gives the payload as text, so the Base64 payload string goes
        // straight to the parser.
        EDataModel mDataModel = MqttService.getInstance().analyticalData(message.toString());

        // Payloads too short to parse come back null and are dropped, so subscribers never receive
        // a null event.
        if (mDataModel != null) {
            EventBus.getDefault().post(mDataModel);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        try {
            Logger.e("deliveryComplete==>" + token.getMessage().toString());
        } catch (MqttException e) {
            e.printStackTrace();
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        Logger.e("上报消息：connectComplete=" + reconnect + "====" + serverURI);
        ESDKManager.getInstance().connectComplete();
    }
}
