package com.sollenia.notice.present;

import com.sollenia.notice.net.NetApi;
import com.sollenia.notice.po.MsgItemInfo;
import com.sollenia.notice.ui.MsgCenterNewActivity;

import java.util.List;
import java.util.Map;

import oa.library.base.ui.present.PagePresent;
import oa.library.model.PageModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.MapUtils;

/**
 * Loads one page of messages for the comma-separated type list given at construction, which is
 * passed unchanged as the types query parameter.
 */
public class MsgNewTypePresent extends PagePresent<MsgCenterNewActivity> {

    private final String types;

    public MsgNewTypePresent(String type) {
        this.types = type;
    }

    public void refresh(int pageNo, int pageSize) {
        loadData(false, pageNo, pageSize);
    }

    /**
     * The server counts pageNo from 1, as used by the activity. The view's list and page size are
     * updated only on success. On failure, isLoadMore tells the view which state to show.
     */
    @Override
    public void loadData(final boolean isLoadMore, int pageNo, final int pageSize) {
        NetApi.getService()
                .getNoticeList(types, pageNo, pageSize)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<PageModel<MsgItemInfo>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().onError(isLoadMore, error);
                    }

                    @Override
                    public void onNext(DataResponse<PageModel<MsgItemInfo>> object) {
                        final List<MsgItemInfo> result = object.data.getList();
                        final int carLength = ListUtils.getSize(result);
                        final int total = object.data.getTotalNum();
                        // Runs before resetList so that isHasMore() below already reflects this
                        // page's count against the server total.
                        loadSuccess(isLoadMore, carLength, total);
                        getV().setNumber(pageSize,isLoadMore,carLength);
                        getV().resetList(isLoadMore, isHasMore(), result);
                    }
                });
    }

    /**
     * A failure is ignored, so the title keeps its previous count.
     */
    public void getUnread(){
        NetApi.getService()
                .getUnread()
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, Integer>>>() {
                    @Override
                    public void onFailure(NetError error) {

                    }

                    @Override
                    public void onNext(DataResponse<Map<String, Integer>> object) {
                        final Map<String, Integer> mapObj = object.data;

                        // Sums only the seven types the list shows. Clock, weekly, daily and other
                        // types are not counted, even when the map has them.
                        getV().setUnReadCount(getNum(mapObj,
                                NetApi.NOTICE_TYPE_CALENDAR,//日历
                                NetApi.NOTICE_TYPE_APPROVAL,//审批
                                NetApi.NOTICE_TYPE_WORK_TASK,//工作任务
                                NetApi.NOTICE_TYPE_PERF,//绩效
                                NetApi.NOTICE_TYPE_NOTICE,//公告
                                NetApi.NOTICE_TYPE_EXAM,//考试
                                NetApi.NOTICE_TYPE_TRAIN));//培训
                    }
                });
    }

    /**
     * Returns 0 for a null or empty map or null types, and a missing key adds 0. Example:
     * {calendar:2, exam:3, clock:5} with the seven list types gives 5.
     */
    private int getNum(Map<String, Integer> map, String... types) {
        int totalNum = 0;
        if (!MapUtils.isEmpty(map) && types != null) {
            for (String type : types) {
                // The null check must come before unboxing, because a key with no entry returns
                // null.
                totalNum += map.get(type) == null ? 0 : map.get(type);
            }
        }
        return totalNum;
    }

    /**
     * Marks one message read and navigates only after the server accepts it. On failure the user
     * stays on the list and sees the error.
     */
    public void updateMsg(String msgId ,  final MsgItemInfo item){
        NetApi.getService()
                .updateMsg(msgId, NetApi.READ_YES)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .compose(getV().bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> object) {
                        getV().interfaceJump(item);
                    }
                });
    }
}
