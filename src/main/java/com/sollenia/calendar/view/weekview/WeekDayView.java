package com.sollenia.calendar.view.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Time grid of one day: hours down the left, the day's events as blocks. Dragging scrolls the
 * hours, a fling to the side moves a day, a tap opens an event, a long press on an empty hour
 * asks for a new item at that time.
 */
public class WeekDayView extends View {

    private static final int HOURS = 24;

    private final float mDensity = getResources().getDisplayMetrics().density;
    private final float mHourHeight = 60 * mDensity;
    private final float mHeaderHeight = 36 * mDensity;
    private final float mColumnWidth = 48 * mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    private Calendar mDay = Calendar.getInstance();
    private float mScrollY;
    private final List<WeekViewEvent> mEvents = new ArrayList<>();
    private final List<RectF> mEventRects = new ArrayList<>();

    private int mDayBackgroundColor = Color.WHITE;
    private int mTodayBackgroundColor = Color.WHITE;
    private int mHeaderColumnBackgroundColor = Color.WHITE;
    private int mHeaderRowBackgroundColor = Color.WHITE;

    private EventClickListener mEventClickListener;
    private EventLongPressListener mEventLongPressListener;
    private EmptyViewLongPressListener mEmptyViewLongPressListener;
    private MonthLoader.MonthChangeListener mMonthChangeListener;
    private ScrollListener mScrollListener;

    public WeekDayView(Context context) {
        this(context, null);
    }

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(12 * mDensity);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollHours(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    Calendar day = (Calendar) mDay.clone();
                    day.add(Calendar.DATE, velocityX < 0 ? 1 : -1);
                    Calendar old = mDay;
                    goToDate(day);
                    if (mScrollListener != null) {
                        mScrollListener.onFirstVisibleDayChanged(mDay, old);
                    }
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = eventAt(e.getX(), e.getY());
                if (index >= 0 && mEventClickListener != null) {
                    mEventClickListener.onEventClick(mEvents.get(index), mEventRects.get(index));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = eventAt(e.getX(), e.getY());
                if (index >= 0) {
                    if (mEventLongPressListener != null) {
                        mEventLongPressListener.onEventLongPress(mEvents.get(index), mEventRects.get(index));
                    }
                } else if (mEmptyViewLongPressListener != null && e.getY() > mHeaderHeight) {
                    mEmptyViewLongPressListener.onEmptyViewLongPress(timeAt(e.getY()));
                }
            }
        });
    }

    /** Shows this day and loads its events from the month listener. */
    public void goToDate(Calendar date) {
        mDay = (Calendar) date.clone();
        mEvents.clear();
        if (mMonthChangeListener != null) {
            List<? extends WeekViewEvent> events = mMonthChangeListener.onMonthChange(
                    mDay.get(Calendar.YEAR), mDay.get(Calendar.MONTH) + 1);
            if (events != null) {
                for (WeekViewEvent event : events) {
                    Calendar start = event.getStartTime();
                    if (start != null && start.get(Calendar.YEAR) == mDay.get(Calendar.YEAR)
                            && start.get(Calendar.DAY_OF_YEAR) == mDay.get(Calendar.DAY_OF_YEAR)) {
                        mEvents.add(event);
                    }
                }
            }
        }
        invalidate();
    }

    /** Scrolls so that this hour (e.g. 7.5 for half past seven) is at the top. */
    public void goToHour(double hour) {
        mScrollY = 0;
        scrollHours((float) (hour * mHourHeight));
    }

    private void scrollHours(float dy) {
        float max = getHeight() > 0 ? Math.max(0, HOURS * mHourHeight + mHeaderHeight - getHeight()) : HOURS * mHourHeight;
        mScrollY = Math.max(0, Math.min(max, mScrollY + dy));
        invalidate();
    }

    private Calendar timeAt(float y) {
        float minutes = (y - mHeaderHeight + mScrollY) / mHourHeight * 60;
        Calendar time = (Calendar) mDay.clone();
        time.set(Calendar.HOUR_OF_DAY, 0);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.add(Calendar.MINUTE, (int) minutes / 30 * 30);
        return time;
    }

    private int eventAt(float x, float y) {
        for (int i = mEventRects.size() - 1; i >= 0; i--) {
            if (mEventRects.get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Calendar today = Calendar.getInstance();
        boolean isToday = today.get(Calendar.YEAR) == mDay.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == mDay.get(Calendar.DAY_OF_YEAR);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isToday ? mTodayBackgroundColor : mDayBackgroundColor);
        canvas.drawRect(mColumnWidth, mHeaderHeight, getWidth(), getHeight(), mPaint);
        mPaint.setColor(mHeaderColumnBackgroundColor);
        canvas.drawRect(0, mHeaderHeight, mColumnWidth, getHeight(), mPaint);
        for (int hour = 0; hour < HOURS; hour++) {
            float top = mHeaderHeight + hour * mHourHeight - mScrollY;
            mPaint.setColor(Color.GRAY);
            canvas.drawText(String.format("%02d:00", hour), 4 * mDensity, top + mPaint.getTextSize(), mPaint);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(mColumnWidth, top, getWidth(), top, mPaint);
        }
        mEventRects.clear();
        for (WeekViewEvent event : mEvents) {
            RectF rect = new RectF(mColumnWidth + 2 * mDensity, top(event.getStartTime()),
                    getWidth() - 2 * mDensity, top(event.getEndTime()));
            mEventRects.add(rect);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(event.getEventColor());
            canvas.drawRect(rect, mPaint);
            if (event.isShowBar()) {
                mPaint.setColor(event.getEventBarColor());
                canvas.drawRect(rect.left, rect.top, rect.left + 3 * mDensity, rect.bottom, mPaint);
            } else {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(event.getStrokeColor());
                canvas.drawRect(rect, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
            }
            mPaint.setColor(event.getColor());
            canvas.drawText(String.valueOf(event.getName()), rect.left + 6 * mDensity, rect.top + mPaint.getTextSize(), mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mHeaderRowBackgroundColor);
        canvas.drawRect(0, 0, getWidth(), mHeaderHeight, mPaint);
        mPaint.setColor(Color.DKGRAY);
        canvas.drawText(String.format("%d-%02d-%02d", mDay.get(Calendar.YEAR), mDay.get(Calendar.MONTH) + 1,
                mDay.get(Calendar.DAY_OF_MONTH)), mColumnWidth, mHeaderHeight * 2 / 3, mPaint);
    }

    private float top(Calendar time) {
        float hours = time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60f;
        return mHeaderHeight + hours * mHourHeight - mScrollY;
    }

    public void setDayBackgroundColor(int color) {
        mDayBackgroundColor = color;
        invalidate();
    }

    public void setTodayBackgroundColor(int color) {
        mTodayBackgroundColor = color;
        invalidate();
    }

    public void setHeaderColumnBackgroundColor(int color) {
        mHeaderColumnBackgroundColor = color;
        invalidate();
    }

    public void setHeaderRowBackgroundColor(int color) {
        mHeaderRowBackgroundColor = color;
        invalidate();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        mEventClickListener = listener;
    }

    public void setEventLongPressListener(EventLongPressListener listener) {
        mEventLongPressListener = listener;
    }

    public void setEmptyViewLongPressListener(EmptyViewLongPressListener listener) {
        mEmptyViewLongPressListener = listener;
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EventLongPressListener {
        void onEventLongPress(WeekViewEvent event, RectF eventRect);
    }

    public interface EmptyViewLongPressListener {
        void onEmptyViewLongPress(Calendar time);
    }

    public interface ScrollListener {
        void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay);
    }
}
