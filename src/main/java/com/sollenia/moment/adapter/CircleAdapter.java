/*
 * Binds a feed of CircleInfoModel items into one row layout that holds five alternative sections,
 * and picks the section from the model's type: an empty type shows the plain post, while
 * "activity", "msg", "notice" and "event" each show their own block and hide the others. convert
 * runs on every bind and fills the chosen section's time, text, pictures, like and comment counts,
 * liker names and nested comment list. It also installs click listeners that forward to the one
 * OnItemClickListener given through setOnItemClickListener. Expanded-text state lives in
 * needCollapseList, keyed by layout position and shared by all rows. getDataPosition,
 * createOrUpdateData and removeData keep the adapter's data list in step by item id.
 */
package com.sollenia.moment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.view.CustomNineGridView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.glide.ImageUtils;
import oa.library.kit.Convert;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;

/**
 * Single-layout adapter: every type uses R.layout.item_circle_new_list, and convert switches the
 * visible section instead of using separate view types, so each bind must set the visibility of
 * all five sections to clear what a recycled row showed before.
 */
public class CircleAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {

    /**
     * Cap handed to CommentRecyclerView.setAdapterView for the plain, activity, msg and notice
     * comment lists; it stays 0 until setLimitCommentCount is called, and the event list passes
     * its own value of 3 instead.
     */
    private int limitCommentCount;
    /**
     * Line count above which content is collapsed behind the toggle button; text of exactly 5
     * lines shows in full with the button hidden, while 6 lines collapse to 5.
     */
    private static final int MAX_LINE = 5;

    /**
     * Holds the layout positions whose long text the user expanded, so a rebind of the same
     * position restores "收起" with full text instead of resetting to "全文"; a position is added on
     * expand and removed on collapse, so it appears at most once.
     */
    private final List<Integer> needCollapseList = new ArrayList<>();  //存储已展开全文的item position

    /**
     * Single receiver for every row callback; most click handlers check it for null before
     * calling, so before it is set those clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Callbacks a host implements to react to row interactions; each receives the bound model and,
     * where given, the layout position captured when the row was bound.
     */
    public interface OnItemClickListener {
        /**
         * Fired for a tap on the whole row in every section.
         */
        void onItemClick(@NonNull CircleInfoModel moment, int position);

        /**
         * Fired by the delete button, which is shown only when the current user's id equals the
         * model's emp id.
         */
        void onDelBtnClick(CircleInfoModel moment);

        /**
         * Fired by the comment count button.
         */
        void onCommentBtnClick(@NonNull CircleInfoModel moment, int position);

        /**
         * Fired when one entry in the nested comment list is tapped; commentPosition is that
         * entry's index inside the comment adapter.
         */
        void onItemCommentReply(@NonNull CircleInfoModel moment, int position, @NonNull CircleCommentModel comment, int commentPosition);

        /**
         * Fired by the comment list footer in the plain, activity and msg sections; notice and
         * event footers call onItemClick instead.
         */
        void onCommentFooterClick(View v, @NonNull CircleInfoModel moment, int position);

        /**
         * isLike is the opposite of the model's current like state read at click time, so true
         * asks to add a like and false asks to remove it.
         */
        void onLikeBtnClick(@NonNull CircleInfoModel moment, int position, boolean isLike);

        /**
         * Declared for avatar taps, though convert installs no listener that calls it.
         */
        void onAvatarClick(@NonNull CircleInfoModel moment, int position);
    }

    /**
     * Every row is inflated from the same layout, so all section views exist in every row and only
     * their visibility changes.
     */
    public CircleAdapter() {
        super(R.layout.item_circle_new_list);
    }

