/*
 * Process-wide singleton that owns the one CloudControlNative instance and exposes its native
 * calls to the rest of the SDK. Native messages are routed to the shared MessageCommunication
 * receiver. Outgoing requests arrive through sendReq as JSON built from the BasicReq.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.service.SDKBaseService;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;

public class CloudControlSender implements INativeSender {

    private CloudControlNative cloudNative;

    /**
     * Runs once. Registering the MessageCommunication receiver here makes native messages flow
     * there before any user or device call is made.
     */
    private CloudControlSender() {
        cloudNative = new CloudControlNative();
        cloudNative.setUserPackageReceive(MessageCommunication.newInstance());
    }

    /**
     * The holder class is initialised on first getInstance call, and JVM class-initialisation
     * rules make that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static CloudControlSender INSTANCE = new CloudControlSender();
    }

    public static CloudControlSender getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int createUser(String clientId, int cType, String accessToken, String userId, int stage) {
        // Adds the SDK profile handle and a fixed cappId of 0 to the caller's values.
        return cloudNative.userCreate(SDKBaseService.getInstance().getProfileHandle(), cType, 0, clientId, accessToken, userId, stage);
    }

    public int setUserToken(String accessToken) {
        return cloudNative.userSetToken(accessToken);
    }

    public void deleteUser(){
        cloudNative.userDelete();
    }

    public int devLogin(String deviceId, String deviceKey) {
        return cloudNative.devLogin(deviceId, deviceKey);
    }

    public int devLogout(String deviceId) {
        return cloudNative.devLogout(deviceId);
    }

    public int startUser() {
        return cloudNative.userStart();
    }

    public int stopUser() {
        return cloudNative.userStop();
    }

    public long getHandle() {
        return cloudNative.getHandle();
    }

    public void sendHttpResp(int method, int errCode, String result, long tag) {
        cloudNative.sendHttpResp(method, errCode, result, tag);
    }

    @Override
    public int sendReq(BasicReq req) {
        String content = req.buildJson();
        uSDKLogger.d("CTL", "CLOUD", "CloudControl send req <%s>", content);
        // The whole request JSON goes into devControl's single string parameter, and the native
        // return code is passed back unchanged.
        return cloudNative.devControl(content);
    }

    public int getCaeCloudState() {
        return cloudNative.caeCloudState();
    }

}
