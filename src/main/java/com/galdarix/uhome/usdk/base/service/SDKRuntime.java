/*
 * Holds the SDK's runtime settings in one lazily created shared instance: region-dependent
 * endpoints (gateway domain and port, UWS domain, profile download URL, analytics URL, root
 * certificate selector), credentials and identifiers, and the application context. setArea
 * rewrites all the region fields together, and the constructor calls it with 0, so a fresh
 * instance starts with the China set. setProfileUrl can then replace only the profile URL, but a
 * later setArea overwrites it again. A changed token is published asynchronously to observers
 * registered for TOKEN, and each notification reads a copy of the observer list. The client ID and
 * UUID are filled in on first read.
 */
package com.galdarix.uhome.usdk.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 运行参数类.
 */

public class SDKRuntime {

    /** 海外UGW域名：美国. */
    private static final String GW_DOMAIN_US = "gw-us.cloud.example";

    /** 海外UGW域名：欧洲. */
    private static final String GW_DOMAIN_EURO = "gw-euro.cloud.example";

    /** 海外UGW域名：东南亚. */
    private static final String GW_DOMAIN_SEA = "gw-sea.cloud.example";

    /** 国内UGW域名. */
    private static final String GW_DOMAIN_CN = "gw-cn.cloud.example";

    /** 海外UWS域名：美国. */
    private static final String UWS_DOMAIN_US = "uws-us.cloud.example";

    /** 海外UWS域名：欧洲. */
    private static final String UWS_DOMAIN_EURO = "uws-euro.cloud.example";

    /** 海外UWS域名：东南亚. */
    private static final String UWS_DOMAIN_SEA = "uws-sea.cloud.example";

    /** 国内UWS域名. */
    private static final String UWS_DOMAIN_CN = "uws-cn.cloud.example";

    /** 国内cfm 地址. */
    private static final String PROFILE_URL_CN = "https://cfm-cn.cloud.example:443/hardwareconfig/app/config/getDownUrlByFormat";

    /** 美国cfm 地址. */
    private static final String PROFILE_URL_US = "https://cfm-us.cloud.example:443/hardwareconfig/config/getDownUrlByFormat";

    /** 欧洲cfm 地址. */
    private static final String PROFILE_URL_EURO = "https://cfm-euro.cloud.example:443/hardwareconfig/config/getDownUrlByFormat";

    /** 东南亚cfm 地址. */
    private static final String PROFILE_URL_SEA = "https://cfm-sea.cloud.example:443/hardwareconfig/config/getDownUrlByFormat";

    /** 国内数据上报地址. */
    private static final String ANALYTICS_URL_CHINA = "http://log-cn.cloud.example:6050/logserver/v3/usdklog";

    /** 东南亚数据上报地址. */
    private static final String ANALYTICS_URL_SOUTHEAST_ASIA = "http://log-sea.cloud.example/loggateway/v3/usdklog";

    /** 通讯地区，该参数会影响CFM数据的下载地址，默认中国大陆. */
    private int mArea;

    /** 私有通讯地址，如果第三方设置通讯地址，以该地址为准. */
    private String mProfileUrl;

    /** 数据上报地址. */
    private String mAnalyticsUrl;

    /** profile 路径. */
    private String mProfileSavePath;

    /** 根证书版本，默认是中国大陆版本. */
    private int mRootCa;

    /**
     * Returns ROOT_CA_CN (0) after setArea(0) and ROOT_CA_GEA (1) after area 1, 2 or 3; a rejected
     * area leaves the previous value in place.
     */
    public int getRootCa() {
        return mRootCa;
    }

    /** Application token. */
    private String mToken;

    /** 用户ID. */
    private String mUserId;

    /** 应用ID. */
    private String mAppId;

    /** 应用KEY. */
    private String mAppKey;

    /** clientId. */
    private String mClientId;

    /** appClientId. */
    private String mAppClientId;

    /** UGW域名. */
    private String mUGwDomain;

    /** UGW端口. */
    private int mUGwPort;

    /** UWS域名. */
    private String mUwsDomain;

    /** 上下文对象. */
    private Context mContext;

    /** UUID. */
    private String mUUID;

    /** 大陆. */
    private static final int ROOT_CA_CN = 0;

