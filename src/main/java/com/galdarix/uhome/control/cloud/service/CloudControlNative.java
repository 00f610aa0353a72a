/*
 * Java side of the native cloud-control engine for the "CTL"/"CLOUD" log module. It declares the
 * native calls for user lifecycle, device login/logout, control messages and HTTP replies. It also
 * exposes two static entry points called by native code. resolveIpByName answers DNS queries
 * through a shared HttpDns resolver and traces each lookup. onHttpReq hands device-binding HTTP
 * work to DeviceBindingHttp, whose answer comes back later through sendHttpResp, keyed by the same
 * tag.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.okhttp.httpdns.HttpDns;
import com.galdarix.library.okhttp.httpdns.HttpDnsHelper;
import com.galdarix.uhome.trace.api.SdkTracer;
import com.galdarix.uhome.usdk.base.service.BaseNative;

import java.net.InetAddress;
import java.util.List;

public class CloudControlNative  extends BaseNative {

    /**
     * One resolver shared by every instance and every native lookup, since resolveIpByName is
     * static.
     */
    private static final HttpDns DNS = new HttpDns();
    private long handle;

    @Override
    protected String getLogMainModule() {
        return "CTL";
    }

    @Override
    protected String getLogSubModule() {
        return "CLOUD";
    }

    public native int userCreate(long profileHandle, int cType, int cappId, String clientId, String accessToken, String userId, int stage);
    public native int userSetToken(String accessToken);
    public native void userDelete();
    public native int userStart();
    public native int userStop();

    public native int devLogin(String deviceId, String deviceKey);
    public native int devLogout(String deviceId);
    public native int devControl(String deviceId);
    public native int caeCloudState();

    public native void sendHttpResp(int method, int errCode, String result, long tag);

    /**
     * Returns the first resolved address as text, or null when the resolver gives no list; each
     * outcome is traced with its elapsed milliseconds.
     */
    @SuppressWarnings("unused") // by native
    public static String resolveIpByName(String domain) {
        long start = System.currentTimeMillis();
        try {
            List<InetAddress> ips = DNS.lookup(domain);
            if (null == ips) {
                SdkTracer.getInstance().traceDomainParse("-19001", HttpDnsHelper.getInstance().getDNSType(), domain,
                                                            "", System.currentTimeMillis() - start, HttpDnsHelper.getInstance().getEnable().get());
                return null;
            }

            // An empty list makes get(0) throw, which is handled by the catch below, so it ends in
            // the fallback resolver rather than a null return.
            SdkTracer.getInstance().traceDomainParse("00000", HttpDnsHelper.getInstance().getDNSType(), domain,
                                                        ips.get(0).getHostAddress(), System.currentTimeMillis() - start, HttpDnsHelper.getInstance().getEnable().get());
            return ips.get(0).getHostAddress();
        } catch (Exception e) {
            uSDKLogger.e("CTL", "CLOUD", "resolveIpByName Exception: " + e.toString());
            // On any exception the failure is still traced with "-19001", then the system-level
            // NetUtil lookup supplies the answer.
            SdkTracer.getInstance().traceDomainParse("-19001", HttpDnsHelper.getInstance().getDNSType(), domain,
                                                        "", System.currentTimeMillis() - start, HttpDnsHelper.getInstance().getEnable().get());
            return NetUtil.resolveIpByName(domain);
        }
    }

    // native回调上来的绑定数据消息
    public static int onHttpReq(int methodID, String deviceID, String upid, String appKey, long bindCode, int bindcodeType,
                                int timeout, long tag, long bts, long offset, String traceId) {
        // Work is only queued here, so 0 goes back to native at once. The appKey argument fills
        // dispatchHttpReq's deviceName slot, and tag becomes the request ID that the eventual
        // sendHttpResp carries back.
        DeviceBindingHttp.dispatchHttpReq(methodID, deviceID, upid, appKey, bindCode, bindcodeType, timeout, tag, bts, offset, traceId);
        return 0;
    }

    public long getHandle() {
        return handle;
    }
}
