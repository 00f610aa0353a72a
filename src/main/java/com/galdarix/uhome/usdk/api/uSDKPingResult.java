/*
 * Wraps a library PingResult so SDK callers can read and set its fields without touching the
 * library type. Every getter and setter forwards straight to the wrapped object, so writes through
 * this wrapper show up in the PingResult itself. Only the per-sequence map is converted, between
 * uSDKSinglePingResult and SinglePingResult, in each direction.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.net.PingResult;
import com.galdarix.library.common.net.SinglePingResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Ping 结果
 */
public class uSDKPingResult {

    /**
     * Must be non-null, since every accessor dereferences it without a check.
     */
    private PingResult pingResult;

    public uSDKPingResult(PingResult pingResult) {
        this.pingResult = pingResult;
    }

    /**
     * Starts from an empty PingResult so the setters have an object to write into.
     */
    public uSDKPingResult() {
        pingResult = new PingResult();
    }

    public String getUrl() {
        return pingResult.getUrl();
    }

    public void setUrl(String url) {
        this.pingResult.setUrl(url);
    }

    public int getSendCount() {
        return pingResult.getSendCount();
    }

    public void setSendCount(int sendCount) {
        this.pingResult.setSendCount(sendCount);
    }

    public int getReceiveCount() {
        return pingResult.getReceiveCount();
    }

    public void setReceiveCount(int receiveCount) {
        this.pingResult.setReceiveCount(receiveCount);
    }

    public double getPacketLossRate() {
        return pingResult.getPacketLossRate();
    }

    public void setPacketLossRate(double packetLossRate) {
        this.pingResult.setPacketLossRate(packetLossRate);
    }

    public double getFastestTimeCost() {
        return pingResult.getFastestTimeCost();
    }

    public void setFastestTimeCost(double fastestTimeCost) {
        this.pingResult.setFastestTimeCost(fastestTimeCost);
    }

    public double getSlowestTimeCost() {
        return pingResult.getSlowestTimeCost();
    }

    public double getAverageTimeCost() {
        return pingResult.getAverageTimeCost();
    }

    public void setSlowestTimeCost(double slowestTimeCost) {
        this.pingResult.setSlowestTimeCost(slowestTimeCost);
    }

    public void setAverageTimeCost(double averageTimeCost) {
        this.pingResult.setAverageTimeCost(averageTimeCost);
    }

    public int getPacketLength() {
        return pingResult.getPacketLength();
    }

    public void setPacketLength(int packetLength) {
        this.pingResult.setPacketLength(packetLength);
    }


    /**
     * Builds a fresh map on every call and wraps each entry. A null library map gives null and an
     * empty one gives an empty map. Edits to the returned map do not reach the wrapped result.
     */
    public Map<Integer, uSDKSinglePingResult> getSequenceNumber2Result() {
        Map<Integer, SinglePingResult> map = pingResult.getSequenceNumber2Result();
        if (map == null) {
            return null;
        }
        Map<Integer, uSDKSinglePingResult> resultMap = new HashMap<>();
        for (Integer key: map.keySet()) {
            uSDKSinglePingResult singleResult = new uSDKSinglePingResult(map.get(key));
            resultMap.put(key, singleResult);
        }
        return resultMap;
    }

    /**
     * A null argument leaves the stored map unchanged. Otherwise each value is unwrapped into a
     * new map, so a null value in the argument fails when its field is read.
     */
    public void setSequenceNumber2Result(Map<Integer, uSDKSinglePingResult> sequenceNumber2Result) {
        if (sequenceNumber2Result == null) {
            return;
        }
        Map<Integer, SinglePingResult> map = new HashMap<>();
        for (Integer key: sequenceNumber2Result.keySet()) {
            uSDKSinglePingResult singleResult = sequenceNumber2Result.get(key);
            map.put(key, singleResult.singlePingResult);
        }
        this.pingResult.setSequenceNumber2Result(map);
    }

    @Override
    public String toString() {
        return pingResult.toString();
    }


}
