/*
 * Binds each achievement model to a list row and handles the row's like, comment, delete and
 * detail taps. convert fills the row from the model and wires listeners that either report to the
 * one OnItemClickListener set by the screen or start a like or unlike request. A request's success
 * callback finds the item by id, updates its likes through addLike or delLike, and rebinds that
 * row. removeData, createOrUpdateData and the getDataPosition lookups let the screen keep the list
 * in step with changes made elsewhere, matching items by id.
 */
package com.sollenia.moment.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.sollenia.moment.R;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.NewLikes;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成果列表的适配器
 *
 */

public class AchieveInfoNewAdapter extends BaseQuickAdapter<AchieveInfoModel, AutoBaseViewHolder> {
    /**
     * Receiver for row taps; while it is null, every tap that would report to it is dropped.
     */
    private AchieveInfoNewAdapter.OnItemClickListener onItemClickListener;

    public AchieveInfoNewAdapter() {
        super(R.layout.item_achievement_info_new);
    }

    /**
     * Runs on every bind, including recycled rows, so each branch below sets visibility, text and
     * colours both ways instead of relying on the layout's defaults.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, final AchieveInfoModel item) {
        List<String> iconList = item.getContributorsAvatar();
        List<String> nameList = item.getContributorsNameList();
        if (ListUtils.getSize(iconList) > 1) {
            if (ListUtils.getSize(iconList) > 4) {
                iconList = iconList.subList(0, 4); //截取第一人至第四人的头像和名字
            }
            if (nameList.size() > iconList.size()) {
                nameList = nameList.subList(0, iconList.size());
            } else {
                int old = nameList.size();
                for (int i = 0; i < iconList.size() - old; i++) {
                    nameList.add(" ");
                }
            }
        } else {
            if (ListUtils.getSize(iconList) == 1) {
                String iconUrl = iconList.get(0);

            }
        }
        final TextView tvType = helper.getView(R.id.tv_type);
        TextView tvHighlights = helper.getView(R.id.achieve_highlights);
        TextView tvPerfContent = helper.getView(R.id.perf_content);
        // Only a type of exactly "perf" shows the green target tag and the target name parsed from
        // the detail JSON. Any other type, including null or empty, shows the orange tag and the
        // highlights text. If detail is not valid JSON, the exception is printed and the target
        // text is left unset.
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("perf")) {
            ViewUtil.setGone(tvHighlights);
            ViewUtil.setVisible(tvPerfContent);
            tvType.setText("目标成果");
            tvType.setBackgroundResource(R.drawable.bg_tv_green);
            tvType.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
            String detail = item.getDetail();
            if (!TextUtils.isEmpty(detail)) {
                helper.setGone(R.id.perf_content, true);
                tvPerfContent.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(detail);
                    // optString gives an empty string when targetName is absent, so the row then
                    // shows the prefix alone.
                    String performanceContent = jsonObject.optString("targetName");
                    tvPerfContent.setText("目标：" + performanceContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                helper.setGone(R.id.perf_content, false);
            }
        } else {
            ViewUtil.setGone(tvPerfContent);
            ViewUtil.setVisible(tvHighlights);
            tvType.setText("创建成果");
            tvType.setBackgroundResource(R.drawable.bg_tv_orange);
            tvType.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
            tvHighlights.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
            if (!TextUtils.isEmpty(item.getHighlightListStr())) {
                helper.setGone(R.id.achieve_highlights, true);
                helper.setText(R.id.achieve_highlights, item.getHighlightListStr());
            } else {
                helper.setGone(R.id.achieve_highlights, false);
            }
        }

        helper.setText(R.id.tv_achieve_name, "贡献者:  " + item.getContributorsName());  //多个名字拼起来
        helper.setText(R.id.text_achieve_number, "共"+ item.getContributorInfo().size()+"人");  //贡献者数量
        String content = item.getTitle();
        if (!TextUtils.isEmpty(content)) {
            helper.setGone(R.id.achieve_desc, true);
            helper.setText(R.id.achieve_desc, content);
        } else {
            helper.setGone(R.id.achieve_desc, false);
        }

        // Pics is a JSON array string, and only its first image is loaded. When it is null or
        // empty, the image view is cleared.
        List<String> imgs = null;
        // A null pics value skips parsing, and imgs stays null, which isEmpty below treats as no
        // image.
        if (item.getPics() != null) {
            imgs = Convert.fromJson(item.getPics(), new TypeToken<List<String>>() {
            }.getType());
        }
        ImageView imvImg = helper.getView(R.id.achievi_img_pis);
        if (!ListUtils.isEmpty(imgs)) {
            String imgUrl = imgs.get(0);
            ImageUtils.loadImageView(imgUrl, R.drawable.img_person_default, imvImg);
        } else {
            imvImg.setImageDrawable(null);
        }

        helper.setText(R.id.tv_achieve_time, JodaTimeUtils.assignTime(item.getCreatedTime()));
        final TextView tvLike = helper.getView(R.id.tv_achieve_like);
        // Icon and colour follow isMySelfLike, the same flag that decides below whether a tap
        // likes or unlikes.
        if (item.isMySelfLike()) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_red, 0, 0, 0);
            tvLike.setTextColor(mContext.getResources().getColor(R.color.task_noging));
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_heart_gray, 0, 0, 0);
            tvLike.setTextColor(mContext.getResources().getColor(R.color.color_ff9da7ac));
        }
        helper.setText(R.id.tv_achieve_like, "" + item.getLikeCount()); //获赞
        helper.setText(R.id.tv_achieve_comment, "" + item.getDiscussCount()); //评论总数

        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read when tapped, not when bound; the model itself changes only
                // after the server answers, through addLike or delLike.
                if (!item.isMySelfLike()) {
                    momentLike(item.getId());
                } else {
                    cancelLike(item.getId(), item.getSelfLikeId());
                }
            }
        });//获赞点击

        // The layout position at bind time, captured by every listener below and reported to the
        // screen as the item's position.
        final int pos = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(item, pos, false);
                }
            }
        });//跳详情的；

        final TextView tvCmntCount = helper.getView(R.id.tv_achieve_delete);
        // The delete control is shown only when the signed-in account created the achievement; its
        // listener is set either way.
        if(BaseApplication.getInstance().getAccountId().equals(item.getCreatedUser())){
            ViewUtil.setWarpVisible(tvCmntCount);
        }else {
            ViewUtil.setGone(tvCmntCount);
        }
        tvCmntCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onDelectInfoClick(item, pos);
                }
            }
        });//删除的地方；

        helper.getView(R.id.tv_achieve_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    // A null reply comment means a new comment on the achievement, while a tap
                    // inside the comment list below passes the tapped comment.
                    onItemClickListener.onItemCommentReply(item, pos, null);
                }
            }
        });//评论

        ImageView imvTriangle = helper.getView(R.id.achieve_imv_triangle);
        // The pointer above the like and comment area is shown when there is at least one like or
        // comment.
        if (ListUtils.isEmpty(item.getLikes()) && ListUtils.isEmpty(item.getDiscussList())) {
            ViewUtil.setGone(imvTriangle);
        } else {
            ViewUtil.setWarpVisible(imvTriangle);
        }

        // Liker names are joined with "、" into one line, and the divider is shown only together
        // with that line.
        List<String> likeNameList = new ArrayList<>();
        if (!ListUtils.isEmpty(item.getLikes())) {
            for (int i = 0; i < item.getLikes().size(); i++) {
                likeNameList.add(item.getLikes().get(i).getName());
            }
        }
        TextView tvFavorList = helper.getView(R.id.achieve_favortListTv);
        View viewDivider = helper.getView(R.id.achieve_divider);
        if (!ListUtils.isEmpty(likeNameList)) {
            ViewUtil.setWarpVisible(tvFavorList);
            viewDivider.setVisibility(View.VISIBLE);
            tvFavorList.setText(StringUtils.joinStr(likeNameList,"、"));
        } else {
            viewDivider.setVisibility(View.GONE);
            ViewUtil.setGone(tvFavorList);
        }

        CommentRecyclerView rvComment = helper.getView(R.id.achieve_rv_comment);
        // Nested scrolling of the comment list is turned off, on Lollipop and later only, so it
        // does not take part in the outer list's scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rvComment.setNestedScrollingEnabled(false);
        }
        if (!ListUtils.isEmpty(item.getDiscussList())) {
            // Each discussion is copied field by field into the comment view's own model; reply
            // fields are copied only when the replied account id is non-empty, so plain comments
            // leave them unset.
            List<NewMomentDiscuss> list = new ArrayList<>();
            for (int j = 0; j < item.getDiscussList().size(); j++) {
                NewMomentDiscuss discuss = new NewMomentDiscuss();
                discuss.setId(item.getDiscussList().get(j).getId());
                discuss.setContent(item.getDiscussList().get(j).getContent());
                discuss.setCreatedBy(item.getDiscussList().get(j).getCreatedBy());
                discuss.setCreatedByName(item.getDiscussList().get(j).getCreatedByName());
                discuss.setCreatedTime(item.getDiscussList().get(j).getCreatedTime());
                discuss.setScene(item.getDiscussList().get(j).getScene());
                if (!TextUtils.isEmpty(item.getDiscussList().get(j).getReplayedAccountId())) {
                    discuss.setReplayedAccountId(item.getDiscussList().get(j).getReplayedAccountId());
                    discuss.setReplayedDiscussId(item.getDiscussList().get(j).getReplayedDiscussId());
                    discuss.setReplayedName(item.getDiscussList().get(j).getReplayedName());
                }
                list.add(discuss);
            }
            rvComment.setVisibility(View.VISIBLE);
            rvComment.setAdapterView(list, 3);
            // Tapping a comment passes it to onItemCommentReply as the one being replied to;
            // tapping the footer opens the detail just as a row tap does.
            rvComment.setOnItemClickListener(new CommentRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(CommentAdapter adapter, View view, int id) {
                    if (null != onItemClickListener) {
                        CircleCommentModel model = adapter.getItem(id);
                        onItemClickListener.onItemCommentReply(item, pos, model);
                    }
                }

                @Override
                public void onFooterViewClick(View footerView, CommentAdapter adapter) {
                    if (null != onItemClickListener && onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, pos, false);
                    }
                }
            });
        } else {
            rvComment.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(AchieveInfoNewAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 删除指定id的成果
     */
    public void removeData(String id) {
        // Null or empty ids and ids not in the list are ignored; remove is given the data index
        // that getDataPosition finds.
        if (!TextUtils.isEmpty(id)) {
            int position = getDataPosition(id);
            if (position >= 0) {
                remove(position);
            }
        }
    }


