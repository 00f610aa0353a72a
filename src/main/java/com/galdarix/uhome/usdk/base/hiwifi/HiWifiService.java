/*
 * Connects to a HiWifi router over HTTP to discover, add and list devices for the "haier" vendor.
 * Each public call first runs checkWiFiEnvironment, which reads router_info and requires router
 * version 1.4 or later. It then stores the router's mac in DataStore and, if no client secret is
 * stored yet, binds by fetching a local token and posting a SHA-1-signed body that returns the
 * client secret. Only when that chain reports success does the requested call post a JSON body to
 * /v1/call, with the router mac as dev_id and an MD5 signature keyed by the client secret. The
 * mac, the secret and the app credentials live in the DataStore singleton, and results arrive
 * through ScanCallBack or ISimpleCallback.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.Encrypt;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import okhttp3.Response;
import com.galdarix.library.okhttp.api.NetworkManager;
import com.galdarix.library.okhttp.api.StringCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One process-wide instance, reached through getInstance, owns the HTTP client that every request
 * below uses.
 */
public class HiWifiService {
    private static final String VENDOR = "vendor";

    private static final String APP_NAME = "app_name";
    private static final String CLIENT_ID = "client_id";
    private static final String APP_ID = "app_id";
    private static final String CLIENT_SECRET = "client_secret";

    private static final String VENDOR_HAIER = "haier";

    /**
     * Values for the "method" field of the /v1/call body; the router picks the operation from this
     * field.
     */
    private static final String METHOD_DISCOVER = "device.iot.discover";
    private static final String METHOD_ADD = "device.iot.add";
    private static final String METHOD_LIST = "device.iot.list";


    /**
     * JSON keys shared by the request bodies and by the parsing of router replies.
     */
    private static final String METHOD = "method";
    private static final String DATA = "data";
    private static final String ARGUMENTS = "arguments";
    private static final String SSID = "ssid";
    private static final String MACS = "macs";
    private static final String MAC = "mac";
    private static final String LIST = "list";

    private static final String SIGNATURE = "signature";
    private static final String TIMESTAMP = "timestamp";
    private static final String MSG = "msg";
    private static final String VERSION = "version";
    private static final String IOT_LOCAL_TOKEN = "iot_local_token";

    private static final String CODE = "code";

    /**
     * Set once in the constructor; every request, including the environment check, goes through
     * this client.
     */
    private NetworkManager mNetworkManager = null;


    /**
     * The holder class is only loaded on first access, so the constructor and its network check
     * run when getInstance is first called.
     */
    public static HiWifiService getInstance() {
        return InstanceHolder.instance;
    }

    static final class InstanceHolder {
        private static HiWifiService instance = new HiWifiService();
    }

    private HiWifiService() {
        // Requests use a 15-second timeout.
        mNetworkManager = NetworkManager.getNewClient(15, TimeUnit.SECONDS, false);
        // The result is only logged, but the check still stores the router mac and may bind, so
        // later calls can find that state already in place.
        checkWiFiEnvironment((supportHiWifi, errorCode) -> uSDKLogger.d("HiWifiService Router Support -> (%s)", supportHiWifi));
    }

    /**
     * config devices to HiWifi router
     */
    public void configDeviceToHiWifi(List<String> deviceMacs, ISimpleCallback callback) {
        // The check's own error code is forwarded, so a router older than 1.4 reports
        // ERR_USDK_ROUTER_VERSION_TOO_LOW here.
        checkWiFiEnvironment((isUseful, errorCode) -> {
            if (!isUseful) {
                callback.onCallback(errorCode);
                return;
            }
            doConfigDeviceToHiWifi(deviceMacs, callback);
        });
    }

    /**
     * discover device
     */
    public void discoverDevice(ScanCallBack callBack) {
        // A failed check yields an empty list instead of an error code, so callers cannot tell "no
        // devices" from "router unusable".
        checkWiFiEnvironment((isUseful, errorCode) -> {
            if (!isUseful) {
                List<HiWifiDeviceInfo> deviceInfos = new ArrayList<>(0);
                callBack.onCallBack(deviceInfos);
                return;
            }
            doDiscoverDevice(callBack);
        });
    }

