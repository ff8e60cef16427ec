/*
 * Drives a paged list of schedule share users for ShareListFragment, along with adding and
 * removing people on that list. loadData fetches one page per call for the type given at
 * construction, appends it to mUserModels, and passes the page and the paging state to
 * getV().resetList; refresh empties that cache first. Adds and deletes post user-id lists to the
 * schedule service and report through addOrDeleteShareSuccess, with true for an add and false for
 * a delete. transferToPeopleDto converts the accumulated users into PeopleDto objects.
 */
package com.sollenia.calendar.present;

import com.sollenia.calendar.model.ScheduleUserModel;
import com.sollenia.calendar.model.ShareListModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.ShareListFragment;
import com.sollenia.contacts.data.PeopleDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.PagePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class ShareListPresent extends PagePresent<ShareListFragment> {

    /**
     * Every user received since the last refresh, in page order; only refresh clears it.
     */
    private final List<ScheduleUserModel> mUserModels = new ArrayList<>();
    /**
     * Passed unchanged as the first argument of each getScheduleShareList request.
     */
    private final int mType;

    public ShareListPresent(int type) {
        mType = type;
    }

    @Override
    public void refresh() {
        // Cleared before the base refresh so users loaded afterwards are not appended to the
        // earlier ones.
        mUserModels.clear();
        super.refresh();
    }

    @Override
    public void loadData(final boolean isLoadMore, int startIndex, int pageSize) {
        NetApi.getScheduleService()
                .getScheduleShareList(mType, startIndex, pageSize)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<ShareListModel>>() {
                    @Override
                    protected void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<ShareListModel> response) {
                        ShareListModel data = response.data;
                        // A missing body is reported as an empty page with a total of zero, and
                        // resetList gets null rather than an empty list.
                        if (data == null) {
                            loadSuccess(isLoadMore, 0, 0);
                            getV().resetList(isLoadMore, isHasMore(), null);
                            return;
                        }
                        // totalSize is the number of items in this page, not the server total; for
                        // a page of 20 users out of 53, loadSuccess receives 20 and 53.
                        int totalSize = ListUtils.getSize(data.getList());
                        if (totalSize > 0) {
                            mUserModels.addAll(data.getList());
                        }
                        loadSuccess(isLoadMore, totalSize, data.getTotalNum());
                        getV().resetList(isLoadMore, isHasMore(), data.getList());
                    }
                });
    }

    /**
     * Collects the user id of each picked person, keeping their order and any duplicates, and
     * passes the ids on; an empty list sends nothing.
     */
    public void addScheduleSharePeople(List<PeopleDto> list) {
        if (!ListUtils.isEmpty(list)) {
            List<String> addList = new ArrayList<>();
            for (PeopleDto peopleDto : list) {
                addList.add(peopleDto.getUserId());
            }
            addScheduleShare(addList);
        }
    }

    public void addScheduleShare(List<String> userIds) {
        String nowUserId = BaseApplication.getInstance().getNowUserId();
        // A list holding only the current user is rejected with a toast; when the current user
        // appears among others, that id is dropped and the rest are still sent, so [a, me] becomes
        // [a].
        if (userIds != null && userIds.size() == 1 && StringUtils.isEquals(userIds.get(0), nowUserId)) {
            getV().showToast("对自己不可添加分享");
            return;
        }
        if (userIds != null && userIds.contains(nowUserId)) {
            // remove(Object) changes the caller's list in place and drops only the first
            // occurrence of the current user's id.
            userIds.remove(nowUserId);
        }
        // An empty list at this point means nothing is left to add, so no request is made and the
        // view is not notified.
        if (ListUtils.isEmpty(userIds)) {
            return;
        }
        NetApi.getScheduleService()
                .addScheduleShare(userIds)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        getV().addOrDeleteShareSuccess(true);
                    }
                });
    }

    /**
     * Wraps the single id in a one-element list for the delete call and reports
     * addOrDeleteShareSuccess(false) on a response.
     */
    public void delScheduleShare(String userId) {
        NetApi.getScheduleService()
                .delScheduleShare(Arrays.asList(userId))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    protected void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        getV().addOrDeleteShareSuccess(false);
                    }
                });
    }

    /**
     * Creates a new PeopleDto for each cached user, using the user's name for both name and
     * userName; the result is empty when nothing has loaded.
     */
    public List<PeopleDto> transferToPeopleDto() {
        List<PeopleDto> peopleDtoList = new ArrayList<>();
        if (!ListUtils.isEmpty(mUserModels)) {
            for (ScheduleUserModel userModel : mUserModels) {
                PeopleDto peopleDto = new PeopleDto();
                peopleDto.setUserId(userModel.getId());
                peopleDto.setName(userModel.getName());
                peopleDto.setUserName(userModel.getName());
                peopleDto.setNickname(userModel.getNickname());
                peopleDto.setAvatar(userModel.getAvatar());
                peopleDtoList.add(peopleDto);
            }
        }
        return peopleDtoList;
    }

    public int getType() {
        return mType;
    }
}
