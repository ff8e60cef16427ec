/*
 * Binds achievement items to list rows: contributor heads, text fields, a picture grid parsed from
 * JSON, creation time and a like toggle. Tapping the like count calls momentLike or cancelLike,
 * depending on the item's isMySelfLike. Their network callbacks update the matching item through
 * addLike or delLike. Both find the item by id and refresh its row, offset by the header count.
 * removeData and createOrUpdateData use the same id lookup.
 */
package com.sollenia.moment.adapter;

import android.text.TextUtils;
import android.view.View;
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
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ToastUtils;
import oa.library.view.PicSimpleRecyclerView;
import oa.library.widget.GroupUserHeadView;
import oa.library.widget.UserHeadView;

public class AchieveInfoAdapter extends BaseQuickAdapter<AchieveInfoModel, AutoBaseViewHolder> {

    public AchieveInfoAdapter() {
        super(R.layout.item_achievement_info);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, final AchieveInfoModel item) {
        UserHeadView simpleHead = holder.getView(R.id.user_head_simple);
        GroupUserHeadView groupHead = holder.getView(R.id.user_head);
        //头像和姓名
        List<String> avastarList = item.getContributorsAvatar();
        List<String> nameList = item.getContributorsNameList();
        if (ListUtils.getSize(avastarList) > 1) {
            if (ListUtils.getSize(avastarList) > 4) {
                avastarList = avastarList.subList(0, 4);
            }

            // The group view gets two lists of equal length, so extra names are cut and missing
            // ones are padded with a blank. For example, six avatars and two names become four
            // avatars and two names plus two blanks.
            if (nameList.size() > avastarList.size()) {
                nameList = nameList.subList(0, avastarList.size());
            } else {
                int count = nameList.size();
                for (int i = 0; i < avastarList.size() - count; i++) {
                    nameList.add(" ");
                }
            }

            groupHead.setVisibility(View.VISIBLE);
            simpleHead.setVisibility(View.GONE);

            groupHead.setAvatarUrls(avastarList, nameList, 0);
        } else if (ListUtils.getSize(avastarList) == 1) {
            groupHead.setVisibility(View.GONE);
            simpleHead.setVisibility(View.VISIBLE);

            String avatar = avastarList.get(0);
            String name = ListUtils.isEmpty(nameList) ? null : nameList.get(0);

            simpleHead.setHead(name, avatar);
        } else {
            groupHead.setVisibility(View.GONE);
            simpleHead.setVisibility(View.VISIBLE);
            simpleHead.setHead(null, null);
        }

        holder.setText(R.id.tv_name, "贡献者:  " + item.getContributorsName());
        holder.setText(R.id.org_name, item.getContributorsOrg());

        //高亮成果
        if (!TextUtils.isEmpty(item.getHighlightListStr())) {
            // setGone with true shows the view and false hides it, so each optional field appears
            // only when it has text.
            holder.setGone(R.id.highlights, true);
            holder.setText(R.id.highlights, item.getHighlightListStr());
        } else
            holder.setGone(R.id.highlights, false);

        //成果描述
        String desc = item.getTitle();
        if (!TextUtils.isEmpty(desc)) {
            holder.setGone(R.id.desc, true);
            holder.setText(R.id.desc, desc);
        } else
            holder.setGone(R.id.desc, false);
        //成果图片
        ArrayList<String> mPosts = null;
        // Pictures arrive as a JSON array string. When it is null, mPosts stays null, the grid is
        // still given null, and the grid is then hidden.
        if (item.getPics() != null) {
            mPosts = Convert.fromJson(item.getPics(), new TypeToken<List<String>>() {
            }.getType());
        }
        PicSimpleRecyclerView picRecyclerView = holder.getView(R.id.pic_recyclerView);
        picRecyclerView.setAdapterView(mPosts, true);
        if (!ListUtils.isEmpty(mPosts)) {
            picRecyclerView.setVisibility(View.VISIBLE);
        } else
            picRecyclerView.setVisibility(View.GONE);

        //发布者和时间
        holder.setText(R.id.tv_create_user, "发布者:  " + item.getCreatedUserName());
        holder.setText(R.id.tv_time, JodaTimeUtils.assignTime(item.getCreatedTime()));

        //点赞
        TextView likeCountTv = holder.getView(R.id.like_count);
        // The icon shows the like state at bind time, while the click handler reads isMySelfLike
        // and the like id from the item at tap time.
        if (item.isMySelfLike()) {
            likeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_supp_yes, 0, 0, 0);
        } else
            likeCountTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_supp_nor, 0, 0, 0);

        holder.setText(R.id.like_count, item.getLikeCount() + "");
        likeCountTv.setOnClickListener(new View.OnClickListener() {        //点赞
            @Override
            public void onClick(View v) {
                if (!item.isMySelfLike()) {
                    momentLike(item.getId());
                } else {
                    // Unliking needs the like's own id from getSelfLikeId, not the achievement id.
                    cancelLike(item.getId(), item.getSelfLikeId());
                }
            }
        });
    }

    /**
     * Empty ids and ids with no matching item are ignored.
     */
    public void removeData(String id) {
        if (!TextUtils.isEmpty(id)) {
            int dataPosition = getDataPosition(id);
            if (dataPosition >= 0) {
                remove(dataPosition);
            }
        }
    }

    /**
     * 添加或者更新数据
     */
    public void createOrUpdateData(AchieveInfoModel data) {
        // Items without an id are dropped. Otherwise the first item with that id is replaced in
        // place, or the item is appended when none matches.
        if (data != null && !TextUtils.isEmpty(data.getId())) {
            int dataPosition = getDataPosition(data.getId());
            if (dataPosition < 0) {
                addData(data);
            } else {
                setData(dataPosition, data);
            }
        }
    }

    /**
     * Scans linearly, comparing ids with StringUtils.isEquals and skipping null items. It returns
     * the first matching index or -1, and each caller here checks for a negative value before
     * using it.
     */
    public int getDataPosition(String id) {
        List<AchieveInfoModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null && StringUtils.isEquals(data.get(i).getId(), id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取数据位置
     */
    public int getDataPosition(AchieveInfoModel data) {
        // Looks the item up by object equality through indexOf, not by id. It returns -1 for null
        // input or empty data.
        if (data != null && mData != null && !mData.isEmpty()) {
            return mData.indexOf(data);
        }
        return -1;
    }

    /**
     * 添加点赞数据
     */
    public void addLike(String achieveId, NewLikes likes) {
        int dataPosition = getDataPosition(achieveId);
        if (dataPosition >= 0) {
            addLike(likes, dataPosition);
        }
    }

    private void addLike(NewLikes likes, int position) {
        if (position >= 0) {
            AchieveInfoModel achieve = getItem(position);
            if (likes != null && achieve != null) {
                achieve.addLike(likes);
                // Data positions do not count header views, so the header count is added to get
                // the adapter position to refresh.
                notifyItemChanged(position + getHeaderLayoutCount());
            }
        }
    }

    public void delLike(String achieveId, String userId) {
        int dataPosition = getDataPosition(achieveId);
        if (dataPosition >= 0) {
            AchieveInfoModel achieve = getItem(dataPosition);
            if (achieve != null) {
                // The model's delLike receives both ids, and the row is then redrawn.
                achieve.delLike(achieveId, userId);
                notifyItemChanged(dataPosition + getHeaderLayoutCount());
            }
        }
    }

    /**
     * Sends a like of type achieve for the current account. The returned data string becomes the
     * first argument of the new NewLikes. The user's name is read before the request so the
     * callback can use it.
     */
    public void momentLike(String achiveId) {
        //点赞获取likeid
        String myId = BaseApplication.getInstance().getAccountId();
        final String myName = BaseApplication.getInstance().getNowUser().getName();
        NetApi.getCircleService().LikeMoment(achiveId, myId, "achieve")
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<String>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // On failure a toast is shown only when a context is present, and the item
                        // is left unchanged.
                        if (mContext != null) {
                            ToastUtils.show(error.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<String> result) {
                        NewLikes newLikes = new NewLikes(result.data, achiveId, myId, myName, "achieve");
                        addLike(achiveId, newLikes);
                    }
                });
    }

    /**
     * Deletes the like by likeId. On success it removes the current account's like from the item
     * found by achiveId, and the account id is captured before the request is sent.
     */
    public void cancelLike(final String achiveId, String likeId) {
        //取消点赞
        final String myId = BaseApplication.getInstance().getAccountId();
        NetApi.getCircleService().delMomentLike(likeId,"achieve")
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<Boolean>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        if (mContext != null) {
                            ToastUtils.show(error.getApiErrorMessage(), mContext);
                        }
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> result) {
                        delLike(achiveId, myId);
                    }
                });
    }
}
