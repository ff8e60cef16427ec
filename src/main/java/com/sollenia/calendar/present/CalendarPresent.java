/*
 * Fetches a user's schedules for a caller-given date range and the schedule tags for the three
 * months around a given day, and hands the raw results to the fragment from getV(). Unlike
 * CalendarNewPresent, it keeps no selected date and does no sorting or conversion. The caller's
 * QueryListType is passed back with each result so the view can tell which request answered.
 */
package com.sollenia.calendar.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.calendar.model.DateTagModel;
import com.sollenia.calendar.model.ScheduleListModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.CalendarFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

public class CalendarPresent extends BasePresent<CalendarFragment> {

	private String mUserId;
	private String mUserName;
	private String mCompanyId;

	public CalendarPresent(String userId, String userName) {
		this.mUserId = userId;
		// An empty id means the logged-in user, which makes isOther false.
		if (TextUtils.isEmpty(mUserId)) mUserId = BaseApplication.getInstance().getNowUserId();
		this.mUserName = userName;
		mCompanyId = BaseApplication.getInstance().getNowUserCompanyId();

		Logger.d("userId:%s,nowUserId:%s", userId, BaseApplication.getInstance().getNowUserId());
	}

	/**
	 * start and end go into the request unchanged; this class does not format or check them.
	 */
	public void excGetScheduleList(final QueryListType queryType, String start, String end) {
		Map<String, String> map = new HashMap<>();

		map.put("userId", mUserId);
		map.put("companyId", mCompanyId);
		map.put("queryStartDate", start);
		map.put("queryEndDate", end);
		if (isOther()) map.put("other", "1");
		else map.put("other", "0");
		
		NetApi.getScheduleService().getScheduleList(map)
				  .compose(XApi.getApiTransformer())
				  .compose(XApi.getScheduler())
				  .subscribe(new ApiSubcriber<DataResponse<Map<String, ScheduleListModel>>>() {
					  @Override
					  protected void onFailure(NetError error) {
						  // queryType is declared final so the anonymous subscriber can capture it
						  // and echo it back on both success and failure.
						  getV().getScheduleListFail(queryType, error);
					  }

					  @Override
					  public void onNext(DataResponse<Map<String, ScheduleListModel>> value) {
						  // The day-keyed map is passed on as received, unsorted and possibly
						  // null.
						  getV().getScheduleListSuccess(queryType, value.data);
					  }
				  });
	}

	public void excGetMonthTag(Calendar c) {
		// Clones c so that add and set leave the caller's Calendar untouched. With c in March, the
		// range runs from the first of February to the last of April, because each month's length
		// is read after its shift.
		Calendar startCal = (Calendar) c.clone();
		startCal.add(Calendar.MONTH, -1);
		startCal.set(Calendar.DAY_OF_MONTH, startCal.getActualMinimum(Calendar.DAY_OF_MONTH));
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);

		Calendar endCal = (Calendar) c.clone();
		endCal.add(Calendar.MONTH, 1);
		endCal.set(Calendar.DAY_OF_MONTH, endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
		endCal.set(Calendar.HOUR_OF_DAY, 23);
		endCal.set(Calendar.MINUTE, 59);
		endCal.set(Calendar.SECOND, 59);

		String type = "1";//类型，1自己，2他人
		if (isOther()) type = "2";
		
		Map<String, String> map = new HashMap<>();
		map.put("start", new DateTime(startCal.getTimeInMillis()).toString("yyyy-MM-dd"));
		map.put("end", new DateTime(endCal.getTimeInMillis()).toString("yyyy-MM-dd"));
		map.put("type", type);
		map.put("companyId", mCompanyId);
		map.put("otherId", mUserId);
		NetApi.getScheduleService().getTagNew(map)
				  .compose(XApi.getApiTransformer())
				  .compose(XApi.getScheduler())
				  .subscribe(new ApiSubcriber<DataResponse<List<DateTagModel>>>() {
					  @Override
					  public void onNext(DataResponse<List<DateTagModel>> value) {
						  // The tag list is forwarded as is, possibly null, with no filtering
						  // here.
						  getV().getTagSuccess(value.data);
					  }

					  // Failures produce no view callback.
					  @Override
					  protected void onFailure(NetError error) {
					  }
				  });
	}

	/*是否是查看其他人日程*/
	public boolean isOther() {
		return !StringUtils.isEquals(mUserId, BaseApplication.getInstance().getNowUserId());
	}

	/*--------------------get set------------------------------------------------------------↓-*/
	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getCompanyId() {
		return mCompanyId;
	}

	/**
	 * These values only label a request; this class never branches on them.
	 */
	public enum QueryListType {CALENDAR, HEADER, FOOT}
}
