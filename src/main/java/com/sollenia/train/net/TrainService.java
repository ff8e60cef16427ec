/*
 * Declares the training backend's HTTP endpoints as a Retrofit interface. NetApi.getTrainService
 * creates the implementation, and each relative path is resolved against ProConfig.BASE_URL. Every
 * method returns a Flowable of DataResponse, and the request runs only when that Flowable is
 * subscribed. Paths fall under "v3/", "zxb/" and one plain "train/" route, and callers only choose
 * parameters.
 */
package com.sollenia.train.net;

import com.sollenia.train.po.AllInfoModel;
import com.sollenia.train.po.CourseListModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.ExamTaskInfo;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.LearnTaskModel;
import com.sollenia.train.po.LearningBannerInfoModel;
import com.sollenia.train.po.LearningCollegeListModel;
import com.sollenia.train.po.LearningCurriculumListModel;
import com.sollenia.train.po.MyCollecInfoModel;
import com.sollenia.train.po.MyCourseInfo;
import com.sollenia.train.po.MySingUpCourseInfoModel;
import com.sollenia.train.po.RecentlyBroadcastInfoModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.net.data.DataResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TrainService {
    //课程列表
    @GET("v3/course/appList")
    Flowable<DataResponse<CourseListModel>> getCourseList(@Query("keyword") String keyword, @Query("myCollect") boolean myCollect, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //全部分类列表
    @GET("v3/course/appTagHome")
    Flowable<DataResponse<String>> getCourseTagHome();

    //全部分类列表全选顶部按钮
    @GET("v3/course/appTagList")
    Flowable<DataResponse<String>> getAppTagList(@Query("tagId") String tagId);

    //我的课程列表
    @GET("v3/course/taskList")
    Flowable<DataResponse<CourseListModel>> getCourseTaskList(@Query("status") String status, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //我的课程详情
    @GET("v3/course/getInfoApp")
    Flowable<DataResponse<CourseTaskInfo>> getCourseDetail(@Query("id") String id,@Query("taskId") String taskId);

    //学业考试:考试任务列表
    @GET("v3/examResult/queryAppTaskList")
    Flowable<DataResponse<List<ExamTaskInfo>>> queryExamTaskList(@Query("progressStatus") String progressStatus);

    //学习任务列表
    @GET("v3/course/task/appList")
    Flowable<DataResponse<LearnTaskModel>> getLearnTaskList(@Query("type") String type, @Query("status") String status, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    //任务详情
    @GET("v3/course/task/getInfoApp")
    Flowable<DataResponse<LearnTaskInfo>> getLearnTaskDetail(@Query("id") String id);

    //学习进度概览
    @GET("v3/course/task/getAllInfo")
    Flowable<DataResponse<AllInfoModel>> getAllInfo();

    //获取视频播放授权
    @FormUrlEncoded
    @POST("v3/video/getPlayAuth")
    Flowable<DataResponse<String>> getPlayAuth(@Field("vid") String vid);


    //===========================================================================
    //【学习详情】进度更新
    @FormUrlEncoded
    @POST("v3/study/progress/modify")
    Flowable<DataResponse<String>> progressModify(@Field("taskId") String taskId, @Field("objectId") String objectId, @Field("type") String type, @Field("progress") int progress);

    //【学习详情】提交学习，申请考核
    @FormUrlEncoded
    @POST("v3/study/progress/submit")
    Flowable<DataResponse<Void>> submitStudyProgress(@Field("taskId") String taskId);

    //【学习详情】取消课程申请,删除进度
    @GET("v3/study/progress/deleteCourse")
    Flowable<DataResponse<String>> deleteCourse(@Query("id") String id, @Query("type") String type);

    //【学习详情】重新学习
    @GET("v3/study/progress/reLearn")
    Flowable<DataResponse<Void>> reLearn(@Query("taskId") String taskId, @Query("reason") String reason);


    //【我的收藏】添加
    @FormUrlEncoded
    @POST("v3/train/addCollect")
    Flowable<DataResponse<String>> addCollect(@Field("objectId") String objectId, @Field("objectType") String objectType);

    //【我的收藏】删除收藏
    @GET("v3/train/deleteCollect")
    Flowable<DataResponse<String>> deleteCollect(@Query("objectId") String objectId);

    //【我的收藏】我的收藏列表
    @GET("train/myCollectList")
    Flowable<DataResponse<List<MyCollecInfoModel>>> myCollectList(@Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    //【我的课程】课程申请
    @GET("v3/study/progress/addCourse")
    Flowable<DataResponse<String>> addCourse(@Query("courseId") String courseId);

    //【首页】banner 列表
    @GET("zxb/banner/queryList")
    Flowable<DataResponse<List<LearningBannerInfoModel>>> queryList(@Query("type")String type, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    //【首页】推荐列表
    @GET("zxb/recommend/queryList")
    Flowable<DataResponse<List<LearningCurriculumListModel>>> recommendQueryList();

    //【首页】学院列表
    @GET("zxb/train/queryCollegeList")
    Flowable<DataResponse<List<LearningCollegeListModel>>> queryCollegeList();

    //【首页】学习历史
    @FormUrlEncoded
    @POST("zxb/course/queryStudyHistory")
    Flowable<DataResponse<List<RecentlyBroadcastInfoModel>>> queryStudyHistory(@Field("pageNo")int pageNo, @Field("pageSize")int pageSize);

    //【在线课程】线上课程列表
    @FormUrlEncoded
    @POST("zxb/personal/queryUserOnlineCourse")
    Flowable<DataResponse<List<MyCourseInfo>>> queryUserOnlineCourse(@Field("pageNo")int pageNo, @Field("pageSize")int pageSize);

    //线下课程列表
    @FormUrlEncoded
    @POST("zxb/personal/queryUserOfflineCourse")
    Flowable<DataResponse<List<MySingUpCourseInfoModel>>> queryUserOfflineCourse(@Field("pageNo")int pageNo, @Field("pageSize")int pageSize);

    /**
     * The RequestBody goes out as built, without the JSON converter, so the caller must serialize
     * the JSON. Retrofit applies the Content-Type given here over any media type set on that body.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })
    @POST("zxb/v3/course/saveStudyDetail")
    Flowable<DataResponse<String>> saveStudyDetail(@Body RequestBody requestBody);
}
