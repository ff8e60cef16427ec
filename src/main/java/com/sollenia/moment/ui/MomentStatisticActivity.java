package com.sollenia.moment.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.orhanobut.logger.Logger;
import com.sollenia.moment.R;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.StatisticRecordModel;
import com.sollenia.moment.view.TipsMarkerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.TimeDialogUtils;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.MapUtils;

import org.joda.time.DateTime;

public class MomentStatisticActivity extends ToolBarActivity {

    TextView mAchievementCount;
    TextView mOrgRank;
    TextView mCompanyRank;
    LineChart mLineChart;
    TextView mTvTime;

    TextView mPartEventNum;
    TextView mPostNum;
    TextView mLikeNum;
    TextView mDiscussNum;

    DateTime mDateTime;
    String mAccountId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mAccountId = getIntent().getStringExtra("bundle_accountId");
        mDateTime = DateTime.now();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mShadowView.setVisibility(View.GONE);
        mToolbar.setBackgroundColor(Color.parseColor("#B4E0CA"));
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mAchievementCount = (TextView) findViewById(R.id.achievementCount);
        mOrgRank = (TextView) findViewById(R.id.orgRank);
        mCompanyRank = (TextView) findViewById(R.id.companyRank);
        mLineChart = (LineChart) findViewById(R.id.chart_view);

        mPartEventNum = (TextView) findViewById(R.id.partEventNum);
        mPostNum = (TextView) findViewById(R.id.postNum);
        mLikeNum = (TextView) findViewById(R.id.likeNum);
        mDiscussNum = (TextView) findViewById(R.id.discussNum);

        initChartSetting();
        recordStatistics();
    }

    private void recordStatistics() {
        mTvTime.setText(mDateTime.getYear() + "年度");
        String startTime = mDateTime.dayOfYear().withMinimumValue().toString("yyyy-MM-dd");
        String endTime = mDateTime.dayOfYear().withMaximumValue().toString("yyyy-MM-dd");
        NetApi.getAchieveService().recordStatistics(startTime, endTime, mAccountId)
                .compose(XApi.<DataResponse<StatisticRecordModel>>getScheduler())
                .compose(XApi.<DataResponse<StatisticRecordModel>>getApiTransformer())
                .compose(this.<DataResponse<StatisticRecordModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<StatisticRecordModel>>() {
                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                        setChartViewData(null);
                    }

                    @Override
                    public void onNext(DataResponse<StatisticRecordModel> dataResponse) {
                        StatisticRecordModel statisticRecordModel = dataResponse.data;
                        setChartViewData(statisticRecordModel);
                    }
                });
    }

    private void initChartSetting() {
        mLineChart.setNoDataText("暂无数据");
        mLineChart.setDrawBorders(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setDrawGridBackground(false);
        Description description = mLineChart.getDescription();
        description.setEnabled(false);
        Legend legend = mLineChart.getLegend();
        legend.setEnabled(false);
        TipsMarkerView markerView = new TipsMarkerView(this) {
            @Override
            public void refreshContent(Entry entry, Highlight highlight) {
                if (entry != null && entry.getData() instanceof String) {
                    String text = (String) entry.getData();
                    String[] source = text.split(";");
                    mTextView.setText(source[1]);
                }
                super.refreshContent(entry, highlight);
            }
        };
        mLineChart.setMarker(markerView);
        XAxis xAxis = mLineChart.getXAxis();
        final YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        xAxis.setTextColor(Color.parseColor("#9DA7AC"));
        xAxis.setTextSize(12f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setGridColor(Color.parseColor("#CED7DB"));
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
    }

    private void setChartViewData(StatisticRecordModel statisticRecordModel) {
        if (statisticRecordModel == null) {
            statisticRecordModel = new StatisticRecordModel();
        }
        mAchievementCount.setText(statisticRecordModel.getAchievementCount() + "");
        mOrgRank.setText(statisticRecordModel.getOrgRank() + "");
        mCompanyRank.setText(statisticRecordModel.getCompanyRank() + "");

        mPartEventNum.setText(statisticRecordModel.getPartEventNum() + "");
        mPostNum.setText(statisticRecordModel.getPostNum() + "");
        mLikeNum.setText(statisticRecordModel.getLikeNum() + "");
        mDiscussNum.setText(statisticRecordModel.getDiscussNum() + "");

        showChartView(statisticRecordModel.getDateGroupMap());
    }

    private void showChartView(Map<String, Integer> recordCountMap) {
        LineData oldData = mLineChart.getData();
        if (oldData != null) {
            oldData.setHighlightEnabled(false);
        }
        mLineChart.highlightValues(null);

        List<Entry> entries = new ArrayList<>();
        if (!MapUtils.isEmpty(recordCountMap)) {
            int index = 0;
            for (Map.Entry<String, Integer> entry : recordCountMap.entrySet()) {
                String key = entry.getKey();
                Integer integer = entry.getValue();
                entries.add(new Entry(index++, integer, key + ";" + integer));
            }
        } else {
            for (int index = 0; index < 12; index++) {
                entries.add(new Entry(index, Float.NaN));
            }
        }
        int size = entries.size();
        Logger.d("entry size: " + size);
        LineData lineData = new LineData();
        LineDataSet dataSet = new LineDataSet(entries, "瞬间");
        dataSet.setLineWidth(3);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(Color.parseColor("#FF930B"));
        dataSet.setHighlightEnabled(size > 0);
        dataSet.setDrawHighlightIndicators(false);
        dataSet.setHighlightLineWidth(0.5f);
        lineData.addDataSet(dataSet);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LineData lineData = mLineChart.getLineData();
                ILineDataSet dataSet = lineData.getDataSetByIndex(0);
                String formatValue = null;
                if (dataSet != null) {
                    int indexInEntries = dataSet.getIndexInEntries((int) value);
                    if (indexInEntries >= 0) {
                        Entry entryForIndex = dataSet.getEntryForIndex(indexInEntries);
                        if (entryForIndex != null && entryForIndex.getData() instanceof String) {
                            String timeTip = (String) entryForIndex.getData();
                            String date = timeTip.split(";")[0];
                            formatValue = JodaTimeUtils.formatTime(date, "yyyy-MM", "M月");
                        } else {
                            formatValue = String.format("%d月", indexInEntries + 1);
                        }
                    }
                }
                return formatValue == null ? "" : formatValue;
            }
        });
        xAxis.setLabelCount(size - 1, false);

        YAxis leftAxis = mLineChart.getAxisLeft();
        YAxis rightAxis = mLineChart.getAxisRight();
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(4, true);
        rightAxis.setAxisMinimum(0);
        rightAxis.setLabelCount(4, false);
        mLineChart.animateXY(1500, 1500);
        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

    @Override
    protected int setStatusBarColor() {
        return Color.parseColor("#B4E0CA");
    }

    public void timeViewOnClick(View view) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        TimeDialogUtils.showTimeDialog(context, fragmentManager, mDateTime.getMillis(),
                Type.YEAR, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        mDateTime = new DateTime(millseconds);
                        recordStatistics();
                    }
                });
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_moment_statistic;
    }
}
