/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface whose proxy
 * NetApi.getAppService builds against ProConfig.BASE_URL with a JSON converter. Each method
 * returns an RxJava Flowable of a DataResponse wrapping the typed payload, and nothing is sent
 * until that Flowable is subscribed. Paths are relative, so they resolve against the base URL. A
 * few paths are kept in public constants so the same string can be reused outside the annotation.
 */
package com.sollenia.oa.net;

import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.oa.po.ApproverModel;
import com.sollenia.oa.po.ConfigInfoModel;
import com.sollenia.oa.po.DynamicCommentContentModel;
import com.sollenia.oa.po.DynamicCountModel;
import com.sollenia.oa.po.EmpDailyUnRead;
import com.sollenia.oa.po.ExamTaskInfo;
import com.sollenia.oa.po.FindHomeModel;
import com.sollenia.oa.po.HomeBannerModel;
import com.sollenia.oa.po.HomeConfigurationInfoModel;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.oa.po.UpdateInfoModel;
import com.sollenia.user.po.EmpBaseInfoModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.model.EmpBaseDataModel;
import oa.library.model.PageModel;
import oa.library.net.data.DataResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppService {
    @POST("v3/employee/getEmpBaseData")
    Flowable<DataResponse<EmpBaseDataModel>> getEmpBaseData();

    @GET("employee/getEmployeeCount")
    Flowable<DataResponse<String>> getEmployeeCount();

    String QUERY_HOME_URL = "v3/work/task/queryAppHome";

    /**
     * Paging goes out as query parameters: pageNo=1 and pageSize=20 append ?pageNo=1&pageSize=20
     * to the path.
     */
    @GET(QUERY_HOME_URL)
    Flowable<DataResponse<List<FindHomeModel>>> queryAppHome(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    @FormUrlEncoded
    @POST("v3/companyEvent/saveCompanyEvent")
    Flowable<DataResponse<CircleInfoModel>> saveCompanyEvent(@Field("type") String type,
                                                             @Field("participant") String participant,
                                                             @Field("content") String content,
                                                             @Field("pictures") String pictures,
                                                             @Field("refId") String refId,
                                                             @Field("extendInfo") String extendInfo);

    String QUERY_BANNER_URL = "v3/companyEvent/queryAppBannerList";

    @GET(QUERY_BANNER_URL)
    Flowable<DataResponse<List<HomeBannerModel>>> getHomeBannerList();

    String QUERY_NEW_EMP_URL = "v3/companyEvent/queryNewEmpList";

    @GET(QUERY_NEW_EMP_URL)
    Flowable<DataResponse<List<EmpBaseInfoModel>>> queryNewEmpList();

    String CONFIG_INFO_URL = "v3/app/homeConfig/getConfigInfo";

    @GET(CONFIG_INFO_URL)
    Flowable<DataResponse<List<HomeConfigurationInfoModel>>> getConfigInfo();

    @GET("v3/app/homeConfig/addClick")
    Flowable<DataResponse<List<HomeConfigurationInfoModel>>> addClick();

    /**
     * The approver list comes back wrapped in PageModel, unlike the plain List results of the
     * other list calls in this interface.
     */
    @GET("v3/process/getToDoForApproveList")
    Flowable<DataResponse<PageModel<ApproverModel>>> getToDoForApproveList(@Query("employeeId") String id);

    @GET("v3/msg/update")
    Flowable<DataResponse<String>> updateMsg(@Query("msgId") String msgId, @Query("status") String status);

    @GET("v3/work/task/queryAppMsg")
    Flowable<DataResponse<List<DynamicCommentContentModel>>> queryAppMsg(@Query("status") String status);

    @GET("v3/work/task/queryAppMsgCount")
    Flowable<DataResponse<DynamicCountModel>> queryAppMsgCount();

    @GET("v3/work/task/queryEmpDailyUnRead")
    Flowable<DataResponse<EmpDailyUnRead>> queryEmpDailyUnRead(@Query("day") String day);

    /**
     * Each argument becomes a query parameter of this GET, and Retrofit drops any that are null.
     * The Void payload means only the DataResponse envelope carries anything of use.
     */
    @GET("v3/account/regDev")
    Flowable<DataResponse<Void>> regDevice(@Query("cid") String cid,
                                           @Query("version") String version,
                                           @Query("os") String os,
                                           @Query("platform") String platform,
                                           @Query("action") String action);

    String USER_ROLE_URL = "perf/forum/getUserRoleType";

    @GET(USER_ROLE_URL)
    Flowable<DataResponse<String>> getUserRoleType();

    @GET("v3/course/task/appList")
    Flowable<DataResponse<PageModel<LearnTaskInfo>>> getLearnTaskList(@Query("status") String status, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    @GET("v3/examResult/queryAppTaskList")
    Flowable<DataResponse<List<ExamTaskInfo>>> queryExamTaskList(@Query("releaseSuccess") String releaseSuccess,
                                                                 @Query("type") String type,
                                                                 @Query("pageNo") int pageNo,
                                                                 @Query("pageSize") int pageSize);

    @GET(" app/homeConfig/getUpdateInfo")
    Flowable<DataResponse<UpdateInfoModel>> getUpdateInfo(@Query("appType") String appType);

    @GET("v3/app/homeConfig/checkClick")
    Flowable<DataResponse<ConfigInfoModel>> checkClick(@Query("scene") String scene);
    /**
     * The fixed headers mark both request and response as JSON. A RequestBody parameter goes out
     * as given, without a converter, so the caller must build the JSON text itself.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("v3/app/homeConfig/saveConfig")
    Flowable<DataResponse<String>> saveConfig(@Body RequestBody body);
}
