/*
 * Shows one weekday section: a header with the day label, a task count and an expand arrow, above
 * a collapsible list of TaskCardView children. Layout attributes set the weekday (default 1),
 * whether the count is shown and which divider lines appear. Cards are added by the add button, by
 * createNewTaskCardView or in bulk by resetTaskInfoView, and each card's delete callback removes
 * it. After every add or delete, showTaskTitle renumbers the cards and refreshes the header;
 * getTaskInfoDatas collects the non-blank task objects back out.
 */
package com.sollenia.weekly.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.weekly.R;
import com.sollenia.weekly.po.WeeklyTaskInfo;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

public class TaskInfoView extends LinearLayout implements View.OnClickListener {

    View mTopLine;
    View mBottomLine;
    LinearLayout mNavLl;
    ImageView mIcClock;
    TextView mTvTime;
    TextView mTvCount;
    ImageView mIvArrow;
    TextView mAddTaskBtn;
    LinearLayout mContentLl;
    LinearLayout mTaskListLl;

    /**
     * Weekday number from the task_time attribute, stamped onto each new empty task and mapped to
     * the header label.
     */
    int weekDay;

    /**
     * When true, the header shows the card count and switches the clock icon once at least one
     * card exists.
     */
    boolean showWrite;

    public TaskInfoView(Context context) {
        this(context, null);
    }

