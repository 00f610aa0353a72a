/*
 * Holds one snapshot of network connectivity, read from the platform's NetworkInfo, NetUtil and a
 * hotspot flag supplied by the caller. Every instance comes from the Builder, whose defaults
 * describe a device with no network. The three create factories differ in what they read: the
 * first reads a given NetworkInfo, the second looks up the active network and falls back to the
 * third when there is none, and the third sets only the hotspot flag. Fields are copied once in
 * the constructor and only read afterwards, through getters and toString.
 */
package com.galdarix.library.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.NetUtil;

/**
 * 网络连接状态:
 *
 */
public class ConnectStatus {
    /**
     * -1 marks the type and subtype as unknown. It stays in place whenever no NetworkInfo was
     * read, as in create(boolean).
     */
    private static final int UNKNOWN_TYPE = -1;
    private static final int UNKNOWN_SUB_TYPE = -1;

    private int type;
    private int subType;

    private String typeName;
    private String subTypeName;
    private boolean isAvailable;
    private boolean isFailover;
    private boolean isRoaming;

    private String networkId;
    private String networkName;
    private String networkIp;

    private boolean isApEnable;

    private NetworkInfo.State state;
    private NetworkInfo.DetailedState detailedState;

    /**
     * Copies each Builder field once, so changing and rebuilding the same Builder later leaves
     * this instance as it was.
     */
    public ConnectStatus(Builder builder) {
        this.type = builder.type;
        this.subType = builder.subType;
        this.typeName = builder.typeName;
        this.subTypeName = builder.subTypeName;
        this.isAvailable = builder.isAvailable;
        this.isFailover = builder.isFailover;
        this.isRoaming = builder.isRoaming;
        this.networkId = builder.networkId;
        this.networkName = builder.networkName;
        this.networkIp = builder.networkIp;
        this.isApEnable = builder.isApEnable;
        this.state = builder.state;
        this.detailedState = builder.detailedState;
    }

    /**
     * networkInfo is dereferenced without a check and must be non-null. The available flag is
     * taken from isConnected(), so a network that exists but is not yet connected reports false.
     * The id and name are read through the context, while the IP is read without it.
     */
    public static ConnectStatus create(Context context, NetworkInfo networkInfo, boolean isApEnable) {
        return new ConnectStatus.Builder()
                .type(networkInfo.getType())
                .subType(networkInfo.getSubtype())
                .typeName(networkInfo.getTypeName())
                .subTypeName(networkInfo.getSubtypeName())
                .available(networkInfo.isConnected())
                .failover(networkInfo.isFailover())
                .roaming(networkInfo.isRoaming())
                .networkId(NetUtil.getNetworkID(context))
                .networkName(NetUtil.getNetworkName(context))
                .networkIp(NetUtil.getIp())
                .apEnable(isApEnable)
                .state(networkInfo.getState())
                .detailedState(networkInfo.getDetailedState())
                .build();
    }

    /**
     * Returns null for a null context, so callers such as the observing policy must handle a null
     * status.
     */
    public static ConnectStatus create(Context context, boolean isApEnable) {
        if (context == null) {
            uSDKLogger.e("context is null");
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network. That case takes the
        // hotspot-only path below instead of dereferencing it.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo == null) {
            // Without an active network the result keeps the Builder defaults: type -1, names
            // "NONE", empty id, name and IP, DISCONNECTED and IDLE, with only the hotspot flag set
            // from the caller.
            return ConnectStatus.create(isApEnable);
        }

        return ConnectStatus.create(context, networkInfo, isApEnable);
    }

    /**
     * Needs no context and makes no system call. For example, create(true) gives a status with
     * isApEnable true, isAvailable false and state DISCONNECTED.
     */
    public static ConnectStatus create(boolean isApEnable) {
        return new ConnectStatus.Builder()
                .apEnable(isApEnable)
                .build();
    }

    public NetworkInfo.DetailedState getDetailedState() {
        return this.detailedState;
    }

    public String getNetworkId() {
        return this.networkId;
    }