    /**
     * list HiWifi device
     *
     * @param callback call back
     */
    public void listHiWifiDevice(ISimpleCallback callback) {
        // Unlike configDeviceToHiWifi, any failed check is reported as ERR_USDK_NOT_SUPPORT,
        // whatever code the check gave.
        checkWiFiEnvironment((isUseful, errorCode) -> {
            if (!isUseful) {
                callback.onCallback(ErrorConst.ERR_USDK_NOT_SUPPORT);
                return;
            }
            doListHiWifiDevice(callback);
        });
    }

    /** The setting standin.address points the router's hosts at the stand-in. */
    private static String url(String url) {
        // If the system property standin.address is unset or empty, the URL is used unchanged.
        String standIn = System.getProperty("standin.address");
        if (standIn == null || standIn.isEmpty()) {
            return url;
        }
        return "http://" + standIn + url.substring(url.indexOf('/', url.indexOf("://") + 3));
    }

    /**
     * Runs first in every public call: reads router_info, checks the version, stores the router
     * mac, then hands over to checkIsBind, which makes the final success or failure call.
     */
    private void checkWiFiEnvironment(CheckCallBack callback) {
        mNetworkManager.get(url("https://client.openapi.hiwifi.com/router_info?local=1"), null, new StringCallback() {
            @Override
            public void onError(Response response, Exception error) {
                uSDKLogger.i("checkWiFiEnvironment error , onError !" + error);
                callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
            }

            @Override
            public void onResponse(Response response, String result) {
                String resp = result;
                if (TextUtils.isEmpty(resp)) {
                    uSDKLogger.i("checkWiFiEnvironment error , response is null or empty!");
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    return;
                }
                uSDKLogger.i("checkWiFiEnvironment get response <%s>!", resp);

                HiWifiResp hiWifiResp;
                try {
                    hiWifiResp = JSON.parseObject(resp, HiWifiResp.class);
                } catch (Exception e) {
                    uSDKLogger.w("checkWiFiEnvironment excp -> %s", e);
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    return;
                }

                // A non-zero top-level code ends the check before appData is read.
                if (hiWifiResp.getCode() != 0) {
                    uSDKLogger.i("checkWiFiEnvironment error code : %d", hiWifiResp.getCode());
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    return;
                }
                JSONObject appDataJson = JSON.parseObject(hiWifiResp.getAppData());
                String version = appDataJson.getString(VERSION);
                // Example: "1.4.2" and "2.0" pass, while "1.3.9" reports
                // ERR_USDK_ROUTER_VERSION_TOO_LOW.
                if (!checkRouterVersionIsOk(version)) {
                    uSDKLogger.i("checkWiFiEnvironment error,router version not support <v:%s>!", version);
                    callback.onCallBack(false, ErrorConst.ERR_USDK_ROUTER_VERSION_TOO_LOW);
                    return;
                }

                String searchedMac = appDataJson.getString(MAC);
                if (TextUtils.isEmpty(searchedMac)) {
                    uSDKLogger.i("checkWiFiEnvironment error,router mac not found !");
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    return;
                }
                // This mac becomes the dev_id of every later /v1/call request, so each check
                // refreshes it.
                DataStore.getInstance().setSearchedMac(searchedMac);

                checkIsBind(callback);
            }
        });
    }

    /**
     * Compares only the first two dot-separated parts: a major above 1 passes, and a major of
     * exactly 1 needs a minor of 4 or more.
     */
    private boolean checkRouterVersionIsOk(String version) {
        String[] subVersions = version.split("\\.");
        uSDKLogger.d("checkRouterVersionIsOk subVersions : <%s> <%s>", subVersions[0], subVersions[1]);
        if (Integer.parseInt(subVersions[0]) > 1) {
            return true;
        } else {
            return (Integer.parseInt(subVersions[0]) == 1) && (Integer.parseInt(subVersions[1]) >= 4);
        }
    }

    private int convertRouterVersion(String version) {
        //版本 i.j.k
        String[] subVersions = version.split("\\.");
        // Joins the major and minor digits as text, so "1.4.2" gives "14" and then 14.
        String prefix = subVersions[0] + subVersions[1];
        return Integer.parseInt(prefix);
    }

