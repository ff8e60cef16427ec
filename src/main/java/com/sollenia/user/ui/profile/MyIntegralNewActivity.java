/*
 * Shows a person's monthly work-point ranking above a list of point entries grouped by day, under
 * a collapsing header. The "rank", "score" and "empId" intent extras fill the header, and empId is
 * passed to the presenter's monthly query; showDetail puts the returned list into the inner
 * adapter. The adapter shows a day header only on the first row of each day, and it stores that
 * row's day and daily total on the row view. The scroll listener reads these back to update a
 * pinned header. An AppBarLayout offset listener is built in initData and attached only while the
 * activity is started; it swaps the toolbar, pinned header and rule-button styling when the bar is
 * fully collapsed.
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.user.R;
import com.sollenia.user.po.MyIntegralDetailModel;
import com.sollenia.user.present.MyIntegralNewPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseActivity;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.JodaTimeUtils;

@Route(path = "/myintegral/newDetail")
public class MyIntegralNewActivity extends BaseActivity<MyIntegralNewPresent> implements View.OnClickListener {


    LinearLayout mToolbarll;
    ImageView mIvBack;
    TextView mTvRule;
    TextView tv_ranking;
    TextView tv_ranking_month;
    LinearLayout title_integral_top;
    TextView tv_title_time;
    LinearLayout layout_integral_details;
    RecyclerView view_integral;
    AppBarLayout mAppbar;
    Toolbar mToolbar;
    TextView mMyCenterTitle;
    TextView toolbar_title;
    ImageView mBackView;
    TextView tv_rule_scoll;
    TextView tv_total_score;
    TextView tv_integral;

    IntegralItemAdapter mIntegralItemAdapter;
    /**
     * Decimal integer string from the intent; empty, null or "0" shows the rank as dashes.
     */
    private String rank;//排名
    private String score;//积分
    /**
     * Created by setCollapsingToolbar during initData, then added to mAppbar in onStart and
     * onResume and removed in onPause and onStop.
     */
    AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;
    /**
     * Null or empty means the signed-in user's own points; any other value switches both titles to
     * the "TA" wording and is sent to the monthly query.
     */
    private String empId;

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageView(this, null);


    }

    @Override
    public void initData(Bundle savedInstanceState) {

        rank = getIntent().getStringExtra("rank");
        score = getIntent().getStringExtra("score");
        empId = getIntent().getStringExtra("empId");

        mToolbarll = findViewById(R.id.toolbar_ll);
        mIvBack = findViewById(R.id.iv_back);
        mTvRule = findViewById(R.id.tv_rule);
        tv_ranking = findViewById(R.id.tv_ranking);
        tv_ranking_month = findViewById(R.id.tv_ranking_month);
        title_integral_top = findViewById(R.id.title_integral_top);
        tv_title_time = findViewById(R.id.tv_title_time);
        layout_integral_details = findViewById(R.id.layout_integral_details);
        view_integral = findViewById(R.id.view_integral);
        mAppbar = findViewById(R.id.appbar);
        mToolbar = findViewById(R.id.toolbar);
        mMyCenterTitle = findViewById(R.id.my_center_title);
        toolbar_title = findViewById(R.id.toolbar_title);

        if (!TextUtils.isEmpty(empId)) {
            mMyCenterTitle.setText("TA的工作积分");
            toolbar_title.setText("TA的工作积分");
        }

        mBackView = findViewById(R.id.iv_back_scoll);
        tv_rule_scoll = findViewById(R.id.tv_rule_scoll);
        tv_total_score = findViewById(R.id.tv_total_score);
        tv_integral = findViewById(R.id.tv_integral);
        // The status bar is made transparent in initSystemBarTint, so the header container and
        // toolbar are pushed down by its height to keep them out from under it. The cast requires
        // the toolbar's parent to be a FrameLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int status = StatusBarUtil.getStatusBarHeight(context);
            mToolbarll.setPadding(0, status, 0, 0);

            ((FrameLayout.LayoutParams) mToolbar.getLayoutParams()).topMargin = status;
        }

        //将总积分设置到界面上来
        tv_ranking.setText(score);
        // A non-empty rank goes through Integer.parseInt, so it must be numeric. For example, "5"
        // shows "本月排行第 5", while "0" or an empty value falls to the dash text.
        if (!TextUtils.isEmpty(rank) && Integer.parseInt(rank) != 0) {//排行
            tv_ranking_month.setText("本月排行第 " + rank);
        } else {
            tv_ranking_month.setText("本月排行第 --");
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        view_integral.setLayoutManager(linearLayoutManager);
        mIntegralItemAdapter = new IntegralItemAdapter();
        // Binding gives the adapter its RecyclerView, so it can resolve positions and views for
        // holders.
        mIntegralItemAdapter.bindToRecyclerView(view_integral);
        view_integral.setAdapter(mIntegralItemAdapter);
        view_integral.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so the pinned header always shows the group of the
                // topmost visible row.
                headChange(recyclerView);//滑动的时候改变头部内容
            }
        });
        mIvBack.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        mTvRule.setOnClickListener(this);
        tv_rule_scoll.setOnClickListener(this);
        tv_integral.setOnClickListener(this);
        layout_integral_details.setOnClickListener(this);

        getP().queryIntegralDetailByMonth(empId);//查询当月积分
        //添加折叠标题栏监听
        setCollapsingToolbar();
    }

    /**
     * Reads the day from the content description and the daily total from the tag, both stored on
     * each row by convert. Child 0 is the topmost visible row, not data item 0. If the first
     * visible row is dated "03-12" with tag 15, the pinned header shows "03-12" and "共获取:15".
     */
    private void headChange(RecyclerView recyclerView) {
        View view = recyclerView.getChildAt(0);
        if (view != null && view.getContentDescription() != null) {//第一个view
            String contentDescription = String.valueOf(view.getContentDescription());
            tv_title_time.setText(contentDescription);//时间修改
            tv_total_score.setText("共获取:" + view.getTag());//分数修改
        }
    }

    @Override
    public void onClick(View view) {
        // The expanded and collapsed headers each have their own back and rule buttons, so each
        // pair is handled by one branch.
        if (view.getId() == R.id.iv_back_scoll || view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.layout_integral_details) {//积分明细
            showToast("积分明细获取");
            startActivity(new Intent(context, MyIntegralActivity.class));
        } else if (view.getId() == R.id.tv_rule_scoll || view.getId() == R.id.tv_rule) {//积分规则
            // The rules and ranking pages are H5 routes added after the base H5 URL's hash and
            // opened in the in-app web view.
            String ruleUrl = ProConfig.BASE_H5_URL + "#/integralRules";
            VasSonicWebViewActivity.launch(context, ruleUrl, "积分规则", true);
        } else if (view.getId() == R.id.tv_integral) {//琅琊榜
            String ruleUrl = ProConfig.BASE_H5_URL + "#/integral";
            VasSonicWebViewActivity.launch(context, ruleUrl, "琅琊榜", true);
        }
    }

    /**
     * Replaces all rows at once; getItemViewType and headChange then work on the new list.
     */
    public void showDetail(List<MyIntegralDetailModel> myIntegralDetailModelList) {
        mIntegralItemAdapter.setNewData(myIntegralDetailModelList);
    }

    public class IntegralItemAdapter extends BaseQuickAdapter<MyIntegralDetailModel, AutoBaseViewHolder> {

        /**
         * Type values decide only whether a row's day header is visible, because both types use
         * the same item layout.
         */
        public static final int DIFFERENCE_VIEW = 1; //不同的类型
        public static final int IDENTICAL_VIEW = 2; //相同的类型

        public IntegralItemAdapter() {
            super(R.layout.item_my_integral);
        }

        @Override
        public int getItemViewType(int position) {
            // The first row always opens a day group.
            if (position == 0) {
                return DIFFERENCE_VIEW;
            } else {
                //末尾
                if (position >= mData.size()) {
                    // Positions past the data rows are left to the base adapter and never compared by day.
                    return super.getItemViewType(position);
                } else {
                    MyIntegralDetailModel model = mData.get(position);
                    MyIntegralDetailModel previousModel = mData.get(position - 1);
                    // Compares a row's day with the row above it. For days [A, A, B] the types are
                    // 1, 2, 1, so headers appear at rows 0 and 2.
                    if (model.getDay().equals(previousModel.getDay())) {
                        return IDENTICAL_VIEW;
                    } else {
                        return DIFFERENCE_VIEW;
                    }
                }
            }
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, MyIntegralDetailModel item) {
            LinearLayout linearLayout = holder.getView(R.id.layout_integral_top);
            TextView textView = holder.getView(R.id.tv_title_time);
            textView.setText(item.getDay());//设置标题时间
            // These two values are how headChange learns each visible row's day and daily total.
            holder.itemView.setContentDescription(item.getDay()); // 时间
            holder.itemView.setTag(item.getTotalScore()); //保存分数

            holder.setText(R.id.tv_total_score, "共获取:" + item.getTotalScore());
            // Hides the divider under the last row of the adapter.
            holder.setVisible(R.id.view_line, holder.getLayoutPosition() != getItemCount() - 1);
            holder.setText(R.id.tv_content, item.getTypeName());
            holder.setText(R.id.tv_score, "+" + item.getScore());
            holder.setText(R.id.tv_time, JodaTimeUtils.formatMillsecondsTime(item.getCreatedTime(),
                    "yyyy-MM-dd HH:mm"));

            if (holder.getItemViewType() == DIFFERENCE_VIEW) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only builds the listener; it takes effect once onStart or onResume adds it to the app bar.
     */
    private void setCollapsingToolbar() {
        onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("aaaaaa", Math.abs(verticalOffset) + " qwe " + appBarLayout.getTotalScrollRange() + "1____" + mToolbar.getHeight());
                // At full collapse, the absolute offset equals the total scroll range. Any smaller
                // offset counts as expanded or partly expanded.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {//完全折叠
                    mToolbar.setVisibility(View.VISIBLE);
                    title_integral_top.setVisibility(View.VISIBLE);
                    mMyCenterTitle.setVisibility(View.VISIBLE);
                    tv_rule_scoll.setTextColor(getResources().getColor(R.color.color_1d2226));

                    mBackView.setVisibility(View.VISIBLE);
                    mBackView.setImageResource(R.drawable.ic_toolbar_back_green);

                } else {
                    mToolbar.setVisibility(View.GONE);
                    title_integral_top.setVisibility(View.GONE);
                    mMyCenterTitle.setVisibility(View.GONE);
                    tv_rule_scoll.setTextColor(getResources().getColor(R.color.white));
                    tv_rule_scoll.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_integral_rule, 0, 0, 0);

                    mBackView.setImageResource(R.drawable.ic_toolbar_back);
                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAppbar.addOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAppbar.addOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppbar.removeOnOffsetChangedListener(onOffsetChangedListener);
    }




    @Override
    public int getLayoutId() {
        return R.layout.activity_my_integral_new;
    }

    @Override
    public MyIntegralNewPresent newP() {
        return new MyIntegralNewPresent();
    }
}
