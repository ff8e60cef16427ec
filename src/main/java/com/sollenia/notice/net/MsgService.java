package com.sollenia.notice.net;

import com.sollenia.notice.po.MsgItemInfo;
import com.sollenia.notice.po.NoticeInfoModel;

import io.reactivex.Flowable;

import java.util.Map;

import oa.library.model.PageModel;
import oa.library.net.data.DataResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 描述：消息接口类
 */

public interface MsgService {

    /**
     * 获取消息列表
     */
    @GET("v3/msg/list")
    Flowable<DataResponse<PageModel<MsgItemInfo>>> getNoticeList(@Query("types") String type, @Query("pageNum") int page, @Query("pageSize") int pageSize);

    /**
     * 获取未读数量
     */
    @GET("v3/msg/unread")
    Flowable<DataResponse<Map<String,Integer>>> getUnread();

    /**
     * 批量更新消息
     * @param scene     消息类型
     * @param status    0代表未读 1代表已读
     */
    @GET("v3/msg/batUpdate")
    Flowable<DataResponse<String>> batUpdate(@Query("scene") String scene, @Query("status") String status);

    /**
     * 更新单挑消息状态
     * @param msgId 消息id
     * @param status    0代表未读 1代表已读
     */
    @GET("v3/msg/update")
    Flowable<DataResponse<String>> updateMsg(@Query("msgId") String msgId, @Query("status") String status);

    /**
     * 获取考试状态
     */
    @GET("v3/exam/getExamStatus")
    Flowable<DataResponse<Object>> getExamStatus( @Query("id") String id);

    /**
     * 获取全部通知列表
     */
    @GET( "v3/company/notice/getCompanyNoticeInfos" )
    Flowable<DataResponse<PageModel<NoticeInfoModel>>> getCompanyNoticeInfos( @Query( "id" ) String id );

    /**
     * 获取个人异动通知单列表
     *
     * @param userId 用户id
     * @param isRead 是否已经读了 0 未读 1已读
     */
    @GET( "v3/company/notice/getNoticeInfoList" )
    Flowable<DataResponse<PageModel<NoticeInfoModel>>> getNoticeInfoList( @Query( "userId" ) String userId, @Query( "isRead" ) String isRead, @Query( "pageNo" ) int pageNo, @Query( "pageSize" ) int pageSize );


}
