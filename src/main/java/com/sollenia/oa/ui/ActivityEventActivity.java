/*
 * Provides a single form that publishes either an "event" or an "activity", chosen with a radio
 * group. The choice is held in type, and it decides which fields are shown, how the form is
 * validated, which photo grid is used and how many photos may be picked. Picking photos asks for
 * storage and camera permission and then opens PictureSelector. Preview, photo-picker and
 * participant-picker results all return through onActivityResult and go to the grid for the
 * current type or to the presenter. Pressing publish validates the form and hands type, title,
 * content and photos to ActivityEventPesent.
 */
package com.sollenia.oa.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.ui.ContactsSelectActivity;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.ActivityEventPesent;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.kit.PermissionManager;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.MultiPickerResultView;

/**
 * 活动/事件发布
 */

public class ActivityEventActivity extends ToolBarActivity<ActivityEventPesent> implements View.OnClickListener {
    /**
     * These request codes are how onActivityResult routes the three kinds of result, so they must
     * stay distinct.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SHOW_PIC = 1002;
    private static final int SELECT_PEOPLE_REQUEST_CODE = 2001;
    /**
     * The event form uses mEdTitle, mEtContent and mRvPic, while the activity form uses
     * et_activity_content and rv_activity_pic.
     */
    EditText mEdTitle;
    EditText mEtContent;
    MultiPickerResultView mRvPic;
    EditText et_activity_content;
    MultiPickerResultView rv_activity_pic;
    RadioGroup rg_activities_event;
    RadioButton rb_event;
    RadioButton rb_activities;
    LinearLayout layout_event;
    LinearLayout layout_join;
    TextView mTvReceiver;
    /**
     * Holds either "event" or "activity". Validation, the target photo grid and the photo limit
     * are all chosen from this value.
     */
    String type;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Starts in event mode, which matches the grid visibility set further down.
        type = "event";
        et_activity_content=(EditText)findViewById(R.id.et_activity_content);
        layout_event=(LinearLayout)findViewById(R.id.layout_event);
        mEdTitle = (EditText) findViewById(R.id.ed_title);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRvPic = (MultiPickerResultView) findViewById(R.id.rv_pic);
        rv_activity_pic = (MultiPickerResultView) findViewById(R.id.rv_activity_pic);
        rg_activities_event = (RadioGroup) findViewById(R.id.rg_activities_event);
        rb_event = (RadioButton) findViewById(R.id.rb_event);
        rb_activities = (RadioButton) findViewById(R.id.rb_activities);
        layout_join = (LinearLayout) findViewById(R.id.layout_join);

