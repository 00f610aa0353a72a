/*
 * Holds the text and image-URL strings of a five-step network-configuration guide, with one text
 * field and one image field per step. It supports copying through clone, which
 * TransDeviceModelInfo.clone calls so that each copied device model gets its own guide.
 */
package com.galdarix.library.sumhttp.bean;

import com.galdarix.library.common.logger.uSDKLogger;

import java.io.Serializable;

/**
 * 配网指导
 */
public class TransConfigGuide implements Serializable, Cloneable {

    /**
     * 所在区域
     */
    private String step1;

    /**
     * 第一步续图片URL
     */
    private String step1Img;

    /**
     * 配网前准备
     */
    private String step2;

    /**
     * 配网前准备图片URL
     */
    private String step2Img;

    /**
     * 进入配网状态
     */
    private String step3;

    /**
     * step3Img
     */
    private String step3Img;

    /**
     * 进入指导页
     */
    private String step4;

    /**
     * 进入指导页图片URL
     */
    private String step4Img;

    /**
     * 完成
     */
    private String step5;

    /**
     * 完成图片URL
     */
    private String step5Img;

    public TransConfigGuide() {
    }

    /**
     * Object.clone copies all ten fields into a new instance. Every field is a String, which is
     * immutable, so later setter calls on the copy never change the original. If
     * CloneNotSupportedException is thrown, the error is logged and null is returned, so the
     * caller must handle a null result.
     */
    @Override
    public TransConfigGuide clone() {
        // Starts as null so that the catch path falls through to return null rather than a
        // half-built copy.
        TransConfigGuide cpObj = null;
        try {
            // The Cloneable declaration on this class is what lets Object.clone succeed. Removing
            // it would send every call into the catch block.
            cpObj = (TransConfigGuide) super.clone();
        } catch (CloneNotSupportedException e) {
            uSDKLogger.e("Clone cpTcg info error", e);
        }
        return cpObj;
    }

    public String getStep1() {
        return step1;
    }

    public String getStep1Img() {
        return step1Img;
    }

    public String getStep2() {
        return step2;
    }

    public String getStep2Img() {
        return step2Img;
    }

    public String getStep3() {
        return step3;
    }

    public String getStep3Img() {
        return step3Img;
    }

    public String getStep4() {
        return step4;
    }

    public String getStep4Img() {
        return step4Img;
    }

    public String getStep5() {
        return step5;
    }

    public String getStep5Img() {
        return step5Img;
    }

    public void setStep1(String step1) {
        this.step1 = step1;
    }

    public void setStep1Img(String step1Img) {
        this.step1Img = step1Img;
    }

    public void setStep2(String step2) {
        this.step2 = step2;
    }

    public void setStep2Img(String step2Img) {
        this.step2Img = step2Img;
    }

    public void setStep3(String step3) {
        this.step3 = step3;
    }

    public void setStep3Img(String step3Img) {
        this.step3Img = step3Img;
    }

    public void setStep4(String step4) {
        this.step4 = step4;
    }

    public void setStep4Img(String step4Img) {
        this.step4Img = step4Img;
    }

    public void setStep5(String step5) {
        this.step5 = step5;
    }

    public void setStep5Img(String step5Img) {
        this.step5Img = step5Img;
    }

    @Override
    public String toString() {
        // The output lists all ten fields in step order, with text before image.
        // TransDeviceModelInfo.toString embeds this text for its configGuide field.
        return "TransConfigGuide{" +
                "step1='" + step1 + '\'' +
                ", step1Img='" + step1Img + '\'' +
                ", step2='" + step2 + '\'' +
                ", step2Img='" + step2Img + '\'' +
                ", step3='" + step3 + '\'' +
                ", step3Img='" + step3Img + '\'' +
                ", step4='" + step4 + '\'' +
                ", step4Img='" + step4Img + '\'' +
                ", step5='" + step5 + '\'' +
                ", step5Img='" + step5Img + '\'' +
                '}';
    }
}
