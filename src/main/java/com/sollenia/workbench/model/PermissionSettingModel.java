/*
 * Serializable permission settings for schedule sharing and meeting booking: three lists of
 * PersonModel entries plus two String mode codes. PersonModel is one entry type reused across the
 * lists, with fields for a person and for a viewed person plus a type code; this class only stores
 * and returns these values, with no checks.
 */
package com.sollenia.workbench.model;

import java.io.Serializable;
import java.util.List;

public class PermissionSettingModel implements Serializable {

    /**
     * Non-static inner class, so an entry is tied to an enclosing settings object; fields a given
     * list does not fill stay null.
     */
    public class PersonModel implements Serializable {
        private String avatar; // 头像
        private String empId; // 员工id
        private String name; // 姓名

        private String viewAvatar; // 被查看人头像
        private String viewName; // 被查看人
        private String viewEmpId; // 被查看人id

        /**
         * Kept as text, so the codes are the Strings "0" and "1" rather than ints; any other value
         * passes through unchecked.
         */
        private String type; // 0单个用户 1部门

        public String getViewAvatar() {
            return viewAvatar;
        }

        public void setViewAvatar(String viewAvatar) {
            this.viewAvatar = viewAvatar;
        }

        public String getViewName() {
            return viewName;
        }

        public void setViewName(String viewName) {
            this.viewName = viewName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getEmpId() {
            return empId;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getViewEmpId() {
            return viewEmpId;
        }

        public void setViewEmpId(String viewEmpId) {
            this.viewEmpId = viewEmpId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    private List<PersonModel> dailyMeViewList; // 我能查看日程的人
    private List<PersonModel> dailyViewMeList; // 查看我日程的人

    /**
     * Both permission codes are Strings; an unset field is null, which is not the same as "0".
     */
    private String dailyPerm; // 共享日程权限 0公开 1密码
    private String meetingPerm; // 会议预约权限 0公开 1密码

    private List<PersonModel> meetingList; // 会议预约的人


    /**
     * Like the other list getters, hands back the stored list itself, not a copy, so editing it
     * changes this model; an absent list stays null.
     */
    public List<PersonModel> getDailyMeViewList() {
        return dailyMeViewList;
    }

    public void setDailyMeViewList(List<PersonModel> dailyMeViewList) {
        this.dailyMeViewList = dailyMeViewList;
    }

    public List<PersonModel> getDailyViewMeList() {
        return dailyViewMeList;
    }

    public void setDailyViewMeList(List<PersonModel> dailyViewMeList) {
        this.dailyViewMeList = dailyViewMeList;
    }

    public String getDailyPerm() {
        return dailyPerm;
    }

    public void setDailyPerm(String dailyPerm) {
        this.dailyPerm = dailyPerm;
    }

    public String getMeetingPerm() {
        return meetingPerm;
    }

    public void setMeetingPerm(String meetingPerm) {
        this.meetingPerm = meetingPerm;
    }

    public List<PersonModel> getMeetingList() {
        return meetingList;
    }

    public void setMeetingList(List<PersonModel> meetingList) {
        this.meetingList = meetingList;
    }
}
