/*
 * Runs an attendance punch screen that decides, from the device's WiFi and location, whether and
 * how the user may punch, then submits the punch through the presenter. Once location permission
 * is granted it asks the presenter for the current time, registers a network receiver and starts
 * location updates. Each location fix and each network broadcast re-runs showDaka, which tries the
 * configured WiFi points first and then the address points, and ends in showTodayDaka, which picks
 * a button state and a status string from the presenter's StatusModel and clock. The fields
 * wifiSSID, locationLon, locationLat, positiveArea and locationAddress are written by the matching
 * and location code and read when a punch request is sent. The public methods showInitInfo,
 * showInitError, dakaSuccess, dakaFailure and listDakaRecord are not called within this class;
 * they update the screen from results obtained elsewhere.
 */
package com.sollenia.daka.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.github.dfqin.grantor.PermissionListener;
import com.orhanobut.logger.Logger;
import com.sollenia.daka.R;
import com.sollenia.daka.po.ClockItemModel;
import com.sollenia.daka.po.DakaRecordInfoModel;
import com.sollenia.daka.po.DakaResultModel;
import com.sollenia.daka.po.DraftRecordModel;
import com.sollenia.daka.po.PointModel;
import com.sollenia.daka.po.StatusModel;
import com.sollenia.daka.po.WorkOutModel;
import com.sollenia.daka.present.DakaPresent;
import com.sollenia.daka.ui.attendance.AttendaceRuleActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.List;

import oa.library.adapter.ManyTextWidthColorBar;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.PermissionManager;
import oa.library.kit.StatusBarUtil;
import oa.library.net.NetError;
import oa.library.service.BaiduLocation;
import oa.library.service.LocationService;
import oa.library.utils.IntentUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.NetWorkUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * Registers the screen with ARouter under this path so it can be opened by path rather than by
 * class.
 */
@Route(path = "/daka/home")
public class DakaActivity extends BaseActivity<DakaPresent> implements View.OnClickListener {

    /**
     * Request code for WorkOutActivity launched from the result dialog; onActivityResult reloads
     * the time only when this code comes back with RESULT_OK.
     */
    public static final int WORKOUT_CODE = 101;
    /**
     * Preference key that is set to false for 60 seconds after a successful rest-day punch; while
     * it is false the rest-day button only shows a toast.
     */
    private static final String RESET_CAN_DAKA = "RESET_CAN_DAKA";

    TextView mTvDate;
    TextView mTvTime;
    TextView tv_quotations;
    LinearLayout mLlInfo;
    ImageView mIvIcon;
    TextView mTvTips;
    TextView mTvLocation;
    LinearLayout layout_record;
    TextView tv_record;
    TextView tv_record_status;
    LinearLayout layout_attendance_card;
    TextView tv_attendance_card;
    ImageView btn_daka;
    TextView tv_daka;
    TextView tv_daka_tips;
    TextView text_work;
    ImageView iv_time_bg;
    SViewPager mDataViewPager;
    FixedIndicatorView mDataIndicator;
    ImageView mIvBack;
    IndicatorViewPager mDataIndicatorViewPager;

    /**
     * Created only when permission is granted, so it stays null after a denial; onDestroy checks
     * for that before unregistering.
     */
    private NetworkStateReceiver networkStateReceiver;
    /**
     * SSID of the current WiFi with quotes removed, read by showWifiDaka; it is sent with every
     * punch request, including address punches.
     */
    private String wifiSSID;
    /**
     * Boxed so that null can mean no usable fix yet; both the WiFi range check and the address
     * check treat null as "no position".
     */
    private Double locationLon;
    private Double locationLat;
    /**
     * Despite its name, this holds the distance to the last address point measured in
     * showLocationDaka, not an allowed radius; that distance is what the punch request sends.
     */
    private double positiveArea;
    /**
     * Shared rotating animation for the loading icon; the LinearInterpolator set in initData keeps
     * its speed constant.
     */
    private Animation operatingAnim;
    /**
     * Main-thread handler for the delayed showDaka and requestDaka runs and the 60-second throttle
     * reset; onDestroy removes every pending callback from it.
     */
    private Handler mHandler = new Handler();
    /**
     * Created on first use and reused, so each result gets a fresh listener but the same fragment
     * instance.
     */
    private DakaDialog mDakaDialog;
    /**
     * 签到用户的地址
     */
    private String locationAddress;
    DataFragmentAdapter mDataFragmentAdapter;
    /**
     * Kept so onStop and onDestroy can stop the service and unregister mListener; assigned in
     * initBaiDuLocation.
     */
    private LocationService locationService;


