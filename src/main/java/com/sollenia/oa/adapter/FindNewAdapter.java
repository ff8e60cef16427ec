/*
 * Renders a scrolling home feed as one RecyclerView list. Adapter position 0 is a header holding a
 * banner carousel, a new-activity counter and a new-colleague pager; the last position is a
 * load-more footer; every position in between shows entry position - 1 of mData. All feed entries
 * share one item layout with a section per entry type, and the bind picks the section from the
 * entry's type string, hides the others and fills it. Taps go to an OnItemClickListener set by the
 * host, while like and unlike requests are sent from here and, on success, patch the cached entry
 * and refresh its row. setDate, setBanner, setNewEmp and setMsgCount only store data, so the host
 * must trigger a refresh itself; setLoadState, createOrUpdateData and delectUpdateData refresh on
 * their own.
 */
package com.sollenia.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.view.CustomNineGridView;
import com.sollenia.oa.R;
import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.DynamicCountModel;
import com.sollenia.oa.po.FindHomeModel;
import com.sollenia.oa.po.HomeBannerModel;
import com.sollenia.oa.po.UpdateTargetInfoModel;
import com.sollenia.oa.ui.MyDynamicActivity;
import com.sollenia.oa.view.gallery.views.BannerViewPager;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.ui.care.CareNewPersonActivity;
import com.sollenia.user.view.ContentViewPager;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.BaseBannerAdapter;
import oa.library.base.BaseApplication;
import oa.library.glide.ImageUtils;
import oa.library.kit.Convert;
import oa.library.model.ActionsListModel;
import oa.library.model.LikeEmpListModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ToastUtils;
import oa.library.utils.ViewUtil;
import oa.library.utils.ViewUtils;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;
import oa.library.widget.CircleProgressView;
import oa.library.widget.UserHeadView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed adapter that owns the entry list, the header data and the expand state shared by all rows;
 * one instance serves the whole list and keeps the constructor's Context for resources, toasts and
 * starting activities.
 */
