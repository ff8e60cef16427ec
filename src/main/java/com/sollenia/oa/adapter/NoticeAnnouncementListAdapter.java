/*
 * Binds circle posts into one row layout that holds four alternative sections. It picks a section
 * from the adapter-wide type given to the constructor and from each post's own type, and hides the
 * other three. convert fills counts, like state, like names, images, comment lists and an
 * owner-only delete button, and forwards taps to an OnItemClickListener supplied by the host. Like
 * taps go through momentLike or cancelLike. Their network callbacks call addLike or delLike, which
 * find the post with getDataPosition, change the model in place and ask for that one row to be
 * rebound. needCollapseList is shared by binding, the expand buttons and removeData, and
 * removeData keeps its stored positions in step when a row disappears.
 */
package com.sollenia.oa.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.view.CustomNineGridView;
import com.sollenia.oa.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.glide.ImageUtils;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ToastUtils;
import oa.library.utils.ViewUtil;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.CommentAdapter;
import oa.library.view.commentView.CommentRecyclerView;
import oa.library.view.commentView.NewMomentDiscuss;

/**
 * Rows come from the base adapter's data list (getData and mData), and every row inflates
 * item_event_list whatever section it ends up showing, so convert must set the visibility of all
 * four sections each time.
 */
public class NoticeAnnouncementListAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {
    /**
     * Line limit for a collapsed post body. A body that lays out to more than this many lines gets
     * the expand/collapse button; a body of three lines or fewer has the button hidden. The
     * activity and msg sections both use it.
     */
    private static final int MAX_LINE = 3;

    /**
     * Stays null until setOnItemClickListener is called. Every tap handler in convert checks for
     * null first, so taps are ignored rather than failing while no listener is set.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Passed as the second argument of setAdapterView, but only for the activity section's comment
     * list. It is 0 until setLimitCommentCount is called. The event, notice and msg comment lists
     * pass a literal 3 instead.
     */
    private int limitCommentCount;

    /**
     * Holds the layout positions whose body is currently expanded. A position in the list shows
     * the full text with the collapse label; a position not in the list shows three lines with the
     * full-text label. The list is keyed by position, not post id, so removeData must shift the
     * entries when a row is removed.
     */
    private List<Integer> needCollapseList = new ArrayList<>();

    /**
     * Compared in convert against "company-event" and "company-notice". Any other value, including
     * null or empty, runs neither branch, so only the divider and the two trailing click listeners
     * are set for such rows.
     */
    String type;


    /**
     * The adapter's type is fixed for its lifetime; every row uses the same item_event_list
     * layout.
     */
    public NoticeAnnouncementListAdapter(String type) {
        super(R.layout.item_event_list);
        this.type = type;
    }

