/*
 * Holds one report as the server sends it and lets the screen patch it locally, so the screen can
 * show an action without reloading the report. addDiscuss/delDiscuss and addLike/delLike change
 * the comment and like lists in place, and the setters update the like and read flags and the
 * counts. The lists are null when the data lacks them: the add methods create them on demand, and
 * the delete methods then do nothing. Readers, likers and unread people share one nested type, and
 * toDayPlan nests a second report of the same type.
 */
package oa.library.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A journal (daily log) or weekly report with its readers, likes and comments. Times are epoch
 * milliseconds; haveLike / haveRead / isUpdate are "Y" or "N".
 */
public class ViewLogDetailsModel implements Serializable {

    private String id;
    private String empId;
    private String name;
    private String avatar;
    private String orgName;
    private String postName;
    private String createdByName;
    private String content;
    private String nextContent;
    private String memo;
    private String question;
    private String pics;
    /**
     * A long like the other times, so it is 0 when the data omits it.
     */
    private long day;
    private long startTime;
    private long endTime;
    private long updatedTime;
    /**
     * Kept as strings; only haveLike has a boolean reader, so the caller must compare the other
     * two with "Y".
     */
    private String isUpdate;
    private String haveLike;
    private String haveRead;
    /**
     * The counts are separate from readList and unReadList; their setters change them without
     * touching the lists, so the caller keeps the two in step.
     */
    private int readCount;
    private int unReadCount;
    private ArrayList<WorkPlanModel> detailList;
    private ArrayList<DiscussListModel> discussList;
    private ArrayList<ReadListModel> likeList;
    private ArrayList<ReadListModel> readList;
    private ArrayList<ReadListModel> unReadList;
    /**
     * The same type nested once more; its own toDayPlan may in turn be set, so code walking the
     * chain should stop at null.
     */
    private ViewLogDetailsModel toDayPlan;

    public String getId() {
        return id;
    }

    public String getEmpId() {
        return empId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPostName() {
        return postName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public String getContent() {
        return content;
    }

    public String getNextContent() {
        return nextContent;
    }

    public String getMemo() {
        return memo;
    }

    public String getQuestion() {
        return question;
    }

    /** JSON array text of picture urls. */
    public String getPics() {
        return pics;
    }

    public long getDay() {
        return day;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getHaveLike() {
        return haveLike;
    }

    public boolean isHaveLike() {
        // Null, "N" or any text other than exactly "Y" gives false; "y" also gives false.
        return "Y".equals(haveLike);
    }

    /**
     * Stores the raw string, so pass "Y" or "N" for isHaveLike to read it back.
     */
    public void setHaveLike(String haveLike) {
        this.haveLike = haveLike;
    }

    public String getHaveRead() {
        return haveRead;
    }

    public void setHaveRead(String haveRead) {
        this.haveRead = haveRead;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * Null when the data has no entries; unlike the comment and like lists, nothing here creates
     * it.
     */
    public ArrayList<WorkPlanModel> getDetailList() {
        return detailList;
    }

    public ArrayList<DiscussListModel> getDiscussList() {
        return discussList;
    }

    public ArrayList<ReadListModel> getLikeList() {
        return likeList;
    }

    /**
     * These getters hand out the stored lists, so changes made through them alter this report.
     */
    public ArrayList<ReadListModel> getReadList() {
        return readList;
    }

    public ArrayList<ReadListModel> getUnReadList() {
        return unReadList;
    }

    /** The plan written for this day by the previous journal, or null. */
    public ViewLogDetailsModel getToDayPlan() {
        return toDayPlan;
    }

    public void addDiscuss(DiscussListModel discuss) {
        // Creating the list here lets a first comment be added to a report that arrived with no
        // comments.
        if (discussList == null) {
            discussList = new ArrayList<>();
        }
        discussList.add(discuss);
    }

    /**
     * Removes every comment with this id, not just the first; a null id removes nothing, and
     * comments with a null id are never matched.
     */
    public void delDiscuss(String discussId) {
        if (discussList != null) {
            Iterator<DiscussListModel> it = discussList.iterator();
            while (it.hasNext()) {
                DiscussListModel discuss = it.next();
                if (discussId != null && discussId.equals(discuss.getId())) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // looping.
                    it.remove();
                }
            }
        }
    }

    /**
     * Appends without checking for an existing like by the same account, so calling it twice adds
     * two entries; delLike removes all of them.
     */
    public void addLike(ReadListModel like) {
        if (likeList == null) {
            likeList = new ArrayList<>();
        }
        likeList.add(like);
    }

    /** Removes the likes of the given account. */
    public void delLike(String accountId) {
        if (likeList != null) {
            Iterator<ReadListModel> it = likeList.iterator();
            while (it.hasNext()) {
                ReadListModel like = it.next();
                // The nested class's private field is reachable here because both classes share
                // one outer class.
                if (accountId != null && accountId.equals(like.accountId)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * One comment with its author and time; its setters let the screen build one locally before
     * adding it with addDiscuss.
     */
    public static class DiscussListModel implements Serializable {

        private String id;
        private String content;
        private String createdBy;
        private String createdByName;
        private String avatar;
        private long createdTime;
        private String scene;
        private String replayedAccountId;
        private String replayedDiscussId;
        private String replayedName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public void setCreatedBy(String createdBy) {
            this.createdBy = createdBy;
        }

        public String getCreatedByName() {
            return createdByName;
        }

        public void setCreatedByName(String createdByName) {
            this.createdByName = createdByName;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(long createdTime) {
            this.createdTime = createdTime;
        }

        public String getScene() {
            return scene;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getReplayedAccountId() {
            return replayedAccountId;
        }

        public void setReplayedAccountId(String replayedAccountId) {
            this.replayedAccountId = replayedAccountId;
        }

        public String getReplayedDiscussId() {
            return replayedDiscussId;
        }

        public void setReplayedDiscussId(String replayedDiscussId) {
            this.replayedDiscussId = replayedDiscussId;
        }

        public String getReplayedName() {
            return replayedName;
        }

        public void setReplayedName(String replayedName) {
            this.replayedName = replayedName;
        }
    }

    /** A reader (or liker) of the report. */
    public static class ReadListModel implements Serializable {

        /**
         * Matched by delLike, but there is no getter, so code outside the outer class cannot read
         * it.
         */
        private String accountId;
        private String name;
        private String empName;
        private String avatar;

        /**
         * Builds an empty entry; declaring the other constructor would otherwise remove this one.
         */
        public ReadListModel() {
        }

        /**
         * For entries made on the device, such as a new like: empName and avatar stay null, and
         * only empName can be set later.
         */
        public ReadListModel(String accountId, String name) {
            this.accountId = accountId;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getEmpName() {
            return empName;
        }

        public void setEmpName(String empName) {
            this.empName = empName;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
