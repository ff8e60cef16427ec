/*
 * Holds one item with text fields, a JSON participant string, highlight tags and lists of likes,
 * discussions and readers, plus helpers that turn those fields into display text. Highlight names
 * become '#name#' tags joined with '、'; the participant JSON yields either the names of the listed
 * users or a single all-staff label; haveLike counts as true only when it is 'Y'. The like and
 * discussion helpers create their lists on first add and remove the first match only, leaving
 * likeNum and discussNum untouched. getDuration turns endTime into a remaining-time string in
 * days, hours or minutes.
 */
package com.sollenia.oa.po;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.model.LikeEmpListModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;
import oa.library.view.commentView.NewMomentDiscuss;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindHomeModel implements Serializable{

    private String id;
    private String title;
    private String belongType;
    private String startTime;
    private String endTime;
    private String content;
    private String timeStatus;
    /**
     * Held as one string; this class never splits or parses it.
     */
    private String pics;
    private long updatedTime;
    private String haveLike;
    /**
     * discussNum and likeNum are stored counts, independent of the sizes of discussList and
     * likeEmpList; the add and delete helpers below do not adjust them.
     */
    private int discussNum;
    /**
     * Expected to be a JSON object text with a "type" key and, for type "user", an "ids" array of
     * objects with "name"; see listJSONObject.
     */
    private String participant;
    private String empName;
    private String orgName;
    private String accountId;
    private int    progress;
    private int    likeNum;
    private List<HighlightsModel> highlights;
    private List<String> participantList;
    /**
     * itemList and itemNextList are two separate lists sharing one declaration; either may be null
     * until set.
     */
    private List<String> itemList,itemNextList;
    private List<NewMomentDiscuss> discussList;
    private List<LikeEmpListModel> likeEmpList;
    private List<ViewLogDetailsModel.ReadListModel> readList;
    private String type;
    private String extendInfo;

    public List<ViewLogDetailsModel.ReadListModel> getReadList() {
        return readList;
    }

    public void setReadList(List<ViewLogDetailsModel.ReadListModel> readList) {
        this.readList = readList;
    }

    public List<LikeEmpListModel> getLikeEmpList() {
        return likeEmpList;
    }

    public void setLikeEmpList(List<LikeEmpListModel> likeEmpList) {
        this.likeEmpList = likeEmpList;
    }

    public List<NewMomentDiscuss> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<NewMomentDiscuss> discussList) {
        this.discussList = discussList;
    }

    public List<String> getItemNextList() {
        return itemNextList;
    }

    public void setItemNextList(List<String> itemNextList) {
        this.itemNextList = itemNextList;
    }

    public List<String> getItemList() {
        return itemList;
    }

    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getHaveLike() {
        return haveLike;
    }

    public void setHaveLike(String haveLike) {
        this.haveLike = haveLike;
    }

    public List<String> getParticipantList() {
        return participantList;
    }

    public void setParticipantList(List<String> participantList) {
        this.participantList = participantList;
    }


    public List<HighlightsModel> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<HighlightsModel> highlights) {
        this.highlights = highlights;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Builds a new list on each call, so changes to it never reach highlights; a null highlights
     * list gives an empty result, and entries whose name is null or empty are skipped, so names
     * "A", "" and "B" give "#A#" and "#B#".
     */
    public List<String> getHighlightList(){
        List<String> list = new ArrayList<>();
        if(highlights != null){
            for (int i = 0; i < highlights.size(); i++) {
                if(!TextUtils.isEmpty(highlights.get(i).getName())) {
                    list.add("#" + highlights.get(i).getName() + "#");
                }
            }
        }
       return list;
    }

    /**
     * Joins the tags from getHighlightList with '、', for example "#A#、#B#"; StringUtils.joinStr
     * decides what an empty list yields.
     */
    public String getHighlightListStr(){
        return StringUtils.joinStr(getHighlightList(), "、");
    }

    /**
     * Compares with "Y" exactly, so "y", "N" or null all give false.
     */
    public boolean isHaveLike() {
        if (haveLike != null) {
            return haveLike.equals("Y");
        }
        return false;
    }

    /**
     * Returns the participant JSON's "type" value, or "" when participant is null or the text does
     * not parse or lacks "type"; a parse failure is printed, not thrown.
     */
    public String getParticipantJson() {
        String result = "";
        try {
            if (participant != null) {
                JSONObject object = new JSONObject(participant);
                result = object.getString("type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static, so it can parse any participant string. For type "user" it collects each
     * ids[i].name; any other type yields the single all-staff label. On a JSON error it returns
     * whatever it had gathered so far, so a bad entry at index 2 leaves the first two names in the
     * list.
     */
    public static List<String> listJSONObject(String jsonString) {
        List<String> list = new ArrayList<>();
        if (jsonString == null) {
            return list;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String type = jsonObject.getString("type");
            // type comes from getString and is not null, so equals here cannot throw; a missing
            // "type" key throws JSONException, which the catch below absorbs.
            if (type.equals("user")) {
                JSONArray jsonArray = jsonObject.getJSONArray("ids");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Reuses jsonObject for each array element; the outer object is no longer
                    // needed once "ids" has been read.
                    jsonObject = jsonArray.getJSONObject(i);
                    list.add(jsonObject.getString("name"));
                }
            } else {
                list.add("全体员工");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Joins the names from listJSONObject with '、'; a null or unparsable participant gives an
     * empty list to join.
     */
    public String getContributorsName(){
       return StringUtils.joinStr(listJSONObject(participant), "、");
    }

    /**
     * Creates likeEmpList on the first add so callers need not check for null; it does not check
     * for duplicates, so adding the same employee twice stores two entries, and likeNum is not
     * changed.
     */
    public void addLike(@NonNull LikeEmpListModel model){
        if(likeEmpList == null){
            likeEmpList = new ArrayList<>();
        }
        likeEmpList.add(model);
    }

    /**
     * Removes only the first entry whose empId matches and skips null entries; likeNum is not
     * changed.
     */
    public void delLike(@NonNull String empId){
        if(likeEmpList != null){
            for (LikeEmpListModel model : likeEmpList) {
                if(model != null && StringUtils.isEquals(model.getEmpId(), empId)){
                    likeEmpList.remove(model);
                    // The break must follow the remove: continuing the for-each after changing an
                    // ArrayList would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Same lazy creation as addLike; discussNum is not changed.
     */
    public void addDiscuss(@NonNull NewMomentDiscuss model){
        if(discussList == null){
            discussList = new ArrayList<>();
        }
        discussList.add(model);
    }

    /**
     * Removes the first discussion whose id matches discussId and then breaks out of the loop for
     * the same reason as delLike.
     */
    public void delDiscuss(String discussId){
        if(discussList != null){
            for (NewMomentDiscuss model : discussList) {
                if(model != null && StringUtils.isEquals(model.getId(), discussId)){
                    discussList.remove(model);
                    break;
                }
            }
        }
    }

    public String getDuration(){
      DateTime now = new DateTime();
      // Parses endTime with pattern yyyy-MM-dd HH:mm:ss and moves it to the last millisecond of
      // that day, so only the date part counts.
      DateTime end = new DateTime(JodaTimeUtils.getTimeMillis(getEndTime(), "yyyy-MM-dd HH:mm:ss"))
                .millisOfDay().withMaximumValue();
      // Whole days from now to that end of day. At 10:00 on day D with an end date of D+2, the gap
      // is 2 days and almost 14 hours, so days is 2 and the result is "3天", counting today.
      int days = Days.daysBetween(now, end).getDays();
      if(days > 0){
          return (days+1)+"天";
      }
      // Reached when less than a full day remains; with the same end on day D at 10:00, hours is
      // 13 and the result is "13小时".
      int hour = Hours.hoursBetween(now, end).getHours();
      if(hour > 0){
          return hour+"小时";
      }
      // Reached when less than an hour is left or the end has passed; the minute count can then be
      // 0 or negative, for example "-30分", because no branch clamps it.
      int minute = Minutes.minutesBetween(now, end).getMinutes();

      return minute+"分";
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing FindHomeModel
     * and must be created through one; it carries only the tag name read by getHighlightList.
     */
    public class HighlightsModel implements Serializable{
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }



}
