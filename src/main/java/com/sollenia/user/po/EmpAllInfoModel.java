/*
 * Read-only holder for one employee's full archive: flat personal, job and contact fields, three
 * long dates, a map of custom attribute values and three lists of sub-records. No field has a
 * setter, so every value comes from whatever fills the fields, and a field left unfilled stays
 * null, or 0 for the long dates. Unlike EmpBaseInfoModel it is not Serializable, so it cannot be
 * put in an Intent or Bundle as a Serializable.
 */
package com.sollenia.user.po;

import java.util.List;
import java.util.Map;

/**
 * The whole archive of one employee (getEmpAllInfo). Dates are epoch milliseconds; birthday and
 * birthdayLunar are millisecond strings, birthdayType says which one applies ("solar"/"lunar").
 * externalData holds the values of the company's custom attributes by attribute name.
 */
public class EmpAllInfoModel {

    private String name;
    private String nickname;
    private String mobile;
    private String orgName;
    private String postName;
    private String nativePlace;
    private String no;
    private String typeDesc;
    /**
     * sex and sexDesc are separate fields; nothing here derives one from the other or keeps them
     * in step.
     */
    private String sex;
    private String sexDesc;
    private String email;
    private String enterpriseEmail;
    private String attnName;
    private String bossName;
    private String childStatusDesc;
    private String hierarchyDesc;
    private String highestEdu;
    private String horoscopeDesc;
    private String houseRegAddr;
    private String houseRegTypeDesc;
    private String idNum;
    private String idTypeDesc;
    /**
     * linkmanName, linkmanTel and linkmanType are independent fields; any one may be null while
     * the others are set.
     */
    private String linkmanName;
    private String linkmanTel;
    private String linkmanType;
    private String livingAddr;
    private String maritalStatusDesc;
    private String nation;
    private String officeAddr;
    private String otherLink;
    private String politicalPartyDesc;
    private String probationDesc;
    private String qq;
    private String weixin;
    /**
     * birthday and birthdayLunar are Strings while the other dates are longs, so a reader must
     * parse them before any date use.
     */
    private String birthday;
    private String birthdayLunar;
    private String birthdayType;
    /**
     * A missing date reads as 0, so callers should treat 0 as not filled in rather than as the
     * epoch start.
     */
    private long entryDate;
    private long firstWorkDate;
    private long formalDate;
    /**
     * May be null; a key missing from the map means that attribute has no value for this employee.
     */
    private Map<String, String> externalData;
    /**
     * Each list is null rather than empty when never filled, so iterate only after a null check.
     */
    private List<EduModel> educationalList;
    private List<CredentialsModel> certificateList;
    private List<LanguageModel> languageList;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPostName() {
        return postName;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public String getNo() {
        return no;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getSex() {
        return sex;
    }

    public String getSexDesc() {
        return sexDesc;
    }

    public String getEmail() {
        return email;
    }

    public String getEnterpriseEmail() {
        return enterpriseEmail;
    }

    public String getAttnName() {
        return attnName;
    }

    public String getBossName() {
        return bossName;
    }

    public String getChildStatusDesc() {
        return childStatusDesc;
    }

    public String getHierarchyDesc() {
        return hierarchyDesc;
    }

    public String getHighestEdu() {
        return highestEdu;
    }

    public String getHoroscopeDesc() {
        return horoscopeDesc;
    }

    public String getHouseRegAddr() {
        return houseRegAddr;
    }

    public String getHouseRegTypeDesc() {
        return houseRegTypeDesc;
    }

    public String getIdNum() {
        return idNum;
    }

    public String getIdTypeDesc() {
        return idTypeDesc;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public String getLinkmanTel() {
        return linkmanTel;
    }

    public String getLinkmanType() {
        return linkmanType;
    }

    public String getLivingAddr() {
        return livingAddr;
    }

    public String getMaritalStatusDesc() {
        return maritalStatusDesc;
    }

    public String getNation() {
        return nation;
    }

    public String getOfficeAddr() {
        return officeAddr;
    }

    public String getOtherLink() {
        return otherLink;
    }

    public String getPoliticalPartyDesc() {
        return politicalPartyDesc;
    }

    public String getProbationDesc() {
        return probationDesc;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBirthdayLunar() {
        return birthdayLunar;
    }

    public String getBirthdayType() {
        return birthdayType;
    }

    /**
     * Epoch milliseconds as a long, 0 when absent; formatting is left to the caller.
     */
    public long getEntryDate() {
        return entryDate;
    }

    public long getFirstWorkDate() {
        return firstWorkDate;
    }

    public long getFormalDate() {
        return formalDate;
    }

    /**
     * Returns the map itself, not a copy, so a caller that changes it changes this model.
     */
    public Map<String, String> getExternalData() {
        return externalData;
    }

    /**
     * Returns the field's own reference; the other two list getters behave the same way.
     */
    public List<EduModel> getEducationalList() {
        return educationalList;
    }

    public List<CredentialsModel> getCertificateList() {
        return certificateList;
    }

    public List<LanguageModel> getLanguageList() {
        return languageList;
    }
}
