/*
 * OkHttp Dns resolver. It answers from the HttpDnsHelper cache of IP lists, fills that cache
 * through a remote HTTP DNS query on a miss, and falls back to the system resolver. IPv4 literals
 * skip all of this. Each answer records its source through HttpDnsHelper.setDNSType. That is a
 * single field shared by every lookup on the singleton, so it reflects whichever lookup set it
 * last.
 */
package com.galdarix.library.okhttp.httpdns;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class HttpDns implements Dns {

    private static final Dns SYSTEM = Dns.SYSTEM;


    /**
     * Each string goes through InetAddress.getAllByName, which parses an IP literal without a
     * network lookup; a string that is not a literal triggers a lookup and may throw
     * UnknownHostException. An empty result returns null, not an empty list.
     */
    private List<InetAddress> getInetAddress(List<String> ipsList) throws UnknownHostException {
        List<InetAddress> resultList = new ArrayList<>();
        for (String add : ipsList) {
            resultList.addAll(Arrays.asList(InetAddress.getAllByName(add)));
        }
        if (resultList.size() > 0) {
            return resultList;
        } else {
            return null;
        }
    }

    private LocalIpInfo getIpFromCatch(String domain) {
        return HttpDnsHelper.getInstance().getDnsMap().get(domain);
    }

    private boolean isIp(String str) {
        if (str.length() < 7 || str.length() > 15) {
            return false;
        }
        String regex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        return Pattern.matches(regex, str);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        uSDKLogger.d("https dns lookup url:" + hostname);
        List<InetAddress> result = new ArrayList<>();
        // Null or empty names get null without any resolution.
        if (TextUtils.isEmpty(hostname)) {
            return null;
        }
        if (isIp(hostname)) {
            HttpDnsHelper.getInstance().setDNSType("domain_is_ip");
            result.addAll(Arrays.asList(InetAddress.getAllByName(hostname)));
            return result;
        } else {
            // The flag is read on every lookup. After setEnable(false) both the cache and the
            // remote query are skipped.
            if (HttpDnsHelper.getInstance().getEnable().get()) {
                LocalIpInfo localInfo = getIpFromCatch(hostname);
                if (HttpDnsHelper.getInstance().isIpOk(localInfo)) {
                    HttpDnsHelper.getInstance().setDNSType("cache");
                    List<InetAddress> resultList = getInetAddress(localInfo.getIpList());
                    uSDKLogger.d("https dns from cache return:" + resultList);
                    return resultList;
                } else {
                    // Blocks this connection thread on a synchronous HTTP request. On success that
                    // request has already stored the IPs in the cache, which is why the cache is
                    // read again below.
                    if (HttpDnsHelper.getInstance().getIpByHost(hostname)) {
                        LocalIpInfo ips = getIpFromCatch(hostname);
                        if (HttpDnsHelper.getInstance().isIpOk(ips)) {
                            HttpDnsHelper.getInstance().setDNSType("wangsu");
                            List<InetAddress> resultList = getInetAddress(ips.getIpList());
                            uSDKLogger.d("https dns direct return:" + resultList);
                            return resultList;
                        }
                        uSDKLogger.d("https dns fail! so with system dns lookup");
                        // Dns.SYSTEM throws UnknownHostException when it cannot resolve, and that
                        // exception propagates to OkHttp.
                        List<InetAddress> lookupResult = SYSTEM.lookup(hostname);
                        uSDKLogger.d("https dns enable url:" + hostname + " so with system lookup result:" + lookupResult);
                        if (lookupResult != null && lookupResult.size() > 0) {
                            HttpDnsHelper.getInstance().setDNSType("local");
                            return lookupResult;
                        } else {
                            return null;
                        }
                    } else {
                        uSDKLogger.d("https dns fail! so with system dns lookup");
                        List<InetAddress> lookupResult = SYSTEM.lookup(hostname);
                        uSDKLogger.d("https dns enable url:" + hostname + " so with system lookup result:" + lookupResult);
                        if (lookupResult != null && lookupResult.size() > 0) {
                            HttpDnsHelper.getInstance().setDNSType("local");
                            return lookupResult;
                        } else {
                            return null;
                        }
                    }
                }
            } else {
                // With the feature off, the recorded source type is left as an earlier lookup set
                // it.
                List<InetAddress> lookupResult = SYSTEM.lookup(hostname);
                uSDKLogger.d("https dns disable url:" + hostname + " so with system lookup result:" + lookupResult);
                if (lookupResult != null && lookupResult.size() > 0) {
                    return lookupResult;
                } else {
                    return null;
                }
            }
        }
    }
}
