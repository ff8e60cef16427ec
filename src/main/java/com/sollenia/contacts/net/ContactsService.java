/*
 * Declares the Retrofit endpoints the contacts module calls, each returning a Flowable that emits
 * a DataResponse wrapping the payload: incremental employee and org fetches keyed by a cacheTime
 * query value, frequent contacts posted with a companyId form field, and today's attendance and
 * all employees' points as lists.
 */
package com.sollenia.contacts.net;

import com.sollenia.contacts.data.AllEmpIntegralModel;
import com.sollenia.contacts.data.ContactModel;
import com.sollenia.contacts.data.OrgModel;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;

import io.reactivex.Flowable;

import java.util.List;

import oa.library.net.data.DataResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContactsService {

    @GET("v3/employee/queryEmployeeByTimestamp")
    Flowable<DataResponse<ContactModel>> queryEmployeeByTimestamp(@Query("cacheTime") String cacheTime);

    @GET("v3/org/queryOrgByTimestamp")
    Flowable<DataResponse<OrgModel>>queryOrgByTimestamp(@Query("cacheTime")String cacheTime);

    /**
     * Sent as a form-encoded POST, so companyId travels in the request body, not the URL.
     */
    @FormUrlEncoded
    @POST("v3/employee/queryEmployeeLinkMan")
    Flowable<DataResponse<List<SortUserModel>>> getFrequentContacts(@Field("companyId") String companyId);

    //查询员工考勤状态列表
    @GET("v3/attn/leaveRecord/toDayRecordList")
    Flowable<DataResponse<List<UserAttendanceStatusModel>>> toDayRecordList();

    //查询所有员工的积分信息
    @GET("v3/employee/queryAllEmpIntegral")
    Flowable<DataResponse<List<AllEmpIntegralModel>>> queryAllEmpIntegral();

}
