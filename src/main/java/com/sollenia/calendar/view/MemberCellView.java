/*
 * A member row that shows a title, optional "more" and "add" buttons, a horizontal list of members
 * and a link whose visibility follows the list size. The constructor inflates the layout, applies
 * the XML attributes and builds the list adapter. After that, callers feed members through
 * updateListView, which cuts the list to a limit and updates the "more" button and the link. Item
 * clicks and the three buttons are only passed on once a MemberCellListener has been set, so
 * clicks before setMemberCellListener are dropped.
 */
package com.sollenia.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.calendar.R;
import com.sollenia.calendar.adapter.SelectMemberAdapter;
import com.sollenia.calendar.model.MeetingUserModel;

import java.util.List;

public class MemberCellView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    private TextView mTitleView;
    private View     mMoreBtn;
    private View     mAddBtn;
    private RecyclerView  mRecyclerView;
    private TextView mLinkView;
    private TextView mNumPeo;
    private SelectMemberAdapter mSelectMemberAdapter;
    private MemberCellListener  mMemberCellListener;

    public MemberCellView(Context context) {
        this(context,null);
    }

    public MemberCellView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MemberCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Inflates the layout into this view itself (attachToRoot true), so the findViewById lookups
     * below search this view's own children.
     */
    private void initView(Context context,AttributeSet attrs){
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.cell_member_view, this, true);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        mMoreBtn = findViewById(R.id.more_user);
        mAddBtn = findViewById(R.id.add_user);
        mRecyclerView = (RecyclerView) findViewById(R.id.hlv_people);
        mLinkView = (TextView) findViewById(R.id.show_users_schedule);
        mNumPeo = (TextView) findViewById(R.id.tv_num_peo);

        // The cellTitle, showMoreBtn and showAddBtn attributes come from XML. Without them, "more"
        // is hidden and "add" is shown. The TypedArray is recycled in finally even if reading
        // fails.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MemberCellView,
                0, 0);
        try {
            CharSequence title = typedArray.getText(R.styleable.MemberCellView_cellTitle);
            mTitleView.setText(title);
            boolean showMore = typedArray.getBoolean(R.styleable.MemberCellView_showMoreBtn, false);
            boolean showAdd = typedArray.getBoolean(R.styleable.MemberCellView_showAddBtn,true);
            showAddBtn(showAdd);
            showMoreBtn(showMore);
            mLinkView.setOnClickListener(this);
            mMoreBtn.setOnClickListener(this);
            mAddBtn.setOnClickListener(this);
        } finally {
            typedArray.recycle();
        }
        createListView();
    }

    public void setmNumPeo(String mNumPeo) {
        this.mNumPeo.setText(mNumPeo);
    }

    public void showMoreBtn(boolean flag){
        mMoreBtn.setVisibility(flag ? VISIBLE : GONE);
    }

    public void showAddBtn(boolean flag){
        mAddBtn.setVisibility(flag ? VISIBLE : GONE);
    }

    public void showTitle(int visibility){
        mTitleView.setVisibility(visibility);
    }

    /**
     * Reports the row itself as not clickable; clicks are handled by the child views that get this
     * as their OnClickListener.
     */
    @Override
    public boolean isClickable() {
        return false;
    }

    /**
     * Lays members out in a single horizontal row and creates the one adapter that updateListView
     * later fills. Item clicks reach the listener only if one is set at the moment of the click.
     */
    private void createListView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mSelectMemberAdapter = new SelectMemberAdapter();
        mRecyclerView.setAdapter(mSelectMemberAdapter);
        showLink();
        mSelectMemberAdapter.setOnItemClickListener(new SelectMemberAdapter.OnItemClickListener() {
            @Override
            public void itemClick(View view, MeetingUserModel userModel, int position) {
                if(mMemberCellListener != null){
                    mMemberCellListener.itemClick(view,userModel,position);
                }
            }
        });
    }

    /**
     * Replaces the adapter data with at most limit members, then recomputes link visibility from
     * the new item count.
     */
    public void updateListView(int limit,List<MeetingUserModel> list) {
        if (mSelectMemberAdapter != null) {
            mSelectMemberAdapter.setListData(splitMemberList(limit,list));
            mSelectMemberAdapter.notifyDataSetChanged();
        }
        showLink();
    }

    /**
     * Trims the list and sets the "more" button as a side effect. For example, with limit 5, 8
     * members return the first 5 and show "more", while 5 members return all 5 and hide it. A null
     * list hides "more" and is passed through as null. The subList result is a view backed by the
     * caller's list, not a copy. A negative limit with a non-empty list makes subList throw.
     */
    private List<MeetingUserModel> splitMemberList(int limit,List<MeetingUserModel> list){
        if(list == null){
            showMoreBtn(false);
            return null;
        }

        if(list.size() <= limit){
            showMoreBtn(false);
            return list;
        } else {
            showMoreBtn(true);
            return list.subList(0,limit);
        }
    }

    /**
     * The link is shown only while the adapter holds at least one member.
     */
    private void showLink(){
        if(getListCount() > 0){
            mLinkView.setVisibility(View.VISIBLE);
        } else {
            mLinkView.setVisibility(View.GONE);
        }
    }

    public int getListCount(){
        if(mSelectMemberAdapter != null){
            return mSelectMemberAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * Dispatches by comparing view ids, so the three buttons need distinct ids in the layout.
     * Clicks are ignored while no listener is set.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == mMoreBtn.getId()){
            if(mMemberCellListener != null){
                mMemberCellListener.moreClick(v);
            }
        } else if(v.getId() == mAddBtn.getId()){
            if(mMemberCellListener != null){
                mMemberCellListener.addClick(v);
            }
        } else if(v.getId() == mLinkView.getId()){
            if(mMemberCellListener != null){
                mMemberCellListener.linkClick(v);
            }
        }
    }

    public interface MemberCellListener{
        void itemClick(View view, MeetingUserModel userModel, int position);
        void moreClick(View v);
        void addClick(View v);
        void linkClick(View v);
    }

    public void setMemberCellListener(MemberCellListener mMemberCellListener) {
        this.mMemberCellListener = mMemberCellListener;
    }
}
