package com.galdarix.uhome.usdk.bind;

import com.galdarix.uhome.usdk.base.api.CommonResult;

/**
 * The cloud's answer to a camera QR code request; the data is the Base64 image.
 */
public class CameraQRCodeInfo extends CommonResult<String> {

    public String getImg() {
        return getData();
    }

    public void setImg(String img) {
        setData(img);
    }
}
