package com.galdarix.uhome.usdk.bind;

/**
 * The cloud's camera QR code (a Base64 data URL of the image) and the bind code it carries.
 */
public class CameraQRCodeInfo {
    private String img;
    private long bindCode;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public long getBindCode() {
        return bindCode;
    }

    public void setBindCode(long bindCode) {
        this.bindCode = bindCode;
    }
}