    /**
     * Chooses the section by moment.getType(); the isEmpty test comes first, so a null type takes
     * the plain branch and never reaches the equals calls. A type matching none of the five
     * branches changes no view, so the row keeps whatever the previous bind left on it.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, final CircleInfoModel moment) {
        // Read once at bind time and captured by every listener below, so callbacks and
        // needCollapseList entries use the position the row had when it was bound.
        final int layoutPosition = helper.getLayoutPosition();

        // 点击事件
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(moment, layoutPosition);
                }
            }
        });
        // 显示
        LinearLayout itemView = helper.getView(R.id.item_view);
        LinearLayout noticeInfo = helper.getView(R.id.item_notice_info_view);
        LinearLayout noticeName = helper.getView(R.id.item_notice_view);
        LinearLayout activity = helper.getView(R.id.item_activity_view);
        LinearLayout event = helper.getView(R.id.item_event_view);
        // Plain post branch: author name and creation time, collapsible content, comma-separated
        // pictures, and the like and comment block with a divider.
        if (TextUtils.isEmpty(moment.getType())) {
            ViewUtil.setVisible(itemView);
            ViewUtil.setGone(noticeInfo);
            ViewUtil.setGone(noticeName);
            ViewUtil.setGone(activity);
            ViewUtil.setGone(event);
            // 设置内容
            helper.setText(R.id.tv_name, moment.getCreatedByName());
            helper.setText(R.id.tv_time, JodaTimeUtils.dsplayTime(moment.getCreatedTime()));
            // 内容处理
            final TextView tvContent = helper.getView(R.id.tv_content);
            // With no content, both the text and its collapse button are hidden, so no pre-draw
            // listener is installed for this bind.
            if (TextUtils.isEmpty(moment.getContent())) {
                helper.setGone(R.id.tv_content, false);
                helper.setGone(R.id.btn_cpllapsed, false);
            } else {
                helper.setGone(R.id.tv_content, true);
                helper.setText(R.id.tv_content, moment.getContent());
                // Max lines are reset to unlimited before measuring, so the line count read in
                // onPreDraw is the full text length and not a limit left by an earlier bind of
                // this recycled view.
                tvContent.setMaxLines(Integer.MAX_VALUE);
                // 折叠处理
                tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first so it runs once per bind; without this
                        // it would fire before every frame and keep resetting the collapse state.
                        tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Example: 8 laid-out lines exceeds 5, so the button appears and the
                        // position's entry in needCollapseList decides between 5 lines with "全文"
                        // or full text with "收起"; 3 lines hides the button.
                        if (tvContent.getLineCount() > MAX_LINE) {
                            tvContent.setMaxLines(MAX_LINE);
                            helper.setGone(R.id.btn_cpllapsed, true);
                            if (needCollapseList.contains(layoutPosition)) {
                                tvContent.setMaxLines(Integer.MAX_VALUE);
                                helper.setText(R.id.btn_cpllapsed, "收起");
                            } else {
                                tvContent.setMaxLines(MAX_LINE);
                                helper.setText(R.id.btn_cpllapsed, "全文");
                            }
                        } else {
                            helper.setGone(R.id.btn_cpllapsed, false);
                        }
                        // Returning true lets the current frame draw with the max lines just
                        // applied.
                        return true;
                    }
                });
                // Toggle handler: it flips between collapsed and expanded by the position's
                // presence in needCollapseList, and that list is what the pre-draw check reads on
                // the next bind.
                helper.getView(R.id.btn_cpllapsed).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needCollapseList.contains(layoutPosition)) {
                            tvContent.setMaxLines(MAX_LINE);
                            helper.setText(R.id.btn_cpllapsed, "全文");
                            // indexOf gives the list index of the boxed position, so remove(int)
                            // deletes that entry instead of treating the position value itself as
                            // an index.
                            needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                        } else {
                            tvContent.setMaxLines(Integer.MAX_VALUE);
                            helper.setText(R.id.btn_cpllapsed, "收起");
                            needCollapseList.add(layoutPosition);
                        }
                    }
                });
                final TextView contentView = helper.getView(R.id.tv_content);
                // Long press highlights the text and opens the copy dialog; the dialog's dismiss
                // listener in showDialog clears the highlight again.
                contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        contentView.setBackgroundColor(Color.parseColor("#FFDAD9DA"));
                        showDialog(contentView);
                        // Returning false leaves the long click unconsumed, so other long-click
                        // handling on the view may still run.
                        return false;
                    }
                });
            }
            // 图片处理
            List<String> mylist = null;
            if (null != moment.getMomentPics()) {
                mylist = StringUtils.splitToList(moment.getMomentPics(), ",");
            }
            CustomNineGridView rvImage = (CustomNineGridView) helper.getView(R.id.rv_image);
            // The grid is given the list even when it is null or empty, and is then hidden, so a
            // recycled row does not keep the previous post's pictures.
            rvImage.setNineGridAdapter((ArrayList<String>) mylist);
            if (ListUtils.isEmpty(mylist)) {
                rvImage.setVisibility(View.GONE);
            } else {
                rvImage.setVisibility(View.VISIBLE);
            }
            // The delete button shows only when the logged-in user's id equals the post's emp id;
            // the equals call is made on the current user id, so a null emp id simply hides the
            // button.
            if (BaseApplication.getInstance().getNowUserId().equals(moment.getEmpId())) {
                helper.setGone(R.id.tv_delete, true);
            } else {
                helper.setGone(R.id.tv_delete, false);
            }
            helper.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelBtnClick(moment);
                    }
                }
            });
            // 更多处理
            helper.setGone(R.id.tv_location, !TextUtils.isEmpty(moment.getLocation()));
            helper.setText(R.id.tv_location, moment.getLocation());
            // The comment count is the size of the discuss list; ListUtils.getSize is used so that
            // a null list can be counted here.
            helper.setText(R.id.tv_comment, "" + ListUtils.getSize(moment.getDiscuss()));
            helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentBtnClick(moment, layoutPosition);
                    }
                }
            });
            TextView tvLike = helper.getView(R.id.tv_like);
            // The heart icon and text color mirror the current user's like state: red icon and one
            // color when liked, gray icon and another color when not.
            if (moment.isMySelfLike()) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The like state is read when the click happens, so if the host updates
                        // the model without rebinding, the next click still sends the opposite of
                        // the current state.
                        if (moment.isMySelfLike()) {
                            onItemClickListener.onLikeBtnClick(moment, layoutPosition, false);
                        } else {
                            onItemClickListener.onLikeBtnClick(moment, layoutPosition, true);
                        }
                    }
                }
            });
            // The like count is the size of the likes list, while the names shown below come from
            // getLikeNameList.
            tvLike.setText("" + ListUtils.getSize(moment.getLikes()));
            // 赞论处理
            // 赞处理
            List<String> favortList = moment.getLikeNameList();
            View diliver = helper.getView(R.id.v_divider);
            if (!ListUtils.isEmpty(favortList)) {
                helper.setGone(R.id.favortListTv, true);
                diliver.setVisibility(View.VISIBLE);
                helper.setText(R.id.favortListTv, StringUtils.joinStr(favortList, "、"));
            } else {
                diliver.setVisibility(View.GONE);
                helper.setGone(R.id.favortListTv, false);
            }
            // 论处理
            List<NewMomentDiscuss> comments = moment.getDiscuss();
            CommentRecyclerView rvMoment = helper.getView(R.id.rv_comment);
            // Nested scrolling is turned off so the inner comment list does not take scroll
            // gestures from the outer feed; the call needs API 21, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rvMoment.setNestedScrollingEnabled(false);
            }
            if (ListUtils.isEmpty(comments)) {
                rvMoment.setVisibility(View.GONE);
            } else {
                rvMoment.setVisibility(View.VISIBLE);
                // The comment list shows at most limitCommentCount entries as applied by
                // CommentRecyclerView, and its listener is replaced on every bind because the view
                // is recycled.
                rvMoment.setAdapterView(comments, limitCommentCount);
                rvMoment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final CommentAdapter adapter, View view, final int position) {
                        if (onItemClickListener != null) {
                            // The tapped comment comes from the nested adapter, so commentPosition
                            // is relative to the possibly limited comment list and not to the
                            // whole discuss list.
                            CircleCommentModel comment = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(moment, layoutPosition, comment, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(final View itemView, final CommentAdapter adapter) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onCommentFooterClick(itemView, moment, layoutPosition);
                        }
                    }
                });

            }
            // 处理分割线显示
            View divider = helper.getView(R.id.v_divider);
            if (!ListUtils.isEmpty(favortList) && !ListUtils.isEmpty(comments)) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            // 判断是否有点赞和评论，无则不显示箭头图标
            if (ListUtils.isEmpty(favortList) && ListUtils.isEmpty(comments)) {
                helper.setGone(R.id.imv_triangle, false);
            } else {
                helper.setGone(R.id.imv_triangle, true);
            }
        } else if (moment.getType().equals("activity")) {
            ViewUtil.setGone(itemView);
            ViewUtil.setGone(noticeInfo);
            ViewUtil.setGone(noticeName);
            ViewUtil.setVisible(activity);
            ViewUtil.setGone(event);
            helper.setText(R.id.tv_activity_time, JodaTimeUtils.dsplayTime(moment.getUpdatedTime()));

            // 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(moment, layoutPosition);
                    }
                }
            });

            final TextView tvLike = helper.getView(R.id.tv_activity_like);
            TextView tvComment = helper.getView(R.id.tv_activity_comment);
            tvLike.setText("" + ListUtils.getSize(moment.getLikes()));
            tvComment.setText("" + ListUtils.getSize(moment.getDiscuss()));

            TextView tvAboutName = helper.getView(R.id.tv_activity_about_name);

            // 处理mentioned谁谁谁
            if (!TextUtils.isEmpty(moment.getParticipant())) {
                // 1 所有员工
                if (moment.getParticipant().equals("company")) {
                    tvAboutName.setVisibility(View.VISIBLE);
                    tvAboutName.setText("提到了公司全体员工");
                } else {// 处理mentioned谁谁，有就显示，没有就不显示
                    if (!ListUtils.isEmpty(moment.getParticipantNames())) {
                        tvAboutName.setVisibility(View.VISIBLE);
                        // Example: names A and B give "提到了A、B等2人"; the count is the size of the
                        // names list, so it always equals the number of names joined.
                        tvAboutName.setText("提到了" + StringUtils.joinStr(moment.getParticipantNames(), "、") + "等" + moment.getParticipantNames().size() + "人");
                    } else {
                        tvAboutName.setVisibility(View.GONE);
                    }
                }
            } else {// 处理mentioned谁谁，有就显示，没有就不显示
                if (!ListUtils.isEmpty(moment.getParticipantNames())) {
                    tvAboutName.setVisibility(View.VISIBLE);
                    tvAboutName.setText("提到了" + StringUtils.joinStr(moment.getParticipantNames(), "、") + "等" + moment.getParticipantNames().size() + "人");
                } else {
                    tvAboutName.setVisibility(View.GONE);
                }
            }

            if (moment.isMySelfLike()) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }
            // Unlike the plain branch, this handler calls the listener without a null check, so a
            // like tap here needs setOnItemClickListener to have been called first.
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.isMySelfLike()) {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, false);// 取消赞
                    } else {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, true);// 赞
                    }
                }
            });

            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentBtnClick(moment, layoutPosition);
                    }
                }
            });
            // 判断是否有点赞和评论，无则不显示箭头图标
            if (ListUtils.isEmpty(moment.getDiscuss()) && ListUtils.isEmpty(moment.getLikes())) {
                helper.setGone(R.id.imv_activity_triangle, false);
            } else {
                helper.setGone(R.id.imv_activity_triangle, true);
            }

            // 输出点赞名字
            List<String> favortList = moment.getLikeNameList();
            // The divider view is looked up by the same v_divider id as the plain branch, and its
            // visibility here follows only whether there are liker names.
            View diliver_activity = helper.getView(R.id.v_divider);
            if (!ListUtils.isEmpty(favortList)) {
                diliver_activity.setVisibility(View.VISIBLE);
                helper.setGone(R.id.activity_favortListTv, true);
                helper.setText(R.id.activity_favortListTv, StringUtils.joinStr(favortList, "、"));
            } else {
                diliver_activity.setVisibility(View.GONE);
                helper.setGone(R.id.activity_favortListTv, false);
            }

            // 论处理
            List<NewMomentDiscuss> comments = moment.getDiscuss();
            CommentRecyclerView rvMoment = helper.getView(R.id.rv_activity_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rvMoment.setNestedScrollingEnabled(false);
            }
            if (ListUtils.isEmpty(comments)) {
                rvMoment.setVisibility(View.GONE);
            } else {
                rvMoment.setVisibility(View.VISIBLE);
                rvMoment.setAdapterView(comments, limitCommentCount);
                rvMoment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final CommentAdapter adapter, View view, final int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel comment = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(moment, layoutPosition, comment, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(final View itemView, final CommentAdapter adapter) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onCommentFooterClick(itemView, moment, layoutPosition);
                        }
                    }
                });

            }

            // Activity content is HTML; FROM_HTML_MODE_COMPACT is used from API 24, where the
            // one-argument fromHtml is deprecated, and older devices use that one-argument form.
            final TextView tv_activity_content = helper.getView(R.id.tv_activity_content);
            if (TextUtils.isEmpty(moment.getContent())) {
                tv_activity_content.setVisibility(View.GONE);
            } else {
                Spanned spanned = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(moment.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanned = Html.fromHtml(moment.getContent());
                }
                tv_activity_content.setVisibility(View.VISIBLE);
                tv_activity_content.setText(spanned);
                // Same collapse scheme as the plain branch: unlimited lines first, then a one-shot
                // pre-draw check against MAX_LINE, sharing needCollapseList so an expanded
                // position stays expanded across rebinds.
                tv_activity_content.setMaxLines(Integer.MAX_VALUE);
                final TextView btn_activity_cpllapsed = helper.getView(R.id.btn_activity_cpllapsed);
                tv_activity_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_activity_content.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Unlike the plain branch, this check sets no max lines before choosing
                        // expanded or collapsed, so the chosen branch alone decides the final
                        // limit.
                        if (tv_activity_content.getLineCount() > MAX_LINE) {

                            btn_activity_cpllapsed.setVisibility(View.VISIBLE);

                            if (needCollapseList.contains(layoutPosition)) {
                                tv_activity_content.setMaxLines(Integer.MAX_VALUE);
                                btn_activity_cpllapsed.setText("收起");
                            } else {
                                tv_activity_content.setMaxLines(MAX_LINE);
                                btn_activity_cpllapsed.setText("全文");
                            }
                        } else {
                            btn_activity_cpllapsed.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
                btn_activity_cpllapsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needCollapseList.contains(layoutPosition)) {
                            tv_activity_content.setMaxLines(MAX_LINE);
                            btn_activity_cpllapsed.setText("全文");
                            needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                        } else {
                            tv_activity_content.setMaxLines(Integer.MAX_VALUE);
                            btn_activity_cpllapsed.setText("收起");
                            needCollapseList.add(layoutPosition);
                        }
                    }
                });

            }
            // 图片处理
            ArrayList<String> stringList = null;
            if (null != moment.getMomentPics()) {
                try {
                    stringList = Convert.fromJson(moment.getMomentPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    // This repeats the outer null check, so the fallback split runs only on a
                    // non-null string.
                    if (null != moment.getMomentPics()) {
                        stringList = StringUtils.splitToList(moment.getMomentPics(), ",");
                    }
                }
            }
            CustomNineGridView rvImage = (CustomNineGridView) helper.getView(R.id.rv_activity_image);
            rvImage.setNineGridAdapter(stringList);
            if (ListUtils.isEmpty(stringList)) {
                rvImage.setVisibility(View.GONE);
            } else {
                rvImage.setVisibility(View.VISIBLE);
            }

            // The activity section uses the same owner test as the plain branch, comparing
            // getNowUserId with the emp id.
            if (BaseApplication.getInstance().getNowUserId().equals(moment.getEmpId())) {
                helper.setGone(R.id.tv_activity_delete, true);
            } else {
                helper.setGone(R.id.tv_activity_delete, false);
            }
            helper.getView(R.id.tv_activity_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelBtnClick(moment);
                    }
                }
            });

        } else if (moment.getType().equals("msg")) {
            ViewUtil.setGone(itemView);
            ViewUtil.setVisible(noticeInfo);
            ViewUtil.setGone(noticeName);
            ViewUtil.setGone(activity);
            ViewUtil.setGone(event);
            helper.setText(R.id.tv_notice_info_time, JodaTimeUtils.dsplayTime(moment.getUpdatedTime()));


            // 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(moment, layoutPosition);
                    }
                }
            });

            final TextView tvLike = helper.getView(R.id.tv_notice_info_like);
            TextView tvComment = helper.getView(R.id.tv_notice_info_comment);
            tvLike.setText("" + ListUtils.getSize(moment.getLikes()));
            tvComment.setText("" + ListUtils.getSize(moment.getDiscuss()));

            if (moment.isMySelfLike()) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }

            // This like handler also calls the listener without a null check.
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.isMySelfLike()) {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, false);// 取消赞
                    } else {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, true);// 赞
                    }
                }
            });

            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentBtnClick(moment, layoutPosition);
                    }
                }
            });
            // 判断是否有点赞和评论，无则不显示箭头图标
            if (ListUtils.isEmpty(moment.getDiscuss()) && ListUtils.isEmpty(moment.getLikes())) {
                helper.setGone(R.id.imv_msg_triangle, false);
            } else {
                helper.setGone(R.id.imv_msg_triangle, true);
            }

            // 输出点赞名字
            List<String> favortList = moment.getLikeNameList();
            View diliver_msg = helper.getView(R.id.v_divider);
            if (!ListUtils.isEmpty(favortList)) {
                diliver_msg.setVisibility(View.VISIBLE);
                helper.setGone(R.id.msg_favortListTv, true);
                helper.setText(R.id.msg_favortListTv, StringUtils.joinStr(favortList, "、"));
            } else {
                diliver_msg.setVisibility(View.GONE);
                helper.setGone(R.id.msg_favortListTv, false);
            }

            // 论处理
            List<NewMomentDiscuss> comments = moment.getDiscuss();
            CommentRecyclerView rvMoment = helper.getView(R.id.rv_msg_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rvMoment.setNestedScrollingEnabled(false);
            }
            if (ListUtils.isEmpty(comments)) {
                rvMoment.setVisibility(View.GONE);
            } else {
                rvMoment.setVisibility(View.VISIBLE);
                rvMoment.setAdapterView(comments, limitCommentCount);
                rvMoment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final CommentAdapter adapter, View view, final int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel comment = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(moment, layoutPosition, comment, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(final View itemView, final CommentAdapter adapter) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onCommentFooterClick(itemView, moment, layoutPosition);
                        }
                    }
                });

            }

            // Msg content is rendered as HTML and collapsed with the same one-shot pre-draw check
            // and shared position list as the other sections.
            final TextView tv_notice_content = helper.getView(R.id.tv_notice_content);
            if (TextUtils.isEmpty(moment.getContent())) {
                ViewUtil.setGone(tv_notice_content);
            } else {
                Spanned spanned = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(moment.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanned = Html.fromHtml(moment.getContent());
                }

                tv_notice_content.setText(spanned);
                // 折叠处理
                tv_notice_content.setMaxLines(Integer.MAX_VALUE);
                final TextView btn_notice_cpllapsed = helper.getView(R.id.btn_notice_cpllapsed);
                tv_notice_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        tv_notice_content.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (tv_notice_content.getLineCount() > MAX_LINE) {
                            btn_notice_cpllapsed.setVisibility(View.VISIBLE);
                            if (needCollapseList.contains(layoutPosition)) {
                                tv_notice_content.setMaxLines(Integer.MAX_VALUE);
                                btn_notice_cpllapsed.setText("收起");
                            } else {
                                tv_notice_content.setMaxLines(MAX_LINE);
                                btn_notice_cpllapsed.setText("全文");
                            }
                        } else {
                            btn_notice_cpllapsed.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
                // The content is made visible after the listener is attached; the check still runs
                // on the next draw, after layout.
                tv_notice_content.setVisibility(View.VISIBLE);
                btn_notice_cpllapsed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (needCollapseList.contains(layoutPosition)) {
                            tv_notice_content.setMaxLines(MAX_LINE);
                            btn_notice_cpllapsed.setText("全文");
                            needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                        } else {
                            tv_notice_content.setMaxLines(Integer.MAX_VALUE);
                            btn_notice_cpllapsed.setText("收起");
                            needCollapseList.add(layoutPosition);
                        }
                    }
                });
            }

            // 图片处理
            ArrayList<String> stringList = null;
            if (null != moment.getMomentPics()) {
                try {
                    stringList = Convert.fromJson(moment.getMomentPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != moment.getMomentPics()) {
                        stringList = StringUtils.splitToList(moment.getMomentPics(), ",");
                    }
                }
            }
            CustomNineGridView rvImage = (CustomNineGridView) helper.getView(R.id.rv_notice_image);
            rvImage.setNineGridAdapter(stringList);
            if (ListUtils.isEmpty(stringList)) {
                rvImage.setVisibility(View.GONE);
            } else {
                rvImage.setVisibility(View.VISIBLE);
            }

            // The owner check here compares getAccountId with the emp id, while the plain and
            // activity sections compare getNowUserId.
            if (BaseApplication.getInstance().getAccountId().equals(moment.getEmpId())) {
                helper.setGone(R.id.tv_notice_info_delete, true);
            } else {
                helper.setGone(R.id.tv_notice_info_delete, false);
            }
            helper.getView(R.id.tv_notice_info_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelBtnClick(moment);
                    }
                }
            });

        } else if (moment.getType().equals("notice")) {
            ViewUtil.setGone(itemView);
            ViewUtil.setGone(noticeInfo);
            ViewUtil.setVisible(noticeName);
            ViewUtil.setGone(activity);
            ViewUtil.setGone(event);
            helper.setText(R.id.tv_notice_name, moment.getDescription());
            TextView tvDepartment = helper.getView(R.id.tv_notice_department);
            // With empty content the second line is hidden, so there is no HTML parse for it.
            if (!TextUtils.isEmpty(moment.getContent())) {
                tvDepartment.setVisibility(View.VISIBLE);
                Spanned spanned = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(moment.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanned = Html.fromHtml(moment.getContent());
                }
                helper.setText(R.id.tv_notice_department, spanned);
            } else {
                ViewUtil.setGone(tvDepartment);
            }


            helper.setText(R.id.tv_notice_time, JodaTimeUtils.dsplayTime(moment.getUpdatedTime()));

            // 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(moment, layoutPosition);
                    }
                }
            });

            final TextView tvLike = helper.getView(R.id.tv_notice_like);
            TextView tvComment = helper.getView(R.id.tv_notice_comment);
            tvLike.setText("" + ListUtils.getSize(moment.getLikes()));
            tvComment.setText("" + ListUtils.getSize(moment.getDiscuss()));

            if (moment.isMySelfLike()) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }

            // This like handler also calls the listener without a null check.
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.isMySelfLike()) {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, false);// 取消赞
                    } else {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, true);// 赞
                    }
                }
            });

            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentBtnClick(moment, layoutPosition);
                    }
                }
            });

            if (BaseApplication.getInstance().getAccountId().equals(moment.getEmpId())) {
                helper.setGone(R.id.tv_notice_delete, true);
            } else {
                helper.setGone(R.id.tv_notice_delete, false);
            }

            helper.getView(R.id.tv_notice_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelBtnClick(moment);
                    }
                }
            });

            // 判断是否有点赞和评论，无则不显示箭头图标
            final ImageView imvNoticeTriangle = helper.getView(R.id.imv_notice_triangle);
            // The arrow shows when there is at least one like or one comment.
            if (ListUtils.isEmpty(moment.getDiscuss()) && ListUtils.isEmpty(moment.getLikes())) {
                ViewUtil.setGone(imvNoticeTriangle);
            } else {
                ViewUtil.setWarpVisible(imvNoticeTriangle);
            }

            // 输出点赞名字
            List<String> favortList = new ArrayList<>();
            if (!ListUtils.isEmpty(moment.getLikes())) {
                for (int i = 0; i < moment.getLikes().size(); i++) {
                    favortList.add(moment.getLikes().get(i).getName());
                }
            }
            TextView textView = helper.getView(R.id.notice_favortListTv);
            View diliver_notice = helper.getView(R.id.v_divider);
            if (!ListUtils.isEmpty(favortList)) {
                ViewUtil.setWarpVisible(textView);
                diliver_notice.setVisibility(View.VISIBLE);
                textView.setText(StringUtils.joinStr(favortList, "、"));
            } else {
                diliver_notice.setVisibility(View.GONE);
                ViewUtil.setGone(textView);
            }

            // 论处理
            CommentRecyclerView rvMoment = helper.getView(R.id.notice_msg_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rvMoment.setNestedScrollingEnabled(false);
            }
            if (ListUtils.isEmpty(moment.getDiscuss())) {
                rvMoment.setVisibility(View.GONE);
            } else {
                // Each discuss entry is copied into a new NewMomentDiscuss holding id, content,
                // author, time and scene, so the list handed to the comment view is separate from
                // the model's list.
                List<NewMomentDiscuss> discus = new ArrayList<>();
                for (int i = 0; i < moment.getDiscuss().size(); i++) {
                    NewMomentDiscuss discu = new NewMomentDiscuss();
                    discu.setId(moment.getDiscuss().get(i).getId());
                    discu.setContent(moment.getDiscuss().get(i).getContent());
                    discu.setCreatedBy(moment.getDiscuss().get(i).getCreatedBy());
                    discu.setCreatedByName(moment.getDiscuss().get(i).getCreatedByName());
                    discu.setCreatedTime(moment.getDiscuss().get(i).getCreatedTime());
                    discu.setScene(moment.getDiscuss().get(i).getScene());
                    // Reply fields are copied only when a replied account id is present, so an
                    // entry that is not a reply keeps the defaults of a fresh NewMomentDiscuss.
                    if (!TextUtils.isEmpty(moment.getDiscuss().get(i).getReplayedAccountId())) {
                        discu.setReplayedAccountId(moment.getDiscuss().get(i).getReplayedAccountId());
                        discu.setReplayedDiscussId(moment.getDiscuss().get(i).getReplayedDiscussId());
                        discu.setReplayedName(moment.getDiscuss().get(i).getReplayedName());
                    }
                    discus.add(discu);
                }
                rvMoment.setVisibility(View.VISIBLE);
                rvMoment.setAdapterView(discus, limitCommentCount);
                rvMoment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final CommentAdapter adapter, View view, final int position) {
                        if (onItemClickListener != null) {
                            CircleCommentModel comment = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(moment, layoutPosition, comment, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(final View itemView, final CommentAdapter adapter) {
                        if (null != onItemClickListener && onItemClickListener != null) {
                            onItemClickListener.onItemClick(moment, layoutPosition);
                        }
                    }
                });
            }
        } else if (moment.getType().equals("event")) {
            ViewUtil.setGone(itemView);
            ViewUtil.setGone(noticeInfo);
            ViewUtil.setGone(noticeName);
            ViewUtil.setGone(activity);
            ViewUtil.setVisible(event);
            helper.setText(R.id.tv_event_time, JodaTimeUtils.dsplayTime(moment.getUpdatedTime()));
            // 点击事件
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(moment, layoutPosition);
                    }
                }
            });
            helper.setText(R.id.title_event_tv, moment.getDescription());
            final TextView tags = helper.getView(R.id.text_event_tages);
            if (!TextUtils.isEmpty(moment.getContent())) {
                tags.setVisibility(View.VISIBLE);
                Spanned spanned = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(moment.getContent(), Html.FROM_HTML_MODE_COMPACT);
                } else {
                    spanned = Html.fromHtml(moment.getContent());
                }
                helper.setText(R.id.text_event_tages, spanned);
            } else {
                ViewUtil.setGone(tags);
            }

            // Same JSON-first, comma-fallback parsing as the activity and msg sections, but only
            // the first entry is used.
            ArrayList<String> stringList = null;
            if (null != moment.getMomentPics()) {
                try {
                    stringList = Convert.fromJson(moment.getMomentPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    if (null != moment.getMomentPics()) {
                        stringList = StringUtils.splitToList(moment.getMomentPics(), ",");
                    }
                }
            }
            if (!ListUtils.isEmpty(stringList)) {
                ImageView imageView = helper.getView(R.id.pic_iv);
                // Events show only the first picture. The image is cleared when the list is null
                // or empty.
                ImageUtils.loadImageView(stringList.get(0), R.drawable.img_person_default, imageView);
            } else {
                ((ImageView) helper.getView(R.id.pic_iv)).setImageDrawable(null);
            }


            final TextView tvLike = helper.getView(R.id.tv_event_like);
            TextView tvComment = helper.getView(R.id.tv_event_comment);
            tvLike.setText("" + ListUtils.getSize(moment.getLikes()));
            helper.setText(R.id.tv_event_comment, "" + ListUtils.getSize(moment.getDiscuss()));


            if (moment.isMySelfLike()) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
            } else {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
            }

            // This like handler also calls the listener without a null check.
            tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moment.isMySelfLike()) {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, false);// 取消赞
                    } else {
                        onItemClickListener.onLikeBtnClick(moment, layoutPosition, true);// 赞
                    }
                }
            });

            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCommentBtnClick(moment, layoutPosition);
                    }
                }
            });

            // As in the msg and notice sections, ownership is tested against getAccountId.
            if (BaseApplication.getInstance().getAccountId().equals(moment.getEmpId())) {
                helper.setGone(R.id.tv_event_delete, true);
            } else {
                helper.setGone(R.id.tv_event_delete, false);
            }

            helper.getView(R.id.tv_event_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelBtnClick(moment);
                    }
                }
            });

            // 判断是否有点赞和评论，无则不显示箭头图标
            final ImageView imvEventTriangle = helper.getView(R.id.imv_event_triangle);
            if (ListUtils.isEmpty(moment.getDiscuss()) && ListUtils.isEmpty(moment.getLikes())) {
                ViewUtil.setGone(imvEventTriangle);
            } else {
                ViewUtil.setWarpVisible(imvEventTriangle);
            }

            // 输出点赞名字
            List<String> favortList = new ArrayList<>();
            if (!ListUtils.isEmpty(moment.getLikes())) {
                for (int i = 0; i < moment.getLikes().size(); i++) {
                    favortList.add(moment.getLikes().get(i).getName());
                }
            }
            TextView textView = helper.getView(R.id.event_favortListTv);

            View diliver_event = helper.getView(R.id.v_divider);
            if (!ListUtils.isEmpty(favortList)) {
                ViewUtil.setWarpVisible(textView);
                diliver_event.setVisibility(View.VISIBLE);
                textView.setText(StringUtils.joinStr(favortList, "、"));
            } else {
                diliver_event.setVisibility(View.GONE);
                ViewUtil.setGone(textView);
            }

            // 论处理
            CommentRecyclerView rvMoment = helper.getView(R.id.rv_event_comment);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rvMoment.setNestedScrollingEnabled(false);
            }
            if (ListUtils.isEmpty(moment.getDiscuss())) {
                rvMoment.setVisibility(View.GONE);
            } else {
                // The entries are copied the same way as in the notice section, with the reply
                // fields only when a replied account id is set.
                List<NewMomentDiscuss> discus = new ArrayList<>();
                for (int i = 0; i < moment.getDiscuss().size(); i++) {
                    NewMomentDiscuss discu = new NewMomentDiscuss();
                    discu.setId(moment.getDiscuss().get(i).getId());
                    discu.setContent(moment.getDiscuss().get(i).getContent());
                    discu.setCreatedBy(moment.getDiscuss().get(i).getCreatedBy());
                    discu.setCreatedByName(moment.getDiscuss().get(i).getCreatedByName());
                    discu.setCreatedTime(moment.getDiscuss().get(i).getCreatedTime());
                    discu.setScene(moment.getDiscuss().get(i).getScene());
                    if (!TextUtils.isEmpty(moment.getDiscuss().get(i).getReplayedAccountId())) {
                        discu.setReplayedAccountId(moment.getDiscuss().get(i).getReplayedAccountId());
                        discu.setReplayedDiscussId(moment.getDiscuss().get(i).getReplayedDiscussId());
                        discu.setReplayedName(moment.getDiscuss().get(i).getReplayedName());
                    }
                    discus.add(discu);
                }
                rvMoment.setVisibility(View.VISIBLE);
                // This list is capped at a fixed 3 entries rather than limitCommentCount.
                rvMoment.setAdapterView(discus, 3);
                rvMoment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final CommentAdapter adapter, View view, final int position) {

                        if (onItemClickListener != null) {
                            CircleCommentModel comment = adapter.getItem(position);
                            onItemClickListener.onItemCommentReply(moment, layoutPosition, comment, position);
                        }
                    }

                    @Override
                    public void onFooterViewClick(final View itemView, final CommentAdapter adapter) {
                        if (null != onItemClickListener) {
                            onItemClickListener.onItemClick(moment, layoutPosition);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a list dialog built from R.array.ItemArray for the long-pressed text; only the first
     * item does anything, copying the text to the clipboard and then showing a toast.
     */
    private void showDialog(final TextView mTvContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(mContext.getResources().getStringArray(R.array.ItemArray), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any choice other than index 0 falls through with no action in this listener.
                if (which == 0) {
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText("内容", mTvContent.getText().toString());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            }
        });
        final AlertDialog dialog = builder.create();