    /**
     * A stored client secret counts as already bound and skips the token round trip; an empty or
     * null secret starts bind.
     */
    private void checkIsBind(CheckCallBack callBack) {
        String clientSecret = DataStore.getInstance().getClientSecret();
        uSDKLogger.i("checkIsBind, clientSecret is empty: %s", TextUtils.isEmpty(clientSecret));
        if (!TextUtils.isEmpty(clientSecret)) {
            uSDKLogger.i("This router already Bind .");
            // When the result is true, callers ignore the error code, so ERR_INTERNAL here has no
            // effect.
            callBack.onCallBack(true, ErrorConst.ERR_INTERNAL);
            return;
        }
        bind(callBack);
    }

    /**
     * Step one of binding: asks the router for a local token and its mac, which iotBind then sends
     * to the web API.
     */
    private void bind(final CheckCallBack callback) {
        mNetworkManager.get(url("https://client.openapi.hiwifi.com/generate_iot_local_token?local=1"), null,
                new StringCallback() {
            @Override
            public void onResponse(Response response, String result) {
                String resp = result;
                if (TextUtils.isEmpty(resp)) {
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    uSDKLogger.i("bind error , response is null or empty!");
                    return;
                }

                uSDKLogger.i("bind get response <%s>!", resp);
                HiWifiResp hiWifiResp = JSON.parseObject(resp, HiWifiResp.class);
                if (hiWifiResp.getCode() != 0) {
                    uSDKLogger.i("bind error code : %d", hiWifiResp.getCode());
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    return;
                }
                JSONObject appDataJson = JSON.parseObject(hiWifiResp.getAppData());
                if (appDataJson == null) {
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    uSDKLogger.i("bind error, get appData is null!");
                    return;
                }

                String iotLocalToken = appDataJson.getString(IOT_LOCAL_TOKEN);
                String mac = appDataJson.getString(MAC);
                // Neither the token nor the mac is checked here; both go into the signed body as
                // they are.
                iotBind(packageBindBody(iotLocalToken, mac), callback);
            }

            @Override
            public void onError(Response response, Exception error) {
                callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                uSDKLogger.i("bind error , onError !" + error);
            }
        });
    }

    /**
     * bind to the router and store the returned client secret
     *
     * @param map request data
     */
    private void iotBind(Map<String, String> map, CheckCallBack callback) {
        // Step two of binding: the web API answers with code, msg and, on success, client_secret
        // at the top level rather than inside appData.
        mNetworkManager.post(url("https://m.hiwifi.com/api/Open/IotLocalBind"), null, map, new StringCallback() {
            @Override
            public void onResponse(Response response, String result) {
                String resp = result;
                if (TextUtils.isEmpty(resp)) {
                    callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                    uSDKLogger.i("iotBind error , response is null or empty!");
                    return;
                }
                uSDKLogger.i("iotBind get response!");
                JSONObject appDataJson = JSON.parseObject(resp);
                // Any non-zero code logs msg and falls through to the false callback below.
                int code = appDataJson.getInteger(CODE);
                if (code != 0) {
                    String msg = appDataJson.getString(MSG);
                    uSDKLogger.i("iotBind error, msg <%s>!", msg);
                } else {
                    String clientSecret = appDataJson.getString(CLIENT_SECRET);
                    DataStore.getInstance().setClientSecret(clientSecret);
                    // Success depends on the secret not being empty; an empty one is still stored,
                    // and checkIsBind will then try to bind again next time.
                    callback.onCallBack(!TextUtils.isEmpty(clientSecret), ErrorConst.ERR_INTERNAL);
                    return;
                }
                callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
            }

            @Override
            public void onError(Response response, Exception error) {
                callback.onCallBack(false, ErrorConst.ERR_INTERNAL);
                uSDKLogger.i("iotBind error , onError !" + error);
            }
        });
    }

    /**
     * The timestamp goes into the body and into the signature, so the server can rebuild the
     * signature from the fields it receives.
     */
    private Map<String, String> packageBindBody(String localToken, String mac) {
        long timestamp = System.currentTimeMillis();

        Map<String, String> params = new HashMap<>();
        params.put(CLIENT_ID, DataStore.getInstance().getClientId());
        params.put(IOT_LOCAL_TOKEN, localToken);
        params.put(MAC, mac);
        params.put(APP_NAME, DataStore.getInstance().getAppName());
        params.put(TIMESTAMP, String.valueOf(timestamp));
        params.put(SIGNATURE, signatureSHA(timestamp, DataStore.getInstance().getAppSecret(),
                DataStore.getInstance().getClientId()));
        return params;
    }

