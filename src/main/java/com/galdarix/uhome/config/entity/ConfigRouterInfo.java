/*
 * Carries a router's SSID, BSSID, password and a switch-network flag, and can cross Android Parcel
 * boundaries. writeToParcel writes the four values in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. There are no setters,
 * so values come only from the four-argument constructor or from a parcel.
 */
package com.galdarix.uhome.config.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class ConfigRouterInfo implements Parcelable {
    private String ssid;
    private String bssid;
    private String password;
    private boolean needSwitchNetwork;

    public ConfigRouterInfo() {
    }

    public ConfigRouterInfo(String ssid, String bssid, String password, boolean needSwitchNetwork) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.needSwitchNetwork = needSwitchNetwork;
    }

    /**
     * Reads must stay in the order writeToParcel writes; swapping two reads would silently put one
     * string into the other field.
     */
    protected ConfigRouterInfo(Parcel parcel) {
        ssid = parcel.readString();
        bssid = parcel.readString();
        password = parcel.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        needSwitchNetwork = parcel.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(ssid);
        parcel.writeString(bssid);
        parcel.writeString(password);
        parcel.writeByte((byte) (needSwitchNetwork ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<ConfigRouterInfo> CREATOR = new Creator<ConfigRouterInfo>() {
        @Override
        public ConfigRouterInfo createFromParcel(Parcel in) {
            return new ConfigRouterInfo(in);
        }

        @Override
        public ConfigRouterInfo[] newArray(int size) {
            return new ConfigRouterInfo[size];
        }
    };

    @Keep
    public String getSsid() {
        return ssid;
    }

    @Keep
    public String getBssid() {
        return bssid;
    }

    @Keep
    public String getPassword() {
        return password;
    }

    public boolean isNeedSwitchNetwork() {
        return needSwitchNetwork;
    }

    @Override
    public String toString() {
        return "ConfigRouterInfo{" + "ssid='" + ssid + '\'' + ", bssid='" + bssid + '\'' + ", password='" + password + '\'' + ", isNeedSwitchNetwork=" + needSwitchNetwork + '}';
    }
}
