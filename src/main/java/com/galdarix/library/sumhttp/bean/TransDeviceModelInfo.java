/*
 * Describes one device model: its codes, images, configuration mode, bind-result texts, hotspot
 * name, category data and an optional TransConfigGuide. createFromTypeInfo builds a partial model
 * from a TypeInfoDto and leaves every other field null. clone gives a copy whose configGuide is a
 * separate object, so the two can be edited apart. toString prints all fields and nests the
 * guide's own toString.
 */
package com.galdarix.library.sumhttp.bean;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.sumhttp.bean.dto.TypeInfoDto;

import java.io.Serializable;

/**
 * 设备信息
 */
public class TransDeviceModelInfo implements Serializable, Cloneable {

    /**
     * 设备型号
     */
    private String productCode;

    /**
     * 设备代码
     */
    private String modelCode;

    /**
     * 设备分类Id
     */
    private String typeId;

    /**
     * 设备图标1
     */
    private String productImg1;

    /**
     * 设备图标2
     */
    private String productImg2;

    /**
     * 配网模式：PHONE_SOFTAP:2 蓝牙配网：bleConfig 扫码配置 ：SCAN_DEV_ID:5
     */
    private String configMode;

    /**
     * 配网成功提示语，
     */
    private String bindSuccess;

    /**
     * 手机配网成功图片
     */
    private String bindSuccessImg;

    /**
     * 配网失败提示语
     */
    private String bindFailed;

    /**
     * 配网失败图片
     */
    private String bindFailedImg;

    /**
     * 设备型号描述
     */
    private String productDesc;

    /**
     * 设备wifi热点名字
     */
    private String hotspotName;

    /**
     * 品牌ID
     */
    private String brandCode;

    /**
     * 标准品类编号
     */
    private String appTypeCode;

    /**
     * 设备模式：ACCESSORY：配件／GATEWAY：网关
     */
    private String deviceRole;

    /**
     * 设备的状态-- current：当前状态／history：历史状态／planning:规划状态
     */
    private String state;

    /**
     * sumit编号
     */
    private String selfDiscoverySignCode;

    /**
     * sumit名称
     */
    private String selfDiscoverySignName;

    /**
     * 标准品类型
     */
    private String appTypeName;

    /**
     * 配网指导
     */
    private TransConfigGuide configGuide;

    public TransDeviceModelInfo() {
    }

    /**
     * 从类型信息创建
     */
    public static TransDeviceModelInfo createFromTypeInfo(TypeInfoDto typeInfo) {
        TransDeviceModelInfo transDeviceModelInfo = new TransDeviceModelInfo();
        transDeviceModelInfo.setAppTypeName(typeInfo.getName());
        transDeviceModelInfo.setAppTypeCode(typeInfo.getCode());
        transDeviceModelInfo.setProductImg1(typeInfo.getIcon());
        transDeviceModelInfo.setHotspotName(typeInfo.getHotSpot());
        return transDeviceModelInfo;
    }

    @Override
    public TransDeviceModelInfo clone() {
        TransDeviceModelInfo cpObj = null;
        try {
            // After this line both objects still point to the same TransConfigGuide. Without the
            // replacement that follows, calling setStep1 on the copy's guide would also change the
            // original's.
            cpObj = (TransDeviceModelInfo) super.clone();
            // The null check keeps a model without a guide from throwing here. The copy then keeps
            // the null it got from the shallow copy.
            if (configGuide != null) {
                cpObj.setConfigGuide(configGuide.clone());
            }
        } catch (CloneNotSupportedException e) {
            uSDKLogger.e("Clone device model info error", e);
        }
        return cpObj;
    }

    public String getAppTypeCode() {
        return appTypeCode;
    }

    public String getAppTypeName() {
        return appTypeName;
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

    public TransConfigGuide getConfigGuide() {
        return configGuide;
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

    public String getTypeId() {
        return typeId;
    }

    public void setAppTypeCode(String appTypeCode) {
        this.appTypeCode = appTypeCode;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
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

    public void setConfigGuide(TransConfigGuide configGuide) {
        this.configGuide = configGuide;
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

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public String toString() {
        // The configGuide field is appended without quotes. It prints either the nested
        // TransConfigGuide{...} text or null.
        return "TransDeviceModelInfo{" +
                "productCode='" + productCode + '\'' +
                ", modelCode='" + modelCode + '\'' +
                ", typeId='" + typeId + '\'' +
                ", productImg1='" + productImg1 + '\'' +
                ", productImg2='" + productImg2 + '\'' +
                ", configMode='" + configMode + '\'' +
                ", bindSuccess='" + bindSuccess + '\'' +
                ", bindSuccessImg='" + bindSuccessImg + '\'' +
                ", bindFailed='" + bindFailed + '\'' +
                ", bindFailedImg='" + bindFailedImg + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", hotspotName='" + hotspotName + '\'' +
                ", brandCode='" + brandCode + '\'' +
                ", appTypeCode='" + appTypeCode + '\'' +
                ", deviceRole='" + deviceRole + '\'' +
                ", state='" + state + '\'' +
                ", selfDiscoverySignCode='" + selfDiscoverySignCode + '\'' +
                ", selfDiscoverySignName='" + selfDiscoverySignName + '\'' +
                ", appTypeName='" + appTypeName + '\'' +
                ", configGuide=" + configGuide +
                '}';
    }
}
