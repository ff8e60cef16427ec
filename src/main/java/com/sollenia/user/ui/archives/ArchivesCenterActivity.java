/*
 * Shows the current employee's archive summary and opens the detailed archive screens. initData
 * reads the employee id from the intent, shows the loading view and calls getPersonInfo, which
 * requests the profile straight from the person service, with no presenter. A successful response
 * fills the header views and records the company id. A failure or an empty payload switches the
 * state controller to an error view, and tapping that view repeats the load. archivesOnClick then
 * passes the employee id and company id to the detail activity chosen by the tapped view's id.
 */
package com.sollenia.user.ui.archives;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.user.R;
import com.sollenia.user.net.NetApi;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.vo.EmpInfoViewModel;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.view.CustomXStateController;
import oa.library.widget.UserHeadView;

public class ArchivesCenterActivity extends ToolBarActivity {
    /**
     * These view references stay null until bindUI assigns them, and showUserInfo and showError
     * write to them.
     */
    UserHeadView mTvAvatar;
    ImageView mTvSex;
    TextView mTvName;
    TextView mTvPos;
    TextView mTvOrg;
    TextView mTvType;
    CustomXStateController mXStateController;
    /**
     * mEmpId comes from the launching intent. mCompanyId is set only by a successful load, so a
     * tap on a detail entry before the first response passes a null company id.
     */
    private String mEmpId;
    private String mCompanyId;


    /**
     * Each call starts a new request. The request goes through the library's API transformer and
     * scheduler and is then bound to this activity's lifecycle before subscribing, and results
     * arrive in onFailure or onNext.
     */
    public void getPersonInfo(String userId) {
        NetApi.getPersonService().getPersonInfo(userId)
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .compose(this.bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpBaseInfoModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        showError(e);
                    }

                    @Override
                    public void onNext(DataResponse<EmpBaseInfoModel> empBaseInfoModelDataResponse) {
                        EmpBaseInfoModel empBaseInfo = empBaseInfoModelDataResponse.data;
                        if (empBaseInfo != null) {
                            // Saved for archivesOnClick, which passes it to every detail screen.
                            mCompanyId = empBaseInfo.getCompanyId();
                            EmpInfoViewModel empInfoViewModel = new EmpInfoViewModel(empBaseInfo);
                            showUserInfo(empInfoViewModel);
                        } else {
                            // An empty payload is reported like a server error. NoDataError is not
                            // NetworkError, so it shows the message view rather than the network
                            // error view.
                            showError(new NetError("获取数据失败", NetError.NoDataError));
                        }
                    }
                });
    }


    @Override
    public void showError(NetError e) {
        // NetworkError gets the dedicated network error view. Every other type shows the API
        // message.
        if (e.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(e.getApiErrorMessage());
        }
    }

    /**
     * Switches to the content view before filling the fields. The same short display name feeds
     * both the avatar and the name label.
     */
    public void showUserInfo(@NonNull EmpInfoViewModel empInfo) {
        mXStateController.showContentView();
        String showName = empInfo.showSimpleName();
        mTvAvatar.setDefaultHead(showName, empInfo.getAvatar(), 36.0F);
        mTvName.setText(showName);
        mTvSex.setImageResource(empInfo.getSexDrawableRes());
        mTvOrg.setText(empInfo.getOrgName());
        mTvPos.setText(empInfo.getPostName());
        mTvType.setText(empInfo.getTypeDesc());
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_my_archives;
    }


    /**
     * Three entries open ArchivesPosInfoActivity and differ only in bundle_type. Its values must
     * match that activity's TYPE_ constants, or it picks no header and no data list. The other six
     * open their own list activities with just the two ids. A view id that matches no branch does
     * nothing.
     */
    public void archivesOnClick(View view) {
        int id = view.getId();
        if (id == R.id.gangwei_info) {
            Intent intent = new Intent(context, ArchivesPosInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            intent.putExtra("bundle_type", "position");
            startActivity(intent);
        } else if (id == R.id.base_info) {
            Intent intent = new Intent(context, ArchivesPosInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            intent.putExtra("bundle_type", "basic");
            startActivity(intent);
        } else if (id == R.id.contact_info) {
            Intent intent = new Intent(context, ArchivesPosInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            intent.putExtra("bundle_type", "relation");
            startActivity(intent);
        } else if (id == R.id.family_info) {
            Intent intent = new Intent(context, ArchivesFamilyInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            startActivity(intent);
        } else if (id == R.id.edu_info) {
            Intent intent = new Intent(context, ArchivesEduInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            startActivity(intent);
        } else if (id == R.id.work_info) {
            Intent intent = new Intent(context, ArchivesWorkInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            startActivity(intent);
        } else if (id == R.id.certificate_info) {
            Intent intent = new Intent(context, ArchivesCreInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            startActivity(intent);
        } else if (id == R.id.language_info) {
            Intent intent = new Intent(context, ArchivesLanguageInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            startActivity(intent);
        } else if (id == R.id.skills_info) {
            Intent intent = new Intent(context, ArchivesLabelInfoActivity.class);
            intent.putExtra("bundle_userId", mEmpId);
            intent.putExtra("bundle_companyId", mCompanyId);
            startActivity(intent);
        }
    }

    /**
     * There is no presenter, because this screen makes its own request in getPersonInfo.
     */
    @Override
    public Object newP() {
        return null;
    }


    /**
     * Looks the views up on the activity rather than on rootView. The casts assume the ids in
     * act_my_archives have these view types.
     */
    @Override
    public void bindUI(View rootView) {
        mXStateController = (CustomXStateController) this.findViewById(R.id.xStateController);
        mTvAvatar = (UserHeadView) this.findViewById(R.id.tv_avatar);
        mTvSex = (ImageView) this.findViewById(R.id.iv_sex);
        mTvName = (TextView) this.findViewById(R.id.tv_name);
        mTvPos = (TextView) this.findViewById(R.id.tv_pos);
        mTvOrg = (TextView) this.findViewById(R.id.tv_org);
        mTvType = (TextView) this.findViewById(R.id.tv_type);
    }

    /**
     * The order matters: mEmpId must be read before the first request. The retry listener reuses
     * it, so a retry asks for the same employee. The loading view is shown before each request, so
     * that the later response or error replaces it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mEmpId = getIntent().getStringExtra("bundle_userId");
        mXStateController.showLoadingView();
        getPersonInfo(mEmpId);
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoadingView();
                getPersonInfo(mEmpId);
            }
        });
    }
}
