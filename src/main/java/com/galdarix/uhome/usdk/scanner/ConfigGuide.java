/*
 * Read-only view over a TransConfigGuide that holds up to five setup steps, each as a text and an
 * image value. Every getter forwards to the wrapped object and returns null when that object is
 * null, so a ConfigGuide built around a null guide can still be used.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.library.sumhttp.bean.TransConfigGuide;
import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public class ConfigGuide {

    private final TransConfigGuide mTransConfigGuide;

    /**
     * Null is accepted here because every getter checks for it, so DeviceModelInfo can wrap a
     * guide without checking it first.
     */
    @Keep
    public ConfigGuide(TransConfigGuide mTransConfigGuide) {
        this.mTransConfigGuide = mTransConfigGuide;
    }

    /**
     * The step getters come in text and image pairs numbered 1 to 5, and every one has the same
     * null fallback.
     */
    @Keep
    public String getStep1() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep1();
    }

    @Keep
    public String getStep1Img() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep1Img();
    }

    @Keep
    public String getStep2() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep2();
    }

    @Keep
    public String getStep2Img() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep2Img();
    }

    @Keep
    public String getStep3() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep3();
    }

    @Keep
    public String getStep3Img() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep3Img();
    }

    @Keep
    public String getStep4() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep4();
    }

    @Keep
    public String getStep4Img() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep4Img();
    }

    @Keep
    public String getStep5() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep5();
    }

    @Keep
    public String getStep5Img() {
        return mTransConfigGuide == null ? null : mTransConfigGuide.getStep5Img();
    }

}
