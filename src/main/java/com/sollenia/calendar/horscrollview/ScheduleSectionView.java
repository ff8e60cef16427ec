/*
 * Draws a row of schedule bars. Each ScheduleSimpleModel has begin and end times in HH:mm, which
 * are turned into x positions with 24 hours spanning the view's full width. A filled #C3F2AC
 * rectangle is then drawn between the two positions at full height. notifyDatasetChanged replaces
 * the list and requests a redraw, while setTimeEvents only replaces the list.
 */
package com.sollenia.calendar.horscrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sollenia.calendar.model.ScheduleSimpleModel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleSectionView extends View {
	private static final String TAG = ScheduleSectionView.class.getSimpleName();
	private List<ScheduleSimpleModel> mTimeEvents;

	private int mBackgroundColor;
	private Paint mBackgroundPaint;
	private Context mContext;
	
	public ScheduleSectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ScheduleSectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScheduleSectionView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		setBackgroundColor(getResources().getColor(android.R.color.transparent));
		mContext = context;
		mBackgroundColor = Color.parseColor("#C3F2AC");
		mBackgroundPaint = new Paint();
		mBackgroundPaint.setAntiAlias(true);
		mBackgroundPaint.setColor(mBackgroundColor);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// The bars are drawn after super.draw, so they cover the transparent background set in
		// init.
		super.draw(canvas);
		drawRectBackground(canvas, getWidth(), getHeight());
	}
	
	private void drawRectBackground(Canvas canvas, int width, int height){
		// A null or empty list draws nothing beyond the background.
		if(mTimeEvents == null || mTimeEvents.isEmpty()){
			return;
		}
		for(ScheduleSimpleModel model : mTimeEvents){
			Rect rect = getRect(model, width, height);
			canvas.drawRect(rect, mBackgroundPaint);	
		}
	}
	
	public void setTimeEvents(List<ScheduleSimpleModel> timeEvents) {
		mTimeEvents = timeEvents;
	}
	
	public void notifyDatasetChanged(List<ScheduleSimpleModel> timeEvents) {
		mTimeEvents = timeEvents;
		invalidate();
	}
	
	private Rect getRect(ScheduleSimpleModel model, int width, int height){
		Rect rect = new Rect();
		int beginPosition = getXWidth(model.getBeginTime(), width);
		int endPosition = getXWidth(model.getEndTime(), width);
		rect.left = beginPosition;
		rect.top = 0;
		rect.right = endPosition;
		rect.bottom = height;
		return rect;
	}
	
	private int getXWidth(String time, int screenWidth){
		int totalMinute = 24 * 60;
		int tempLength = getMinutes(time);
		// Maps minutes to pixels as a fraction of 1440 in float, then truncates. For example,
		// "06:00" on a 720 px view gives 360 / 1440 × 720 = 180.
		return (int) (((float)tempLength/totalMinute) * screenWidth);
	}
	
	/**
	 * Minutes since midnight for a time in HH:mm format.
	 */
	private int getMinutes(String time){
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
		// Both strings are parsed with the same formatter and its default time zone, so
		// subtracting the two Dates leaves just the minutes of the day. time must match HH:mm,
		// since parse returns null when it does not.
		Date startDate = sf.parse(time, new ParsePosition(0));
		Date zeroDate = sf.parse("00:00", new ParsePosition(0));
		return (int) ((startDate.getTime() - zeroDate.getTime())/60000);
	}
	
}
