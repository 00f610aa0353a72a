/*
 * Mutable holder for device network-quality figures: a signal strength plus round-trip time and
 * packet-loss rate values for local and for remote paths. It only stores and prints the values and
 * does no computation or checking on them.
 */
package com.galdarix.uhome.control.base.api;

/**
 * 设备网络质量
 */
public class NetworkQualityInfo {

    private int strength; // of device
    /**
     * All fields are int and default to 0, so an unset value cannot be told apart from a measured
     * 0.
     */
    private int localRoundTripTime;
    private int localPacketLossRate;
    private int remoteRoundTripTime;
    private int remotePacketLossRate;

    public int getStrength() {
        return strength;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public int getLocalRoundTripTime() {
        return localRoundTripTime;
    }

    public void setLocalRoundTripTime(int localRoundTripTime) {
        this.localRoundTripTime = localRoundTripTime;
    }

    public int getLocalPacketLossRate() {
        return localPacketLossRate;
    }

    public void setLocalPacketLossRate(int localPacketLossRate) {
        this.localPacketLossRate = localPacketLossRate;
    }

    public int getRemoteRoundTripTime() {
        return remoteRoundTripTime;
    }

    public void setRemoteRoundTripTime(int remoteRoundTripTime) {
        this.remoteRoundTripTime = remoteRoundTripTime;
    }

    public int getRemotePacketLossRate() {
        return remotePacketLossRate;
    }

    public void setRemotePacketLossRate(int remotePacketLossRate) {
        this.remotePacketLossRate = remotePacketLossRate;
    }

    /**
     * Prints every field by its name, which makes unset zero values visible in logs.
     */
    @Override
    public String toString() {
        return "NetworkQualityInfo{" +
                "strength=" + strength +
                ", localRoundTripTime=" + localRoundTripTime +
                ", localPacketLossRate=" + localPacketLossRate +
                ", remoteRoundTripTime=" + remoteRoundTripTime +
                ", remotePacketLossRate=" + remotePacketLossRate +
                '}';
    }
}
