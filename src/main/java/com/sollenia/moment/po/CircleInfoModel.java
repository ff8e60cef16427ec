/*
 * Holds one moment post as a Serializable bean read with Gson, where several fields accept two
 * JSON key names. Likes and comments sit in lists that start empty and are edited in place by the
 * add and delete methods. discussNum and likeNum are separate fields that those methods leave
 * alone. Reading comments through getDiscuss sorts the stored list oldest first and returns that
 * same list.
 */
package com.sollenia.moment.po;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;
import oa.library.view.commentView.NewMomentDiscuss;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleInfoModel implements Serializable {
    private String id;
    private String content;
    private String companyId;
    private String location;
    private String createdByOrg;
    private String createdByAvatar;
    private long createdTime;

    /**
     * Gson reads this field from either discussModels or discuss and writes it as discussModels;
     * likes, momentPics and description follow the same rule. The initial empty list gives a new
     * instance no comments rather than null.
     */
    @SerializedName(value = "discussModels", alternate = "discuss")
    private List<NewMomentDiscuss> discuss = new ArrayList<>();
    private String type;
    private String createdBy; // name
    private String createdByName;
    private String version;
    @SerializedName(value = "likeModels", alternate = "likes")
    private List<NewLikes> likes = new ArrayList<>();

    @SerializedName(value = "pictures", alternate = "momentPics")
    private String momentPics;
    @SerializedName(value = "title", alternate = "description")
    private String description;

    /**
     * Stored as received and not derived from the discuss or likes lists, so adding or deleting
     * entries does not change it.
     */
    private int discussNum;
    private long happenTime;
    private String isDelete;
    private int likeNum;
    private String haveLike;
    private String updatedUser;
    private String createdOrgName;
    private String participant;
    private List<String> participantNames;
    /**
     * Boxed Long, unlike createdTime, so it can be null; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long updatedTime;
    private String empId;
    private String createdByEmpId;  // createBy 是emp name, createdByEmpId是emp id
    private String createdUser;
    private String createdUserName;

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String getCreatedUserName() {
        return createdUserName;
    }

    public void setCreatedUserName(String createdUserName) {
        this.createdUserName = createdUserName;
    }

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public long getHappenTime() {
        return happenTime;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getHaveLike() {
        return haveLike;
    }

    public void setHaveLike(String haveLike) {
        this.haveLike = haveLike;
    }

    public String getUpdatedUser() {
        return updatedUser;
    }

    public void setUpdatedUser(String updatedUser) {
        this.updatedUser = updatedUser;
    }

    public String getCreatedOrgName() {
        return createdOrgName;
    }

    public void setCreatedOrgName(String createdOrgName) {
        this.createdOrgName = createdOrgName;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    /**
     * Parses participant as a JSON object and returns its type string. If parsing fails or the key
     * is missing, the JSONException is printed and the empty string is returned.
     */
    public String getParticipantJson() {
        String jsonString = "";
        try {
            jsonString = new JSONObject(participant).getString("type");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return jsonString;
    }

    public List<String> getParticipantNames() {
        return participantNames;
    }

    public void setParticipantNames(List<String> participantNames) {
        this.participantNames = participantNames;
    }

    public Long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getCreatedByEmpId() {
        return createdByEmpId;
    }

    public void setCreatedByEmpId(String createdByEmpId) {
        this.createdByEmpId = createdByEmpId;
    }

    public String getMomentPics() {
        return momentPics;
    }

    public void setMomentPics(String momentPics) {
        this.momentPics = momentPics;
    }

    /**
     * Runs invertOrderList on each call, which reorders the stored field itself and returns it; a
     * null list comes back as null.
     */
    public List<NewMomentDiscuss> getDiscuss() {
        return invertOrderList(discuss);
    }

    public void setDiscuss(List<NewMomentDiscuss> discuss) {
        this.discuss = discuss;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<NewLikes> getLikes() {
        return likes;
    }

    public void setLikes(List<NewLikes> likes) {
        this.likes = likes;
    }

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

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCreatedByOrg() {
        return createdByOrg;
    }

    public void setCreatedByOrg(String createdByOrg) {
        this.createdByOrg = createdByOrg;
    }

    public String getCreatedByAvatar() {
        return createdByAvatar;
    }

    public void setCreatedByAvatar(String createdByAvatar) {
        this.createdByAvatar = createdByAvatar;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** 是否自己点赞 */
    public boolean isMySelfLike(){
        // Returns true at the first non-null like whose account id equals the application's
        // current account id, and false otherwise.
        if(likes!=null) {
            for (NewLikes l : likes) {
                if (l != null) {
                    String acc = l.getAccountId();
                    if (StringUtils.isEquals(acc, BaseApplication.getInstance().getAccountId()))
                        return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Skips null likes and empty names, so the result can be shorter than the likes list.
     */
    public List<String> getLikeNameList(){
        ArrayList<String> nameList = new ArrayList<>();
        if(likes!=null && !likes.isEmpty()) {
            for (NewLikes list : likes) {
                if (list != null && !TextUtils.isEmpty(list.getName()))
                    nameList.add(list.getName());
            }
        }
        return nameList;
    }


    /** 增加点赞人 */
    public void addLike(@NonNull NewLikes m){
        if(likes==null) {
            likes = new ArrayList<>();
        }
        likes.add(m);
    }



    /** 删除点赞人 */
    public void delLike(String momentId , String createdBy){
        // Removes only the first like matching both ids. this.likes is needed because the loop
        // variable shadows the field, and the break avoids ConcurrentModificationException from
        // the for-each iterator.
        if(likes!=null) {
            for (NewLikes likes : likes) {
                if (likes != null) {
                    String acc = likes.getMomentId();
                    String accp = likes.getAccountId();
                    if (StringUtils.isEquals(acc, momentId) && StringUtils.isEquals(accp, createdBy)) {
                        this.likes.remove(likes);
                        break;
                    }
                }
            }
        }
    }

    /** 增加评论 */
    public void addDiscuss(@NonNull NewMomentDiscuss m){
        // Appends at the end; the next getDiscuss call moves the new comment into time order.
        if(discuss==null) {
            discuss = new ArrayList<>();
        }
        discuss.add(m);
    }

    /** 删除评论 */
    public void delDiscuss(String discussId){

        // Removes the first non-null comment with a matching id and stops at once, for the same
        // iterator reason as delLike.
        if(discuss!=null) {
            for (NewMomentDiscuss dis : discuss) {
                if (dis != null) {
                    String id = dis.getId();
                    if (StringUtils.isEquals(id, discussId)) {
                        discuss.remove(dis);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 对评论列表进行排序，将时间最近的排在最后
     */
    @SuppressLint("SimpleDateFormat")
    private List<NewMomentDiscuss> invertOrderList(List<NewMomentDiscuss> RList) {
        // Exchange sort: for each position i, any later comment with an earlier time is swapped
        // in, so i ends up holding the earliest remaining one. Each time is formatted with the
        // pattern and parsed back, so comparison works in whole seconds and comments in the same
        // second keep no set order. For times 3000, 1000, 2000 ms, pass i=0 gives 1000, 3000, 2000
        // and pass i=1 gives 1000, 2000, 3000.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (null == RList) {
            return null;
        }
        // The outer bound is size minus one, so an empty or single-item list passes through
        // unchanged.
        for (int i = 0; i < RList.size() - 1; i++) {
            for (int j = i + 1; j < RList.size(); j++) {
                ParsePosition pos0 = new ParsePosition(0);
                ParsePosition pos1 = new ParsePosition(0);
                Date strDate0 = formatter.parse(
                        JodaTimeUtils.formatMillsecondsTime(RList.get(i).getCreatedTime(), "yyyy-MM-dd HH:mm:ss"), pos0);
                Date strDate1 = formatter.parse(
                        JodaTimeUtils.formatMillsecondsTime(RList.get(j).getCreatedTime(), "yyyy-MM-dd HH:mm:ss"), pos1);

                if (strDate0.after(strDate1)) {
                    NewMomentDiscuss string = RList.get(i);
                    RList.set(i, RList.get(j));
                    RList.set(j, string);
                }
            }
        }
        return RList;
    }

}