    /**
     * Rebinds a row that may be recycled, so each branch sets both sides of every state it
     * touches. For example, the picture is cleared when a post has none, and the sections it does
     * not use are hidden.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void convert(final AutoBaseViewHolder holder, final CircleInfoModel item) {
        // Read once and captured by every listener below, so a tap reports the position the row
        // had when it was last bound. removeData and the like callbacks trigger a rebind, which
        // refreshes the captured value.
        final int layoutPosition = holder.getLayoutPosition();
        // The flag is true for every row except the last one. With five posts, positions 0 to 3
        // pass true and position 4 passes false, so only the final row's divider differs.
        holder.setGone(R.id.list_event_divider, layoutPosition != ListUtils.getSize(getData()) - 1);
        // Event mode renders "activity" posts and "event" posts. Any other post type falls to the
        // final else, which hides all four sections.
        if (!TextUtils.isEmpty(type) && type.equals("company-event")) {
            //活动
            if (item.getType().equals("activity")) {
                //赋值item
                ImageView activity_img_icon = holder.getView(R.id.activity_img_icon);
                // The other three sections are hidden explicitly because the recycled holder may
                // have shown one of them for a different post.
                ViewUtil.setVisible(holder.getView(R.id.item_activity_view));//设置活动布局显示
                ViewUtil.setGone(holder.getView(R.id.item_event_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_info_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_view));
                holder.setText(R.id.tv_type_name, "员工活动");
                activity_img_icon.setImageResource(R.drawable.icon_activity);
                // The displayed time comes from the post's updated time, formatted by
                // JodaTimeUtils.
                holder.setText(R.id.tv_activity_time, JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
                //活动通知描述
                if (!TextUtils.isEmpty(item.getParticipant())) {

                    // The mention line needs both a non-empty participant string and a non-empty
                    // name list. When participantJson is "company", the names are only joined with
                    // "、". Otherwise the count is appended as well, so names [A, B] give
                    // 提到了A、B等2人.
                    if (item.getParticipantJson().equals("company")) {
                        if (!ListUtils.isEmpty(item.getParticipantNames())) {
                            holder.setGone(R.id.tv_activity_about_name, true);
                            holder.setText(R.id.tv_activity_about_name, "提到了" + StringUtils.joinStr(item.getParticipantNames(), "、"));
                        } else {
                            holder.setGone(R.id.tv_activity_about_name, false);
                        }
                    } else {
                        if (!ListUtils.isEmpty(item.getParticipantNames())) {
                            holder.setGone(R.id.tv_activity_about_name, true);
                            holder.setText(R.id.tv_activity_about_name, "提到了" + StringUtils.joinStr(item.getParticipantNames(), "、") + "等" + item.getParticipantNames().size() + "人");
                        } else {
                            holder.setGone(R.id.tv_activity_about_name, false);
                        }
                    }
                } else {
                    holder.setGone(R.id.tv_activity_about_name, false);
                }
                //活动内容
                final TextView content = holder.getView(R.id.tv_activity_content);
                // The body and its button are looked up together because the pre-draw callback and
                // the click handler below both change the two views as a pair.
                final TextView btn_activity_cpllapsed = holder.getView(R.id.btn_activity_cpllapsed);
                // Hiding both views when there is no content stops a recycled row from keeping an
                // earlier post's body or button.
                if (TextUtils.isEmpty(item.getContent())) {
                    content.setVisibility(View.GONE);
                    btn_activity_cpllapsed.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    // On Android N and later, the flags ask for line-break separators around lists
                    // and list items in compact mode. Older versions use the single-argument
                    // fromHtml.
                    content.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(item.getContent(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_MODE_COMPACT) :
                            Html.fromHtml(item.getContent()));
                    // The line limit is reset before the pre-draw check, so the text is measured
                    // with no limit left over from an earlier binding of this holder.
                    content.setMaxLines(Integer.MAX_VALUE);

                    // The line count is only known after layout, so the decision about the button
                    // is deferred to the moment just before the next draw.
                    content.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    // The listener removes itself first so that it runs once per
                                    // binding. Left in place, it would run before every frame and
                                    // keep reapplying the line limit.
                                    content.getViewTreeObserver().removeOnPreDrawListener(this);

                                    // Example: a body that wraps to 5 lines at position 2, with 2
                                    // not in needCollapseList, is limited to 3 lines and the
                                    // button shows 全文. A body of 3 lines hides the button and
                                    // keeps the unlimited limit.
                                    if (content.getLineCount() > MAX_LINE) {
                                        btn_activity_cpllapsed.setVisibility(View.VISIBLE);

                                        // The expanded state survives scrolling and rebinds
                                        // because it is looked up by position in needCollapseList,
                                        // not kept on the view.
                                        if (needCollapseList.contains(layoutPosition)) {
                                            content.setMaxLines(Integer.MAX_VALUE);
                                            btn_activity_cpllapsed.setText("收起");
                                        } else {
                                            content.setMaxLines(MAX_LINE);
                                            btn_activity_cpllapsed.setText("全文");
                                        }
                                    } else {
                                        btn_activity_cpllapsed.setVisibility(View.GONE);
                                    }

                                    // Returning true lets the current draw go ahead with the new
                                    // line limit applied.
                                    return true;
                                }
                            });

                    // Toggles between the two states and records the choice. Example: position 2
                    // is collapsed, so a tap adds 2, lifts the limit and shows 收起. A second tap
                    // removes 2 and returns to 3 lines with 全文.
                    btn_activity_cpllapsed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (needCollapseList.contains(layoutPosition)) {
                                content.setMaxLines(MAX_LINE);
                                btn_activity_cpllapsed.setText("全文");
                                // indexOf finds the boxed position, and remove(int) then drops
                                // that slot. contains has just returned true, so the index is
                                // never -1.
                                needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                            } else {
                                content.setMaxLines(Integer.MAX_VALUE);
                                btn_activity_cpllapsed.setText("收起");
                                needCollapseList.add(layoutPosition);
                            }
                        }
                    });
                }
                //活动图片
                List<String> pics = null;

                // The picture field is first read as a JSON array of strings. If parsing throws,
                // the raw text is split on commas. A null field stays null because the catch
                // checks for null. Unlike the event and msg branches, this branch has no null
                // check before parsing.
                try {
                    pics = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    if (item.getMomentPics() != null)
                        pics = StringUtils.splitToList(item.getMomentPics(), ",");
                }


                // The grid is given the list even when it is null or empty, and visibility is
                // decided right after, so a recycled grid is always reset.
                CustomNineGridView nineGridImageView = holder.getView(R.id.rv_activity_image);
                nineGridImageView.setNineGridAdapter(pics);
                if (ListUtils.isEmpty(pics)) {
                    nineGridImageView.setVisibility(View.GONE);
                } else {
                    nineGridImageView.setVisibility(View.VISIBLE);
                }
                //活动评论点赞
                final TextView tv_activity_like = holder.getView(R.id.tv_activity_like);
                // getDiscuss() and getLikes() are dereferenced directly here, so the model must
                // return lists, possibly empty, for these counts.
                holder.setText(R.id.tv_activity_comment, item.getDiscuss().size() + "");
                // The comment button reports onCommentBtnClick with the post and its bound
                // position, so the host can open comment input.
                holder.getView(R.id.tv_activity_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });
                // isMySelfLike chooses both the heart drawable and the text colour, so the icon
                // and the count always change together.
                holder.setText(R.id.tv_activity_like, item.getLikes().size() + "");
                if (item.isMySelfLike()) {
                    tv_activity_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tv_activity_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tv_activity_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tv_activity_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }
                // The choice between like and cancel is made at tap time from the model's current
                // flag. The model and the icon only change after the server replies, when addLike
                // or delLike rebinds the row.
                tv_activity_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            momentLike(item.getId(), item.getType());
                        } else {
                            cancelLike(item.getId(), item.getType());
                        }
                    }
                });


                // The small triangle pointer above the likes and comments area shows when there is
                // at least one comment or like.
                if (item.getDiscuss().size() > 0 || item.getLikes().size() > 0) {
                    holder.setGone(R.id.imv_activity_triangle, true);
                } else {
                    holder.setGone(R.id.imv_activity_triangle, false);
                }
                //点赞列表
                List<String> nameStr = item.getLikeNameList();
                // The names come from the model's getLikeNameList, unlike the event and notice
                // branches, which build the names from each like's getName. The divider is shown
                // only together with the names.
                View divider_activity = holder.getView(R.id.activity_divider);
                if (!ListUtils.isEmpty(nameStr)) {
                    holder.setGone(R.id.activity_favortListTv, true);
                    divider_activity.setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_favortListTv, StringUtils.joinStr(nameStr, "、"));
                } else {
                    divider_activity.setVisibility(View.GONE);
                    holder.setGone(R.id.activity_favortListTv, false);
                }
                //评论列表
                List<NewMomentDiscuss> discussList = item.getDiscuss();
                // Turning off nested scrolling on Lollipop and later stops the inner comment list
                // from taking scroll gestures from the outer list.
                CommentRecyclerView recylcerView_activity_comment = holder.getView(R.id.rv_activity_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    recylcerView_activity_comment.setNestedScrollingEnabled(false);
                }
                if (ListUtils.isEmpty(discussList)) {
                    recylcerView_activity_comment.setVisibility(View.GONE);
                } else {
                    recylcerView_activity_comment.setVisibility(View.VISIBLE);
                    // This is the only comment list that receives the configurable
                    // limitCommentCount. It gets the model's own discuss list, not a copy.
                    recylcerView_activity_comment.setAdapterView(discussList, limitCommentCount);
                    // Tapping a comment passes the tapped CircleCommentModel to onItemCommentReply
                    // so the host can reply to it. Tapping the footer reports
                    // onCommentFooterClick.
                    recylcerView_activity_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {
                                final CircleCommentModel commentModel = adapter.getItem(position);
                                onItemClickListener.onItemCommentReply(item, layoutPosition, commentModel);
                            }
                        }

                        @Override
                        public void onFooterViewClick(View temp, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onCommentFooterClick(item, layoutPosition);
                            }
                        }

                    });

                }
                TextView tv_activity_delete = holder.getView(R.id.tv_activity_delete);
                // Delete is shown only when the signed-in account id equals the post's creator.
                // The click listener is attached either way but can only be reached while the
                // button is visible.
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tv_activity_delete);
                } else {
                    ViewUtil.setGone(tv_activity_delete);
                }
                tv_activity_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });
            } else if (item.getType().equals("event")) {
                //公司大事件
                ViewUtil.setVisible(holder.getView(R.id.item_event_view));//设置大事件布局显示
                // Hides the activity, notice-detail and notice sections for event posts, for the
                // same recycling reason as the activity branch.
                ViewUtil.setGone(holder.getView(R.id.item_activity_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_info_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_view));
                holder.setText(R.id.tv_type_name, "公司大事件");
                ImageView event_img_icon = holder.getView(R.id.event_img_icon);
                event_img_icon.setImageResource(R.drawable.icon_event);
                holder.setText(R.id.tv_event_time, JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
                // The description is used as the event title. The HTML content goes into the tag
                // text view below.
                holder.setText(R.id.title_event_tv, item.getDescription());
                ImageView pic_iv = holder.getView(R.id.pic_iv);
                //大事件图片
                List<String> pics = null;
                // Same JSON-then-comma fallback as the activity branch, guarded here by a null
                // check before parsing.
                if (item.getMomentPics() != null) {
                    try {
                        pics = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        if (item.getMomentPics() != null)
                            pics = StringUtils.splitToList(item.getMomentPics(), ",");
                    }
                }
                // Only the first picture is shown, with img_person_default as the placeholder. The
                // drawable is cleared when there are no pictures so a recycled row does not show
                // another post's image.
                if (!ListUtils.isEmpty(pics)) {
                    ImageUtils.loadImageView(pics.get(0), R.drawable.img_person_default, pic_iv);
                } else {
                    pic_iv.setImageDrawable(null);
                }
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setText(R.id.text_event_tages, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(item.getContent(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_MODE_COMPACT) :
                            Html.fromHtml(item.getContent()));
                } else {
                    // An empty string clears tag text left from a previous binding.
                    holder.setText(R.id.text_event_tages, "");
                }
                //大事件评论点赞
                holder.setText(R.id.tv_event_comment, item.getDiscuss().size() + "");
                holder.getView(R.id.tv_event_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });

                // Like count and heart state follow the same rule as the activity section.
                holder.setText(R.id.tv_event_like, item.getLikes().size() + "");
                TextView tv_event_like = holder.getView(R.id.tv_event_like);
                if (item.isMySelfLike()) {
                    tv_event_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tv_event_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tv_event_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tv_event_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }
                tv_event_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            // The like is sent with the post's own type, so the server and addLike
                            // see "event" for these posts.
                            momentLike(item.getId(), item.getType());
                        } else {
                            cancelLike(item.getId(), item.getType());
                        }
                    }
                });


                // Owner-only delete, with the same account comparison as the activity section.
                TextView tv_event_delete = holder.getView(R.id.tv_event_delete);
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tv_event_delete);
                } else {
                    ViewUtil.setGone(tv_event_delete);
                }
                tv_event_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });
                // The triangle is hidden only when both comments and likes are empty.
                ImageView imv_event_triangle = holder.getView(R.id.imv_event_triangle);
                if (ListUtils.isEmpty(item.getDiscuss()) && ListUtils.isEmpty(item.getLikes())) { //如果没有评论和赞就不显示
                    ViewUtil.setGone(imv_event_triangle);
                } else {
                    ViewUtil.setWarpVisible(imv_event_triangle);
                }

                // Like names are collected from each like's getName in list order; two likes named
                // A and B display as A、B.
                List<String> nameStr = new ArrayList<>();
                if (!ListUtils.isEmpty(item.getLikes())) {
                    for (int i = 0; i < item.getLikes().size(); i++) {
                        nameStr.add(item.getLikes().get(i).getName());
                    }
                }
                TextView favortListTv = holder.getView(R.id.event_favortListTv);
                View divider = holder.getView(R.id.event_divider);
                if (!ListUtils.isEmpty(nameStr)) {
                    ViewUtil.setWarpVisible(favortListTv);
                    divider.setVisibility(View.VISIBLE);
                    favortListTv.setText(StringUtils.joinStr(nameStr, "、"));
                } else {
                    divider.setVisibility(View.GONE);
                    ViewUtil.setGone(favortListTv);
                }
                CommentRecyclerView rv_event_comment = holder.getView(R.id.rv_event_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rv_event_comment.setNestedScrollingEnabled(false);
                }
                if (!ListUtils.isEmpty(item.getDiscuss())) {

                    // Each comment is copied into a new NewMomentDiscuss. Reply fields are copied
                    // only when replayedAccountId is non-empty, so a plain comment leaves them at
                    // their defaults.
                    List<NewMomentDiscuss> discussList = new ArrayList<>();
                    for (int i = 0; i < item.getDiscuss().size(); i++) {
                        NewMomentDiscuss newDiscuss = new NewMomentDiscuss();
                        newDiscuss.setId(item.getDiscuss().get(i).getId());
                        newDiscuss.setContent(item.getDiscuss().get(i).getContent());
                        newDiscuss.setCreatedBy(item.getDiscuss().get(i).getCreatedBy());
                        newDiscuss.setCreatedByName(item.getDiscuss().get(i).getCreatedByName());
                        newDiscuss.setCreatedTime(item.getDiscuss().get(i).getCreatedTime());
                        newDiscuss.setScene(item.getDiscuss().get(i).getScene());
                        if (!TextUtils.isEmpty(item.getDiscuss().get(i).getReplayedAccountId())) {
                            newDiscuss.setReplayedAccountId(item.getDiscuss().get(i).getReplayedAccountId());
                            newDiscuss.setReplayedDiscussId(item.getDiscuss().get(i).getReplayedDiscussId());
                            newDiscuss.setReplayedName(item.getDiscuss().get(i).getReplayedName());
                        }
                        discussList.add(newDiscuss);
                    }
                    rv_event_comment.setVisibility(View.VISIBLE);
                    // Passes 3 rather than limitCommentCount as the second argument.
                    rv_event_comment.setAdapterView(discussList, 3);
                    rv_event_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {
                                final CircleCommentModel commentModel = adapter.getItem(position);
                                onItemClickListener.onItemCommentReply(item, layoutPosition, commentModel);
                            }
                        }

                        @Override
                        public void onFooterViewClick(View temp, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                // Footer taps in the event section go to onCommentFooterClick, as
                                // in the activity section.
                                onItemClickListener.onCommentFooterClick(item, layoutPosition);
                            }
                        }

                    });
                } else {
                    // No comments hides the list so a recycled row does not show earlier comments.
                    rv_event_comment.setVisibility(View.GONE);
                }
            } else {
                // Event mode has no layout for other post types, so the row shows none of the four
                // sections.
                ViewUtil.setGone(holder.getView(R.id.item_event_view));
                ViewUtil.setGone(holder.getView(R.id.item_activity_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_info_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_view));
            }
        } else if (!TextUtils.isEmpty(type) && type.equals("company-notice")) {
            //通知
            if (item.getType().equals("notice")) {
                //赋值
                ViewUtil.setVisible(holder.getView(R.id.item_notice_view));//设置通知布局显示
                // Notice posts show only the notice section; the other three are hidden for
                // recycling.
                ViewUtil.setGone(holder.getView(R.id.item_activity_view));
                ViewUtil.setGone(holder.getView(R.id.item_event_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_info_view));
                // The description fills the notice name. The HTML content is written to the
                // department view only when content is non-empty; otherwise that view is not
                // touched.
                holder.setText(R.id.tv_notice_name, item.getDescription());
                if (!TextUtils.isEmpty(item.getContent())) {
                    holder.setText(R.id.tv_notice_department, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(item.getContent(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_MODE_COMPACT) :
                            Html.fromHtml(item.getContent()));
                }
                holder.setText(R.id.tv_notice_time, JodaTimeUtils.dsplayTime(item.getUpdatedTime()));

                // Comment count and comment button behave as in the other sections and report
                // onCommentBtnClick.
                holder.setText(R.id.tv_notice_comment, item.getDiscuss().size() + "");
                holder.getView(R.id.tv_notice_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });

                // Heart drawable and colour follow isMySelfLike, and taps go to momentLike or
                // cancelLike with the type "notice".
                holder.setText(R.id.tv_notice_like, item.getLikes().size() + "");
                TextView tv_notice_like = holder.getView(R.id.tv_notice_like);
                if (item.isMySelfLike()) {
                    tv_notice_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tv_notice_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tv_notice_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tv_notice_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }
                tv_notice_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            momentLike(item.getId(), item.getType());
                        } else {
                            cancelLike(item.getId(), item.getType());
                        }
                    }
                });

                // Owner-only delete for notices, using the same creator comparison.
                TextView tv_notice_delete = holder.getView(R.id.tv_notice_delete);
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tv_notice_delete);
                } else {
                    ViewUtil.setGone(tv_notice_delete);
                }
                tv_notice_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });
                // The notice triangle is hidden only when there are neither comments nor likes.
                ImageView imv_notice_triangle = holder.getView(R.id.imv_notice_triangle);
                if (ListUtils.isEmpty(item.getDiscuss()) && ListUtils.isEmpty(item.getLikes())) { //如果没有评论和赞就不显示
                    ViewUtil.setGone(imv_notice_triangle);
                } else {
                    ViewUtil.setWarpVisible(imv_notice_triangle);
                }

                // Builds the like-name list from each like's getName, as the event section does.
                List<String> nameStr = new ArrayList<>();
                if (!ListUtils.isEmpty(item.getLikes())) {
                    for (int i = 0; i < item.getLikes().size(); i++) {
                        nameStr.add(item.getLikes().get(i).getName());
                    }
                }
                TextView favortListTv = holder.getView(R.id.notice_favortListTv);
                View divider = holder.getView(R.id.notice_divider);
                if (!ListUtils.isEmpty(nameStr)) {
                    ViewUtil.setWarpVisible(favortListTv);
                    divider.setVisibility(View.VISIBLE);
                    favortListTv.setText(StringUtils.joinStr(nameStr, "、"));
                } else {
                    divider.setVisibility(View.GONE);
                    ViewUtil.setGone(favortListTv);
                }
                // Nested scrolling is turned off on Lollipop and later so the outer list keeps
                // scroll gestures.
                CommentRecyclerView notice_msg_comment = holder.getView(R.id.notice_msg_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notice_msg_comment.setNestedScrollingEnabled(false);
                }
                if (!ListUtils.isEmpty(item.getDiscuss())) {

                    // Comments are copied field by field, with reply fields only for replies, the
                    // same way as in the event section.
                    List<NewMomentDiscuss> discussList = new ArrayList<>();
                    for (int i = 0; i < item.getDiscuss().size(); i++) {
                        NewMomentDiscuss newDiscuss = new NewMomentDiscuss();
                        newDiscuss.setId(item.getDiscuss().get(i).getId());
                        newDiscuss.setContent(item.getDiscuss().get(i).getContent());
                        newDiscuss.setCreatedBy(item.getDiscuss().get(i).getCreatedBy());
                        newDiscuss.setCreatedByName(item.getDiscuss().get(i).getCreatedByName());
                        newDiscuss.setCreatedTime(item.getDiscuss().get(i).getCreatedTime());
                        newDiscuss.setScene(item.getDiscuss().get(i).getScene());
                        if (!TextUtils.isEmpty(item.getDiscuss().get(i).getReplayedAccountId())) {
                            newDiscuss.setReplayedAccountId(item.getDiscuss().get(i).getReplayedAccountId());
                            newDiscuss.setReplayedDiscussId(item.getDiscuss().get(i).getReplayedDiscussId());
                            newDiscuss.setReplayedName(item.getDiscuss().get(i).getReplayedName());
                        }
                        discussList.add(newDiscuss);
                    }
                    notice_msg_comment.setVisibility(View.VISIBLE);
                    // Passes 3 as the second argument, as the event section does.
                    notice_msg_comment.setAdapterView(discussList, 3);
                    notice_msg_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {
                                final CircleCommentModel commentModel = adapter.getItem(position);
                                onItemClickListener.onItemCommentReply(item, layoutPosition, commentModel);
                            }
                        }

                        @Override
                        public void onFooterViewClick(View temp, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                // In the notice section a footer tap reports onItemClick with
                                // iscomment false, not onCommentFooterClick as in the event and
                                // activity sections.
                                onItemClickListener.onItemClick(item, layoutPosition, false);
                            }
                        }

                    });

                } else {
                    // No comments hides the list for this recycled holder.
                    notice_msg_comment.setVisibility(View.GONE);
                }
            } else if (item.getType().equals("msg")) {
                //通知详情
                ViewUtil.setVisible(holder.getView(R.id.item_notice_info_view));//设置通知详情布局显示
                // The msg post type shows the notice-detail section and hides the other three.
                ViewUtil.setGone(holder.getView(R.id.item_notice_view));
                ViewUtil.setGone(holder.getView(R.id.item_event_view));
                ViewUtil.setGone(holder.getView(R.id.item_activity_view));
                // The comment count, comment button and like handling below repeat the pattern of
                // the other sections for this section's views.
                holder.setText(R.id.tv_notice_info_time, JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
                holder.setText(R.id.tv_notice_info_comment, item.getDiscuss().size() + "");
                holder.getView(R.id.tv_notice_info_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });

                holder.setText(R.id.tv_notice_info_like, item.getLikes().size() + "");
                TextView tv_notice_info_like = holder.getView(R.id.tv_notice_info_like);
                if (item.isMySelfLike()) {
                    tv_notice_info_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tv_notice_info_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tv_notice_info_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tv_notice_info_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }
                tv_notice_info_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            momentLike(item.getId(), item.getType());
                        } else {
                            cancelLike(item.getId(), item.getType());
                        }
                    }
                });

                // The same expand/collapse logic as the activity body. It shares needCollapseList,
                // which works because each row shows only one section, so one entry per position
                // is enough.
                final TextView content = holder.getView(R.id.tv_notice_content);
                final TextView btn_activity_cpllapsed = holder.getView(R.id.btn_notice_cpllapsed);
                if (TextUtils.isEmpty(item.getContent())) {
                    content.setVisibility(View.GONE);
                    btn_activity_cpllapsed.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    content.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            Html.fromHtml(item.getContent(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM | Html.FROM_HTML_MODE_COMPACT) :
                            Html.fromHtml(item.getContent()));
                    content.setMaxLines(Integer.MAX_VALUE);

                    content.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {

                                @Override
                                public boolean onPreDraw() {
                                    // Removed on the first pre-draw so the line check runs once
                                    // per binding.
                                    content.getViewTreeObserver().removeOnPreDrawListener(this);

                                    // More than three lines shows the button, and needCollapseList
                                    // decides whether the body starts expanded or limited to three
                                    // lines.
                                    if (content.getLineCount() > MAX_LINE) {
                                        btn_activity_cpllapsed.setVisibility(View.VISIBLE);

                                        if (needCollapseList.contains(layoutPosition)) {
                                            content.setMaxLines(Integer.MAX_VALUE);
                                            btn_activity_cpllapsed.setText("收起");
                                        } else {
                                            content.setMaxLines(MAX_LINE);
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
                            // The toggle adds or removes this row's position in needCollapseList
                            // and flips the limit and the label together.
                            if (needCollapseList.contains(layoutPosition)) {
                                content.setMaxLines(MAX_LINE);
                                btn_activity_cpllapsed.setText("全文");
                                needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                            } else {
                                content.setMaxLines(Integer.MAX_VALUE);
                                btn_activity_cpllapsed.setText("收起");
                                needCollapseList.add(layoutPosition);
                            }
                        }
                    });
                }
                //通知图片
                List<String> pics = null;
                // Null-guarded JSON parse with a comma-split fallback, as in the event branch.
                if (item.getMomentPics() != null) {
                    try {
                        pics = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                        }.getType());
                    } catch (Exception e) {
                        if (item.getMomentPics() != null)
                            pics = StringUtils.splitToList(item.getMomentPics(), ",");
                    }
                }

                CustomNineGridView rv_notice_info_image = holder.getView(R.id.rv_notice_image);
                // The grid adapter is always set, even with a null list, before visibility is
                // decided.
                rv_notice_info_image.setNineGridAdapter(pics);
                if (ListUtils.isEmpty(pics)) {
                    rv_notice_info_image.setVisibility(View.GONE);
                } else {
                    rv_notice_info_image.setVisibility(View.VISIBLE);
                }

                if (item.getDiscuss().size() > 0 || item.getLikes().size() > 0) {
                    holder.setGone(R.id.imv_notice_triangle, true);
                } else {
                    holder.setGone(R.id.imv_notice_triangle, false);
                }
                //点赞列表
                List<String> nameStr = item.getLikeNameList();
                // Fills msg_favortListTv and the msg divider from getLikeNameList. The divider is
                // shown only when names exist.
                View divider_activity = holder.getView(R.id.msg_divider);
                if (!ListUtils.isEmpty(nameStr)) {
                    holder.setGone(R.id.msg_favortListTv, true);
                    divider_activity.setVisibility(View.VISIBLE);
                    holder.setText(R.id.msg_favortListTv, StringUtils.joinStr(nameStr, "、"));
                } else {
                    divider_activity.setVisibility(View.GONE);
                    holder.setGone(R.id.msg_favortListTv, false);
                }
                //评论列表
                List<NewMomentDiscuss> discussList = item.getDiscuss();
                // msg_comment_lv and rv_msg_comment below look up the same view id. When comments
                // exist, the later setAdapterView call with the copied list and 3 is the binding
                // that remains.
                CommentRecyclerView msg_comment_lv = holder.getView(R.id.rv_msg_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    msg_comment_lv.setNestedScrollingEnabled(false);
                }
                if (ListUtils.isEmpty(discussList)) {
                    msg_comment_lv.setVisibility(View.GONE);
                } else {
                    msg_comment_lv.setVisibility(View.VISIBLE);
                    // Passes 0 as the second argument. The second binding further down replaces
                    // this one with 3.
                    msg_comment_lv.setAdapterView(discussList, 0);
                }
                // Owner-only delete, using the same creator comparison as the other sections.
                TextView tv_notice_info_delete = holder.getView(R.id.tv_notice_info_delete);
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tv_notice_info_delete);
                } else {
                    ViewUtil.setGone(tv_notice_info_delete);
                }
                tv_notice_info_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });
                // The msg section's own triangle is hidden only when there are no comments and no
                // likes.
                ImageView imv_msg_triangle = holder.getView(R.id.imv_msg_triangle);
                if (ListUtils.isEmpty(item.getDiscuss()) && ListUtils.isEmpty(item.getLikes())) { //如果没有评论和赞就不显示
                    ViewUtil.setGone(imv_msg_triangle);
                } else {
                    ViewUtil.setWarpVisible(imv_msg_triangle);
                }

                // The name list is rebuilt from each like's getName.
                List<String> nameStr1 = new ArrayList<>();
                if (!ListUtils.isEmpty(item.getLikes())) {
                    for (int i = 0; i < item.getLikes().size(); i++) {
                        nameStr1.add(item.getLikes().get(i).getName());
                    }
                }
                // This is the same view as msg_favortListTv above, so this pass sets its final
                // text and visibility. The msg divider keeps the state from the earlier pass.
                TextView favortListTv1 = holder.getView(R.id.msg_favortListTv);
                if (!ListUtils.isEmpty(nameStr1)) {
                    ViewUtil.setWarpVisible(favortListTv1);
                    favortListTv1.setText(StringUtils.joinStr(nameStr1, "、"));
                } else {
                    ViewUtil.setGone(favortListTv1);
                }
                CommentRecyclerView rv_msg_comment = holder.getView(R.id.rv_msg_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rv_msg_comment.setNestedScrollingEnabled(false);
                }
                if (!ListUtils.isEmpty(item.getDiscuss())) {

                    // Comments are copied with reply fields only for replies. The reply and footer
                    // listeners are attached here, and a footer tap reports onItemClick with
                    // iscomment false.
                    List<NewMomentDiscuss> discussList1 = new ArrayList<>();
                    for (int i = 0; i < item.getDiscuss().size(); i++) {
                        NewMomentDiscuss newDiscuss = new NewMomentDiscuss();
                        newDiscuss.setId(item.getDiscuss().get(i).getId());
                        newDiscuss.setContent(item.getDiscuss().get(i).getContent());
                        newDiscuss.setCreatedBy(item.getDiscuss().get(i).getCreatedBy());
                        newDiscuss.setCreatedByName(item.getDiscuss().get(i).getCreatedByName());
                        newDiscuss.setCreatedTime(item.getDiscuss().get(i).getCreatedTime());
                        newDiscuss.setScene(item.getDiscuss().get(i).getScene());
                        if (!TextUtils.isEmpty(item.getDiscuss().get(i).getReplayedAccountId())) {
                            newDiscuss.setReplayedAccountId(item.getDiscuss().get(i).getReplayedAccountId());
                            newDiscuss.setReplayedDiscussId(item.getDiscuss().get(i).getReplayedDiscussId());
                            newDiscuss.setReplayedName(item.getDiscuss().get(i).getReplayedName());
                        }
                        discussList1.add(newDiscuss);
                    }
                    rv_msg_comment.setVisibility(View.VISIBLE);
                    rv_msg_comment.setAdapterView(discussList1, 3);
                    rv_msg_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {
                                final CircleCommentModel commentModel = adapter.getItem(position);
                                onItemClickListener.onItemCommentReply(item, layoutPosition, commentModel);
                            }
                        }

                        @Override
                        public void onFooterViewClick(View temp, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item, layoutPosition, false);
                            }
                        }

                    });

                } else {
                    // msg_comment_lv is the same view as rv_msg_comment, so hiding it here hides
                    // the list when there are no comments.
                    msg_comment_lv.setVisibility(View.GONE);
                }
            } else {
                // Notice mode has no layout for other post types, so all four sections are hidden.
                ViewUtil.setGone(holder.getView(R.id.item_event_view));
                ViewUtil.setGone(holder.getView(R.id.item_activity_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_info_view));
                ViewUtil.setGone(holder.getView(R.id.item_notice_view));
            }
        }
        // Set for every row whatever its type: tapping anywhere on the row reports onItemClick
        // with iscomment false.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, layoutPosition, false);
                }
            }
        });
        // Runs after the branches, so on event rows it replaces the listener set earlier on
        // tv_event_comment. That button then reports onItemClick with iscomment true instead of
        // onCommentBtnClick. It is the only place that passes true.
        holder.getView(R.id.tv_event_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, layoutPosition, true);
                }
            }
        });
    }

    /**
     * Linear scan of the current data for the first post whose id matches. Null entries are
     * skipped. Returns -1 when the list is empty or nothing matches; ids [a, b, c] looking up "b"
     * return 1.
     */
    public int getDataPosition(String _id) {
        List<CircleInfoModel> dataList = getData();
        if (!ListUtils.isEmpty(dataList)) {
            for (int i = 0; i < dataList.size(); i++) {
                CircleInfoModel model = dataList.get(i);
                if (model != null && StringUtils.isEquals(model.getId(), _id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Ignores a null model or one with an empty id. It only replaces an existing post with the
     * same id; a post whose id is not found is not added. A full refresh follows the replacement.
     */
    public void createOrUpdateData(CircleInfoModel model) {
        if (model == null || TextUtils.isEmpty(model.getId())) {
            return;
        }
        int index = getDataPosition(model.getId());
        if (index >= 0) {
            mData.set(index, model);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the post with the given id and keeps needCollapseList aligned with the shifted
     * positions. An empty or unknown id does nothing.
     */
    public void removeData(String _id) {
        if (TextUtils.isEmpty(_id)) return;
        int index = getDataPosition(_id);
        if (index >= 0) {
            mData.remove(index);
            // Integer.valueOf selects remove(Object), so the stored position is removed rather
            // than the slot at that index. Later positions then move down by one: with [1, 4] and
            // index 2 removed, the result is [1, 3]; with index 1 removed, the result is [3].
            needCollapseList.remove(Integer.valueOf(index));
            for (int i = 0; i < needCollapseList.size(); i++) {
                if (needCollapseList.get(i) > index) {
                    needCollapseList.set(i, needCollapseList.get(i) - 1);
                }
            }
            // A full refresh rebinds every row, so each listener captures its new position after
            // the shift.
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces any earlier listener; passing null makes every tap in convert a no-op.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only affects activity rows bound after the call, because the value is read during convert.
     */
    public void setLimitCommentCount(int limitCommentCount) {
        this.limitCommentCount = limitCommentCount;
    }

    /**
     * Sends the like together with the signed-in account id and the post type. Nothing changes
     * locally until the server answers. On success, the returned data is used as the new like's id
     * in addLike. On failure, the API error message is toasted, provided the adapter still has a
     * context.
     */
    public void momentLike(final String momentId, final String type) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        BaseApplication.getInstance().getNowUser().getName();

        NetApi.getCircleService()
                .LikeMoment(momentId, accountId, type)//提交到后台点赞
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (mContext != null) {
                            ToastUtils.show(e.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<String> _id) {
                        addLike(momentId, _id.data, type);//刷新列表数据
                    }
                });
    }

    /**
     * The unlike request sends only the post id and type. The account id is captured before the
     * request so that delLike can tell which like to remove once the server confirms. Failures are
     * toasted as in momentLike.
     */
    public void cancelLike(final String momentId, final String type) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService().delMomentLike(momentId, type).compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (mContext != null) {
                            ToastUtils.show(e.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> booleanDataResponse) {
                        delLike(momentId, accountId);//刷新列表数据
                    }
                });
    }

    /**
     * Finds the post by id and lets the model drop the like matching this account. Only that row
     * is rebound. An unknown id or a null model leaves everything unchanged.
     */
    public void delLike(String _id, String accountId) {
        int index = getDataPosition(_id);
        if (index >= 0) {
            CircleInfoModel model = mData.get(index);
            if (model != null) {
                model.delLike(_id, accountId);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Builds the new like from the server-issued id, the post id, the signed-in user's account id
     * and name, and the post type, then adds it to the model and rebinds only that row. If the
     * post is no longer in the list, nothing changes.
     */
    public void addLike(String _id, String newVoteId, String type) {
        int index = getDataPosition(_id);
        if (index >= 0) {
            CircleInfoModel model = mData.get(index);
            NewLikes likes = new NewLikes(newVoteId, _id, BaseApplication.getInstance().getNowUser().getAccountId(),
                    BaseApplication.getInstance().getNowUser().getName(), type);
            if (model != null) {
                model.addLike(likes);
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Callbacks the host implements for taps inside a row. Each one receives the post and the
     * layout position captured when the row was bound. iscomment in onItemClick is true only for
     * the event comment button.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull CircleInfoModel model, int position, boolean iscomment);

        void onItemCommentReply(@NonNull CircleInfoModel model, int position, @NonNull CircleCommentModel commentModel);

        void onCommentFooterClick(@NonNull CircleInfoModel model, int position);

        void onCommentBtnClick(@NonNull CircleInfoModel model, int position);

        void onDelectInfoClick(@NonNull CircleInfoModel model, int position);
    }
}