    /**
     * Derives a number from the timestamp digits, then hashes that number with appSecret and
     * clientId appended.
     */
    private String signatureSHA(long timestamp, String appSecret, String clientId) {
        String ts = String.valueOf(timestamp);
        // five digits read backwards, starting from the second-to-last one
        long sum = 0L;
        for (int i = 0; i < 5; ++i) {
            // For ts "1234567890123" this reads the characters at indices 11 down to 7, which
            // gives sum 21098.
            sum = 10 * sum + Long.parseLong(String.valueOf(ts.charAt(ts.length() - i - 2)));
        }

        // last four digits read backwards
        long suffix = 0L;
        int constSuffixNumber = 4;
        for (int i = 0; i < constSuffixNumber; ++i) {
            // For the same ts this reads indices 12 down to 9, which gives suffix 3210.
            suffix = 10 * suffix + Long.parseLong(String.valueOf(ts.charAt(ts.length() - i - 1)));
        }
        long constDivisor = 2L;
        // Integer division, so 1234567890123 - 21098*3210/2 = 1234567890123 - 33862290 =
        // 1234534027833, and that value is hashed with appSecret and clientId appended.
        long result = timestamp - sum * suffix / constDivisor;
        String tmp = result + appSecret + clientId;
        return Encrypt.sha1(tmp);
    }

    /**
     * Signs the exact body text with the client secret from binding, so a call made before a
     * successful bind signs with an empty or null secret.
     */
    private String signatureMD5(String data) {
        return Encrypt.md5("call" + data + DataStore.getInstance().getClientSecret());
    }

    /**
     * The list is created once and shared by every path below, so any outcome hands the callback a
     * list that is never null.
     */
    private void doDiscoverDevice(ScanCallBack callBack) {
        List<HiWifiDeviceInfo> deviceInfos = new ArrayList<>();
        JSONObject dataJson = new JSONObject();
        dataJson.put(METHOD, METHOD_DISCOVER);
        dataJson.put(APP_ID, DataStore.getInstance().getAppId());
        dataJson.put(CLIENT_ID, DataStore.getInstance().getClientId());

        JSONObject servJson = new JSONObject();
        servJson.put(VENDOR, VENDOR_HAIER);
        dataJson.put(DATA, servJson);

        // The body is serialized here for signing and again for posting; dataJson does not change
        // in between, so both strings match.
        String url = String.format(Locale.getDefault(),
                "https://client.openapi.hiwifi.com/v1/call?dev_id=%s&sign=%s",
                DataStore.getInstance().getSearchedMac(),
                signatureMD5(dataJson.toString()));

        mNetworkManager.postJson(url(url), null, dataJson.toString(), new StringCallback() {
            @Override
            public void onResponse(Response response, String result) {
                try {
                    String resp = result;
                    uSDKLogger.i("discoverDevice get data: %s", resp);

                    HiWifiResp hiWifiResp = JSON.parseObject(resp, HiWifiResp.class);
                    // For any of these three app codes, the stored secret is cleared, so the next
                    // checkWiFiEnvironment goes through bind again.
                    if (hiWifiResp.getAppCode() == 100005 || hiWifiResp.getAppCode() == 100012
                            || hiWifiResp.getAppCode() == 100015) {
                        DataStore.getInstance().setClientSecret(null);
                        callBack.onCallBack(deviceInfos);
                        return;
                    }

                    JSONObject appDataJson = JSON.parseObject(hiWifiResp.getAppData());
                    JSONArray list = appDataJson.getJSONArray(LIST);
                    for (int i = 0; i < list.size(); ++i) {
                        String mac = list.getJSONObject(i).getString(MAC);
                        String ssid = list.getJSONObject(i).getString(SSID);
                        // Entries without a mac or ssid are skipped rather than failing the whole
                        // reply.
                        if (TextUtils.isEmpty(mac) || ssid == null) {
                            continue;
                        }
                        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                        mac = mac.replaceAll(":", "");
                        // Only networks whose SSID ends in "z" are reported; all others are
                        // dropped.
                        if (ssid.endsWith("z")) {
                            deviceInfos.add(new HiWifiDeviceInfo(mac, ssid));
                        }
                    }
                    callBack.onCallBack(deviceInfos);
                } catch (Exception e) {
                    uSDKLogger.w("doDiscoverDevice excp -> %s", e);
                    callBack.onCallBack(deviceInfos);
                }
            }

            @Override
            public void onError(Response response, Exception error) {
                callBack.onCallBack(deviceInfos);
            }
        });
    }

