/*
 * Keeps the member list for a meeting being created and sends the new schedule to the server.
 * getMeetingMemberList keeps the creator, who is always the logged-in user, at the front of the
 * list. transferToPeopleDto leaves the creator out, and addMeetingMemberList replaces the creator
 * along with everyone else. A successful create posts a CalendarEvent on the event bus and then
 * tells the activity.
 */
package com.sollenia.calendar.present;

import android.text.TextUtils;

import com.sollenia.calendar.data.ScheduleBean;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.MeetingUserModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.MeetingCreateActivity;
import com.sollenia.contacts.data.PeopleDto;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.event.CalendarEvent;
import oa.library.model.UserModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class MeetingCreatePresent extends BasePresent<MeetingCreateActivity> {
	/**
	 * The only member store; getMeetingMemberList returns this same instance, so callers see live
	 * contents and their changes affect it.
	 */
	private final List<MeetingUserModel> mMeetingMemberList = new ArrayList<>();

	public MeetingCreatePresent(ArrayList<String> ids) {
	}

	/**日程添加*/
	public void createSchedule(ScheduleBean bean) {
		// Overwrites the bean's user and company with the logged-in user's, mutating the bean the
		// caller passed in.
		bean.setUserId(BaseApplication.getInstance().getNowUserId());
		bean.setCompanyId(BaseApplication.getInstance().getNowUserCompanyId());
		NetApi.getScheduleService().createSchedule(bean)
				  .compose(XApi.getApiTransformer())
				  .compose(XApi.getScheduler())
				  .subscribe(new ApiSubcriber<DataResponse<String>>() {
					  @Override
					  protected void onStart() {
						  super.onStart();
						  // Loading is shown when the subscription starts and hidden in
						  // onComplete.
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
					  public void onNext(DataResponse<String> value) {
						  CalendarEvent event = new CalendarEvent(CalendarEvent.Event.MEET_CREATE);
						  // Bus listeners receive MEET_CREATE before onTaskSuccess is called on
						  // the activity.
						  BusProvider.getEventBus3().post(event);
						  getV().onTaskSuccess();
					  }
				  });
	}

	public void showMeetingMemberView() {
		getV().showPeopleListView(getMeetingMemberList());
	}

	public List<MeetingUserModel> getMeetingMemberList() {
		// -1 means the creator was not found in the list.
		int position = -1;//当前用户位置
		if (!ListUtils.isEmpty(mMeetingMemberList)) {
			for (int i = 0; i < mMeetingMemberList.size(); i++) {
				MeetingUserModel model = mMeetingMemberList.get(i);
				if (StringUtils.isEquals(model.getId(), getCreatorId())) {
					position = i;
					break;
				}
			}
		}
		// If the creator is missing, a new entry built from the logged-in user and already marked
		// AGREE is inserted at index 0. If the creator is elsewhere, that entry moves to the
		// front, so [A, me, B] becomes [me, A, B]. If the creator is already first, nothing
		// changes.
		if (position == -1) {
			MeetingUserModel model = new MeetingUserModel();
			UserModel user = BaseApplication.getInstance().getNowUser();
			model.setId(getCreatorId());
			model.setCompanyId(user.getCompanyId());
			model.setName(user.getName());
			model.setNickname(user.getNickname());
			model.setAvatar(user.getAvatar());
			model.setAcceptStatus(ScheduleHelper.MeetingStatus.AGREE.getStatus());
			mMeetingMemberList.add(0, model);
		} else if (position > 0) {
			MeetingUserModel remove = mMeetingMemberList.remove(position);
			mMeetingMemberList.add(0, remove);
		}
		return mMeetingMemberList;
	}

	public ArrayList<String> getSelectUserIds() {
		// Returns null, not an empty list, when there are no members; otherwise returns the ids in
		// list order, including the creator if present.
		if (mMeetingMemberList.isEmpty()) return null;
		ArrayList<String> ids = new ArrayList<>();
		for (int i = 0; i < mMeetingMemberList.size(); i++) {
			MeetingUserModel model = mMeetingMemberList.get(i);
			ids.add(model.getId());
		}
		return ids;
	}

	/**当前用户是创建者*/
	public String getCreatorId() {
		return BaseApplication.getInstance().getNowUserId();
	}

	/**bean转换
	 * 1.去掉自己的id*/
	public List<PeopleDto> transferToPeopleDto() {
		List<PeopleDto> list = new ArrayList<>();
		if (!ListUtils.isEmpty(mMeetingMemberList)) {
			for (MeetingUserModel model : mMeetingMemberList) {
				// The creator is skipped, so the result holds only the other members.
				if (StringUtils.isEquals(model.getId(), getCreatorId()))
					continue;

				PeopleDto dto = new PeopleDto();
				dto.setUserId(model.getId());
				dto.setName(model.getName());
				// The member's single name fills both name and userName.
				dto.setUserName(model.getName());
				dto.setNickname(model.getNickname());
				dto.setAvatar(model.getAvatar());
				list.add(dto);
			}
		}
		return list;
	}

	public void addMeetingMemberList(List<PeopleDto> list) {
		List<MeetingUserModel> members = new ArrayList<>();
		if (!ListUtils.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				PeopleDto people = list.get(i);
				MeetingUserModel model = new MeetingUserModel();
				model.setId(people.getUserId());
				// Falls back to userName when name is empty; the accept status is left unset.
				model.setName(TextUtils.isEmpty(people.getName()) ? people.getUserName() : people.getName());
				model.setNickname(people.getNickname());
				model.setAvatar(people.getAvatar());
				members.add(model);
			}
		}
		// Replaces rather than merges: earlier members, the creator included, are dropped until
		// getMeetingMemberList puts the creator back.
		mMeetingMemberList.clear();
		if (!ListUtils.isEmpty(members)) {
			mMeetingMemberList.addAll(members);
		}
	}

	public void replaceMeetingMemberList(List<MeetingUserModel> l) {
		// l must not be null, or addAll throws NullPointerException after the list has already
		// been cleared.
		mMeetingMemberList.clear();
		mMeetingMemberList.addAll(l);
	}
}
