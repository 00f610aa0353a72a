/*
 * Holds the values initStack needs: the local unicast address, the IV index, and lists of known
 * nodes, network keys and app keys, all filled in through the nested Builder.
 */
package com.galdarix.uhome.mesh.api.model;

import java.util.ArrayList;
import java.util.List;

public class InitNodeParam {

    private int mUnicast;
    private long mIvIndex;
    private List<MeshDeviceNode> mKnownNodes;
    private List<MeshNetKey> mNetKeys;
    private List<MeshAppKey> mAppKeys;

    private InitNodeParam(Builder builder) {
        mUnicast = builder.unicast;
        mIvIndex = builder.ivIndex;
        mKnownNodes = builder.knownNodes;
        mNetKeys = builder.netKeys;
        mAppKeys = builder.appKeys;
    }

    public int getUnicast() {
        return mUnicast;
    }

    public long getIvIndex() {
        return mIvIndex;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by later readers of this
     * object.
     */
    public List<MeshDeviceNode> getKnownNodes() {
        return mKnownNodes;
    }

    public List<MeshNetKey> getNetKeys() {
        return mNetKeys;
    }

    public List<MeshAppKey> getAppKeys() {
        return mAppKeys;
    }

    @Override
    public String toString() {
        return "InitNodeParam{" +
                "mUnicast=" + mUnicast +
                ", mIvIndex=" + mIvIndex +
                ", mKnownNodes=" + mKnownNodes +
                ", mNetKeys=" + mNetKeys +
                ", mAppKeys=" + mAppKeys +
                '}';
    }

    /**
     * Fields left unset stay 0 or null. build() shares the builder's list objects, so two objects
     * built from one builder hold the same lists.
     */
    public static class Builder {

        private int unicast;
        private long ivIndex;
        private List<MeshDeviceNode> knownNodes;
        private List<MeshNetKey> netKeys;
        private List<MeshAppKey> appKeys;

        public Builder unicast(int unicast) {
            this.unicast = unicast;
            return this;
        }

        public Builder ivIndex(long ivIndex) {
            this.ivIndex = ivIndex;
            return this;
        }

        public Builder knownNode(List<MeshDeviceNode> knownNode) {
            // Copies the given list, so later changes to the caller's list are not seen here; a
            // null argument throws NullPointerException from the ArrayList constructor.
            this.knownNodes = new ArrayList<>(knownNode);
            return this;
        }

        public Builder netKey(List<MeshNetKey> netKeys) {
            this.netKeys = new ArrayList<>(netKeys);
            return this;
        }

        public Builder appKey(List<MeshAppKey> appKeys) {
            this.appKeys = new ArrayList<>(appKeys);
            return this;
        }

        public InitNodeParam build() {
            return new InitNodeParam(this);
        }

    }
}