    private void doConfigDeviceToHiWifi(List<String> deviceMacs, ISimpleCallback callback) {
        JSONObject dataJson = new JSONObject();
        dataJson.put(METHOD, METHOD_ADD);
        dataJson.put(APP_ID, DataStore.getInstance().getAppId());
        dataJson.put(CLIENT_ID, DataStore.getInstance().getClientId());

        JSONObject servJson = new JSONObject();
        servJson.put(VENDOR, VENDOR_HAIER);

        JSONObject argsJson = new JSONObject();
        // The macs are copied into a new list, so the JSON array holds its own copy rather than
        // the caller's list.
        JSONArray macs = new JSONArray(new ArrayList<>(deviceMacs));
        argsJson.put(MACS, macs);

        servJson.put(ARGUMENTS, argsJson);
        dataJson.put(DATA, servJson);

        String url = String.format(Locale.getDefault(),
                "https://client.openapi.hiwifi.com/v1/call?dev_id=%s&sign=%s",
                DataStore.getInstance().getSearchedMac(),
                signatureMD5(dataJson.toString()));

        // The router's code is mapped to an ErrorConst by routerReply; the string only labels the
        // log line.
        mNetworkManager.postJson(url(url), null, dataJson.toString(), routerReply("configDeviceToHiWifi", callback));
    }

    /**
     * Builds the same signed body as discovery but with METHOD_LIST and no arguments; the reply is
     * reduced to an error code, so the device list itself is not returned.
     */
    private void doListHiWifiDevice(ISimpleCallback callback) {
        JSONObject dataJson = new JSONObject();
        dataJson.put(METHOD, METHOD_LIST);
        dataJson.put(APP_ID, DataStore.getInstance().getAppId());
        dataJson.put(CLIENT_ID, DataStore.getInstance().getClientId());
        JSONObject servJson = new JSONObject();
        servJson.put(VENDOR, VENDOR_HAIER);
        dataJson.put(DATA, servJson);

        String url = String.format(Locale.getDefault(),
                "https://client.openapi.hiwifi.com/v1/call?dev_id=%s&sign=%s",
                DataStore.getInstance().getSearchedMac(),
                signatureMD5(dataJson.toString()));

        mNetworkManager.postJson(url(url), null, dataJson.toString(), routerReply("doListHiWifiDevice", callback));
    }

    /**
     * Hands the router's answer to the callback: its code is mapped through getErrorConstById. A parse
     * failure or network error reports ERR_INTERNAL instead.
     */
    private StringCallback routerReply(String call, ISimpleCallback callback) {
        return new StringCallback() {
            @Override
            public void onResponse(Response response, String result) {
                try {
                    uSDKLogger.i("%s get data: %s", call, result);
                    HiWifiResp hiWifiResp = JSON.parseObject(result, HiWifiResp.class);
                    // Only the top-level code is used; appData in the reply is ignored.
                    callback.onCallback(ErrorConst.getErrorConstById(hiWifiResp.getCode()));
                } catch (Exception e) {
                    callback.onCallback(ErrorConst.ERR_INTERNAL);
                }
            }

            @Override
            public void onError(Response response, Exception error) {
                callback.onCallback(ErrorConst.ERR_INTERNAL);
            }
        };
    }


    /**
     * Receives the filtered device list from discoverDevice; it is called on every path, with an
     * empty list on failure.
     */
    public interface ScanCallBack {
        void onCallBack(List<HiWifiDeviceInfo> deviceInfos);
    }

    /**
     * Success reports true together with ERR_INTERNAL, so the error code is meaningful only when
     * checkResult is false.
     */
    public interface CheckCallBack {
        /**
         * 检查完成
         *
         * @param checkResult 结果
         * @param errorCode   拒绝执行错误码
         */
        void onCallBack(boolean checkResult, ErrorConst errorCode);
    }

}
