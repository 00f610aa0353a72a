/*
 * Holds the user profile returned by getMyData as six String fields. Each is null until set, and
 * none has its format checked.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.entity;

import java.io.Serializable;

/**
 * 我的: the user's profile.
 */
public class MyEntity implements Serializable {
    private String userId;
    private String name;
    private String phone;
    private String companyName;
    private String mail;
    /**
     * photo is stored as given. This class neither loads nor validates it, so a null or empty
     * value has to be handled where it is shown.
     */
    private String photo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
