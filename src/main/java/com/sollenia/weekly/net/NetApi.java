/*
 * Holds the shared Retrofit client for WeeklyService and the date helpers behind a two-level year
 * and week picker. getPickYear builds one PickYearBean per year from 1990 to 2050, and
 * getWeekList(int) fills each one by cutting the year into Monday-to-Sunday spans with
 * getWeekList(DateTime, DateTime). getOptions2Items regroups those week lists by year index,
 * getWeekOfYearTitle reads one back by picker indexes, and getOptions maps a date to the same two
 * indexes. The picker counts weeks from the week holding the first day of the year, while
 * formatWeeklyTitle uses Joda's week-of-weekyear.
 */
package com.sollenia.weekly.net;

import android.support.annotation.NonNull;

import com.sollenia.weekly.view.bean.PickWeekBean;
import com.sollenia.weekly.view.bean.PickYearBean;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.net.JsonConvertFactory;
import oa.library.net.XApi;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * 网络接口
 */
public class NetApi {

    /**
     * 返回状态
     */
    public static String STATUS_UPDATABLE = "updatable";// 可以更新
    public static String STATUS_COMMIT = "sumbitted";// 已提交

    /**
     * Volatile so that the double-checked lock in getService hands other threads a fully built
     * service.
     */
    private static volatile WeeklyService sService;

    /**
     * Inclusive with endYear, so the 61 years 1990 through 2050 give picker year indexes 0 to 60.
     */
    private final static int startYear = 1990;

    private final static int endYear = 2050;

    /**
     * Creates the service only on the first call and returns that same instance afterwards; only
     * the first calls take the lock.
     */
    public static WeeklyService getService() {
        if (sService == null) {
            synchronized (NetApi.class) {
                if (sService == null) {
                    sService = XApi.getInstance()
                            .getRetrofit(ProConfig.BASE_URL, JsonConvertFactory.create(), true)
                            .create(WeeklyService.class);
                }
            }
        }

        return sService;
    }

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and joins the start's calendar year, 第, its
     * week-of-weekyear, 周, and both days as MM.dd inside parentheses.
     */
    public static String formatWeeklyTitle(String startTime, String endTime) {
        DateTime startDate = JodaTimeUtils.getDateTime(startTime, "yyyy-MM-dd HH:mm:ss");
        DateTime endDate = JodaTimeUtils.getDateTime(endTime, "yyyy-MM-dd HH:mm:ss");
        String strBuffer = startDate.getYear() +
                "第" +
                startDate.weekOfWeekyear().get() +
                "周(" +
                startDate.toString("MM.dd") +
                "-" +
                endDate.toString("MM.dd") +
                ")";
        return strBuffer;
    }

    /**
     * Builds the same title as the string overload, but from epoch milliseconds read in the
     * default time zone.
     */
    public static String formatWeeklyTitle(long startTime, long endTime) {
        DateTime startDate = new DateTime(startTime);
        DateTime endDate = new DateTime(endTime);
        String strBuffer = startDate.getYear() +
                "第" +
                startDate.weekOfWeekyear().get() +
                "周(" +
                startDate.toString("MM.dd") +
                "-" +
                endDate.toString("MM.dd") +
                ")";
        return strBuffer;
    }

    public static ArrayList<PickYearBean> getOptions1Items() {
        return getPickYear();
    }

    /**
     * Each call rebuilds all 61 years, so index i of the result holds the weeks of year 1990 + i.
     */
    public static ArrayList<ArrayList<PickWeekBean>> getOptions2Items() {
        ArrayList<ArrayList<PickWeekBean>> options2Items = new ArrayList<>();
        ArrayList<PickYearBean> pickYearBeans = getOptions1Items();
        if (!ListUtils.isEmpty(pickYearBeans)) {
            for (PickYearBean item : pickYearBeans) {
                options2Items.add(item.getPickWeekBeans());
            }
        }
        return options2Items;
    }

    /**
     * Returns null when index1 or index2 is at or past the end of its list.
     */
    public static PickWeekBean getWeekOfYearTitle(ArrayList<ArrayList<PickWeekBean>> options2Items, int index1, int index2) {
        if (ListUtils.getSize(options2Items) > index1) {
            ArrayList<PickWeekBean> options2ItemsBean = options2Items.get(index1);
            if (ListUtils.getSize(options2ItemsBean) > index2) {
                return options2ItemsBean.get(index2);
            }
        }
        return null;
    }

    /**
     * A year outside 1990 to 2050 keeps the default {0, 0}, the first week of 1990.
     */
    @NonNull
    public static int[] getOptions(DateTime startDate) {
        int[] options = new int[]{0, 0};

        int year = startDate.getYear();
        if (year >= startYear && year <= endYear) {
            // Counts days from the Monday of the week holding the year's first day, then divides
            // by 7 and adds 1. For example, 20 days gives 20 / 7 + 1 = 3, the third span that
            // getWeekList(int) produces.
            int week = new Period(startDate.dayOfYear().withMinimumValue().dayOfWeek().withMinimumValue(), startDate, PeriodType.days()).getDays() / 7 + 1;
            // Gives zero-based picker indexes, e.g. year 1995 and list week 10 become {5, 9}.
            options[0] = year - startYear;
            options[1] = week - 1;
        }

        return options;
    }

    public static ArrayList<PickYearBean> getPickYear() {
        ArrayList<PickYearBean> result = new ArrayList<>();
        for (int year = startYear; year <= endYear; year++) {
            PickYearBean pickYearBean = new PickYearBean();
            pickYearBean.setYear(year);
            pickYearBean.setPickWeekBeans(getWeekList(year));
            result.add(pickYearBean);
        }

        return result;
    }

    public static ArrayList<PickWeekBean> getWeekList(int year) {
        ArrayList<PickWeekBean> result = new ArrayList<>();
        // Only the year is replaced in the current time, and only the year matters, because the
        // next steps take its first and last day.
        DateTime startDate = new DateTime().withYear(year);

        int i = 0;
        for (String[] weeks : getWeekList(startDate.dayOfYear().withMinimumValue(), startDate.dayOfYear().withMaximumValue())) {
            PickWeekBean pickWeekBean = new PickWeekBean();
            pickWeekBean.setYear(year);
            pickWeekBean.setStartDate(weeks[0]);
            pickWeekBean.setEndDate(weeks[1]);
            // Weeks are numbered 1, 2, ... from the span holding the first day of the year, so
            // week 1 can begin in the year before.
            pickWeekBean.setWeekOfYear(++i);
            pickWeekBean.setEnable(true);
            result.add(pickWeekBean);
        }

        return result;
    }

    public static List<String[]> getWeekList(DateTime startDate, DateTime endDate) {
        List<String[]> result = new ArrayList<>();
        // Widens the range to whole weeks, from the Monday of the start's week to the Sunday of
        // the end's week.
        DateTime minimumTime = startDate.dayOfWeek().withMinimumValue();
        DateTime maximumTime = endDate.dayOfWeek().withMaximumValue();
        int days = new Period(minimumTime, maximumTime, PeriodType.days()).getDays();
        // For k whole weeks, days is 7k - 1, so the steps 0, 7, ... give k spans; 370 days gives
        // 53. If the end comes before the start's week, days is negative and the list stays empty.
        if (days > 0) {
            int level = 0;
            while (level < days) {
                String[] item = new String[2];
                item[0] = minimumTime.plusDays(level).toString("yyyy-MM-dd");
                item[1] = minimumTime.plusDays(level + 6).toString("yyyy-MM-dd");
                result.add(item);
                level += 7;
            }
        }

        return result;
    }
}
