/*
 * Form for publishing either a "msg" item or a "notice" announcement, chosen with a radio group.
 * The type field drives which inputs are shown, which of two photo grids is active, how many more
 * photos may be picked, and what release validates and sends. Photo picking (after a storage and
 * camera permission request), photo preview and recipient selection all start other screens. Their
 * results return through onActivityResult, which sends photos to the grid for the current type.
 * Chosen recipients are stored in the presenter, read back when the picker reopens and submitted
 * with the form through submitFrom.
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
import com.sollenia.oa.persent.NoticeAnnouncementPesent;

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
 * @describe 通知和公告发布
 */
public class NoticeAnnouncementActivity extends ToolBarActivity<NoticeAnnouncementPesent> implements View.OnClickListener {
    @Override
    public int getContentLayoutId() {
        // Layout inflated by the base class; the views looked up in initData must exist in it.
        return R.layout.activity_notice_announcement;
    }

    /**
     * Holds "msg" or "notice"; it starts as "msg" and is changed only by the radio group listener.
     */
    String type;
    EditText mEdTitle;
    EditText et_notice_content;
    LinearLayout layout_announcement;
    EditText mEtContent;
    /**
     * Announcement photo grid, created with a cap of 60.
     */
    MultiPickerResultView mRvNoticePic;
    /**
     * Message photo grid, created with a cap of 9.
     */
    MultiPickerResultView mRvPic;
    RadioGroup rg_notice_annoumcement;
    RadioButton rb_notice;
    RadioButton rb_annoumcement;
    TextView mTvReceiver;

