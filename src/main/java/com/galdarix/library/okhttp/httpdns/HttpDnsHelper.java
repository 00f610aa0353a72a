/*
 * Process-wide singleton holding the HTTP DNS state that HttpDns reads: an expiring map from host
 * to LocalIpInfo, an on/off flag and the label of the last answer's source. getIpByHost performs
 * the remote query through its own NetworkManager and stores any IPs it gets through upDateCache.
 * That NetworkManager is built without HttpDns, so resolving the DNS endpoint's own host goes
 * through the system resolver and never re-enters HttpDns.lookup.
 */
package com.galdarix.library.okhttp.httpdns;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.AutoExpirationMap;
import okhttp3.Response;
import com.galdarix.library.okhttp.api.NetworkManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsHelper {

    public static String wsDomain = "edge.wshttpdns.com";
    public static String wsHost = "httpdns.wangsucloud.com";
    /**
     * Stays "local" until a lookup sets another label.
     */
    private String mDNSType = "local";
    private NetworkManager mNetworkManager;

    /**
     * Atomic because HttpDns.lookup reads it on OkHttp connection threads. It starts enabled.
     */
    private AtomicBoolean enable = new AtomicBoolean(true);

    private AutoExpirationMap<String, LocalIpInfo> dnsMap;

    private HttpDnsHelper() {
        super();
        // These hooks only log; eviction itself is left to AutoExpirationMap.
        dnsMap = new AutoExpirationMap<String, LocalIpInfo>() {
            @Override
            public void onTimeout(String key, LocalIpInfo value) {
                uSDKLogger.d("HttpDns onTimeout <%s>", key);
            }

            @Override
            public void warnTimeout(String key, LocalIpInfo value) {
                uSDKLogger.d("HttpDns warnTimeout <%s>", key);
            }
        };
        // 5 second connect timeout with HttpDns off. This shares the "5000:0" cache entry with any
        // other caller using the same settings.
        mNetworkManager = NetworkManager.getNewClient(5, TimeUnit.SECONDS, false);
    }

    public static HttpDnsHelper getInstance() {
        return SingletonHolder.instance;
    }

    public String getDNSType() {
        return mDNSType;
    }

    public AutoExpirationMap<String, LocalIpInfo> getDnsMap() {
        return dnsMap;
    }

    public AtomicBoolean getEnable() {
        return enable;
    }

    public boolean getIpByHost(String domain) {
        int ttl = 0;
        List<String> ipList = new ArrayList<>();
        try {
            Response response = mNetworkManager.getIpByHost(domain);
            if (response == null) {
                return ipList.size() > 0;
            }
            if (response.isSuccessful()) {
                uSDKLogger.d("HttpDns response <%s>", response.toString());
                String json = response.body().string();
                uSDKLogger.d("HttpDns response body <%s>", json);
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONObject(domain).optJSONArray("ips");
                ttl = jsonObject.getJSONObject("data").getJSONObject(domain).optInt("ttl");
                // optInt yields 0 when ttl is absent or not numeric, so an absent, zero or
                // negative ttl becomes 300.
                if (ttl <= 0) {
                    ttl = 300;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    ipList.add(jsonArray.optString(i));
                }
            }
            response.close();
        } catch (IOException e) {
            uSDKLogger.e("HttpDns exception<%s>", e.toString());
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Any error is swallowed; the result depends only on the collected IPs
            if (ipList.size() > 0) {
                upDateCache(domain, ipList, ttl);
                return true;
            }
            return false;
        }
    }

    /**
     * A null info, a null list or an empty list all count as unusable.
     */
    public boolean isIpOk(LocalIpInfo localIpInfo) {
        return localIpInfo != null && localIpInfo.getIpList() != null && localIpInfo.getIpList().size() > 0;
    }

    public void setDNSType(String type) {
        mDNSType = type;
    }

    public void setEnable(boolean status) {
        // An unchanged status keeps the cache. Any change clears it before flipping the flag, so
        // no entry from before the switch survives it.
        if (enable.get() == status) {
            return;
        }
        dnsMap.clear();
        enable.set(status);
    }

    public LocalIpInfo upDateCache(String domain, List<String> ips, int ttl) {
        uSDKLogger.d("https dns updateCache host<%s> ipList<%s> ttl<%s>", domain, ips, ttl);
        LocalIpInfo localIpInfo = new LocalIpInfo();
        localIpInfo.setIpList(ips);
        localIpInfo.setTtl(ttl);
        // The expiry argument is ttl times 1000; for example, 300 gives 300000.
        dnsMap.put(domain, localIpInfo, localIpInfo.ttl * 1000);
        return localIpInfo;
    }

    /**
     * Stores each address's textual getHostAddress form with a fixed ttl of 300.
     */
    public void upDateCache(String domain, List<InetAddress> inetAddresses) {
        LocalIpInfo localIpInfo = new LocalIpInfo();
        List<String> ips = new ArrayList<>();
        for (InetAddress ip : inetAddresses) {
            ips.add(ip.getHostAddress());
        }
        localIpInfo.setIpList(ips);
        localIpInfo.setTtl(300);
        dnsMap.put(domain, localIpInfo, localIpInfo.ttl * 1000);
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance lazily and thread-safely.
     */
    static final class SingletonHolder {
        private static HttpDnsHelper instance = new HttpDnsHelper();
    }
}
