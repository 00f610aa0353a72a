/*
 * Holds one device record of readings and settings: temperatures, model, switch and online states,
 * an IMU code and name, permission and fault flags, a sub code, a list of system codes and a
 * TempRangeInfo. Setters store values as given and getters return them unchanged, except for the
 * set backwater temperature, which two getters read with a fallback. Almost every reading is kept
 * as a String, so callers parse numbers themselves; getSetTemp is the one method here that does
 * that parsing. isAuthority and isImuFault are the only int flags, and the two constants below
 * name isAuthority's values.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import android.text.TextUtils;

import java.util.List;

public class PumpInnerInfo extends BasePageInfo {

    /**
     * Name the two values isAuthority takes: 1 when the record has permission and 0 when it does
     * not. The int field defaults to 0, the no-permission value, until setIsAuthority runs.
     */
    public static final int NUM_HAVE_AUTHOR = 1;
    public static final int NUM_NOT_AUTHOR = 0;

    /**
     * ambientTemp (环境温度)
     */
    private String ambientTemp;
    /**
     * backwaterTempAir (回水温度/出水温度)
     */
    private String backwaterTempAir;
    /**
     * controllerModel (设备型号)
     */
    private String controllerModel;
    /**
     * controllerSetBackwaterTemp (回水设置温度/设置出水温度)
     */
    private String controllerSetBackwaterTemp;
    /**
     * controllerSwitch (开关状态)
     */
    private String controllerSwitch;
    /**
     * dataSource (机组数据上传来源)
     */
    private String dataSource;
    /**
     * deviceId (设/备ID)
     */
    private String deviceId;
    /**
     * effluentTempAir (出水温度)
     */
    private String effluentTempAir;
    /**
     * imuCode (IMU设备编码)
     */
    private String imuCode;
    /**
     * imuName (名称)
     */
    private String imuName;
    /**
     * 是否有权限：1-有，0-无
     */
    private int isAuthority;
    /**
     *  (imu是否故障：1-有，0-无)
     */
    private int  isImuFault;
    /**
     * onLineStatus (是否在线：1-是，0-否)
     */
    private String onLineStatus;
    /**
     * subCode
     */
    private Long  subCode;
    /**
     * sysCodeList
     */
    private List<String> sysCodeList;

    /**
     * Assigned only through setTempRangeModel; it stays null until a range is set.
     */
    private TempRangeInfo tempRangeModel;

    public TempRangeInfo getTempRangeModel() {
        return tempRangeModel;
    }

    public void setTempRangeModel(TempRangeInfo tempRangeModel) {
        this.tempRangeModel = tempRangeModel;
    }

    public String getAmbientTemp() {
        return ambientTemp;
    }

    public void setAmbientTemp(String ambientTemp) {
        this.ambientTemp = ambientTemp;
    }

    public String getBackwaterTempAir() {
        return backwaterTempAir;
    }

    public void setBackwaterTempAir(String backwaterTempAir) {
        this.backwaterTempAir = backwaterTempAir;
    }

    public String getControllerModel() {
        return controllerModel;
    }

    public void setControllerModel(String controllerModel) {
        this.controllerModel = controllerModel;
    }

    /**
     * Returns "0" in place of null or the empty string, because TextUtils.isEmpty is true for
     * both. Any other text, even whitespace such as " ", comes back unchanged. Example: a stored
     * null yields "0" and a stored "26" yields "26".
     */
    public String getControllerSetBackwaterTemp() {
        return TextUtils.isEmpty(controllerSetBackwaterTemp)?"0":controllerSetBackwaterTemp;
    }

    /**
     * Parses the same field with the same "0" fallback, so an unset temperature gives 0.0 and
     * "26.5" gives 26.5. Text that is not a number, such as "abc", makes Double.parseDouble throw
     * NumberFormatException, so callers must catch it if the stored value can hold such text.
     */
    public double getSetTemp() {
        return Double.parseDouble(TextUtils.isEmpty(controllerSetBackwaterTemp)?"0":controllerSetBackwaterTemp);
    }


    /**
     * Stores the raw text; the null and empty fallbacks apply only when the value is read.
     */
    public void setControllerSetBackwaterTemp(String controllerSetBackwaterTemp) {
        this.controllerSetBackwaterTemp = controllerSetBackwaterTemp;
    }

    public String getControllerSwitch() {
        return controllerSwitch;
    }

    public void setControllerSwitch(String controllerSwitch) {
        this.controllerSwitch = controllerSwitch;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEffluentTempAir() {
        return effluentTempAir;
    }

    public void setEffluentTempAir(String effluentTempAir) {
        this.effluentTempAir = effluentTempAir;
    }

    public String getImuCode() {
        return imuCode;
    }

    public void setImuCode(String imuCode) {
        this.imuCode = imuCode;
    }

    public String getImuName() {
        return imuName;
    }

    public void setImuName(String imuName) {
        this.imuName = imuName;
    }

    public int getIsAuthority() {
        return isAuthority;
    }

    public void setIsAuthority(int isAuthority) {
        this.isAuthority = isAuthority;
    }

    public int getIsImuFault() {
        return isImuFault;
    }

    public void setIsImuFault(int isImuFault) {
        this.isImuFault = isImuFault;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    /**
     * subCode is boxed, so this returns null until setSubCode assigns a value, and unboxing that
     * null into a long throws NullPointerException.
     */
    public Long getSubCode() {
        return subCode;
    }

    public void setSubCode(Long subCode) {
        this.subCode = subCode;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this object; it is
     * null until set.
     */
    public List<String> getSysCodeList() {
        return sysCodeList;
    }

    public void setSysCodeList(List<String> sysCodeList) {
        this.sysCodeList = sysCodeList;
    }
}
