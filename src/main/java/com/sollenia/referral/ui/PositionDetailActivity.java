/*
 * Shows the details of one referral position, opened either by an id or by a whole serialized
 * model through the two launch methods. newP hands both intent extras to the presenter, so
 * whichever one the chosen launch did not set arrives as null. bindUI looks up every view, then
 * initData puts the state controller into its loading state and asks the presenter to fetch the
 * detail. showPositionDetail and showDetailError are the public entry points that move the state
 * controller from loading to the content view or to an error view. onViewClicked opens a share
 * dialog whose picture option passes the presenter's current model on to PictureShareActivity.
 */
package com.sollenia.referral.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.notice.R;
import com.sollenia.referral.adapter.TagLabelAdapter;
import com.sollenia.referral.po.CompanyInfoModel;
import com.sollenia.referral.po.ReferralPositionModel;
import com.sollenia.referral.present.PositionDetailPresent;
import com.zhy.view.flowlayout.TagFlowLayout;

import oa.library.base.ui.ToolBarActivity;
import oa.library.dialog.ShareDialog;
import oa.library.glide.ImageUtils;
import oa.library.net.NetError;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;

public class PositionDetailActivity extends ToolBarActivity<PositionDetailPresent> {

    /**
     * Intent extra keys: each launch method writes one of them, and newP reads both back.
     */
    private static final String BUNDLE_ID = "position_id";
    private static final String BUNDLE_MODEL = "model";

    TextView mPositionName;
    TextView mTvSalary;
    TextView mTagEducation;
    TextView mTagProfession;
    TagFlowLayout mLabelFlowLayout;
    ImageView mCompanyLogo;
    TextView mAuthTag;
    TextView mCompanyName;
    TextView mCompanyLabel;
    TextView mCompanyAddress;
    TextView mPositionStatement;
    TextView mPositionRequire;
    NestedScrollView mScrollView;
    CustomXStateController mXStateController;


    /**
     * Only the id extra is set, so the model extra read in newP is null for screens opened this
     * way.
     */
    public static void launch(Activity activity, String positionId) {
        Intent intent = new Intent(activity, PositionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ID, positionId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Only the model extra is set, so the id extra read in newP is null; the model has to be
     * Serializable to go through the Bundle.
     */
    public static void launch(Activity activity, ReferralPositionModel model) {
        Intent intent = new Intent(activity, PositionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_MODEL, model);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public PositionDetailPresent newP() {
        // Both extras are passed as they are, one of them null, and the serializable extra is cast
        // back to ReferralPositionModel.
        return new PositionDetailPresent(getIntent().getStringExtra(BUNDLE_ID), (ReferralPositionModel) getIntent().getSerializableExtra(BUNDLE_MODEL));
    }

    @Override
    public void bindUI(View view) {
        // The base binding runs first; every id below has to exist in act_position_detail,
        // otherwise findViewById returns null and the later setText calls fail.
        super.bindUI(view);
        mPositionName = (TextView) findViewById(R.id.position_name);
        mTvSalary = (TextView) findViewById(R.id.tv_salary);
        mTagEducation = (TextView) findViewById(R.id.tag_education);
        mTagProfession = (TextView) findViewById(R.id.tag_profession);
        mLabelFlowLayout = (TagFlowLayout) findViewById(R.id.label_flow_layout);
        mCompanyLogo = (ImageView) findViewById(R.id.company_logo);
        mAuthTag = (TextView) findViewById(R.id.auth_tag);
        mCompanyName = (TextView) findViewById(R.id.company_name);
        mCompanyLabel = (TextView) findViewById(R.id.company_label);
        mCompanyAddress = (TextView) findViewById(R.id.company_address);
        mPositionStatement = (TextView) findViewById(R.id.position_statement);
        mPositionRequire = (TextView) findViewById(R.id.position_require);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Tapping the error view retries with the same sequence as the first load: show loading,
        // then fetch again.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoading();
                getP().getPositionDetail();
            }
        });
        // Loading is shown before the request so the placeholder stays up until showPositionDetail
        // or showDetailError swaps it out.
        mXStateController.showLoading();
        getP().getPositionDetail();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_position_detail;
    }


    /**
     * Fills every section from the model and switches to the content view. The model must not be
     * null, because getName and the other getters are called on it directly.
     */
    public void showPositionDetail(@NonNull ReferralPositionModel model) {
        mXStateController.showContentView();
        mPositionName.setText(model.getName());
        mTvSalary.setText(model.formatSalary());
        mTagEducation.setText(model.formatTag());
        String specialtyName = model.formatSpecialtyName();
        // The profession tag is collapsed when the specialty text is empty, so no blank tag takes
        // space.
        if (!TextUtils.isEmpty(specialtyName)) {
            ViewUtils.setVisibleOrGone(mTagProfession, true);
            mTagProfession.setText(specialtyName);
        } else {
            ViewUtils.setVisibleOrGone(mTagProfession, false);
        }
        // 4 dp converted to whole pixels, used as two of the TagLabelAdapter arguments for the
        // welfare tags.
        int padding = ViewUtils.dip2pxInt(PositionDetailActivity.this, 4);
        mLabelFlowLayout.setAdapter(new TagLabelAdapter(model.getWelfareList(), 0, 0, padding, padding));
        CompanyInfoModel companyInfoModel = model.getCompanyInfoModel();
        // With no company info the company views are left as they were and keep whatever the
        // layout or a previous call put there.
        if (companyInfoModel != null) {
            // An empty logo URL hides the logo instead of loading; otherwise the URL is loaded
            // together with the img_qiyelogo drawable.
            if (!TextUtils.isEmpty(companyInfoModel.getLogo())) {
                mCompanyLogo.setVisibility(View.VISIBLE);
                ImageUtils.loadImageView(companyInfoModel.getLogo(), R.drawable.img_qiyelogo, mCompanyLogo);
            } else {
                mCompanyLogo.setVisibility(View.GONE);
            }
            // The authentication badge is visible only when the company reports it is
            // authenticated.
            ViewUtils.setVisibleOrGone(mAuthTag, companyInfoModel.getIsAuthentication());
            mCompanyName.setText(companyInfoModel.getName());
            mCompanyLabel.setText(companyInfoModel.formatTag());
            mCompanyAddress.setText(companyInfoModel.getAddress());
        }
        mPositionStatement.setText(model.getDescribe());
        mPositionRequire.setText(model.getDemand());
    }

    /**
     * A NetworkError type gets the dedicated network error view; every other type shows the
     * generic error view with the API's message text.
     */
    public void showDetailError(NetError error) {
        // no network connection
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(error.getApiErrorMessage());
        }
    }

    /**
     * A new ShareDialog is built on every call. It is added through a transaction committed with
     * commitAllowingStateLoss, which does not throw if the activity state has already been saved.
     */
    public void onViewClicked(View view) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        ShareDialog dialog = new ShareDialog();
        dialog.setOnSharePicListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read from the presenter at the moment the option is tapped, not
                // when the dialog is built.
                PictureShareActivity.launch(context, getP().getPositionModel());
            }
        });
        if (!dialog.isAdded()) {
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(dialog, dialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            dialog.show(supportFragmentManager, dialog.getClass().getName());
        }
    }
}