    /**
     * Removing the throttle key means getBoolean falls back to true, so a throttle left over from
     * a destroyed screen (whose 60-second reset was cancelled) does not block the new one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferencesUtils.remove(context, RESET_CAN_DAKA);
    }

    /**
     * A transparent status bar lets the header image run behind it; initData pushes top_layout
     * down by the bar height to match.
     */
    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    /**
     * Binds views, builds the ranking tabs and requests location permission; no attendance data is
     * loaded until the permission callback grants access.
     */
    @Override
    public void initData(Bundle bundle) {
        RelativeLayout top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        // From KitKat the content sits under the translucent status bar, so a top margin equal to
        // its height is added; the params are rebuilt as LinearLayout params from the current
        // ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(top_layout.getLayoutParams());
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            top_layout.setLayoutParams(layoutParams);
        }

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        tv_quotations = (TextView) findViewById(R.id.tv_quotations);
        mLlInfo = (LinearLayout) findViewById(R.id.ll_info);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mTvTips = (TextView) findViewById(R.id.tv_tips);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        layout_record = (LinearLayout) findViewById(R.id.layout_record);
        tv_record = (TextView) findViewById(R.id.tv_record);
        tv_record_status = (TextView) findViewById(R.id.tv_record_status);
        layout_attendance_card = (LinearLayout) findViewById(R.id.layout_attendance_card);
        tv_attendance_card = (TextView) findViewById(R.id.tv_attendance_card);
        btn_daka = (ImageView) findViewById(R.id.btn_daka);
        tv_daka = (TextView) findViewById(R.id.tv_daka);
        tv_daka_tips = (TextView) findViewById(R.id.tv_daka_tips);
        text_work = (TextView) findViewById(R.id.text_work);
        text_work.setOnClickListener(this);

        mDataViewPager = (SViewPager) findViewById(R.id.data_viewPager);
        mDataIndicator = (FixedIndicatorView) findViewById(R.id.data_indicator);
        int color = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        // The indicator bar uses colorPrimaryDark, with 2dp and 0dp converted to pixels for the
        // bar's size arguments.
        ManyTextWidthColorBar myTextBar = new ManyTextWidthColorBar(context, mDataIndicator, color, ViewUtils.dip2pxInt(context, 2f), ViewUtils.dip2pxInt(context, 0f));
        mDataIndicator.setScrollBar(myTextBar);
        mDataIndicatorViewPager = new IndicatorViewPager(mDataIndicator, mDataViewPager);
        mDataFragmentAdapter = new DataFragmentAdapter(getSupportFragmentManager());
        mDataIndicatorViewPager.setAdapter(mDataFragmentAdapter);

        //动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.daka_loading);
        operatingAnim.setInterpolator(new LinearInterpolator());

        mIvBack.setOnClickListener(this);
        btn_daka.setOnClickListener(this);

