/*
 * Runs the clock-in screen. currentTime fetches the current time from the service once, then
 * starts a one-second ticker that advances that value locally and pushes it to the view. It then
 * loads the day's schedule, attendance group and allowed Wi-Fi and address points, and, only when
 * every check passes, the day's punch records. querySchedule fills the shared fields that the
 * getters expose. addDraft submits one punch built from device, location and user data. detachV
 * stops the ticker before the view is released.
 */
package com.sollenia.daka.present;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.sollenia.daka.net.NetApi;
import com.sollenia.daka.po.ClockItemModel;
import com.sollenia.daka.po.DakaParams;
import com.sollenia.daka.po.DakaResultModel;
import com.sollenia.daka.po.DakaSrcModel;
import com.sollenia.daka.po.DraftRecordModel;
import com.sollenia.daka.po.DraftScheduleModel;
import com.sollenia.daka.po.GroupModel;
import com.sollenia.daka.po.PhoneInfoModel;
import com.sollenia.daka.po.PointModel;
import com.sollenia.daka.po.PunchModel;
import com.sollenia.daka.po.StatusModel;
import com.sollenia.daka.ui.DakaActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.MapUtils;

import org.joda.time.DateTime;

public class DakaPresent extends BasePresent<DakaActivity> {
    /**
     * Set by querySchedule, and only after the group check passes, so it stays from an earlier
     * load when that load stops early.
     */
    private StatusModel statusModel;
    private PunchModel punchModel;
    private GroupModel groupModel;
    private List<ClockItemModel> wifiModels;
    private List<ClockItemModel> addressModels;
    /**
     * Holds the day's schedule entry when the server sends it as a plain string. It is cleared
     * when the entry is an object, and kept unchanged when the day has no entry.
     */
    private String rule;
    private List<DraftRecordModel> mDraftRecordModels;

