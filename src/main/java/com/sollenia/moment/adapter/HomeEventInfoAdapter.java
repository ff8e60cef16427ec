/*
 * Binds feed rows of CircleInfoModel items into one shared row layout that holds four sections,
 * picking the section from the adapter's mode string together with each item's own type. convert
 * fills times, counts, HTML content, images, like names and comment lists, and routes taps to an
 * OnItemClickListener that the host supplies. Like taps go straight to the network through
 * momentLike or cancelLike. Their success callbacks update the matching model through addLike or
 * delLike and refresh only that row. needCollapseList records which positions are expanded;
 * binding and the expand buttons both use it, and removeData renumbers it when a row is removed.
 */
package com.sollenia.moment.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.sollenia.moment.view.CustomNineGridView;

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
 * Every row inflates R.layout.item_event_list, so rows differ only by which inner section is
 * shown, not by view type. A recycled row therefore carries visibility, text and listeners from
 * whatever it showed before, and each branch of convert has to set all of them again. mData and
 * mContext are the data list and context kept by BaseQuickAdapter.
 */
public class HomeEventInfoAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {

    /**
     * Number of lines that content is clipped to while a row is not expanded. Content that lays
     * out to more lines than this gets the expand button; content at or under it does not.
     */
    private static final int MAX_LINE = 3;

    /**
     * Host callbacks. This may stay null; every handler that goes through it checks for null
     * first, so without a listener those taps do nothing. Like taps do not use it.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Layout positions whose HTML content is currently shown in full. The expand button adds a
     * position and the collapse button removes it, and the pre-draw check reads it, so a row that
     * is rebound after scrolling keeps its expanded state. It stores positions rather than item
     * ids, so removeData has to renumber the entries after a deletion.
     */
    private List<Integer> needCollapseList = new ArrayList<>();

    /**
     * Passed as the second argument of setAdapterView, but only for the comment list in the
     * activity branch. It stays 0 until setLimitCommentCount is called. The event, msg and notice
     * lists pass a literal 3 or 0 instead.
     */
    private int limitCommentCount;
    /**
     * Mode string chosen at construction. "activity" renders items of type activity and event, and
     * "notice" renders items of type msg and notice. convert calls equals on it for every bind, so
     * it must not be null.
     */
    String type;

