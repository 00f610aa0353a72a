/*
 * Holds a BLE mesh node's own network settings from a JSON response, with @JSONField mapping each
 * wire name to a field. The two keys are kept as byte arrays, but their setters take hex text and
 * store what StringUtil.hex2Binary returns, so getters never give back the original string. The
 * index, address, IV index and net ID fields are plain ints that stay 0 until set, and toString
 * prints both keys through StringUtil.printHex.
 */
package com.galdarix.uhome.control.base.json.resp;

import com.galdarix.library.common.util.StringUtil;
import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class BleMeshSelfNodeInfoResp extends BasicResp {
    @JSONField(name = "netkey")
    private byte[] mNetKey;

    @JSONField(name = "netkeyIndex")
    private int mNetKeyIndex;

    @JSONField(name = "appkey")
    private byte[] mAppkey;

    @JSONField(name = "appkeyIndex")
    private int mAppKeyIndex;

    @JSONField(name = "elementAddr")
    private int mElementAddr;

    @JSONField(name = "ivIndex")
    private int mIvIndex;

    @JSONField(name = "netID")
    private int mNetID;


    public byte[] getNetKey() {
        return mNetKey;
    }

    /**
     * Input is hex text, not bytes; a caller holding raw key bytes has no setter here that accepts
     * them.
     */
    public void setNetKey(String netKey) {
        this.mNetKey = StringUtil.hex2Binary(netKey);
    }

    public int getNetKeyIndex() {
        return mNetKeyIndex;
    }

    public void setNetKeyIndex(int netKeyIndex) {
        this.mNetKeyIndex = netKeyIndex;
    }

    public byte[] getAppkey() {
        return mAppkey;
    }

    public void setAppkey(String appkey) {
        this.mAppkey = StringUtil.hex2Binary(appkey);
    }

    public int getAppKeyIndex() {
        return mAppKeyIndex;
    }

    public void setAppKeyIndex(int appKeyIndex) {
        this.mAppKeyIndex = appKeyIndex;
    }

    public int getElementAddr() {
        return mElementAddr;
    }

    public void setElementAddr(int elementAddr) {
        this.mElementAddr = elementAddr;
    }

    public int getIvIndex() {
        return mIvIndex;
    }

    public void setIvIndex(int ivIndex) {
        this.mIvIndex = ivIndex;
    }

    public int getNetID() {
        return mNetID;
    }

    public void setNetID(int netID) {
        this.mNetID = netID;
    }

    @Override
    public String toString() {
        // Both key arrays go through StringUtil.printHex, while the int fields print as decimal.
        return "BleMeshSelfNodeInfoResp{" +
                "netKey=" + StringUtil.printHex(mNetKey) +
                ", netKeyIndex=" + mNetKeyIndex +
                ", appkey=" + StringUtil.printHex(mAppkey)+
                ", appKeyIndex=" + mAppKeyIndex +
                ", elementAddr=" + mElementAddr +
                ", ivIndex=" + mIvIndex +
                ", netID=" + mNetID +
                '}';
    }
}
