/*
 * Electricity price setting: three charge values stored as doubles but read back as strings
 * through one DecimalFormat, plus a type, ids, timestamps, a list of ElectricChargeRange entries
 * and a current flag.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 电费设置
 */
public class ElectricCharge extends BasePageInfo {

    /**
     * Candidate values for type; type is an Integer and stays null until set.
     */
    public static final Integer TYPE_RANGE = 1;
    public static final Integer TYPE_LADDER = 2;

    private Long id;
    private Integer type;
    private long projectId;
    private long operatorId;
    private long createTime;
    private long updateTime;

    private double chargeOne;
    private double chargeTwo;
    private double chargeThree;

    /**
     * Starts as an empty list, so getRanges returns non-null unless setRanges was given null; the
     * list is returned as is, not copied.
     */
    private List<ElectricChargeRange> ranges = new ArrayList<>();

    private boolean current;


    /**
     * Prints at most four fraction digits with half-even rounding and drops trailing zeros, so
     * 1.23456 gives "1.2346" and 3.0 gives "3"; it uses the default locale's symbols, and Java
     * serialization skips it because it is transient.
     */
    private transient final NumberFormat nf = new DecimalFormat("##.####");

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public String getChargeOne() {
        return nf.format(chargeOne);
    }

    public void setChargeOne(double chargeOne) {
        this.chargeOne = chargeOne;
    }

    public String getChargeTwo() {
        return nf.format(chargeTwo);
    }

    public void setChargeTwo(double chargeTwo) {
        this.chargeTwo = chargeTwo;
    }

    public String getChargeThree() {
        return nf.format(chargeThree);
    }

    public void setChargeThree(double chargeThree) {
        this.chargeThree = chargeThree;
    }

    public Long getProjectId() {
        return projectId;
    }

    /**
     * The value is unboxed into a primitive long, so passing null throws NullPointerException;
     * setOperatorId behaves the same way.
     */
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public List<ElectricChargeRange> getRanges() {
        return ranges;
    }

    public void setRanges(List<ElectricChargeRange> ranges) {
        this.ranges = ranges;
    }

}
