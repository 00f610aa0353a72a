/*
 * Sends signed JSON POST requests to the device service to read and update NFC device info and to
 * list the devices under a module. Each request method turns its input into a JSON string with
 * fastjson, builds headers through buildHeaders, wraps the request and a response parser in an
 * HttpRetryTask, and hands that task to RetryExecutor. buildHeaders reads the credentials from
 * SDKRuntime on every call and signs the URL path together with that same JSON string. getNfc and
 * updateNfc report through listeners, and fetchModuleDevices returns the filled response object to
 * its caller.
 */
package com.galdarix.uhome.nfc.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.galdarix.library.sumhttp.plugin.HttpRetryTask;
import com.galdarix.library.sumhttp.plugin.OnCompletedListener;
import com.galdarix.library.sumhttp.plugin.OnErrorListener;
import com.galdarix.library.sumhttp.plugin.RetryExecutor;
import com.galdarix.library.sumhttp.plugin.resp.JsonArrayResponse;
import com.galdarix.library.sumhttp.plugin.resp.JsonResponse;
import com.galdarix.library.sumhttp.plugin.resp.VoidResponse;
import com.galdarix.uhome.nfc.service.entity.ModuleDeviceInfoResultDto;
import com.galdarix.uhome.nfc.service.entity.NFCInfo;
import com.galdarix.uhome.nfc.service.entity.NFCInfoResp;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class HttpHelper {

    //请求域名 (the setting standin.address, when set, points it at the stand-in)
    private static final String BASE_URL = System.getProperty("standin.address") == null
            ? "https://iot.service.example" : "http://" + System.getProperty("standin.address");
    //1.获取NFC设备信息
    private static final String GET_NFC_URL = BASE_URL + "/dcs/device-service-2c/get/device/nfc/full-info";
    //2.更新NFC设备信息
    private static final String UPDATE_NFC_URL = BASE_URL + "/dcs/device-service-2c/update/device/nfc/full-info";
    /**
     * Used by both fetchModuleDevices and fetchModuleDevicesAsync.
     */
    private static final String OPEN_WINDOW_URL = BASE_URL + "/dcs/device-service-2c/get/cloud-device/module/device-info/open-window";

    /**
     * Only getNfc and updateNfc pass this to HttpRetryTask; the module-device calls use their own
     * 5000 ms literals.
     */
    private static final long TIMEOUT_MS = 4000;

    /**
     * Hashes the URL path, the body with whitespace removed, appId, the unquoted appKey and the
     * timestamp with SHA-256, and returns the hash as 64 lowercase hex characters, or null if any
     * step throws.
     */
    private static String sign(String appId, String appKey, String timestamp, String content, String path) {
        try {
            String apiPath = new URL(path).getPath();
            // Trims first and then removes every double quote, e.g. " \"k1\" " becomes k1.
            String decodeAppKey = appKey.trim().replaceAll("\"", "");
            // A null body stays null and is joined into the message as the text "null".
            if (content != null) {
                content = content.trim();
                if (!content.equals("")) {
                    // Strips whitespace everywhere, including inside JSON string values, so the
                    // signed text can differ from the body that is sent, e.g. {"a": "b c"} is
                    // signed as {"a":"bc"}.
                    content = content.replaceAll(" ", "")
                            .replaceAll("\t", "")
                            .replaceAll("\r", "")
                            .replaceAll("\n", "");
                }
            }
            //由apiPath、请求内容、appId、appKey、timestamp拼接而成，再进行SHA256计算
            String message = apiPath + content + appId + decodeAppKey + timestamp;
            // Every Java platform is required to provide SHA-256, so this lookup is not expected
            // to throw.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(message.getBytes(StandardCharsets.UTF_8));
            return toHex(hashBytes);
        } catch (Exception e) {
            // Any failure, such as a malformed URL, falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes two hex digits per byte, high nibble first. For the byte 0xA7, (b & 0xF0) >> 4 is 10,
     * giving 'a', and b & 0x0F is 7, giving '7'. Masking before the shift stops the sign of
     * negative bytes from leaking in.
     */
    private static String toHex(byte[] hashBytes) {
        final String HEX_CHARS = "0123456789abcdef";
        StringBuilder hexBuilder = new StringBuilder();
        for (byte b : hashBytes) {
            hexBuilder.append(HEX_CHARS.charAt((b & 0xF0) >> 4));
            hexBuilder.append(HEX_CHARS.charAt(b & 0x0F));
        }
        return hexBuilder.toString();
    }

    /**
     * appApi must be the full request URL, because sign parses it to get the path; content must be
     * the exact string sent as the body.
     */
    private static Headers buildHeaders(String appApi, String content) {
        // One timestamp feeds the signature, the sequenceId and the timestamp header, so all three
        // agree.
        String timestamp = System.currentTimeMillis() + "";
        SDKRuntime sdkRuntime = SDKRuntime.getInstance();
        String appId = sdkRuntime.getAppId();
        String appKey = sdkRuntime.getAppKey();
        String clientId = sdkRuntime.getClientId();
        String appVersion = sdkRuntime.getAppVersion();
        String token = sdkRuntime.getToken();
        String sign = sign(appId, appKey, timestamp, content, appApi);
        assert sign != null;

        // For a timestamp of 1234567890123, the sequenceId is "1234567890123000110".
        return new Headers.Builder()
                .add(HeaderNames.HEADER_APP_ID, appId)
                .add(HeaderNames.HEADER_APP_VERSION, appVersion)
                .add(HeaderNames.HEADER_API_VERSION, HeaderValues.API_VERSION)
                .add(HeaderNames.HEADER_CLIENT_ID, clientId)
                .add(HeaderNames.HEADER_SEQUENCE_ID, timestamp + "000" + 110)   //时间戳 + 000 + 业务码110
                .add(HeaderNames.HEADER_ACCESS_TOKEN, token)
                .add(HeaderNames.HEADER_SIGN, sign)
                .add(HeaderNames.HEADER_TIMESTAMP, timestamp)    //与sequenceId中时间戳保持一致
                .add(HeaderNames.HEADER_LANGUAGE, HeaderValues.LANGUAGE)
                .add(HeaderNames.HEADER_TIMEZONE, HeaderValues.TIMEZONE)
                .add(HeaderNames.HEADER_CONTENT_TYPE, HeaderValues.CONTENT_TYPE)
                .build();
    }

    /**
     * Posts the NFCInfo as JSON. On success the response is parsed into NFCInfoResp and given to
     * completedListener; on failure errListener gets a code and a message.
     */
    @Keep
    public static void getNfc(NFCInfo nfcInfo, OnCompletedListener<NFCInfoResp> completedListener,
                              OnErrorListener errListener) {
        // The same jsonData string is signed and sent, so the two stay identical.
        String jsonData = JSON.toJSONString(nfcInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse(HeaderValues.CONTENT_TYPE), jsonData);
        Headers headers = buildHeaders(GET_NFC_URL, jsonData);

        Request request = new Request.Builder()
                .url(GET_NFC_URL)
                .headers(headers)
                .post(requestBody)
                .build();
        JsonResponse<NFCInfoResp> response = new JsonResponse<>(NFCInfoResp.class);
        RetryExecutor.execute(new HttpRetryTask(request, response, completedListener, errListener, TIMEOUT_MS));
    }

    /**
     * Package-private and reached through NFCUtil.updateNFCDeviceInfo; VoidResponse means the
     * listener gets no payload.
     */
    static void updateNfc(NFCInfo nfcInfo, OnCompletedListener<Void> completedListener,
                          OnErrorListener errListener) {
        String jsonData = JSON.toJSONString(nfcInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse(HeaderValues.CONTENT_TYPE), jsonData);
        Headers headers = buildHeaders(UPDATE_NFC_URL, jsonData);

        Request request = new Request.Builder()
                .url(UPDATE_NFC_URL)
                .headers(headers)
                .post(requestBody)
                .build();
        VoidResponse response = new VoidResponse();
        RetryExecutor.execute(new HttpRetryTask(request, response, completedListener, errListener, TIMEOUT_MS));
    }

    /**
     * 通过moduleId查询模组下的设备信息，阻塞等待结果
     *
     * @param moduleId   模组ID
     * @param moduleType 模组类型，可为空
     * @return 设备信息响应
     */
    public static JsonArrayResponse<ModuleDeviceInfoResultDto> fetchModuleDevices(@NonNull String moduleId, String moduleType) {
        // moduleType is added only when it is non-empty, so null and "" both leave the key out,
        // e.g. ("m1", "") posts {"moduleId":"m1"}.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("moduleId", moduleId);
        if (!TextUtils.isEmpty(moduleType)) {
            paramsMap.put("moduleType", moduleType);
        }
        String jsonData = JSON.toJSONString(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse(HeaderValues.CONTENT_TYPE), jsonData);
        Headers headers = buildHeaders(OPEN_WINDOW_URL, jsonData);

        Request request = new Request.Builder()
                .url(OPEN_WINDOW_URL)
                .headers(headers)
                .post(requestBody)
                .build();
        JsonArrayResponse<ModuleDeviceInfoResultDto> response = new JsonArrayResponse<>(ModuleDeviceInfoResultDto.class);
        // No listeners are passed; the caller reads the result from the returned response after
        // executeBlock comes back.
        RetryExecutor.executeBlock(new HttpRetryTask(request, response, null, null, 5000L), 5000L);
        return response;
    }

    /**
     * Builds the same request as fetchModuleDevices, but the result reaches only the listeners,
     * and the task also gets a second 10000 ms value.
     */
    public static void fetchModuleDevicesAsync(@NonNull String moduleId, String moduleType,
                                               OnCompletedListener<List<ModuleDeviceInfoResultDto>> listener,
                                               OnErrorListener errorListener) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("moduleId", moduleId);
        if (!TextUtils.isEmpty(moduleType)) {
            paramsMap.put("moduleType", moduleType);
        }
        String jsonData = JSON.toJSONString(paramsMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse(HeaderValues.CONTENT_TYPE), jsonData);
        Headers headers = buildHeaders(OPEN_WINDOW_URL, jsonData);

        Request request = new Request.Builder()
                .url(OPEN_WINDOW_URL)
                .headers(headers)
                .post(requestBody)
                .build();
        JsonArrayResponse<ModuleDeviceInfoResultDto> response = new JsonArrayResponse<>(ModuleDeviceInfoResultDto.class);
        // Passes 0 as the executeBlock value, where fetchModuleDevices passes 5000.
        RetryExecutor.executeBlock(new HttpRetryTask(request, response, listener, errorListener, 5000L, 10000L), 0L);
    }

    /**
     * CONTENT_TYPE serves as both the body media type and the Content-Type header, so the two
     * declare the same UTF-8 charset.
     */
    private interface HeaderValues {
        String API_VERSION = "v1";
        String LANGUAGE = "zh-cn";
        String TIMEZONE = "8";
        String CONTENT_TYPE = "application/json;charset=UTF-8";
    }

    /**
     * Header keys that buildHeaders adds, each one exactly once per request.
     */
    private interface HeaderNames {
        String HEADER_APP_ID = "appId";
        String HEADER_APP_VERSION = "appVersion";
        String HEADER_API_VERSION = "apiVersion";
        String HEADER_CLIENT_ID = "clientId";
        String HEADER_SEQUENCE_ID = "sequenceId";
        String HEADER_ACCESS_TOKEN = "accessToken";
        String HEADER_SIGN = "sign";
        String HEADER_TIMESTAMP = "timestamp";
        String HEADER_LANGUAGE = "language";
        String HEADER_TIMEZONE = "timezone";
        String HEADER_CONTENT_TYPE = "Content-Type";
    }
}
