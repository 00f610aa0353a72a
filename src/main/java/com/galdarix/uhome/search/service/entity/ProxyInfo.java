/*
 * Mutable bean holding an address string and an int rssi, set through setters after construction;
 * toString prints both, so an unset address shows as null and an unset rssi as 0.
 */
package com.galdarix.uhome.search.service.entity;

public class ProxyInfo {

    private String address;
    private int rssi;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "ProxyInfo{" +
                "address='" + address + '\'' +
                ", rssi=" + rssi +
                '}';
    }
}
