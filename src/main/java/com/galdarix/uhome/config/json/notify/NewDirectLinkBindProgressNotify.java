/*
 * Maps a direct-link bind progress notification with keys devId, progress, result and errNo onto
 * m-prefixed fields. The annotations fix the wire names, and the getters and setters drop the m
 * prefix. getNotifyHandler hands back a new DirectLinkBindProgressHandler each time.
 */
package com.galdarix.uhome.config.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.config.event.DirectLinkBindProgressHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class NewDirectLinkBindProgressNotify extends BasicNotify {

    @JSONField(name = "devId")
    private String mDevId;

    /**
     * Unlike the string progress in ConfigProcessNotify, progress here is parsed as an int.
     */
    @JSONField(name = "progress")
    private int mProgress;

    /**
     * result, progress and errNo are ints, so any of these keys missing from the JSON reads as 0.
     */
    @JSONField(name = "result")
    private int mResult;

    @JSONField(name = "errNo")
    private int mErrNo;

    public String getDevId() {
        return mDevId;
    }

    public void setDevId(String mDevId) {
        this.mDevId = mDevId;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int mResult) {
        this.mResult = mResult;
    }

    public int getErrNo() {
        return mErrNo;
    }

    public void setErrNo(int mErrNo) {
        this.mErrNo = mErrNo;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        return new DirectLinkBindProgressHandler();
    }
}
