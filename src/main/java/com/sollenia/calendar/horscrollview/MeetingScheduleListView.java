/*
 * Builds a meeting schedule table with a fixed left column of user names and a horizontally
 * scrolling area. The scrolling area holds an hour header from 00:00 through the next 00:00 and
 * one timeline row per user. init inflates the layout, links the header, content and
 * pull-to-refresh scroll views so that scrolling moves the header along, and builds the header
 * once. setModel then rebuilds the name and timeline rows from a list of users and posts a scroll
 * to a given hour. All sizes are given in dp and converted through dp2Px.
 */
package com.sollenia.calendar.horscrollview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenia.calendar.R;

import java.util.List;

public class MeetingScheduleListView extends RelativeLayout{
	private static final String TAG = MeetingScheduleListView.class.getSimpleName();
	/**
	 * mFixTitle and mMoveableTitle receive the hour header, and mFixContent and mMoveableContent
	 * receive the per-user rows. Each pair is emptied before it is refilled.
	 */
	private LinearLayout mFixTitle;
	private LinearLayout mMoveableTitle;
	private LinearLayout mFixContent;
	private LinearLayout mMoveableContent;
	private Context mContext;
	private PullToRefreshCustomHorizontalScrollView mPullToRefreshHorizontalScrollView;
	public MeetingScheduleListView(Context context) {
		super(context);
		init(context);
		
	}

