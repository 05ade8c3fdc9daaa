/*
 * Mutable holder for one user's profile and session values, with a getter and a setter for each of
 * its nine fields and no checks, copies or defaults beyond Java's null and false.
 */
package com.brivetro.teacher.Utils;

/**
 * 用户信息类
 */
public class UserInfo {

    private String name;
    private String phone;
    private boolean enabled;
    private String avatarUrl;
    /**
     * The token is kept and returned as a plain string; nothing here validates, expires or clears
     * it.
     */
    private String token;
    private String accountId;
    private String email;
    /**
     * count and testIds are stored as strings; nothing in this class parses or validates them.
     */
    private String count;
    private String testIds;

    public String getName() {
        return name;
    }
    public String getAvatarUrl() {
        return avatarUrl;
    }
    public String getPhone() {
        return phone;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public String getEmail() {
        return email;
    }
    public String getToken() {
        return token;
    }
    public String getAccountId() {
        return accountId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public String getTestIds() {
        return testIds;
    }
    public void setTestIds(String testIds) {
        this.testIds = testIds;
    }
}
