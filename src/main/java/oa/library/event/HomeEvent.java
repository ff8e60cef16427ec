/*
 * Mutable bus event for the home screen. The constructor sets the Event kind, and setters attach
 * data to carry with it: the selected time, a delete flag, discussion and like text, and read,
 * discussion, like and other-discussion lists. getTag returns the kind's ordinal, so tags overlap
 * with other event classes. HOME_PLAN gives 0, the same as CalendarEvent.MEET_CREATE, so
 * subscribers must check the event type as well.
 */
package oa.library.event;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.LikeEmpListModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.view.commentView.NewMomentDiscuss;

public class HomeEvent implements IBus.IEvent {
    private Event mEvent;
    private String selectTime;
    private boolean isDelete;
    /**
     * Lists start empty, not null, so getters return null only after a setter passes null; setters
     * keep the caller's list itself rather than a copy.
     */
    ArrayList<ViewLogDetailsModel.ReadListModel> readList = new ArrayList<ViewLogDetailsModel.ReadListModel>();
    ArrayList<ViewLogDetailsModel.DiscussListModel> discussList = new ArrayList<ViewLogDetailsModel.DiscussListModel>();
    private String disscuss;
    public String like;
    List<LikeEmpListModel> likeList = new ArrayList<LikeEmpListModel>();

    List<NewMomentDiscuss> otherDiscussList = new ArrayList<NewMomentDiscuss>();

    public List<LikeEmpListModel> getLikeList() {
        return likeList;
    }

    public void setLikeList(List<LikeEmpListModel> likeList) {
        this.likeList = likeList;
    }

    public List<NewMomentDiscuss> getOtherDiscussList() {
        return otherDiscussList;
    }

    public void setOtherDiscussList(List<NewMomentDiscuss> otherDiscussList) {
        this.otherDiscussList = otherDiscussList;
    }

    public String getIsHaveLike() {
        return isHaveLike;
    }

    public void setIsHaveLike(String isHaveLike) {
        this.isHaveLike = isHaveLike;
    }

    /**
     * Declared after its accessors but an ordinary field, null until setIsHaveLike is called.
     */
    private String isHaveLike;

    public HomeEvent(Event mEvent) {
        this.mEvent = mEvent;
    }


    public Event getmEvent() {
        return mEvent;
    }

    public void setmEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    public String getSelectTime() {
        return selectTime;
    }

    public void setSelectTime(String selectTime) {
        this.selectTime = selectTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getDisscuss() {
        return disscuss;
    }

    public void setDisscuss(String disscuss) {
        this.disscuss = disscuss;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    /**
     * Reads and writes the same field as getmEvent and setmEvent.
     */
    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    public ArrayList<ViewLogDetailsModel.ReadListModel> getReadList() {
        return readList;
    }

    public void setReadList(ArrayList<ViewLogDetailsModel.ReadListModel> readList) {
        this.readList = readList;
    }

    public ArrayList<ViewLogDetailsModel.DiscussListModel> getDiscussList() {
        return discussList;
    }

    public void setDiscussList(ArrayList<ViewLogDetailsModel.DiscussListModel> discussList) {
        this.discussList = discussList;
    }

    public enum Event {
        HOME_PLAN,
        HOME_UN_READ_NUMBER,
        HOME_NUMBER
    }

    @Override
    public int getTag() {
        // HOME_PLAN 0, HOME_UN_READ_NUMBER 1, HOME_NUMBER 2; a null kind makes this throw.
        return mEvent.ordinal();
    }
}
