/*
 * Adds one mobileSign text field to the inherited base result fields; it is null until set.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

public class RegPicCodeResultBean extends HaierBaseResultBean {
    private String mobileSign;

    public String getMobileSign() {
        return mobileSign;
    }

    public void setMobileSign(String mobileSign) {
        this.mobileSign = mobileSign;
    }
}
