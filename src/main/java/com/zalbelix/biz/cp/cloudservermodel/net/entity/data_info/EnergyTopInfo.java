/*
 * Carries the energy figures for the top of an energy view. Setters take raw doubles. The getters
 * for electricity, daily energy, monthly energy and both carbon-emission values return text
 * through one shared formatter, so callers get display strings rather than numbers. Total energy
 * and scaleplate come back as raw doubles. energyYesterday is a string that is passed through
 * unchanged.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 能耗顶部信息
 */
public class EnergyTopInfo extends BaseEntity {

    private double electricity;
    private double energyDay;
    private double energyMonth;
    private double energyTotal;
    private double scaleplate;
    private boolean noElectricCharge;
    private String energyYesterday;
    private double carbonEmissionYesterday;
    private double carbonEmissionMonth;
    /**
     * The pattern "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 gives
     * "3.46" and 5.0 gives "5". Because the field is transient, it is left out of Java
     * serialization of this object.
     */
    private transient NumberFormat nf = new DecimalFormat("#.##");

    public String getElectricity() {
        return (nf.format(electricity));
    }

    public void setElectricity(double electricity) {
        this.electricity = electricity;
    }

    public String getEnergyDay() {
        return (nf.format(energyDay));
    }

    public void setEnergyDay(double energyDay) {
        this.energyDay = energyDay;
    }

    public String getEnergyMonth() {
        return (nf.format(energyMonth));
    }

    public void setEnergyMonth(double energyMonth) {
        this.energyMonth = energyMonth;
    }

    public double getEnergyTotal() {
        return energyTotal;
    }

    public void setEnergyTotal(double energyTotal) {
        this.energyTotal = energyTotal;
    }

    public boolean getNoElectricCharge() {
        return noElectricCharge;
    }

    public void setNoElectricCharge(boolean noElectricCharge) {
        this.noElectricCharge = noElectricCharge;
    }

    public double getScaleplate() {
        return scaleplate;
    }

    public void setScaleplate(double scaleplate) {
        this.scaleplate = scaleplate;
    }

    public String getEnergyYesterday() {
        return energyYesterday;
    }

    public void setEnergyYesterday(String energyYesterday) {
        this.energyYesterday = energyYesterday;
    }

    public String getCarbonEmissionYesterday() {
        return nf.format(carbonEmissionYesterday);
    }

    public void setCarbonEmissionYesterday(double carbonEmissionYesterday) {
        this.carbonEmissionYesterday = carbonEmissionYesterday;
    }

    public String getCarbonEmissionMonth() {
        return nf.format(carbonEmissionMonth);
    }

    public void setCarbonEmissionMonth(double carbonEmissionMonth) {
        this.carbonEmissionMonth = carbonEmissionMonth;
    }
}