        mTvReceiver = (TextView) findViewById(R.id.tv_receiver);
        mTvReceiver.setOnClickListener(this);
        // The activity grid accepts at most 9 photos.
        rv_activity_pic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 9);//设置最大number
        rv_activity_pic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // The preview is started for a result so that the grid can be refreshed with
                // whatever list comes back.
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
        // The event grid accepts at most 60 photos.
        mRvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 60);//设置最大number
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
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
        rv_activity_pic.setVisibility(View.GONE);
        mRvPic.setVisibility(View.VISIBLE);
        // Switching type only changes visibility. Photos already in the hidden grid stay there,
        // but release and the result handlers use only the grid for the current type.
        rg_activities_event.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (checkedId == rb_event.getId()) {
                    type = "event";
                    layout_event.setVisibility(View.VISIBLE);

                    layout_join.setVisibility(View.GONE);
                    et_activity_content.setVisibility(View.GONE);
                    rv_activity_pic.setVisibility(View.GONE);
                    mRvPic.setVisibility(View.VISIBLE);

                } else if (checkedId == rb_activities.getId()) {
                    type = "activity";
                    layout_join.setVisibility(View.VISIBLE);
                    layout_event.setVisibility(View.GONE);
                    et_activity_content.setVisibility(View.VISIBLE);
                    rv_activity_pic.setVisibility(View.VISIBLE);
                    mRvPic.setVisibility(View.GONE);
                }
            }
        });


        // Replaces the back arrow with a cancel button, which behaves like Back, and a "发布" button
        // that runs release.
        mToolbar.setNavigationIcon(null);
        toolbar_canle.setVisibility(View.VISIBLE);
        toolbar_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("发布");
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receiver:
                // Passes the participants already chosen, which the presenter keeps, so the
                // contact picker opens with them preselected.
                ContactsSelectActivity.launch(context, "选择参与者",  3, getP().getPeopleDtos(), SELECT_PEOPLE_REQUEST_CODE);
                break;
        }
    }

    /**
     * Event mode requires both a title and content. Activity mode requires only content, so its
     * title is sent as an empty string. A toast and return stop submission at the first missing
     * field.
     */
    private void release() {
        String title = "";
        String content = "";
        if (type.equals("event")) {
            title = mEdTitle.getText().toString();
            content = mEtContent.getText().toString();
            if (TextUtils.isEmpty(title)) {
                showToast("请添加标题");
                return;
            } else if (TextUtils.isEmpty(content)) {
                showToast("请输入内容");
                return;
            }
        } else if (type.equals("activity")) {
            content = et_activity_content.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入内容");
                return;
            }
        }

        // Only the grid for the current type supplies photos.
        if(type.equals("event")) {
            getP().submitFrom(type, title, content, mRvPic.getPhotos());
        }else {
            getP().submitFrom(type, title, content, rv_activity_pic.getPhotos());
        }

    }




    @Override
    public ActivityEventPesent newP() {
        return new ActivityEventPesent();
    }


    /**
     * 选择相册/拍照
     */

    private void selectPicture(ArrayList<String> photos) {
        // The picker opens only after storage and camera permission are granted; if either is
        // denied, a toast is shown.
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // The picker's limit is the number of slots left in the active grid. For example,
                // 12 event photos give 60 − 12 = 48, and 4 activity photos give 9 − 4 = 5.
                int photoCount = 9 - ListUtils.getSize(mRvPic.getPhotos());
                if(type.equals("event")){
                    photoCount = 60 - ListUtils.getSize(mRvPic.getPhotos());
                }else if(type.equals("activity")){
                    photoCount = 9 - ListUtils.getSize(rv_activity_pic.getPhotos());
                }
                // Opens a multi-select, images-only gallery with a camera tile and four columns,
                // and compression turned off. The selection comes back under
                // REQUEST_CODE_SELECT_PIC.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(photoCount)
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
            public void permissionDenied(@NonNull String[] permissions) {
                showToast(R.string.permission_denied);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_OK, such as the user backing out, leaves the form unchanged.
        if (resultCode != RESULT_OK) return;
        Logger.d("requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> photos = new ArrayList<>();
            // Each photo's path is taken in this order of preference: the compressed copy, then
            // the cropped copy, then the original file.
            for (LocalMedia media : result) {
                if (media.isCompressed()) {
                    photos.add(media.getCompressPath());
                    continue;
                }
                if (media.isCut()) {
                    photos.add(media.getCutPath());
                    continue;
                }
                photos.add(media.getPath());
            }
            Logger.d("select photos:" + photos);
            // The destination grid is chosen by type at the moment the result arrives.
            if(type.equals("event")){
                mRvPic.addPhoto(photos);
            }else{
                rv_activity_pic.addPhoto(photos);
            }
        } else if (requestCode == REQUEST_CODE_SHOW_PIC) {
            // The preview returns the full remaining list under "image_uri", and refresh replaces
            // the grid's contents with it rather than appending.
            ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
            Logger.d("select photos:" + photos);
            if(type.equals("event")){
                mRvPic.refresh(photos);
            }else{
                rv_activity_pic.refresh(photos);
            }
        } else if (requestCode == SELECT_PEOPLE_REQUEST_CODE) {
            @SuppressWarnings("unchecked")
            ArrayList<PeopleDto> peopleDtos = (ArrayList<PeopleDto>) data.getSerializableExtra("bundle_list_people_dto");
            // Storing the selection in the presenter lets the next launch of the contact picker
            // start from it.
            getP().setPeopleDtos(peopleDtos);

            // Builds the receiver label from at most the first two names. For example, 5 people
            // give "A、B 等5人", 2 people give "A、B", 1 gives "A", and an empty list gives an empty
            // label.
            ArrayList<String> receiverName = new ArrayList<>();
            if (peopleDtos.size() > 0) {
                // This condition is the same as size >= 2, so exactly two names are taken.
                if (peopleDtos.size() > 2 || peopleDtos.size() == 2) {
                    for (int i = 0; i < 2; i++) {
                        receiverName.add((peopleDtos.get(i)).getUserName());
                    }
                } else {
                    for (int i = 0; i < peopleDtos.size(); i++) {
                        receiverName.add((peopleDtos.get(i)).getUserName());
                    }
                }
            }
            if (peopleDtos.size() > 2) {
                mTvReceiver.setText(StringUtils.joinStr(receiverName, "、") + " 等" + peopleDtos.size() + "人");
            } else {
                mTvReceiver.setText(StringUtils.joinStr(receiverName, "、"));
            }

        }
    }
}
