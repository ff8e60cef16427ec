/*
 * Serializable holder for one employee's basic profile, read from several list and detail calls or
 * built from the signed-in UserModel. Most fields are read-only; name, avatar, birthday and
 * frequencyContact have setters, so a screen can update them on a model it already holds.
 * formatSiLing hands the model to EmpInfoViewModel for its length-of-service text.
 */
package com.sollenia.user.po;

import com.sollenia.user.vo.EmpInfoViewModel;

import java.io.Serializable;
import java.util.List;

import oa.library.model.UserModel;

/**
 * One employee as getEmpBaseInfo, getEmpInfoList, getReporter and the care lists return it.
 * Birthday is a string of epoch milliseconds; entryDate is epoch milliseconds.
 */
public class EmpBaseInfoModel implements Serializable {

    private String id;
    private String employeeId;
    private String accountId;
    private String companyId;
    private String orgId;
    private String name;
    private String nickname;
    private String avatar;
    private String pictures;
    private String sex;
    private String orgName;
    private String postName;
    private String mobile;
    private String email;
    private String enterpriseEmail;
    private String intro;
    private String typeDesc;
    private String extendInfo;
    private String content;
    private String birthday;
    /**
     * isOrgLeader, integralScore and frequencyContact are Strings, so flags and scores are
     * compared or shown as text.
     */
    private String isOrgLeader;
    private String integralScore;
    private String frequencyContact;
    private long entryDate;
    /**
     * Null unless the source filled it; each NewMomentDiscuss is Serializable, so the whole model
     * can still serialize if the list itself does.
     */
    private List<NewMomentDiscuss> discussList;

    /**
     * Needed because declaring the UserModel constructor removes Java's implicit no-argument
     * constructor.
     */
    public EmpBaseInfoModel() {
    }

    /** Fills the model from the signed-in user, as a stand-in when the profile can't be loaded. */
    public EmpBaseInfoModel(UserModel user) {
        // id and employeeId both take the user id, so the two getters agree on a model built this
        // way.
        this.id = user.getUserId();
        this.employeeId = user.getUserId();
        this.accountId = user.getAccountId();
        this.companyId = user.getCompanyId();
        this.orgId = user.getOrgId();
        this.name = user.getName();
        this.nickname = user.getNickname();
        this.avatar = user.getAvatar();
        this.orgName = user.getOrgName();
        this.postName = user.getPostName();
        this.mobile = user.getMobile();
        // Fields that UserModel does not supply, such as sex, email, intro and discussList, stay
        // null, and entryDate stays 0.
        this.birthday = user.getBirthday();
    }

    public String getId() {
        return id;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPictures() {
        return pictures;
    }

    public String getSex() {
        return sex;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPostName() {
        return postName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getEnterpriseEmail() {
        return enterpriseEmail;
    }

    public String getIntro() {
        return intro;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public String getContent() {
        return content;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIsOrgLeader() {
        return isOrgLeader;
    }

    public String getIntegralScore() {
        return integralScore;
    }

    public String getFrequencyContact() {
        return frequencyContact;
    }

    /**
     * The only setter for a field the UserModel constructor leaves null, so this is how a locally
     * built model gains the value.
     */
    public void setFrequencyContact(String frequencyContact) {
        this.frequencyContact = frequencyContact;
    }

    public long getEntryDate() {
        return entryDate;
    }

    public List<NewMomentDiscuss> getDiscussList() {
        return discussList;
    }

    /** Length of service as the profile shows it, e.g. "第3年12天". */
    public String formatSiLing() {
        // Builds a new EmpInfoViewModel on every call, so the text reflects the model's current
        // fields.
        return new EmpInfoViewModel(this).formatSiLing();
    }
}