    /**
     * Request codes that tell onActivityResult which launched screen is returning.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SHOW_PIC = 1002;
    private static final int SELECT_PEOPLE_REQUEST_CODE = 2001;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Starts as "msg" to match the visibility set below, where the message grid is shown and
        // the announcement grid hidden.
        type = "msg";
        et_notice_content = (EditText) findViewById(R.id.et_notice_content);
        layout_announcement = (LinearLayout) findViewById(R.id.layout_announcement);
        mEdTitle = (EditText) findViewById(R.id.ed_title);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRvPic = (MultiPickerResultView) findViewById(R.id.rv_pic);
        mRvNoticePic = (MultiPickerResultView) findViewById(R.id.rv_notice_pic);
        rg_notice_annoumcement = (RadioGroup) findViewById(R.id.rg_notice_annoumcement);
        rb_notice = (RadioButton) findViewById(R.id.rb_notice);
        rb_annoumcement = (RadioButton) findViewById(R.id.rb_annoumcement);
        mTvReceiver = (TextView) findViewById(R.id.tv_receiver);
        mTvReceiver.setOnClickListener(this);
        // The last argument is 60 here and 9 for the other grid, the same caps selectPicture uses
        // when it works out how many photos may still be picked.
        mRvNoticePic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 60);
        mRvNoticePic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onAddPhotoClick(ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                selectPicture(photos);
            }

            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // The preview is started for a result so that an edited photo list comes back
                // under REQUEST_CODE_SHOW_PIC.
                PreviewImageActivity.launch(context, photos, position, true, REQUEST_CODE_SHOW_PIC);
            }

            // Deleting a photo triggers nothing extra here.
            @Override
            public void onDelectPhotoClick(ArrayList<String> photos, int position) {
            }
        });
        mRvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 9);
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onAddPhotoClick(ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                selectPicture(photos);
            }

            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                PreviewImageActivity.launch(context, photos, position, true, REQUEST_CODE_SHOW_PIC);
            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> photos, int position) {
            }
        });
        mRvPic.setVisibility(View.VISIBLE);
        mRvNoticePic.setVisibility(View.GONE);
        // Switching type swaps the visible inputs and grids. Photos already added to the hidden
        // grid stay in it, but release submits only the grid for the current type.
        rg_notice_annoumcement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_notice.getId()) {
                    type = "msg";
                    layout_announcement.setVisibility(View.GONE);
                    et_notice_content.setVisibility(View.VISIBLE);
                    mRvPic.setVisibility(View.VISIBLE);
                    mRvNoticePic.setVisibility(View.GONE);
                } else if (checkedId == rb_annoumcement.getId()) {
                    type = "notice";
                    layout_announcement.setVisibility(View.VISIBLE);
                    et_notice_content.setVisibility(View.GONE);
                    mRvPic.setVisibility(View.GONE);
                    mRvNoticePic.setVisibility(View.VISIBLE);
                }
            }
        });

        // The navigation icon is removed, so the cancel button handles going back through
        // onBackPressed.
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
        if (v.getId() == R.id.tv_receiver) {
            // Opens the recipient picker with the people already stored in the presenter; the
            // result returns under SELECT_PEOPLE_REQUEST_CODE.
            ContactsSelectActivity.launch(context, "选择参与者", 3, getP().getPeopleDtos(), SELECT_PEOPLE_REQUEST_CODE);
        }
    }

    private void release() {
        // Title stays empty for "msg", which has no title field.
        String title = "";
        String content = "";
        // "notice" needs both a title and content, while "msg" needs content only from its own
        // field; each failed check shows a toast and returns before anything is submitted.
        if (type.equals("notice")) {
            title = mEdTitle.getText().toString();
            content = mEtContent.getText().toString();
            if (TextUtils.isEmpty(title)) {
                showToast("请添加标题");
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToast("请输入内容");
                return;
            }
        } else if (type.equals("msg")) {
            content = et_notice_content.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入内容");
                return;
            }
        }
        // The photos sent come from the grid matching the type, so photos left in the hidden grid
        // are not included.
        if (type.equals("notice")) {
            getP().submitFrom(type, title, content, mRvNoticePic.getPhotos());
        } else {
            getP().submitFrom(type, title, content, mRvPic.getPhotos());
        }
    }

    /**
     * 选择照片
     *
     * @param photos
     */
    private void selectPicture(final ArrayList<String> photos) {
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // Remaining capacity for the active grid: with 4 message photos this is 9 - 4 = 5,
                // and with 12 announcement photos it is 60 - 12 = 48.
                int maxNum = 9 - ListUtils.getSize(mRvPic.getPhotos());
                if (type.equals("notice")) {
                    maxNum = 60 - ListUtils.getSize(mRvNoticePic.getPhotos());
                } else if (type.equals("msg")) {
                    maxNum = 9 - ListUtils.getSize(mRvPic.getPhotos());
                }
                // Opens a multi-select image gallery with a camera option and GIFs turned off,
                // capped at maxNum; the picks return under REQUEST_CODE_SELECT_PIC.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxNum)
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
                // If permission is refused, the gallery is not opened and a toast is shown
                // instead.
                showToast(R.string.permission_denied);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped for all three request codes, and the grids and
        // recipients stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        Logger.d("requestCode:" + requestCode);
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> photos = new ArrayList<>();
            // Each photo contributes one path: the compressed path if it was compressed, otherwise
            // the cropped path if it was cut, otherwise the original path.
            for (LocalMedia local : selectList) {
                if (local.isCompressed()) {
                    photos.add(local.getCompressPath());
                } else if (local.isCut()) {
                    photos.add(local.getCutPath());
                } else {
                    photos.add(local.getPath());
                }
            }
            Logger.d("select photos:" + photos);
            // New photos are added to the grid for the current type.
            if (type.equals("notice")) {
                mRvNoticePic.addPhoto(photos);
            } else {
                mRvPic.addPhoto(photos);
            }
        } else if (requestCode == REQUEST_CODE_SHOW_PIC) {
            // The preview returns the full photo list under "image_uri", and refresh replaces the
            // grid's contents with it.
            ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
            Logger.d("select photos:" + photos);
            if (type.equals("notice")) {
                mRvNoticePic.refresh(photos);
            } else {
                mRvPic.refresh(photos);
            }
        } else if (requestCode == SELECT_PEOPLE_REQUEST_CODE) {
            ArrayList<PeopleDto> peopleDto = (ArrayList<PeopleDto>) data.getSerializableExtra("bundle_list_people_dto");
            // Stored in the presenter so the picker reopens with this selection.
            getP().setPeopleDtos(peopleDto);
            ArrayList<String> strings = new ArrayList<>();
            // The label joins up to two names with "、". With five people it shows the first two
            // names followed by " 等5人"; with one or two people it shows just their names.
            if (peopleDto.size() > 0) {
                if (peopleDto.size() <= 2 || peopleDto.size() == 2) {
                    for (int i = 0; i < peopleDto.size(); i++) {
                        strings.add(peopleDto.get(i).getUserName());
                    }
                } else {
                    for (int i = 0; i < 2; i++) {
                        strings.add(peopleDto.get(i).getUserName());
                    }
                }
            }
            if (peopleDto.size() > 2) {
                mTvReceiver.setText(StringUtils.joinStr(strings, "、") + " 等" + peopleDto.size() + "人");
            } else {
                mTvReceiver.setText(StringUtils.joinStr(strings, "、"));
            }
        }
    }

    @Override
    public NoticeAnnouncementPesent newP() {
        // Presenter factory that backs getP() in this activity.
        return new NoticeAnnouncementPesent();
    }
}
