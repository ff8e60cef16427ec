/*
 * Lets the user post a moment made of trimmed text, pictures and an optional located address, and
 * passes them to CirclePublishPresent through dealPostMoment. The picture list lives in mRvPic.
 * onActivityResult adds gallery picks to it and replaces it with what the preview screen sends
 * back. The location callback fills latitude, longitude and address, and the submit click reads
 * them. postMomentSuccess is the success path that announces the post and closes the screen.
 */
package com.sollenia.moment.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sollenia.moment.R;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.present.CirclePublishPresent;

import java.util.ArrayList;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.event.BusProvider;
import oa.library.kit.PermissionManager;
import oa.library.service.LocationService;
import oa.library.utils.ListUtils;
import oa.library.view.MultiPickerResultView;

/**
 * 发布瞬间: text, up to nine pictures and an optional location. Returns RESULT_OK once posted.
 */
public class CirclePublishActivity extends ToolBarActivity<CirclePublishPresent> {
    /**
     * The same cap goes to the picker view and, minus the pictures already held, to the gallery's
     * selection limit.
     */
    private static final int MAX_PICS = 9;
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SHOW_PIC = 1002;

    EditText mEtContent;
    MultiPickerResultView mRvPic;
    TextView mTvLocation;
    /**
     * The boxed Doubles and the address are null while no location is chosen, and they are set and
     * cleared together.
     */
    Double latitude;
    Double longitude;
    String address;
    /**
     * Holds the running location service so that a new locate or onDestroy can stop it.
     */
    LocationService mLocationService;

    @Override
    public int getContentLayoutId() {
        return R.layout.act_circle_publish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle("发布瞬间");
        mEtContent = (EditText) findViewById(R.id.et_content);
        mRvPic = (MultiPickerResultView) findViewById(R.id.rv_pic);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mRvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, MAX_PICS);
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                // The preview is opened for a result, and its "image_uri" list later replaces
                // mRvPic's photos in onActivityResult.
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
        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locate();
            }
        });
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("发布");
        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString().trim();
                // Text that is only whitespace counts as empty, so a post needs real text or at
                // least one picture.
                if (TextUtils.isEmpty(content) && ListUtils.isEmpty(mRvPic.getPhotos())) {
                    showToast("请输入内容或添加图片");
                    return;
                }
                // latitude, longitude and address go through as null when no location was taken.
                getP().dealPostMoment(content, latitude, longitude, address, mRvPic.getPhotos());
            }
        });
    }

    /** One fix from the location service; a second tap clears the location. */
    private void locate() {
        // A non-null address marks a shown location, so this tap works as a toggle and clears it
        // instead of locating again.
        if (address != null) {
            latitude = null;
            longitude = null;
            address = null;
            mTvLocation.setText("所在位置");
            return;
        }
        // Any earlier service is stopped first, so that only the newest one can deliver a fix.
        if (mLocationService != null) {
            mLocationService.stop();
        }
        final LocationService service = new LocationService(this);
        mLocationService = service;
        service.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each service stops after its first fix.
                service.stop();
                // The field is cleared only if no newer service has replaced this one, so a later
                // request stays stoppable.
                if (mLocationService == service) {
                    mLocationService = null;
                }
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                // If the fix has no address string, address stays null and the next tap locates
                // again rather than clearing.
                address = location.getAddrStr();
                mTvLocation.setText(address);
            }
        });
        service.start();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery or preview leaves the picture list as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            ArrayList<String> photos = new ArrayList<>();
            // The picked media's paths are appended to the pictures already shown.
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                photos.add(media.getPath());
            }
            mRvPic.addPhoto(photos);
        } else if (requestCode == REQUEST_CODE_SHOW_PIC) {
            mRvPic.refresh(data.getStringArrayListExtra("image_uri"));
        }
    }

    /** Tells the feeds that wait for it, and hands RESULT_OK back to the opener. */
    public void postMomentSuccess() {
        showToast("发布成功");
        // The event goes out before finish, so listening feeds learn of the post even if the
        // opener ignores the result.
        BusProvider.getEventBus3().post(new PublishEvent(PublishEvent.Event.PUBLISH_CIRCLE_SUCCESS));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping here keeps a late fix from writing into a destroyed screen.
        if (mLocationService != null) {
            mLocationService.stop();
            mLocationService = null;
        }
        super.onDestroy();
    }

    @Override
    public CirclePublishPresent newP() {
        return new CirclePublishPresent();
    }
}
