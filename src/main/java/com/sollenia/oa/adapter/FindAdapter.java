/*
 * Binds the home feed's mixed items to one row layout that holds a section for each item type.
 * convert reads each FindHomeModel's type string, shows the matching section, hides the rest and
 * fills it from the model. Taps are forwarded to the OnItemClickListener the host sets. Like and
 * unlike taps call the circle service directly; on success they patch the adapter's own model,
 * found through getDataPosition, and ask RecyclerView to rebind that row. createOrUpdateData and
 * delectUpdateData let the host push changes made elsewhere back into mData by id, and
 * needCollapseList remembers across binds which positions have long text opened in full.
 */
package com.sollenia.oa.adapter;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.view.CustomNineGridView;
import com.sollenia.oa.R;
import com.sollenia.oa.net.NetApi;
import com.sollenia.oa.po.FindHomeModel;
import com.sollenia.oa.po.UpdateTargetInfoModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页企业头条adapter
 */
public class FindAdapter extends BaseQuickAdapter<FindHomeModel, AutoBaseViewHolder> {

    /**
     * Host callback for every tap the rows forward. It stays null until setOnItemClickListener is
     * called, and each handler checks for null, so taps before then do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Line limit for folded text in the circle post, message and activity sections: content longer
     * than 5 lines is cut to 5 and a toggle button appears; content of 5 lines or fewer shows in
     * full with no button.
     */
    private static final int MAX_LINE = 5;
    /**
     * Layout positions whose long text the user has opened in full; a position absent from the
     * list is drawn folded. One list serves all three foldable sections and outlives each bind, so
     * a row keeps its state while scrolling. Entries are boxed Integers, which is why removal goes
     * through indexOf.
     */
    private final List<Integer> needCollapseList = new ArrayList<>();

    /**
     * Every item inflates the same layout; which of its sections shows is decided on each bind in
     * convert, not by a view type.
     */
    public FindAdapter() {
        super(R.layout.item_enterprise_head_line_list);
    }