    /**
     * Once the ticker runs, mCurrentMillTimes is already kept current locally, so the time request
     * is skipped and the schedule is reloaded for the ticked instant instead.
     */
    public void currentTime() {
        if (mTickerRunning) {
            querySchedule(new DateTime(mCurrentMillTimes));
            return;
        }

        NetApi.getService().currentTime()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Long>>() {
                    @Override
                    public void onNext(DataResponse<Long> longDataResponse) {
                        // Stored before startTimer so the first tick advances the service time
                        // rather than the device clock. Because the tick adds 1000 at once,
                        // 5000000 is first shown as 5001000.
                        mCurrentMillTimes = longDataResponse.data;

                        startTimer();

                        querySchedule(new DateTime(mCurrentMillTimes));
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // The underlying error is dropped and replaced by a fixed no-data error,
                        // with no quotations.
                        getV().showInitError(null, new NetError("初始化打卡信息失败", NetError.NoDataError));
                    }
                });
    }

    public void querySchedule(final DateTime time) {
        String userId = BaseApplication.getInstance().getNowUserId();
        String companyId = BaseApplication.getInstance().getNowUserCompanyId();
        // The same string is sent as the request parameter and used as the key read from the
        // schedule map below, so both must keep this format.
        final String currentTime = time.toString("yyyy-MM-dd");
        NetApi.getService().querySchedule(userId, companyId, currentTime)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<DraftScheduleModel>>() {
                    @Override
                    public void onNext(DataResponse<DraftScheduleModel> draftScheduleModelDataResponse) {
                        DraftScheduleModel data = draftScheduleModelDataResponse.data;
                        if (data == null) {
                            getV().showInitError(null, new NetError("获取考勤组信息失败", NetError.BusinessError));
                            return;
                        }
                        String quotations = data.getQuotations();
                        Map<String, JsonElement> scheduleMap = data.getMap();
                        // Both a null map and an empty one end here, but unlike a null payload the
                        // quotations still reach the view.
                        if (MapUtils.isEmpty(scheduleMap)) {
                            getV().showInitError(quotations, new NetError("获取考勤组信息失败", NetError.BusinessError));
                            return;
                        }

                        try {
                            JsonElement jsonElement = scheduleMap.get(currentTime);
                            // A primitive entry is a rule string. An object entry is parsed into
                            // punchModel, whose start and end times the getters expose.
                            if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                                rule = jsonElement.getAsString();
                            } else if (jsonElement != null && jsonElement.isJsonObject()) {
                                rule = null;
                                punchModel = Convert.fromJson(jsonElement.toString(), PunchModel.class);
                            }

                            // A rule equal to this literal stops loading with the no-schedule
                            // error before the group is even read.
                            if ("未排班".equals(rule)) {
                                getV().showInitError(quotations, new NetError("今日无排班", NetError.BusinessError));
                                return;
                            }

                            jsonElement = scheduleMap.get("group");
                            // The "group" entry must be a JSON object. A missing or primitive
                            // entry reports no group. Arrays and JSON null set groupModel to null,
                            // which the check below catches.
                            if (jsonElement == null || jsonElement.isJsonPrimitive()) {
                                getV().showInitError(quotations, new NetError("未加入考勤组", NetError.BusinessError));
                                return;
                            } else if (jsonElement.isJsonObject()) {
                                groupModel = Convert.fromJson(jsonElement.toString(), GroupModel.class);
                            } else {
                                groupModel = null;
                            }

                            if (groupModel == null) {
                                getV().showInitError(quotations, new NetError("未加入考勤组", NetError.BusinessError));
                                return;
                            }
                            statusModel = data.getStatus();

                            if (!groupModel.isMobileAttendance()) {
                                getV().showInitError(quotations, new NetError("暂未开启移动打卡", NetError.BusinessError));
                                return;
                            }

                            // Wi-Fi and address points come as JSON strings inside the group and
                            // are parsed into lists. A parse failure falls into the catch below.
                            wifiModels = Convert.fromJson(groupModel.getAttendanceWifi(), new TypeToken<List<ClockItemModel>>() {
                            }.getType());
                            addressModels = Convert.fromJson(groupModel.getAttendanceAddress(), new TypeToken<List<ClockItemModel>>() {
                            }.getType());

                            // At least one of the two lists must be non-empty for mobile punching
                            // to go ahead.
                            if (ListUtils.isEmpty(wifiModels) && ListUtils.isEmpty(addressModels)) {
                                getV().showInitError(quotations, new NetError("暂未加入移动打卡", NetError.BusinessError));
                                return;
                            }

                            // The view is told the header info first, and the records follow
                            // asynchronously through queryDraftRecord.
                            getV().showInitInfo(quotations);

                            queryDraftRecord(time);
                        } catch (Exception e) {
                            getV().showInitError(quotations, new NetError("获取考勤组信息失败", NetError.BusinessError));
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        // Network or API failures are forwarded unchanged, without quotations.
                        getV().showInitError(null, error);
                    }
                });
    }

    public StatusModel getStatusModel() {
        return statusModel;
    }

    public GroupModel getGroupModel() {
        return groupModel;
    }

    public List<ClockItemModel> getWifiModels() {
        return wifiModels;
    }

    public List<ClockItemModel> getAddressModels() {
        return addressModels;
    }

    /**
     * Returns null when the day's entry was a rule string or no object has been parsed yet.
     */
    public String getStartTime() {
        return punchModel != null ? punchModel.getStartTime() : null;
    }

    public String getEndTime() {
        return punchModel != null ? punchModel.getEndTime() : null;
    }

    /**
     * Builds a source object from the type, device brand and model, and the location, then nests
     * it as a JSON string inside the request. For "wifi" the SSID becomes the item name. For
     * "address" the radius is truncated, so 150.9 becomes 150. Other types set neither field. The
     * day and punch time come from the time argument, not from the ticker.
     */
    public void addDraft(final String uiStatus, String type, final String workout, final DateTime time, double longitude,
                         double latitude, double radius, String ssid, final String address) {
        DakaParams params = new DakaParams();

        DakaSrcModel src = new DakaSrcModel();
        src.setType(type);

        PhoneInfoModel phoneInfo = new PhoneInfoModel();
        phoneInfo.setBrand(Build.BRAND);
        phoneInfo.setModel(Build.MODEL);

        src.setPhoneInfo(phoneInfo);

        ClockItemModel clockItem = new ClockItemModel();

        PointModel pointModel = new PointModel();
        pointModel.setLat(latitude);
        pointModel.setLng(longitude);
        clockItem.setPoint(pointModel);

        if ("wifi".equals(type)) {
            clockItem.setName(ssid);
        } else if ("address".equals(type)) {
            clockItem.setPositiveArea((int) radius);
        }

        clockItem.setAddress(address);

        src.setClockItem(clockItem);

        // Serialised separately, so the outer JSON carries src as escaped text rather than as a
        // nested object.
        params.setSrc(Convert.toJson(src));

        params.setMobile(BaseApplication.getInstance().getNowUser().getMobile());
        params.setDay(time.toString("yyyy-MM-dd"));
        params.setEmpId(BaseApplication.getInstance().getNowUser().getUserId());
        params.setEmpName(BaseApplication.getInstance().getNowUser().getName());
        params.setPunchJson(time.toString("HH:mm:ss"));
        params.setCompanyId(BaseApplication.getInstance().getNowUser().getCompanyId());

        // The attendance status is set only for a non-empty workout, so otherwise it is left out.
        if (!TextUtils.isEmpty(workout)) {
            params.setAttnStatus(workout);
        }

        String jsonParams = Convert.toJson(params);
        NetApi.getService().addDraft(jsonParams)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<DakaResultModel>>() {
                    @Override
                    public void onNext(DataResponse<DakaResultModel> dakaResultModelDataResponse) {
                        // The caller's uiStatus, workout, time and address are handed back with
                        // the result so the view can match it to the punch it started.
                        getV().dakaSuccess(uiStatus, dakaResultModelDataResponse.data, workout, time, address);
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().dakaFailure(uiStatus, error);
                    }
                });
    }

    public String getRule() {
        return rule;
    }

    /**
     * Fire-and-forget: neither success nor failure is reported to the view.
     */
    public void addAbnoramlReason(String abnormalId, String reason) {
        NetApi.getService().addAbnoramlReason(abnormalId, reason)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    public void onNext(DataResponse<Void> voidDataResponse) {

                    }

                    @Override
                    public void onFailure(NetError error) {

                    }
                });
    }

    public void queryDraftRecord(final DateTime time) {
        String userId = BaseApplication.getInstance().getNowUserId();
        String companyId = BaseApplication.getInstance().getNowUserCompanyId();
        final String currentTime = time.toString("yyyy-MM-dd");
        NetApi.getService().queryDraftRecord(userId, companyId, currentTime)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<DraftRecordModel>>>() {
                    @Override
                    public void onNext(DataResponse<List<DraftRecordModel>> listDataResponse) {
                        // Stored before the view is notified, because listDakaRecord reads the
                        // records back through getDraftRecordModels. On failure the earlier list
                        // stays.
                        mDraftRecordModels = listDataResponse.data;
                        getV().listDakaRecord();
                    }

                    @Override
                    public void onFailure(NetError error) {
                    }
                });
    }

    public List<DraftRecordModel> getDraftRecordModels() {
        return mDraftRecordModels;
    }

    private ScheduledExecutorService mTimerService;
    /**
     * Becomes true only when the first tick runs on the pool thread, not when the task is
     * scheduled.
     */
    private boolean mTickerRunning = false;
    /**
     * Starts at the device clock and is replaced by the service value in currentTime. It is
     * written on the pool thread and read on the main thread.
     */
    private long mCurrentMillTimes = System.currentTimeMillis();

    private void startTimer() {
        if (mTickerRunning) {
            return;
        }

        mTimerService = Executors.newScheduledThreadPool(2);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mTickerRunning = true;
                // A non-positive value, such as a zero from the service, falls back to the device
                // clock. Otherwise the time advances exactly 1000 ms per tick, independent of the
                // device clock.
                if (mCurrentMillTimes <= 0) {
                    mCurrentMillTimes = System.currentTimeMillis();
                } else {
                    mCurrentMillTimes += 1000;
                }

                try {
                    // Checked on both threads because the view can detach after the tick is posted
                    // but before the UI runnable runs.
                    if (getV() != null) {
                        getV().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getV() != null) {
                                    getV().updateTimer(mCurrentMillTimes);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        };

        // With an initial delay of zero, the first tick runs at once and sets mTickerRunning.
        mTimerService.scheduleAtFixedRate(runnable, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Shuts down gracefully and waits up to 3 seconds, then forces shutdown and waits 3 more. An
     * exception while waiting also forces shutdown. Nulling the pool lets a later startTimer
     * create a new one.
     */
    private void stopTimer() {
        mTickerRunning = false;
        if (mTimerService != null) {
            mTimerService.shutdown();

            try {
                if (!mTimerService.awaitTermination(3, TimeUnit.SECONDS)) {
                    mTimerService.shutdownNow();
                    if (!mTimerService.awaitTermination(3, TimeUnit.SECONDS))
                        System.err.println("Pool did not terminate");
                }
            } catch (Exception e) {
                mTimerService.shutdownNow();
            }

            mTimerService = null;
        }
    }

    public long getCurrentMillTimes() {
        return mCurrentMillTimes;
    }

    @Override
    public void detachV() {
        // Ticks are stopped before the view reference is released by the base class.
        stopTimer();
        super.detachV();
    }

}