    /**
     * Stores the mode and binds every row to the single item_event_list layout.
     */
    public HomeEventInfoAdapter(String event) {
        super(R.layout.item_event_list);
        this.type = event;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void convert(AutoBaseViewHolder holder, final CircleInfoModel item) {

        // Read once per bind and captured by every listener created below. Callbacks and
        // needCollapseList entries therefore use the position the row had when it was bound.
        final int layoutPosition = holder.getLayoutPosition();

        //设置是否需要分割线
        boolean divider = layoutPosition != ListUtils.getSize(getData()) - 1;

        holder.setGone(R.id.list_event_divider,divider);

        // 活动 activity



        if (type.equals("activity")){

            // Shows the activity section and hides the other three. setVisible and setGone also
            // reset the layout size, which matters because a recycled row may have been zero-sized
            // by an earlier bind.
            if (item.getType().equals("activity")){
                ImageView imageView = holder.getView(R.id.activity_img_icon);
                setVisible((LinearLayout) holder.getView(R.id.item_activity_view));
                setGone((LinearLayout) holder.getView(R.id.item_event_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_info_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_view));
                holder.setText(R.id.tv_type_name,"员工活动");
                imageView.setImageResource(R.drawable.icon_activity);
                holder.setText(R.id.tv_activity_time, JodaTimeUtils.dsplayTime(item.getUpdatedTime()));

                // When a participant value is present, the mention line depends on
                // getParticipantJson. For "company" it lists the names only. Otherwise it appends
                // a count, so names A and B give 提到了A、B等2人. When there are no names, or no
                // participant value at all, the mention line is hidden.
                if (!TextUtils.isEmpty(item.getParticipant())){
                    if (item.getParticipantJson().equals("company")){
                        if (!ListUtils.isEmpty(item.getParticipantNames())){
                            holder.setGone(R.id.tv_activity_about_name,true);
                            holder.setText(R.id.tv_activity_about_name,"提到了"+ StringUtils.joinStr(item.getParticipantNames(),"、"));
                        }else{
                            holder.setGone(R.id.tv_activity_about_name,false);
                        }
                    }else{
                        if (!ListUtils.isEmpty(item.getParticipantNames())){
                            holder.setGone(R.id.tv_activity_about_name,true);
                            holder.setText(R.id.tv_activity_about_name,"提到了"+ StringUtils.joinStr(item.getParticipantNames(),"、")+"等"+item.getParticipantNames().size()+"人");
                        }else{
                            holder.setGone(R.id.tv_activity_about_name,false);
                        }
                    }
                }else{
                    holder.setGone(R.id.tv_activity_about_name,false);
                }

                //内容处理
                final TextView content = holder.getView(R.id.tv_activity_content);
                final TextView btn_activity_cpllapsed = holder.getView(R.id.btn_activity_cpllapsed);
                // Empty content hides both the text and its button, so a recycled row cannot keep
                // an old button visible.
                if (TextUtils.isEmpty(item.getContent())) {
                    content.setVisibility(View.GONE);
                    btn_activity_cpllapsed.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the
                    // single-argument fromHtml.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        content.setText(Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        content.setText(Html.fromHtml(item.getContent()));
                    }
                    // Removes any line limit before measuring, so that the line count read in
                    // onPreDraw comes from the full text and not from a limit left on a recycled
                    // view by an earlier row.
                    content.setMaxLines(Integer.MAX_VALUE);
                    // The line count is known only after layout, so the decision about the button
                    // is put off until just before the next draw.
                    content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so the check runs once per bind
                            // and not on every frame.
                            content.getViewTreeObserver().removeOnPreDrawListener(this);
                            // For example, content that lays out to 5 lines is over MAX_LINE, so
                            // the button appears. If the position is in needCollapseList the text
                            // stays full and the button reads 收起; otherwise it is clipped to 3
                            // lines and reads 全文. Content of 2 lines hides the button.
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
                            // Returning true lets the current frame draw with the new settings.
                            return true;
                        }
                    });

                    // Toggles between the two states and records the choice in needCollapseList. A
                    // later rebind then finds the same state in the pre-draw check.
                    btn_activity_cpllapsed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (needCollapseList.contains(layoutPosition)) {
                                content.setMaxLines(MAX_LINE);
                                btn_activity_cpllapsed.setText("全文");
                                // indexOf followed by remove(int) removes the Integer value
                                // itself. Calling remove(layoutPosition) directly would pick the
                                // int overload and delete whatever entry sits at that index.
                                needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                            } else {
                                content.setMaxLines(Integer.MAX_VALUE);
                                btn_activity_cpllapsed.setText("收起");
                                needCollapseList.add(layoutPosition);
                            }
                        }
                    });
                }

                //处理九宫格图片
                ArrayList<String> lstImageUrl = null;
                // momentPics is first parsed as a JSON array of strings. If parsing throws, a
                // non-null value is split on commas instead, so "a.jpg,b.jpg" becomes two urls. If
                // nothing is assigned, lstImageUrl stays null.
                try {
                    lstImageUrl = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                    }.getType());
                }catch (Exception e){
                    if (item.getMomentPics() != null) {
                        lstImageUrl= StringUtils.splitToList(item.getMomentPics(), ",");
                    }
                }

                CustomNineGridView customNineGridView = holder.getView(R.id.rv_activity_image);
                // The grid is given this item's list, null included, before its visibility is
                // decided.
                customNineGridView.setNineGridAdapter(lstImageUrl);
                if (ListUtils.isEmpty(lstImageUrl)) {
                    customNineGridView.setVisibility(View.GONE);
                } else {
                    customNineGridView.setVisibility(View.VISIBLE);
                }



                final TextView tvFavouror = holder.getView(R.id.tv_activity_like);

                //设置评论数量
                holder.setText(R.id.tv_activity_comment,""+item.getDiscuss().size());
                // Opens the comment flow for this item at the position captured during bind.
                holder.getView(R.id.tv_activity_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });

                //设置点赞数量
                holder.setText(R.id.tv_activity_like,""+item.getLikes().size());
                // The red heart and its colour mark an item the current account has liked;
                // otherwise the gray heart and muted colour are used.
                if (item.isMySelfLike()) {
                    tvFavouror.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tvFavouror.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tvFavouror.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tvFavouror.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }

                // isMySelfLike is read when the tap happens, not when the row was bound, so the
                // request matches the model's current state. The view changes only after the
                // server answers, when addLike or delLike refreshes the row.
                tvFavouror.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            momentLike(item.getId(),item.getType());
                        }else{
                            cancelLike(item.getId(),item.getType());
                        }
                    }
                });


                // The pointer above the like and comment area shows when either list has entries
                // and hides when both are empty.
                if (item.getDiscuss().size() > 0 || item.getLikes().size() > 0){
                    holder.setGone(R.id.imv_activity_triangle,true);
                }else{
                    holder.setGone(R.id.imv_activity_triangle,false);
                }

                // This branch takes like names from getLikeNameList. The event, msg and notice
                // branches build their names from getLikes instead.
                List<String> lstLikes = item.getLikeNameList();
                View dividerView =  holder.getView(R.id.activity_divider);
                if (!ListUtils.isEmpty(lstLikes)) {
                    holder.setGone(R.id.activity_favortListTv, true);
                    dividerView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.activity_favortListTv, StringUtils.joinStr(lstLikes, "、"));
                } else {
                    dividerView.setVisibility(View.GONE);
                    holder.setGone(R.id.activity_favortListTv, false);
                }

                List<NewMomentDiscuss> lstDiscuss =  item.getDiscuss();
                CommentRecyclerView rv_activity_comment = holder.getView(R.id.rv_activity_comment);
                // setNestedScrollingEnabled is called only on API 21 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rv_activity_comment.setNestedScrollingEnabled(false);
                }
                if (ListUtils.isEmpty(lstDiscuss)) {
                    rv_activity_comment.setVisibility(View.GONE);
                } else {
                    rv_activity_comment.setVisibility(View.VISIBLE);
                    // The comment list is limited by the adapter-wide limitCommentCount, unlike
                    // the other branches, which pass fixed values.
                    rv_activity_comment.setAdapterView(lstDiscuss,limitCommentCount);
                    // Tapping a comment passes the tapped CircleCommentModel to
                    // onItemCommentReply. Tapping the footer goes to onCommentFooterClick.
                    rv_activity_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {
                                CircleCommentModel commentModel = adapter.getItem(position);
                                onItemClickListener.onItemCommentReply(item, layoutPosition,commentModel);
                            }
                        }

                        @Override
                        public void onFooterViewClick(View view, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onCommentFooterClick(item, layoutPosition);
                            }
                        }
                    });
                }

                TextView tvDelInfo = holder.getView(R.id.tv_activity_delete);
                // The delete button shows only when the signed-in account id equals the item's
                // creator. equals is called on the account id, so it must not be null.
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tvDelInfo);
                } else {
                    ViewUtil.setGone(tvDelInfo);
                }

                // The listener is attached even when the button is hidden. A gone view receives no
                // taps, so deletion is offered only to the creator.
                tvDelInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });

            }else if (item.getType().equals("event")){ //公司大事件

                // Company event section. It is shown and the other three are hidden, in the same
                // way as the activity branch.
                setVisible((LinearLayout) holder.getView(R.id.item_event_view));
                setGone((LinearLayout) holder.getView(R.id.item_activity_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_info_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_view));
                holder.setText(R.id.tv_type_name,"公司大事件");
                ImageView imageView = holder.getView(R.id.event_img_icon);
                imageView.setImageResource(R.drawable.icon_event);
                holder.setText(R.id.tv_event_time, JodaTimeUtils.dsplayTime(item.getUpdatedTime()));
                // The event title comes from the description, while the HTML content fills the tag
                // line below.
                holder.setText(R.id.title_event_tv,item.getDescription());

                ImageView imageView1 = holder.getView(R.id.pic_iv);

                // Here momentPics is parsed only when it is non-null, first as JSON and then as a
                // comma-separated list if parsing throws.
                ArrayList<String> lstImageUrl = null;
                if (item.getMomentPics() != null) {
                    try{
                        lstImageUrl = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                        }.getType());
                    }catch (Exception e){
                        if ( item.getMomentPics()!= null) {
                            lstImageUrl = StringUtils.splitToList(item.getMomentPics(), ",");
                        }
                    }

                }

                // Only the first url is loaded, with the default image as placeholder. With no
                // urls the drawable is cleared, so a recycled row does not keep the previous
                // item's picture.
                if (!ListUtils.isEmpty(lstImageUrl)) {
                    ImageUtils.loadImageView(lstImageUrl.get(0), R.drawable.img_person_default,imageView1);
                } else {
                    imageView1.setImageDrawable(null);
                }
                // Content is converted from HTML with the same API 24 split as above. Empty
                // content sets an empty string so that text left from an earlier row is replaced.
                Spanned spanned = null;
                if (!TextUtils.isEmpty(item.getContent())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        spanned = Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_LEGACY);
                    } else {

                        spanned = Html.fromHtml(item.getContent());

                    }
                    holder.setText(R.id.text_event_tages,spanned);

                } else {
                    holder.setText(R.id.text_event_tages, "");
                }


                holder.setText(R.id.tv_event_comment,""+item.getDiscuss().size());

                holder.getView(R.id.tv_event_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });

                holder.setText(R.id.tv_event_like,""+item.getLikes().size());

                // The like button uses the same heart and colour rule as the activity branch. Its
                // tap likewise calls momentLike or cancelLike depending on the model's current
                // state.
                final TextView tv_favourite = holder.getView(R.id.tv_event_like);
                if (item.isMySelfLike()) {
                    tv_favourite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tv_favourite.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tv_favourite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tv_favourite.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }

                tv_favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            momentLike(item.getId(),item.getType());
                        }else{
                            cancelLike(item.getId(),item.getType());
                        }
                    }
                });

                // Delete is visible only to the creator, as in the activity branch.
                TextView tv_delete_event = holder.getView(R.id.tv_event_delete);
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tv_delete_event);
                } else {
                    ViewUtil.setGone(tv_delete_event);
                }

                tv_delete_event.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });

                // The pointer is hidden only when both comments and likes are empty.
                ImageView imv_triangle = holder.getView(R.id.imv_event_triangle);
                if (ListUtils.isEmpty(item.getDiscuss()) && ListUtils.isEmpty(item.getLikes())) {
                    ViewUtil.setGone(imv_triangle);
                } else {
                    ViewUtil.setWarpVisible(imv_triangle);
                }

                // Like names are built from each NewLikes entry in list order and joined with 、
                // below. For example, two likes named A and B display as A、B.
                List<String> lstLikes = new ArrayList<>();
                if (!ListUtils.isEmpty(item.getLikes())) {
                    for (int i = 0; i < item.getLikes().size(); i++) {
                        NewLikes like = item.getLikes().get(i);
                        lstLikes.add(like.getName());
                    }

                }

                TextView favortListTv = holder.getView(R.id.event_favortListTv);
                View dividerView =  holder.getView(R.id.event_divider);
                if (!ListUtils.isEmpty(lstLikes)) {
                    ViewUtil.setWarpVisible(favortListTv);
                    dividerView.setVisibility(View.VISIBLE);

                    favortListTv.setText(StringUtils.joinStr(lstLikes, "、"));
                } else {

                    dividerView.setVisibility(View.GONE);
                    ViewUtil.setGone(favortListTv);
                }
                CommentRecyclerView rv_msg_comment = holder.getView(R.id.rv_event_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rv_msg_comment.setNestedScrollingEnabled(false);
                }
                // Each comment is copied into a new NewMomentDiscuss before it goes to the list
                // view. The copy, not the model's own objects, is what the comment list receives.
                if (!ListUtils.isEmpty(item.getDiscuss())) {
                    List<NewMomentDiscuss> lstDiscuss = new ArrayList<>();
                    for (int i = 0; i < item.getDiscuss().size(); i++) {
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        discuss.setId(item.getDiscuss().get(i).getId());
                        discuss.setContent(item.getDiscuss().get(i).getContent());
                        discuss.setCreatedBy(item.getDiscuss().get(i).getCreatedBy());
                        discuss.setCreatedByName(item.getDiscuss().get(i).getCreatedByName());
                        discuss.setCreatedTime(item.getDiscuss().get(i).getCreatedTime());
                        discuss.setScene(item.getDiscuss().get(i).getScene());
                        // Reply fields are copied only when the comment has a replied-to account
                        // id. Plain comments leave those fields as a fresh NewMomentDiscuss has
                        // them.
                        if (!TextUtils.isEmpty(item.getDiscuss().get(i).getReplayedAccountId())) {
                            discuss.setReplayedAccountId(item.getDiscuss().get(i).getReplayedAccountId());
                            discuss.setReplayedDiscussId(item.getDiscuss().get(i).getReplayedDiscussId());
                            discuss.setReplayedName(item.getDiscuss().get(i).getReplayedName());
                        }
                        lstDiscuss.add(discuss);
                    }
                    rv_msg_comment.setVisibility(View.VISIBLE);
                    // This list always passes 3 rather than limitCommentCount.
                    rv_msg_comment.setAdapterView(lstDiscuss,3);

                    // In this branch, a footer tap goes to onCommentFooterClick, the same as in
                    // the activity branch.
                    rv_msg_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {
                                CircleCommentModel commentModel = adapter.getItem(position);
                                onItemClickListener.onItemCommentReply(item, layoutPosition,commentModel);
                            }
                        }

                        @Override
                        public void onFooterViewClick(View view, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onCommentFooterClick(item, layoutPosition);
                            }
                        }
                    });

                } else {
                    rv_msg_comment.setVisibility(View.GONE);
                }
            }else{
                // Any other item type in activity mode hides all four sections, so the row shows
                // only its divider.
                setGone((LinearLayout) holder.getView(R.id.item_activity_view));
                setGone((LinearLayout) holder.getView(R.id.item_event_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_info_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_view));
            }

        }



        // Notice mode. This is a separate if rather than an else, but the two mode strings differ,
        // so at most one of the two blocks runs for a given adapter.
        if (type.equals("notice")){

            // The msg section handles short messages with collapsible HTML content, a nine-grid of
            // images, likes and comments.
            if (item.getType().equals("msg")){
                setVisible((LinearLayout) holder.getView(R.id.item_notice_info_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_view));
                setGone((LinearLayout) holder.getView(R.id.item_event_view));
                setGone((LinearLayout) holder.getView(R.id.item_activity_view));



                // The time shown uses the item's updated time, formatted by JodaTimeUtils, as in
                // the other sections.
                holder.setText(R.id.tv_notice_info_time,JodaTimeUtils.dsplayTime(item.getUpdatedTime()));

                holder.setText(R.id.tv_notice_info_comment,""+item.getDiscuss().size());

                holder.getView(R.id.tv_notice_info_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });

                holder.setText(R.id.tv_notice_info_like,""+item.getLikes().size());


                // The like state rule is the same as in the other sections. The tap reads
                // isMySelfLike when it happens.
                final TextView tv_like = holder.getView(R.id.tv_notice_info_like);
                if (item.isMySelfLike()) {
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tv_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tv_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }

                tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            momentLike(item.getId(),item.getType());
                        }else{
                            cancelLike(item.getId(),item.getType());
                        }
                    }
                });

                // The expand and collapse logic here matches the activity branch but uses the
                // notice views. It shares the same needCollapseList, keyed by position.
                final TextView tv_content = holder.getView(R.id.tv_notice_content);
                final TextView btn_activity_cpllapsed = holder.getView(R.id.btn_notice_cpllapsed);
                if (TextUtils.isEmpty(item.getContent())) {
                    tv_content.setVisibility(View.GONE);
                    btn_activity_cpllapsed.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tv_content.setText(Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        tv_content.setText(Html.fromHtml(item.getContent()));
                    }
                    tv_content.setMaxLines(Integer.MAX_VALUE);
                    tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Same threshold as the activity branch. Content over MAX_LINE lines
                            // gets the button, and its label and limit depend on whether the
                            // position is recorded as expanded.
                            if (tv_content.getLineCount() > MAX_LINE) {
                                btn_activity_cpllapsed.setVisibility(View.VISIBLE);
                                if (needCollapseList.contains(layoutPosition)) {
                                    tv_content.setMaxLines(Integer.MAX_VALUE);
                                    btn_activity_cpllapsed.setText("收起");
                                } else {
                                    tv_content.setMaxLines(MAX_LINE);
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
                                tv_content.setMaxLines(MAX_LINE);
                                btn_activity_cpllapsed.setText("全文");
                                // Removes by value through indexOf, so the entry holding this
                                // position is dropped rather than the entry at that index.
                                needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                            } else {
                                tv_content.setMaxLines(Integer.MAX_VALUE);
                                btn_activity_cpllapsed.setText("收起");
                                needCollapseList.add(layoutPosition);
                            }
                        }
                    });
                }

                // Images are parsed only when momentPics is non-null. Parsing tries JSON first and
                // falls back to a comma split.
                ArrayList<String> lstImageUrl = null;
                if (item.getMomentPics() != null) {
                    try{
                        lstImageUrl = Convert.fromJson(item.getMomentPics(), new TypeToken<List<String>>() {
                        }.getType());
                    }catch (Exception e){
                        if ( item.getMomentPics()!= null) {
                            lstImageUrl =StringUtils.splitToList(item.getMomentPics(), ",");
                        }
                    }

                }

                CustomNineGridView rv_notice_image = holder.getView(R.id.rv_notice_image);
                // The grid receives the list before its visibility is set, as in the activity
                // branch.
                rv_notice_image.setNineGridAdapter(lstImageUrl);

                if (ListUtils.isEmpty(lstImageUrl)) {
                    rv_notice_image.setVisibility(View.GONE);
                } else {
                    rv_notice_image.setVisibility(View.VISIBLE);
                }

                if (item.getDiscuss().size() > 0 || item.getLikes().size() > 0){
                    holder.setGone(R.id.imv_notice_triangle,true);
                }else{
                    holder.setGone(R.id.imv_notice_triangle,false);
                }

                // First pass over the like line, using getLikeNameList. The block further down
                // writes the same msg_favortListTv view again, so its text and visibility come
                // from that later block, while msg_divider keeps the value set here.
                List<String> lstLikes = item.getLikeNameList();
                View dividerView =  holder.getView(R.id.msg_divider);
                if (!ListUtils.isEmpty(lstLikes)) {
                    holder.setGone(R.id.msg_favortListTv, true);
                    dividerView.setVisibility(View.VISIBLE);
                    holder.setText(R.id.msg_favortListTv, StringUtils.joinStr(lstLikes, "、"));
                } else {
                    dividerView.setVisibility(View.GONE);
                    holder.setGone(R.id.msg_favortListTv, false);
                }
                List<NewMomentDiscuss> lstDiscuss = item.getDiscuss();
                CommentRecyclerView rv_msg_comment = holder.getView(R.id.rv_msg_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rv_msg_comment.setNestedScrollingEnabled(false);
                }
                if (ListUtils.isEmpty(lstDiscuss)) {
                    rv_msg_comment.setVisibility(View.GONE);
                } else {
                    rv_msg_comment.setVisibility(View.VISIBLE);
                    // First setup of the comment list, with the model's own list and 0. The same
                    // view is configured again below with a copied list.
                    rv_msg_comment.setAdapterView(lstDiscuss,0);
                }

                TextView tv_delete_notice = holder.getView(R.id.tv_notice_info_delete);
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tv_delete_notice);
                } else {
                    ViewUtil.setGone(tv_delete_notice);
                }

                tv_delete_notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });

                ImageView imv_smsG_triangle = holder.getView(R.id.imv_msg_triangle);
                if (ListUtils.isEmpty(item.getDiscuss()) && ListUtils.isEmpty(item.getLikes())) {
                    ViewUtil.setGone(imv_smsG_triangle);
                } else {
                    ViewUtil.setWarpVisible(imv_smsG_triangle);
                }

                // Second pass over the like names, built from getLikes. It sets the final text and
                // visibility of msg_favortListTv.
                List<String> lstLike = new ArrayList<>();
                if (!ListUtils.isEmpty(item.getLikes())) {
                    for (int i = 0; i < item.getLikes().size(); i++) {
                        NewLikes like = item.getLikes().get(i);
                        lstLike.add(like.getName());
                    }

                }

                TextView favortListTv = holder.getView(R.id.msg_favortListTv);

                if (!ListUtils.isEmpty(lstLike)) {
                    ViewUtil.setWarpVisible(favortListTv);
                    favortListTv.setText(StringUtils.joinStr(lstLike, "、"));
                } else {
                    ViewUtil.setGone(favortListTv);
                }
                // rv_msg_comment1 is the same rv_msg_comment view fetched again. The setup below
                // is the one that also attaches the tap listeners.
                CommentRecyclerView rv_msg_comment1 = holder.getView(R.id.rv_msg_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rv_msg_comment1.setNestedScrollingEnabled(false);
                }
                if (!ListUtils.isEmpty(item.getDiscuss())) {
                    List<NewMomentDiscuss> lstDiscuss1 = new ArrayList<>();
                    for (int i = 0; i < item.getDiscuss().size(); i++) {
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        discuss.setId(item.getDiscuss().get(i).getId());
                        discuss.setContent(item.getDiscuss().get(i).getContent());
                        discuss.setCreatedBy(item.getDiscuss().get(i).getCreatedBy());
                        discuss.setCreatedByName(item.getDiscuss().get(i).getCreatedByName());
                        discuss.setCreatedTime(item.getDiscuss().get(i).getCreatedTime());
                        discuss.setScene(item.getDiscuss().get(i).getScene());
                        if (!TextUtils.isEmpty(item.getDiscuss().get(i).getReplayedAccountId())) {
                            discuss.setReplayedAccountId(item.getDiscuss().get(i).getReplayedAccountId());
                            discuss.setReplayedDiscussId(item.getDiscuss().get(i).getReplayedDiscussId());
                            discuss.setReplayedName(item.getDiscuss().get(i).getReplayedName());
                        }
                        lstDiscuss1.add(discuss);
                    }
                    rv_msg_comment1.setVisibility(View.VISIBLE);
                    // Replaces the earlier setup with the copied comments and a value of 3.
                    rv_msg_comment1.setAdapterView(lstDiscuss1,3);
                    rv_msg_comment1.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {
                                CircleCommentModel commentModel = adapter.getItem(position);
                                onItemClickListener.onItemCommentReply(item, layoutPosition,commentModel);
                            }
                        }

                        // In this branch, a footer tap goes to onItemClick with false rather than
                        // to onCommentFooterClick.
                        @Override
                        public void onFooterViewClick(View view, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item, layoutPosition, false);
                            }
                        }
                    });

                } else {
                    // rv_msg_comment and rv_msg_comment1 refer to the same view id, so this hides
                    // the list used above when there are no comments.
                    rv_msg_comment.setVisibility(View.GONE);
                }


            }else if (item.getType().equals("notice")){ //通知

                // Notice section. It is shown and the other three are hidden.
                setVisible((LinearLayout) holder.getView(R.id.item_notice_view));
                setGone((LinearLayout) holder.getView(R.id.item_activity_view));
                setGone((LinearLayout) holder.getView(R.id.item_event_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_info_view));

                // The description fills the notice name, and the HTML content fills the department
                // line below.
                holder.setText(R.id.tv_notice_name,item.getDescription());

                Spanned spanned = null;
                if (!TextUtils.isEmpty(item.getContent())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        spanned = Html.fromHtml(item.getContent(), Html.FROM_HTML_MODE_LEGACY);
                    } else {

                        spanned = Html.fromHtml(item.getContent());

                    }

                    // An empty string is used when there is no content, so text left on a recycled
                    // row is cleared.
                    holder.setText(R.id.tv_notice_department,spanned);
                } else {
                    holder.setText(R.id.tv_notice_department, "");
                }

                holder.setText(R.id.tv_notice_time,JodaTimeUtils.dsplayTime(item.getUpdatedTime()));

                holder.setText(R.id.tv_notice_comment,""+item.getDiscuss().size());

                holder.getView(R.id.tv_notice_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentBtnClick(item, layoutPosition);
                        }
                    }
                });

                holder.setText(R.id.tv_notice_like,""+item.getLikes().size());

                // The like state and tap behaviour are the same as in the other sections.
                final TextView tv_like = holder.getView(R.id.tv_notice_like);
                if (item.isMySelfLike()) {
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
                    tv_like.setTextColor(mContext.getResources().getColor(R.color.task_noging));
                } else {
                    tv_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
                    tv_like.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
                }

                tv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!item.isMySelfLike()) {
                            momentLike(item.getId(),item.getType());
                        }else{
                            cancelLike(item.getId(),item.getType());
                        }
                    }
                });

                // Delete is visible only to the creator, as in the other sections.
                TextView tv_delete_notice = holder.getView(R.id.tv_notice_delete);
                if (BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())) {
                    ViewUtil.setWarpVisible(tv_delete_notice);
                } else {
                    ViewUtil.setGone(tv_delete_notice);
                }

                tv_delete_notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onDelectInfoClick(item, layoutPosition);
                        }
                    }
                });

                ImageView imv_notice_triangle = holder.getView(R.id.imv_notice_triangle);
                if (ListUtils.isEmpty(item.getDiscuss()) && ListUtils.isEmpty(item.getLikes())) {
                    ViewUtil.setGone(imv_notice_triangle);
                } else {
                    ViewUtil.setWarpVisible(imv_notice_triangle);
                }

                // Like names are built from getLikes and joined with 、, so two likes named A and B
                // display as A、B.
                List<String> lstLikes = new ArrayList<>();
                if (!ListUtils.isEmpty(item.getLikes())) {
                    for (int i = 0; i < item.getLikes().size(); i++) {
                        NewLikes like = item.getLikes().get(i);
                        lstLikes.add(like.getName());
                    }

                }

                TextView favortListTv = holder.getView(R.id.notice_favortListTv);
                View dividerView =  holder.getView(R.id.notice_divider);
                if (!ListUtils.isEmpty(lstLikes)) {
                    ViewUtil.setWarpVisible(favortListTv);
                    dividerView.setVisibility(View.VISIBLE);

                    favortListTv.setText(StringUtils.joinStr(lstLikes, "、"));
                } else {

                    dividerView.setVisibility(View.GONE);
                    ViewUtil.setGone(favortListTv);
                }
                CommentRecyclerView rv_msg_comment = holder.getView(R.id.notice_msg_comment);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rv_msg_comment.setNestedScrollingEnabled(false);
                }
                // Comments are copied the same way as in the event branch, with reply fields
                // copied only when a replied-to account id is present.
                if (!ListUtils.isEmpty(item.getDiscuss())) {
                    List<NewMomentDiscuss> lstDiscuss = new ArrayList<>();
                    for (int i = 0; i < item.getDiscuss().size(); i++) {
                        NewMomentDiscuss discuss = new NewMomentDiscuss();
                        discuss.setId(item.getDiscuss().get(i).getId());
                        discuss.setContent(item.getDiscuss().get(i).getContent());
                        discuss.setCreatedBy(item.getDiscuss().get(i).getCreatedBy());
                        discuss.setCreatedByName(item.getDiscuss().get(i).getCreatedByName());
                        discuss.setCreatedTime(item.getDiscuss().get(i).getCreatedTime());
                        discuss.setScene(item.getDiscuss().get(i).getScene());
                        if (!TextUtils.isEmpty(item.getDiscuss().get(i).getReplayedAccountId())) {
                            discuss.setReplayedAccountId(item.getDiscuss().get(i).getReplayedAccountId());
                            discuss.setReplayedDiscussId(item.getDiscuss().get(i).getReplayedDiscussId());
                            discuss.setReplayedName(item.getDiscuss().get(i).getReplayedName());
                        }
                        lstDiscuss.add(discuss);
                    }
                    rv_msg_comment.setVisibility(View.VISIBLE);
                    // The list is configured with the copy and the fixed value 3.
                    rv_msg_comment.setAdapterView(lstDiscuss,3);

                    rv_msg_comment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                        @Override
                        public void onItemClick(CommentAdapter adapter, View view, int position) {
                            if (onItemClickListener != null) {

                                CircleCommentModel commentModel = adapter.getItem(position);

                                onItemClickListener.onItemCommentReply(item, layoutPosition,commentModel);
                            }
                        }

                        @Override
                        public void onFooterViewClick(View view, CommentAdapter adapter) {
                            if (onItemClickListener != null) {
                                // As in the msg branch, a footer tap here goes to onItemClick with
                                // false.
                                onItemClickListener.onItemClick(item, layoutPosition, false);
                            }
                        }
                    });

                } else {
                    rv_msg_comment.setVisibility(View.GONE);
                }



            }else{
                // Any other item type in notice mode hides all four sections.
                setGone((LinearLayout) holder.getView(R.id.item_activity_view));
                setGone((LinearLayout) holder.getView(R.id.item_event_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_info_view));
                setGone((LinearLayout) holder.getView(R.id.item_notice_view));
            }





        }

        // A tap anywhere on the row goes to onItemClick. Every call in this adapter passes false
        // for isAccount.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item, layoutPosition, false);
                }
            }
        });


    }

    /**
     * Restores wrap-content height and match-parent width as well as visibility, because setGone
     * zeroes the size. Changing visibility alone would leave a section that was once hidden at 0
     * by 0. The view must already have layout params, which it has as a child of the inflated row.
     * Each id passed here must be a LinearLayout, or the cast throws.
     */
    private void setVisible(LinearLayout linearLayout){
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        linearLayout.setVisibility(View.VISIBLE);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        linearLayout.setLayoutParams(layoutParams);
    }
    /**
     * Sets GONE and also shrinks the layout params to 0 by 0. setVisible must run before the
     * section is shown again.
     */
    private void setGone(LinearLayout linearLayout){
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        linearLayout.setVisibility(View.GONE);
        layoutParams.height = 0;
        layoutParams.width = 0;
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * Linear scan that returns the index of the first item whose id matches, skipping null
     * entries. It returns -1 when the data is empty or no item matches. createOrUpdateData,
     * removeData, addLike and delLike all find their row through it.
     */
    public int getDataPosition(String id) {
        int index = -1;
        List<CircleInfoModel> items = getData();
        if (!ListUtils.isEmpty(items)) {
            for (int i = 0; i < items.size(); i++) {
                CircleInfoModel item = items.get(i);
                if (item != null && StringUtils.isEquals(item.getId(), id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Only replaces an item already in the list with the same id. A null item, an empty id or an
     * unknown id changes nothing and adds nothing. After a replacement the whole list is
     * refreshed.
     */
    public void createOrUpdateData(CircleInfoModel infoModel) {
        if (infoModel != null && !TextUtils.isEmpty(infoModel.getId())) {
            int position = getDataPosition(infoModel.getId());
            if (position >= 0) {
                mData.set(position, infoModel);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes the item and keeps needCollapseList aligned with the shifted positions. For example,
     * with expanded positions [1, 4, 6] and position 4 removed, the list first becomes [1, 6].
     * Then 6 is above 4 and drops to 5, giving [1, 5]. An empty or unknown id changes nothing.
     */
    public void removeData(String deleteId) {
        if (!TextUtils.isEmpty(deleteId)) {
            int position = getDataPosition(deleteId);
            if (position >= 0) {
                mData.remove(position);
                // Integer.valueOf makes this call remove(Object), which drops the value. A bare
                // int would remove by index instead.
                needCollapseList.remove(Integer.valueOf(position));
                for (int i = 0; i < needCollapseList.size(); i++) {
                    if (needCollapseList.get(i) > position) {
                        needCollapseList.set(i, needCollapseList.get(i) - 1);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The listener is read when each tap happens, so setting it after rows are bound still takes
     * effect.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Affects only activity-branch comment lists that are bound after this call. Rows already on
     * screen keep their value until they are rebound.
     */
    public void setLimitCommentCount(int limitCommentCount) {
        this.limitCommentCount = limitCommentCount;
    }

    /**
     * 给动态点赞
     */
    public void momentLike(final String momentId,final String type) {
        // The type parameter is the item's own type, passed in from the like tap, and it shadows
        // the adapter's mode field. On success, the response data becomes the id of the locally
        // added like.
        final String accountId = BaseApplication.getInstance().getAccountId();

        String accountName = BaseApplication.getInstance().getNowUser().getName();
        NetApi.getCircleService().LikeMoment(momentId, accountId,type)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Failure only shows the API error message, and only while a context is
                        // available. The model and the row stay unchanged, so the heart keeps its
                        // previous state.
                        if (mContext != null) {
                            ToastUtils.show(error.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        // The returned data is used by addLike as the new like's id. addLike finds
                        // the row again by moment id, because the row may have moved while the
                        // request was in flight.
                        addLike(momentId, response.data,type);
                    }
                });
    }

    /**
     * 取消点赞
     */
    public void cancelLike(final String mid,String type) {
        // The account id is captured before the request and used after success to remove that
        // account's like from the model.
        final String accountId = BaseApplication.getInstance().getAccountId();

        NetApi.getCircleService().delMomentLike(mid,type)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // On failure only a toast is shown, and the local like stays in place.
                        if (mContext != null) {
                            ToastUtils.show(error.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        // Local removal happens only after the server confirms, so a failed
                        // request keeps the red heart.
                        delLike(mid, accountId);
                    }
                });
    }

    /**
     * 取消点赞
     */
    public void delLike(String momentId, String accountId) {
        // Finds the row by moment id and asks the model to drop the like for this account. Then
        // only that row is rebound, which updates the count, heart and names. If the item is no
        // longer in the list, nothing happens.
        int position = getDataPosition(momentId);
        if (position >= 0) {
            CircleInfoModel momentModel = mData.get(position);
            if (momentModel != null) {
                momentModel.delLike(momentId,accountId);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 点赞
     */
    public void addLike(String moment,String likeId,String type) {
        // Builds a NewLikes from the server-issued id, the moment id, the current user's account
        // id and name, and the item type. The model adds it, and only that row is refreshed.
        // Nothing changes if the moment is no longer listed.
        int position = getDataPosition(moment);
        if (position >= 0) {
            CircleInfoModel momentModel = mData.get(position);
            NewLikes mm = new NewLikes(likeId,moment,BaseApplication.getInstance().getNowUser().getAccountId(),BaseApplication.getInstance().getNowUser().getName(),type);
            if (momentModel != null) {
                momentModel.addLike(mm);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Callbacks raised by the row handlers in convert. Each receives the item and the position
     * captured at bind time.
     */
    public interface OnItemClickListener {

        /**
         * Raised by the delete button of every section, which shows only to the item's creator.
         */
        void onDelectInfoClick(@NonNull CircleInfoModel item, int position);

        /**
         * Raised when a single comment in any section's comment list is tapped, with the tapped
         * comment's model.
         */
        void onItemCommentReply(@NonNull CircleInfoModel item, int position, @NonNull CircleCommentModel circleCommentModel);

        /**
         * Raised by a tap on the whole row, and by the comment footer in the msg and notice
         * sections. isAccount is always false in these calls.
         */
        void onItemClick(@NonNull CircleInfoModel item, int position, boolean isAccount);

        /**
         * Raised only by the comment footer in the activity and event sections.
         */
        void onCommentFooterClick(@NonNull CircleInfoModel item, int position);

        /**
         * Raised by the comment count button in every section.
         */
        void onCommentBtnClick(@NonNull CircleInfoModel item, int position);
    }
}
