/*
 * Carries one decoded image response segment. ImgMessageCodec.parseImgResponse fills the public
 * fields straight from fixed offsets of the raw message, and the accessors add no checks on top.
 */
package com.galdarix.uhome.video.bean;

public class DeviceImgRespBean {
    public int imgID;
    public int sn;
    public int errorCode;
    public int imgSize;
    /**
     * Read from a 2-byte field, so it ranges from 0 to 65535; segmentId has the same width.
     */
    public int segmentNum;
    public int segmentId;
    /**
     * Segment length as declared by the device; segment may be shorter when the message ends
     * early, because copyRange clamps the copy to the bytes actually present.
     */
    public int segmentLen;
    public byte[] segment;

    public int getImgID() {
        return imgID;
    }

    public void setImgID(int imgID) {
        this.imgID = imgID;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public int getSegmentNum() {
        return segmentNum;
    }

    public void setSegmentNum(int segmentNum) {
        this.segmentNum = segmentNum;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    public int getSegmentLen() {
        return segmentLen;
    }

    public void setSegmentLen(int segmentLen) {
        this.segmentLen = segmentLen;
    }

    public byte[] getSegment() {
        return segment;
    }

    public void setSegment(byte[] segment) {
        this.segment = segment;
    }

    @Override
    public String toString() {
        // Leaves out segment, so logging a response prints only the header-style fields and not
        // the payload bytes.
        return "ImgResp [imgID=" + imgID + ", sn=" + sn + ", errorCode=" + errorCode + ", imgSize=" + imgSize
                + ", segmentNum=" + segmentNum + ", segmentId=" + segmentId + ", segmentLen=" + segmentLen + "]";
    }
}
