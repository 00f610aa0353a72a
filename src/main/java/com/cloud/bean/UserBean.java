/*
 * Plain data holder for one user row, which UserBeanDao fills column by column and whose id it
 * sets from the SQLite row id after an insert.
 */
package com.cloud.bean;

/**
 * The signed-in user whose devices DeviceBean rows belong to (DeviceBean.userid).
 */
public class UserBean {
    /**
     * Primary key. It stays null until the first insert, when UserBeanDao writes the assigned row
     * id into it.
     */
    private Long id;
    private String userid;
    private String userName;

    public UserBean() {
    }

    /**
     * Key-only instance, with userid and userName left null.
     */
    public UserBean(Long id) {
        this.id = id;
    }

    public UserBean(Long id, String userid, String userName) {
        this.id = id;
        this.userid = userid;
        this.userName = userName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