	public MeetingScheduleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
	}

	public MeetingScheduleListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Adds each built container only when it has children, so an empty model leaves the cleared
	 * containers empty.
	 */
	private void addContentViews(LinearLayout contentView, LinearLayout moveableView){
		if(contentView.getChildCount() > 0){
			mFixContent.addView(contentView);
		}
		if(moveableView.getChildCount() > 0){
			mMoveableContent.addView(moveableView);
		}
	}

	private void addTitleViews(LinearLayout titleView, LinearLayout moveableView){
		if(titleView.getChildCount() > 0){
			mFixTitle.addView(titleView);
		}
		if(moveableView.getChildCount() > 0){
			mMoveableTitle.addView(moveableView);
		}
	}
	
	private void clearContentAllViews(){
		if(mFixContent.getChildCount() > 0){
			mFixContent.removeAllViews();
		}
		if(mMoveableContent.getChildCount() > 0){
			mMoveableContent.removeAllViews();
		}
	}
	
	
	private void clearTitleAllViews(){
		if(mFixTitle.getChildCount() > 0){
			mFixTitle.removeAllViews();
		}
		if(mMoveableTitle.getChildCount() > 0){
			mMoveableTitle.removeAllViews();
		}
	}
	
	private void init(Context context){
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.meeting_schedule_list_view_scrolls, this);
		
		CustomHorizontalScrollView movableTitleView = (CustomHorizontalScrollView) view.findViewById(R.id.horizontal_moveable_title_scroll);
		movableTitleView.setTouchAble(true);
		CustomHorizontalScrollView movableContentView = (CustomHorizontalScrollView) view.findViewById(R.id.horizontal_moveable_content_scroll);
		movableContentView.setTouchAble(true);
		// These links are two-way, so scrolling either the header or the content moves the other.
		movableTitleView.setLinkageHorizontalScrollView(movableContentView);
		movableContentView.setLinkageHorizontalScrollView(movableTitleView);
		
		mFixTitle = (LinearLayout) view.findViewById(R.id.title_fix);
		mMoveableTitle = (LinearLayout) view.findViewById(R.id.horizontal_moveable_title);
		mFixContent = (LinearLayout) view.findViewById(R.id.title_fix_content);
		mMoveableContent = (LinearLayout) view.findViewById(R.id.horizontal_moveable_content);
		mPullToRefreshHorizontalScrollView = (PullToRefreshCustomHorizontalScrollView) view.findViewById(R.id.pull_refresh_view);
		CustomHorizontalScrollView refreshMovableScrollView = mPullToRefreshHorizontalScrollView.getRefreshableView();
		refreshMovableScrollView.setTouchAble(true);
		// Each view holds a single link, so the next line replaces the header's link to
		// movableContentView. The header now follows the pull-to-refresh view, while
		// movableContentView still pushes its offset to the header.
		refreshMovableScrollView.setLinkageHorizontalScrollView(movableTitleView);
		movableTitleView.setLinkageHorizontalScrollView(refreshMovableScrollView);
		// The hour header does not depend on the model, so it is built once here rather than in
		// setModel.
		setTimeTitle();
	}
	
	public void setModel(List<MeetingUserViewModel> list, float defaultHour){
		
		// These WRAP_CONTENT params are shared by the two column containers and by every row added
		// to them.
		ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout titleLinear = new LinearLayout(mContext);
		LinearLayout contentLinear = new LinearLayout(mContext);
		titleLinear.setOrientation(LinearLayout.VERTICAL);
		contentLinear.setOrientation(LinearLayout.VERTICAL);
		titleLinear.setLayoutParams(linearLayoutParams);
		contentLinear.setLayoutParams(linearLayoutParams);
		// Name cells are 64 dp wide. 44 dp is the width of one hour cell and 36 dp the row height,
		// the same cell size setTimeTitle uses for the header labels.
		int timeCellWidth = dp2Px(mContext, 64);
		int timeCellHeight = dp2Px(mContext, 44);
		int timeHeight = dp2Px(mContext, 36);
		// A null list is handled like an empty one, because the loop body never runs.
		for(int i = 0 ; list != null && i < list.size() ; i++){
			LinearLayout titleItem = new LinearLayout(mContext);
			FrameLayout contentItem = new FrameLayout(mContext);
			titleItem.setClickable(true);
			contentItem.setClickable(true);
			MeetingUserViewModel model = list.get(i);
			TextView textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			String string = model.getName();
			textView.setText(string);
			textView.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(timeCellWidth, timeHeight);
			textViewParams.gravity = Gravity.CENTER;
			textView.setLayoutParams(textViewParams);
			titleItem.addView(textView);
			
			FrameLayout content = new FrameLayout(mContext);
			// The grid goes in first and the schedule bars second, so the bars are drawn over the
			// grid lines inside the same FrameLayout.
			addTimeBar(content, timeCellHeight, timeHeight);
			addTimeView(content, timeCellHeight, timeHeight, model);
			contentItem.addView(content, linearLayoutParams);
			titleLinear.addView(titleItem, linearLayoutParams);
			contentLinear.addView(contentItem, linearLayoutParams);
		}
		// Only the content rows are replaced; the header built in init stays as it is.
		clearContentAllViews();
		// The name column goes into the fixed content container and the timelines go into the
		// scrolling one.
		addContentViews(titleLinear, contentLinear);
		
		// Deferred with post so that goToHour reads the content width after the new rows have had
		// a chance to be measured. Called directly, it could read a stale or zero width and scroll
		// to the wrong place.
		post(new Runnable() {
			
			@Override
			public void run() {
				goToHour(defaultHour);				
			}
		});
	}
	
	/**
	 * Draws the hour grid as 25 cells of the given size (44 x 36 dp as passed from setModel). Each
	 * cell has a 1 dp #E0E5EA line on its left edge, so a row is 25 × 44 = 1100 dp wide.
	 */
	private void addTimeBar(FrameLayout frameLayout, int timeCellWidth, int timeCellHeight){
		LinearLayout layout = new LinearLayout(mContext);
		for(int i = 0 ; i <= 24 ; i++){
			FrameLayout frameLayout2 = new FrameLayout(mContext);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(timeCellWidth, timeCellHeight);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(dp2Px(mContext, 1), LinearLayout.LayoutParams.MATCH_PARENT);
			View view = new View(mContext);
			view.setBackgroundColor(Color.parseColor("#E0E5EA"));
			view.setLayoutParams(layoutParams1);
			frameLayout2.addView(view);
			layout.addView(frameLayout2, layoutParams);
		}
		frameLayout.addView(layout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Overlays the schedule bars with a ScheduleSectionView that fills a layout as wide as the 25
	 * grid cells and one row high. The layout is inset 8 dp at top and bottom so the bars sit
	 * inside the row.
	 */
	public void addTimeView(FrameLayout frameLayout, int timeCellWidth, int timeCellHeight, MeetingUserViewModel model){
		LinearLayout layout = new LinearLayout(mContext);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(timeCellWidth * 25 , timeCellHeight);
		layout.setPadding(0, dp2Px(mContext, 8), 0, dp2Px(mContext, 8));
		ScheduleSectionView view = new ScheduleSectionView(mContext);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams2);
		view.notifyDatasetChanged(model.getSimpleModels());
		layout.addView(view);
		frameLayout.addView(layout, layoutParams);
	}
	
	/**
	 * Builds the header from an empty 44 dp cell with a 10 dp left margin in the fixed part, plus
	 * 25 hour labels of 44 x 36 dp in the scrolling part.
	 */
	private void setTimeTitle(){
		int timeCellWidth = dp2Px(mContext, 44);
		int timeHeight = dp2Px(mContext, 36);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(timeCellWidth, timeHeight);
		LinearLayout fixLayout = new LinearLayout(mContext);
		TextView fixTextView = new TextView(mContext);
		fixTextView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		fixTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		fixTextView.setText("");
		fixTextView.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
		fixTextView.setTextColor(Color.parseColor("#999999"));
		textViewParams.leftMargin = dp2Px(mContext, 10);
		fixLayout.addView(fixTextView, textViewParams);
		LinearLayout moveableLayout = new LinearLayout(mContext);
		for(int i = 0 ; i <= 24 ; i++){
			TextView textView = new TextView(mContext);
			textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			textView.setBackgroundColor(getResources().getColor((android.R.color.transparent)));
			textView.setTextColor(Color.parseColor("#999999"));
			// i runs from 0 to 24, so the last label wraps back to 00:00 and marks the end of the
			// day. Only that last label gets a 10 dp right margin.
			textView.setText(String.format("%02d:00", i == 24?0:i));
			LinearLayout.LayoutParams textViewParams1 = new LinearLayout.LayoutParams(timeCellWidth, timeHeight);
			if(i == 24){
				textViewParams1.rightMargin = dp2Px(mContext, 10);
			}
			moveableLayout.addView(textView, textViewParams1);
		}
		clearTitleAllViews();
		addTitleViews(fixLayout, moveableLayout);
	}
	
	/**
	 * Scrolls so the given hour sits at the left edge, taking the same fraction of the measured
	 * content width as hour is of the 25 grid cells. For example, hour 8 with a width of 1100 px
	 * gives 8 / 25 × 1100 = 352 px. Scrolling the pull-to-refresh view also moves the header
	 * through its link.
	 */
	public void goToHour(float hour){
		int width = mMoveableContent.getMeasuredWidth();
		int tempWidth = (int) ((hour/25f) * width);
		CustomHorizontalScrollView scrollView = mPullToRefreshHorizontalScrollView.getRefreshableView();
		scrollView.scrollTo(tempWidth, 0);
	}
	
	/**
	 * Relies on mMoveableContent being a direct child of a CustomHorizontalScrollView in the
	 * inflated layout; the cast throws otherwise.
	 */
	public CustomHorizontalScrollView getMoveableContentScrollView(){
		return (CustomHorizontalScrollView) mMoveableContent.getParent();
	}
	
	public PullToRefreshCustomHorizontalScrollView getPullToRefreshHorizontalScrollView(){
		return mPullToRefreshHorizontalScrollView;
	}
	/**
	 * Converts a dp value to pixels, rounded.
	 */
	public int dp2Px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
		// example, 1 dp at density 2.75 gives 3.25, which becomes 3.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
