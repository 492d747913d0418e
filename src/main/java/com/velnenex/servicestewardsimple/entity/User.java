/*
 * A greenDAO entity storing the logged-in worker's profile in the local database, one row per
 * userId. Every field is a string, including the working flag and refresh time. The depts column
 * repeats the company's department list as JSON text, so the profile carries it alongside the
 * company name.
 */
package com.velnenex.servicestewardsimple.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * The logged-in worker, keyed by userId; password is the MD5 text, isWork "1" when accepting orders.
 */
@Entity
public class User {
    /**
     * The primary key, so two rows with the same userId cannot exist.
     */
    @Id
    private String userId;
    private String userName;
    private String phoneNumber;
    /**
     * Holds a hash, so a check against it must hash the entered text the same way first.
     */
    private String password;
    private String avatar;
    /**
     * Stored as text, so it is compared with the string "1", not a number.
     */
    private String isWork;
    private String company;
    /** JSON text of the Dept list of his company. */
    private String depts;
    private String refreshTime;

    /**
     * An empty instance to be filled through the setters.
     */
    public User() {
    }

    /**
     * Takes every column in declaration order, the form greenDAO uses to rebuild a stored row.
     */
    public User(String userId, String userName, String phoneNumber, String password, String avatar,
                String isWork, String company, String depts, String refreshTime) {
        this.userId = userId;
        this.userName = userName;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.avatar = avatar;
        this.isWork = isWork;
        this.company = company;
        this.depts = depts;
        this.refreshTime = refreshTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsWork() {
        return isWork;
    }

    public void setIsWork(String isWork) {
        this.isWork = isWork;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDepts() {
        return depts;
    }

    public void setDepts(String depts) {
        this.depts = depts;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }
}
