/*
 * Builds the base URLs for the app's backend services. Each getter starts from a default URL,
 * replaces it according to BaseConstant.APP_HOST_TYPE (-1, 2 or 1; any other value keeps the
 * default), and passes the result through standIn. When the property standIn reads is set, every
 * getter returns the same base address. getUpdateUrl is the one getter that ignores APP_HOST_TYPE.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_manager;

import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;

public class HostUrlManager {

    public static String getUpdateUrl() {
        String updateHr = "https://appupload.acservice.example";
        return standIn(updateHr);
    }

    public static String getHostUrl() {
        String host = "http://203.0.113.2:8878/";
        // The switch has no default branch, so an APP_HOST_TYPE outside -1, 1 and 2 keeps the URL
        // assigned above.
        switch (BaseConstant.APP_HOST_TYPE) {
            case -1:
                // mock server
                host = "http://203.0.113.3:3000/mock/53/";
                break;
            case 2:
                host = "http://203.0.113.1:8878/";
                break;
            case 1:
                host = "https://cloudgat.api.acservice.example/";
                break;
        }
        return standIn(host);
    }

    public static String getPumpHost() {
        String host = "http://203.0.113.5:8879/";
        switch (BaseConstant.APP_HOST_TYPE) {
            case -1:
                host = "http://203.0.113.3:3000/mock/53/";
                break;
            case 2:
                host = "http://203.0.113.4:8879/";
                break;
            case 1:
                host = "https://ashp.api.acservice.example/";
                break;
        }
        return standIn(host);
    }

    public static String getClearHost() {
        // Here the default and the case 2 URL are the same string, so mode 2 and any unlisted mode
        // give the same result.
        String host = "http://203.0.113.3:3000/";
        switch (BaseConstant.APP_HOST_TYPE) {
            case -1:
                host = "http://203.0.113.3:3000/mock/53/";
                break;
            case 2:
                host = "http://203.0.113.3:3000/";
                break;
            case 1:
                host = "https://cloudgat.api.acservice.example/";
                break;
        }
        return standIn(host);
    }

    public static String getShopHost() {
        String host = "http://203.0.113.2:8865/";
        switch (BaseConstant.APP_HOST_TYPE) {
            case -1:
                host = "http://203.0.113.3:3000/mock/53/";
                break;
            case 2:
                host = "http://203.0.113.6:8865/";
                break;
            case 1:
                host = "https://shop.api.shopservice.example/";
                break;
        }
        return standIn(host);
    }

    public static String getShopEnergyHtmlHost() {
        String energyHtml = "http://203.0.113.7/shop-user/";
        switch (BaseConstant.APP_HOST_TYPE) {
            case -1:
                energyHtml = "http://203.0.113.3:3000/mock/53/";
                break;
            case 2:
                energyHtml = "http://203.0.113.1/shop-user/";
                break;
            case 1:
                energyHtml = "https://shop.shopservice.example/";
                break;
        }
        return standIn(energyHtml);
    }

    /**
     * Like getHostUrl but without the trailing slash in every mode: callers append "/api/..." to it.
     */
    public static String getOtherHost() {
        // Each value here is the getHostUrl value for the same mode minus its final slash, so a
        // change to one mode's host there has a counterpart here.
        String host = "http://203.0.113.2:8878";
        switch (BaseConstant.APP_HOST_TYPE) {
            case -1:
                host = "http://203.0.113.3:3000/mock/53";
                break;
            case 2:
                host = "http://203.0.113.1:8878";
                break;
            case 1:
                host = "https://cloudgat.api.acservice.example";
                break;
        }
        return standIn(host);
    }

    public static String getVrfUrlHost() {
        String vrfHost = "http://203.0.113.7/vrf-user/";
        switch (BaseConstant.APP_HOST_TYPE) {
            case -1:
                vrfHost = "http://203.0.113.3:3000/mock/53/";
                break;
            case 2:
                vrfHost = "http://203.0.113.1/dist/";
                break;
            case 1:
                vrfHost = "https://vrf.acservice.example/";
                break;
        }
        return standIn(vrfHost);
    }

    /**
     * The system property "standin.address" (host:port, set by the stand-ins) points every host at
     * http://host:port/, keeping whether the given URL ends with "/"; unset, the URL stays.
     */
    private static String standIn(String url) {
        // Read fresh on each call rather than cached, so setting or clearing the property takes
        // effect on the next getter call.
        String address = System.getProperty("standin.address");
        if (address == null || address.isEmpty()) {
            return url;
        }
        return "http://" + address + (url.endsWith("/") ? "/" : "");
    }
}
