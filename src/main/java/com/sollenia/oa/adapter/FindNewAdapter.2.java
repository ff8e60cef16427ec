package com.sollenia.oa.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import com.sollenia.oa.po.FindHomeModel;
import com.sollenia.oa.po.HomeBannerModel;
import com.sollenia.oa.view.gallery.views.BannerViewPager;

import java.util.ArrayList;
import java.util.List;
import oa.library.base.BaseApplication;
import oa.library.model.LikeEmpListModel;
import oa.library.model.ViewLogDetailsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.ToastUtils;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.view.commentView.NewMomentDiscuss;

public class FindNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FindHomeModel> mData;
    private BannerViewPager viewPager;  //首部轮循
    private int TYPE_HEADER = 1001;
    private int loadState = 0;
    private OnItemClickListener onItemClickListener;

    private Context mContext;

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so when the list is null the single row is the header and
        // no footer appears. An empty list gives two rows: the header and then the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position + 1 == getItemCount()) {
            // 最后一项为底部加载
            return 1;
        } else {
            // Item rows fall back to the default type of RecyclerView.Adapter, which is 0, so they
            // stay distinct from the header (1001) and the footer (1).
            return super.getItemViewType(position);
        }
    }

    //更新底部加载的状态
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // A full refresh is needed because the footer's position changes with the data size.
        notifyDataSetChanged();
    }

    //更新轮播图的状态
    public void updateBanner(final List<HomeBannerModel> banners) {
        // Stop the running timer before re-initialising, since the chain below starts a new one
        // with addStartTimer.
        viewPager.stopTimer();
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
                        for (int i = 0; i < banners.size(); i++) {
                            if (position==i){
                                eventId = banners.get(i).getEventId();
                                type = banners.get(i).getType();
                            }
                        }
                        // An empty eventId or the value "app" gives no callback. Only the types
                        // "event" and "activity" are dispatched, and any other type is ignored.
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
        if (findHomeModel != null) {
            // The lookup is by id, not by the position argument. An update for an item that is no
            // longer in the list is dropped.
            int updateDataPosition = getDataPosition(findHomeModel.getId());
            if (updateDataPosition < 0) {
                return;
            }
            FindHomeModel findData = mData.get(updateDataPosition);
            // Integer.parseInt throws NumberFormatException if discussNum or likeNum is null or
            // not numeric.
            findData.setDiscussNum(Integer.parseInt(discussNum));//评论数
            findData.setLikeNum(Integer.parseInt(likeNum));//点赞数
            findData.setHaveLike(haveLike);//是否有点赞
            findData.setLikeEmpList(likeEmpList);

            // An empty or null list keeps the item's existing comments. Each entry is copied into
            // a new NewMomentDiscuss.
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
            // This runs after discussList, so when both lists are non-empty the discussck copies
            // replace the ones just set.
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
            if (!ListUtils.isEmpty(readList)) {
                List<ViewLogDetailsModel.ReadListModel> readListModels = new ArrayList<>();
                for (int i = 0; i < readList.size(); i++) {
                    ViewLogDetailsModel.ReadListModel readListModel = new ViewLogDetailsModel.ReadListModel();
                    // Only the name is carried over, stored as empName.
                    readListModel.setEmpName(readList.get(i).getName());
                    readListModels.add(readListModel);
                }
                findData.setReadList(readListModels);
            }

            // The refresh targets the caller's adapter position, while updateDataPosition is an
            // index into mData. With the header at row 0, the two differ.
            notifyItemChanged(position,findData);
        }
    }

    /**
     * @Explain  删除该条数据
     */
    public void delectUpdateData(FindHomeModel findHomeModel) {
        if (findHomeModel != null) {
            int updateDataPosition = getDataPosition(findHomeModel.getId());
            if (updateDataPosition >= 0) {
                mData.remove(updateDataPosition);
                // A full refresh is used because removal shifts every later row and the footer.
                notifyDataSetChanged();

            }
        }
    }

    /**
     * Returns the first index in mData whose id matches, or -1 when the list is null or empty or
     * nothing matches. Null entries are skipped. The result is a list index, not an adapter
     * position.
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
     * Callbacks for item and banner taps. Every method must be implemented, and a missing listener
     * simply suppresses banner clicks.
     */
    public interface OnItemClickListener {
        void onItemActivityviewClick(@NonNull FindHomeModel findHomeModel, int position, boolean addCommount);
        void onItemTargetViewClick(@NonNull FindHomeModel findHomeModel, int position);
        void onItemPerfActivityClick(@NonNull FindHomeModel findHomeModel, int position);
        void onItemExamActivityClick(@NonNull FindHomeModel findHomeModel, int position);
        void onItemStudyActivityClick(@NonNull FindHomeModel findHomeModel, int position);
        void onItemIntegralActivityClick(@NonNull FindHomeModel findHomeModel);
        void onItemBecomeWorkerPromotionViewClick(@NonNull FindHomeModel findHomeModel,int position);
        void onItemCreatTargetViewClick(@NonNull FindHomeModel findHomeModel,int position);
        void onDelectInfoClick(@NonNull FindHomeModel findHomeModel, int position);
        void onItemWorkPlanViewClick(@NonNull FindHomeModel findHomeModel,int position,boolean addCommount);
        void onItemAchieveviewClick(FindHomeModel findHomeModel, @NonNull String id, int position,boolean dismissCommount);
        void onItemMsgviewClick(@NonNull FindHomeModel findHomeModel,int position,boolean addCommount);
        void onItemCircleClick(FindHomeModel findHomeModel,@NonNull String id ,int position,String createdBy,boolean isAchievement);
        void onItemEventviewClick(@NonNull FindHomeModel findHomeModel,int position, boolean addCommount);
        void onItemNoticeviewClick(@NonNull FindHomeModel findHomeModel,int position, boolean addCommount);
        void onItemCommentReply(@NonNull FindHomeModel newDiscuss, int position, @NonNull CircleCommentModel toUserInfo, int tempCommentPosition);
        void onItemBannerEventClick(String getEvent);
        void onItemBannerActivityClick(String eventId);
    }


    @Override
    public int getItemCount() {
        // Row count is one header, one row per item and one footer. With 3 items that is 5 rows: 0
        // is the header, 1 to 3 are items and 4 is the footer. A null list gives only the header.
        return mData == null ? 1 : mData.size() + 2;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public void momentLike(final String achieveId, final String empId, final int la) {
        final String accountId = BaseApplication.getInstance().getAccountId();
        // The account and name are read before the request is sent. On success the local cache is
        // updated through addLike, with no reload of the list.
        final String name = BaseApplication.getInstance().getNowUser().getName();
        com.sollenia.moment.net.NetApi.getCircleService().LikeMoment(achieveId, accountId, empId).compose(XApi.<DataResponse<String>>getScheduler()).compose(XApi.<DataResponse<String>>getApiTransformer()).subscribe(new ApiSubcriber<DataResponse<String>>() {
            @Override
            public void onFailure(NetError e) {
                // The error toast is skipped when no context has been set.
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
                // The local like state changes only after the server confirms the removal.
                delLike(achieveId, la);
            }

        });

    }

    public void delLike(String achieveId, int la) {
        int updateDataPosition = getDataPosition(achieveId);
        if (updateDataPosition >= 0) {
            FindHomeModel findHomeModel = mData.get(updateDataPosition);
            if (findHomeModel != null) {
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
                        // la is the adapter row to redraw, passed through from the caller.
                        notifyItemChanged(la, findHomeModel);
                    }
                }
            }
        }
    }

    public void addLike(String achieveId, int la, String name) {
        int updateDataPosition = getDataPosition(achieveId);
        if (updateDataPosition >= 0) {
            FindHomeModel findHomeModel = mData.get(updateDataPosition);
            if (findHomeModel != null) {


                if (!ListUtils.isEmpty(findHomeModel.getLikeEmpList())) {
                    List<String> empIds = new ArrayList<>();


                    for (int i = 0; i < findHomeModel.getLikeEmpList().size(); i++) {
                        empIds.add(findHomeModel.getLikeEmpList().get(i).getEmpId());
                    }
                    //没有点赞的添加在缓存中
                    if (!empIds.contains(BaseApplication.getInstance().getAccountId())) {

                        findHomeModel.setHaveLike("Y");
                        findHomeModel.setLikeNum(findHomeModel.getLikeNum() + 1);
                        LikeEmpListModel likedEmps = new LikeEmpListModel();
                        likedEmps.setEmpId(BaseApplication.getInstance().getAccountId());
                        likedEmps.setEmpName(BaseApplication.getInstance().getNowUseName());
                        findHomeModel.addLike(likedEmps);
                        notifyItemChanged(la, findHomeModel);
                    }

                }else {
                    // With no like list there is no one to compare against, so the like is added
                    // unconditionally.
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
}
