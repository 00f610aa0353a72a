/*
 * Owner record that ApiService.findProjectIdForOwner and findRechargeByOwner return as lists
 * inside BaseResult. Gson fills each field from the JSON key of the same name, so a renamed field
 * stops being read. Because the class implements Serializable, a whole record can go through Java
 * serialization, for example in a Bundle.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

import java.io.Serializable;

/**
 * 业主信息; times in ms, isArrears 1 in arrears.
 */
public class FindOwnerResult implements Serializable {

    /**
     * id, isArrears and the two unit counts are primitives: a missing key leaves 0, and 0 can't be
     * told apart from a real 0.
     */
    private int id;
    private String ownerName;
    private String ownerContactName;
    private String mobile;
    /**
     * The balance stays as the text the server sent; any arithmetic or comparison first needs the
     * caller to parse it.
     */
    private String accountBalanceStr;
    /**
     * A missing key leaves 0, which is not the value 1 that marks arrears, so an incomplete record
     * reads as not in arrears.
     */
    private int isArrears;
    private int innerNumber;
    private int innerOffSize;
    /**
     * beginTime and endTime are longs, so a missing key gives 0 rather than null; a 0 here means
     * the epoch instant, not "unset".
     */
    private long beginTime;
    private long endTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerContactName() {
        return ownerContactName;
    }

    public void setOwnerContactName(String ownerContactName) {
        this.ownerContactName = ownerContactName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountBalanceStr() {
        return accountBalanceStr;
    }

    public void setAccountBalanceStr(String accountBalanceStr) {
        this.accountBalanceStr = accountBalanceStr;
    }

    public int getIsArrears() {
        return isArrears;
    }

    public void setIsArrears(int isArrears) {
        this.isArrears = isArrears;
    }

    public int getInnerNumber() {
        return innerNumber;
    }

    public void setInnerNumber(int innerNumber) {
        this.innerNumber = innerNumber;
    }

    public int getInnerOffSize() {
        return innerOffSize;
    }

    public void setInnerOffSize(int innerOffSize) {
        this.innerOffSize = innerOffSize;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
