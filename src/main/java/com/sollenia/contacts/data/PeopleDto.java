/*
 * Serializable carrier of seven string fields that identify and present one person: three ids,
 * three forms of the name and an avatar. Each field has a plain getter and setter with no checks,
 * so every field starts null and may stay null.
 */
package com.sollenia.contacts.data;

import java.io.Serializable;

public class PeopleDto implements Serializable {
    private String userId;
    /**
     * Kept apart from userId, and nothing in this class links the two, unlike SortUserModel, whose
     * getUserId answers with its employeeId.
     */
    private String employeeId;
    private String accountId;
    private String name;
    private String userName;
    private String nickname;
    private String avatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
