/*
 * Holds one achievement record as a Serializable bean and derives display data from it.
 * Contributor names, avatars and organisations come from the contributorInfo list when it has
 * entries, and otherwise fall back to the contributors JSON text, the current user or the IM
 * contact list. Highlights are kept as JSON array text and parsed again on each call. Likes and
 * discussions are edited in place by the add and delete methods, and the count getters read those
 * same lists, so counts follow local edits.
 */
package com.sollenia.moment.po;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.service.IMContactManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.kit.Convert;
import oa.library.model.UserModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.commentView.NewMomentDiscuss;

import org.json.JSONArray;
import org.json.JSONObject;

public class AchieveInfoModel implements Serializable {
    private String type;
    private String attIds;
    private String companyId;
    /**
     * Raw JSON text that is parsed into a ContributorModel only when contributorInfo is null or
     * empty; its type decides whether the company-wide fallback applies.
     */
    private String contributors;
    private long createdTime;
    private String createdUser;
    private String createdUserName;
    private String desc;
    private String detail;
    /**
     * JSON array text; the highlight getters read only each element's name value.
     */
    private String highlights;
    private String id;
    private String isDeleted;
    private String isOnline;
    /**
     * May be null until addLike or addDiscuss creates the list; the lookup and delete methods skip
     * a null list.
     */
    private List<NewLikes> likes;
    private List<NewMomentDiscuss> discussList;
    private String pics;
    private String title;
    private long updatedTime;
    private String updatedUser;
    private List<AttachInfoModel> attInfoModels;
    private List<ContributorInfoModel> contributorInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<NewMomentDiscuss> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(List<NewMomentDiscuss> discussList) {
        this.discussList = discussList;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAttIds() {
        return attIds;
    }

    public void setAttIds(String attIds) {
        this.attIds = attIds;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContributors() {
        return contributors;
    }

    public void setContributors(String contributors) {
        this.contributors = contributors;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHighlights() {
        return highlights;
    }

    public void setHighlights(String highlights) {
        this.highlights = highlights;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public List<NewLikes> getLikes() {
        return likes;
    }

    public void setLikes(List<NewLikes> likes) {
        this.likes = likes;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getUpdatedUser() {
        return updatedUser;
    }

    public void setUpdatedUser(String updatedUser) {
        this.updatedUser = updatedUser;
    }

    public List<AttachInfoModel> getAttInfoModels() {
        return attInfoModels;
    }

    public void setAttInfoModels(List<AttachInfoModel> attInfoModels) {
        this.attInfoModels = attInfoModels;
    }

    public List<ContributorInfoModel> getContributorInfo() {
        return contributorInfo;
    }

    public void setContributorInfo(List<ContributorInfoModel> contributorInfo) {
        this.contributorInfo = contributorInfo;
    }

    //贡献人
    public String getContributorsName(){
        // Joins getContributorsNameList with '、', so it uses the same choice of source.
        return StringUtils.joinStr(getContributorsNameList(), "、");
    }

    /**
     * Uses one source only. When contributorInfo has entries, it adds each non-null entry's name
     * in order, so entries A, null, B give A's and B's names. Only when contributorInfo is null or
     * empty does it parse contributors, and a parsed type equal to CONTRIBUTOR_TYPE_COMPANY gives
     * the single entry CONTRIBUTOR_COMPANY_NAME. Any other type, empty text or a null parse result
     * returns an empty list.
     */
    public ArrayList<String> getContributorsNameList(){
        ArrayList<String> nameList = new ArrayList<>();
        if(contributorInfo!=null && !contributorInfo.isEmpty()) {
            for (ContributorInfoModel list : contributorInfo) {
                if (list != null)
                    nameList.add(list.getName());
            }
        } else if (!TextUtils.isEmpty(contributors)) {
            ContributorModel model = Convert.fromJson(contributors, new TypeToken<ContributorModel>(){}.getType());
            // The constant comes first in equals, so a null type fails the check without throwing.
            if (model!=null && CONTRIBUTOR_TYPE_COMPANY.equals(model.getType()))
                nameList.add(AchieveInfoModel.CONTRIBUTOR_COMPANY_NAME);
        }
        return nameList;
    }

    public List<Map<String, String>> getContributorsAvatarMap() {
        List<Map<String,String>> contributorsAvatarMap = new ArrayList<>();
        List<String> contributorAvatarList = getContributorsAvatar();
        List<String> contributorNameList = getContributorsNameList();

        if(ListUtils.getSize(contributorAvatarList)>1){ // 组合数据大于1个时，只展示前4条记录

            if(ListUtils.getSize(contributorAvatarList)>4)
                contributorAvatarList.subList(0, 4);

            if(ListUtils.getSize(contributorNameList)>4)
                contributorNameList.subList(0, 4);

        }

        return contributorsAvatarMap;
    }

    /**
     * Chooses its source the same way as getContributorsNameList, so with contributorInfo set,
     * index i in both lists is the same contributor. In the company case the name list holds one
     * entry, while this list can hold up to four avatars taken from the contact list.
     */
    public ArrayList<String> getContributorsAvatar(){
        ArrayList<String> avatarList = new ArrayList<>();
        if(contributorInfo!=null && !contributorInfo.isEmpty()) {
            for (ContributorInfoModel list : contributorInfo) {
                if (list != null)
                    avatarList.add(list.getAvatar());
            }
        } else if (!TextUtils.isEmpty(contributors)) {
            ContributorModel model = Convert.fromJson(contributors, new TypeToken<ContributorModel>(){}.getType());
            if (model!=null && CONTRIBUTOR_TYPE_COMPANY.equals(model.getType())) {
                List<EmployeeEntity> employees = IMContactManager.instance().getContactList(); // 头像取组织人员前4个头像
                if (ListUtils.getSize(employees) > 0) {
                    for (EmployeeEntity entity : employees) {
                        // The size check runs before each add, which caps the list at four. Null
                        // contacts and empty avatars are skipped and not counted, so avatars a,
                        // empty, b, c, d, e give a, b, c, d.
                        if (avatarList.size() >= 4) {
                            break;
                        }
                        if (entity != null && !TextUtils.isEmpty(entity.getAvatar())) {
                            avatarList.add(entity.getAvatar());
                        }
                    }
                }
            }
        }
        return avatarList;
    }

    //组织
    public String getContributorsOrg(){
        // Keeps distinct non-empty organisations in first-seen order, so A, B, A and an empty one
        // join to A、B. The current user's company is used whenever contributorInfo is null or
        // empty, whatever contributors holds. If no user is set, nothing is added.
        ArrayList<String> orgList = new ArrayList<>();
        if(contributorInfo!=null && !contributorInfo.isEmpty()) {
            for (ContributorInfoModel list : contributorInfo) {
                if (list != null && !TextUtils.isEmpty(list.getOrg()) && !orgList.contains(list.getOrg()))
                    orgList.add(list.getOrg());/** 去重判断 */
            }
        } else {
            UserModel mDefaultUser = BaseApplication.getInstance().getNowUser();
            if (mDefaultUser!=null) {
                orgList.add(mDefaultUser.getCompanyName());
            }
        }

        return StringUtils.joinStr(orgList, "、");
    }

    /**
     * Parses highlights as a JSON array, turns each element back into text and parses it again as
     * an object, keeping only non-empty names. optString gives an empty string for a missing name,
     * so such elements are dropped. Exceptions are swallowed after part of the list may be filled,
     * so a valid first element followed by a bare number returns one name.
     */
    public List<String> getHighlightListData() {
        ArrayList<String> strings = new ArrayList<>();
        try{
            if(highlights!=null && !highlights.isEmpty()) {
                JSONArray array = new JSONArray(highlights);
                if (array != null && array.length() > 0) {
                    for (int i = 0, size = array.length(); i < size; i++) {
                        String highlightJos = array.get(i).toString();
                        JSONObject object = new JSONObject(highlightJos);
                        String name = object.optString("name");
                        if (!TextUtils.isEmpty(name)) {
                            strings.add(name);
                        }
                    }
                }
            }
        }catch (Exception e){}
        return strings;
    }

    /**
     * Parses the same way as getHighlightListData but wraps each name, so A becomes #A#;
     * getHighlightListStr joins these with '、'.
     */
    public List<String> getHighlightList() {
        ArrayList<String> strings = new ArrayList<>();
        try{
            if(highlights!=null && !highlights.isEmpty()) {
                JSONArray array = new JSONArray(highlights);
                if (array != null && array.length() > 0) {
                    for (int i = 0, size = array.length(); i < size; i++) {
                        String highlightJos = array.get(i).toString();
                        JSONObject object = new JSONObject(highlightJos);
                        String name = object.optString("name");
                        if (!TextUtils.isEmpty(name)) {
                            strings.add("#"+name+"#");
                        }
                    }
                }
            }
        }catch (Exception e){}
        return strings;
    }

    public String getHighlightListStr() {
        return StringUtils.joinStr(getHighlightList(),"、");
    }

    /** 点赞计数 */
    public int getLikeCount() {
        // Counts the likes list held here, so the result changes right after addLike or delLike.
        return ListUtils.getSize(likes);
    }

    public int getDiscussCount() {
        return ListUtils.getSize(discussList);
    }

    /** 增加点赞人 */
    public void addLike(@NonNull NewLikes m){
        // Creates the list on first use, so a record that arrived without likes can still take
        // one.
        if(likes==null) {
            likes = new ArrayList<>();
        }
        likes.add(m);
    }

    /** 增加点赞人 */
    public void addLike(String likeId, String createdBy, String createdByName, String createdByAvatar, String createdByOrg){
        addLike(new NewLikes(likeId, createdBy, createdByName, createdByAvatar, createdByOrg));
    }

    /** 删除点赞人 */
    public void delLike(String momentId, String createdBy){
        // Removes only the first like whose moment id and account id both match. The loop variable
        // shadows the field, which is why this.likes is used for the removal. The break right
        // after removal stops the for-each before its iterator touches the changed list, which
        // would throw ConcurrentModificationException.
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

    /** 是否自己点赞 */
    public boolean isMySelfLike(){
        // Returns true at the first non-null like whose account id equals the application's
        // current account id; a null list or no match gives false.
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

    /** 获取自己点赞id */
    public String getSelfLikeId(){
        // Uses the same match as isMySelfLike but returns that like's id, or null when the list is
        // null or nothing matches.
        if(likes!=null) {
            for (NewLikes l : likes) {
                if (l != null) {
                    String acc = l.getAccountId();
                    if (StringUtils.isEquals(acc, BaseApplication.getInstance().getAccountId()))
                        return l.getId();
                }
            }
            return null;
        }
        return null;
    }

    /** 增加评论 */
    public void addDiscuss(@NonNull NewMomentDiscuss m){
        if(discussList==null) {
            discussList = new ArrayList<>();
        }
        discussList.add(m);
    }

    /** 删除评论 */
    public void delDiscuss(String discussId){

        // Removes the first non-null comment with a matching id and breaks at once, for the same
        // iterator reason as delLike; an unknown id leaves the list as it is.
        if(discussList!=null) {
            for (NewMomentDiscuss dis : discussList) {
                if (dis != null) {
                    String id = dis.getId();
                    if (StringUtils.isEquals(id, discussId)) {
                        discussList.remove(dis);
                        break;
                    }
                }
            }
        }
    }

    /**
     * getContributorsNameList and getContributorsAvatar compare the parsed ContributorModel type
     * with this value to pick the company-wide fallback.
     */
    public static final String CONTRIBUTOR_TYPE_COMPANY = "company";    // 组合类型 - 组织
    private static final String CONTRIBUTOR_COMPANY_NAME = "全体员工";     // 组合名称 (组织时)

    @Override
    public String toString() {
        return "AchieveInfoModel{" +
                "createdUser='" + createdUser + '\'' +
                ", createdUserName='" + createdUserName + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
