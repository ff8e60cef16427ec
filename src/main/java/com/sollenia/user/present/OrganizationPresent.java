/*
 * Backs an organization screen. It loads the employee's reporting leader and the member list of
 * the organization, and places phone calls after a runtime permission check. The ids are fixed at
 * construction: getReporter uses empId, getEmpInfoList uses orgId, and both hand their results to
 * the fragment.
 */
package com.sollenia.user.present;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.github.dfqin.grantor.PermissionListener;
import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.ui.profile.OrganizationFragment;

import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.kit.PermissionManager;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;

public class OrganizationPresent extends BasePresent<OrganizationFragment> {

    private final String accountId;
    private final String orgId;
    private final String empId;
    private final String companyId;

    public OrganizationPresent(String accountId, String orgId, String empId, String companyId) {
        this.accountId = accountId;
        this.orgId = orgId;
        this.empId = empId;
        this.companyId = companyId;
    }

    public void getReporter() {
        NetApi.getPersonService().getReporter(empId)
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getScheduler())
                .compose(getV().<DataResponse<EmpBaseInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpBaseInfoModel>>() {
                    // A failed leader lookup is silent; showLeader is not called.
                    @Override
                    public void onFailure(NetError error) {
                    }

                    @Override
                    public void onNext(DataResponse<EmpBaseInfoModel> response) {
                        // data is passed as-is, so the view may receive null.
                        getV().showLeader(response.data);
                    }
                });
    }

    public void getEmpInfoList() {
        NetApi.getPersonService().getEmpInfoList(orgId, "")
                .compose(XApi.<DataResponse<List<EmpBaseInfoModel>>>getApiTransformer())
                .compose(XApi.<DataResponse<List<EmpBaseInfoModel>>>getScheduler())
                .compose(getV().<DataResponse<List<EmpBaseInfoModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<EmpBaseInfoModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // Failure is reported as a null list, so showEmpInfoList must treat null
                        // as the no-data case.
                        getV().showEmpInfoList(null);
                    }

                    @Override
                    public void onNext(DataResponse<List<EmpBaseInfoModel>> response) {
                        getV().showEmpInfoList(response.data);
                    }
                });
    }

    public void CallPhone(Activity activity, String phone) {
        // The permission rationale text is formatted with the app name before the request.
        String string = activity.getString(R.string.permission_call_phone, activity.getString(R.string.app_name));
        PermissionManager.requestPermission(activity, new String[]{Manifest.permission.CALL_PHONE}, string,
                new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permission) {
                        try {
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why CALL_PHONE must be granted first. A failure to start
                            // the call is only logged.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Denial ends the flow with no call and no message.
                    @Override
                    public void permissionDenied(@NonNull String[] permission) {

                    }
                });
    }


    /**
     * Exposes the ids fixed at construction so the fragment can reuse them.
     */
    public String getOrgId() {
        return orgId;
    }

    public String getEmpId() {
        return empId;
    }
}
