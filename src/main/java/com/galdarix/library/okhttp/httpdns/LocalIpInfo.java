/*
 * Mutable holder for one host's cached IP address strings and the ttl they were stored with.
 * HttpDnsHelper builds it and reads ttl directly; HttpDns reads the list.
 */
package com.galdarix.library.okhttp.httpdns;

import java.util.List;

public class LocalIpInfo {
    List<String> ipList;
    int ttl;

    public List<String> getIpList() {
        return ipList;
    }

    public int getTtl() {
        return ttl;
    }

    public void setIpList(List<String> ipList) {
        this.ipList = ipList;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "LocalIpInfo{" +
                "ipList=" + ipList +
                ", ttl=" + ttl +
                '}';
    }
}
