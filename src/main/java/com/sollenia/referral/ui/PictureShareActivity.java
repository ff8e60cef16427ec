/*
 * Shows a shareable poster for one referral position. initData fills the hidden poster view from
 * the position in the intent, shows loading and asks the presenter for a QR code. Both the success
 * path (createQRCode) and the failure path (createQRCodeError) end in createShareImage, which
 * snapshots the poster into mBitmap and displays it. mBitmap is shared by the share, save and
 * onDestroy code, and the share and save actions do nothing until it exists.
 */
package com.sollenia.referral.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sollenia.notice.R;
import com.sollenia.referral.adapter.ShareScrollView;
import com.sollenia.referral.adapter.TagLabelAdapter;
import com.sollenia.referral.po.CompanyInfoModel;
import com.sollenia.referral.po.ReferralPositionModel;
import com.sollenia.referral.present.PictureSharePresent;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import oa.library.base.ui.BaseActivity;
import oa.library.kit.StatusBarUtil;
import oa.library.kit.UmengShareManager;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

public class PictureShareActivity extends BaseActivity<PictureSharePresent> {
    /**
     * Extra key under which launch stores the Serializable position and initData reads it back.
     */
    private static final String BUNDLE_MODEL = "model";
    private ShareScrollView mScrollTop;
    /**
     * Snapshot of the poster. It is null until createShareImage delivers it; it is then used for
     * sharing and saving, and recycled in onDestroy.
     */
    private Bitmap mBitmap;
    private SubsamplingScaleImageView mView;
    private UmengShareManager mUmengShareManager;

    public static void launch(Activity activity, @NonNull ReferralPositionModel referralModel) {
        Intent intent = new Intent(activity, PictureShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_MODEL, referralModel);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_picture;
    }

    @Override
    public void initData(Bundle bundle) {
        mUmengShareManager = new UmengShareManager(this);
        mView = findViewById(R.id.imageView);
        mScrollTop = findViewById(R.id.scroll_top);

        // The position is read from the intent, not from the bundle argument; launch puts it
        // there, and both steps below dereference it.
        ReferralPositionModel positionModel = (ReferralPositionModel) getIntent().getSerializableExtra(BUNDLE_MODEL);
        // The poster text is filled before the request starts, so it is ready whenever either
        // callback snapshots it.
        createQRCodeSharePic(positionModel);

        showLoading();
        getP().createJobQRCode(positionModel);
    }


    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.setTransparentForImageView(context, null);
    }


    public void createQRCodeSharePic(@NonNull ReferralPositionModel positionModel) {
        // INVISIBLE, unlike GONE, keeps the poster measured and laid out, so it still has a size
        // when it is drawn into a bitmap.
        mScrollTop.setVisibility(View.INVISIBLE);
        TextView picComLabel = mScrollTop.findViewById(R.id.pic_company_label);
        TextView tvComName = mScrollTop.findViewById(R.id.company_name);
        TextView picPosName = mScrollTop.findViewById(R.id.pic_position_name);
        TextView picTagEducation = mScrollTop.findViewById(R.id.pic_tag_education);
        TextView tvSalary = mScrollTop.findViewById(R.id.pic_tv_salary);
        LinearLayout labelLayout = mScrollTop.findViewById(R.id.label_layout);
        TagFlowLayout picFlowLayout = mScrollTop.findViewById(R.id.pic_label_flow_layout);
        TextView picStatementText = mScrollTop.findViewById(R.id.pic_position_statement);
        TextView picPosRequire = mScrollTop.findViewById(R.id.pic_position_require);

        CompanyInfoModel companyInfoModel = positionModel.getCompanyInfoModel();
        // Without company info, the company name and label keep whatever the layout sets.
        if ( companyInfoModel != null) {
            tvComName.setText(companyInfoModel.getName());
            picComLabel.setText(companyInfoModel.formatTag());
        }
        picPosName.setText(positionModel.getName());
        tvSalary.setText(positionModel.formatSalary());
        picTagEducation.setText(positionModel.formatTag());
        if (ListUtils.isEmpty(positionModel.getWelfareList())) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            int padding = ViewUtils.dip2pxInt(this, 4);
            // Poster tags get right and bottom margins of 4dp, so wrapped rows are spaced as well,
            // plus a second background in place of the list's default.
            TagLabelAdapter adapter = new TagLabelAdapter(positionModel.getWelfareList(), 0, 0, padding, padding);
            adapter.setBgResource(R.drawable.bg_tag_label_2);
            picFlowLayout.setAdapter(adapter);
        }
        picStatementText.setText(positionModel.getDescribe());
        picPosRequire.setText(positionModel.getDemand());

    }

    /**
     * Loads the QR image from the URL returned by the server into the poster. Success and failure
     * both go on to createShareImage, so a failed load still produces a poster, only without the
     * code.
     */
    public void createQRCode(String imageUrl) {
        final ImageView mErweimaImage = mScrollTop.findViewById(R.id.erweima_image);
        //加载二维码图片
        Glide.with(this).load(imageUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mErweimaImage.setImageDrawable(resource);
                createShareImage();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                createShareImage();
            }
        });
    }

    /**
     * 生成视图的Bitmap
     */
    private void createShareImage() {
        // just() calls createBitmap immediately on the calling thread, so the view is drawn before
        // subscribeOn takes effect; the later operators only move delivery to the main thread.
        Observable.just(mScrollTop.createBitmap())
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(Bitmap bitmap) {
                        return bitmap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        hideLoading();
                    }
                })
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        mBitmap = bitmap;
                        mView.setImage(ImageSource.bitmap(mBitmap));
                        hideLoading();
                    }
                });
    }

    public void createQRCodeError(NetError error) {
        // The error is shown, and then the poster is built anyway without the QR image.
        showError(error);
        createShareImage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixels; any exception here is ignored so destruction
        // carries on.
        try {
            if (mBitmap != null) {
                mBitmap.recycle();
            }
        } catch (Exception ignored) {

        }
    }

    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.image_close) {
            finish();
        } else if (i == R.id.weixin) {
            // Each share or save action checks mBitmap first because the poster may still be
            // loading.
            if (mBitmap != null) {
                mUmengShareManager.shareOpenType("weixin", mBitmap);
            }

        } else if (i == R.id.weixin_circle) {
            if (mBitmap != null) {
                mUmengShareManager.shareOpenType("weixincircle", mBitmap);
            }

        } else if (i == R.id.view_save) {
            if (mBitmap != null) {
                String result = mScrollTop.saveImageToGallery(mBitmap);
                // saveImageToGallery returns null when writing or inserting fails, so the toast
                // appears only when a URI string came back, and a failure shows nothing.
                if (!TextUtils.isEmpty(result)) {
                    showToast("保存成功");
                }
            }
        }
    }

    @Override
    public PictureSharePresent newP() {
        return new PictureSharePresent();
    }
}
