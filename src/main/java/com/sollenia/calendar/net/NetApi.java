/*
 * Holds the relative endpoint paths of the schedule API and lazily builds one shared
 * Retrofit-backed ScheduleService for them. ScheduleService's annotations use the paths, and
 * presenters call getScheduleService before composing and subscribing to a request.
 */
package com.sollenia.calendar.net;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;

/**接口实体管理*/
public class NetApi {

	public static final String RQ_GET_SCHEDULE_LIST_NEW = "v3/schedule/getSchedueList";//v3新版接口.日历列表|新增 周
	public static final String RQ_GET_TAG_NEW = "v3/schedule/getTag";//v3新版接口.日历标签|新增
	public static final String RQ_GET_MONTH_TAG_NEW = "v3/schedule/getMonthTag";//v3新版接口.新增月份标签

	public static final String RQ_COMPANY_SCHEDULE_REPLY_NEW = "v3/schedule/companyScheduleReply";//v3新版接口.公司日程|参与人同意
	public static final String RQ_SYNC_SCHEDULE = "v3/schedule/syncMobileSchedule";//v3新版接口.本地日程|同步

	public static final String RQ_GET_SCHEDULE_BY_ID_NEW = "v3/schedule/getScheduleById";//v3新版接口.日程id获取
	public static final String RQ_ADD_SCHEDULE_NEW = "v3/schedule/updateSchedule";//v3新版接口.新增日程接口
	public static final String RQ_GET_SCHEDULE_BY_DATE_NEW = "v3/schedule/getScheduleByDate";//v3新版接口.日历列表|根据日期查
	public static final String RQ_DELETE_SCHEDULE_NEW = "v3/schedule/deleteSchedule";//v3新版接口.删除日程

	public static final String RQ_GET_OTHER_SCHEDULE_NEW = "v3/schedule/getOtherSchedule";//v3新版接口.获取分享给自己的日程
	public static final String RQ_GET_SCHEDULE_SHARE_LIST_NEW = "v3/schedule/listScheduleShare";//v3新版接口.获取分享列表
	public static final String RQ_ADD_SCHEDULE_SHARE_NEW = "v3/schedule/addScheduleShare";//v3新版接口.添加分享人员
	public static final String RQ_DELETE_SCHEDULE_SHARE_NEW = "v3/schedule/deleteScheduleShare";//v3新版接口.删除分享人员

	/**
	 * Volatile so that a thread passing the first null check sees a fully built instance.
	 */
	private static volatile ScheduleService sScheduleService;

	/**日程管理*/
	public static ScheduleService getScheduleService() {
		if (sScheduleService == null) {
			synchronized (NetApi.class) {
				// This second check inside the lock stops two threads that both saw null from
				// creating the service twice.
				if (sScheduleService == null)
					sScheduleService = XApi.getInstance().getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true).create(ScheduleService.class);
			}
		}
		return sScheduleService;
	}
}