    /**
     * Called by BaseQuickAdapter for each row bind. Row views are recycled between items of
     * different types, so the matching branch must show its own section and hide the others, or a
     * previous item's section would stay on screen. A null or unknown type matches no branch and
     * changes no visibility or listener. Click handlers call helper.getLayoutPosition() when
     * tapped rather than at bind time, so they report the row's position at the moment of the tap.
     */
    @Override
    protected void convert(final AutoBaseViewHolder helper, final FindHomeModel item) {
        // All seventeen section containers are looked up before the type test so whichever branch
        // runs can set the visibility of each one.
        final LinearLayout integralView = helper.getView(R.id.item_integral_view);
        final LinearLayout studyView = helper.getView(R.id.item_study_view);
        final LinearLayout achieveView = helper.getView(R.id.item_achieve_view);
        final LinearLayout eventView = helper.getView(R.id.item_event_view);
        final LinearLayout noticeView = helper.getView(R.id.item_notice_view);
        final LinearLayout workPlanView = helper.getView(R.id.item_work_plan_view);
        final LinearLayout questionnaireView = helper.getView(R.id.item_questionnaire_view);
        final LinearLayout circleView = helper.getView(R.id.item_circle_view);
        final LinearLayout becomeWorkerView = helper.getView(R.id.item_become_worker_view);
        final LinearLayout promotionView = helper.getView(R.id.item_promotion_view);
        final LinearLayout noticeInfoView = helper.getView(R.id.item_notice_info_view);
        final LinearLayout activityView = helper.getView(R.id.item_activity_view);
        final LinearLayout examView = helper.getView(R.id.item_exam_view);
        final LinearLayout weeklyPlanView = helper.getView(R.id.item_weekly_plan_view);
        final LinearLayout perfView = helper.getView(R.id.item_perf_view);
        final LinearLayout creatView = helper.getView(R.id.item_creat_view);
        final LinearLayout updateView = helper.getView(R.id.item_update_view);
        // Points-ranking item: shows the ranking section with the company name, update time and a
        // headline whose period word depends on extendInfo.
        if (item.getType() != null && item.getType().equals("integral")) {
            ViewUtil.setVisible(integralView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            // The ranking views are looked up only inside this branch because they exist only in
            // the ranking section.
            TextView tvIntegralTitle = helper.getView(R.id.tv_integral_title);
            TextView tvIntegralTime = helper.getView(R.id.tv_integral_time);
            TextView tvIntegralOrg = helper.getView(R.id.tv_integral_org);
            TextView tvIntegralType = helper.getView(R.id.tv_integral_type);
            // The organisation label comes from the application's current company, not from the
            // item.
            tvIntegralOrg.setText(BaseApplication.getInstance().getCompanyName());
            // updatedTime is a millisecond value shown with the month-day hour:minute pattern, the
            // same format the task-style sections use.
            tvIntegralTime.setText(JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(),"MM-dd HH:mm"));
            // extendInfo equal to "month" selects the monthly wording and any other value the
            // daily one; extendInfo must be non-null because equals is called on it.
            String type = item.getExtendInfo().equals("month") ? "本月" : "今日";
            tvIntegralType.setText(type + "琅铘榜已开，看看是谁在霸屏！");
            tvIntegralTitle.setText(item.getTitle());
            //点击进入琅铘榜
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row opens the ranking page; only the item is passed, without a
                    // position.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemIntegralActivityClick(item);
                }
            });
        } else if (item.getType() != null && item.getType().equals("perf")) {
            // Performance item: the state label is mapped from the plan status held in extendInfo.
            ViewUtil.setVisible(perfView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            // The performance views hold organisation, plan title, state and update time.
            TextView tvPerOrg = helper.getView(R.id.tv_perf_org);
            TextView tvPerName = helper.getView(R.id.tv_perf_name);
            TextView tvPerState = helper.getView(R.id.tv_perf_state);
            TextView tvPerTime = helper.getView(R.id.tv_perf_time);
            // Three early statuses share one label: not_set, draft and examine all read as setting
            // goals. A status outside the four tests leaves whatever text the recycled label
            // already held.
            if (item.getExtendInfo().equals("not_set") || item.getExtendInfo().equals("draft") || item.getExtendInfo().equals("examine")) {
                tvPerState.setText("设立目标");
            } else if (item.getExtendInfo().equals("in_progress")) {
                tvPerState.setText("更新中");
            } else if (item.getExtendInfo().equals("self_evaluation")) {
                tvPerState.setText("自我评价");
            } else if (item.getExtendInfo().equals("evaluate_pending")) {
                tvPerState.setText("等待考评");
            }
            // Organisation again comes from the application's company name rather than the item.
            tvPerOrg.setText(BaseApplication.getInstance().getCompanyName());
            tvPerName.setText(item.getTitle());
            tvPerTime.setText(JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(),"MM-dd HH:mm"));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the performance page with the item and the row's position at tap time.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemPerfActivityClick(item, helper.getLayoutPosition());
                }
            });
        } else if (item.getType() != null && item.getType().equals("exam")) {
            // Exam item: shows the exam name, start time and a status label chosen from
            // timeStatus.
            ViewUtil.setVisible(examView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            // The exam section has separate views for the start time and the last update time.
            TextView tvExamOrg = helper.getView(R.id.tv_exam_org);
            TextView tvExamName = helper.getView(R.id.tv_exam_name);
            TextView tcTime = helper.getView(R.id.tv_exam_time);
            TextView tvExamFinish = helper.getView(R.id.tv_exam_finish);
            TextView tvExamUpdateTime = helper.getView(R.id.tv_exam_update_time);
            tvExamOrg.setText(BaseApplication.getInstance().getCompanyName());
            tvExamName.setText(item.getTitle());
            tvExamUpdateTime.setText(JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(),"MM-dd HH:mm"));
            // startTime is shown as given, followed by the start suffix; no date formatting is
            // applied to it.
            tcTime.setText(item.getStartTime() + " 开考");
            // timeStatus must be non-null since equals is called on it. notBegin, ongoing, end and
            // expired each map to their own label; any other value leaves the label unchanged.
            String timeStatus = item.getTimeStatus();
            if (timeStatus.equals("notBegin")) {
                tvExamFinish.setText("即将开始");
            } else if (timeStatus.equals("ongoing")) {
                tvExamFinish.setText("考试开始");
            } else if (timeStatus.equals("end")) {
                tvExamFinish.setText("考试已结束");
            } else if (timeStatus.equals("expired")) {
                tvExamFinish.setText("考试已过期");
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exam taps forward the item and its current position.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemExamActivityClick(item, helper.getLayoutPosition());
                }
            });
        } else if (item.getType() != null && item.getType().equals("study")) {
            // Study task item: besides title and time it draws a progress ring and a coloured
            // status tag, both driven by timeStatus and by the progress number held in content.
            ViewUtil.setVisible(studyView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);

            // The study views include a CircleProgressView that draws the ring through
            // updateProgress.
            TextView tvTaskStudyOrg = helper.getView(R.id.tv_study_org);
            TextView tvTaskStudyName = helper.getView(R.id.tv_study_name);
            TextView tvTaskStudyTime = helper.getView(R.id.tv_study_time);
            CircleProgressView mCircleProgressView = helper.getView(R.id.progress_view);
            TextView tvTaskStudyParticipant = helper.getView(R.id.tv_study_participant);
            TextView tasktagStudy = helper.getView(R.id.tv_study_extend);
            tvTaskStudyOrg.setText(BaseApplication.getInstance().getCompanyName());
            tvTaskStudyName.setText(item.getTitle());
            tvTaskStudyTime.setText(JodaTimeUtils.formatMillsecondsTime(item.getUpdatedTime(),"MM-dd HH:mm"));
            // The assignee line shows only when extendInfo has text; otherwise it is hidden so a
            // recycled row does not keep a previous assignee.
            if (!TextUtils.isEmpty(item.getExtendInfo())) {
                ViewUtil.setWarpVisible(tvTaskStudyParticipant);
                tvTaskStudyParticipant.setText("指派人    " + item.getExtendInfo());
            } else {
                ViewUtil.setGone(tvTaskStudyParticipant);
            }
            // content must be a decimal integer string here, because Integer.parseInt reads it as
            // the ring's progress value in every status branch.
            String timeStatus = item.getTimeStatus();
            // Not-started tasks take the not-start text and background colours for the tag and the
            // starting-soon label.
            if (timeStatus.equals("notBegin")) {
                tasktagStudy.setTextColor(mContext.getResources().getColor(R.color.task_notstart));
                tasktagStudy.setBackgroundColor(mContext.getResources().getColor(R.color.task_notstart_bg));
                tasktagStudy.setText("即将开始");
                // Zero progress draws the ring with a fixed parsed colour instead of the status
                // colour resource; content "0" takes this branch while "40" takes the other and
                // uses the status colour. The second colour argument is the same in both.
                if (Integer.parseInt(item.getContent()) == 0) {
                    mCircleProgressView.updateProgress(Integer.parseInt(item.getContent()), Color.parseColor("#FFA3A9AE"), Color.parseColor("#E8E9EB"));
                } else {
                    mCircleProgressView.updateProgress(Integer.parseInt(item.getContent()), mContext.getResources().getColor(R.color.task_notstart), Color.parseColor("#E8E9EB"));
                }
            } else if (timeStatus.equals("ongoing")) {
                // Ongoing tasks show a countdown: the duration text is appended unchanged after
                // the countdown prefix.
                tasktagStudy.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                tasktagStudy.setBackgroundColor(mContext.getResources().getColor(R.color.task_noging_bg));
                tasktagStudy.setText("倒计时 " + item.getDuration());
                // Same zero test as above, but the non-zero case uses the ongoing colour resource.
                if (Integer.parseInt(item.getContent()) == 0) {
                    mCircleProgressView.updateProgress(Integer.parseInt(item.getContent()), Color.parseColor("#FFA3A9AE"), Color.parseColor("#E8E9EB"));
                } else {
                    mCircleProgressView.updateProgress(Integer.parseInt(item.getContent()), mContext.getResources().getColor(R.color.task_noging), Color.parseColor("#E8E9EB"));
                }
            } else if (timeStatus.equals("end")) {
                // Ended tasks use the finish colours and the expired label. A timeStatus outside
                // notBegin, ongoing and end leaves tag and ring as they were.
                tasktagStudy.setTextColor(mContext.getResources().getColor(R.color.task_finish));
                tasktagStudy.setBackgroundColor(mContext.getResources().getColor(R.color.task_finish_bg));
                tasktagStudy.setText("已过期");
                if (Integer.parseInt(item.getContent()) == 0) {
                    mCircleProgressView.updateProgress(Integer.parseInt(item.getContent()), Color.parseColor("#FFA3A9AE"), Color.parseColor("#E8E9EB"));
                } else {
                    mCircleProgressView.updateProgress(Integer.parseInt(item.getContent()), mContext.getResources().getColor(R.color.task_finish), Color.parseColor("#E8E9EB"));
                }
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Study taps forward the item and its current position.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemStudyActivityClick(item, helper.getLayoutPosition());
                }
            });

        } else if (item.getType() != null && item.getType().equals("achievement")) {
            // Achievement item: a post with contributors, a type badge, first picture, likes,
            // comments and a delete button for its author.
            ViewUtil.setVisible(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView tvAchieveName = helper.getView(R.id.tv_achieve_name);
            // The contributor line is written only when participant is present; its text comes
            // from getContributorsName, not from participant itself.
            if (item.getParticipant() != null) {
                tvAchieveName.setText("贡献者:  " + item.getContributorsName());
            }
            TextView achieveDesc = helper.getView(R.id.achieve_desc);
            TextView achieveHighlights = helper.getView(R.id.achieve_highlights);
            TextView textAchieveNumber = helper.getView(R.id.text_achieve_number);
            TextView textView = helper.getView(R.id.perf_content);
            TextView tvType = helper.getView(R.id.tv_type);
            // extendInfo "perf" marks an achievement tied to a goal: the goal line and a green
            // badge show and highlights hide. Any other value, empty included, is treated as a
            // created achievement with an orange badge and the highlights line.
            if (!TextUtils.isEmpty(item.getExtendInfo()) && item.getExtendInfo().equals("perf")) {
                ViewUtil.setVisible(textView);
                ViewUtil.setGone(achieveHighlights);
                tvType.setText("目标成果");
                tvType.setBackgroundResource(R.drawable.bg_tv_green);
                tvType.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
                if (!TextUtils.isEmpty(item.getContent())) {
                    textView.setVisibility(View.VISIBLE);
                    // content is expected to be a JSON object; only targetName is read, and
                    // optString yields an empty string when it is missing, so the line then reads
                    // just the prefix. Malformed JSON is printed and the previous text stays.
                    try {
                        JSONObject jsonObject = new JSONObject(item.getContent());
                        textView.setText("目标：" + jsonObject.optString("targetName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                ViewUtil.setVisible(achieveHighlights);
                ViewUtil.setGone(textView);
                tvType.setText("创建成果");
                tvType.setBackgroundResource(R.drawable.bg_tv_orange);
                tvType.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
                achieveHighlights.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
                // The highlights line shows only when the highlight string has text.
                if (!TextUtils.isEmpty(item.getHighlightListStr())) {
                    achieveHighlights.setVisibility(View.VISIBLE);
                    achieveHighlights.setText(item.getHighlightListStr());
                } else {
                    achieveHighlights.setVisibility(View.GONE);
                }
            }
            // The description keeps its previous text when title is empty.
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                achieveDesc.setText(title);
            }
            if (item.getParticipant() != null) {
                // The participant count is the size of the list FindHomeModel.listJSONObject
                // builds from participant; three entries give 共3人.
                textAchieveNumber.setText("共" + FindHomeModel.listJSONObject(item.getParticipant()).size() + "人");
            }
            ImageView imageView = helper.getView(R.id.achievi_img_pis);
            // pics may be a JSON array of URLs or a comma-separated string: Gson is tried first
            // and any exception falls back to splitting on commas. Both ["a.png","b.png"] and
            // a.png,b.png give two entries.
            ArrayList<String> picList = null;
            if (item.getPics() != null) {
                try {
                    picList = Convert.fromJson(item.getPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    if (item.getPics() != null)
                        picList = StringUtils.splitToList(item.getPics(), ",");
                }
            }
            // Only the first picture is shown, with the default drawable as placeholder.
            if (!ListUtils.isEmpty(picList)) {
                ImageUtils.loadImageView(picList.get(0), R.drawable.img_person_default, imageView);
            }
            TextView textAchieveTime = helper.getView(R.id.tv_achieve_time);
            // Social sections show time through dsplayTime rather than the fixed pattern used by
            // the task-style sections.
            textAchieveTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            // The tap target here is the achievement section itself rather than the whole row, and
            // isForm is false.
            achieveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemAchieveviewClick(item, item.getId(), helper.getLayoutPosition(), false);

                }
            });
            // Like and comment counters sit at the foot of the section and carry their own tap
            // handlers.
            TextView tvAchieveLike = helper.getView(R.id.tv_achieve_like);
            TextView textAchieveComment = helper.getView(R.id.tv_achieve_comment);
            // Counts are concatenated into a String so setText(CharSequence) is chosen; passing
            // the int directly would be taken as a string resource id. The comment count is the
            // size of the discussion list, so that list must not be null.
            tvAchieveLike.setText("" + item.getLikeNum());
            textAchieveComment.setText("" + item.getDiscussList().size());
            // The heart icon and colour reflect haveLike at bind time; after a like or unlike
            // succeeds, addLike or delLike rebind the row to switch them.
            if (item.isHaveLike()) {
                tvAchieveLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvAchieveLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvAchieveLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvAchieveLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvAchieveLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // haveLike is read again at tap time, so after the row rebinds a second tap
                    // sends the opposite request. This section sends the type string "achieve".
                    if (!item.isHaveLike()) {
                        momentLike(item.getId(), "achieve", helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), "achieve", helper.getLayoutPosition());
                    }
                }
            });
            textAchieveComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // A tap on the comment count opens a new comment with no target: the
                        // comment model is null and the index 0.
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });

            TextView tvAchieveDelete = helper.getView(R.id.tv_achieve_delete);
            // Delete is offered only when the signed-in account id equals the item's account id.
            if (BaseApplication.getInstance().getAccountId().equals(item.getAccountId())) {
                ViewUtil.setWarpVisible(tvAchieveDelete);
            } else {
                ViewUtil.setGone(tvAchieveDelete);
            }
            // The click handler is attached even when the button is hidden; a hidden view receives
            // no taps.
            tvAchieveDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelectInfoClick(item, helper.getLayoutPosition());
                    }
                }
            });
            ImageView imvAchievetriangle = helper.getView(R.id.achieve_imv_triangle);
            // The small pointer above the likes and comments block shows when there is at least
            // one like or one comment.
            if (ListUtils.isEmpty(item.getLikeEmpList()) && ListUtils.isEmpty(item.getDiscussList())) {
                ViewUtil.setGone(imvAchievetriangle);
            } else {
                ViewUtil.setWarpVisible(imvAchievetriangle);
            }
            //初始化点赞员工列表数据
            List<String> list = new ArrayList<>();
            // Collects liker names in list order; a null or empty like list leaves the names list
            // empty.
            if (!ListUtils.isEmpty(item.getLikeEmpList())) {
                for (int i = 0; i < item.getLikeEmpList().size(); i++) {
                    list.add(item.getLikeEmpList().get(i).getEmpName());
                }
            }
            TextView achieveFavortList = helper.getView(R.id.achieve_favortListTv);
            View achieveDivider = helper.getView(R.id.achieve_divider);
            // Liker names are joined with the Chinese enumeration comma, so [A, B, C] gives A、B、C;
            // the divider is shown and hidden together with the names.
            if (!ListUtils.isEmpty(list)) {
                ViewUtil.setWarpVisible(achieveFavortList);
                achieveDivider.setVisibility(View.VISIBLE);
                achieveFavortList.setText(StringUtils.joinStr(list, "、"));
            } else {
                ViewUtil.setGone(achieveFavortList);
                achieveDivider.setVisibility(View.GONE);
            }
            //初始化动态评论列表
            CommentRecyclerView achieveComments = helper.getView(R.id.achieve_rv_comment);
            // Nested scrolling is turned off on API 21 and later so the embedded comment list
            // leaves scroll gestures to the feed list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                achieveComments.setNestedScrollingEnabled(false);
            }
            // Each discussion entry is copied into a NewMomentDiscuss for the comment view. Reply
            // fields are copied only when replayedAccountId is non-empty, so a plain comment
            // carries no reply target.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                achieveComments.setVisibility(View.VISIBLE);
                // Binds the converted comments; the 0 is passed through to CommentRecyclerView as
                // is.
                achieveComments.setAdapterView(discussModels, 0);
                achieveComments.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        // Tapping a comment replies to it: the listener receives the comment model
                        // at that adapter position and the position itself.
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        // The comment list footer opens the achievement detail the same way a tap
                        // on the section does.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemAchieveviewClick(item, item.getId(), helper.getLayoutPosition(), false);
                        }
                    }
                });
            } else {
                // Without comments the list is hidden so a recycled row does not show another
                // item's comments.
                achieveComments.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("event")) {
            // Company event item: title, HTML summary, cover picture, likes, comments and an
            // author-only delete.
            ViewUtil.setVisible(eventView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView textEventTime = helper.getView(R.id.tv_event_time);
            textEventTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap opens the event with isForm false.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemEventviewClick(item, helper.getLayoutPosition(), false);
                }
            });
            TextView titleEvent = helper.getView(R.id.title_event_tv);
            titleEvent.setText(item.getTitle());
            // content is HTML. API 24 and later use the compact mode of Html.fromHtml, older
            // releases the single-argument form. With empty content the summary keeps its previous
            // text.
            if (!TextUtils.isEmpty(item.getContent())) {
                Spanned spanned;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanned = Html.fromHtml(item.getContent());
                }
                TextView textEventTages = helper.getView(R.id.text_event_tages);
                textEventTages.setText(spanned);
            }
            // Same two picture formats as achievements: a JSON array first, a comma split after
            // any parse failure.
            ArrayList<String> picList = null;
            if (item.getPics() != null) {
                try {
                    picList = Convert.fromJson(item.getPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    if (item.getPics() != null)
                        picList = StringUtils.splitToList(item.getPics(), ",");
                }
            }
            ImageView imageView = helper.getView(R.id.pic_iv);
            // With no picture an empty path is loaded so the default drawable replaces any image
            // left from the recycled row.
            if (!ListUtils.isEmpty(picList)) {
                ImageUtils.loadImageView(picList.get(0), R.drawable.img_person_default, imageView);
            } else {
                ImageUtils.loadImageView("", R.drawable.img_person_default, imageView);
            }
            TextView tvEventLike = helper.getView(R.id.tv_event_like);
            TextView textEventComment = helper.getView(R.id.tv_event_comment);

            // Counts are turned into text for the same resource-id reason as in the achievement
            // section.
            tvEventLike.setText("" + item.getLikeNum());
            textEventComment.setText("" + item.getDiscussList().size());
            if (item.isHaveLike()) {
                tvEventLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvEventLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvEventLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvEventLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvEventLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isHaveLike()) {
                        // Event likes are sent with the type "event".
                        momentLike(item.getId(), "event", helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), "event", helper.getLayoutPosition());
                    }
                }
            });
            textEventComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Comment-count taps start a new top-level comment with a null model and
                        // index 0.
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });
            TextView tvEventDelete = helper.getView(R.id.tv_event_delete);
            // The event delete button shows only to the author's account.
            if (BaseApplication.getInstance().getAccountId().equals(item.getAccountId())) {
                ViewUtil.setWarpVisible(tvEventDelete);
            } else {
                ViewUtil.setGone(tvEventDelete);
            }
            tvEventDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelectInfoClick(item, helper.getLayoutPosition());
                    }
                }
            });
            ImageView imvEventtriangle = helper.getView(R.id.imv_event_triangle);
            // The pointer shows when there is at least one comment or like.
            if (ListUtils.isEmpty(item.getDiscussList()) && ListUtils.isEmpty(item.getLikeEmpList())) {
                ViewUtil.setGone(imvEventtriangle);
            } else {
                ViewUtil.setWarpVisible(imvEventtriangle);
            }
            //初始化点赞员工列表数据
            List<String> list = new ArrayList<>();
            // Liker names in order, for the joined line below.
            if (!ListUtils.isEmpty(item.getLikeEmpList())) {
                for (int i = 0; i < item.getLikeEmpList().size(); i++) {
                    list.add(item.getLikeEmpList().get(i).getEmpName());
                }
            }
            TextView eventFavortList = helper.getView(R.id.event_favortListTv);
            View eventDivider = helper.getView(R.id.event_divider);
            // Names and divider share visibility; names are joined with 、.
            if (!ListUtils.isEmpty(list)) {
                ViewUtil.setWarpVisible(eventFavortList);
                eventDivider.setVisibility(View.VISIBLE);
                eventFavortList.setText(StringUtils.joinStr(list, "、"));
            } else {
                ViewUtil.setGone(eventFavortList);
                eventDivider.setVisibility(View.GONE);
            }
            //初始化动态评论列表
            CommentRecyclerView eventComments = helper.getView(R.id.rv_event_comment);
            // Comment list scrolling is left to the feed on API 21 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                eventComments.setNestedScrollingEnabled(false);
            }
            // Comments are converted as in the achievement section, with reply fields only for
            // replies.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                eventComments.setVisibility(View.VISIBLE);
                eventComments.setAdapterView(discussModels, 0);
                eventComments.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            // Unlike the row tap, the comment footer passes isForm true to
                            // onItemEventviewClick.
                            onItemClickListener.onItemEventviewClick(item, helper.getLayoutPosition(), true);
                        }
                    }
                });
            } else {
                eventComments.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("notice")) {
            // Announcement item: title, HTML body in the department line, time, likes, comments
            // and an author-only delete.
            ViewUtil.setVisible(noticeView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView tvNoticeName = helper.getView(R.id.tv_notice_name);
            TextView tvNoticeDepartment = helper.getView(R.id.tv_notice_department);
            tvNoticeName.setText(item.getTitle());
            // The HTML body is parsed as for events and shown in the department text view; empty
            // content leaves that view's previous text.
            if (!TextUtils.isEmpty(item.getContent())) {
                Spanned spanNotice;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanNotice = Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanNotice = Html.fromHtml(item.getContent());
                }
                tvNoticeDepartment.setText(spanNotice);
            }
            TextView tvNoticeTime = helper.getView(R.id.tv_notice_time);
            tvNoticeTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemNoticeviewClick(item, helper.getLayoutPosition(), false);
                }
            });
            TextView tvNoticeLike = helper.getView(R.id.tv_notice_like);
            TextView textNoticeComment = helper.getView(R.id.tv_notice_comment);

            // Like and comment counts as text; the comment count needs a non-null discussion list.
            tvNoticeLike.setText("" + item.getLikeNum());
            textNoticeComment.setText("" + item.getDiscussList().size());
            if (item.isHaveLike()) {
                tvNoticeLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvNoticeLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvNoticeLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvNoticeLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvNoticeLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isHaveLike()) {
                        // Notice likes use the type "notice".
                        momentLike(item.getId(), "notice", helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), "notice", helper.getLayoutPosition());
                    }
                }
            });
            textNoticeComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });
            TextView tvNoticeDelete = helper.getView(R.id.tv_notice_delete);
            // Only the author sees the delete button.
            if (BaseApplication.getInstance().getAccountId().equals(item.getAccountId())) {
                ViewUtil.setWarpVisible(tvNoticeDelete);
            } else {
                ViewUtil.setGone(tvNoticeDelete);
            }
            tvNoticeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelectInfoClick(item, helper.getLayoutPosition());
                    }
                }
            });
            ImageView imvNoticetriangle = helper.getView(R.id.imv_notice_triangle);
            // The pointer shows when there is at least one comment or like.
            if (ListUtils.isEmpty(item.getDiscussList()) && ListUtils.isEmpty(item.getLikeEmpList())) {
                ViewUtil.setGone(imvNoticetriangle);
            } else {
                ViewUtil.setWarpVisible(imvNoticetriangle);
            }
            //初始化点赞员工列表数据
            List<String> list = new ArrayList<>();
            if (!ListUtils.isEmpty(item.getLikeEmpList())) {
                for (int i = 0; i < item.getLikeEmpList().size(); i++) {
                    list.add(item.getLikeEmpList().get(i).getEmpName());
                }
            }
            TextView noticeFavortList = helper.getView(R.id.notice_favortListTv);
            View noticeDivider = helper.getView(R.id.notice_divider);
            // Liker names joined with 、 and shown with the divider, or both hidden.
            if (!ListUtils.isEmpty(list)) {
                ViewUtil.setWarpVisible(noticeFavortList);
                noticeDivider.setVisibility(View.VISIBLE);
                noticeFavortList.setText(StringUtils.joinStr(list, "、"));
            } else {
                ViewUtil.setGone(noticeFavortList);
                noticeDivider.setVisibility(View.GONE);
            }
            //初始化动态评论列表
            CommentRecyclerView noticeComments = helper.getView(R.id.notice_msg_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                noticeComments.setNestedScrollingEnabled(false);
            }
            // Comment rows are built from the discussion list only when it has entries.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                noticeComments.setVisibility(View.VISIBLE);
                noticeComments.setAdapterView(discussModels, 0);
                noticeComments.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            // The comment footer passes isForm true, while the row tap passes
                            // false.
                            onItemClickListener.onItemNoticeviewClick(item, helper.getLayoutPosition(), true);
                        }
                    }
                });
            } else {
                noticeComments.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("day")) {
            // Daily work plan item: today's and next content, author with optional organisation,
            // and a read list in place of liker names.
            ViewUtil.setVisible(workPlanView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView planContentOne = helper.getView(R.id.plan_content_one);
            // content fills the first plan line and extendInfo the second, both as plain text.
            planContentOne.setText(item.getContent());
            TextView planContentTwo = helper.getView(R.id.plan_content_two);
            planContentTwo.setText(item.getExtendInfo());
            TextView tvWorkPlanName = helper.getView(R.id.tv_work_plan_name);
            // The author reads as name(organisation) when orgName has text, so X and Y give X(Y);
            // otherwise just the name.
            if (!TextUtils.isEmpty(item.getOrgName())) {
                tvWorkPlanName.setText(item.getEmpName() + "(" + item.getOrgName() + ")");
            } else {
                tvWorkPlanName.setText(item.getEmpName());
            }
            TextView tvWorkPlanUserName = helper.getView(R.id.tv_work_plan_user_name);
            // The user-name view shows the name alone, without organisation.
            tvWorkPlanUserName.setText(item.getEmpName());
            TextView tvWorkPlanTime = helper.getView(R.id.tv_work_plan_time);
            tvWorkPlanTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemWorkPlanViewClick(item, helper.getLayoutPosition(), false);
                }
            });
            TextView tvPlanLike = helper.getView(R.id.tv_plan_like);
            TextView textPlanComment = helper.getView(R.id.tv_plan_comment);

            tvPlanLike.setText("" + item.getLikeNum());
            textPlanComment.setText("" + item.getDiscussList().size());
            if (item.isHaveLike()) {
                tvPlanLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvPlanLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvPlanLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvPlanLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvPlanLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isHaveLike()) {
                        // Plans and the sections after them send the item's own type string, here
                        // "day", as the like type.
                        momentLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    }
                }
            });
            textPlanComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });

            ImageView imvDaytriangle = helper.getView(R.id.day_imv_triangle);
            // The pointer here depends on the read list and comments instead of likes.
            if (ListUtils.isEmpty(item.getReadList()) && ListUtils.isEmpty(item.getDiscussList())) {
                ViewUtil.setGone(imvDaytriangle);
            } else {
                ViewUtil.setWarpVisible(imvDaytriangle);
            }
            //初始化已读列表数据
            List<String> list = new ArrayList<>();
            // Reader names come from readList, each entry carrying empName.
            if (!ListUtils.isEmpty(item.getReadList())) {
                for (int i = 0; i < item.getReadList().size(); i++) {
                    list.add(item.getReadList().get(i).getEmpName());
                }
            }
            TextView dayFavortList = helper.getView(R.id.day_favortListTv);
            View dayDivider = helper.getView(R.id.day_divider);
            // Any compound drawable is cleared before the read names are shown, and a 4dp left
            // padding, converted through ViewUtils.dip2pxInt, is applied only when the list is not
            // empty.
            dayFavortList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!ListUtils.isEmpty(list)) {
                dayFavortList.setPadding(ViewUtils.dip2pxInt(mContext, 4), 0, 0, 0);
                ViewUtil.setWarpVisible(dayFavortList);
                dayDivider.setVisibility(View.VISIBLE);
                // Readers A and B give 已读人员: A、B.
                dayFavortList.setText("已读人员: " + StringUtils.joinStr(list, "、"));
            } else {
                ViewUtil.setGone(dayFavortList);
                dayDivider.setVisibility(View.GONE);
            }
            //初始化动态评论列表
            CommentRecyclerView dayComments = helper.getView(R.id.day_rv_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dayComments.setNestedScrollingEnabled(false);
            }
            // Comments follow the same conversion as the social sections.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                dayComments.setVisibility(View.VISIBLE);
                dayComments.setAdapterView(discussModels, 0);
                dayComments.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            // The footer opens the plan page like the row tap, with isForm false.
                            onItemClickListener.onItemWorkPlanViewClick(item, helper.getLayoutPosition(), false);
                        }
                    }
                });
            } else {
                dayComments.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("week")) {
            // Weekly plan item: this week's content, a numbered list of next-week items, author,
            // reads and comments.
            ViewUtil.setVisible(weeklyPlanView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView weeklyPlanContent = helper.getView(R.id.weekly_content_one);
            weeklyPlanContent.setText(item.getContent());
            TextView planContentTwo = helper.getView(R.id.weekly_content_two);
            // itemNextList must be non-null. Entries are numbered from 1 and each is followed by a
            // space, so [A, B] gives "1.A 2.B ". An empty list leaves the second line's previous
            // text.
            if (item.getItemNextList().size() > 0) {
                String planText = "";
                for (int j = 0; j < item.getItemNextList().size(); j++) {
                    planText = planText + (j + 1) + "." + item.getItemNextList().get(j) + " ";
                }
                planContentTwo.setText(planText);
            }
            TextView tvWeeklyPlanName = helper.getView(R.id.tv_weekly_plan_name);
            // Author label is name(organisation) when orgName has text, otherwise the name.
            if (!TextUtils.isEmpty(item.getOrgName())) {
                tvWeeklyPlanName.setText(item.getEmpName() + "(" + item.getOrgName() + ")");
            } else {
                tvWeeklyPlanName.setText(item.getEmpName());
            }
            TextView weeklyPlanUserName = helper.getView(R.id.tv_weekly_plan_user_name);
            TextView weeklyPlanTime = helper.getView(R.id.tv_weekly_plan_time);
            weeklyPlanUserName.setText(item.getEmpName());
            weeklyPlanTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Weekly plans open through the same work plan callback as daily plans.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemWorkPlanViewClick(item, helper.getLayoutPosition(), false);
                }
            });
            TextView tvWeeklyPlanLike = helper.getView(R.id.tv_weekly_plan_like);
            TextView textWeeklyPlanComment = helper.getView(R.id.tv_weekly_plan_comment);
            tvWeeklyPlanLike.setText("" + item.getLikeNum());
            textWeeklyPlanComment.setText("" + item.getDiscussList().size());
            if (item.isHaveLike()) {
                tvWeeklyPlanLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvWeeklyPlanLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvWeeklyPlanLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvWeeklyPlanLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvWeeklyPlanLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isHaveLike()) {
                        // Weekly likes send the item's type string, "week".
                        momentLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    }
                }
            });
            textWeeklyPlanComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // A count tap starts a new comment with no target.
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });
            ImageView imvWeeklytriangle = helper.getView(R.id.weekly_imv_triangle);
            // As for daily plans, the pointer depends on readers and comments.
            if (ListUtils.isEmpty(item.getReadList()) && ListUtils.isEmpty(item.getDiscussList())) {
                ViewUtil.setGone(imvWeeklytriangle);
            } else {
                ViewUtil.setWarpVisible(imvWeeklytriangle);
            }
            //初始化已读列表数据
            List<String> list = new ArrayList<>();
            // Reader names in list order.
            if (!ListUtils.isEmpty(item.getReadList())) {
                for (int i = 0; i < item.getReadList().size(); i++) {
                    list.add(item.getReadList().get(i).getEmpName());
                }
            }
            TextView weeklyFavortList = helper.getView(R.id.weekly_favortListTv);
            View weeklyDivider = helper.getView(R.id.weekly_divider);
            // The drawable is cleared here too; the left padding is applied only in the visible
            // case.
            weeklyFavortList.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!ListUtils.isEmpty(list)) {
                weeklyFavortList.setPadding(ViewUtils.dip2pxInt(mContext, 4), 0, 0, 0);
                ViewUtil.setWarpVisible(weeklyFavortList);
                weeklyDivider.setVisibility(View.VISIBLE);
                weeklyFavortList.setPadding(ViewUtils.dip2pxInt(mContext, 4), 0, 0, 0);
                weeklyFavortList.setText("已读人员: " + StringUtils.joinStr(list, "、"));
            } else {
                ViewUtil.setGone(weeklyFavortList);
                weeklyDivider.setVisibility(View.GONE);
            }
            //初始化动态评论列表
            CommentRecyclerView weeklyComments = helper.getView(R.id.weekly_rv_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                weeklyComments.setNestedScrollingEnabled(false);
            }
            // Comments are converted only when the discussion list has entries.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                weeklyComments.setVisibility(View.VISIBLE);
                weeklyComments.setAdapterView(discussModels, 0);
                weeklyComments.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            // Footer taps open the plan page with isForm false.
                            onItemClickListener.onItemWorkPlanViewClick(item, helper.getLayoutPosition(), false);
                        }
                    }
                });
            } else {
                weeklyComments.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("moment")) {
            // Personal circle post: author, time, foldable text, a nine-cell picture grid, likes,
            // comments and an author-only delete.
            ViewUtil.setVisible(circleView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView tvCircleName = helper.getView(R.id.tv_circle_name);
            // Author label is name(organisation) when orgName has text.
            if (!TextUtils.isEmpty(item.getOrgName())) {
                tvCircleName.setText(item.getEmpName() + "(" + item.getOrgName() + ")");
            } else {
                tvCircleName.setText(item.getEmpName());
            }
            TextView tvCircleTime = helper.getView(R.id.tv_circle_time);
            tvCircleTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Circle taps pass the literal type "circle", not the item's type, and isForm
                    // false.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemCircleClick(item, item.getId(), helper.getLayoutPosition(), "circle", false);
                }
            });
            TextView tvCircleLike = helper.getView(R.id.tv_circle_like);
            TextView textCircleComment = helper.getView(R.id.tv_circle_comment);

            // Counts are turned into text; the discussion list must be non-null for its size.
            tvCircleLike.setText("" + item.getLikeNum());
            textCircleComment.setText("" + item.getDiscussList().size());
            if (item.isHaveLike()) {
                tvCircleLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvCircleLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvCircleLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvCircleLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvCircleLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isHaveLike()) {
                        // Circle likes send the item's type, "moment".
                        momentLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    }
                }
            });
            textCircleComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });
            // Both views are final because the anonymous pre-draw and click handlers below capture
            // them.
            final TextView tvContent = helper.getView(R.id.tv_content);
            final TextView btnCollapsed = helper.getView(R.id.btn_cpllapsed);
            // Empty content hides both the text and its fold button.
            if (TextUtils.isEmpty(item.getContent())) {
                tvContent.setVisibility(View.GONE);
                btnCollapsed.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(item.getContent());
                // Lines are unlimited before layout so getLineCount in the pre-draw pass measures
                // the full text, not a height folded during an earlier bind.
                tvContent.setMaxLines(Integer.MAX_VALUE);
                // 内容超过MAX_LINE行时折叠，按钮切换全文/收起
                tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    // Runs once, just before the next draw, when the line count is known.
                    @Override
                    public boolean onPreDraw() {
                        // The listener unregisters itself first so it runs only for this bind and
                        // does not keep intercepting later draws.
                        tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // More than five lines shows the button: an 8-line text is cut to 5 with
                        // 全文 unless this position is in needCollapseList, in which case it stays
                        // full with 收起. Five lines or fewer hides the button.
                        if (tvContent.getLineCount() > MAX_LINE) {
                            btnCollapsed.setVisibility(View.VISIBLE);
                            if (needCollapseList.contains(helper.getLayoutPosition())) {
                                tvContent.setMaxLines(Integer.MAX_VALUE);
                                btnCollapsed.setText("收起");
                            } else {
                                tvContent.setMaxLines(MAX_LINE);
                                btnCollapsed.setText("全文");
                            }
                        } else {
                            btnCollapsed.setVisibility(View.GONE);
                        }
                        // Returning true lets the current draw go ahead.
                        return true;
                    }
                });
                btnCollapsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle reads the position at tap time: an opened position is folded
                        // and removed from the list, a folded one is opened and recorded.
                        if (needCollapseList.contains(helper.getLayoutPosition())) {
                            tvContent.setMaxLines(MAX_LINE);
                            btnCollapsed.setText("全文");
                            // indexOf turns the position value into a list index so remove(int)
                            // drops that entry; passing the int position directly would remove by
                            // index instead of by value. The contains check above guarantees
                            // indexOf is not -1.
                            needCollapseList.remove(needCollapseList.indexOf(helper.getLayoutPosition()));
                        } else {
                            tvContent.setMaxLines(Integer.MAX_VALUE);
                            btnCollapsed.setText("收起");
                            needCollapseList.add(helper.getLayoutPosition());
                        }
                    }
                });
            }
            // Circle pictures are read only as a comma-separated string, without the JSON attempt
            // used elsewhere; null pics leaves the list null.
            ArrayList<String> picList = null;
            if (item.getPics() != null) {
                picList = StringUtils.splitToList(item.getPics(), ",");
            }
            CustomNineGridView rv = helper.getView(R.id.rv_image);
            // The grid is bound even when the list is null or empty and then hidden.
            rv.setNineGridAdapter(picList);
            if (ListUtils.isEmpty(picList)) {
                rv.setVisibility(View.GONE);
            } else {
                rv.setVisibility(View.VISIBLE);
            }

            TextView tvCircleDelete = helper.getView(R.id.tv_circle_delete);
            // Only the author sees the delete button.
            if (BaseApplication.getInstance().getAccountId().equals(item.getAccountId())) {
                ViewUtil.setWarpVisible(tvCircleDelete);
            } else {
                ViewUtil.setGone(tvCircleDelete);
            }
            tvCircleDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelectInfoClick(item, helper.getLayoutPosition());
                    }
                }
            });
            ImageView imvCircletriangle = helper.getView(R.id.circle_imv_triangle);
            // The pointer shows when there is at least one comment or like.
            if (ListUtils.isEmpty(item.getDiscussList()) && ListUtils.isEmpty(item.getLikeEmpList())) {
                ViewUtil.setGone(imvCircletriangle);
            } else {
                ViewUtil.setWarpVisible(imvCircletriangle);
            }
            //初始化点赞员工列表数据
            List<String> list = new ArrayList<>();
            if (!ListUtils.isEmpty(item.getLikeEmpList())) {
                for (int i = 0; i < item.getLikeEmpList().size(); i++) {
                    list.add(item.getLikeEmpList().get(i).getEmpName());
                }
            }
            TextView circleFavortList = helper.getView(R.id.circle_favortListTv);
            View circleDivider = helper.getView(R.id.circle_divider);
            // Liker names joined with 、 and shown with the divider, or both hidden.
            if (!ListUtils.isEmpty(list)) {
                ViewUtil.setWarpVisible(circleFavortList);
                circleDivider.setVisibility(View.VISIBLE);
                circleFavortList.setText(StringUtils.joinStr(list, "、"));
            } else {
                circleDivider.setVisibility(View.GONE);
                ViewUtil.setGone(circleFavortList);
            }

            //初始化动态评论列表
            CommentRecyclerView circleComments = helper.getView(R.id.circle_rv_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleComments.setNestedScrollingEnabled(false);
            }
            // Comments are converted only when the discussion list has entries.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                circleComments.setVisibility(View.VISIBLE);
                circleComments.setAdapterView(discussModels, 0);
                circleComments.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            // The footer opens the post with the same arguments as the row tap.
                            onItemClickListener.onItemCircleClick(item, item.getId(), helper.getLayoutPosition(), "circle", false);
                        }
                    }
                });
            } else {
                circleComments.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("msg")) {
            // Message item: HTML content that folds past five lines, a picture grid, likes,
            // comments and an author-only delete.
            ViewUtil.setVisible(noticeInfoView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView textView = helper.getView(R.id.tv_notice_info_time);
            textView.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps pass isForm false.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemMsgviewClick(item, helper.getLayoutPosition(), false);
                }
            });
            TextView tvNoticeLike = helper.getView(R.id.tv_notice_info_like);
            TextView textNoticeComment = helper.getView(R.id.tv_notice_info_comment);

            // Counts are turned into text; the discussion list must be non-null.
            tvNoticeLike.setText("" + item.getLikeNum());
            textNoticeComment.setText("" + item.getDiscussList().size());
            if (item.isHaveLike()) {
                tvNoticeLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvNoticeLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvNoticeLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvNoticeLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            tvNoticeLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isHaveLike()) {
                        // Message likes send the item's type string, "msg".
                        momentLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    }
                }
            });
            textNoticeComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });

            // Final for capture by the fold handlers below.
            final TextView tvNoticeContent = helper.getView(R.id.tv_notice_content);
            final TextView btnCollapsed = helper.getView(R.id.btn_notice_cpllapsed);
            // Empty content hides both the text and its fold button.
            if (TextUtils.isEmpty(item.getContent())) {
                tvNoticeContent.setVisibility(View.GONE);
                btnCollapsed.setVisibility(View.GONE);
            } else {
                // HTML is rendered first, so folding counts the lines of the rendered text.
                Spanned spanNotice;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanNotice = Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanNotice = Html.fromHtml(item.getContent());
                }
                tvNoticeContent.setText(spanNotice);
                // Unlimited lines before layout so the full line count can be measured.
                tvNoticeContent.setMaxLines(Integer.MAX_VALUE);
                // 内容超过MAX_LINE行时折叠，按钮切换全文/收起
                tvNoticeContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    // One-shot measurement before the next draw.
                    @Override
                    public boolean onPreDraw() {
                        // Unregisters itself before measuring so it runs once for this bind.
                        tvNoticeContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (tvNoticeContent.getLineCount() > MAX_LINE) {
                            btnCollapsed.setVisibility(View.VISIBLE);
                            // The same position list used by circle posts decides whether this
                            // text starts open or folded.
                            if (needCollapseList.contains(helper.getLayoutPosition())) {
                                tvNoticeContent.setMaxLines(Integer.MAX_VALUE);
                                btnCollapsed.setText("收起");
                            } else {
                                tvNoticeContent.setMaxLines(MAX_LINE);
                                btnCollapsed.setText("全文");
                            }
                        } else {
                            btnCollapsed.setVisibility(View.GONE);
                        }
                        // true lets the draw continue.
                        return true;
                    }
                });
                tvNoticeContent.setVisibility(View.VISIBLE);
                btnCollapsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tap-time position decides whether to fold or open.
                        if (needCollapseList.contains(helper.getLayoutPosition())) {
                            tvNoticeContent.setMaxLines(MAX_LINE);
                            btnCollapsed.setText("全文");
                            // Removes by value through indexOf, as int would otherwise be taken as
                            // an index.
                            needCollapseList.remove(needCollapseList.indexOf(helper.getLayoutPosition()));
                        } else {
                            tvNoticeContent.setMaxLines(Integer.MAX_VALUE);
                            btnCollapsed.setText("收起");
                            needCollapseList.add(helper.getLayoutPosition());
                        }
                    }
                });
            }
            // Message pictures accept a JSON array or, after any parse failure, a comma-separated
            // string.
            ArrayList<String> picList = null;
            if (item.getPics() != null) {
                try {
                    picList = Convert.fromJson(item.getPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    if (item.getPics() != null)
                        picList = StringUtils.splitToList(item.getPics(), ",");
                }
            }
            CustomNineGridView noticerv = helper.getView(R.id.rv_notice_image);
            // The grid is bound even when empty and then hidden.
            noticerv.setNineGridAdapter(picList);
            if (ListUtils.isEmpty(picList)) {
                noticerv.setVisibility(View.GONE);
            } else {
                noticerv.setVisibility(View.VISIBLE);
            }

            TextView tvNoticeInfoDelete = helper.getView(R.id.tv_notice_info_delete);
            // Only the author sees the delete button.
            if (BaseApplication.getInstance().getAccountId().equals(item.getAccountId())) {
                ViewUtil.setWarpVisible(tvNoticeInfoDelete);
            } else {
                ViewUtil.setGone(tvNoticeInfoDelete);
            }
            tvNoticeInfoDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelectInfoClick(item, helper.getLayoutPosition());
                    }
                }
            });
            ImageView imvNoticeInfotriangle = helper.getView(R.id.imv_msg_triangle);
            // The pointer shows when there is at least one comment or like.
            if (ListUtils.isEmpty(item.getDiscussList()) && ListUtils.isEmpty(item.getLikeEmpList())) {
                ViewUtil.setGone(imvNoticeInfotriangle);
            } else {
                ViewUtil.setWarpVisible(imvNoticeInfotriangle);
            }
            //初始化点赞员工列表数据
            List<String> list = new ArrayList<>();
            if (!ListUtils.isEmpty(item.getLikeEmpList())) {
                for (int i = 0; i < item.getLikeEmpList().size(); i++) {
                    list.add(item.getLikeEmpList().get(i).getEmpName());
                }
            }

            TextView msgFavortList = helper.getView(R.id.msg_favortListTv);
            View msgDivider = helper.getView(R.id.msg_divider);
            // Liker names joined with 、 and shown with the divider, or both hidden.
            if (!ListUtils.isEmpty(list)) {
                ViewUtil.setWarpVisible(msgFavortList);
                msgDivider.setVisibility(View.VISIBLE);
                msgFavortList.setText(StringUtils.joinStr(list, "、"));
            } else {
                msgDivider.setVisibility(View.GONE);
                ViewUtil.setGone(msgFavortList);
            }

            //初始化动态评论列表
            CommentRecyclerView msgComments = helper.getView(R.id.rv_msg_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                msgComments.setNestedScrollingEnabled(false);
            }
            // Comments are converted only when the discussion list has entries.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                msgComments.setVisibility(View.VISIBLE);
                msgComments.setAdapterView(discussModels, 0);
                msgComments.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            // The footer opens the message with isForm false, like the row tap.
                            onItemClickListener.onItemMsgviewClick(item, helper.getLayoutPosition(), false);
                        }
                    }
                });
            } else {
                msgComments.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("activity")) {
            // Activity item: HTML content that folds, mentioned people, a picture grid, likes,
            // comments and an author-only delete.
            ViewUtil.setVisible(activityView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);
            ViewUtil.setGone(updateView);
            TextView textView = helper.getView(R.id.tv_activity_time);
            textView.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps pass isForm false.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemActivityviewClick(item, helper.getLayoutPosition(), false);
                }
            });
            TextView tvActivityLike = helper.getView(R.id.tv_activity_like);
            TextView textActivityComment = helper.getView(R.id.tv_activity_comment);

            // Counts are turned into text; the discussion list must be non-null.
            tvActivityLike.setText("" + item.getLikeNum());
            textActivityComment.setText("" + item.getDiscussList().size());

            TextView tvActivityAboutName = helper.getView(R.id.tv_activity_about_name);
            // participantJson equal to "company" mentions the whole company; otherwise a non-empty
            // participantList is listed with its count, so [X, Y] gives 提到了X、Y等2人; with neither
            // the line is hidden.
            if (!TextUtils.isEmpty(item.getParticipantJson()) && item.getParticipantJson().equals("company")) {
                tvActivityAboutName.setVisibility(View.VISIBLE);
                tvActivityAboutName.setText("提到了公司全体员工");
            } else if (!ListUtils.isEmpty(item.getParticipantList())) {
                tvActivityAboutName.setVisibility(View.VISIBLE);
                tvActivityAboutName.setText("提到了" + StringUtils.joinStr(item.getParticipantList(), "、") + "等" + item.getParticipantList().size() + "人");
            } else {
                tvActivityAboutName.setVisibility(View.GONE);
            }

            // Heart icon and colour follow haveLike at bind time.
            if (item.isHaveLike()) {
                tvActivityLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvActivityLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvActivityLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvActivityLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            // Final because the fold handlers below capture it.
            final TextView tvActivityContent = helper.getView(R.id.tv_activity_content);
            tvActivityLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!item.isHaveLike()) {
                        // Activity likes send the item's type string, "activity".
                        momentLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    } else {
                        cancelLike(item.getId(), item.getType(), helper.getLayoutPosition());
                    }
                }
            });
            textActivityComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), null, 0);
                    }

                }
            });
            final TextView btnCollapsed = helper.getView(R.id.btn_activity_cpllapsed);
            // Empty content hides both the text and its fold button.
            if (TextUtils.isEmpty(item.getContent())) {
                tvActivityContent.setVisibility(View.GONE);
                btnCollapsed.setVisibility(View.GONE);
            } else {
                Spanned spanActivity;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanActivity = Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanActivity = Html.fromHtml(item.getContent());
                }
                tvActivityContent.setVisibility(View.VISIBLE);
                tvActivityContent.setText(spanActivity);
                // Unlimited lines before layout so the full line count can be measured.
                tvActivityContent.setMaxLines(Integer.MAX_VALUE);
                // 内容超过MAX_LINE行时折叠，按钮切换全文/收起
                tvActivityContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    // One-shot measurement before the next draw.
                    @Override
                    public boolean onPreDraw() {
                        // Removes itself before measuring so it runs only for this bind.
                        tvActivityContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Over five lines shows the toggle and folds unless the position is
                        // recorded as opened.
                        if (tvActivityContent.getLineCount() > MAX_LINE) {
                            btnCollapsed.setVisibility(View.VISIBLE);
                            if (needCollapseList.contains(helper.getLayoutPosition())) {
                                tvActivityContent.setMaxLines(Integer.MAX_VALUE);
                                btnCollapsed.setText("收起");
                            } else {
                                tvActivityContent.setMaxLines(MAX_LINE);
                                btnCollapsed.setText("全文");
                            }
                        } else {
                            btnCollapsed.setVisibility(View.GONE);
                        }
                        // true lets the draw continue.
                        return true;
                    }
                });
                btnCollapsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tap-time position decides whether to fold or open.
                        if (needCollapseList.contains(helper.getLayoutPosition())) {
                            tvActivityContent.setMaxLines(MAX_LINE);
                            btnCollapsed.setText("全文");
                            // Removal by value through indexOf, as in the other foldable sections.
                            needCollapseList.remove(needCollapseList.indexOf(helper.getLayoutPosition()));
                        } else {
                            tvActivityContent.setMaxLines(Integer.MAX_VALUE);
                            btnCollapsed.setText("收起");
                            needCollapseList.add(helper.getLayoutPosition());
                        }
                    }
                });
            }
            // Activity pictures accept a JSON array or, after any parse failure, a comma-separated
            // string.
            ArrayList<String> picList = null;
            if (item.getPics() != null) {
                try {
                    picList = Convert.fromJson(item.getPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    if (item.getPics() != null)
                        picList = StringUtils.splitToList(item.getPics(), ",");
                }
            }
            CustomNineGridView rvActivityImage = helper.getView(R.id.rv_activity_image);
            // The grid is bound even when empty and then hidden.
            rvActivityImage.setNineGridAdapter(picList);
            if (ListUtils.isEmpty(picList)) {
                rvActivityImage.setVisibility(View.GONE);
            } else {
                rvActivityImage.setVisibility(View.VISIBLE);
            }

            TextView tvActivityDelete = helper.getView(R.id.tv_activity_delete);
            // Only the author sees the delete button.
            if (BaseApplication.getInstance().getAccountId().equals(item.getAccountId())) {
                ViewUtil.setWarpVisible(tvActivityDelete);
            } else {
                ViewUtil.setGone(tvActivityDelete);
            }
            tvActivityDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelectInfoClick(item, helper.getLayoutPosition());
                    }
                }
            });
            ImageView imvActivitytriangle = helper.getView(R.id.imv_activity_triangle);
            // The pointer shows when there is at least one comment or like.
            if (ListUtils.isEmpty(item.getDiscussList()) && ListUtils.isEmpty(item.getLikeEmpList())) {
                ViewUtil.setGone(imvActivitytriangle);
            } else {
                ViewUtil.setWarpVisible(imvActivitytriangle);
            }
            //初始化点赞员工列表数据
            List<String> list = new ArrayList<>();
            if (!ListUtils.isEmpty(item.getLikeEmpList())) {
                for (int i = 0; i < item.getLikeEmpList().size(); i++) {
                    list.add(item.getLikeEmpList().get(i).getEmpName());
                }
            }
            TextView activityFavortList = helper.getView(R.id.activity_favortListTv);
            View divider = helper.getView(R.id.activity_divider);
            // Liker names joined with 、 and shown with the divider, or both hidden.
            if (!ListUtils.isEmpty(list)) {
                ViewUtil.setWarpVisible(activityFavortList);
                divider.setVisibility(View.VISIBLE);
                activityFavortList.setText(StringUtils.joinStr(list, "、"));
            } else {
                ViewUtil.setGone(activityFavortList);
                divider.setVisibility(View.GONE);
            }

            //初始化动态评论列表
            CommentRecyclerView rvActivityComment = helper.getView(R.id.rv_activity_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rvActivityComment.setNestedScrollingEnabled(false);
            }
            // Comments are converted only when the discussion list has entries.
            if (!ListUtils.isEmpty(item.getDiscussList())) {
                List<NewMomentDiscuss> discussModels = new ArrayList<>();
                for (int i = 0; i < item.getDiscussList().size(); i++) {
                    NewMomentDiscuss discussModel = new NewMomentDiscuss();
                    discussModel.setId(item.getDiscussList().get(i).getId());
                    discussModel.setContent(item.getDiscussList().get(i).getContent());
                    discussModel.setCreatedBy(item.getDiscussList().get(i).getCreatedBy());
                    discussModel.setCreatedByName(item.getDiscussList().get(i).getCreatedByName());
                    discussModel.setCreatedTime(item.getDiscussList().get(i).getCreatedTime());
                    discussModel.setScene(item.getDiscussList().get(i).getScene());
                    if (!TextUtils.isEmpty(item.getDiscussList().get(i).getReplayedAccountId())) {
                        discussModel.setReplayedAccountId(item.getDiscussList().get(i).getReplayedAccountId());
                        discussModel.setReplayedDiscussId(item.getDiscussList().get(i).getReplayedDiscussId());
                        discussModel.setReplayedName(item.getDiscussList().get(i).getReplayedName());
                    }
                    discussModels.add(discussModel);
                }
                rvActivityComment.setVisibility(View.VISIBLE);
                rvActivityComment.setAdapterView(discussModels, 0);
                rvActivityComment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(CommentAdapter adapter, View view, int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel circleCommentModel = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(item, helper.getLayoutPosition(), circleCommentModel, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                        if (onItemClickListener != null) {
                            // The footer opens the activity with isForm false.
                            onItemClickListener.onItemActivityviewClick(item, helper.getLayoutPosition(), false);
                        }
                    }
                });
            } else {
                rvActivityComment.setVisibility(View.GONE);
            }
        } else if (item.getType() != null && item.getType().equals("createPerf")) {
            // Goal-creation item: hides the other sections, shows the creation section and lists
            // each goal with its key actions in a nested list.
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);

            ViewUtil.setVisible(creatView);
            ViewUtil.setGone(updateView);
            TextView tvCreatTargetTime = helper.getView(R.id.tv_creat_goald_time);
            TextView tvCreatUserName = helper.getView(R.id.tv_user_creat_name);
            // Time is shown through dsplayTime.
            tvCreatTargetTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            // Author label is name(organisation) when orgName has text.
            if (!TextUtils.isEmpty(item.getOrgName())) {
                tvCreatUserName.setText(item.getEmpName() + "(" + item.getOrgName() + ")");
            } else {
                tvCreatUserName.setText(item.getEmpName());
            }
            TextView cycle = helper.getView(R.id.tv_creat_name);
            // extendInfo is shown as the cycle name.
            cycle.setText(item.getExtendInfo());
            // content must be a JSON array of goals, each with targetName and actionsList. Goals
            // parsed before a JSONException are kept and the rest dropped, so if the third goal
            // lacks targetName only the first two are shown.
            List<UpdateTargetInfoModel> targetModels = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(item.getContent());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UpdateTargetInfoModel model = new UpdateTargetInfoModel();
                    model.setTargetName(jsonObject.getString("targetName"));
                    // actionsList is read with getString and parsed again, so the stored value may
                    // be an array or text holding one; getString throws when the key is missing.
                    JSONArray actionsArray = new JSONArray(jsonObject.getString("actionsList"));
                    List<ActionsListModel> actionModels = new ArrayList<>();
                    for (int j = 0; j < actionsArray.length(); j++) {
                        JSONObject json = actionsArray.getJSONObject(j);
                        ActionsListModel actionsListModel = new ActionsListModel();
                        actionsListModel.setActionContent(json.optString("actionContent"));
                        // progressValue is read as text and must parse as a double; the other
                        // three fields come through optString, which turns a missing field into an
                        // empty string.
                        actionsListModel.setProgressValue(Double.parseDouble(json.optString("progressValue")));
                        actionsListModel.setOrderNum(json.optString("orderNum"));
                        actionsListModel.setUpdateWay(json.optString("updateWay"));
                        actionModels.add(actionsListModel);
                    }
                    model.setActionsList(actionModels);
                    targetModels.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RecyclerView creatKeyRecyclerView = helper.getView(R.id.recycler_creat_key);

            // 设置布局管理器
            creatKeyRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // A new nested adapter is built on every bind and given creatView; the parsed goals
            // become its data.
            CreatTargetAdapter creatTargetAdapter = new CreatTargetAdapter(creatView);
            creatTargetAdapter.setNewData(targetModels);
            creatKeyRecyclerView.setAdapter(creatTargetAdapter);
            // Touches on the nested list are handed to creatView so a tap there can reach
            // creatView's click listener; creatView's result decides whether the event counts as
            // handled.
            creatKeyRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return creatView.onTouchEvent(event);
                }
            });
            // A section tap opens goal creation with the current position.
            creatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemCreatTargetViewClick(item, helper.getLayoutPosition());
                }
            });

        } else if (item.getType() != null && item.getType().equals("updatePerf")) {
            // Key-result update item: builds a sentence naming who updated which goal and shows
            // the key result, memo and confidence value with an up or down marker.
            ViewUtil.setGone(activityView);
            ViewUtil.setGone(achieveView);
            ViewUtil.setGone(eventView);
            ViewUtil.setGone(noticeView);
            ViewUtil.setGone(workPlanView);
            ViewUtil.setGone(questionnaireView);
            ViewUtil.setGone(becomeWorkerView);
            ViewUtil.setGone(promotionView);
            ViewUtil.setGone(circleView);
            ViewUtil.setGone(noticeInfoView);
            ViewUtil.setGone(studyView);
            ViewUtil.setGone(examView);
            ViewUtil.setGone(perfView);
            ViewUtil.setGone(weeklyPlanView);
            ViewUtil.setGone(integralView);
            ViewUtil.setGone(creatView);

            ViewUtil.setVisible(updateView);
            TextView tvUserName = helper.getView(R.id.tv_user_update_name);
            // Author label is name(organisation) when orgName has text.
            if (!TextUtils.isEmpty(item.getOrgName())) {
                tvUserName.setText(item.getEmpName() + "(" + item.getOrgName() + ")");
            } else {
                tvUserName.setText(item.getEmpName());
            }
            TextView tvUpdateTargetTime = helper.getView(R.id.tv_update_goald_time);
            tvUpdateTargetTime.setText(JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
            // content must be a JSON object; a malformed one skips this whole block and the texts
            // keep their previous values.
            try {
                JSONObject jsonObject = new JSONObject(item.getContent());
                String targetName = jsonObject.optString("targetName");
                // The sentence is extendInfo, then six fixed characters ending in a colon, then
                // targetName, then a fixed ending.
                String nameSt = item.getExtendInfo() + "更新了目标:" + targetName + "下的关键成果！";
                SpannableStringBuilder keyBuilder = new SpannableStringBuilder(nameSt);
                // The first span colours extendInfo, from 0 to its length.
                keyBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_576e98)),
                        0, item.getExtendInfo().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // The second span starts 3 characters past extendInfo, at the goal word of the
                // fixed text, and ends after targetName. An extendInfo of length 2 and a
                // 4-character targetName give 5 to 12, covering the last three fixed characters
                // and the name.
                keyBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_576e98)),
                        item.getExtendInfo().length() + 3, item.getExtendInfo().length() + 6 + targetName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                TextView tvKeyName = helper.getView(R.id.tv_update_name);
                tvKeyName.setText(keyBuilder);
                TextView tvKey = helper.getView(R.id.tv_update_key_name);
                // The key result line always uses the KR1 prefix with actionName.
                tvKey.setText("KR1:" + jsonObject.optString("actionName"));
                TextView tvMemo = helper.getView(R.id.tv_update_memo);
                tvMemo.setText("备注：" + jsonObject.optString("memo"));

                TextView tvChangeIndex = helper.getView(R.id.tv_change_index);
                // index is shown out of 6.
                tvChangeIndex.setText("信心值：" + jsonObject.optString("index") + "/6 ");
                // changeIndex must be numeric text. Its sign picks the marker: 0 hides the status
                // and clears the icon, a negative value shows a drop, a positive one a rise.
                int dimensionId = Integer.parseInt(jsonObject.optString("changeIndex"));
                TextView tvIndexStatus = helper.getView(R.id.tv_index_status);
                if (dimensionId == 0) {
                    tvChangeIndex.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvIndexStatus.setVisibility(View.GONE);
                } else if (dimensionId < 0) {
                    int downDimensionId = Integer.parseInt(jsonObject.optString("changeIndex"));
                    // The absolute value is looked up through NetApi.ConfidenceValue.getDesc, so
                    // changeIndex -2 looks up "2".
                    tvIndexStatus.setText("（下降" + NetApi.ConfidenceValue.getDesc(String.valueOf(Math.abs(downDimensionId))) + "颗星）");
                    tvChangeIndex.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_confidence_value_down, 0);
                } else {
                    int changeIndex = Integer.parseInt(jsonObject.optString("changeIndex"));
                    // For a rise the positive changeIndex text is looked up through getDesc.
                    String upTvIndex = changeIndex == 0 ? NetApi.ConfidenceValue.getDesc(jsonObject.optString("index")) : NetApi.ConfidenceValue.getDesc(jsonObject.optString("changeIndex"));
                    tvIndexStatus.setText("（上升" + upTvIndex + "颗星）");
                    tvChangeIndex.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_confidence_value_up, 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A section tap opens the goal with the current position.
            updateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemTargetViewClick(item, helper.getLayoutPosition());
                }
            });
        }
    }

    /**
     * Replaces any previous listener; passing null stops the forwarding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Applies counts, likers, comments and readers changed elsewhere to the adapter's own copy of
     * an item, found by id. Nothing happens when the model is null or its id is not in mData.
     * discussNum and likeNum must be decimal strings.
     */
    public void createOrUpdateData(FindHomeModel findHomeModel, String discussNum,
                                      String likeNum, String haveLike, int layoutPosition,
                                      ArrayList<ViewLogDetailsModel.ReadListModel> readList,
                                      ArrayList<ViewLogDetailsModel.DiscussListModel> discussList,
                                      List<LikeEmpListModel> likeEmpList, List<NewMomentDiscuss> newDiscussList) {
        int updatePosition = -1;
        if (findHomeModel != null) {
            String id = findHomeModel.getId();
            updatePosition = getDataPosition(id);
            if (updatePosition < 0) {
                return;
            }
            // The caller's object is swapped for the adapter's instance so the edits land on the
            // model the row is bound to.
            findHomeModel = mData.get(updatePosition);
            findHomeModel.setDiscussNum(Integer.parseInt(discussNum));
            findHomeModel.setLikeNum(Integer.parseInt(likeNum));
            // haveLike is stored as given; this adapter itself writes Y and N.
            findHomeModel.setHaveLike(haveLike);
            // likeEmpList is replaced as given, null included.
            findHomeModel.setLikeEmpList(likeEmpList);
            //update discussList
            if (discussList != null) {
                List<NewMomentDiscuss> newMomentDiscusses = new ArrayList<>();
                for (int i = 0; i < discussList.size(); i++) {
                    NewMomentDiscuss newMomentDiscuss = new NewMomentDiscuss();
                    newMomentDiscuss.setContent(discussList.get(i).getContent());
                    newMomentDiscuss.setCreatedBy(discussList.get(i).getCreatedBy());
                    newMomentDiscuss.setCreatedByName(discussList.get(i).getCreatedByName());
                    newMomentDiscuss.setId(discussList.get(i).getId());
                    newMomentDiscuss.setCreatedTime(discussList.get(i).getCreatedTime());
                    newMomentDiscuss.setScene(discussList.get(i).getScene());
                    newMomentDiscuss.setReplayedAccountId(discussList.get(i).getReplayedAccountId());
                    newMomentDiscuss.setReplayedName(discussList.get(i).getReplayedName());
                    newMomentDiscuss.setReplayedDiscussId(discussList.get(i).getReplayedDiscussId());
                    newMomentDiscusses.add(newMomentDiscuss);
                }
                findHomeModel.setDiscussList(newMomentDiscusses);
            }
            //update discussList from newDiscussList
            if (!ListUtils.isEmpty(newDiscussList)) {
                // A non-empty newDiscussList is applied after discussList and so wins when both
                // are given.
                List<NewMomentDiscuss> newMomentDiscusses = new ArrayList<>();
                for (int i = 0; i < newDiscussList.size(); i++) {
                    NewMomentDiscuss newMomentDiscuss = new NewMomentDiscuss();
                    newMomentDiscuss.setContent(newDiscussList.get(i).getContent());
                    newMomentDiscuss.setCreatedBy(newDiscussList.get(i).getCreatedBy());
                    newMomentDiscuss.setCreatedByName(newDiscussList.get(i).getCreatedByName());
                    newMomentDiscuss.setId(newDiscussList.get(i).getId());
                    newMomentDiscuss.setCreatedTime(newDiscussList.get(i).getCreatedTime());
                    newMomentDiscuss.setScene(newDiscussList.get(i).getScene());
                    newMomentDiscuss.setReplayedAccountId(newDiscussList.get(i).getReplayedAccountId());
                    newMomentDiscuss.setReplayedName(newDiscussList.get(i).getReplayedName());
                    newMomentDiscuss.setReplayedDiscussId(newDiscussList.get(i).getReplayedDiscussId());
                    newMomentDiscusses.add(newMomentDiscuss);
                }
                findHomeModel.setDiscussList(newMomentDiscusses);
            }
            //update readList
            if (!ListUtils.isEmpty(readList)) {
                // Readers are rebuilt keeping only each name, read with getName and stored as
                // empName; a null or empty readList leaves the current readers.
                List<ViewLogDetailsModel.ReadListModel> readListModels = new ArrayList<>();
                for (int i = 0; i < readList.size(); i++) {
                    ViewLogDetailsModel.ReadListModel readListModel = new ViewLogDetailsModel.ReadListModel();
                    readListModel.setEmpName(readList.get(i).getName());
                    readListModels.add(readListModel);
                }
                findHomeModel.setReadList(readListModels);
            }
            // The rebind uses the caller's layoutPosition with the model as payload, not the index
            // found in mData, so the caller must pass the row's adapter position.
            notifyItemChanged(layoutPosition, findHomeModel);
        }
    }

    //delete data
    public void delectUpdateData(FindHomeModel findHomeModel) {
        // Removes the item with the same id, if any, and rebinds the whole list because every
        // later row shifts up by one.
        int deletePosition = -1;
        if (findHomeModel != null) {
            String id = findHomeModel.getId();
            deletePosition = getDataPosition(id);
            if (deletePosition >= 0) {
                mData.remove(deletePosition);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan returning the index of the first non-null item whose id equals id, or -1 for no
     * match or an empty list; ids [a, b, c] and b give 1.
     */
    public int getDataPosition(String id) {
        List<FindHomeModel> data = mData;
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                // Null entries are skipped before getId is read.
                if (data.get(i)!=null&&data.get(i).getId().equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Sends a like for the item id with the signed-in account and the type string, then on success
     * updates the local model through addLike. The request goes through XApi's scheduler and API
     * transformer before subscribing; a failure shows the API error as a toast while a context
     * exists and leaves the model unchanged.
     */
    public void momentLike(final String achieveId, final String type, final int position) {
        String accountId = BaseApplication.getInstance().getAccountId();
        final String name = BaseApplication.getInstance().getNowUser().getName();
        com.sollenia.moment.net.NetApi.getCircleService().LikeMoment(achieveId, accountId, type).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (mContext != null)
                            ToastUtils.show(error.getApiErrorMessage(), mContext);
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        // position is the layout position captured at tap time and is used for the
                        // rebind.
                        addLike(achieveId, position, name);
                    }
                });

    }

    /**
     * Removes the signed-in user's like for the item and type; on success delLike updates the
     * local copy, on failure a toast shows the error.
     */
    public void cancelLike(final String achieveId, String type, final int position) {
        com.sollenia.moment.net.NetApi.getCircleService().delMomentLike(achieveId, type).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (mContext != null)
                            ToastUtils.show(error.getApiErrorMessage(), mContext);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> booleanDataResponse) {
                        delLike(achieveId, position);
                    }
                });

    }

    /**
     * Undoes a like locally. The item is found by id, and only if the current user's id is among
     * the likers' emp ids is the count lowered by one, haveLike set to N and the user removed. If
     * the user is not listed, or the like list is empty, nothing changes and no rebind happens.
     */
    public void delLike(String achieveId, int position) {
        int delpostion = getDataPosition(achieveId);
        if (delpostion >= 0) {
            FindHomeModel findHomeModel = mData.get(delpostion);

            if (findHomeModel != null) {
                if (!ListUtils.isEmpty(findHomeModel.getLikeEmpList())) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < findHomeModel.getLikeEmpList().size(); i++) {
                        list.add(findHomeModel.getLikeEmpList().get(i).getEmpId());
                    }
                    // Likers [u1, u2] with current user u2: likeNum 2 becomes 1 and u2 is removed.
                    if (list.contains(BaseApplication.getInstance().getNowUserId())) {
                        findHomeModel.setLikeNum(findHomeModel.getLikeNum() - 1);
                        findHomeModel.setHaveLike("N");
                        findHomeModel.delLike(BaseApplication.getInstance().getNowUserId());
                        notifyItemChanged(position, findHomeModel);
                    }
                }
            }

        }
    }

    /*
     * 点赞数+1 提交成功更新list的点赞列表 并更新likenum
     */
    public void addLike(String achieveId, int position, String name) {
        // Records a like locally. With likers present it is added only if the current user is not
        // already among them, so the same user is never counted twice; with no likers it is added
        // directly. Either way haveLike becomes Y, likeNum grows by one and a LikeEmpListModel for
        // the current user is appended.
        int addPostion = getDataPosition(achieveId);
        if (addPostion >= 0) {
            FindHomeModel findHomeModel = mData.get(addPostion);

            if (findHomeModel != null) {
                if (!ListUtils.isEmpty(findHomeModel.getLikeEmpList())) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < findHomeModel.getLikeEmpList().size(); i++) {
                        list.add(findHomeModel.getLikeEmpList().get(i).getEmpId());
                    }
                    // likeNum 3 with likers [u1, u2] and current user u3: likeNum becomes 4 and u3
                    // is appended.
                    if (!list.contains(BaseApplication.getInstance().getNowUserId())) {
                        findHomeModel.setHaveLike("Y");
                        findHomeModel.setLikeNum(findHomeModel.getLikeNum() + 1);
                        LikeEmpListModel model = new LikeEmpListModel();
                        model.setEmpId(BaseApplication.getInstance().getNowUserId());
                        // Id and name come from the application's current user.
                        model.setEmpName(BaseApplication.getInstance().getNowUseName());
                        findHomeModel.addLike(model);
                        notifyItemChanged(position, findHomeModel);
                    }
                } else {
                    findHomeModel.setHaveLike("Y");
                    findHomeModel.setLikeNum(findHomeModel.getLikeNum() + 1);
                    LikeEmpListModel model = new LikeEmpListModel();
                    model.setEmpId(BaseApplication.getInstance().getNowUserId());
                    model.setEmpName(BaseApplication.getInstance().getNowUseName());
                    findHomeModel.addLike(model);
                    notifyItemChanged(position, findHomeModel);
                }
            }

        }
    }


    /**
     * Callbacks the host implements; this adapter forwards taps to it with the tapped item and,
     * for most, its layout position at tap time.
     */
    public interface OnItemClickListener {
        /**
         * item show ,click
         *
         * @param homeModel
         */
        void onItemAchieveviewClick(FindHomeModel homeModel, @NonNull String achieveId, int position, boolean isForm);

        /**
         * item show ,click
         *
         * @param homeModel
         */

        void onItemCircleClick(FindHomeModel homeModel, @NonNull String circleId, int position, String type, boolean isForm);

        /**
         * item show ,click
         *
         * @param homeModel
         */

        void onItemWorkPlanViewClick(@NonNull FindHomeModel homeModel, int position, boolean isForm);

        /**
         * item show ,click
         *
         * @param homeModel
         */

        void onItemEventviewClick(@NonNull FindHomeModel homeModel, int position, boolean isForm);

        /**
         * Called with false from the notice row and with true from its comment footer.
         */
        void onItemNoticeviewClick(@NonNull FindHomeModel homeModel, int position, boolean isForm);

        /**
         * The message row and its comment footer both call this with false.
         */
        void onItemMsgviewClick(@NonNull FindHomeModel homeModel, int position, boolean isForm);

        /**
         * item show ,click
         *
         * @param homeModel
         */

        void onItemActivityviewClick(@NonNull FindHomeModel homeModel, int position, boolean isForm);

        /**
         * item comment ,click
         *
         * @param homeModel
         */
        void onItemCommentReply(@NonNull FindHomeModel homeModel, int position, @NonNull CircleCommentModel commentModel, int itemIndex);

        /**
         * item show ,click BannerEvent
         *
         * @param bannerEventId
         */

        void onItemBannerEventClick(String bannerEventId);

        /**
         * item show ,click BannerActivity
         *
         * @param bannerActivityId
         */

        void onItemBannerActivityClick(String bannerActivityId);

        /**
         * Called from the author-only delete button of achievements, events, notices, circle
         * posts, messages and activities.
         */
        void onDelectInfoClick(@NonNull FindHomeModel homeModel, int position);

        /**
         * item show ,click creatTargetView
         *
         * @param homeModel
         */

        void onItemCreatTargetViewClick(@NonNull FindHomeModel homeModel, int position);

        /**
         * item show ,click targetView
         *
         * @param homeModel
         */

        void onItemTargetViewClick(@NonNull FindHomeModel homeModel, int position);
        /**
         * Called from study task rows with the item and position.
         */
        void onItemStudyActivityClick(@NonNull FindHomeModel model, int position);
        /**
         * Called from exam rows with the item and position.
         */
        void onItemExamActivityClick(@NonNull FindHomeModel model, int position);
        /**
         * Called from performance rows with the item and position.
         */
        void onItemPerfActivityClick(@NonNull FindHomeModel model, int position);
        /**
         * Called from ranking rows, which pass no position.
         */
        void onItemIntegralActivityClick(@NonNull FindHomeModel model);
        /**
         * item show ,click
         *
         * @param homeModel
         */

        void onItemBecomeWorkerPromotionViewClick(@NonNull FindHomeModel homeModel, int type);
    }


}
