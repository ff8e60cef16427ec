/*
 * Drives PersonInfoActivity's profile screen for one employee by chaining requests. It checks the
 * daily-report permission, then loads the base profile, then the integral ranking, and each step
 * starts from the previous one's onNext. The profile load caches an EmpInfoViewModel and replaces
 * orgId and accountId with the server's values. The frequent-contact toggle, the phone call and
 * the name, avatar and post getters later read that cached model; the toggle and getters do
 * nothing, or return false or null, while it is unset. Every request uses the chain of API
 * transformer, scheduler and the view's bindToLifecycle, and reports failures through showError.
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
import com.sollenia.user.po.IntegralRankModel;
import com.sollenia.user.ui.profile.PersonInfoActivity;
import com.sollenia.user.vo.EmpInfoViewModel;

import oa.library.base.BaseApplication;
import oa.library.base.ui.present.BasePresent;
import oa.library.kit.PermissionManager;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.StringUtils;

public class PersonInfoPresent extends BasePresent<PersonInfoActivity> {
    private final String companyId;
    private final String empId;
    /**
     * Starts as the constructor argument and is overwritten by the server's org id after each
     * profile load that returns data; accountId behaves the same way.
     */
    private String orgId = "";
    /**
     * Null until getPersonInfo receives data; modifyLinkMan, CallPhone and the getters depend on
     * it.
     */
    private EmpInfoViewModel mUserViewModel;
    private String accountId;

    public PersonInfoPresent(String accountId, String orgId, String empId, String companyId) {
        super();
        this.accountId = accountId;
        this.orgId = orgId;
        this.empId = empId;
        this.companyId = companyId;
    }

    /**
     * 判断是否有看日报的权限
     */
    public void checkDailyPerm() {
        // First step of the chain: on success the returned flag is forwarded to getPersonInfo,
        // which passes it to the view as isShowDailyView.
        NetApi.getPersonService().checkDailyPerm(empId)
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(getV().<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> response) {
                        getPersonInfo(response.data);
                    }
                });
    }

    /**
     * 当前任务的进度状态
     */
    public void queryTaskProgress() {
        // Runs independently of the profile chain; the progress string reaches the view as
        // received.
        NetApi.getPersonService().getEmpCurrentTaskProgress(empId)
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<String> response) {
                        getV().showTaskProgress(response.data);
                    }
                });
    }

    /**
     * Public, so it can also be called directly with a known flag instead of through
     * checkDailyPerm.
     */
    public void getPersonInfo(final boolean isShowDailyView) {
        NetApi.getPersonService().getPersonInfo(empId)
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpBaseInfoModel>>getScheduler())
                .compose(getV().<DataResponse<EmpBaseInfoModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpBaseInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<EmpBaseInfoModel> response) {
                        EmpBaseInfoModel data = response.data;
                        // The ranking request below runs after either branch, so it is fetched
                        // even when the profile came back empty.
                        if (data != null) {
                            mUserViewModel = new EmpInfoViewModel(data);
                            // The server values replace those given to the constructor, so
                            // getOrgId and getAccountId reflect the loaded profile.
                            orgId = response.data.getOrgId();
                            accountId = response.data.getAccountId();
                            getV().showUserInfo(mUserViewModel, isShowDailyView);
                        } else {
                            getV().showError(new NetError("获取数据失败", NetError.NoDataError));
                        }
                        // 员工综合积分排名信息
                        getEmpIntegralStaInfo();
                    }
                });
    }

    /**
     * 员工综合积分排名信息
     */
    private void getEmpIntegralStaInfo() {
        // Called only from getPersonInfo's onNext, so it never runs if the profile request failed.
        NetApi.getPersonService().getEmpIntegral(empId)
                .compose(XApi.<DataResponse<IntegralRankModel>>getApiTransformer())
                .compose(XApi.<DataResponse<IntegralRankModel>>getScheduler())
                .compose(getV().<DataResponse<IntegralRankModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<IntegralRankModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<IntegralRankModel> response) {
                        getV().showEmpIntegralStaInfo(response.data);
                    }
                });
    }

    public void modifyLinkMan() {
        // An employee cannot mark themselves as a frequent contact; the check compares empId with
        // the signed-in user id from BaseApplication.
        if (StringUtils.isEquals(getNowUserId(), empId)) {
            getV().showToast("不能添加联系人!");
            return;
        }
        // Without a loaded profile the current contact state is unknown, so no request is sent.
        if (mUserViewModel == null) {
            return;
        }
        //当前用户是否是常用联系人
        final boolean currState = mUserViewModel.isFrequentContacts();
        String operation = currState ? "del" : "add";
        NetApi.getPersonService().modifyLinkMan(companyId, empId, operation)
                .compose(XApi.<DataResponse<Void>>getApiTransformer())
                .compose(XApi.<DataResponse<Void>>getScheduler())
                .compose(getV().<DataResponse<Void>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    public void onFailure(NetError e) {
                        getV().showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<Void> response) {
                        if (currState) {
                            getV().showToast("删除常用联系人成功");
                        } else {
                            getV().showToast("添加常用联系人成功");
                        }
                        // The cached flag flips only after the server confirms, and
                        // showLinkContacts then lets the view redraw from it.
                        mUserViewModel.setFrequentContacts(!currState);
                        getV().showLinkContacts();
                    }
                });
    }

    /**
     * Requests CALL_PHONE through PermissionManager, with a rationale message built from the app
     * name; the call is placed only in permissionGranted.
     */
    public void CallPhone(final Activity context) {
        String permissionMessage = context.getString(R.string.permission_call_phone, context.getString(R.string.app_name));
        PermissionManager.requestPermission(context
                , new String[]{Manifest.permission.CALL_PHONE}
                , permissionMessage
                , new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        try {
                            // Dials the mobile number from the cached profile; any exception while
                            // building or starting the intent is printed rather than passed on.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mUserViewModel.getMobile()));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {

                    }
                });
    }


    /**
     * Identity of the signed-in user, used only to block self-linking in modifyLinkMan.
     */
    private String getNowUserId() {
        return BaseApplication.getInstance().getNowUserId();
    }

    public String getEmpId() {
        return empId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * This and the following profile getters return null until a profile has been loaded.
     */
    public String getName() {
        return mUserViewModel == null ? null : mUserViewModel.getName();
    }

    public String getAvatar() {
        return mUserViewModel == null ? null : mUserViewModel.getAvatar();
    }

    public String getPostName() {
        // The post name is returned shortened by the view model's shrinkPostName, with 8 as its
        // argument.
        return mUserViewModel == null ? null : mUserViewModel.shrinkPostName(8);
    }

    /**
     * Returns false instead of failing while the profile is still unloaded.
     */
    public boolean isFrequentContacts() {
        if (mUserViewModel == null) {
            return false;
        }
        return mUserViewModel.isFrequentContacts();
    }
}
