/*
 * Loads one user's schedules and calendar tags for a calendar screen and pushes the results to the
 * fragment from getV(). The constructor fixes the user, the company and a selected day, and
 * mSelectTime then drives every request: a whole week, a single day, or a three-month tag range.
 * To query another day, call setSelectTime before re-running a request. Week and day results
 * become ScheduleSimpleModel lists stamped with their day, while tag results become calendar-view
 * markers, and isOther decides whether requests are flagged as viewing someone else's calendar.
 */
package com.sollenia.calendar.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.DateTagModel;
import com.sollenia.calendar.model.ScheduleListModel;
import com.sollenia.calendar.model.ScheduleSimpleModel;
import com.sollenia.calendar.net.NetApi;
import com.sollenia.calendar.ui.CalendarNewFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

public class CalendarNewPresent extends BasePresent<CalendarNewFragment> {

	/**
	 * Whose schedules are shown; an empty id passed to the constructor falls back to the logged-in
	 * user, which makes isOther false.
	 */
	private String mUserId;
	private String mUserName;
	private String mCompanyId;
	/**
	 * Defaults to the moment of construction and is replaced only by a positive time in the
	 * constructor or by setSelectTime.
	 */
	private DateTime mSelectTime = DateTime.now();

	public CalendarNewPresent(String userId, String userName, long time) {
		this.mUserId = userId;
		if (TextUtils.isEmpty(mUserId))//赋值当前用户id
			mUserId = BaseApplication.getInstance().getNowUserId();
		this.mUserName = userName;
		mCompanyId = BaseApplication.getInstance().getNowUserCompanyId();
		// A zero or negative time keeps the current moment as the selection.
		if (time > 0) mSelectTime = new DateTime(time);

		Logger.d("userId:%s,time:%s", userId, mSelectTime);
		Logger.d("userId:%s,companyId:%s", userId, mCompanyId);
	}

	public void excGetScheduleListWeek() {
		// Joda's dayOfWeek bounds are ISO Monday and Sunday, so a Wednesday selection queries
		// Monday through Sunday of that same week as yyyy-MM-dd strings.
		String start = mSelectTime.dayOfWeek().withMinimumValue().toString("yyyy-MM-dd");
		String end = mSelectTime.dayOfWeek().withMaximumValue().toString("yyyy-MM-dd");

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
						  // The true flag tells the view that the week request answered;
						  // excGetScheduleList reports false through the same two callbacks.
						  getV().getScheduleListFail(true, error);
					  }

