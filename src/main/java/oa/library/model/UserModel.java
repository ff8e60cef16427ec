/*
 * Account, company, department and profile data of the signed-in user. Most fields are read-only;
 * only the user id, token, account type and wxNickName can be changed in place.
 */
package oa.library.model;

import java.io.Serializable;

/**
 * The signed-in account (login answer), kept in preferences.
 */
public class UserModel implements Serializable {

    /**
     * userId and accountId are separate fields, and only userId has a setter.
     */
    private String userId;
    private String accountId;
    /**
     * The token can be replaced through setToken without rebuilding the rest of the account.
     */
    private String token;
    private String companyId;
    private String companyName;
    private String name;
    private String nickname;
    private String orgId;
    private String orgName;
    private String postName;
    private String accountType;
    private String avatar;
    private String mobile;
    private String birthday;
    /**
     * Permission text kept as one string; this class does not parse it.
     */
    private String appPerm;
    private String wxNickName;
    /**
     * A long, so a missing value reads as 0.
     */
    private long createdTime;
    /**
     * False when the data does not set it; there is no setter, so it changes only with a new
     * instance.
     */
    private boolean bindWx;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPostName() {
        return postName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAppPerm() {
        return appPerm;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public void setWxNickName(String wxNickName) {
        this.wxNickName = wxNickName;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isBindWx() {
        return bindWx;
    }
}
