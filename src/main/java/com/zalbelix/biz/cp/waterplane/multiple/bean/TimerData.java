package com.zalbelix.biz.cp.waterplane.multiple.bean;

import java.io.Serializable;

/**
 * One timer of an indoor unit: on (timerOn 1) or off (0) at a time (seconds); timerType 1 is a
 * one-off timer, 0 a timer switched off. The on timer also sets mode, temperature and wind; a
 * timer for all units carries the control mode and the cooling/heating limit too.
 */
public class TimerData implements Serializable {
    private int timerType;
    private long time;
    private int timerOn;
    private int mode;
    private double temp;
    private int wind;
    private String controlMode;
    private String hotCoolMode;

    public int getTimerType() {
        return timerType;
    }

    public void setTimerType(int timerType) {
        this.timerType = timerType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTimerOn() {
        return timerOn;
    }

    public void setTimerOn(int timerOn) {
        this.timerOn = timerOn;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public String getControlMode() {
        return controlMode;
    }

    public void setControlMode(String controlMode) {
        this.controlMode = controlMode;
    }

    public String getHotCoolMode() {
        return hotCoolMode;
    }

    public void setHotCoolMode(String hotCoolMode) {
        this.hotCoolMode = hotCoolMode;
    }
}