public class FindNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer row whose only bound view, layout_footer, is shown or hidden according to loadState
     * on each bind.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_footer;

        /**
         * Looks up layout_footer once so the bind only toggles its visibility.
         */
        public FooterViewHolder(View view) {
            super(view);
            layout_footer = (LinearLayout) view.findViewById(R.id.layout_footer);
        }
    }

    /**
     * View type for adapter position 0; 1001 keeps it apart from the footer type 1 and from the
     * default type 0 that feed rows fall back to.
     */
    private int TYPE_HEADER = 1001;
    private Context mContext;

    /**
     * Counter shown in the header strip. It starts as an empty model so the first header bind
     * finds no null, and a null set later through setMsgCount is tolerated because the header
     * checks for null before reading it.
     */
    private DynamicCountModel dynamicCountModel;
    /**
     * Inflater built from the constructor's Context and used for the header and item layouts.
     */
    private final LayoutInflater mLayoutInflater;
    /**
     * Feed entries; adapter position p shows mData.get(p - 1). It stays null until setDate is
     * called, which getItemCount treats as a header-only list with no footer.
     */
    private List<FindHomeModel> mData;
    /**
     * New colleagues for the header pager; the pager section is shown only while this list has at
     * least one element.
     */
    private List<EmpBaseInfoModel> mLists;
    /**
     * Adapter positions whose long text is currently shown in full. The moment, msg and activity
     * sections all read and write it, so the key is the adapter position rather than an entry id,
     * and one position stays expanded across those types.
     */
    private final List<Integer> needCollapseList;
    /**
     * Line limit for collapsed text: text that lays out in more than 5 lines gets the 全文/收起 toggle
     * and starts clamped to 5 lines.
     */
    private final static int MAX_LINE = 5;
    private int positionBanner;
    /**
     * Banner pager of the header last bound with a non-empty banner list; updateBanner works on
     * this field, so it has to be assigned before updateBanner runs.
     */
    private BannerViewPager viewPager;
    /**
     * Banner models for the header; starts empty so the first header bind skips the carousel.
     */
    private List<HomeBannerModel> bannerList;
    /**
     * Page the new-colleague pager last settled on; the header bind restores it so a rebind does
     * not jump back to the first colleague.
     */
    private int newPersonSelect;
    /**
     * Receiver for taps and banner clicks; each call site checks it for null, so taps do nothing
     * until setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;
    private int limitCount;
    private boolean isRunning = true;
    /**
     * View type of the last position; getItemViewType returns the literal 1, which equals this
     * value, and onCreateViewHolder compares against it.
     */
    private final int TYPE_FOOTER = 1;
    /**
     * Footer state, starting at 0; only LOADING_END makes the footer visible, while 0 and
     * LOADING_HAVE both leave it hidden.
     */
    private int loadState = 0;
    /**
     * Footer state passed to setLoadState that keeps the footer hidden.
     */
    public final int LOADING_HAVE = 2;
    /**
     * Footer state passed to setLoadState that is the only value making the footer visible.
     */
    public final int LOADING_END = 3;

    /**
     * Starts the header collections empty and the counter as an empty model, so a header bound
     * before any setter runs reads sizes and fields without nulls; mData is left null, giving a
     * one-row list.
     */
    public FindNewAdapter(Context context) {
        this.mLists = new ArrayList<>();
        this.needCollapseList = new ArrayList<>();
        this.bannerList = new ArrayList<>();
        this.newPersonSelect = 0;
        this.dynamicCountModel = new DynamicCountModel();
        this.positionBanner = 0;
        // Kept for resource lookups, toasts and startActivity calls made from click handlers.
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so delectUpdateData and the like helpers
     * change that same list; nothing is redrawn here, the caller has to notify.
     */
    public void setDate(List<FindHomeModel> data) {
        this.mData = data;
    }

    /**
     * Returns the live list, so changes made through it appear on the next refresh of the affected
     * rows.
     */
    public List<FindHomeModel> getmData() {
        return mData;
    }

    /**
     * Replaces the header counter without redrawing; null is accepted and hides the counter strip
     * on the next header bind.
     */
    public void setMsgCount(DynamicCountModel dynamicCountModel) {
        this.dynamicCountModel = dynamicCountModel;
    }

    /**
     * Stores the banner list for the next header bind; an empty list makes that bind skip the
     * carousel setup.
     */
    public void setBanner(List<HomeBannerModel> data) {
        this.bannerList = data;
    }

    /**
     * Stores the new-colleague list for the next header bind; the bind reads its size, so an empty
     * list, not null, is what hides the section.
     */
    public void setNewEmp(List<EmpBaseInfoModel> lists) {
        this.mLists = lists;
    }

    /**
     * Inflates one of three layouts by view type: the header, the footer, or the shared item
     * layout whose sections cover every feed entry type. Each is inflated against the parent with
     * attachToRoot false so RecyclerView attaches the row itself and the layout params come from
     * the parent.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header type is checked first, matching getItemViewType, which reports the header for
        // position 0 before any footer test.
        if (viewType == TYPE_HEADER) {
            View header = mLayoutInflater.inflate(R.layout.view_find_top, parent, false);
            return new HeaderViewHolder(header);
        } else if (viewType == TYPE_FOOTER) {
            // Footer uses an inflater from the parent's context, while the other two use the
            // adapter's inflater.
            View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_listview_footer, parent, false);
            return new FooterViewHolder(footer);
        } else {
            // Any other type, including the default 0, gets the shared item layout bound through
            // ViewHolder.
            View view = mLayoutInflater.inflate(R.layout.item_enterprise_head_line_list, parent, false);
            return new ViewHolder(view);
        }

    }

    /**
     * Binds a row by holder class rather than by view type: footer, header, or a feed entry. Feed
     * rows read mData at position - 1 because position 0 is the header. Click handlers made here
     * keep the position passed to this bind and read mData again at tap time, so they see the
     * entry's state when tapped rather than when bound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer is hidden first and then shown only for LOADING_END, so any other state,
        // including the initial 0, ends hidden.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).layout_footer.setVisibility(View.GONE);
            ViewUtil.setGone(((FooterViewHolder) holder).layout_footer);
            if (loadState == LOADING_HAVE) {
                ViewUtil.setGone(((FooterViewHolder) holder).layout_footer);
            } else if (loadState == LOADING_END) {
                ViewUtil.setVisible(((FooterViewHolder) holder).layout_footer);
            }
        } else if (holder instanceof HeaderViewHolder) {

            // The carousel is configured only when there are banners; the holder's pager is stored
            // in viewPager first because updateBanner reads that field rather than taking the
            // pager as an argument.
            if (bannerList.size() > 0) {
                viewPager = ((HeaderViewHolder) holder).viewPager;
                updateBanner(bannerList);
            }

            // Counter strip appears only for a non-null model with a positive count; a click opens
            // MyDynamicActivity through the adapter's Context.
            if (dynamicCountModel != null && dynamicCountModel.getNum() > 0) {
                ViewUtil.setWarpVisible(((HeaderViewHolder) holder).layout_dynamic);
                // Counts above 999 are capped in the label: 1500 shows as 999+ 条新动态, while 42
                // shows as 42条新动态 with no space.
                if (dynamicCountModel.getNum() > 999) {
                    ((HeaderViewHolder) holder).tv_count.setText("999+ 条新动态");
                } else {
                    ((HeaderViewHolder) holder).tv_count.setText(dynamicCountModel.getNum() + "条新动态");
                }
                ((HeaderViewHolder) holder).tv_avatar.setDefaultHead(dynamicCountModel.getName(), dynamicCountModel.getAvatar(), 10, 12);

                ((HeaderViewHolder) holder).layout_dynamic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyDynamicActivity.class);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // A zero count or a null model hides the strip, which also clears it from a header
                // that showed a count on an earlier bind.
                ViewUtil.setGone(((HeaderViewHolder) holder).layout_dynamic);
            }
            // New-colleague section: the title carries the list size, so three colleagues give
            // 欢迎新同事 · 3人.
            if (mLists.size() > 0) {
                ((HeaderViewHolder) holder).layout_new_person.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).tv_new_title.setText("欢迎新同事 · " + mLists.size() + "人");
                ContentViewPager birth_viewPager = ((HeaderViewHolder) holder).birth_viewPager;
                ScrollIndicatorView birth_indicator = ((HeaderViewHolder) holder).birth_indicator;
                // Swiping is enabled only with more than one colleague, so a single card stays
                // fixed.
                if (mLists.size() > 1) {
                    birth_viewPager.setCanScroll(true);
                } else {
                    birth_viewPager.setCanScroll(false);
                }
                // A fresh indicator, BirthBannerAdapter and BannerComponent are built on each bind
                // of this section; the same adapter instance goes to both wrappers so they page
                // through the same list.
                IndicatorViewPager indicatorViewPager = new IndicatorViewPager(birth_indicator, birth_viewPager);
                BirthBannerAdapter adapter = new BirthBannerAdapter();
                indicatorViewPager.setAdapter(adapter);
                BannerComponent component = new BannerComponent(birth_indicator, birth_viewPager, false);
                component.setAdapter(adapter);
                // The list is handed over after both wrappers hold the adapter, then
                // notifyDataSetChanged makes them pick up the pages.
                adapter.setList(mLists);
                adapter.notifyDataSetChanged();
                // Restores the page saved in newPersonSelect, animated.
                component.setCurrentItem(newPersonSelect, true);
                // Only onPageSelected does work: it saves the page index so the next header bind
                // returns to it.
                birth_viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        newPersonSelect = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // Tapping a colleague card opens CareNewPersonActivity with that colleague's id
                // under the extra key ID.
                adapter.setOnItemClickListener(new BaseBannerAdapter.OnItemClickListener<EmpBaseInfoModel>() {
                    @Override
                    public void onItemClick(View itemView, int position, EmpBaseInfoModel model) {
                        Intent intent = new Intent(mContext, CareNewPersonActivity.class);
                        intent.putExtra("ID", model.getId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                ((HeaderViewHolder) holder).layout_new_person.setVisibility(View.GONE);
            }
        } else {
            // Feed row. Each branch tests the entry's type string, makes its own section visible
            // and sets every other section gone, because one recycled holder may have shown any
            // type before; the entry is fetched by position - 1 each time it is read.
            if (holder instanceof ViewHolder) {
                // integral entries: company name, update time, title and a headline whose first
                // word depends on extendInfo.
                if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("integral")) {
                    ViewUtil.setVisible(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);

                    TextView tv_integral_title = ((ViewHolder) holder).tv_integral_title;
                    TextView tv_integral_time = ((ViewHolder) holder).tv_integral_time;
                    TextView tv_integral_org = ((ViewHolder) holder).tv_integral_org;
                    TextView tv_integral_type = ((ViewHolder) holder).tv_integral_type;
                    tv_integral_org.setText(BaseApplication.getInstance().getCompanyName());
                    // Update time is formatted from milliseconds with the pattern MM-dd HH:mm,
                    // which carries no year.
                    tv_integral_time.setText(JodaTimeUtils.formatMillsecondsTime(mData.get(position - 1).getUpdatedTime(), "MM-dd HH:mm"));
                    // Only the exact value month gives 本月; any other extendInfo value gives 今日.
                    String type = mData.get(position - 1).getExtendInfo().equals("month") ? "本月" : "今日";
                    tv_integral_type.setText(type + "琅铘榜已开，看看是谁在霸屏！");
                    tv_integral_title.setText(mData.get(position - 1).getTitle());
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping anywhere on the row reports the entry; this callback takes
                            // no position.
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemIntegralActivityClick(mData.get(position - 1));
                            }
                        }
                    });

                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("perf")) {
                    // perf entries: a state label picked from extendInfo, plus company name, title
                    // and update time.
                    ViewUtil.setVisible(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);

                    TextView tv_perf_org = ((ViewHolder) holder).tv_perf_org;
                    TextView tv_perf_name = ((ViewHolder) holder).tv_perf_name;
                    TextView tv_perf_state = ((ViewHolder) holder).tv_perf_state;
                    TextView tv_perf_time = ((ViewHolder) holder).tv_perf_time;
                    // Three extendInfo values share one label: not_set, draft and examine all show
                    // 设立目标. in_progress, self_evaluation and evaluate_pending each get their own
                    // label, and any other value leaves the label text as it was.
                    if (mData.get(position - 1).getExtendInfo().equals("not_set") || mData.get(position - 1).getExtendInfo().equals("draft") || mData.get(position - 1).getExtendInfo().equals("examine")) {
                        tv_perf_state.setText("设立目标");
                    } else if (mData.get(position - 1).getExtendInfo().equals("in_progress")) {
                        tv_perf_state.setText("更新中");
                    } else if (mData.get(position - 1).getExtendInfo().equals("self_evaluation")) {
                        tv_perf_state.setText("自我评价");
                    } else if (mData.get(position - 1).getExtendInfo().equals("evaluate_pending")) {
                        tv_perf_state.setText("等待考评");
                    }
                    tv_perf_org.setText(BaseApplication.getInstance().getCompanyName());
                    tv_perf_name.setText(mData.get(position - 1).getTitle());
                    tv_perf_time.setText(JodaTimeUtils.formatMillsecondsTime(mData.get(position - 1).getUpdatedTime(), "MM-dd HH:mm"));
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Unlike the integral callback, this one also reports the adapter
                                // position.
                                onItemClickListener.onItemPerfActivityClick(mData.get(position - 1), position);
                            }
                        }
                    });
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("exam")) {
                    // exam entries: company name, title, update time, a start time suffixed with
                    // 开考 and a status label from timeStatus.
                    ViewUtil.setVisible(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    TextView tv_exam_org = ((ViewHolder) holder).tv_exam_org;
                    TextView tv_exam_name = ((ViewHolder) holder).tv_exam_name;
                    TextView tv_exam_time = ((ViewHolder) holder).tv_exam_time;
                    TextView tv_exam_finish = ((ViewHolder) holder).tv_exam_finish;
                    TextView tv_exam_update_time = ((ViewHolder) holder).tv_exam_update_time;
                    tv_exam_org.setText(BaseApplication.getInstance().getCompanyName());
                    tv_exam_name.setText(mData.get(position - 1).getTitle());
                    tv_exam_update_time.setText(JodaTimeUtils.formatMillsecondsTime(mData.get(position - 1).getUpdatedTime(), "MM-dd HH:mm"));
                    // The start time is shown as the raw string from the model, unlike the update
                    // time, which is formatted from milliseconds.
                    tv_exam_time.setText(mData.get(position - 1).getStartTime() + " 开考");
                    // Four timeStatus values have labels: notBegin, ongoing, end and expired;
                    // another value leaves the label text unchanged.
                    String type = mData.get(position - 1).getTimeStatus();
                    if (type.equals("notBegin")) {
                        tv_exam_finish.setText("即将开始");
                    } else if (type.equals("ongoing")) {
                        tv_exam_finish.setText("考试开始");
                    } else if (type.equals("end")) {
                        tv_exam_finish.setText("考试已结束");
                    } else if (type.equals("expired")) {
                        tv_exam_finish.setText("考试已过期");
                    }
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Exam tap reports the entry and its adapter position.
                                onItemClickListener.onItemExamActivityClick(mData.get(position - 1), position);
                            }
                        }
                    });
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("study")) {
                    // study entries: company name, title, update time, an optional assignee line
                    // and a progress ring whose colors follow timeStatus.
                    ViewUtil.setVisible(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    TextView tv_study_org = ((ViewHolder) holder).tv_study_org;
                    TextView tv_study_name = ((ViewHolder) holder).tv_study_name;
                    TextView tv_study_time = ((ViewHolder) holder).tv_study_time;
                    CircleProgressView progress_view = ((ViewHolder) holder).progress_view;
                    TextView tv_study_participant = ((ViewHolder) holder).tv_study_participant;
                    TextView tv_study_extend = ((ViewHolder) holder).tv_study_extend;
                    tv_study_org.setText(BaseApplication.getInstance().getCompanyName());
                    tv_study_name.setText(mData.get(position - 1).getTitle());
                    tv_study_time.setText(JodaTimeUtils.formatMillsecondsTime(mData.get(position - 1).getUpdatedTime(), "MM-dd HH:mm"));
                    // The assignee line appears only when extendInfo has text and then reads 指派人
                    // followed by four spaces and the value.
                    if (!TextUtils.isEmpty(mData.get(position - 1).getExtendInfo())) {
                        ViewUtil.setWarpVisible(tv_study_participant);
                        tv_study_participant.setText("指派人    " + mData.get(position - 1).getExtendInfo());
                    } else {
                        ViewUtil.setGone(tv_study_participant);
                    }
                    // timeStatus chooses text color, background and label together: notBegin shows
                    // 即将开始, ongoing shows 倒计时 plus getDuration(), end shows 已过期; the ring track
                    // color stays E8E9EB in all three.
                    String type = mData.get(position - 1).getTimeStatus();
                    if (type.equals("notBegin")) {
                        tv_study_extend.setTextColor(mContext.getResources().getColor(R.color.task_notstart));
                        tv_study_extend.setBackgroundColor(mContext.getResources().getColor(R.color.task_notstart_bg));
                        tv_study_extend.setText("即将开始");
                        // Content holds the progress as a decimal integer string that
                        // Integer.parseInt must accept. Zero draws the ring in grey and any other
                        // value in the status color: content 0 gives an empty grey ring, content
                        // 45 gives 45 in the task_notstart color.
                        if (Integer.parseInt(mData.get(position - 1).getContent()) == 0) {
                            progress_view.updateProgress(Integer.parseInt(mData.get(position - 1).getContent()), Color.parseColor("#FFA3A9AE"), Color.parseColor("#E8E9EB"));
                        } else {
                            progress_view.updateProgress(Integer.parseInt(mData.get(position - 1).getContent()), mContext.getResources().getColor(R.color.task_notstart), Color.parseColor("#E8E9EB"));
                        }
                    } else if (type.equals("ongoing")) {
                        tv_study_extend.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                        tv_study_extend.setBackgroundColor(mContext.getResources().getColor(R.color.task_noging_bg));
                        // Countdown label joins 倒计时 and the duration string from the model with
                        // one space.
                        tv_study_extend.setText("倒计时 " + mData.get(position - 1).getDuration());
                        if (Integer.parseInt(mData.get(position - 1).getContent()) == 0) {
                            progress_view.updateProgress(Integer.parseInt(mData.get(position - 1).getContent()), Color.parseColor("#FFA3A9AE"), Color.parseColor("#E8E9EB"));
                        } else {
                            progress_view.updateProgress(Integer.parseInt(mData.get(position - 1).getContent()), mContext.getResources().getColor(R.color.task_noging), Color.parseColor("#E8E9EB"));
                        }
                    } else if (type.equals("end")) {
                        // end uses the task_finish color set for text, background and non-zero
                        // progress.
                        tv_study_extend.setTextColor(mContext.getResources().getColor(R.color.task_finish));
                        tv_study_extend.setBackgroundColor(mContext.getResources().getColor(R.color.task_finish_bg));
                        tv_study_extend.setText("已过期");
                        if (Integer.parseInt(mData.get(position - 1).getContent()) == 0) {
                            progress_view.updateProgress(Integer.parseInt(mData.get(position - 1).getContent()), Color.parseColor("#FFA3A9AE"), Color.parseColor("#E8E9EB"));
                        } else {
                            progress_view.updateProgress(Integer.parseInt(mData.get(position - 1).getContent()), mContext.getResources().getColor(R.color.task_finish), Color.parseColor("#E8E9EB"));
                        }
                    }

                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Study tap reports the entry and its adapter position.
                                onItemClickListener.onItemStudyActivityClick(mData.get(position - 1), position);
                            }
                        }
                    });
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("achievement")) {
                    // achievement entries: a contributor line, one of two tag styles, title,
                    // participant count, cover picture, likes, comments and a delete control for
                    // the author.
                    ViewUtil.setVisible(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    // 成果
                    if (mData.get(position - 1).getParticipant() != null) {
                        ((ViewHolder) holder).tv_achieve_name.setText("贡献者:  " + mData.get(position - 1).getContributorsName());
                    }
                    TextView achieve_desc = ((ViewHolder) holder).achieve_desc;
                    TextView achieve_highlights = ((ViewHolder) holder).achieve_highlights;
                    TextView text_achieve_number = ((ViewHolder) holder).text_achieve_number;
                    TextView perf_content = ((ViewHolder) holder).perf_content;
                    // extendInfo equal to perf marks a result tied to a target: green 目标成果 tag and
                    // the target name read from content. Any other value, empty included, gives
                    // the orange 创建成果 tag and the highlights line.
                    if (!TextUtils.isEmpty(mData.get(position - 1).getExtendInfo()) && mData.get(position - 1).getExtendInfo().equals("perf")) {
                        ViewUtil.setVisible(perf_content);
                        ViewUtil.setGone(achieve_highlights);
                        ((ViewHolder) holder).tv_type.setText("目标成果");
                        ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.bg_tv_green);
                        ((ViewHolder) holder).tv_type.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
                        // Content is parsed as a JSON object and only targetName is read;
                        // optString gives an empty string for a missing key, so the line then
                        // reads just 目标：. A parse failure is only logged.
                        if (!TextUtils.isEmpty(mData.get(position - 1).getContent())) {
                            perf_content.setVisibility(View.VISIBLE);
                            try {
                                JSONObject jsonObject = new JSONObject(mData.get(position - 1).getContent());
                                perf_content.setText("目标：" + jsonObject.optString("targetName"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            perf_content.setVisibility(View.GONE);
                        }
                    } else {
                        ViewUtil.setVisible(achieve_highlights);
                        ViewUtil.setGone(perf_content);
                        ((ViewHolder) holder).tv_type.setText("创建成果");
                        ((ViewHolder) holder).tv_type.setBackgroundResource(R.drawable.bg_tv_orange);
                        ((ViewHolder) holder).tv_type.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
                        achieve_highlights.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
                        // Highlights, colored green, show only when getHighlightListStr has text.
                        if (!TextUtils.isEmpty(mData.get(position - 1).getHighlightListStr())) {
                            achieve_highlights.setVisibility(View.VISIBLE);
                            achieve_highlights.setText(mData.get(position - 1).getHighlightListStr());
                        } else {
                            achieve_highlights.setVisibility(View.GONE);
                        }
                    }
                    // The description comes from the title and is written only when the title has
                    // text.
                    String content = mData.get(position - 1).getTitle();
                    if (!TextUtils.isEmpty(content)) {
                        achieve_desc.setText(content);
                    }
                    // Participant count: FindHomeModel.listJSONObject turns the participant data
                    // into a list and its size is shown, so four entries give 共4人.
                    if (mData.get(position - 1).getParticipant() != null) {
                        FindHomeModel findHomeModel = mData.get(position - 1);
                        int size = FindHomeModel.listJSONObject(mData.get(position - 1).getParticipant()).size();
                        text_achieve_number.setText("共" + size + "人");
                    }
                    ImageView achievi_img_pis = ((ViewHolder) holder).achievi_img_pis;
                    List<String> pict = null;
                    // Pictures are first parsed as a JSON array of strings; when that throws, the
                    // same string is split on commas instead, so one field accepts both forms.
                    // Only the first picture is loaded, with img_person_default as placeholder.
                    if (mData.get(position - 1).getPics() != null) {
                        try {
                            pict = Convert.fromJson(mData.get(position - 1).getPics(), new TypeToken<List<String>>() {
                            }.getType());

                        } catch (Exception e) {
                            if (mData.get(position - 1).getPics() != null) {
                                pict = StringUtils.splitToList(mData.get(position - 1).getPics(), ",");
                            }
                        }
                    }
                    // With no pictures found, no load is issued for this image view.
                    if (!ListUtils.isEmpty(pict)) {
                        ImageUtils.loadImageView(pict.get(0), R.drawable.img_person_default, achievi_img_pis);
                    }
                    ((ViewHolder) holder).tv_achieve_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    ((ViewHolder) holder).item_achieve_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Card tap opens the achievement with its id; the last argument is
                            // false here and in the comment-list footer.
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemAchieveviewClick(mData.get(position - 1), mData.get(position - 1).getId(), position, false);
                            }
                        }
                    });

                    // The like count comes from getLikeNum, while the comment count is the size of
                    // the discuss list.
                    TextView tv_achieve_like = ((ViewHolder) holder).tv_achieve_like;
                    TextView tv_achieve_comment = ((ViewHolder) holder).tv_achieve_comment;
                    tv_achieve_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_achieve_comment.setText(mData.get(position - 1).getDiscussList().size() + "");
                    // Heart icon and text color follow isHaveLike: red heart in the task_noging
                    // color when liked, grey heart otherwise.
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_achieve_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_achieve_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_achieve_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_achieve_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    // The toggle reads isHaveLike at tap time, so a like recorded by addLike
                    // decides the next tap; the request carries the literal type achieve.
                    tv_achieve_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mData.get(position - 1).isHaveLike()) {
                                momentLike(mData.get(position - 1).getId(), "achieve", position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), "achieve", position);
                            }
                        }
                    });
                    // Comment icon asks the host to start a reply to the entry itself, with
                    // comment index 0.
                    tv_achieve_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });
                    // Delete is shown only when the entry's accountId equals the signed-in account
                    // id; while the control is gone it receives no taps.
                    if (BaseApplication.getInstance().getAccountId().equals(mData.get(position - 1).getAccountId())) {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).tv_achieve_delete);
                    } else {
                        ViewUtil.setGone(((ViewHolder) holder).tv_achieve_delete);

                    }
                    ((ViewHolder) holder).tv_achieve_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDelectInfoClick(mData.get(position - 1), position);
                            }
                        }
                    });
                    // The triangle pointer above the likes and comments block shows when either
                    // the like list or the comment list has items.
                    List<String> myFavortList = new ArrayList<>();
                    if (ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList()) && ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        ViewUtil.setGone(((ViewHolder) holder).achieve_imv_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).achieve_imv_triangle);
                    }
                    // Names of users who liked are collected in list order and later joined with
                    // 、, so likers A and B render as A、B.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        for (int i = 0; i < mData.get(position - 1).getLikeEmpList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getLikeEmpList().get(i).getEmpName());
                        }
                    }
                    TextView achieve_favortListTv = ((ViewHolder) holder).achieve_favortListTv;
                    View achieve_divider = ((ViewHolder) holder).achieve_divider;
                    // The divider below the names shows only together with the names.
                    if (!ListUtils.isEmpty(myFavortList)) {
                        ViewUtil.setWarpVisible(achieve_favortListTv);
                        achieve_divider.setVisibility(View.VISIBLE);
                        achieve_favortListTv.setText(StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        ViewUtil.setGone(achieve_favortListTv);
                        achieve_divider.setVisibility(View.GONE);
                    }
                    CommentRecyclerView achieve_rv_comment = ((ViewHolder) holder).achieve_rv_comment;
                    // Nested scrolling is turned off on API 21 and above so the inner comment list
                    // does not take scroll gestures from the feed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        achieve_rv_comment.setNestedScrollingEnabled(false);
                    }
                    // Each comment is copied into a new NewMomentDiscuss; reply fields are copied
                    // only when getReplayedAccountId has text, so plain comments carry no reply
                    // target.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        achieve_rv_comment.setVisibility(View.VISIBLE);
                        // The comment list is rebuilt from the converted list on each bind of this
                        // section.
                        achieve_rv_comment.setAdapterView(commentList, 0);
                        // Tapping a listed comment forwards the entry, adapter position, the
                        // tapped comment and its index; tapping the list footer opens the
                        // achievement just as a card tap does.
                        achieve_rv_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemAchieveviewClick(mData.get(position - 1), mData.get(position - 1).getId(), position, false);
                                }
                            }
                        });
                    } else {
                        // No comments hides the list.
                        achieve_rv_comment.setVisibility(View.GONE);
                    }
                    // 事件
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("event")) {
                    // event entries: update time, title, HTML content rendered as styled text, a
                    // cover image, likes, comments and a delete control for the author.
                    ViewUtil.setVisible(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    TextView tv_event_time = ((ViewHolder) holder).tv_event_time;
                    tv_event_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap opens the event with false; the comment-list footer
                                // passes true.
                                onItemClickListener.onItemEventviewClick(mData.get(position - 1), position, false);
                            }
                        }
                    });
                    TextView title_event_tv = ((ViewHolder) holder).title_event_tv;
                    title_event_tv.setText(mData.get(position - 1).getTitle());

                    TextView text_event_tages = ((ViewHolder) holder).text_event_tages;

                    // HTML is parsed with FROM_HTML_MODE_COMPACT on Android N and above; older
                    // versions only offer the one-argument fromHtml.
                    if (!TextUtils.isEmpty(mData.get(position - 1).getContent())) {
                        Spanned html;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            html = Html.fromHtml(mData.get(position - 1).getContent(), Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            html = Html.fromHtml(mData.get(position - 1).getContent());
                        }
                        text_event_tages.setText(html);
                    }
                    ImageView pic_iv = ((ViewHolder) holder).pic_iv;
                    List<String> pictList = null;
                    // Pictures use the same JSON-first, comma-split-second parsing as
                    // achievements.
                    if (mData.get(position - 1).getPics() != null) {
                        try {
                            pictList = Convert.fromJson(mData.get(position - 1).getPics(), new TypeToken<List<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mData.get(position - 1).getPics() != null) {
                                pictList = StringUtils.splitToList(mData.get(position - 1).getPics(), ",");
                            }
                        }
                    }

                    // When there is no picture the loader is still called, with an empty address,
                    // so the view shows the placeholder instead of an image from an earlier bind.
                    if (!ListUtils.isEmpty(pictList)) {
                        ImageUtils.loadImageView(pictList.get(0), R.drawable.img_person_default, pic_iv);
                    } else {
                        ImageUtils.loadImageView("", R.drawable.img_person_default, pic_iv);
                    }
                    TextView tv_event_like = ((ViewHolder) holder).tv_event_like;
                    TextView tv_event_comment = ((ViewHolder) holder).tv_event_comment;
                    tv_event_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_event_comment.setText(mData.get(position - 1).getDiscussList().size() + "");
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_event_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_event_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_event_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_event_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    // The like toggle carries the literal type event.
                    tv_event_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mData.get(position - 1).isHaveLike()) {
                                momentLike(mData.get(position - 1).getId(), "event", position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), "event", position);
                            }
                        }
                    });
                    // Comment icon starts a reply to the event itself, with comment index 0.
                    tv_event_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });
                    // Delete shows only on the signed-in user's own event.
                    if (BaseApplication.getInstance().getAccountId().equals(mData.get(position - 1).getAccountId())) {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).tv_event_delete);
                    } else {
                        ViewUtil.setGone(((ViewHolder) holder).tv_event_delete);

                    }
                    ((ViewHolder) holder).tv_event_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDelectInfoClick(mData.get(position - 1), position);
                            }
                        }
                    });

                    // Triangle pointer shows when comments or likes exist.
                    if (ListUtils.isEmpty(mData.get(position - 1).getDiscussList()) && ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        ViewUtil.setGone(((ViewHolder) holder).imv_event_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).imv_event_triangle);
                    }
                    // Liker names are collected for the 、-joined line below.
                    List<String> myFavortList = new ArrayList<>();
                    if (!ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        for (int i = 0; i < mData.get(position - 1).getLikeEmpList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getLikeEmpList().get(i).getEmpName());
                        }
                    }
                    TextView event_favortListTv = ((ViewHolder) holder).event_favortListTv;
                    View event_divider = ((ViewHolder) holder).event_divider;
                    if (!ListUtils.isEmpty(myFavortList)) {
                        ViewUtil.setWarpVisible(event_favortListTv);
                        event_divider.setVisibility(View.VISIBLE);
                        event_favortListTv.setText(StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        ViewUtil.setGone(event_favortListTv);
                        event_divider.setVisibility(View.GONE);
                    }
                    CommentRecyclerView rv_event_comment = ((ViewHolder) holder).rv_event_comment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rv_event_comment.setNestedScrollingEnabled(false);
                    }
                    // Comments are converted the same way as for achievements, copying reply
                    // fields only for replies.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        rv_event_comment.setVisibility(View.VISIBLE);
                        rv_event_comment.setAdapterView(commentList, 0);
                        rv_event_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            // Footer tap opens the event with true as last argument, where the
                            // card tap passes false.
                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemEventviewClick(mData.get(position - 1), position, true);
                                    }
                                }
                            }
                        });
                    } else {
                        rv_event_comment.setVisibility(View.GONE);
                    }
                    // 通知
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("notice")) {
                    // notice entries: title, HTML content in the department view, update time,
                    // likes, comments and a delete control for the author.
                    ViewUtil.setVisible(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    TextView tv_notice_name = ((ViewHolder) holder).tv_notice_name;
                    tv_notice_name.setText(mData.get(position - 1).getTitle());
                    TextView tv_notice_department = ((ViewHolder) holder).tv_notice_department;
                    // Content is rendered as HTML with the same version split as events; empty
                    // content writes nothing.
                    if (!TextUtils.isEmpty(mData.get(position - 1).getContent())) {
                        Spanned html;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            html = Html.fromHtml(mData.get(position - 1).getContent(), Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            html = Html.fromHtml(mData.get(position - 1).getContent());
                        }
                        tv_notice_department.setText(html);
                    }
                    TextView tv_notice_time = ((ViewHolder) holder).tv_notice_time;
                    tv_notice_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap opens the notice with false; the comment-list footer
                                // passes true.
                                onItemClickListener.onItemNoticeviewClick(mData.get(position - 1), position, false);
                            }
                        }
                    });
                    TextView tv_notice_like = ((ViewHolder) holder).tv_notice_like;
                    TextView tv_notice_comment = ((ViewHolder) holder).tv_notice_comment;
                    tv_notice_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_notice_comment.setText(mData.get(position - 1).getDiscussList().size() + "");
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_notice_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_notice_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_notice_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_notice_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    // The like toggle carries the literal type notice.
                    tv_notice_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mData.get(position - 1).isHaveLike()) {
                                momentLike(mData.get(position - 1).getId(), "notice", position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), "notice", position);
                            }
                        }
                    });
                    tv_notice_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });
                    // Delete shows only on the signed-in user's own notice.
                    if (BaseApplication.getInstance().getAccountId().equals(mData.get(position - 1).getAccountId())) {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).tv_notice_delete);
                    } else {
                        ViewUtil.setGone(((ViewHolder) holder).tv_notice_delete);

                    }
                    ((ViewHolder) holder).tv_notice_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDelectInfoClick(mData.get(position - 1), position);
                            }
                        }
                    });

                    // Triangle pointer shows when comments or likes exist.
                    if (ListUtils.isEmpty(mData.get(position - 1).getDiscussList()) && ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        ViewUtil.setGone(((ViewHolder) holder).imv_notice_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).imv_notice_triangle);
                    }
                    List<String> myFavortList = new ArrayList<>();
                    if (!ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        for (int i = 0; i < mData.get(position - 1).getLikeEmpList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getLikeEmpList().get(i).getEmpName());
                        }
                    }
                    TextView notice_favortListTv = ((ViewHolder) holder).notice_favortListTv;
                    View notice_divider = ((ViewHolder) holder).notice_divider;
                    if (!ListUtils.isEmpty(myFavortList)) {
                        ViewUtil.setWarpVisible(notice_favortListTv);
                        notice_divider.setVisibility(View.VISIBLE);
                        notice_favortListTv.setText(StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        ViewUtil.setGone(notice_favortListTv);
                        notice_divider.setVisibility(View.GONE);
                    }
                    CommentRecyclerView notice_msg_comment = ((ViewHolder) holder).notice_msg_comment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        notice_msg_comment.setNestedScrollingEnabled(false);
                    }
                    // Comments are converted as for the other types and shown in
                    // notice_msg_comment.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        notice_msg_comment.setVisibility(View.VISIBLE);
                        notice_msg_comment.setAdapterView(commentList, 0);
                        notice_msg_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            // Footer tap opens the notice with true as last argument.
                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemNoticeviewClick(mData.get(position - 1), position, true);
                                    }
                                }
                            }
                        });
                    } else {
                        notice_msg_comment.setVisibility(View.GONE);
                    }
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("day")) {//工作日志
                    // day entries: two text blocks from content and extendInfo, the author with
                    // the org name in parentheses when present, update time, likes, comments and
                    // readers; empName A with orgName B gives A(B), an empty org gives just A.
                    ViewUtil.setVisible(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    ((ViewHolder) holder).plan_content_one.setText(mData.get(position - 1).getContent());
                    ((ViewHolder) holder).plan_content_two.setText(mData.get(position - 1).getExtendInfo());
                    if (!TextUtils.isEmpty(mData.get(position - 1).getOrgName())) {
                        ((ViewHolder) holder).tv_work_plan_name.setText(mData.get(position - 1).getEmpName() + "(" + mData.get(position - 1).getOrgName() + ")");
                    } else {
                        ((ViewHolder) holder).tv_work_plan_name.setText(mData.get(position - 1).getEmpName());
                    }

                    ((ViewHolder) holder).tv_work_plan_user_name.setText(mData.get(position - 1).getEmpName());
                    ((ViewHolder) holder).tv_work_plan_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap and comment-list footer both call
                                // onItemWorkPlanViewClick with false.
                                onItemClickListener.onItemWorkPlanViewClick(mData.get(position - 1), position, false);
                            }
                        }
                    });
                    TextView tv_plan_like = ((ViewHolder) holder).tv_plan_like;
                    TextView tv_plan_comment = ((ViewHolder) holder).tv_plan_comment;
                    tv_plan_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_plan_comment.setText(mData.get(position - 1).getDiscussList().size() + "");
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_plan_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_plan_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_plan_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_plan_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    tv_plan_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The like toggle carries getType(), which is day in this branch.
                            if (!mData.get(position - 1).isHaveLike()) {
                                momentLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            }
                        }
                    });
                    // Comment icon starts a reply to the log itself, with comment index 0.
                    tv_plan_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });
                    List<String> myFavortList = new ArrayList<>();
                    // Here the pointer and the name line use the read list rather than the like
                    // list, and the name line is prefixed with 已读人员: and a space.
                    if (ListUtils.isEmpty(mData.get(position - 1).getReadList()) && ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        ViewUtil.setGone(((ViewHolder) holder).day_imv_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).day_imv_triangle);
                    }
                    if (!ListUtils.isEmpty(mData.get(position - 1).getReadList())) {
                        for (int i = 0; i < mData.get(position - 1).getReadList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getReadList().get(i).getEmpName());
                        }
                    }
                    TextView day_favortListTv = ((ViewHolder) holder).day_favortListTv;
                    View day_divider = ((ViewHolder) holder).day_divider;
                    // Clears any compound drawable on the name line, which the shared layout may
                    // set for likes, and adds 4dp of left padding converted to pixels when names
                    // exist.
                    day_favortListTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (!ListUtils.isEmpty(myFavortList)) {
                        day_favortListTv.setPadding(ViewUtils.dip2pxInt(mContext, 4f), 0, 0, 0);
                        ViewUtil.setWarpVisible(day_favortListTv);
                        day_divider.setVisibility(View.VISIBLE);
                        day_favortListTv.setText("已读人员: " + StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        ViewUtil.setGone(day_favortListTv);
                        day_divider.setVisibility(View.GONE);
                    }
                    CommentRecyclerView day_rv_comment = ((ViewHolder) holder).day_rv_comment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        day_rv_comment.setNestedScrollingEnabled(false);
                    }
                    // Comments are converted the same way as for the other types.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        day_rv_comment.setVisibility(View.VISIBLE);
                        day_rv_comment.setAdapterView(commentList, 0);
                        day_rv_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemWorkPlanViewClick(mData.get(position - 1), position, false);
                                    }
                                }
                            }
                        });
                    } else {
                        day_rv_comment.setVisibility(View.GONE);
                    }
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("week")) {//周计划
                    // week entries: content, a numbered list of next items, the author with org in
                    // parentheses when present, update time, likes, comments and readers.
                    ViewUtil.setVisible(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    ((ViewHolder) holder).weekly_content_one.setText(mData.get(position - 1).getContent());
                    // Next items are numbered from 1 and each is followed by a space: items A and
                    // B give 1.A 2.B with a trailing space. An empty list writes nothing.
                    if (mData.get(position - 1).getItemNextList().size() > 0) {
                        String string = "";
                        for (int i = 0; i < mData.get(position - 1).getItemNextList().size(); i++) {
                            string += (i + 1) + "." + mData.get(position - 1).getItemNextList().get(i) + " ";
                        }
                        ((ViewHolder) holder).weekly_content_two.setText(string);
                    }
                    if (!TextUtils.isEmpty(mData.get(position - 1).getOrgName())) {
                        ((ViewHolder) holder).tv_weekly_plan_name.setText(mData.get(position - 1).getEmpName() + "(" + mData.get(position - 1).getOrgName() + ")");
                    } else {
                        ((ViewHolder) holder).tv_weekly_plan_name.setText(mData.get(position - 1).getEmpName());
                    }
                    ((ViewHolder) holder).tv_weekly_plan_user_name.setText(mData.get(position - 1).getEmpName());
                    ((ViewHolder) holder).tv_weekly_plan_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));

                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Week cards report through the same callback as day cards, with
                                // false.
                                onItemClickListener.onItemWorkPlanViewClick(mData.get(position - 1), position, false);
                            }
                        }
                    });

                    TextView tv_weekly_plan_like = ((ViewHolder) holder).tv_weekly_plan_like;
                    TextView tv_weekly_plan_comment = ((ViewHolder) holder).tv_weekly_plan_comment;
                    tv_weekly_plan_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_weekly_plan_comment.setText(mData.get(position - 1).getDiscussList().size() + "");
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_weekly_plan_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_weekly_plan_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_weekly_plan_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_weekly_plan_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    tv_weekly_plan_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mData.get(position - 1).isHaveLike()) {
                                // The like toggle carries getType(), which is week in this branch.
                                momentLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            }
                        }
                    });
                    tv_weekly_plan_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });
                    List<String> myFavortList = new ArrayList<>();
                    // As for day entries, the pointer and name line are driven by the read list.
                    if (ListUtils.isEmpty(mData.get(position - 1).getReadList()) && ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        ViewUtil.setGone(((ViewHolder) holder).weekly_imv_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).weekly_imv_triangle);
                    }
                    if (!ListUtils.isEmpty(mData.get(position - 1).getReadList())) {
                        for (int i = 0; i < mData.get(position - 1).getReadList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getReadList().get(i).getEmpName());
                        }
                    }
                    TextView favortListTv = ((ViewHolder) holder).weekly_favortListTv;
                    View divider = ((ViewHolder) holder).weekly_divider;
                    // Clears any compound drawable on the reader line; the 4dp left padding is
                    // applied when readers exist.
                    favortListTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (!ListUtils.isEmpty(myFavortList)) {
                        favortListTv.setPadding(ViewUtils.dip2pxInt(mContext, 4f), 0, 0, 0);
                        ViewUtil.setWarpVisible(favortListTv);
                        divider.setVisibility(View.VISIBLE);
                        favortListTv.setPadding(ViewUtils.dip2pxInt(mContext, 4f), 0, 0, 0);
                        favortListTv.setText("已读人员: " + StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        ViewUtil.setGone(favortListTv);
                        divider.setVisibility(View.GONE);
                    }
                    CommentRecyclerView weekly_rv_comment = ((ViewHolder) holder).weekly_rv_comment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        weekly_rv_comment.setNestedScrollingEnabled(false);
                    }
                    // Comments are converted the same way as for the other types.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        weekly_rv_comment.setVisibility(View.VISIBLE);
                        weekly_rv_comment.setAdapterView(commentList, 0);
                        weekly_rv_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemWorkPlanViewClick(mData.get(position - 1), position, false);
                                    }
                                }
                            }
                        });
                    } else {
                        weekly_rv_comment.setVisibility(View.GONE);
                    }

                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("moment")) {//工作圈
                    // moment entries: author with org, update time, collapsible text, a
                    // nine-picture grid, likes, comments and a delete control for the author.
                    ViewUtil.setVisible(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    if (!TextUtils.isEmpty(mData.get(position - 1).getOrgName())) {
                        ((ViewHolder) holder).tv_circle_name.setText(mData.get(position - 1).getEmpName() + "(" + mData.get(position - 1).getOrgName() + ")");
                    } else {
                        ((ViewHolder) holder).tv_circle_name.setText(mData.get(position - 1).getEmpName());
                    }
                    ((ViewHolder) holder).tv_circle_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap reports the entry, its id, position, the literal circle
                                // and false.
                                onItemClickListener.onItemCircleClick(mData.get(position - 1), mData.get(position - 1).getId(), position, "circle", false);
                            }
                        }
                    });
                    TextView tv_circle_like = ((ViewHolder) holder).tv_circle_like;
                    TextView tv_circle_comment = ((ViewHolder) holder).tv_circle_comment;


                    tv_circle_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_circle_comment.setText(mData.get(position - 1).getDiscussList().size() + "");
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_circle_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_circle_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_circle_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_circle_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    // The like toggle carries getType(), which is moment in this branch.
                    tv_circle_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mData.get(position - 1).isHaveLike()) {
                                momentLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            }
                        }
                    });
                    tv_circle_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });

                    // Empty content hides both the text and its toggle; otherwise the text is set
                    // with no line limit so that the layout measures its full length.
                    if (TextUtils.isEmpty(mData.get(position - 1).getContent())) {
                        ((ViewHolder) holder).tv_content.setVisibility(View.GONE);
                        ((ViewHolder) holder).btn_cpllapsed.setVisibility(View.GONE);
                    } else {
                        ((ViewHolder) holder).tv_content.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).tv_content.setText(mData.get(position - 1).getContent());
                        ((ViewHolder) holder).tv_content.setMaxLines(Integer.MAX_VALUE);
                        ((ViewHolder) holder).tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                ((ViewHolder) (holder)).tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Runs before the next draw and removes itself first so it acts
                                // once per bind. Because the limit was lifted, getLineCount counts
                                // the full text: more than MAX_LINE shows the toggle, and the text
                                // is clamped to 5 lines unless its position is in
                                // needCollapseList. Eight lines at an unlisted position show 5
                                // lines and 全文.
                                int lineCount = ((ViewHolder) (holder)).tv_content.getLineCount();
                                if (lineCount > MAX_LINE) {
                                    ((ViewHolder) (holder)).btn_cpllapsed.setVisibility(View.VISIBLE);
                                    if (needCollapseList.contains(position)) {
                                        ((ViewHolder) (holder)).tv_content.setMaxLines(Integer.MAX_VALUE);
                                        ((ViewHolder) (holder)).btn_cpllapsed.setText("收起");
                                    } else {
                                        ((ViewHolder) (holder)).tv_content.setMaxLines(MAX_LINE);
                                        ((ViewHolder) (holder)).btn_cpllapsed.setText("全文");
                                    }
                                } else {
                                    ((ViewHolder) (holder)).btn_cpllapsed.setVisibility(View.GONE);
                                }
                                // 返回 true，继续本次绘制
                                return true;
                            }
                        });
                        ((ViewHolder) holder).btn_cpllapsed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The toggle flips the stored state for this position: a listed
                                // position collapses to MAX_LINE and is removed, an unlisted one
                                // expands and is added.
                                if (needCollapseList.contains(position)) {
                                    ((ViewHolder) holder).tv_content.setMaxLines(MAX_LINE);
                                    ((ViewHolder) holder).btn_cpllapsed.setText("全文");
                                    // Removal goes through indexOf so the matching Integer is
                                    // removed; remove(position) would remove by index instead.
                                    needCollapseList.remove(needCollapseList.indexOf(position));
                                } else {
                                    ((ViewHolder) holder).tv_content.setMaxLines(Integer.MAX_VALUE);
                                    ((ViewHolder) holder).btn_cpllapsed.setText("收起");
                                    needCollapseList.add(position);
                                }
                            }
                        });
                    }

                    // Moment pictures are always split on commas, with no JSON attempt; null pics
                    // gives a null list, which hides the grid.
                    List<String> image;
                    if (mData.get(position - 1).getPics() != null) {
                        image = StringUtils.splitToList(mData.get(position - 1).getPics(), ",");
                    } else {
                        image = null;
                    }
                    CustomNineGridView rvImage = ((ViewHolder) holder).rvImage;
                    // The grid receives the list before the visibility check, so it is updated
                    // even when it ends up hidden.
                    rvImage.setNineGridAdapter(image);
                    if (ListUtils.isEmpty(image)) {
                        rvImage.setVisibility(View.GONE);
                    } else {
                        rvImage.setVisibility(View.VISIBLE);
                    }
                    // Delete shows only on the signed-in user's own moment.
                    if (BaseApplication.getInstance().getAccountId().equals(mData.get(position - 1).getAccountId())) {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).tv_circle_delete);
                    } else {
                        ViewUtil.setGone(((ViewHolder) holder).tv_circle_delete);

                    }
                    ((ViewHolder) holder).tv_circle_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDelectInfoClick(mData.get(position - 1), position);
                            }
                        }
                    });

                    // Triangle pointer shows when comments or likes exist.
                    if (ListUtils.isEmpty(mData.get(position - 1).getDiscussList()) && ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        ViewUtil.setGone(((ViewHolder) holder).circle_imv_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).circle_imv_triangle);
                    }
                    List<String> myFavortList = new ArrayList<>();
                    if (!ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        for (int i = 0; i < mData.get(position - 1).getLikeEmpList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getLikeEmpList().get(i).getEmpName());
                        }
                    }
                    TextView circle_favortListTv = ((ViewHolder) holder).circle_favortListTv;
                    View circle_divider = ((ViewHolder) holder).circle_divider;
                    if (!ListUtils.isEmpty(myFavortList)) {
                        ViewUtil.setWarpVisible(circle_favortListTv);
                        circle_divider.setVisibility(View.VISIBLE);
                        circle_favortListTv.setText(StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        circle_divider.setVisibility(View.GONE);
                        ViewUtil.setGone(circle_favortListTv);
                    }
                    CommentRecyclerView circle_rv_comment = ((ViewHolder) holder).circle_rv_comment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circle_rv_comment.setNestedScrollingEnabled(false);
                    }
                    // Comments are converted the same way as for the other types.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        circle_rv_comment.setVisibility(View.VISIBLE);
                        circle_rv_comment.setAdapterView(commentList, 0);
                        circle_rv_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            // Footer tap opens the moment with the same arguments as a card tap.
                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemCircleClick(mData.get(position - 1), mData.get(position - 1).getId(), position, "circle", false);
                                    }
                                }
                            }
                        });
                    } else {
                        circle_rv_comment.setVisibility(View.GONE);
                    }
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("msg")) {
                    // msg entries: update time, collapsible HTML content, a picture grid, likes,
                    // comments and a delete control for the author.
                    ViewUtil.setVisible(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    ((ViewHolder) holder).tv_notice_info_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap and comment-list footer both call onItemMsgviewClick
                                // with false.
                                onItemClickListener.onItemMsgviewClick(mData.get(position - 1), position, false);
                            }
                        }
                    });
                    TextView tv_notice_info_like = ((ViewHolder) holder).tv_notice_info_like;
                    TextView tv_notice_info_comment = ((ViewHolder) holder).tv_notice_info_comment;

                    tv_notice_info_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_notice_info_comment.setText(mData.get(position - 1).getDiscussList().size() + "");
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_notice_info_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_notice_info_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_notice_info_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_notice_info_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    tv_notice_info_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mData.get(position - 1).isHaveLike()) {
                                // The like toggle carries getType(), which is msg in this branch.
                                momentLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            }
                        }
                    });
                    tv_notice_info_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });

                    // Empty content hides the text and its toggle; otherwise the HTML is parsed
                    // with the same version split as events and shown with no line limit for
                    // measuring.
                    if (TextUtils.isEmpty(mData.get(position - 1).getContent())) {
                        ((ViewHolder) holder).tv_notice_content.setVisibility(View.GONE);
                        ((ViewHolder) holder).btn_notice_cpllapsed.setVisibility(View.GONE);
                    } else {
                        Spanned html;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            html = Html.fromHtml(mData.get(position - 1).getContent(), Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            html = Html.fromHtml(mData.get(position - 1).getContent());
                        }
                        ((ViewHolder) holder).tv_notice_content.setText(html);
                        ((ViewHolder) holder).tv_notice_content.setMaxLines(Integer.MAX_VALUE);
                        ((ViewHolder) holder).tv_notice_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                ((ViewHolder) (holder)).tv_notice_content.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Same one-shot pre-draw measuring as moments; expansion is looked
                                // up in the shared needCollapseList by adapter position.
                                int lineCount = ((ViewHolder) (holder)).tv_notice_content.getLineCount();
                                if (lineCount > MAX_LINE) {
                                    ((ViewHolder) (holder)).btn_notice_cpllapsed.setVisibility(View.VISIBLE);
                                    if (needCollapseList.contains(position)) {
                                        ((ViewHolder) (holder)).tv_notice_content.setMaxLines(Integer.MAX_VALUE);
                                        ((ViewHolder) (holder)).btn_notice_cpllapsed.setText("收起");
                                    } else {
                                        ((ViewHolder) (holder)).tv_notice_content.setMaxLines(MAX_LINE);
                                        ((ViewHolder) (holder)).btn_notice_cpllapsed.setText("全文");
                                    }
                                } else {
                                    ((ViewHolder) (holder)).btn_notice_cpllapsed.setVisibility(View.GONE);
                                }
                                // 返回 true，继续本次绘制
                                return true;
                            }
                        });
                        ((ViewHolder) holder).tv_notice_content.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).btn_notice_cpllapsed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggle flips this position in needCollapseList and adjusts the
                                // limit and label to match.
                                if (needCollapseList.contains(position)) {
                                    ((ViewHolder) holder).tv_notice_content.setMaxLines(MAX_LINE);
                                    ((ViewHolder) holder).btn_notice_cpllapsed.setText("全文");
                                    // Removes by value through indexOf, not by index.
                                    needCollapseList.remove(needCollapseList.indexOf(position));
                                } else {
                                    ((ViewHolder) holder).tv_notice_content.setMaxLines(Integer.MAX_VALUE);
                                    ((ViewHolder) holder).btn_notice_cpllapsed.setText("收起");
                                    needCollapseList.add(position);
                                }
                            }
                        });
                    }

                    // Pictures are parsed as JSON first, with a comma split when that throws,
                    // unlike moments, which only split.
                    List<String> image = null;
                    if (mData.get(position - 1).getPics() != null) {
                        try {
                            image = Convert.fromJson(mData.get(position - 1).getPics(), new TypeToken<List<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mData.get(position - 1).getPics() != null) {
                                image = StringUtils.splitToList(mData.get(position - 1).getPics(), ",");
                            }
                        }
                    }
                    CustomNineGridView rvNoticeImage = ((ViewHolder) holder).rvNoticeImage;
                    rvNoticeImage.setNineGridAdapter(image);
                    if (ListUtils.isEmpty(image)) {
                        rvNoticeImage.setVisibility(View.GONE);
                    } else {
                        rvNoticeImage.setVisibility(View.VISIBLE);
                    }
                    // Delete shows only on the signed-in user's own msg.
                    if (BaseApplication.getInstance().getAccountId().equals(mData.get(position - 1).getAccountId())) {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).tv_notice_info_delete);
                    } else {
                        ViewUtil.setGone(((ViewHolder) holder).tv_notice_info_delete);

                    }
                    ((ViewHolder) holder).tv_notice_info_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDelectInfoClick(mData.get(position - 1), position);
                            }
                        }
                    });

                    // Triangle pointer shows when comments or likes exist.
                    if (ListUtils.isEmpty(mData.get(position - 1).getDiscussList()) && ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        ViewUtil.setGone(((ViewHolder) holder).imv_msg_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).imv_msg_triangle);
                    }
                    List<String> myFavortList = new ArrayList<>();
                    if (!ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        for (int i = 0; i < mData.get(position - 1).getLikeEmpList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getLikeEmpList().get(i).getEmpName());
                        }
                    }
                    TextView msg_favortListTv = ((ViewHolder) holder).msg_favortListTv;
                    View msg_divider = ((ViewHolder) holder).msg_divider;
                    if (!ListUtils.isEmpty(myFavortList)) {
                        ViewUtil.setWarpVisible(msg_favortListTv);
                        msg_divider.setVisibility(View.VISIBLE);
                        msg_favortListTv.setText(StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        msg_divider.setVisibility(View.GONE);
                        ViewUtil.setGone(msg_favortListTv);
                    }

                    CommentRecyclerView rv_msg_comment = ((ViewHolder) holder).rv_msg_comment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rv_msg_comment.setNestedScrollingEnabled(false);
                    }
                    // Comments are converted the same way as for the other types.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        rv_msg_comment.setVisibility(View.VISIBLE);
                        rv_msg_comment.setAdapterView(commentList, 0);
                        rv_msg_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemMsgviewClick(mData.get(position - 1), position, false);
                                    }
                                }
                            }
                        });
                    } else {
                        rv_msg_comment.setVisibility(View.GONE);
                    }
                    //活动
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("activity")) {
                    // activity entries: update time, a mention line, collapsible HTML content, a
                    // picture grid, likes, comments and a delete control for the author.
                    ViewUtil.setVisible(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    ((ViewHolder) holder).tv_activity_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    ((ViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap and comment-list footer both call
                                // onItemActivityviewClick with false.
                                onItemClickListener.onItemActivityviewClick(mData.get(position - 1), position, false);
                            }
                        }
                    });
                    TextView tv_activity_like = ((ViewHolder) holder).tv_activity_like;
                    TextView tv_activity_comment = ((ViewHolder) holder).tv_activity_comment;

                    tv_activity_like.setText(mData.get(position - 1).getLikeNum() + "");
                    tv_activity_comment.setText(mData.get(position - 1).getDiscussList().size() + "");

                    TextView tv_activity_about_name = ((ViewHolder) holder).tv_activity_about_name;
                    // participantJson equal to company gives the whole-company line. Otherwise a
                    // non-empty participant list is joined and counted, so A and B give 提到了A、B等2人;
                    // with neither, the line is hidden.
                    if (!TextUtils.isEmpty(mData.get(position - 1).getParticipantJson()) && mData.get(position - 1).getParticipantJson().equals("company")) {
                        tv_activity_about_name.setVisibility(View.VISIBLE);
                        tv_activity_about_name.setText("提到了公司全体员工");
                    } else if (!ListUtils.isEmpty(mData.get(position - 1).getParticipantList())) {
                        tv_activity_about_name.setVisibility(View.VISIBLE);
                        tv_activity_about_name.setText("提到了" + StringUtils.joinStr(mData.get(position - 1).getParticipantList(), "、") + "等" + mData.get(position - 1).getParticipantList().size() + "人");
                    } else {
                        tv_activity_about_name.setVisibility(View.GONE);
                    }
                    if (mData.get(position - 1).isHaveLike()) {
                        tv_activity_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                        tv_activity_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                    } else {
                        tv_activity_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                        tv_activity_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                    }
                    tv_activity_like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!mData.get(position - 1).isHaveLike()) {
                                // The like toggle carries getType(), which is activity in this
                                // branch.
                                momentLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            } else {
                                cancelLike(mData.get(position - 1).getId(), mData.get(position - 1).getType(), position);
                            }
                        }
                    });
                    tv_activity_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemCommentReply(mData.get(position - 1), position, null, 0);
                            }
                        }
                    });
                    // Empty content hides the text and its toggle; otherwise HTML is parsed with
                    // the version split and shown without a line limit for measuring.
                    if (TextUtils.isEmpty(mData.get(position - 1).getContent())) {
                        ((ViewHolder) holder).tv_activity_content.setVisibility(View.GONE);
                        ((ViewHolder) holder).btn_activity_cpllapsed.setVisibility(View.GONE);
                    } else {
                        Spanned html;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            html = Html.fromHtml(mData.get(position - 1).getContent(), Html.FROM_HTML_MODE_COMPACT);
                        } else {
                            html = Html.fromHtml(mData.get(position - 1).getContent());
                        }
                        ((ViewHolder) holder).tv_activity_content.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).tv_activity_content.setText(html);
                        ((ViewHolder) holder).tv_activity_content.setMaxLines(Integer.MAX_VALUE);
                        ((ViewHolder) holder).tv_activity_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                ((ViewHolder) (holder)).tv_activity_content.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Same one-shot measuring against MAX_LINE, with expansion keyed
                                // by adapter position in the shared list.
                                int lineCount = ((ViewHolder) (holder)).tv_activity_content.getLineCount();
                                if (lineCount > MAX_LINE) {
                                    ((ViewHolder) (holder)).btn_activity_cpllapsed.setVisibility(View.VISIBLE);
                                    if (needCollapseList.contains(position)) {
                                        ((ViewHolder) (holder)).tv_activity_content.setMaxLines(Integer.MAX_VALUE);
                                        ((ViewHolder) (holder)).btn_activity_cpllapsed.setText("收起");
                                    } else {
                                        ((ViewHolder) (holder)).tv_activity_content.setMaxLines(MAX_LINE);
                                        ((ViewHolder) (holder)).btn_activity_cpllapsed.setText("全文");
                                    }
                                } else {
                                    ((ViewHolder) (holder)).btn_activity_cpllapsed.setVisibility(View.GONE);
                                }
                                // 返回 true，继续本次绘制
                                return true;
                            }
                        });
                        ((ViewHolder) holder).btn_activity_cpllapsed.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggle flips this position in needCollapseList.
                                if (needCollapseList.contains(position)) {
                                    ((ViewHolder) holder).tv_activity_content.setMaxLines(MAX_LINE);
                                    ((ViewHolder) holder).btn_activity_cpllapsed.setText("全文");
                                    // Removes by value through indexOf, not by index.
                                    needCollapseList.remove(needCollapseList.indexOf(position));
                                } else {
                                    ((ViewHolder) holder).tv_activity_content.setMaxLines(Integer.MAX_VALUE);
                                    ((ViewHolder) holder).btn_activity_cpllapsed.setText("收起");
                                    needCollapseList.add(position);
                                }
                            }
                        });
                    }
                    // Pictures are parsed as JSON first, falling back to a comma split when that
                    // throws.
                    List<String> image = null;
                    if (mData.get(position - 1).getPics() != null) {
                        try {
                            image = Convert.fromJson(mData.get(position - 1).getPics(), new TypeToken<List<String>>() {
                            }.getType());
                        } catch (Exception e) {
                            if (mData.get(position - 1).getPics() != null) {
                                image = StringUtils.splitToList(mData.get(position - 1).getPics(), ",");
                            }
                        }
                    }
                    CustomNineGridView rvActivityImage = ((ViewHolder) holder).rvActivityImage;
                    rvActivityImage.setNineGridAdapter(image);
                    if (ListUtils.isEmpty(image)) {
                        rvActivityImage.setVisibility(View.GONE);
                    } else {
                        rvActivityImage.setVisibility(View.VISIBLE);
                    }
                    // Delete shows only on the signed-in user's own activity.
                    if (BaseApplication.getInstance().getAccountId().equals(mData.get(position - 1).getAccountId())) {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).tv_activity_delete);
                    } else {
                        ViewUtil.setGone(((ViewHolder) holder).tv_activity_delete);

                    }
                    ((ViewHolder) holder).tv_activity_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onDelectInfoClick(mData.get(position - 1), position);
                            }
                        }
                    });

                    // Triangle pointer shows when comments or likes exist.
                    if (ListUtils.isEmpty(mData.get(position - 1).getDiscussList()) && ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        ViewUtil.setGone(((ViewHolder) holder).imv_activity_triangle);
                    } else {
                        ViewUtil.setWarpVisible(((ViewHolder) holder).imv_activity_triangle);
                    }
                    List<String> myFavortList = new ArrayList<>();
                    if (!ListUtils.isEmpty(mData.get(position - 1).getLikeEmpList())) {
                        for (int i = 0; i < mData.get(position - 1).getLikeEmpList().size(); i++) {
                            myFavortList.add(mData.get(position - 1).getLikeEmpList().get(i).getEmpName());
                        }
                    }
                    TextView activity_favortListTv = ((ViewHolder) holder).activity_favortListTv;
                    View activity_divider = ((ViewHolder) holder).activity_divider;
                    if (!ListUtils.isEmpty(myFavortList)) {
                        ViewUtil.setWarpVisible(activity_favortListTv);
                        activity_divider.setVisibility(View.VISIBLE);
                        activity_favortListTv.setText(StringUtils.joinStr(myFavortList, "、"));
                    } else {
                        ViewUtil.setGone(activity_favortListTv);
                        activity_divider.setVisibility(View.GONE);
                    }

                    CommentRecyclerView rv_activity_comment = ((ViewHolder) holder).rv_activity_comment;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rv_activity_comment.setNestedScrollingEnabled(false);
                    }
                    // Comments are converted the same way as for the other types.
                    if (!ListUtils.isEmpty(mData.get(position - 1).getDiscussList())) {
                        List<NewMomentDiscuss> commentList = new ArrayList<>();
                        for (int i = 0; i < mData.get(position - 1).getDiscussList().size(); i++) {
                            NewMomentDiscuss commentItem = new NewMomentDiscuss();
                            commentItem.setId(mData.get(position - 1).getDiscussList().get(i).getId());
                            commentItem.setContent(mData.get(position - 1).getDiscussList().get(i).getContent());
                            commentItem.setCreatedBy(mData.get(position - 1).getDiscussList().get(i).getCreatedBy());
                            commentItem.setCreatedByName(mData.get(position - 1).getDiscussList().get(i).getCreatedByName());
                            commentItem.setCreatedTime(mData.get(position - 1).getDiscussList().get(i).getCreatedTime());
                            commentItem.setScene(mData.get(position - 1).getDiscussList().get(i).getScene());
                            if (!TextUtils.isEmpty(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId())) {
                                commentItem.setReplayedAccountId(mData.get(position - 1).getDiscussList().get(i).getReplayedAccountId());
                                commentItem.setReplayedDiscussId(mData.get(position - 1).getDiscussList().get(i).getReplayedDiscussId());
                                commentItem.setReplayedName(mData.get(position - 1).getDiscussList().get(i).getReplayedName());
                            }
                            commentList.add(commentItem);
                        }
                        rv_activity_comment.setVisibility(View.VISIBLE);
                        rv_activity_comment.setAdapterView(commentList, 0);
                        rv_activity_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                            @Override
                            public void onItemClick(CommentAdapter adapter, View view, int commentPosition) {
                                if (onItemClickListener != null) {
                                    CircleCommentModel commentItem = adapter.getItem(commentPosition);
                                    onItemClickListener.onItemCommentReply(mData.get(position - 1), position, commentItem, commentPosition);
                                }
                            }

                            @Override
                            public void onFooterViewClick(View view, CommentAdapter adapter) {
                                if (onItemClickListener != null) {
                                    if (onItemClickListener != null) {
                                        onItemClickListener.onItemActivityviewClick(mData.get(position - 1), position, false);
                                    }
                                }
                            }
                        });
                    } else {
                        rv_activity_comment.setVisibility(View.GONE);
                    }
                    //创建目标
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("createPerf")) {
                    // createPerf entries: author with org, update time, a name from extendInfo and
                    // an inner list of targets with their actions parsed from content.
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setVisible(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_update_view);
                    ((ViewHolder) holder).tv_creat_goald_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));
                    if (!TextUtils.isEmpty(mData.get(position - 1).getOrgName())) {
                        ((ViewHolder) holder).tv_user_creat_name.setText(mData.get(position - 1).getEmpName() + "(" + mData.get(position - 1).getOrgName() + ")");
                    } else {
                        ((ViewHolder) holder).tv_user_creat_name.setText(mData.get(position - 1).getEmpName());
                    }
                    ((ViewHolder) holder).tv_creat_name.setText(mData.get(position - 1).getExtendInfo());
                    // Content is a JSON array of targets. Each target needs targetName, read with
                    // getString, so a missing key throws; its actionsList is read as text and
                    // parsed again as an array of actions.
                    List<UpdateTargetInfoModel> list = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(mData.get(position - 1).getContent());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            UpdateTargetInfoModel model = new UpdateTargetInfoModel();
                            model.setTargetName(jsonObject.getString("targetName"));
                            // getString returns a nested array as its JSON text, so parsing again
                            // works whether actionsList arrives as an array or as a string holding
                            // one.
                            JSONArray actionsList = new JSONArray(jsonObject.getString("actionsList"));
                            List<ActionsListModel> listModels = new ArrayList<>();
                            for (int j = 0; j < actionsList.length(); j++) {
                                JSONObject actionJson = actionsList.getJSONObject(j);
                                ActionsListModel actionsListModel = new ActionsListModel();
                                actionsListModel.setActionContent(actionJson.optString("actionContent"));
                                // progressValue is read with optString, which gives an empty
                                // string when the key is missing. An empty value leaves the
                                // progress unset.
                                String progressValue = actionJson.optString("progressValue");
                                if (!TextUtils.isEmpty(progressValue)) {
                                    actionsListModel.setProgressValue(Double.parseDouble(progressValue));
                                }
                                // orderNum and updateWay are kept as strings; optString gives an
                                // empty string when either key is absent.
                                actionsListModel.setOrderNum(actionJson.optString("orderNum"));
                                actionsListModel.setUpdateWay(actionJson.optString("updateWay"));
                                listModels.add(actionsListModel);
                            }
                            model.setActionsList(listModels);
                            list.add(model);
                        }
                    } catch (JSONException e) {
                        // A malformed array is logged and ends parsing; targets parsed before the
                        // failure still reach the inner list.
                        e.printStackTrace();
                    }
                    // A new layout manager and CreatTargetAdapter are made for this row on each
                    // bind; the adapter is given item_creat_view.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    ((ViewHolder) holder).recycler_creat_key.setLayoutManager(layoutManager);
                    CreatTargetAdapter adapter = new CreatTargetAdapter(((ViewHolder) holder).item_creat_view);
                    adapter.setNewData(list);
                    ((ViewHolder) holder).recycler_creat_key.setAdapter(adapter);
                    ((ViewHolder) holder).recycler_creat_key.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            // Touches on the inner list are handed to item_creat_view's
                            // onTouchEvent, so a tap on the list reaches the card's click
                            // listener.
                            return ((ViewHolder) holder).item_creat_view.onTouchEvent(event);
                        }
                    });
                    ((ViewHolder) holder).item_creat_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap reports the entry and its adapter position.
                                onItemClickListener.onItemCreatTargetViewClick(mData.get(position - 1), position);
                            }
                        }
                    });
                } else if (mData.get(position - 1).getType() != null && mData.get(position - 1).getType().equals("updatePerf")) {
                    // updatePerf entries: author with org, update time, a colored headline, the
                    // first key result, an optional memo and a confidence value with its change.
                    ViewUtil.setGone(((ViewHolder) holder).item_activity_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_achieve_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_event_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_work_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_questionnaire_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_become_worker_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_promotion_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_circle_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_notice_info_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_study_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_exam_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_perf_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_weekly_plan_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_integral_view);
                    ViewUtil.setGone(((ViewHolder) holder).item_creat_view);
                    ViewUtil.setVisible(((ViewHolder) holder).item_update_view);
                    if (!TextUtils.isEmpty(mData.get(position - 1).getOrgName())) {
                        ((ViewHolder) holder).tv_user_update_name.setText(mData.get(position - 1).getEmpName() + "(" + mData.get(position - 1).getOrgName() + ")");
                    } else {
                        ((ViewHolder) holder).tv_user_update_name.setText(mData.get(position - 1).getEmpName());
                    }
                    ((ViewHolder) holder).tv_update_goald_time.setText(JodaTimeUtils.dsplayTime(mData.get(position - 1).getUpdatedTime()));

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(mData.get(position - 1).getContent());
                        String targetName = jsonObject.optString("targetName");
                        // Headline text is extendInfo, then 更新了目标:, the target name, then 下的关键成果！.
                        String edit = mData.get(position - 1).getExtendInfo() + "更新了目标:" + targetName + "下的关键成果！";
                        SpannableStringBuilder style = new SpannableStringBuilder(edit);
                        // Two spans color the headline: the extendInfo prefix, and from 3
                        // characters past it to the end of the target name. Since 更新了目标: is 6
                        // characters, a 2-character prefix and target Q3 give spans 0..2 and
                        // 5..10, covering the prefix and 目标:Q3.
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_576e98)), 0, mData.get(position - 1).getExtendInfo().length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_576e98)), mData.get(position - 1).getExtendInfo().length() + 3,
                                mData.get(position - 1).getExtendInfo().length() + 6 + targetName.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ((ViewHolder) holder).tv_update_name.setText(style);
                        ((ViewHolder) holder).tv_update_key_name.setText("KR1:" + jsonObject.optString("actionName").replaceAll("\n", ""));
                        // The memo line shows only when the memo key has text, prefixed with 备注：.
                        if (!TextUtils.isEmpty(jsonObject.optString("memo"))) {
                            ((ViewHolder) holder).tv_update_memo.setVisibility(View.VISIBLE);
                            ((ViewHolder) holder).tv_update_memo.setText("备注：" + jsonObject.optString("memo"));
                        } else {
                            ((ViewHolder) holder).tv_update_memo.setVisibility(View.GONE);
                        }
                        ((ViewHolder) holder).tv_change_index.setText("信心值：" + jsonObject.optString("index") + "/6 ");
                        // changeIndex is read with optInt, so a missing key counts as zero. Zero
                        // clears the arrow and hides the status text.
                        int changeIndex = jsonObject.optInt("changeIndex");
                        // Zero change clears the arrow and hides the status text. A negative value
                        // shows the down arrow and a 下降 status built from
                        // NetApi.ConfidenceValue.getDesc of the absolute value, so -2 looks up 2;
                        // a positive value shows the up arrow and a 上升 status from the value
                        // itself.
                        if (changeIndex == 0) {
                            ((ViewHolder) holder).tv_change_index.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            ((ViewHolder) holder).tv_index_status.setVisibility(View.GONE);
                        } else if (changeIndex < 0) {
                            ((ViewHolder) holder).tv_index_status.setVisibility(View.VISIBLE);
                            // Re-reads changeIndex as a string and drops its sign before the
                            // lookup.
                            String s = String.valueOf(Math.abs(Integer.parseInt(jsonObject.optString("changeIndex"))));
                            ((ViewHolder) holder).tv_index_status.setText("（下降" + NetApi.ConfidenceValue.getDesc(s) + "颗星）");
                            ((ViewHolder) holder).tv_change_index.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_confidence_value_down, 0);
                        } else {
                            ((ViewHolder) holder).tv_index_status.setVisibility(View.VISIBLE);
                            String value;
                            if (Integer.parseInt(jsonObject.optString("changeIndex")) == 0) {
                                value = NetApi.ConfidenceValue.getDesc(jsonObject.optString("index"));

                            } else {
                                value = NetApi.ConfidenceValue.getDesc(jsonObject.optString("changeIndex"));
                            }
                            ((ViewHolder) holder).tv_index_status.setText("（上升" + value + "颗星）");
                            ((ViewHolder) holder).tv_change_index.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_confidence_value_up, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((ViewHolder) holder).item_update_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                // Card tap reports the entry and its adapter position.
                                onItemClickListener.onItemTargetViewClick(mData.get(position - 1), position);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Position 0 is the header and the last position the footer; the rest take RecyclerView's
     * default type 0 and get the shared item layout. With 3 entries the count is 5: 0 header, 1 to
     * 3 entries, 4 footer. With mData null the single position 0 is reported as header because
     * that test comes first.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position + 1 == getItemCount()) {
            // 最后一项为底部加载
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    //更新底部加载的状态
    public void setLoadState(int loadState) {
        // Stores the footer state and redraws the whole list, not only the footer row.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    //更新轮播图的状态
    public void updateBanner(final List<HomeBannerModel> banners) {
        // The running auto-scroll timer is stopped before the pager is configured again, since
        // each header bind with banners calls this method.
        viewPager.stopTimer();
        // Chained BannerViewPager configuration, ending with finishConfig and a click listener;
        // the numeric arguments are passed to the pager as given.
        viewPager.initBanner(banners, true)
                .addPageMargin(-20, 5)
                .addPointBottom(7)
                .addPoint(6)
                .addStartTimer(5)
                .addRoundCorners(4)
                .finishConfig()
                .addBannerListener(new BannerViewPager.OnClickBannerListener() {
                    @Override
                    public void onBannerClick(int position) {
                        String eventId = "";
                        String type = "";
                        // The loop takes the banner whose index equals the clicked position; a
                        // position outside the list leaves eventId empty, which the check below
                        // drops.
                        for (int i = 0; i < banners.size(); i++) {
                            if (position==i){
                                eventId = banners.get(i).getEventId();
                                type = banners.get(i).getType();
                            }
                        }
                        // A click is forwarded only with a listener, a non-empty eventId and an
                        // eventId other than app; type event and type activity go to separate
                        // callbacks, and other types are dropped.
                        if (onItemClickListener != null&&!TextUtils.isEmpty(eventId) && !eventId.equals("app")) {
                            if (type.equals("event")){
                                onItemClickListener.onItemBannerEventClick(eventId);
                            }else if (type.equals("activity")){
                                onItemClickListener.onItemBannerActivityClick(eventId);
                            }
                        }
                    }
                });

    }

    /**
     * Replaces the receiver for all taps; the header banner and rows read this field when tapped.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * @Explain  更新评论
     */
    public void createOrUpdateData(FindHomeModel findHomeModel, String discussNum, String likeNum,
                                   String haveLike, int position, ArrayList<ViewLogDetailsModel.ReadListModel> readList,
                                   ArrayList<ViewLogDetailsModel.DiscussListModel> discussList,
                                   List<LikeEmpListModel> likeEmpList,List<NewMomentDiscuss> discussck) {
        // Finds the cached entry by id and returns quietly on a miss, then overwrites counts, like
        // flag and likers, replaces comments and readers when lists are given, and refreshes the
        // row at the caller's adapter position.
        if (findHomeModel != null) {
            int updateDataPosition = getDataPosition(findHomeModel.getId());
            if (updateDataPosition < 0) {
                return;
            }
            FindHomeModel findData = mData.get(updateDataPosition);
            // Both counts arrive as strings and must be decimal integers; Integer.parseInt throws
            // on anything else.
            findData.setDiscussNum(Integer.parseInt(discussNum));//评论数
            findData.setLikeNum(Integer.parseInt(likeNum));//点赞数
            findData.setHaveLike(haveLike);//是否有点赞
            // The like list is taken as passed, even when null or empty, unlike the lists below,
            // which are applied only when non-empty.
            findData.setLikeEmpList(likeEmpList);

            // Comments from the detail model are copied field by field into new NewMomentDiscuss
            // objects; an empty or null list keeps the existing comments.
            if (!ListUtils.isEmpty(discussList)) {
                List<NewMomentDiscuss> discollList = new ArrayList<>();
                for (int i = 0; i < discussList.size(); i++) {
                    NewMomentDiscuss discuss = new NewMomentDiscuss();
                    discuss.setContent(discussList.get(i).getContent());
                    discuss.setCreatedBy(discussList.get(i).getCreatedBy());
                    discuss.setCreatedByName(discussList.get(i).getCreatedByName());
                    discuss.setId(discussList.get(i).getId());
                    discuss.setCreatedTime(discussList.get(i).getCreatedTime());
                    discuss.setScene(discussList.get(i).getScene());
                    discuss.setReplayedAccountId(discussList.get(i).getReplayedAccountId());
                    discuss.setReplayedName(discussList.get(i).getReplayedName());
                    discuss.setReplayedDiscussId(discussList.get(i).getReplayedDiscussId());
                    discollList.add(discuss);
                }
                findData.setDiscussList(discollList);
            }
            // Second comment source, applied after the first, so when both are non-empty this one
            // is what the entry keeps.
            if (!ListUtils.isEmpty(discussck)) {
                List<NewMomentDiscuss> discollList = new ArrayList<>();
                for (int i = 0; i < discussck.size(); i++) {
                    NewMomentDiscuss discuss = new NewMomentDiscuss();
                    discuss.setContent(discussck.get(i).getContent());
                    discuss.setCreatedBy(discussck.get(i).getCreatedBy());
                    discuss.setCreatedByName(discussck.get(i).getCreatedByName());
                    discuss.setId(discussck.get(i).getId());
                    discuss.setCreatedTime(discussck.get(i).getCreatedTime());
                    discuss.setScene(discussck.get(i).getScene());
                    discuss.setReplayedAccountId(discussck.get(i).getReplayedAccountId());
                    discuss.setReplayedName(discussck.get(i).getReplayedName());
                    discuss.setReplayedDiscussId(discussck.get(i).getReplayedDiscussId());
                    discollList.add(discuss);
                }
                findData.setDiscussList(discollList);
            }
            // Reader entries keep only the name, copied from getName into empName, which the day
            // and week rows display.
            if (!ListUtils.isEmpty(readList)) {
                List<ViewLogDetailsModel.ReadListModel> readListModels = new ArrayList<>();
                for (int i = 0; i < readList.size(); i++) {
                    ViewLogDetailsModel.ReadListModel readListModel = new ViewLogDetailsModel.ReadListModel();
                    readListModel.setEmpName(readList.get(i).getName());
                    readListModels.add(readListModel);
                }
                findData.setReadList(readListModels);
            }

            // notifyItemChanged uses the position the caller passed, not the found index, with the
            // entry as payload; no payload-aware bind is overridden, so the row is rebound in
            // full.
            notifyItemChanged(position,findData);
        }
    }

    /**
     * @Explain  删除该条数据
     */
    public void delectUpdateData(FindHomeModel findHomeModel) {
        // Removes the entry with the same id from the shared list and redraws everything, since
        // each later position shifts by one; an unknown id or a null argument changes nothing.
        if (findHomeModel != null) {
            int updateDataPosition = getDataPosition(findHomeModel.getId());
            if (updateDataPosition >= 0) {
                mData.remove(updateDataPosition);
                notifyDataSetChanged();

            }
        }
    }

    /**
     * Linear search of mData for the first entry with this id. The result is an index into mData,
     * one below the adapter position, or -1 for a null or empty list or no match; null entries are
     * skipped.
     */
    public int getDataPosition(String achieveId) {
        int updateDataPosition = -1;
        List<FindHomeModel> findData = mData;
        if (!ListUtils.isEmpty(findData)) {
            for (int postion = 0; postion < findData.size(); postion++) {
                if (findData.get(postion) != null) {
                    if (findData.get(postion).getId().equals(achieveId)) {
                        updateDataPosition = postion;
                        return updateDataPosition;
                    }
                }
            }
        }
        return updateDataPosition;
    }

    /**
     * Callbacks the host implements for taps on feed rows and banners; where a position is passed
     * it is the adapter position, one above the entry's index in mData.
     */
    public interface OnItemClickListener {
        /**
         * Activity card tap and its comment-list footer, both passing false.
         */
        void onItemActivityviewClick(@NonNull FindHomeModel findHomeModel, int position, boolean addCommount);
        /**
         * Tap on an updatePerf card.
         */
        void onItemTargetViewClick(@NonNull FindHomeModel findHomeModel, int position);
        /**
         * Tap on a perf card.
         */
        void onItemPerfActivityClick(@NonNull FindHomeModel findHomeModel, int position);
        /**
         * Tap on an exam card.
         */
        void onItemExamActivityClick(@NonNull FindHomeModel findHomeModel, int position);
        /**
         * Tap on a study card.
         */
        void onItemStudyActivityClick(@NonNull FindHomeModel findHomeModel, int position);
        /**
         * Tap on an integral card; no position is passed.
         */
        void onItemIntegralActivityClick(@NonNull FindHomeModel findHomeModel);
        void onItemBecomeWorkerPromotionViewClick(@NonNull FindHomeModel findHomeModel,int position);
        /**
         * Tap on a createPerf card, including taps forwarded from its inner target list.
         */
        void onItemCreatTargetViewClick(@NonNull FindHomeModel findHomeModel,int position);
        /**
         * Tap on a delete control, shown only on the signed-in user's own achievement, event,
         * notice, moment, msg and activity cards.
         */
        void onDelectInfoClick(@NonNull FindHomeModel findHomeModel, int position);
        /**
         * Taps on day and week cards and on their comment-list footers, all passing false.
         */
        void onItemWorkPlanViewClick(@NonNull FindHomeModel findHomeModel,int position,boolean addCommount);
        /**
         * Achievement card tap and its comment-list footer, with the entry id and false.
         */
        void onItemAchieveviewClick(FindHomeModel findHomeModel, @NonNull String id, int position,boolean dismissCommount);
        /**
         * Msg card tap and its comment-list footer, both passing false.
         */
        void onItemMsgviewClick(@NonNull FindHomeModel findHomeModel,int position,boolean addCommount);
        /**
         * Moment card tap and its comment-list footer; callers pass the literal circle as
         * createdBy and false as isAchievement.
         */
        void onItemCircleClick(FindHomeModel findHomeModel,@NonNull String id ,int position,String createdBy,boolean isAchievement);
        /**
         * Event card tap passes false; its comment-list footer passes true.
         */
        void onItemEventviewClick(@NonNull FindHomeModel findHomeModel,int position, boolean addCommount);
        /**
         * Notice card tap passes false; its comment-list footer passes true.
         */
        void onItemNoticeviewClick(@NonNull FindHomeModel findHomeModel,int position, boolean addCommount);
        /**
         * Fired from each card's comment icon with comment index 0, and from a tap on a listed
         * comment, which passes the tapped comment and its index in the comment list.
         */
        void onItemCommentReply(@NonNull FindHomeModel newDiscuss, int position, @NonNull CircleCommentModel toUserInfo, int commentPosition);
        /**
         * Banner click whose type is event, with that banner's eventId.
         */
        void onItemBannerEventClick(String getEvent);
        /**
         * Banner click whose type is activity, with that banner's eventId.
         */
        void onItemBannerActivityClick(String eventId);
    }


    /**
     * One row while mData is null, the header only, with no footer; otherwise entries plus header
     * and footer, so an empty list still gives 2 rows.
     */
    @Override
    public int getItemCount() {
        return mData == null ? 1 : mData.size() + 2;
    }


    /**
     * Uses the position as item id, so ids move when an entry is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Sends a like for the entry id with the signed-in account id and the type string the callers
     * pass as third argument. On success addLike updates the cached entry and the row at adapter
     * position la; on failure the API error message is toasted.
     */
    public void momentLike(final String achieveId, final String empId, final int la) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        // The current user's name is read once, before the request, and handed to addLike on
        // success.
        final String name = BaseApplication.getInstance().getNowUser().getName();
        com.sollenia.moment.net.NetApi.getCircleService().LikeMoment(achieveId, accountId, empId).compose(XApi.<DataResponse<String>>getScheduler()).compose(XApi.<DataResponse<String>>getApiTransformer()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            @Override
            public void onFailure(NetError e) {
                // The toast is shown only while the adapter holds a Context.
                if (mContext != null) {
                    ToastUtils.show(e.getApiErrorMessage(), mContext);
                }
            }

            @Override
            public void onNext(DataResponse<String> response) {
                addLike(achieveId, la, name);

            }

        });
    }

    /**
     * Removes the like for the entry id with the type string callers pass; unlike momentLike no
     * account id is sent. Success goes to delLike, failure toasts the API error message.
     */
    public void cancelLike(final String achieveId, String empId, final int la) {
        com.sollenia.moment.net.NetApi.getCircleService().delMomentLike(achieveId, empId).compose(XApi.<DataResponse<Boolean>>getScheduler()).compose(XApi.<DataResponse<Boolean>>getApiTransformer()).subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
            @Override
            public void onFailure(NetError e) {
                if (mContext != null) {
                    ToastUtils.show(e.getApiErrorMessage(), mContext);
                }
            }

            @Override
            public void onNext(DataResponse<Boolean> response) {
                delLike(achieveId, la);
            }

        });

    }

    /**
     * Undoes a like in the cache only when the signed-in account id is among the likers' empIds:
     * count minus one, flag N, the liker removed, row refreshed. An empty like list or an absent
     * account leaves the entry untouched, so likeNum 4 becomes 3 only if the account is listed.
     */
    public void delLike(String achieveId, int la) {
        int updateDataPosition = getDataPosition(achieveId);
        if (updateDataPosition >= 0) {
            FindHomeModel findHomeModel = mData.get(updateDataPosition);
            if (findHomeModel != null) {
                // The check compares liker empId values with the account id, so likers are stored
                // under account ids, as addLike does.
                if (!ListUtils.isEmpty(findHomeModel.getLikeEmpList())) {
                    List<String> empIds = new ArrayList<>();
                    for (int i = 0; i < findHomeModel.getLikeEmpList().size(); i++) {
                        empIds.add(findHomeModel.getLikeEmpList().get(i).getEmpId());
                    }
                    //有点赞的直接删除
                    if (empIds.contains(BaseApplication.getInstance().getAccountId())) {

                        findHomeModel.setLikeNum(findHomeModel.getLikeNum() - 1);
                        findHomeModel.setHaveLike("N");
                        findHomeModel.delLike(BaseApplication.getInstance().getAccountId());
                        // Refreshes the caller's adapter position with the entry as payload.
                        notifyItemChanged(la, findHomeModel);
                    }
                }
            }
        }
    }

    /**
     * Records a like in the cache unless the signed-in account is already listed: flag Y, count
     * plus one, and a new liker carrying the account id and the current user name. So likeNum 0 on
     * an entry with no likers becomes 1.
     */
    public void addLike(String achieveId, int la, String name) {
        int updateDataPosition = getDataPosition(achieveId);
        if (updateDataPosition >= 0) {
            FindHomeModel findHomeModel = mData.get(updateDataPosition);
            if (findHomeModel != null) {


                // With existing likers, the account id is compared against their empIds first, so
                // a like already in the cache is not counted twice.
                if (!ListUtils.isEmpty(findHomeModel.getLikeEmpList())) {
                    List<String> empIds = new ArrayList<>();


                    for (int i = 0; i < findHomeModel.getLikeEmpList().size(); i++) {
                        empIds.add(findHomeModel.getLikeEmpList().get(i).getEmpId());
                    }
                    //没有点赞的添加在缓存中
                    if (!empIds.contains(BaseApplication.getInstance().getAccountId())) {

                        // The new liker stores the account id as empId, which is what delLike
                        // searches for later.
                        findHomeModel.setHaveLike("Y");
                        findHomeModel.setLikeNum(findHomeModel.getLikeNum() + 1);
                        LikeEmpListModel likedEmps = new LikeEmpListModel();
                        likedEmps.setEmpId(BaseApplication.getInstance().getAccountId());
                        likedEmps.setEmpName(BaseApplication.getInstance().getNowUseName());
                        findHomeModel.addLike(likedEmps);
                        notifyItemChanged(la, findHomeModel);
                    }

                }else {
                    // An empty or null like list takes the same steps without the duplicate check,
                    // so the first like is also recorded.
                    findHomeModel.setHaveLike("Y");
                    findHomeModel.setLikeNum(findHomeModel.getLikeNum() + 1);
                    LikeEmpListModel likedEmps = new LikeEmpListModel();
                    likedEmps.setEmpId(BaseApplication.getInstance().getAccountId());
                    likedEmps.setEmpName(BaseApplication.getInstance().getNowUseName());
                    findHomeModel.addLike(likedEmps);
                    notifyItemChanged(la, findHomeModel);
                }
            }
        }
    }

    /**
     * Holds the views of the shared item layout, grouped by section; binding shows one section and
     * hides the rest, and fields are looked up once in the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        // 入账
        LinearLayout item_integral_view;
        /**
         * Integral section: title, update time, company name and headline.
         */
        TextView tv_integral_title;
        TextView tv_integral_time;
        TextView tv_integral_org;
        TextView tv_integral_type;

        //考核
        LinearLayout item_perf_view;
        /**
         * Perf section: company name, title, state label and update time.
         */
        TextView tv_perf_org;
        TextView tv_perf_name;
        TextView tv_perf_state;
        TextView tv_perf_time;

        // 考试
        LinearLayout item_exam_view;
        /**
         * Exam section: company name, title, start time, update time and status label.
         */
        TextView tv_exam_org;
        TextView tv_exam_name;
        TextView tv_exam_time;
        TextView tv_exam_update_time;
        TextView tv_exam_finish;

        // 学习
        LinearLayout item_study_view;
        /**
         * Study section: company name, title, update time, progress ring, assignee line and status
         * label.
         */
        TextView tv_study_org;
        TextView tv_study_name;
        TextView tv_study_time;
        CircleProgressView progress_view;
        TextView tv_study_participant;
        TextView tv_study_extend;

        //成就
        LinearLayout item_achieve_view;

        //事件
        LinearLayout item_event_view;

        //通知
        LinearLayout item_notice_view;

        //日计划
        LinearLayout item_work_plan_view;

        //周计划
        LinearLayout item_weekly_plan_view;

        //问卷调查
        LinearLayout item_questionnaire_view;

        //圈子
        LinearLayout item_circle_view;

        //转正排序
        LinearLayout item_become_worker_view;

        //晋升排序
        LinearLayout item_promotion_view;

        //公告分享
        LinearLayout item_notice_info_view;

        //活动
        LinearLayout item_activity_view;

        /**
         * Achievement section views; tv_type is the tag whose text and colors switch between the
         * target-result and created-result styles.
         */
        TextView tv_type;
        TextView tv_achieve_name;
        TextView tv_achieve_time;
        TextView tv_achieve_like;
        TextView tv_achieve_comment;
        TextView achieve_desc;
        TextView perf_content;
        TextView achieve_highlights;
        TextView text_achieve_number;
        ImageView achievi_img_pis;
        TextView tv_achieve_delete;
        ImageView achieve_imv_triangle;
        TextView achieve_favortListTv;
        View achieve_divider;
        CommentRecyclerView achieve_rv_comment;

        /**
         * Event section views, including the cover image and the comment list.
         */
        TextView tv_event_time;
        TextView tv_event_like;
        TextView tv_event_comment;
        TextView title_event_tv;
        TextView text_event_tages;
        ImageView pic_iv;
        TextView tv_event_delete;
        ImageView imv_event_triangle;
        TextView event_favortListTv;
        View event_divider;
        CommentRecyclerView rv_event_comment;

        // 通知
        TextView tv_notice_time;
        /**
         * Notice section views; notice_msg_comment is the notice comment list.
         */
        TextView tv_notice_like;
        TextView tv_notice_comment;
        TextView tv_notice_content;
        TextView btn_notice_cpllapsed;
        TextView tv_notice_name;
        TextView tv_notice_department;
        TextView tv_notice_delete;
        ImageView imv_notice_triangle;
        TextView notice_favortListTv;
        View notice_divider;
        CommentRecyclerView notice_msg_comment;

        // 日计划
        TextView tv_work_plan_time;
        /**
         * Day section views; day_favortListTv shows readers, not likers.
         */
        TextView tv_plan_like;
        TextView tv_plan_comment;
        TextView plan_content_one;
        TextView plan_content_two;
        TextView tv_work_plan_name;
        TextView tv_work_plan_user_name;
        ImageView day_imv_triangle;
        TextView day_favortListTv;
        View day_divider;
        CommentRecyclerView day_rv_comment;

        // 周计划
        TextView tv_weekly_plan_time;
        /**
         * Week section views; weekly_favortListTv shows readers, not likers.
         */
        TextView tv_weekly_plan_like;
        TextView tv_weekly_plan_comment;
        TextView weekly_content_one;
        TextView weekly_content_two;
        TextView tv_weekly_plan_name;
        TextView tv_weekly_plan_user_name;
        ImageView weekly_imv_triangle;
        TextView weekly_favortListTv;
        View weekly_divider;
        CommentRecyclerView weekly_rv_comment;

        //圈子
        TextView tv_circle_time;
        /**
         * Moment section views; tv_content and btn_cpllapsed form the collapsible text pair.
         */
        TextView tv_circle_like;
        TextView tv_circle_comment;
        CustomNineGridView rvImage;
        TextView tv_content;
        TextView btn_cpllapsed;
        TextView tv_circle_name;
        TextView tv_circle_delete;
        ImageView circle_imv_triangle;
        TextView circle_favortListTv;
        View circle_divider;
        CommentRecyclerView circle_rv_comment;

        // 转正排序
        TextView tv_become_worker_time;
        TextView tv_worker_like;
        TextView tv_worker_comment;

        // 晋升排序
        TextView tv_promotion_time;
        TextView tv_promotion_like;
        TextView tv_promotion_comment;

        //公告分享
        TextView tv_notice_info_time;
        /**
         * Msg section views, shown inside item_notice_info_view.
         */
        TextView tv_notice_info_like;
        TextView tv_notice_info_comment;
        CustomNineGridView rvNoticeImage;
        TextView tv_notice_info_delete;
        ImageView imv_msg_triangle;
        TextView msg_favortListTv;
        View msg_divider;
        CommentRecyclerView rv_msg_comment;

        // 活动
        TextView tv_activity_time;
        /**
         * Activity section views, including the mention line and the collapsible text pair.
         */
        TextView tv_activity_like;
        TextView tv_activity_comment;
        CustomNineGridView rvActivityImage;
        TextView tv_activity_content;
        TextView btn_activity_cpllapsed;
        TextView tv_activity_about_name;
        TextView tv_activity_delete;
        ImageView imv_activity_triangle;
        TextView activity_favortListTv;
        View activity_divider;
        CommentRecyclerView rv_activity_comment;

        TextView tv_name;
        TextView tv_department;

        // 创建目标内容
        LinearLayout item_creat_view;
        /**
         * createPerf section: author line, name line, inner target list and time.
         */
        TextView tv_user_creat_name;
        TextView tv_creat_name;
        RecyclerView recycler_creat_key;
        TextView tv_creat_goald_time;

        // 修改了目标
        LinearLayout item_update_view;
        /**
         * updatePerf section: author line, first key result, memo, headline and time.
         */
        TextView tv_user_update_name;
        TextView tv_update_key_name;
        TextView tv_update_memo;
        TextView tv_update_name;
        TextView tv_update_goald_time;

        //修改指标
        TextView tv_change_index;
        TextView tv_index_status;

        /**
         * Looks up all views once per holder so binds only set values; each field takes the view
         * with the matching id.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            //入账
            item_integral_view = (LinearLayout) itemView.findViewById(R.id.item_integral_view);
            tv_integral_title = (TextView) itemView.findViewById(R.id.tv_integral_title);
            tv_integral_time = (TextView) itemView.findViewById(R.id.tv_integral_time);
            tv_integral_org = (TextView) itemView.findViewById(R.id.tv_integral_org);
            tv_integral_type = (TextView) itemView.findViewById(R.id.tv_integral_type);

            //考核
            item_perf_view = (LinearLayout) itemView.findViewById(R.id.item_perf_view);
            tv_perf_org = (TextView) itemView.findViewById(R.id.tv_perf_org);
            tv_perf_name = (TextView) itemView.findViewById(R.id.tv_perf_name);
            tv_perf_state = (TextView) itemView.findViewById(R.id.tv_perf_state);
            tv_perf_time = (TextView) itemView.findViewById(R.id.tv_perf_time);

            //考试
            item_exam_view = (LinearLayout) itemView.findViewById(R.id.item_exam_view);
            tv_exam_org = (TextView) itemView.findViewById(R.id.tv_exam_org);
            tv_exam_name = (TextView) itemView.findViewById(R.id.tv_exam_name);
            tv_exam_time = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tv_exam_update_time = (TextView) itemView.findViewById(R.id.tv_exam_update_time);
            tv_exam_finish = (TextView) itemView.findViewById(R.id.tv_exam_finish);

            //学习
            item_study_view = (LinearLayout) itemView.findViewById(R.id.item_study_view);
            tv_study_org = (TextView) itemView.findViewById(R.id.tv_study_org);
            tv_study_name = (TextView) itemView.findViewById(R.id.tv_study_name);
            tv_study_time = (TextView) itemView.findViewById(R.id.tv_study_time);
            progress_view = (CircleProgressView) itemView.findViewById(R.id.progress_view);
            tv_study_participant = (TextView) itemView.findViewById(R.id.tv_study_participant);
            tv_study_extend = (TextView) itemView.findViewById(R.id.tv_study_extend);

            //成就
            item_achieve_view = (LinearLayout) itemView.findViewById(R.id.item_achieve_view);

            //事件
            item_event_view = (LinearLayout) itemView.findViewById(R.id.item_event_view);

            //通知
            item_notice_view = (LinearLayout) itemView.findViewById(R.id.item_notice_view);

            //日计划
            item_work_plan_view = (LinearLayout) itemView.findViewById(R.id.item_work_plan_view);

            //周计划
            item_weekly_plan_view = (LinearLayout) itemView.findViewById(R.id.item_weekly_plan_view);

            //问卷调查
            item_questionnaire_view = (LinearLayout) itemView.findViewById(R.id.item_questionnaire_view);

            //圈子
            item_circle_view = (LinearLayout) itemView.findViewById(R.id.item_circle_view);

            //转正排序
            item_become_worker_view = (LinearLayout) itemView.findViewById(R.id.item_become_worker_view);

            //晋升排序
            item_promotion_view = (LinearLayout) itemView.findViewById(R.id.item_promotion_view);

            //公告分享
            item_notice_info_view = (LinearLayout) itemView.findViewById(R.id.item_notice_info_view);

            //活动
            item_activity_view = (LinearLayout) itemView.findViewById(R.id.item_activity_view);

            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_achieve_name = (TextView) itemView.findViewById(R.id.tv_achieve_name);
            tv_achieve_time = (TextView) itemView.findViewById(R.id.tv_achieve_time);
            tv_achieve_like = (TextView) itemView.findViewById(R.id.tv_achieve_like);
            tv_achieve_comment = (TextView) itemView.findViewById(R.id.tv_achieve_comment);
            achieve_desc = (TextView) itemView.findViewById(R.id.achieve_desc);
            perf_content = (TextView) itemView.findViewById(R.id.perf_content);
            achieve_highlights = (TextView) itemView.findViewById(R.id.achieve_highlights);
            text_achieve_number = (TextView) itemView.findViewById(R.id.text_achieve_number);
            achievi_img_pis = (ImageView) itemView.findViewById(R.id.achievi_img_pis);
            tv_achieve_delete = (TextView) itemView.findViewById(R.id.tv_achieve_delete);
            achieve_imv_triangle = (ImageView) itemView.findViewById(R.id.achieve_imv_triangle);
            achieve_favortListTv = (TextView) itemView.findViewById(R.id.achieve_favortListTv);
            achieve_divider = itemView.findViewById(R.id.achieve_divider);
            achieve_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.achieve_rv_comment);

            tv_event_time = (TextView) itemView.findViewById(R.id.tv_event_time);
            tv_event_like = (TextView) itemView.findViewById(R.id.tv_event_like);
            tv_event_comment = (TextView) itemView.findViewById(R.id.tv_event_comment);
            title_event_tv = (TextView) itemView.findViewById(R.id.title_event_tv);
            text_event_tages = (TextView) itemView.findViewById(R.id.text_event_tages);
            pic_iv = (ImageView) itemView.findViewById(R.id.pic_iv);
            tv_event_delete = (TextView) itemView.findViewById(R.id.tv_event_delete);
            imv_event_triangle = (ImageView) itemView.findViewById(R.id.imv_event_triangle);
            event_favortListTv = (TextView) itemView.findViewById(R.id.event_favortListTv);
            event_divider = itemView.findViewById(R.id.event_divider);
            rv_event_comment = (CommentRecyclerView) itemView.findViewById(R.id.rv_event_comment);

            // 通知
            tv_notice_time = (TextView) itemView.findViewById(R.id.tv_notice_time);
            tv_notice_like = (TextView) itemView.findViewById(R.id.tv_notice_like);
            tv_notice_comment = (TextView) itemView.findViewById(R.id.tv_notice_comment);
            tv_notice_content = (TextView) itemView.findViewById(R.id.tv_notice_content);
            btn_notice_cpllapsed = (TextView) itemView.findViewById(R.id.btn_notice_cpllapsed);
            tv_notice_name = (TextView) itemView.findViewById(R.id.tv_notice_name);
            tv_notice_department = (TextView) itemView.findViewById(R.id.tv_notice_department);
            tv_notice_delete = (TextView) itemView.findViewById(R.id.tv_notice_delete);
            imv_notice_triangle = (ImageView) itemView.findViewById(R.id.imv_notice_triangle);
            notice_favortListTv = (TextView) itemView.findViewById(R.id.notice_favortListTv);
            notice_divider = itemView.findViewById(R.id.notice_divider);
            notice_msg_comment = (CommentRecyclerView) itemView.findViewById(R.id.notice_msg_comment);

            // 日计划
            tv_work_plan_time = (TextView) itemView.findViewById(R.id.tv_work_plan_time);
            tv_plan_like = (TextView) itemView.findViewById(R.id.tv_plan_like);
            tv_plan_comment = (TextView) itemView.findViewById(R.id.tv_plan_comment);
            plan_content_one = (TextView) itemView.findViewById(R.id.plan_content_one);
            plan_content_two = (TextView) itemView.findViewById(R.id.plan_content_two);
            tv_work_plan_name = (TextView) itemView.findViewById(R.id.tv_work_plan_name);
            tv_work_plan_user_name = (TextView) itemView.findViewById(R.id.tv_work_plan_user_name);
            day_imv_triangle = (ImageView) itemView.findViewById(R.id.day_imv_triangle);
            day_favortListTv = (TextView) itemView.findViewById(R.id.day_favortListTv);
            day_divider = itemView.findViewById(R.id.day_divider);
            day_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.day_rv_comment);

            // 周计划
            tv_weekly_plan_time = (TextView) itemView.findViewById(R.id.tv_weekly_plan_time);
            tv_weekly_plan_like = (TextView) itemView.findViewById(R.id.tv_weekly_plan_like);
            tv_weekly_plan_comment = (TextView) itemView.findViewById(R.id.tv_weekly_plan_comment);
            weekly_content_one = (TextView) itemView.findViewById(R.id.weekly_content_one);
            weekly_content_two = (TextView) itemView.findViewById(R.id.weekly_content_two);
            tv_weekly_plan_name = (TextView) itemView.findViewById(R.id.tv_weekly_plan_name);
            tv_weekly_plan_user_name = (TextView) itemView.findViewById(R.id.tv_weekly_plan_user_name);
            weekly_imv_triangle = (ImageView) itemView.findViewById(R.id.weekly_imv_triangle);
            weekly_favortListTv = (TextView) itemView.findViewById(R.id.weekly_favortListTv);
            weekly_divider = itemView.findViewById(R.id.weekly_divider);
            weekly_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.weekly_rv_comment);

            //圈子
            tv_circle_time = (TextView) itemView.findViewById(R.id.tv_circle_time);
            tv_circle_like = (TextView) itemView.findViewById(R.id.tv_circle_like);
            tv_circle_comment = (TextView) itemView.findViewById(R.id.tv_circle_comment);
            rvImage = (CustomNineGridView) itemView.findViewById(R.id.rv_image);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            btn_cpllapsed = (TextView) itemView.findViewById(R.id.btn_cpllapsed);
            tv_circle_name = (TextView) itemView.findViewById(R.id.tv_circle_name);
            tv_circle_delete = (TextView) itemView.findViewById(R.id.tv_circle_delete);
            circle_imv_triangle = (ImageView) itemView.findViewById(R.id.circle_imv_triangle);
            circle_favortListTv = (TextView) itemView.findViewById(R.id.circle_favortListTv);
            circle_divider = itemView.findViewById(R.id.circle_divider);
            circle_rv_comment = (CommentRecyclerView) itemView.findViewById(R.id.circle_rv_comment);

            // 转正排序
            tv_become_worker_time = (TextView) itemView.findViewById(R.id.tv_become_worker_time);
            tv_worker_like = (TextView) itemView.findViewById(R.id.tv_worker_like);
            tv_worker_comment = (TextView) itemView.findViewById(R.id.tv_worker_comment);

            // 晋升排序
            tv_promotion_time = (TextView) itemView.findViewById(R.id.tv_promotion_time);
            tv_promotion_like = (TextView) itemView.findViewById(R.id.tv_promotion_like);
            tv_promotion_comment = (TextView) itemView.findViewById(R.id.tv_promotion_comment);

            // 公告分享
            tv_notice_info_time = (TextView) itemView.findViewById(R.id.tv_notice_info_time);
            tv_notice_info_like = (TextView) itemView.findViewById(R.id.tv_notice_info_like);
            tv_notice_info_comment = (TextView) itemView.findViewById(R.id.tv_notice_info_comment);
            rvNoticeImage = (CustomNineGridView) itemView.findViewById(R.id.rv_notice_image);
            tv_notice_info_delete = (TextView) itemView.findViewById(R.id.tv_notice_info_delete);
            imv_msg_triangle = (ImageView) itemView.findViewById(R.id.imv_msg_triangle);
            msg_favortListTv = (TextView) itemView.findViewById(R.id.msg_favortListTv);
            msg_divider = itemView.findViewById(R.id.msg_divider);
            rv_msg_comment = (CommentRecyclerView) itemView.findViewById(R.id.rv_msg_comment);

            // 活动
            tv_activity_time = (TextView) itemView.findViewById(R.id.tv_activity_time);
            tv_activity_like = (TextView) itemView.findViewById(R.id.tv_activity_like);
            tv_activity_comment = (TextView) itemView.findViewById(R.id.tv_activity_comment);
            rvActivityImage = (CustomNineGridView) itemView.findViewById(R.id.rv_activity_image);
            tv_activity_content = (TextView) itemView.findViewById(R.id.tv_activity_content);
            btn_activity_cpllapsed = (TextView) itemView.findViewById(R.id.btn_activity_cpllapsed);
            tv_activity_about_name = (TextView) itemView.findViewById(R.id.tv_activity_about_name);
            tv_activity_delete = (TextView) itemView.findViewById(R.id.tv_activity_delete);
            imv_activity_triangle = (ImageView) itemView.findViewById(R.id.imv_activity_triangle);
            activity_favortListTv = (TextView) itemView.findViewById(R.id.activity_favortListTv);
            activity_divider = itemView.findViewById(R.id.activity_divider);
            rv_activity_comment = (CommentRecyclerView) itemView.findViewById(R.id.rv_activity_comment);

            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_department = (TextView) itemView.findViewById(R.id.tv_department);

            // 创建目标内容
            item_creat_view = (LinearLayout) itemView.findViewById(R.id.item_creat_view);
            tv_user_creat_name = (TextView) itemView.findViewById(R.id.tv_user_creat_name);
            tv_creat_name = (TextView) itemView.findViewById(R.id.tv_creat_name);
            recycler_creat_key = (RecyclerView) itemView.findViewById(R.id.recycler_creat_key);
            tv_creat_goald_time = (TextView) itemView.findViewById(R.id.tv_creat_goald_time);

            // 修改了目标
            item_update_view = (LinearLayout) itemView.findViewById(R.id.item_update_view);
            tv_user_update_name = (TextView) itemView.findViewById(R.id.tv_user_update_name);
            tv_update_key_name = (TextView) itemView.findViewById(R.id.tv_update_key_name);
            tv_update_memo = (TextView) itemView.findViewById(R.id.tv_update_memo);
            tv_update_name = (TextView) itemView.findViewById(R.id.tv_update_name);
            tv_update_goald_time = (TextView) itemView.findViewById(R.id.tv_update_goald_time);

            // 修改指标
            tv_change_index = (TextView) itemView.findViewById(R.id.tv_change_index);
            tv_index_status = (TextView) itemView.findViewById(R.id.tv_index_status);
        }
    }

    /**
     * Views of the header row: new-activity strip, new-colleague section, banner pager and the
     * colleague pager with its indicator.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_dynamic;
        UserHeadView tv_avatar;
        TextView tv_count;

        LinearLayout layout_new_person;
        TextView tv_new_title;

        BannerViewPager viewPager;

        RelativeLayout layout_card;
        ContentViewPager birth_viewPager;
        ScrollIndicatorView birth_indicator;

        /**
         * Looks up the header views once; the banner pager found here is copied into the adapter's
         * viewPager field when banners are bound.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout_dynamic = (LinearLayout) itemView.findViewById(R.id.layout_dynamic);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);

            layout_new_person = (LinearLayout) itemView.findViewById(R.id.layout_new_person);
            tv_new_title = (TextView) itemView.findViewById(R.id.tv_new_title);

            viewPager = (BannerViewPager) itemView.findViewById(R.id.viewPager);

            layout_card = (RelativeLayout) itemView.findViewById(R.id.layout_card);
            birth_viewPager = (ContentViewPager) itemView.findViewById(R.id.birth_viewPager);
            birth_indicator = (ScrollIndicatorView) itemView.findViewById(R.id.birth_indicator);
        }
    }
}