        // Dismissing the dialog, by choice or by cancel, sets a transparent background, undoing
        // the highlight applied on long press.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override

            public void onDismiss(DialogInterface dialog) {

                mTvContent.setBackgroundColor(Color.parseColor("#00000000"));

            }

        });
        dialog.show();
    }

    /**
     * Linear scan that returns the index of the first item whose id matches, skips null items, and
     * returns -1 when the list is empty or has no match.
     */
    public int getDataPosition(String id) {
        List<CircleInfoModel> lists = this.getData();
        if (!ListUtils.isEmpty(lists)) {
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i) != null) {
                    if (StringUtils.isEquals(lists.get(i).getId(), id)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 创建或者更新动态
     */
    public void createOrUpdateData(CircleInfoModel moment) {
        if (moment == null) return;
        if (TextUtils.isEmpty(moment.getId())) return;
        //获取在列表中的位置
        int position = getDataPosition(moment.getId());
        // -1 from getDataPosition means the id was not found, so the item is added; any other
        // value is the index to overwrite.
        if (position < 0) {
            //不存在，新增列表
            this.addData(moment);
        } else {
            //存在，更新列表
            this.setData(position, moment);
        }
    }


    /**
     * 删除动态
     */
    public void removeData(String id) {
        if (TextUtils.isEmpty(id)) return;
        //获取在列表中的位置
        int position = getDataPosition(id);
        if (position >= 0) {
            //删除对应的位置的数据
            this.remove(position);
        }
    }

    /**
     * Takes effect on rows bound after the call, since convert reads this value on each bind and
     * already-bound rows keep their old limit until rebound.
     */
    public void setLimitCommentCount(int limitCommentCount) {
        this.limitCommentCount = limitCommentCount;
    }

    /**
     * Replaces any earlier listener; handlers installed by convert read this field when clicked,
     * so already-bound rows use the new listener at once.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