					  @Override
					  public void onNext(DataResponse<Map<String, ScheduleListModel>> value) {
						  // value.data is the day-keyed map; findAllList flattens it into one list
						  // in day order.
						  List<ScheduleSimpleModel> list = findAllList(value.data);
						  getV().getScheduleListSuccess(true, list);
					  }
				  });
	}

	public void excGetScheduleList() {
		String day = mSelectTime.toString("yyyy-MM-dd");
		Map<String, String> map = new HashMap<>();
		map.put("userId", mUserId);
		map.put("companyId", mCompanyId);
		map.put("queryDate", day);
		if (isOther()) map.put("other", "1");
		else map.put("other", "0");

		NetApi.getScheduleService().getScheduleByDateNew(map)
				  .compose(XApi.getApiTransformer())
				  .compose(XApi.getScheduler())
				  .compose(getV().bindToLifecycle())
				  .subscribe(new ApiSubcriber<DataResponse<PageModel<ScheduleSimpleModel>>>() {
					  @Override
					  protected void onFailure(NetError error) {
						  getV().getScheduleListFail(false, error);
					  }

					  @Override
					  public void onNext(DataResponse<PageModel<ScheduleSimpleModel>> value) {
						  List<ScheduleSimpleModel> list = null;
						  // A null page leaves list null, which setCalendar returns untouched, so
						  // the view may receive null here.
						  if (value.data != null) {
							  list = value.data.getList();
						  }
						  // day is the queried date string, so every returned item is stamped with
						  // it.
						  getV().getScheduleListSuccess(false, setCalendar(day, list));
					  }
				  });
	}

	//--------提取所有数据日程数据------↓
	private List<ScheduleSimpleModel> findAllList(Map<String, ScheduleListModel> map) {
		// The result is always a list and is empty when the map is null or empty, never null.
		List<ScheduleSimpleModel> list = new ArrayList<>();
		Map<String, ScheduleListModel> linkedMap = sortMapByKey(map);
		if (linkedMap == null || linkedMap.isEmpty()) return list;
		// Entries come in ascending key order, and because keys are zero-padded yyyy-MM-dd
		// strings, string order matches date order.
		for (Map.Entry<String, ScheduleListModel> stringListModelEntry : linkedMap.entrySet()) {
			ScheduleListModel model = stringListModelEntry.getValue();
			//--修改为日程对象--↓
			List<ScheduleSimpleModel> l = setCalendar(stringListModelEntry.getKey(), model.getList());
			// Days whose list is null or empty add nothing.
			if (!ListUtils.isEmpty(l))
				list.addAll(l);
		}
		return list;
	}

	//--------数据排序--------↓
	private Map<String, ScheduleListModel> sortMapByKey(Map<String, ScheduleListModel> map) {
		// Returns null rather than an empty map; findAllList checks for that.
		if (map == null || map.isEmpty()) {
			return null;
		}

		// The comparator is plain String.compareTo; the sorted iteration comes from copying the
		// entries into this TreeMap.
		Map<String, ScheduleListModel> sortMap = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String key1, String key2) {
				return key1.compareTo(key2);
			}
		});

		sortMap.putAll(map);
		return sortMap;
	}

	/**设置排序后的时间*/
	private List<ScheduleSimpleModel> setCalendar(String day, List<ScheduleSimpleModel> l) {
		// Mutates the given items in place and returns the same list; if the day fails to parse or
		// the list is empty, nothing is changed.
		DateTime dt = JodaTimeUtils.getDateTime(day, "yyyy-MM-dd");
		if (dt != null && !ListUtils.isEmpty(l)) {
			for (int i = 0; i < l.size(); i++) {
				// toGregorianCalendar builds a new Calendar on each call, so the items do not
				// share one mutable instance.
				l.get(i).setCalendar(dt.toGregorianCalendar());
			}
		}
		return l;
	}

	public void excGetMonthTag() {
		Calendar calendar = mSelectTime.toGregorianCalendar();
		Calendar startCal = (Calendar) calendar.clone();
		// The month is shifted first and the day set afterwards. Calendar.add clamps the day, so a
		// 31st minus one month lands on the last day of the shorter month, and getActualMinimum
		// must read the target month. A January selection therefore starts on the first of the
		// previous December.
		startCal.add(Calendar.MONTH, -1);
		startCal.set(Calendar.DAY_OF_MONTH, startCal.getActualMinimum(Calendar.DAY_OF_MONTH));
		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.set(Calendar.MINUTE, 0);
		startCal.set(Calendar.SECOND, 0);

		Calendar endCal = (Calendar) calendar.clone();
		endCal.add(Calendar.MONTH, 1);
		// getActualMaximum is read after the shift, so the end is the last day of the following
		// month, for example the 30th when that month is April.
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
		// otherId always carries mUserId, even when viewing one's own calendar; type is what tells
		// the two cases apart.
		map.put("otherId", mUserId);
		NetApi.getScheduleService().getTagNew(map)
				  .compose(XApi.getApiTransformer())
				  .compose(XApi.getScheduler())
				  .subscribe(new ApiSubcriber<DataResponse<List<DateTagModel>>>() {
					  @Override
					  public void onNext(DataResponse<List<DateTagModel>> value) {
						  List<DateTagModel> list = value.data;
						  // Built fresh for each response, so a null or empty tag list yields an
						  // empty map.
						  Map<String, com.haibin.calendarview.Calendar> calendarMap = new HashMap<>();
						  if (list != null && !list.isEmpty()) {
							  for (DateTagModel model : list) {
								  // Null entries and entries whose day does not parse are skipped.
								  if (model == null) continue;
								  DateTime dt = JodaTimeUtils.getDateTime(model.getDay(), "yyyy-MM-dd");
								  if (dt == null) continue;
								  //工作日、休息日
								  String restfulDay = model.getRestfulDay();
								  String restfulDesc = "";
								  // Any restfulDay other than the two enum type codes leaves
								  // restfulDesc empty, so no label scheme is added.
								  if (ScheduleHelper.RestfulDayType.RESTFUL.getType().equals(restfulDay)) {
									  restfulDesc = ScheduleHelper.RestfulDayType.RESTFUL.getDesc();
								  } else if (ScheduleHelper.RestfulDayType.WORK.getType().equals(restfulDay)) {
									  restfulDesc = ScheduleHelper.RestfulDayType.WORK.getDesc();
								  }

								  //是否有日程点
								  boolean withPoint = false;
								  // A non-integer or non-positive number means no schedule dot;
								  // isInteger keeps parseInt from throwing NumberFormatException.
								  if (StringUtils.isInteger(model.getNumber())) {
									  int count = Integer.parseInt(model.getNumber());
									  if (count > 0)
										  withPoint = true;
								  }

								  // Fully qualified because java.util.Calendar is already imported
								  // in this file.
								  com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
								  //没有日程点也没有工作日/休息日标记的，不处理
								  if (!withPoint && StringUtils.isBlank(restfulDesc)) {
									  // Days with neither a dot nor a label get no entry in
									  // calendarMap at all.
									  continue;
								  }

								  calendar.setYear(dt.getYear());
								  // Joda's getMonthOfYear is 1-based, so January is 1.
								  calendar.setMonth(dt.getMonthOfYear());
								  calendar.setDay(dt.getDayOfMonth());
								  if (withPoint) {
									  String text = "";
									  // The dot uses scheme 10 with empty text, and the label
									  // below uses scheme 11 with the description; both pass the
									  // same color value.
									  calendar.addScheme(10, 0xFFFFAD28, text);
								  }
								  if (!StringUtils.isBlank(restfulDesc)) {
									  calendar.addScheme(11, 0xFFFFAD28, restfulDesc);
								  }
								  // Keyed by the marker's own toString, so a later tag whose
								  // marker renders the same string replaces the earlier one.
								  calendarMap.put(calendar.toString(), calendar);
							  }
						  }
						  // Called even when no tag qualifies, in which case the map is empty.
						  getV().getTagSuccess(calendarMap);
					  }

					  // Failures are swallowed, and no view callback runs.
					  @Override
					  protected void onFailure(NetError error) {
					  }
				  });
	}

	/*是否是查看其他人日程*/
	public boolean isOther() {
		// Reads the logged-in user on every call instead of caching it, and is true whenever the
		// shown user differs.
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

	public DateTime getSelectTime() {
		return mSelectTime;
	}

	/**
	 * Does not trigger a reload; callers must run the exc methods again afterwards.
	 */
	public void setSelectTime(DateTime selectTime) {
		this.mSelectTime = selectTime;
	}
}