    /**
     * Appends the item when its id is not yet listed and otherwise replaces the entry at that
     * index, so saving the same id twice keeps one row; null items and items without an id are
     * ignored.
     */
    public void createOrUpdateData(AchieveInfoModel item) {
        if (item != null && !TextUtils.isEmpty(item.getId())) {
            int position = getDataPosition(item.getId());
            if (position < 0) {
                addData(item);
            } else {
                setData(position, item);
            }
        }
    }

    /**
     * Linear scan that returns the index of the first non-null item whose id equals the given one,
     * or -1. The result is a data index, so callers add the header count before notifying.
     */
    public int getDataPosition(String id) {
        List<AchieveInfoModel> listData = getData();
        if (!ListUtils.isEmpty(listData)) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) != null && StringUtils.isEquals(listData.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matches through indexOf, so the model's equals decides; returns -1 for a null model or an
     * empty list.
     */
    public int getDataPosition(AchieveInfoModel data) {
        if (data == null || mData == null || mData.isEmpty()) {
            return -1;
        }
        return mData.indexOf(data);
    }

    /**
     * Called from the like request's success callback; an item no longer in the list is skipped.
     */
    public void addLike(String momentId, NewLikes likes) {
        int position = getDataPosition(momentId);
        if (position >= 0) {
            addLike(likes, position);
        }
    }

    private void addLike(NewLikes likes, int postion) {
        if (postion >= 0) {
            AchieveInfoModel data = getItem(postion);
            if (likes != null && data != null) {
                data.addLike(likes);
                // The header count is added because adapter positions count header views before
                // the data rows; with one header, data index 2 is adapter position 3.
                notifyItemChanged(postion + getHeaderLayoutCount());
            }
        }
    }

    public void delLike(String momentId, String accountId) {
        int momentPosition = getDataPosition(momentId);
        if (momentPosition >= 0) {
            AchieveInfoModel data = getItem(momentPosition);
            if (data != null) {
                // The model removes the like by moment id and account id; no like id is used on
                // this path.
                data.delLike(momentId, accountId);
                notifyItemChanged(momentPosition + getHeaderLayoutCount());
            }
        }
    }

    /**
     * Sends a like for the id with scene "achieve". On success, the response data becomes the new
     * like's id and, with the current account's id and name, forms a NewLikes added to the
     * matching row. On failure the API error message is shown as a toast if the adapter still has
     * a context.
     */
    public void momentLike(final String momentId) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        final String accountName = BaseApplication.getInstance().getNowUser().getName();
        NetApi.getCircleService().LikeMoment(momentId, accountId,"achieve")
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
                    public void onNext(DataResponse<String> stringDataResponse) {
                        NewLikes likes = new NewLikes(stringDataResponse.data, momentId, accountId, accountName,"achieve");
                        addLike(momentId, likes);
                    }
                });
    }

    /**
     * Sends an unlike for the id with scene "achieve"; likeId is not sent. On success the current
     * account's like is removed from the matching row, and the Boolean in the response is not
     * checked.
     */
    public void cancelLike(final String momentId, String likeId) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService().delMomentLike(momentId,"achieve")
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        if (mContext != null) {
                            ToastUtils.show(e.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> stringDataResponse) {
                        delLike(momentId, accountId);
                    }
                });
    }


    /**
     * Callbacks to the hosting screen; position is always the layout position captured when the
     * row was bound.
     */
    public interface OnItemClickListener {
        /**
         * Every call made from convert passes false for parise.
         */
        void onItemClick(@NonNull AchieveInfoModel item, int position, boolean parise);

        void onItemCommentReply(@NonNull AchieveInfoModel item, int position, @NonNull CircleCommentModel replyComment);

        void onDelectInfoClick(@NonNull AchieveInfoModel item, int position);

    }
}
