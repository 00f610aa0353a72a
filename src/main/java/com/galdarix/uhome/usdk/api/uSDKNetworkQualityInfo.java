package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * This {@link uSDKNetworkQualityInfo} class is to record network quality info
 */
@Keep
@SuppressWarnings({ "unused", "RedundantSuppression" })
public class uSDKNetworkQualityInfo {

    private NetworkQualityInfo info;

    // Wraps the given quality info. A null argument is replaced with a default NetworkQualityInfo,
    // so no getter ever dereferences null.
    protected uSDKNetworkQualityInfo(NetworkQualityInfo info) {
        this.info = info;
        if (this.info == null) {
            uSDKLogger.i("create uSDKNetworkQualityInfo with null NetworkQualityInfo");
            this.info = new NetworkQualityInfo();
        }
    }

    /**
     * get Strength<br/>
     * @return Strength of the network.
     */
    public int getStrength() {
        // Every getter delegates to the wrapped info, so its values come from the default instance
        // when none was given.
        return info.getStrength();
    }

    /**
     * get local round trip time<br/>
     * @return local round trip time
     */
    public int getLocalRoundTripTime() {
        return info.getLocalRoundTripTime();
    }

    /**
     * get local packet loss rate<br/>
     * @return local packet loss rate
     */
    public int getLocalPacketLossRate() {
        return info.getLocalPacketLossRate();
    }

    /**
     * get remote round trip time<br/>
     * @return get remote round trip time
     */
    public int getRemoteRoundTripTime() {
        return info.getRemoteRoundTripTime();
    }

    /**
     * get remote packet loss rate<br/>
     * @return remote packet loss rate
     */
    public int getRemotePacketLossRate() {
        return info.getRemotePacketLossRate();
    }

    @Override
    public String toString() {
        // Delegates to the wrapped info's own text form.
        return info.toString();
    }
}