    /** 海外. */
    private static final int ROOT_CA_GEA = 1;

    /** AppVersion. */
    private String mAppVersion;

    /**
     * Changed only inside synchronized methods of this instance; notifications iterate over a copy
     * taken by getObserverList, never over this list directly.
     */
    private List<Observer> mObserverList = new ArrayList<>();


    /**
     * 类型 type.
     */
    public enum Type {
        /** {@link #mToken}. */
        TOKEN
    }

    /**
     * Calling setArea(0) here means every endpoint field already has a value before any setter
     * runs.
     */
    private SDKRuntime() {
        setArea(0);
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * the JVM's class initialisation guarantees only one is built.
     */
    public static SDKRuntime getInstance() {
        return SDKRuntimeHolder.instance;
    }

    private static final class SDKRuntimeHolder {
        private static SDKRuntime instance = new SDKRuntime();
    }

    /**
     * A null or empty app client ID falls back to getClientId, so this call may also trigger the
     * lazy device ID lookup.
     */
    public String getAppClientId() {
        if (TextUtils.isEmpty(mAppClientId)) {
            return getClientId();
        }
        return mAppClientId;
    }

    public void setAppClientId(String appClientId) {
        uSDKLogger.d("updateAppClientId to <%s>", appClientId);
        mAppClientId = appClientId;
    }

    public String getAnalyticsUrl() {
        return mAnalyticsUrl;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    public int getArea() {
        return mArea;
    }

    public String getClientId() {
        // Only null starts the lookup through the stored context; an empty string set through
        // setClientId is returned as is. If the lookup yields null, it runs again on the next
        // call.
        if (mClientId == null) {
            String clientID = AndroidDeviceUtil.getDCID(mContext);
            setClientId(clientID);
        }
        return mClientId;
    }

    public void setClientId(String clientId) {
        mClientId = clientId;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Passing null clears the context and the profile save path but keeps the app version set by
     * an earlier call.
     */
    public void setContext(Context context) {
        if (context == null) {
            uSDKLogger.w("setContext param context is null");
            mContext = null;
            mProfileSavePath = null;
            return;
        }
        // Keeps the application context rather than the passed one; the save path and version
        // below are still read from the passed context.
        mContext = context.getApplicationContext();
        mProfileSavePath = SDKUtils.getSDKCacheFile(context).getPath();

        String appVersionName = SDKUtils.getAppVersionName(context);
        setAppVersion(appVersionName);
    }

    public String getProfileSavePath() {
        // Always appends a slash, so with no context set the result is the string "null/" because
        // Java concatenates null as "null".
        return this.mProfileSavePath + "/";
    }

    public String getProfileUrl() {
        return mProfileUrl;
    }

    public String getToken() {
        // Callers never get null; an unset token reads as an empty string.
        return mToken == null ? "" : mToken;
    }

    public void setToken(String token) {
        // 不在日志中输出 token 明文
        uSDKLogger.d("updateToken token to <%s>", token == null ? null : "***");
        // Only a non-null current token equal to the new one skips notification; setting null
        // while the token is already null still notifies with (null, null).
        if (mToken != null && mToken.equals(token)) {
            return;
        }
        // The observers get the old and the new value as arguments because the notification runs
        // later on a background task, after mToken has already changed.
        notifyObserver(Type.TOKEN, mToken, token);
        mToken = token;
    }

    public String getUGwDomain() {
        return mUGwDomain;
    }

    public int getUGwPort() {
        return mUGwPort;
    }

    /**
     * The first call generates a random UUID under the instance lock, and later calls return the
     * same string for the life of the process.
     */
    public String getUUID() {
        if (mUUID != null) {
            return mUUID;
        }
        synchronized (this) {
            if (this.mUUID == null) {
                this.mUUID = UUID.randomUUID().toString();
            }
        }
        return mUUID;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUwsDomain() {
        return mUwsDomain;
    }

    /** 通讯地址，该参数会影响CFM数据的下载地址，默认中国大陆. */
    public boolean setArea(int area) {
        // The area is stored before it is checked, so setArea(7) leaves getArea() at 7, logs a
        // warning and returns false, while every endpoint keeps the value of the previous area.
        this.mArea = area;
        switch (area) {
            case 0://中国
                mUGwDomain = GW_DOMAIN_CN;
                // China uses gateway port 56811; the other three areas use 56815.
                mUGwPort = 56811;
                mUwsDomain = UWS_DOMAIN_CN;
                mProfileUrl = PROFILE_URL_CN;
                mAnalyticsUrl = ANALYTICS_URL_CHINA;
                mRootCa = ROOT_CA_CN;
                // Returns here so that it keeps ROOT_CA_CN, while cases 1 to 3 break to the shared
                // ROOT_CA_GEA assignment below.
                return true;
            case 1://美国
                mUGwDomain = GW_DOMAIN_US;
                mUGwPort = 56815;
                mUwsDomain = UWS_DOMAIN_US;
                mProfileUrl = PROFILE_URL_US;
                // The US and Europe have no analytics URL, so getAnalyticsUrl returns null for
                // areas 1 and 2.
                mAnalyticsUrl = null;
                break;
            case 2: //欧洲
                mUGwDomain = GW_DOMAIN_EURO;
                mUGwPort = 56815;
                mUwsDomain = UWS_DOMAIN_EURO;
                mProfileUrl = PROFILE_URL_EURO;
                mAnalyticsUrl = null;
                break;
            case 3://东南亚
                mUGwDomain = GW_DOMAIN_SEA;
                mUGwPort = 56815;
                mUwsDomain = UWS_DOMAIN_SEA;
                mProfileUrl = PROFILE_URL_SEA;
                mAnalyticsUrl = ANALYTICS_URL_SOUTHEAST_ASIA;
                break;
            default:
                uSDKLogger.w("setArea error, area = %d", this.mArea);
                return false;
        }
        mRootCa = ROOT_CA_GEA;
        return true;
    }

    /** 通讯地址，该参数会影响CFM数据的下载地址. */
    public ErrorConst setProfileUrl(String urlStr) {
        // Null, empty or non-matching input returns ERR_USDK_INVALID_PARAM and leaves the current
        // profile URL unchanged.
        if (urlStr == null || urlStr.length() <= 0 || !checkProfileUrl(urlStr)) {
            return ErrorConst.ERR_USDK_INVALID_PARAM;
        }

        uSDKLogger.d("setProfileServiceUrl url: <%s>", urlStr);
        this.mProfileUrl = urlStr;
        return ErrorConst.RET_USDK_OK;
    }

    private boolean checkProfileUrl(String url) {
        Pattern pattern = Pattern.compile("(http|https)://([\\w.]+/?)\\S*");
        Matcher matcher = pattern.matcher(url);
        return matcher.matches();
    }

    /**
     * 观察者.
     */
    public abstract static class Observer<T> {

        /**
         * Selects which notifications this observer gets; notifyObserver calls update only when
         * this value equals the changed field's type.
         */
        private Type type;

        /**
         * 构造函数.
         *
         * @param type type
         */
        public Observer(Type type) {
            this.type = type;
        }

        /**
         * 更新回调函数.
         *
         * @param oldValue oldValue
         * @param newValue newValue
         */
        public abstract void update(T oldValue, T newValue);
    }

    /**
     * Null is ignored, and an observer that is already in the list (by equals) is not added a
     * second time.
     */
    public synchronized void registerObserver(Observer observer) {
        if (observer == null) {
            return;
        }
        if (!mObserverList.contains(observer)) {
            mObserverList.add(observer);
        }
    }

    /**
     * Null is ignored; removing an observer that was never registered has no effect.
     */
    public synchronized void unRegisterObserver(Observer observer) {
        if (observer == null) {
            return;
        }
        mObserverList.remove(observer);
    }

    private synchronized List<Observer> getObserverList() {
        // Returns a copy so that a background notification can iterate while other threads
        // register or unregister observers.
        return new ArrayList<>(this.mObserverList);
    }

    private void notifyObserver(final Type type, final Object oldValue, final Object newValue) {
        new uSDKAsyncTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                // The observer list is read when the task runs, not when the value changed, so an
                // observer registered in between still receives this change.
                List<Observer> observerList = getObserverList();
                for (Observer observer : observerList) {
                    if (observer.type == type) {
                        observer.update(oldValue, newValue);
                    }
                }
                return null;
            }
        }.execute(new Void[0]);
    }
}
