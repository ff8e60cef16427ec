/*
 * Collects a self-introduction: it shows name, department and post from BaseApplication, lets the
 * user set relationship status, constellation and hometown through dialogs, type a nickname,
 * hobbies and introduction, and attach one photo. The presenter's getEmpBaseData feeds the
 * constellation options through setEmpHoroscopeModel, and the constellation dialog's callback
 * stores the chosen key that saveInfo requires. Photo picking and preview go out through
 * PictureSelector and PreviewImageActivity, and their results come back in onActivityResult to
 * update mRvPic. The toolbar button validates the form and hands the values to the presenter's
 * submitFrom.
 */
package com.sollenia.oa.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.sollenia.oa.R;
import com.sollenia.oa.dialog.CustomWheelDateDialog;
import com.sollenia.oa.dialog.FeelingSelectDialog;
import com.sollenia.oa.dialog.HometownHintDialog;
import com.sollenia.oa.persent.IntroductPesent;
import com.sollenia.recruitment.model.ItemData;
import com.sollenia.recruitment.service.DictionaryService;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.kit.PermissionManager;
import oa.library.model.EmpBaseDataModel;
import oa.library.utils.ListUtils;
import oa.library.view.MultiPickerResultView;

/**
 * 个人介绍
 */
@Route(path = "/introduct/self")
public class IntroductActivity extends ToolBarActivity<IntroductPesent> implements CustomWheelDateDialog.IDialogCallBack, HometownHintDialog.OnItemClickListener {
    /**
     * Helper that opens this screen from another activity.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, IntroductActivity.class);
        activity.startActivity(intent);
    }

    /**
     * model holds the constellation options built by setEmpHoroscopeModel for the dialog; key is
     * the chosen option's key, empty until one is picked, and saveInfo rejects an empty key.
     */
    List<ItemData> model = new ArrayList<>();
    String key = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, DictionaryService.class));
        // The view fields declared further down are bound here and must be set before the
        // listeners and setText calls below use them.
        tv_name = findViewById(R.id.tv_name);
        tv_department = findViewById(R.id.tv_department);
        tv_position = findViewById(R.id.tv_position);
        tv_flower_name = findViewById(R.id.tv_flower_name);
        tv_constellation = findViewById(R.id.tv_constellation);
        layout_feeling = findViewById(R.id.layout_feeling);
        tv_feeling = findViewById(R.id.tv_feeling);
        tv_hobby = findViewById(R.id.tv_hobby);
        et_content = findViewById(R.id.et_content);
        tv_hometown = findViewById(R.id.tv_hometown);
        mRvPic = findViewById(R.id.rv_pic);
        layout_constellation = findViewById(R.id.layout_constellation);
        layout_hometown = findViewById(R.id.layout_hometown);

        tv_name.setText(BaseApplication.getInstance().getNowUseName());
        tv_department.setText(BaseApplication.getInstance().getOrgName());
        tv_position.setText(BaseApplication.getInstance().getPostName());

        // selectPicture likewise caps the selection at one photo in total.
        mRvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 1);
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // Tapping a photo opens the preview with REQUEST_CODE_SHOW_PIC; the list it
                // returns replaces the current photos in onActivityResult.
                PreviewImageActivity.launch(context, photos, position, true, REQUEST_CODE_SHOW_PIC);
            }

            @Override
            public void onAddPhotoClick(ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                selectPicture(photos);
            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> photos, int position) {

            }
        });

        getP().getEmpBaseData();

        layout_feeling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, so isAdded() is false and the
                // add-and-commit branch is the one taken.
                FeelingSelectDialog mDialog = new FeelingSelectDialog();
                // false则表示按返回键无法退出当前界面
                mDialog.setCancelable(true);
                mDialog.setOnItemClickListener(new FeelingSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions 0, 1, 2 map to married, in a relationship and single; any
                        // other position leaves the text as it was. Only this text is submitted.
                        if (position == 0) {
                            tv_feeling.setText("已婚");
                        } else if (position == 1) {
                            tv_feeling.setText("恋爱中");
                        } else if (position == 2) {
                            tv_feeling.setText("单身");
                        }
                    }
                });
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (!mDialog.isAdded()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(mDialog, mDialog.getClass().getName());
                    transaction.commitAllowingStateLoss();
                } else {
                    mDialog.show(fragmentManager, mDialog.getClass().getName());
                }
            }
        });

        layout_constellation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomWheelDateDialog.Builder builder = new CustomWheelDateDialog.Builder();
                // The builder receives the option list and the current key; the choice comes back
                // through onClickCallBack.
                CustomWheelDateDialog mDialogTwo = builder
                        .setListToId(model, key)
                        .build();
                mDialogTwo.setCancelable(true);
                mDialogTwo.setIDialogCallBack(IntroductActivity.this);
                FragmentManager fragmentManager = getSupportFragmentManager();
                if (!mDialogTwo.isAdded()) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(mDialogTwo, mDialogTwo.getClass().getName());
                    transaction.commitAllowingStateLoss();
                } else {
                    mDialogTwo.show(fragmentManager, mDialogTwo.getClass().getName());
                }
            }
        });

        layout_hometown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHometownDialog();
            }
        });

        // The inherited toolbar button is shown, labelled "publish", and runs saveInfo.
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("发布");
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
    }

    /**
     * 编辑籍贯
     */
    private void showHometownDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        HometownHintDialog chooseDialog = new HometownHintDialog();
        chooseDialog.setOnItemClickListener(this);
        if (!chooseDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(chooseDialog, chooseDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            chooseDialog.show(fragmentManager, chooseDialog.getClass().getName());
        }
    }


    //籍贯
    @Override
    public void onItemClick(String text) {
        tv_hometown.setText(text);
    }

    LinearLayout layout_constellation;
    TextView tv_constellation;

    @Override
    public void onClickCallBack(ItemData itemData, int type) {
        // The key is kept for submission while the visible text shows the value; type is not used.
        key = itemData.getKey();
        tv_constellation.setText(itemData.getValue());
    }

    /**
     * Each horoscope entry becomes an ItemData from its name and desc; entries are appended, so
     * calling this again adds duplicates.
     */
    public void setEmpHoroscopeModel(List<EmpBaseDataModel.EmpHoroscopeModel> models) {
        for (int i = 0; i < models.size(); i++) {
            ItemData itemData = new ItemData(models.get(i).getName(), models.get(i).getDesc());
            model.add(itemData);
        }
    }

    /*
    * 基础信息
    * */
    TextView tv_name, tv_department, tv_position;

    /*
    * 花名
    * */
    EditText tv_flower_name;

    /*
    * 感情状况
    * */
    LinearLayout layout_feeling;
    TextView tv_feeling;

    /*
    * 兴趣爱好
    * */
    EditText tv_hobby;

    /*
    * 自我介绍
    * */
    EditText et_content;

    /*
    * 籍贯
    * */
    LinearLayout layout_hometown;
    TextView tv_hometown;

    /*
    * 风采展示
    * */
    MultiPickerResultView mRvPic;
    /**
     * Request codes that onActivityResult uses to tell gallery results from preview results.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SHOW_PIC = 1002;

    private void selectPicture(ArrayList<String> photos) {
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // Remaining slots are 1 minus the current count, e.g. 0 photos allow 1 more and 1
                // photo allows 0.
                int maxSelectNum = 1 - ListUtils.getSize(mRvPic.getPhotos());
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxSelectNum)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .imageSpanCount(4)
                        .previewImage(true)
                        .previewEggs(true)
                        .openClickSound(true)
                        .isGif(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(REQUEST_CODE_SELECT_PIC);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                showToast(R.string.permission_denied);
            }
        });
    }

    /*
    * 保存
    * */
    private void saveInfo() {
        String flower_name = tv_flower_name.getText().toString();
        String constellation = tv_constellation.getText().toString();
        String feeling = tv_feeling.getText().toString();
        String hobby = tv_hobby.getText().toString();
        String content = et_content.getText().toString();
        String hometown = tv_hometown.getText().toString();
        // Checks run in this order: constellation key, hometown, introduction, photos. The first
        // one missing shows a toast and stops, while nickname, feeling and hobby may be empty.
        if (TextUtils.isEmpty(key)) {
            showToast("请选择星座");
            return;
        }
        if (TextUtils.isEmpty(hometown)) {
            showToast("请选择家乡");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请简短做个自我介绍吧~");
            return;
        }
        if (ListUtils.isEmpty(mRvPic.getPhotos())) {
            showToast("请展示下您的个人风采吧~");
            return;
        }

        // The constellation is sent as its key, not as the displayed text.
        getP().submitFrom(flower_name, key, feeling, hobby, content, hometown, mRvPic.getPhotos());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Logger.d("requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> photos = new ArrayList<>();
            // Uses the compressed path if there is one, otherwise the cropped path, otherwise the
            // original path.
            for (LocalMedia media : localMedias) {
                if (media.isCompressed()) {
                    photos.add(media.getCompressPath());
                } else if (media.isCut()) {
                    photos.add(media.getCutPath());
                } else {
                    photos.add(media.getPath());
                }
            }
            Logger.d("select photos:" + photos);
            mRvPic.addPhoto(photos);
        } else if (requestCode == REQUEST_CODE_SHOW_PIC) {
            // The preview returns the full remaining list under "image_uri", and refresh replaces
            // the shown photos with it.
            ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
            Logger.d("select photos:" + photos);
            mRvPic.refresh(photos);
        }
    }

    @Override
    public IntroductPesent newP() {
        return new IntroductPesent();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_introduct;
    }
}
