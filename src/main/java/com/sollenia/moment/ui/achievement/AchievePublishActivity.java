package com.sollenia.moment.ui.achievement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.ui.ContactsSelectActivity;
import com.sollenia.moment.R;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.present.AchievePublishPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.event.BusProvider;
import oa.library.kit.PermissionManager;
import oa.library.net.FindHomeEvent;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.view.MultiPickerResultView;

/**
 * 发布成果: title, contributors, highlights, description and up to nine pictures. Returns RESULT_OK
 * once published.
 */
public class AchievePublishActivity extends ToolBarActivity<AchievePublishPresent> {
    private static final int MAX_PICS = 9;
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SHOW_PIC = 1002;
    private static final int REQUEST_CODE_SELECT_PEOPLE = 2001;

    EditText mEtTitle;
    TextView mTvContributor;
    EditText mEtHighlight;
    TextView mTvHighlights;
    EditText mEtDesc;
    MultiPickerResultView mRvPic;
    final ArrayList<String> mSpotLight = new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.act_achieve_publish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("发布成果");
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mTvContributor = (TextView) findViewById(R.id.tv_contributor);
        mEtHighlight = (EditText) findViewById(R.id.et_highlight);
        mTvHighlights = (TextView) findViewById(R.id.tv_highlights);
        mEtDesc = (EditText) findViewById(R.id.et_desc);
        mRvPic = (MultiPickerResultView) findViewById(R.id.rv_pic);
        mTvContributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsSelectActivity.launch(context, "选择贡献者", 3, getP().getPeopleDtos(), REQUEST_CODE_SELECT_PEOPLE);
            }
        });
        findViewById(R.id.tv_add_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String highlight = mEtHighlight.getText().toString().trim();
                if (!highlight.isEmpty() && !mSpotLight.contains(highlight)) {
                    mSpotLight.add(highlight);
                    mTvHighlights.setText("#" + StringUtils.joinStr(mSpotLight, "# #") + "#");
                }
                mEtHighlight.setText("");
            }
        });
        mRvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, MAX_PICS);
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                PreviewImageActivity.launch(context, photos, position, true, REQUEST_CODE_SHOW_PIC);
            }

            @Override
            public void onAddPhotoClick(ArrayList<String> photos) {
                selectPicture();
            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> photos, int position) {
            }
        });
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("发布");
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getP().publish(mRvPic.getPhotos());
            }
        });
    }

    public String getTitleContent() {
        return mEtTitle.getText().toString();
    }

    public List<String> getSpotLight() {
        return mSpotLight;
    }

    public String getDesc() {
        return mEtDesc.getText().toString();
    }

    private void selectPicture() {
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_PICS - ListUtils.getSize(mRvPic.getPhotos()))
                        .forResult(REQUEST_CODE_SELECT_PIC);
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                showToast(R.string.permission_denied);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            ArrayList<String> photos = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                photos.add(media.getPath());
            }
            mRvPic.addPhoto(photos);
        } else if (requestCode == REQUEST_CODE_SHOW_PIC) {
            mRvPic.refresh(data.getStringArrayListExtra("image_uri"));
        } else if (requestCode == REQUEST_CODE_SELECT_PEOPLE) {
            List<PeopleDto> peopleDtos = (List<PeopleDto>) data.getSerializableExtra("bundle_list_people_dto");
            getP().setPeopleDtos(peopleDtos);
            List<String> names = new ArrayList<>();
            for (PeopleDto dto : peopleDtos) {
                names.add(dto.getUserName());
            }
            mTvContributor.setText(StringUtils.joinStr(names, "、"));
        }
    }

    /** Tells the lists and the home page that wait for it, and hands RESULT_OK back to the opener. */
    public void onPublishSuccess() {
        showToast("发布成功");
        BusProvider.getEventBus3().post(new PublishEvent(PublishEvent.Event.PUBLISH_ACHIEVE_SUCCESS));
        BusProvider.getEventBus3().post(new FindHomeEvent(FindHomeEvent.Event.achievePublish));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public AchievePublishPresent newP() {
        return new AchievePublishPresent();
    }
}