        // Hint passed to PermissionManager, with the app name inserted, telling the user where to
        // enable location permission.
        String hintMessage = String.format("在设置-应用-%1s-权限中开启位置相关权限，以正常使用打卡功能", getString(R.string.app_name));
        PermissionManager.requestPermission(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                hintMessage,
                new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                //获取签到数据
                showInitLoading();
                // The loading state is shown first so the button is disabled while the presenter
                // fetches the time and status.
                getP().currentTime();
                // The receiver listens for WiFi state, WiFi network and connectivity changes;
                // every broadcast it gets re-runs showDaka so the WiFi match follows the
                // connection.
                networkStateReceiver = new NetworkStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                registerReceiver(networkStateReceiver, filter);
                initBaiDuLocation();
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // Without location permission the screen cannot match a point, so it closes.
                showToast(R.string.permission_denied);
                finish();
            }
        });

    }

    /**
     * Passing a null uiStatus makes showTodayDaka grey out the button and turn off clicks while
     * the spinner and "loading attendance group" text are shown.
     */
    private void showInitLoading() {
        showTodayDaka(null, null, null);
        mIvIcon.setImageResource(R.drawable.ic_daka_loading);
        mIvIcon.startAnimation(operatingAnim);
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_1));
        mTvTips.setText("正在获取考勤组信息...");
        mTvLocation.setVisibility(View.GONE);
    }

    /**
     * Shows the presenter's time and quotation with the API error text; the "retry" link repeats
     * the same reload that the permission callback starts.
     */
    public void showInitError(String quotations, final NetError error) {
        updateTimer(getP().getCurrentMillTimes());
        tv_quotations.setText(quotations);
        showTodayDaka(null, null, null);
        mIvIcon.setImageResource(R.drawable.ic_daka_info);
        mIvIcon.clearAnimation();
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_2));
        mTvTips.setText(error.getApiErrorMessage());
        mTvLocation.setVisibility(View.VISIBLE);
        mTvLocation.setText("重试");
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 重试
                showInitLoading();
                getP().currentTime();
            }
        });
    }

    /**
     * Formats the given milliseconds as a full date with weekday and as HH:mm for the two header
     * labels.
     */
    public void updateTimer(long millis) {
        DateTime dateTime = new DateTime(millis);
        mTvDate.setText(JodaTimeUtils.formatMillsecondsTime(millis, "yyyy年MM月dd日 EEEE"));
        mTvTime.setText(JodaTimeUtils.formatMillsecondsTime(millis, "HH:mm"));
    }

    private void updateDakaBackground(DateTime currentDateTime) {
        currentDateTime.withHourOfDay(16)
                .withMinuteOfHour(0)
                .withSecondOfMinute(0);
    }

    /**
     * Sets the quotation and starts the WiFi-then-address evaluation.
     */
    public void showInitInfo(String quotation) {
        tv_quotations.setText(quotation);
        showDaka();
    }

    /**
     * Every call posts its own run one second later on the main thread, so a location fix and a
     * burst of network broadcasts each lead to a separate evaluation.
     */
    private void showDaka() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //先wifi后定位打卡
                List<ClockItemModel> wifiModels = getP().getWifiModels();
                // When WiFi points exist but none matches, the address path runs and overwrites
                // the WiFi status and button state it left behind.
                if (!ListUtils.isEmpty(wifiModels)) {
                    if (!showWifiDaka()) {
                        showLocationDaka();
                    }
                } else {
                    showLocationDaka();
                }
            }
        }, 1000L);

    }

    /**
     * Returns true only when the connected SSID equals a configured name and the last fix lies
     * within 300 of that item's point, in the units LocationService.distance returns. If the name
     * matches but the point or fix is missing, it reports "not in WiFi range" and returns false so
     * the address check can still run.
     */
    private boolean showWifiDaka() {
        ClockItemModel targetModel = null;
        boolean inWifiSSID = false;
        PointModel pointModel = null;
        List<ClockItemModel> wifiModels = getP().getWifiModels();
        // showDaka already checks this list, so this branch only guards direct calls; it shows
        // "not connected to attendance WiFi" and disables the button.
        if (ListUtils.isEmpty(wifiModels)) {
            showWithoutWifi(inWifiSSID);
            showTodayDaka(null, "wifi", null);

            return false;
        }
        //显示wifi正在获取
        showLoadingWifi();
        // With WiFi off or not connected the status offers a link to WiFi settings and the button
        // stays disabled.
        if (!NetWorkUtils.isWifiConnected(this)) {
            //显示wifi未连接
            showNoConnectWifi();
            showTodayDaka(null, "wifi", null);
            return false;
        }
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // On current Android versions getSSID wraps a UTF-8 SSID in double quotes, which are
        // stripped so it can equal the configured name.
        wifiSSID = wifiInfo.getSSID();
        wifiSSID = StringUtils.removeDoubleQuotes(wifiSSID);
        Logger.i("wifiSSID=" + wifiSSID);
        if (!ListUtils.isEmpty(wifiModels)) {
            // Items are tried in list order and the loop keeps going after a name match that is
            // too far away, so a second item with the same name but another point can still match.
            for (ClockItemModel wifiModel : wifiModels) {
                if (StringUtils.isEquals(wifiModel.getName(), wifiSSID)) {
                    inWifiSSID = true;
                    pointModel = wifiModel.getPoint();
                    Logger.d("wifi pointModel=" + pointModel);
                    Logger.d("wifi locationLon=" + locationLon + ", locationLat=" + locationLat);
                    // A name match with no point or no fix still counts as "on the right network",
                    // which changes the status text and retry action in showWithoutWifi.
                    if (pointModel == null || locationLon == null || locationLat == null) {
                        inWifiSSID = true;
                        continue;
                    }
                    double range = LocationService.distance(locationLon, locationLat, pointModel.getLng(), pointModel.getLat());
                    Logger.i("wifi range=" + range);
                    // WiFi points use this fixed limit, while address points use each item's own
                    // positiveArea. Example: a distance of 120 matches, 450 does not.
                    if (range <= 300) {
                        targetModel = wifiModel;
                        break;
                    }
                }
            }
        }
        Logger.d("wifi inWifiSSID=" + inWifiSSID + ", wifi targetModel=" + targetModel);
        // Only a match passes a non-empty uiStatus ("wifiInit"), which lets showTodayDaka work out
        // a real punch state.
        if (targetModel != null) {
            showConnectWifi(targetModel.getName());
            showTodayDaka("wifiInit", "wifi", null);
            return true;
        } else {
            showWithoutWifi(inWifiSSID);
            showTodayDaka(null, "wifi", null);
        }
        return false;
    }

    /**
     * Looks for the first address point whose distance from the last fix is within that item's
     * positiveArea. Out of range with a known address allows a field-duty ("workout") punch; no
     * fix leaves the button disabled.
     */
    private void showLocationDaka() {
        ClockItemModel targetModel = null;
        PointModel pointModel;


        List<ClockItemModel> addressModels = getP().getAddressModels();
        // With no address points the button is disabled and the status line keeps whatever the
        // WiFi step last showed.
        if (ListUtils.isEmpty(addressModels)) {
            showTodayDaka(null, "address", null);
            return;
        }
        showLoadingLocation();
        // The coordinates stay null until mListener has accepted a fix.
        if (locationLon != null && locationLat != null) {
            targetModel = null;
            pointModel = null;
            for (ClockItemModel addressModel : addressModels) {
                pointModel = addressModel.getPoint();
                Logger.d("address pointModel=" + pointModel);
                Logger.i("address locationLon=" + locationLon + ", locationLat=" + locationLat);
                if (pointModel == null) {
                    continue;
                }
                // The field is overwritten for every point checked. Example: A at distance 450
                // with radius 300 fails, B at 120 with radius 200 matches, so 120 is kept and
                // later sent.
                positiveArea = LocationService.distance(locationLon, locationLat, pointModel.getLng(), pointModel.getLat());
                Logger.i("Address range=" + positiveArea);
                if (positiveArea <= addressModel.getPositiveArea()) {
                    targetModel = addressModel;
                    break;
                }
            }
            Logger.d("address targetModel=" + targetModel);
            if (targetModel != null) {
                // The address from the location fix wins; the configured point's address is used
                // only when the fix gave none.
                if (TextUtils.isEmpty(locationAddress)) {
                    locationAddress = targetModel.getAddress();
                }
                showInLocation(locationAddress);
                showTodayDaka("locationInit", "address", null);
            } else {
                showWithoutLocation();
                // A non-empty fix address makes the punch a field-duty one with the orange button;
                // an empty address (province, city and street all empty) leaves it disabled.
                if (!TextUtils.isEmpty(locationAddress)) {
                    //外勤
                    showTodayDaka("locationInit", "address", "workout");
                } else {
                    showTodayDaka(null, "address", null);
                }
            }
        } else {
            //无法显示定位
            showLocationDisabled();
            showTodayDaka(null, "address", null);
        }

    }


    /**
     * Turns the presenter's StatusModel, rule and clock into a button look and a status string,
     * then binds the button with it. punchStatus 0 selects clock-in states, 1 clock-out states and
     * 2 finished; any other value disables the button. A non-empty workout swaps the green or red
     * look for the orange field-duty look.
     */
    private void showTodayDaka(String uiStatus, final String type, final String workout) {
        Logger.d("uiStatus: " + uiStatus + ", type: " + type);
        String dakaStatus = null;
        StatusModel statusModel = getP().getStatusModel();
        // A null uiStatus means no point matched or data is still loading, so clicks are turned
        // off whatever the status says.
        if (TextUtils.isEmpty(uiStatus) || statusModel == null) {
            unableDakaState("暂时不能打卡");
            bindDakaBtnClick(uiStatus, type, workout);
            return;
        }
        int punchStatus = statusModel.getPunchStatus();
        String rule = getP().getRule();
        Logger.d("punchStatus: " + punchStatus + ",rule: " + rule);
        // On a rest day ("休息") any status below 2 allows a punch labelled restWork, which the
        // throttle in bindDakaBtnClick applies to.
        if (("休息").equals(rule) && punchStatus < 2) {
            if (!TextUtils.isEmpty(workout)) {
                workoutDakaInfoState("外勤", "感谢努力的一天");
            } else {
                enableDakaInfoState("感谢努力的一天");
            }
            dakaStatus = "restWork";
            bindDakaBtnClick(dakaStatus, type, workout);
            return;
        }
        if (("休息").equals(rule) && punchStatus == 2) {
            unableDakaState("已完成今日打卡");
            dakaStatus = "restFinishWork";
            bindDakaBtnClick(dakaStatus, type, workout);
            return;
        }

        // The three bounds are parsed as ISO timestamps with milliseconds and offset, and each may
        // be null; every branch below null-checks the bounds it uses.
        DateTime currentTime = new DateTime(getP().getCurrentMillTimes());
        DateTime firstInTime = JodaTimeUtils.getDateTime(statusModel.getFirstInTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime flexibleInTime = JodaTimeUtils.getDateTime(statusModel.getFlexibleInTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime lastInTime = JodaTimeUtils.getDateTime(statusModel.getLastInTime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        Logger.d("punchStatus: " + punchStatus);
        if (punchStatus == 0) {
            // Today's start time is built from the presenter's start string plus ":00". Example: a
            // start of "09:00" gives today's date followed by "09:00:00".
            String disFirstInDateTime = currentTime.toString("yyyy-MM-dd") + " " + getP().getStartTime() + ":00";
            DateTime disFirstInTime = JodaTimeUtils.getDateTime(disFirstInDateTime, "yyyy-MM-dd HH:mm:ss");
            //距离上班卡时间显示
            if (disFirstInTime != null && firstInTime != null && currentTime.isBefore(firstInTime)) {
                //未达到上班卡时间
                int minute = Minutes.minutesBetween(currentTime, disFirstInTime).getMinutes();
                if (!TextUtils.isEmpty(workout)) {
                    workoutDakaInfoState("外勤", "距离上班剩" + minute + "分钟");
                } else {
                    enableDakaInfoState("距离上班剩" + minute + "分钟");
                }

                dakaStatus = "unReachWork";
            } else if (flexibleInTime != null && currentTime.isAfter(flexibleInTime)) {
                //迟到状态
                int warnMinutes = Minutes.minutesBetween(flexibleInTime, currentTime).getMinutes();

                if (!TextUtils.isEmpty(workout)) {
                    workoutDakaInfoState("外勤", "已经迟到" + warnMinutes + "分钟");
                } else {
                    enableDakaWarnState("已经迟到" + warnMinutes + "分钟");
                }

                dakaStatus = "lateWork";
            } else if (disFirstInTime != null && flexibleInTime != null
                    && currentTime.isAfter(disFirstInTime) && (currentTime.isBefore(flexibleInTime) || currentTime.isEqual(flexibleInTime))) {
                if (!TextUtils.isEmpty(workout)) {
                    workoutDakaInfoState("外勤", "上班时间 " + JodaTimeUtils.formatMillsecondsTime(getP().getCurrentMillTimes(), "HH:mm"));
                } else {
                    enableDakaInfoState("上班啦");
                }
                dakaStatus = "goWork";
            } else {
                if (!TextUtils.isEmpty(workout)) {
                    workoutDakaInfoState("外勤", "上班时间 " + JodaTimeUtils.formatMillsecondsTime(getP().getCurrentMillTimes(), "HH:mm"));
                } else {
                    enableDakaInfoState("上班啦");
                }
                dakaStatus = "goWork";
            }
        } else if (punchStatus == 1) {
            //距离下班卡时间
            String disLastInDateTime = currentTime.toString("yyyy-MM-dd") + " " + getP().getEndTime() + ":00";
            DateTime disLastInTime = JodaTimeUtils.getDateTime(disLastInDateTime, "yyyy-MM-dd HH:mm:ss");
            // Before the status's lastInTime no clock-out is allowed; dakaStatus stays null, so
            // bindDakaBtnClick turns off clicks.
            if (lastInTime != null && currentTime.isBefore(lastInTime)) {
                //暂时不能打下班卡
                unableDakaState("暂时不能打卡");
            } else if (disLastInTime != null && lastInTime != null
                    && (lastInTime.isEqual(currentTime) || lastInTime.isBefore(currentTime))
                    && currentTime.isBefore(disLastInTime)) {
                //距离下班打卡
                int minute = Minutes.minutesBetween(currentTime, disLastInTime).getMinutes();
                if (!TextUtils.isEmpty(workout)) {
                    workoutDakaInfoState("外勤", "距下班剩 " + minute + "分钟");
                } else {
                    enableDakaInfoState("距下班剩 " + minute + "分钟");
                }
                dakaStatus = "unReachOffWork";
            } else if (disLastInTime != null && disLastInTime.isBefore(currentTime)) {
                //下班卡状态
                if (!TextUtils.isEmpty(workout)) {
                    workoutDakaInfoState("外勤", "下班时间 " + JodaTimeUtils.formatMillsecondsTime(getP().getCurrentMillTimes(), "HH:mm"));
                } else {
                    enableDakaInfoState("下班啦");
                }
                dakaStatus = "offWork";
            } else {
                if (!TextUtils.isEmpty(workout)) {
                    workoutDakaInfoState("外勤", "下班时间 " + JodaTimeUtils.formatMillsecondsTime(getP().getCurrentMillTimes(), "HH:mm"));
                } else {
                    enableDakaInfoState("下班啦");
                }
                dakaStatus = "offWork";
            }
        } else if (punchStatus == 2) {
            unableDakaState("已完成今日打卡");
            dakaStatus = "finishWork";
        } else {
            unableDakaState("暂时不能打卡");
        }
        bindDakaBtnClick(dakaStatus, type, workout);
    }

    /**
     * An empty or finished status only turns off clicks. Any other status installs a new listener
     * that holds this evaluation's uiStatus, type and workout; setOnClickListener also makes the
     * view clickable again.
     */
    private void bindDakaBtnClick(final String uiStatus, final String type, final String workout) {
        if (TextUtils.isEmpty(uiStatus) || "finishWork".equals(uiStatus) || "restFinishWork".equals(uiStatus)) {
            btn_daka.setClickable(false);
        } else {
            btn_daka.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag defaults to true and is false only during the 60 seconds after a
                    // rest-day success.
                    boolean canDaka = PreferencesUtils.getBoolean(context, RESET_CAN_DAKA, true);
                    if ("restWork".equals(uiStatus) && !canDaka) {
                        showToast("请勿频繁操作");
                        return;
                    }
                    // Times are worked out again at click time instead of reusing the evaluation's
                    // values. statusModel cannot be null here because a non-empty uiStatus is
                    // produced only when it was non-null.
                    DateTime currentTime = new DateTime(getP().getCurrentMillTimes());
                    String lastInDate = currentTime.toString("yyyy-MM-dd") + " " + getP().getEndTime() + ":00";
                    DateTime lastInTime = JodaTimeUtils.getDateTime(lastInDate, "yyyy-MM-dd HH:mm:ss");
                    StatusModel statusModel = getP().getStatusModel();
                    DateTime firstInTime = JodaTimeUtils.getDateTime(statusModel.getFirstInTime(),
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                    // An early clock-in is refused; OK re-runs the evaluation without sending
                    // anything.
                    if ("unReachWork".equals(uiStatus) && currentTime.isBefore(firstInTime)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("还未到上班卡时间，暂时无法打卡");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showTodayDaka(uiStatus, type, workout);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else if ("unReachOffWork".equals(uiStatus) && currentTime.isBefore(lastInTime)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("还未到下班时间，是否确定打卡?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestDaka(uiStatus, type, workout);
                            }
                        });

                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                showTodayDaka(uiStatus, type, workout);
                            }
                        });
                        builder.create().show();
                    } else {
                        requestDaka(uiStatus, type, workout);
                    }
                }
            });
        }
    }

    /**
     * Sends the punch one second later, reading the location and WiFi fields at that moment, so a
     * fix arriving during the delay changes what is sent.
     */
    private void requestDaka(final String uiStatus, final String type, final String workout) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getP().addDraft(uiStatus, type, workout, new DateTime(getP().getCurrentMillTimes()), locationLon, locationLat, positiveArea, wifiSSID, locationAddress);
            }
        }, 1000L);
    }

    /**
     * A rest-day success sets the throttle for 60 seconds through mHandler. If the screen is
     * destroyed first, onDestroy cancels the reset and onCreate clears the key next time. The
     * result dialog gets the presenter's current punchStatus.
     */
    public void dakaSuccess(String uiStatus, DakaResultModel dakaResultModel, final String workout, DateTime dakaTime, final String address) {
        if ("restWork".equals(uiStatus)) {
            PreferencesUtils.putBoolean(context, RESET_CAN_DAKA, false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PreferencesUtils.putBoolean(context, RESET_CAN_DAKA, true);
                }
            }, 60000L);
        }
        btn_daka.setImageResource(R.drawable.shape_dot_green);
        btn_daka.clearAnimation();
        showDakaResultDialog(getP().getStatusModel().getPunchStatus(), dakaResultModel, workout, dakaTime, address);
    }

    /**
     * Restores the button colour for the attempted state (red only for a late punch) before
     * showing the error.
     */
    public void dakaFailure(String uiStatus, NetError error) {
        if ("lateWork".equals(uiStatus)) {
            btn_daka.setImageResource(R.drawable.shape_dot_red);
        } else {
            btn_daka.setImageResource(R.drawable.shape_dot_green);
        }
        btn_daka.clearAnimation();
        showError(error);
    }

    /**
     * Like the other status helpers below, this sets the status icon, the spinner, the text colour
     * and the secondary action link.
     */
    private void showLoadingWifi() {
        mIvIcon.setImageResource(R.drawable.ic_daka_loading);
        mIvIcon.startAnimation(operatingAnim);
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_1));
        mTvTips.setText("正在获取WiFi信息...");
        mTvLocation.setVisibility(View.GONE);
    }

    private void showNoConnectWifi() {
        mIvIcon.setImageResource(R.drawable.img_daka_wifi_no);
        mIvIcon.clearAnimation();
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_2));
        mTvTips.setText("WiFi未连接");
        mTvLocation.setVisibility(View.VISIBLE);
        mTvLocation.setText("WiFi设置");
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startWiFiSettings(context);
            }
        });
    }

    /**
     * inWifiSSID true means the right network but out of range or without a fix, so the link
     * re-locates; otherwise it opens WiFi settings.
     */
    private void showWithoutWifi(final boolean inWifiSSID) {
        mIvIcon.setImageResource(R.drawable.img_daka_wifi_no);
        mIvIcon.clearAnimation();
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_2));
        mTvTips.setText(inWifiSSID ? "未进入WiFi考勤范围" : "未连接考勤WiFi");
        mTvLocation.setVisibility(View.VISIBLE);
        mTvLocation.setText(inWifiSSID ? "重新定位" : "WiFi设置");
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the shared location service and evaluates at once; the next fix calls
                // showDaka again through mListener.
                if (inWifiSSID) {
                    BaiduLocation baiduLocation = BaiduLocation.getBaiduLocation(context);
                    LocationService locationService = baiduLocation.getLocationService();
                    locationService.start();
                    showLoadingLocation();
                    showDaka();
                } else {
                    //跳转到wifi设置
                    IntentUtils.startWiFiSettings(context);
                }
            }
        });
    }

    /**
     * A matched WiFi needs no secondary action, so the link is hidden and made unclickable.
     */
    private void showConnectWifi(String wifiName) {
        mIvIcon.setImageResource(R.drawable.img_daka_wifi);
        mIvIcon.clearAnimation();
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_3));
        mTvTips.setText("已进入: " + wifiName);
        mTvLocation.setVisibility(View.GONE);
        mTvLocation.setClickable(false);
    }

    private void showLoadingLocation() {
        mIvIcon.setImageResource(R.drawable.ic_daka_loading);
        mIvIcon.startAnimation(operatingAnim);
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_1));
        mTvTips.setText("正在定位地址信息...");
        mTvLocation.setVisibility(View.GONE);
        mTvLocation.setClickable(false);
    }

    /**
     * Shown when a fix exists but no address point is within its radius; the link restarts
     * location and evaluates again.
     */
    private void showWithoutLocation() {
        mIvIcon.setImageResource(R.drawable.ic_daka_info);
        mIvIcon.clearAnimation();
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_2));
        mTvTips.setText("当前不在考勤范围");
        mTvLocation.setVisibility(View.VISIBLE);
        mTvLocation.setText("重新定位");
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  // 重试
                BaiduLocation baiduLocation = BaiduLocation.getBaiduLocation(context);
                LocationService locationService = baiduLocation.getLocationService();
                locationService.start();
                showLoadingLocation();
                showDaka();
            }
        });
    }

    private void showInLocation(String locationAddress) {
        mIvIcon.setImageResource(R.drawable.ic_daka_location_c);
        mIvIcon.clearAnimation();
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_3));
        mTvTips.setText("已进入: " + locationAddress);
        mTvLocation.setVisibility(View.GONE);
    }

    /**
     * Shown when no fix has been accepted yet; its retry works like the one in
     * showWithoutLocation.
     */
    private void showLocationDisabled() {
        mIvIcon.setImageResource(R.drawable.ic_daka_info);
        mIvIcon.clearAnimation();
        mTvTips.setTextColor(ContextCompat.getColor(context, R.color.color_text_2));
        mTvTips.setText("无法获取位置信息");
        mTvLocation.setVisibility(View.VISIBLE);
        mTvLocation.setText("重新定位");
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduLocation baiduLocation = BaiduLocation.getBaiduLocation(context);
                LocationService locationService = baiduLocation.getLocationService();
                locationService.start();
                showLoadingLocation();
                showDaka();
            }
        });
    }

    /**
     * Grey look only; whether the button reacts is decided in bindDakaBtnClick.
     */
    private void unableDakaState(String tips) {
        btn_daka.setImageResource(R.drawable.shape_dot_gray);
        btn_daka.clearAnimation();
        tv_daka.setText("打卡");
        tv_daka.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setText(tips);
    }

    private void enableDakaWarnState(String tips) {
        btn_daka.setImageResource(R.drawable.shape_dot_red);
        btn_daka.clearAnimation();
        tv_daka.setText("打卡");
        tv_daka.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setText(tips);
    }

    private void enableDakaInfoState(String tips) {
        btn_daka.setImageResource(R.drawable.shape_dot_green);
        btn_daka.clearAnimation();
        tv_daka.setText("打卡");
        tv_daka.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setText(tips);
    }

    /**
     * Field-duty look: orange, with the button label replaced by the type text ("外勤" at every call
     * site).
     */
    private void workoutDakaInfoState(String type, String tips) {
        btn_daka.setImageResource(R.drawable.shape_dot_orange);
        btn_daka.clearAnimation();
        tv_daka.setText(type);
        tv_daka.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setTextColor(ContextCompat.getColor(this, R.color.white));
        tv_daka_tips.setText(tips);
    }

    /**
     * Handles back and the rule screen; the punch button's listener set in initData is replaced in
     * bindDakaBtnClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.text_work) {
            AttendaceRuleActivity.launch(this);
        }
    }

    /**
     * The action checks only log the broadcast; whatever the action, it ends by re-running
     * showDaka.
     */
    class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d("onReceive: " + action);
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Logger.d("WIFI NETWORK_STATE_CHANGED NetworkInfo: " + parcelableExtra);
                if (parcelableExtra instanceof NetworkInfo) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    networkInfo.getType();
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Logger.d("NetworkInfo noConnectivity-->" + intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                Logger.d("Connectivity NetworkInfo: " + networkInfo);
                networkInfo.getType();
            }
            showDaka();
        }
    }


    /**
     * Reuses one dialog fragment and replaces its listener on each result so it holds this punch's
     * workout and address. Every button reloads the time; a close with isClose true either opens
     * WorkOutActivity for a field-duty punch or submits the reason for a late, absent or
     * early-leave result.
     */
    private void showDakaResultDialog(final int punchStatus, DakaResultModel dakaResultModel, final String workout,
                                      final DateTime dakaTime, final String address) {
        if (mDakaDialog == null) {
            mDakaDialog = new DakaDialog();
        }
        mDakaDialog.setPunchStatus(punchStatus);
        mDakaDialog.setResultModel(dakaResultModel);
        mDakaDialog.setOnBtnClickListener(new DakaDialog.OnBtnClickListener() {
            @Override
            public void onClick(boolean isClose, DakaResultModel model, String reason) {
                showInitLoading();
                getP().currentTime();
                if (isClose) {
                    if (!TextUtils.isEmpty(workout)) {
                        // Passes the record id, the fix address and the current time as
                        // "yyyy年MM月dd日 HH:mm", expecting a result under WORKOUT_CODE.
                        WorkOutActivity.launch(DakaActivity.this, model.getId(), address,
                                JodaTimeUtils.formatMillsecondsTime(getP().getCurrentMillTimes(), "yyyy年MM月dd日 HH:mm"), WORKOUT_CODE);
                    } else if ("late".equals(model.getAttnStatus())) { //迟到
                        //提交迟到理由
                        getP().addAbnoramlReason(model.getId(), reason);
                    } else if ("absenteeism".equals(model.getAttnStatus()) || "leftEarly".equals(model.getAttnStatus())) { //旷工
                        getP().addAbnoramlReason(model.getId(), reason);
                    }
                }
            }
        });
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // A dialog not yet added is added by tag and committed allowing state loss, so a result
        // that arrives after state is saved does not throw; otherwise DialogFragment.show commits
        // the transaction.
        if (!mDakaDialog.isAdded()) {
            ft.add(mDakaDialog, mDakaDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            mDakaDialog.show(ft, mDakaDialog.getClass().getName());
        }
    }

    /**
     * Summarises the last element of the draft record list: its first punch time with an in or out
     * label and its status tag. Example: "in" with ["08:55"] gives "上次打卡: 上班 08:55". The record
     * row is shown only when drafts exist and is not hidden again here.
     */
    public void listDakaRecord() {
        String actionName = null;
        String attnStatus = null;
        String address = null;
        WorkOutModel workOutModel = null;
        List<DraftRecordModel> draftRecordModels = getP().getDraftRecordModels();
        if (!ListUtils.isEmpty(draftRecordModels)) {
            DraftRecordModel draftRecordModel = draftRecordModels.get(draftRecordModels.size() - 1);
            String inOrOut = draftRecordModel.getInOrOut();
            DakaRecordInfoModel draftRecord = draftRecordModel.getDraftRecord();
            List<String> punchsJson = draftRecord.getPunchsJson();
            String punchTime = null;
            if (!ListUtils.isEmpty(punchsJson)) {
                punchTime = punchsJson.get(0);
            }
            // With a null punch list or an unknown inOrOut the label is just the punch time, which
            // may be null.
            if ("in".equals(inOrOut) && punchsJson != null) {
                actionName = "上次打卡: 上班 " + punchTime;
            } else if ("out".equals(inOrOut) && punchsJson != null) {
                actionName = "上次打卡: 下班 " + punchTime;
            } else {
                actionName = punchTime;
            }
            attnStatus = draftRecord.getAttnStatus();
            workOutModel = draftRecord.getmWorkOutModel();
            // The card address is filled only for records from an address point; WiFi records
            // leave it null.
            if ("address".equals(draftRecord.getSrc().getType())) {
                address = draftRecord.getSrc().getClockItem().getAddress();
            }
        }
        tv_record.setText(actionName);
        // A record with field-duty data shows the address card and takes its status from the
        // field-duty model instead of attnStatus.
        if (workOutModel != null) {
            //显示外勤信息
            layout_attendance_card.setVisibility(View.VISIBLE);
            tv_attendance_card.setText(address);
            dakaStatus(workOutModel.getWorkout());
        } else {
            layout_attendance_card.setVisibility(View.GONE);
            dakaStatus(attnStatus);
        }
        if (!ListUtils.isEmpty(draftRecordModels)) {
            layout_record.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps status codes to short labels; "work" and any unknown or null code hide the label.
     */
    private void dakaStatus(String status) {
        if ("work".equals(status)) {
            tv_record_status.setVisibility(View.GONE);
        } else if ("late".equals(status)) {
            tv_record_status.setVisibility(View.VISIBLE);
            tv_record_status.setText("迟到");
        } else if ("leftEarly".equals(status)) {
            tv_record_status.setVisibility(View.VISIBLE);
            tv_record_status.setText("早退");
        } else if ("absenteeism".equals(status)) {
            tv_record_status.setVisibility(View.VISIBLE);
            tv_record_status.setText("旷工");
        } else if ("business".equals(status)) {
            tv_record_status.setVisibility(View.VISIBLE);
            tv_record_status.setText("出差");
        } else {
            tv_record_status.setVisibility(View.GONE);
        }
    }

    /**
     * After a field-duty form returns OK the time and status are reloaded so the button reflects
     * the new punch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == WORKOUT_CODE) {
            getP().currentTime();
        }
    }

    /**
     * Initializes the map SDK with the application context each time the layout id is requested.
     */
    @Override
    public int getLayoutId() {
        SDKInitializer.initialize(getApplicationContext());
        return R.layout.activity_daka;
    }

    @Override
    public DakaPresent newP() {
        return new DakaPresent();
    }

    /*******************************************定位相关***************************************************/

    @Override
    protected void onStart() {
        super.onStart();
        initBaiDuLocation();
    }

    /**
     * Fetches the service through BaiduLocation, registers mListener, applies the default client
     * options and starts it.
     */
    private void initBaiDuLocation() {
        BaiduLocation baiduLocation = BaiduLocation.getBaiduLocation(context);
        locationService = baiduLocation.getLocationService();
        //注册监听
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * 定位接口
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Server, network and criteria errors are ignored, which keeps the previous coordinates and address.
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == BDLocation.TypeNetWorkException
                    || location.getLocType() == BDLocation.TypeCriteriaException) {
                return;
            }
            //获得这些定位结果时停止定位服务
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
                BaiduLocation baiduLocation = BaiduLocation.getBaiduLocation(context);
                LocationService locationService = baiduLocation.getLocationService();
                locationService.stop();
            }
            // If the SDK gave no full address, one is built from province, city and street; it can
            // end up empty, and then no field-duty punch is offered.
            locationAddress = location.getAddrStr();
            if (TextUtils.isEmpty(location.getAddrStr())) {
                StringBuffer sb = new StringBuffer();
                if (!TextUtils.isEmpty(location.getProvince())) {
                    sb.append(location.getProvince());
                }
                if (!TextUtils.isEmpty(location.getCity())) {
                    sb.append(location.getCity());
                }
                if (!TextUtils.isEmpty(location.getStreet())) {
                    sb.append(location.getStreet());
                }
                locationAddress = sb.toString();
            }
            // Coordinates are written before showDaka so the delayed evaluation sees the new fix.
            locationLat = location.getLatitude();
            locationLon = location.getLongitude();
            showDaka();

            // Debug-only dump of the fix for the log; it does not affect the punch flow.
            if (ProConfig.DEBUG) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度
                    sb.append("\ngps status : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append(
                            "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                Logger.i(sb.toString());
            }
        }
    };


    /**
     * Stopping here pairs with the restart in onStart.
     */
    @Override
    protected void onStop() {
        if (locationService != null) {
            locationService.stop();
        }
        super.onStop();
    }

    /**
     * Dismisses the dialog, cancels every pending delayed run (evaluations, punch requests,
     * throttle reset), stops and unregisters location, then unregisters the receiver if it was
     * ever registered.
     */
    @Override
    protected void onDestroy() {
        if (mDakaDialog != null && mDakaDialog.isVisible()) {
            mDakaDialog.dismissAllowingStateLoss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (locationService != null) {
            locationService.stop();
            locationService.unregisterListener(mListener);
        }
        super.onDestroy();
        if (networkStateReceiver != null) {
            context.unregisterReceiver(networkStateReceiver);
        }
    }


    /**
     * Tab titles come from a string array loaded once; each tab position gets its own
     * DakaRankingFragment built from that position.
     */
    public class DataFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private final String[] TITLES;

        public DataFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            TITLES = context.getResources().getStringArray(R.array.data_tab_titles);
        }

        public String getTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            // Reports zero tabs if the titles array is null.
            return TITLES == null ? 0 : TITLES.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // Inflates a tab view only when none is given for reuse, then sets its title.
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_daka_tab, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
            textView.setText(getTitle(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return DakaRankingFragment.newInstance(position);
        }
    }

}