    public TaskInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context,@Nullable AttributeSet attrs){
        inflate(context, R.layout.view_task_info, this);

        mTopLine = findViewById(R.id.top_line);
        mBottomLine = findViewById(R.id.bottom_line);
        mNavLl = findViewById(R.id.nav_ll);
        mIcClock = findViewById(R.id.ic_clock);
        mTvTime = findViewById(R.id.tv_time);
        mTvCount = findViewById(R.id.tv_count);
        mIvArrow = findViewById(R.id.iv_arrow);
        mAddTaskBtn = findViewById(R.id.add_task_btn);
        mContentLl = findViewById(R.id.content_ll);
        mTaskListLl = findViewById(R.id.task_list_ll);

        // In the layout editor preview, styled attributes and click listeners are skipped, leaving
        // the inflated defaults.
        if(isInEditMode()){
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.TaskInfoView);
        weekDay = typedArray.getInt(R.styleable.TaskInfoView_task_time, 1);
        mTvTime.setText(formatWeekDayTitle(weekDay));
        showWrite = typedArray.getBoolean(R.styleable.TaskInfoView_task_showWrite,false);
        showLine(typedArray.getBoolean(R.styleable.TaskInfoView_task_showTopLine,true),
                typedArray.getBoolean(R.styleable.TaskInfoView_task_showBottomLine,true));
        // The TypedArray is recycled as soon as its values are read and must not be used after
        // this.
        typedArray.recycle();

        showTaskTitle();
        mNavLl.setOnClickListener(this);
        mAddTaskBtn.setOnClickListener(this);

    }

    /**
     * INVISIBLE rather than GONE keeps the line's space, so hiding a divider does not shift the
     * header.
     */
    private void showLine(boolean showTop, boolean showBottom){
        mTopLine.setVisibility(showTop ? View.VISIBLE : View.INVISIBLE);
        mBottomLine.setVisibility(showBottom ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The arrow points up while the list is open and down while collapsed; GONE removes the
     * collapsed list from layout.
     */
    public void showContentList(boolean show){
        if(show){
            mIvArrow.setImageResource(R.drawable.ic_arrow_up);
            mContentLl.setVisibility(View.VISIBLE);
        }else{
            mIvArrow.setImageResource(R.drawable.ic_arrow_down);
            mContentLl.setVisibility(View.GONE);
        }
    }

    public void createNewTaskCardView(){
        createNewTaskCardView(null);
    }

    /**
     * With no task given, a new one is created carrying this section's weekday. The object is
     * cloned so typing in the card does not change the caller's object; if clone throws, the
     * original object is used instead. The delete listener captures the final cardView, so it
     * removes exactly that card and then renumbers the rest.
     */
    public void createNewTaskCardView(WeeklyTaskInfo taskInfo){
        if(taskInfo==null){
            taskInfo = new WeeklyTaskInfo();
            taskInfo.setWeekday(weekDay);
        }
        try {
            taskInfo = taskInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        final TaskCardView cardView = new TaskCardView(getContext());
        cardView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cardView.setTaskInfo(taskInfo);
        mTaskListLl.addView(cardView);
        cardView.setTaskInfoListener(new TaskCardView.TaskInfoListener() {
            @Override
            public void deleteTask() {
                mTaskListLl.removeView(cardView);
                showTaskTitle();
            }
        });

        showTaskTitle();
    }

    /**
     * Replaces every card with one per list item, in list order; a null or empty list leaves the
     * section with no cards.
     */
    public void resetTaskInfoView(List<WeeklyTaskInfo> taskInfoList){
        mTaskListLl.removeAllViews();
        if(!ListUtils.isEmpty(taskInfoList)){
            for(WeeklyTaskInfo taskInfo:taskInfoList){
                createNewTaskCardView(taskInfo);
            }
        }
    }

    /**
     * Counts every card, including blank ones that getTaskInfoDatas leaves out.
     */
    public int getTaskInfoCount(){
        return mTaskListLl.getChildCount();
    }

    /**
     * Walks the cards in display order; blank cards yield null and are skipped, so three cards of
     * which one is empty give a list of two.
     */
    public List<WeeklyTaskInfo> getTaskInfoDatas(){
        List<WeeklyTaskInfo> taskInfos = new ArrayList<>();
        int count = mTaskListLl.getChildCount();
        for(int i=0;i<count;i++){
            View childView =  mTaskListLl.getChildAt(i);
            if(childView instanceof TaskCardView){
                WeeklyTaskInfo taskInfo = ((TaskCardView)childView).getTaskInfo();
                if(taskInfo != null) {
                    taskInfos.add(taskInfo);
                }
            }
        }
        return taskInfos;
    }

    /**
     * Numbers cards by their current position, so after deleting the second of three, the former
     * third card is relabelled 2.
     */
    private void showTaskTitle(){
        int count = mTaskListLl.getChildCount();
        for(int i=0;i<count;i++){
            View childView =  mTaskListLl.getChildAt(i);
            if(childView instanceof TaskCardView){
                ((TaskCardView) childView).setTaskSeq(i+1);
            }
        }

        if(showWrite){
            if(count>0) {
                // With three cards the count text reads "(3项)".
                mTvCount.setText("(" + count + "项)");
                mTvCount.setVisibility(View.VISIBLE);
                mIcClock.setImageResource(R.drawable.ic_task_clock_f);
            }else{
                mTvCount.setVisibility(View.GONE);
                mIcClock.setImageResource(R.drawable.ic_task_clock);
            }
         }else{
            mIcClock.setImageResource(R.drawable.ic_task_clock);
        }
    }

    /**
     * Only stores the flag; the header changes at the next showTaskTitle, which runs when a card
     * is added or deleted.
     */
    public void setShowWrite(boolean showWrite) {
        this.showWrite = showWrite;
    }

    public boolean isShowWrite() {
        return showWrite;
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.nav_ll){
             // isShown is true only when the list and all its ancestors are visible, so a tap
             // opens a collapsed list and collapses an open one.
             showContentList(!mContentLl.isShown());
        }else if(view.getId() == R.id.add_task_btn){
            createNewTaskCardView();
        }

    }

    /**
     * Maps 1 to 7 onto the Monday-to-Sunday labels; any other value returns null, which TextView
     * shows as empty text.
     */
    private String formatWeekDayTitle(int wday){
        if(wday==1){
            return "周一";
        }else if(wday==2){
            return "周二";
        }else if(wday==3){
            return "周三";
        }else if(wday==4){
            return "周四";
        }else if(wday==5){
            return "周五";
        }else if(wday==6){
            return "周六";
        }else if(wday==7){
            return "周日";
        }
        return null;
    }
}
