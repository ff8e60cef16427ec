/*
 * Holds one target's review and discussion data as plain serializable values. Reviewers are split
 * across three CommentPersonList lists, comments sit in a DiscussList list, and per-action rows
 * sit in an ActionsTargetCommentsListModel list, each row with its own id, five short string
 * fields and action text. No method computes or checks anything: each getter returns the stored
 * reference and each setter replaces it, so every field stays null until set. Because all types
 * implement Serializable, an instance can go through Java serialization with its nested lists,
 * provided the List implementations supplied are themselves serializable.
 */
package com.sollenia.achievements.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before such a change can no longer be
 * read back.
 */
public class TargetCommentsListModel implements Serializable{

    /**
     * a_fA through a_fT form a second set of five strings, separate from fS..fT further down, with
     * their own accessors (getA_fA versus getfA); nothing here copies one set into the other, so
     * filling one leaves the other null.
     */
    private String a_fA;
    private String a_fM;
    private String a_fR;
    private String a_fS;
    private String a_fT;

    private String refName;
    private String refType;
    /**
     * Kept as a String rather than a boolean, so callers compare its text, and it can be null when
     * never set.
     */
    private String haveReview;
    public String getRefName() {
        return refName;
    }

    public void setRefName(String refName) {
        this.refName = refName;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    public String getHaveReview() {
        return haveReview;
    }

    public void setHaveReview(String haveReview) {
        this.haveReview = haveReview;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getA_fA() {
        return a_fA;
    }

    public void setA_fA(String a_fA) {
        this.a_fA = a_fA;
    }

    public String getA_fM() {
        return a_fM;
    }

    public void setA_fM(String a_fM) {
        this.a_fM = a_fM;
    }

    public String getA_fR() {
        return a_fR;
    }

    public void setA_fR(String a_fR) {
        this.a_fR = a_fR;
    }

    public String getA_fS() {
        return a_fS;
    }

    public void setA_fS(String a_fS) {
        this.a_fS = a_fS;
    }

    public String getA_fT() {
        return a_fT;
    }

    public void setA_fT(String a_fT) {
        this.a_fT = a_fT;
    }

    /**
     * Declared below the accessors that use it; field order in a class body does not affect access
     * from methods.
     */
    private String id;
    /**
     * The three CommentPersonList lists are independent: nothing here keeps them disjoint, so one
     * person may appear in more than one, and any of them may be null.
     */
    private List<CommentPersonList> deptReviewList;
    private List<CommentPersonList> deptUnReviewList;
    private List<CommentPersonList> otherReviewList;
    private List<DiscussList> discussList;


    public List<CommentPersonList> getDeptReviewList() {
        return deptReviewList;
    }

    /**
     * The setters store the caller's list object itself, so later changes the caller makes to that
     * list show through this model's getters, and the reverse.
     */
    public void setDeptReviewList(List<CommentPersonList> deptReviewList) {
        this.deptReviewList = deptReviewList;
    }

    public List<CommentPersonList> getDeptUnReviewList() {
        return deptUnReviewList;
    }

    public void setDeptUnReviewList(List<CommentPersonList> deptUnReviewList) {
        this.deptUnReviewList = deptUnReviewList;
    }

    public List<CommentPersonList> getOtherReviewList() {
        return otherReviewList;
    }

    public void setOtherReviewList(List<CommentPersonList> otherReviewList) {
        this.otherReviewList = otherReviewList;
    }

    public List<DiscussList> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<DiscussList> discussList) {
        this.discussList = discussList;
    }

    /**
     * Static nested, so an entry can be created on its own without an enclosing
     * TargetCommentsListModel.
     */
    public static class DiscussList implements Serializable{

        private String empId;
        private String empName;
        private String content;
        private String avatar;
        /**
         * Primitive long, so an entry whose time was never set reads 0 rather than null.
         */
        private long createdTime;
        /**
         * isOpen and isClose are two separate flags, both starting false; no code here makes them
         * exclusive, so both can be true at once.
         */
        private boolean isOpen = false;
        private boolean isClose = false;


        public boolean isClose() {
            return isClose;
        }

        public void setClose(boolean close) {
            isClose = close;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public String getEmpId() {
            return empId;
        }

        public void setEmpId(String empId) {
            this.empId = empId;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }
    }

    /**
     * Static nested like DiscussList, so it can be created without an outer instance.
     */
    public static class CommentPersonList implements Serializable{

        public boolean isComment() {
            return isComment;
        }

        public void setComment(boolean comment) {
            isComment = comment;
        }

        /**
         * accountId and employeeId are two distinct string identifiers; neither is validated or
         * derived from the other.
         */
        private String accountId;
        private String avatar;
        private String name;
        private String employeeId;
        /**
         * Defaults to false until setComment is called.
         */
        private boolean isComment;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }
    }

    private String fS;
    private String fM;
    private String fA;
    private String fR;
    private String fT;
    private String targetName;
    /**
     * Null until setActionsList is called; the list is shared by reference with the caller.
     */
    private List<ActionsTargetCommentsListModel> actionsList;


    public String getfS() {
        return fS;
    }

    public void setfS(String fS) {
        this.fS = fS;
    }

    public String getfM() {
        return fM;
    }

    public void setfM(String fM) {
        this.fM = fM;
    }

    public String getfA() {
        return fA;
    }

    public void setfA(String fA) {
        this.fA = fA;
    }

    public String getfR() {
        return fR;
    }

    public void setfR(String fR) {
        this.fR = fR;
    }

    public String getfT() {
        return fT;
    }

    public void setfT(String fT) {
        this.fT = fT;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public List<ActionsTargetCommentsListModel> getActionsList() {
        return actionsList;
    }

    public void setActionsList(List<ActionsTargetCommentsListModel> actionsList) {
        this.actionsList = actionsList;
    }

    /**
     * Unlike the two nested classes above, this one is an inner (non-static) class. Creating one
     * needs an enclosing instance, written as outer.new ActionsTargetCommentsListModel(), and each
     * row keeps a hidden reference to that outer model, which Java serialization writes out along
     * with the row.
     */
    public class ActionsTargetCommentsListModel implements Serializable{
        /**
         * These fields shadow the outer class's id and fS..fT: inside this class the bare names
         * refer to the row's own copies, and the outer values are reached only through the
         * enclosing reference.
         */
        private String id;
        private String fS;
        private String fM;
        private String fA;
        private String fR;
        private String fT;
        private String actionContent;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getfS() {
            return fS;
        }

        public void setfS(String fS) {
            this.fS = fS;
        }

        public String getfM() {
            return fM;
        }

        public void setfM(String fM) {
            this.fM = fM;
        }

        public String getfA() {
            return fA;
        }

        public void setfA(String fA) {
            this.fA = fA;
        }

        public String getfR() {
            return fR;
        }

        public void setfR(String fR) {
            this.fR = fR;
        }

        public String getfT() {
            return fT;
        }

        public void setfT(String fT) {
            this.fT = fT;
        }

        public String getActionContent() {
            return actionContent;
        }

        public void setActionContent(String actionContent) {
            this.actionContent = actionContent;
        }
    }
}
