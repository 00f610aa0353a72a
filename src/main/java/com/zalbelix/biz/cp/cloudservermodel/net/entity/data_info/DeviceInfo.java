/*
 * Mutable view of one device: identity fields, online and power state, temperatures, humidity,
 * wind settings, location and a UI selection flag, mostly with plain accessors. A few readers
 * derive typed values: getWorkMode, getWindLevel and getAIMode look up ModeUtils enums from the
 * stored strings, and isPowOn and isOnline compare the stored switch and online strings with the
 * ModeUtils ON code. equals and hashCode treat two instances as the same device when deviceId,
 * deviceCode, productId and subCode match, whatever the other fields hold.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import android.text.TextUtils;

import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

import java.util.Objects;

public class DeviceInfo {
    private String id;
    private String deviceId;
    private String deviceAlias;//设备别名
    private String deviceCode;//设备code
    private String deviceType;//设备的入网类型
    private String productId;
    private String onLineStatus;//在线状态
    private String switchStatus;//开关状态

    private String subCode;//终端（子设备ID）
    private double indoorTemp;//室内温度
    private double tempSetting;//设定温度
    private String windSpeed;//风速
    private double outdoorTemp;//室外温度
    private String runMode;//运行模式
    /**
     * Selection state held only in this object; it is not part of equals or hashCode, so toggling
     * it does not change how the device matches in sets or maps.
     */
    private boolean isSelected;// 用来判断设备是否被选中  控制状态

    private String suitStatus;//舒适模式
    private String dataSource;//数据来源
    private double latitude;//纬度
    private double longitude;//经度

    /**
     * devId is a separate field from deviceId; equals and hashCode use only deviceId.
     */
    private String devId;

    private String algorithmSign; // 算法标识
    private double humiditySetting;//加湿器设置湿度
    private double indoorHumidity;//室内湿度
    private String humidityEnableMode;
    private String humidityMode;

    private String windSpeedMode;
    /**
     * reportTime is a long while createTime further down is a String; neither is parsed or
     * converted in this class.
     */
    private long reportTime;
    private String signalIntensity;

    /**
     * battery and productClass are ints that read 0 until set.
     */
    private int battery;
    private String createTime;
    private int productClass;

    /**
     * smartBreeze and muteControl are kept as raw strings; unlike runMode or windSpeed, no typed
     * reader maps them.
     */
    private String smartBreeze;
    private String muteControl;

    public String getMuteControl() {
        return muteControl;
    }

    public void setMuteControl(String muteControl) {
        this.muteControl = muteControl;
    }

    public String getSmartBreeze() {
        return smartBreeze;
    }

    public void setSmartBreeze(String smartBreeze) {
        this.smartBreeze = smartBreeze;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getProductClass() {
        return productClass;
    }

    public void setProductClass(int productClass) {
        this.productClass = productClass;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getWindSpeedMode() {
        return windSpeedMode;
    }

    public String getSignalIntensity() {
        return signalIntensity;
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public void setWindSpeedMode(String windSpeedMode) {
        this.windSpeedMode = windSpeedMode;
    }

    public String getHumidityEnableMode() {
        return humidityEnableMode;
    }

    public void setHumidityEnableMode(String humidityEnableMode) {
        this.humidityEnableMode = humidityEnableMode;
    }

    public String getHumidityMode() {
        return humidityMode;
    }

    public void setHumidityMode(String humidityMode) {
        this.humidityMode = humidityMode;
    }

    public double getHumiditySetting() {
        return humiditySetting;
    }

    public void setHumiditySetting(double humiditySetting) {
        this.humiditySetting = humiditySetting;
    }

    public double getIndoorHumidity() {
        return indoorHumidity;
    }

    public void setIndoorHumidity(double indoorHumidity) {
        this.indoorHumidity = indoorHumidity;
    }

    public String getAlgorithmSign() {
        return algorithmSign;
    }

    public void setAlgorithmSign(String algorithmSign) {
        this.algorithmSign = algorithmSign;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getSuitStatus() {
        return suitStatus;
    }

    public void setSuitStatus(String suitStatus) {
        this.suitStatus = suitStatus;
    }

    /**
     * Derives the mode from the raw suitStatus string on each call; nothing is cached, so a later
     * setSuitStatus takes effect at once.
     */
    public ModeUtils.AI_MODE getAIMode() {
        return ModeUtils.AI_MODE.fromTypeName(this.suitStatus);
    }

    /**
     * Exposes the id field under the bind name; the class has no getId, and toString prints this
     * value as id.
     */
    public String getBindId() {
        return id;
    }

    public void setBindId(String id) {
        this.id = id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean select) {
        isSelected = select;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Delegates to getDeviceAlias, so the name is whatever alias was last set and may be null.
     */
    public String getDeviceName() {
        return getDeviceAlias();
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(String onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    public String getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    /**
     * TextUtils.equals is null-safe, so a null switchStatus yields false as long as the ON code is
     * non-null; only an exact, case-sensitive match counts as on.
     */
    public boolean isPowOn() {
        return TextUtils.equals(ModeUtils.STATUS.ON.getCode(), getSwitchStatus());
    }

    /**
     * Online state is checked against the same ON code as the power switch, so onLineStatus must
     * hold exactly that string to read as online.
     */
    public boolean isOnline() {
        return TextUtils.equals(ModeUtils.STATUS.ON.getCode(), getOnLineStatus());
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public double getIndoorTemp() {
        return indoorTemp;
    }

    public void setIndoorTemp(double indoorTemp) {
        this.indoorTemp = indoorTemp;
    }

    public double getTempSetting() {
        return tempSetting;
    }

    public void setTempSetting(double tempSetting) {
        this.tempSetting = tempSetting;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Looks up the enum from the raw windSpeed string on every call; windSpeedMode is not
     * consulted.
     */
    public ModeUtils.WINDLEVEL getWindLevel() {
        return ModeUtils.WINDLEVEL.fromTypeName(getWindSpeed());
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getOutdoorTemp() {
        return outdoorTemp;
    }

    public void setOutdoorTemp(double outdoorTemp) {
        this.outdoorTemp = outdoorTemp;
    }

    /**
     * temperature is separate from tempSetting and indoorTemp; setting one does not change the
     * others, no derived reader uses it, and toString leaves it out.
     */
    private double temperature;

    public String getRunMode() {
        return runMode;
    }

    /**
     * Same lookup pattern as getWindLevel, applied to runMode.
     */
    public ModeUtils.WORKMODE getWorkMode() {
        return ModeUtils.WORKMODE.fromTypeName(this.getRunMode());
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Identity is the four fields deviceId, deviceCode, productId and subCode, compared with
     * null-safe Objects.equals; because it checks getClass rather than instanceof, an instance of
     * a subclass never equals a DeviceInfo. Two readings of one device that differ in temperature
     * or status therefore compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceInfo that = (DeviceInfo) o;
        return Objects.equals(deviceId, that.deviceId) &&
                Objects.equals(deviceCode, that.deviceCode) &&
                Objects.equals(productId, that.productId) &&
                Objects.equals(subCode, that.subCode);
    }

    /**
     * Hashes the same four fields as equals, which keeps the two consistent; changing any of them
     * while the object is in a HashSet or is a HashMap key leaves it under the old hash, so it can
     * no longer be found.
     */
    @Override
    public int hashCode() {
        return Objects.hash(deviceId, deviceCode, productId, subCode);
    }

    /**
     * Prints suitStatus under the label AIMode and leaves out the humidity fields, windSpeedMode,
     * reportTime, battery, temperature and the other fields declared after devId.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceAlias='" + deviceAlias + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", productId='" + productId + '\'' +
                ", onLineStatus='" + onLineStatus + '\'' +
                ", switchStatus='" + switchStatus + '\'' +
                ", subCode='" + subCode + '\'' +
                ", indoorTemp=" + indoorTemp +
                ", tempSetting=" + tempSetting +
                ", windSpeed='" + windSpeed + '\'' +
                ", outdoorTemp=" + outdoorTemp +
                ", runMode='" + runMode + '\'' +
                ", isSelected=" + isSelected +
                ", AIMode='" + suitStatus + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", devId='" + devId + '\'' +
                '}';
    }
}