    public String getNetworkIp() {
        return this.networkIp;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    /**
     * Return the {@link NetworkInfo.State} of the network.
     * If there is no active
     * network, or the network is not connected, the method returns
     * {@link NetworkInfo.State#DISCONNECTED}.
     */
    public NetworkInfo.State getState() {
        // Holds the DISCONNECTED default from the Builder whenever no NetworkInfo was read.
        return this.state;
    }

    public int getSubType() {
        return this.subType;
    }

    public String getSubTypeName() {
        return this.subTypeName;
    }

    public int getType() {
        return this.type;
    }

    public String getTypeName() {
        return this.typeName;
    }

    /**
     * Reports whether network connectivity exists. This method is functionally
     * equivalent to:
     * <pre>
     *     networkInfo.isConnected()
     * </pre>
     *
     * @return {@code true} if network connectivity exists, {@code false}
     * otherwise.
     */
    public boolean isAvailable() {
        return this.isAvailable;
    }

    public boolean isApEnable() {
        return this.isApEnable;
    }

    /**
     * Indicates whether the current attempt to connect to the network resulted
     * in a fail-over to another network.
     *
     * @return {@code true} if the current attempt resulted in a fail-over, {@code false}
     * otherwise.
     */
    public boolean isFailover() {
        return this.isFailover;
    }

    /**
     * Indicates whether the network is roaming or not.
     *
     * @return {@code true} if the network is roaming, {@code false} otherwise.
     */
    public boolean isRoaming() {
        return this.isRoaming;
    }

    @Override
    public String toString() {
        // The observing policy writes this string into its debug log on each state change, so
        // every field shows there, with null names printed as "null".
        return "ConnectStatus{" +
                "type=" + type +
                ", subType=" + subType +
                ", typeName='" + typeName + '\'' +
                ", subTypeName='" + subTypeName + '\'' +
                ", isAvailable=" + isAvailable +
                ", isFailover=" + isFailover +
                ", isRoaming=" + isRoaming +
                ", networkId='" + networkId + '\'' +
                ", networkName='" + networkName + '\'' +
                ", networkIp='" + networkIp + '\'' +
                ", isApEnable=" + isApEnable +
                ", state=" + state +
                ", detailedState=" + detailedState +
                '}';
    }

    /**
     * Each setter stores its argument without a check and returns this for chaining. build() can
     * be called more than once, and each call makes a separate ConnectStatus from the values set
     * at that moment.
     */
    @SuppressWarnings("unused")
    public static final class Builder {
        private int type = UNKNOWN_TYPE;
        private int subType = UNKNOWN_SUB_TYPE;

        private String typeName = "NONE";
        private String subTypeName = "NONE";
        private boolean isAvailable = false;
        private boolean isFailover = false;
        private boolean isRoaming = false;

        private String networkId = "";
        private String networkIp = "";
        private String networkName = "";

        private boolean isApEnable = false;

        /**
         * This default matches the getState contract for the case where there is no active
         * network.
         */
        private NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;
        private NetworkInfo.DetailedState detailedState = NetworkInfo.DetailedState.IDLE;

        public Builder() {
        }

        public final Builder apEnable(boolean apEnable) {
            this.isApEnable = apEnable;
            return this;
        }

        public final Builder available(boolean available) {
            this.isAvailable = available;
            return this;
        }

        /**
         * Passes the Builder itself to the constructor, which reads its private fields directly.
         */
        public final ConnectStatus build() {
            return new ConnectStatus(this);
        }

        public final Builder detailedState(NetworkInfo.DetailedState detailedState) {
            this.detailedState = detailedState;
            return this;
        }

        public final Builder failover(boolean failover) {
            this.isFailover = failover;
            return this;
        }

        public final Builder networkId(String networkId) {
            this.networkId = networkId;
            return this;
        }

        public final Builder networkIp(String networkIp) {
            this.networkIp = networkIp;
            return this;
        }

        public final Builder networkName(String networkName) {
            this.networkName = networkName;
            return this;
        }

        public final Builder roaming(boolean roaming) {
            this.isRoaming = roaming;
            return this;
        }

        public final Builder state(NetworkInfo.State state) {
            this.state = state;
            return this;
        }

        public final Builder subType(int subType) {
            this.subType = subType;
            return this;
        }

        public final Builder subTypeName(String subTypeName) {
            this.subTypeName = subTypeName;
            return this;
        }

        public final Builder type(int type) {
            this.type = type;
            return this;
        }

        public final Builder typeName(String typeName) {
            this.typeName = typeName;
            return this;
        }
    }
}
