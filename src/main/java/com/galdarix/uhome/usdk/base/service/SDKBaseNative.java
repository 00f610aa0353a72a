/*
 * Concrete JNI binding whose native methods start and stop the native SDK, set the certificate
 * path, send request strings and return a profile handle. It also offers a static host-to-IP
 * lookup built on HttpDns. Messages from native code come back through the inherited callback
 * methods.
 */
package com.galdarix.uhome.usdk.base.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.okhttp.httpdns.HttpDns;

import java.net.InetAddress;
import java.util.List;

@SuppressWarnings("All")
public final class SDKBaseNative extends BaseNative{

    /**
     * One HttpDns instance, created at class initialization, serves every resolveIpByName call.
     */
    private static HttpDns DNS;

    static {
        DNS = new HttpDns();
    }

    /**
     * The class is final and the constructor protected, so only code in this package can create
     * instances.
     */
    protected SDKBaseNative() {
        super();
    }

    /**
     * 解析域名ip地址
     *
     * @param name 要解析的域名
     * @return 解析出来的IP地址
     */
    public static String resolveIpByName(String name) {
        try {
            // A null list returns null, but an empty list makes get(0) throw, which falls into the
            // catch and the NetUtil fallback.
            List<InetAddress> ips = DNS.lookup(name);
            if (ips == null)
                return null;
            InetAddress resolve = ips.get(0);
            return resolve.getHostAddress();

        } catch (Exception e) {
            uSDKLogger.e("resolveIpByName Exception: " + e.toString());
            // Any failure, whether from lookup or from indexing, retries the resolution through
            // NetUtil instead of returning null.
            return NetUtil.resolveIpByName(name);
        }
    }

    public static native String genPasswdMd5(String msg);

    public static native void bleSearchLogOutSpin();

    public final native long getProfileHandle();

    /**
     * 设置服务证书路径
     *
     * @param path 证书路径
     * @return 错误码
     */
    public final native int setCertPath(String path);

    /**
     * USDK初始化
     *
     * @return 错误码
     */
    public final native int init();

    /**
     * USDK逆初始化
     *
     * @return 错误码
     */
    public final native int unInit();

    /**
     * 发送请求
     *
     * @param msg 请求参数串
     * @return 错误码
     */
    public final native int sendRequest(String msg);


}
