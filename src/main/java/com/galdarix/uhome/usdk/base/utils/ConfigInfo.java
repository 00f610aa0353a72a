/*
 * Debug settings loaded from a JSON file in external storage and cached for the process once a
 * load succeeds. loadConfigInfo reads the file, joins its lines and maps JSON keys to fields
 * through JSONField names. It returns null when the file is absent or unreadable as a ConfigInfo.
 * Timing and retry values are public fields; the clientId, token, userId and passLevel values are
 * read and written through accessors.
 */
package com.galdarix.uhome.usdk.base.utils;

import android.os.Environment;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigInfo {

    /**
     * Maps the JSON key initTimeInterval onto a field with a different name; every other key
     * matches its field name. A key missing from the file leaves its int at 0.
     */
    @JSONField(name = "initTimeInterval")
    public int initNormalTimeInterval;

    @JSONField(name = "initQuickTimeInterval")
    public int initQuickTimeInterval;

    @JSONField(name = "initRecvTimeout")
    public int initRecvTimeout;

    @JSONField(name = "initTriggerCount")
    public int initTriggerCount;

    @JSONField(name = "newTimeInterval")
    public int newTimeInterval;

    @JSONField(name = "newRecvTimeout")
    public int newRecvTimeout;

    @JSONField(name = "newRetryCount")
    public int newRetryCount;

    @JSONField(name = "clientId")
    String clientId;

    @JSONField(name = "token")
    String token;

    @JSONField(name = "userId")
    String userId;
    
    @JSONField(name = "passLevelNoumenon")
    int passLevelNoumenon;

    @JSONField(name = "passLevelLocal")
    int passLevelLocal;

    @JSONField(name = "passLevelRemote")
    int passLevelRemote;

    @JSONField(name = "passLevelGateway")
    int passLevelGateway;

    @JSONField(name = "passLevelBle")
    int passLevelBle;

    @JSONField(name = "passLevelMesh")
    int passLevelMesh;


    /**
     * Null until a load succeeds; because a null result is not treated as cached, each later call
     * checks the file again.
     */
    static ConfigInfo sConfigInfo;
    public static synchronized ConfigInfo loadConfigInfo() {
        if(sConfigInfo != null) return sConfigInfo;
        StringBuilder stringBuilder;
        String filePath;
        BufferedReader reader = null;
        // The path is the external storage root plus the fixed name; for a root of
        // /storage/emulated/0 it becomes /storage/emulated/0/usdk_usdk_debug_config_file.cf.
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        String line;
        ConfigInfo configInfo = null;
        filePath = sdPath + "/usdk_" + "usdk_debug_config_file.cf";
        if (!new File(filePath).exists()) {
            return configInfo;
        }
        try {
            stringBuilder = new StringBuilder();
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
                // Lines are joined without separators; this is harmless for JSON unless a string
                // value spans lines.
                while((line = reader.readLine()) != null){
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != reader){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A parse failure, or a null parse result that makes toString throw, is caught and
            // leaves configInfo null.
            configInfo = JSON.parseObject(stringBuilder.toString(), ConfigInfo.class);
            uSDKLogger.i("configInfo get:" + configInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also stores null after a failed parse, so the next call retries the load.
        sConfigInfo = configInfo;
        return configInfo;
    }

    /**
     * Used by the load log line to print every field value.
     */
    @Override
    public String toString() {
        return "ConfigInfo{" +
                "initNormalTimeInterval=" + initNormalTimeInterval +
                ", initQuickTimeInterval=" + initQuickTimeInterval +
                ", initRecvTimeout=" + initRecvTimeout +
                ", initTriggerCount=" + initTriggerCount +
                ", newTimeInterval=" + newTimeInterval +
                ", newRecvTimeout=" + newRecvTimeout +
                ", newRetryCount=" + newRetryCount +
                ", clientId='" + clientId + '\'' +
                ", token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", passLevelNoumenon=" + passLevelNoumenon +
                ", passLevelLocal=" + passLevelLocal +
                ", passLevelRemote=" + passLevelRemote +
                ", passLevelGateway=" + passLevelGateway +
                ", passLevelBle=" + passLevelBle +
                ", passLevelMesh=" + passLevelMesh +
                '}';
    }

    public String getClientId() {
        return clientId;
    }

    public int getPassLevelBle() {
        return passLevelBle;
    }

    public int getPassLevelGateway() {
        return passLevelGateway;
    }

    public int getPassLevelLocal() {
        return passLevelLocal;
    }

    public int getPassLevelMesh() {
        return passLevelMesh;
    }

    public int getPassLevelNoumenon() {
        return passLevelNoumenon;
    }

    public int getPassLevelRemote() {
        return passLevelRemote;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters change only this instance; once a load has succeeded, later loadConfigInfo callers
     * get this same cached object and see the change.
     */
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setPassLevelBle(int passLevelBle) {
        this.passLevelBle = passLevelBle;
    }

    public void setPassLevelGateway(int passLevelGateway) {
        this.passLevelGateway = passLevelGateway;
    }

    public void setPassLevelLocal(int passLevelLocal) {
        this.passLevelLocal = passLevelLocal;
    }

    public void setPassLevelMesh(int passLevelMesh) {
        this.passLevelMesh = passLevelMesh;
    }

    public void setPassLevelNoumenon(int passLevelNoumenon) {
        this.passLevelNoumenon = passLevelNoumenon;
    }

    public void setPassLevelRemote(int passLevelRemote) {
        this.passLevelRemote = passLevelRemote;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
