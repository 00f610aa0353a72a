/*
 * Holds a model-info reply as plain data: retCode, retInfo and a nested PayloadBean, each reached
 * through a getter and setter pair with no checks or conversion. PayloadBean carries product,
 * model, brand and type codes, configuration and discovery fields, bind result text with images,
 * and five numbered steps each paired with an image. Unlike the other responses here it does not
 * extend CommonResponse, so it declares its own retCode and retInfo. Nothing is validated, and any
 * field never set stays null.
 */
package com.galdarix.library.sumhttp.response;

import java.io.Serializable;

/**
 * api layer response: original device model info
 */
public class OriginalDeviceModelInfoResponse implements Serializable {
    /**
     * Both codes are kept as raw strings; nothing in this class interprets retCode or compares it
     * to a success value.
     */
    private String retInfo;
    private String retCode;
    /**
     * Null until setPayload is called; getPayload passes that null through, so callers check
     * before reading payload fields.
     */
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    /**
     * Nests PayloadBean.toString in one line; a null payload prints as payload=null, and a null
     * retCode prints as retCode='null'.
     */
    @Override
    public String toString() {
        return "OriginalDeviceModelInfo{" +
                "payload=" + payload +
                ", retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without an outer instance. Every field is a
     * String, including state and typeId, so any numeric or flag parsing falls to the caller.
     */
    public static class PayloadBean {
        private String productCode;
        private String modelCode;
        private String selfDiscoverySignCode;
        private String selfDiscoverySignName;
        private String brandCode;
        private String typeId;
        private String configMode;
        private String productDesc;
        private String state;
        /**
         * Bind text and image come in pairs: bindFailed with bindFailedImg, bindSuccess with
         * bindSuccessImg.
         */
        private String bindFailed;
        private String deviceRole;
        private String bindFailedImg;
        private String apptypeCode;
        private String bindSuccess;
        private String bindSuccessImg;
        /**
         * The two product images are separate fields, productImg1 and productImg2, with no list
         * form.
         */
        private String productImg2;
        /**
         * Step text fields step1 to step5 pair with step1Img to step5Img by number; they are
         * declared in mixed order, so match them by name, not position.
         */
        private String step3;
        private String step2Img;
        private String productImg1;
        private String step1;
        private String step4Img;
        private String step5;
        private String step2;
        private String apptypeName;
        private String step5Img;
        private String step3Img;
        private String step1Img;
        private String hotspotName;
        private String step4;

        /**
         * Getters return each field exactly as stored, with no defaults, so an unset field reads
         * as null.
         */
        public String getApptypeCode() {
            return apptypeCode;
        }

        public String getApptypeName() {
            return apptypeName;
        }

        public String getBindFailed() {
            return bindFailed;
        }

        public String getBindFailedImg() {
            return bindFailedImg;
        }

        public String getBindSuccess() {
            return bindSuccess;
        }

        public String getBindSuccessImg() {
            return bindSuccessImg;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public String getConfigMode() {
            return configMode;
        }

        public String getDeviceRole() {
            return deviceRole;
        }

        public String getHotspotName() {
            return hotspotName;
        }

        public String getModelCode() {
            return modelCode;
        }

        public String getProductCode() {
            return productCode;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getProductImg1() {
            return productImg1;
        }

        public String getProductImg2() {
            return productImg2;
        }

        public String getSelfDiscoverySignCode() {
            return selfDiscoverySignCode;
        }

        public String getSelfDiscoverySignName() {
            return selfDiscoverySignName;
        }

        public String getState() {
            return state;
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

        public String getTypeId() {
            return typeId;
        }

        /**
         * Setters store the argument as given, null and empty strings included, with no trimming
         * or checks.
         */
        public void setApptypeCode(String apptypeCode) {
            this.apptypeCode = apptypeCode;
        }

        public void setApptypeName(String apptypeName) {
            this.apptypeName = apptypeName;
        }

        public void setBindFailed(String bindFailed) {
            this.bindFailed = bindFailed;
        }

        public void setBindFailedImg(String bindFailedImg) {
            this.bindFailedImg = bindFailedImg;
        }

        public void setBindSuccess(String bindSuccess) {
            this.bindSuccess = bindSuccess;
        }

        public void setBindSuccessImg(String bindSuccessImg) {
            this.bindSuccessImg = bindSuccessImg;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public void setConfigMode(String configMode) {
            this.configMode = configMode;
        }

        public void setDeviceRole(String deviceRole) {
            this.deviceRole = deviceRole;
        }

        public void setHotspotName(String hotspotName) {
            this.hotspotName = hotspotName;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setProductDesc(String productDesc) {
            this.productDesc = productDesc;
        }

        public void setProductImg1(String productImg1) {
            this.productImg1 = productImg1;
        }

        public void setProductImg2(String productImg2) {
            this.productImg2 = productImg2;
        }

        public void setSelfDiscoverySignCode(String selfDiscoverySignCode) {
            this.selfDiscoverySignCode = selfDiscoverySignCode;
        }

        public void setSelfDiscoverySignName(String selfDiscoverySignName) {
            this.selfDiscoverySignName = selfDiscoverySignName;
        }

        public void setState(String state) {
            this.state = state;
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

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        /**
         * Lists all 29 fields in alphabetical order rather than declaration order. A null field
         * prints inside quotes, for example step5='null', which looks the same as the text "null".
         */
        @Override
        public String toString() {
            return "PayloadBean{" +
                    "apptypeCode='" + apptypeCode + '\'' +
                    ", apptypeName='" + apptypeName + '\'' +
                    ", bindFailed='" + bindFailed + '\'' +
                    ", bindFailedImg='" + bindFailedImg + '\'' +
                    ", bindSuccess='" + bindSuccess + '\'' +
                    ", bindSuccessImg='" + bindSuccessImg + '\'' +
                    ", brandCode='" + brandCode + '\'' +
                    ", configMode='" + configMode + '\'' +
                    ", deviceRole='" + deviceRole + '\'' +
                    ", hotspotName='" + hotspotName + '\'' +
                    ", modelCode='" + modelCode + '\'' +
                    ", productCode='" + productCode + '\'' +
                    ", productDesc='" + productDesc + '\'' +
                    ", productImg1='" + productImg1 + '\'' +
                    ", productImg2='" + productImg2 + '\'' +
                    ", selfDiscoverySignCode='" + selfDiscoverySignCode + '\'' +
                    ", selfDiscoverySignName='" + selfDiscoverySignName + '\'' +
                    ", state='" + state + '\'' +
                    ", step1='" + step1 + '\'' +
                    ", step1Img='" + step1Img + '\'' +
                    ", step2='" + step2 + '\'' +
                    ", step2Img='" + step2Img + '\'' +
                    ", step3='" + step3 + '\'' +
                    ", step3Img='" + step3Img + '\'' +
                    ", step4='" + step4 + '\'' +
                    ", step4Img='" + step4Img + '\'' +
                    ", step5='" + step5 + '\'' +
                    ", step5Img='" + step5Img + '\'' +
                    ", typeId='" + typeId + '\'' +
                    '}';
        }
    }
}
