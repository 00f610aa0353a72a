/*
 * Holds the four fields of an image request. ImgMessageCodec.buildImgRequest reads the public
 * fields directly and packs them into a 30-byte message, so the getters and setters are only an
 * optional way in.
 */
package com.galdarix.uhome.video.bean;

public class DeviceImgReqBean {
    public int imgID;
    public int sn;
    public int segmentLenMax;
    /**
     * Only the low 2 bytes are sent, so a value above 65535 loses its high bits on the wire.
     */
    public int segmentId;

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

    public int getSegmentLenMax() {
        return segmentLenMax;
    }

    public void setSegmentLenMax(int segmentLenMax) {
        this.segmentLenMax = segmentLenMax;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    @Override
    public String toString() {
        return "ImgReq [imgID=" + imgID + ", sn=" + sn + ", segmentLenMax=" + segmentLenMax + ", segmentId=" + segmentId
                + "]";
    }
}
