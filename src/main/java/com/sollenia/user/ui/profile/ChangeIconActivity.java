/*
 * Lets the user replace their profile picture. It shows the current image, and a menu icon opens a
 * dialog to choose camera or album. The chosen photo is passed through PictureCropActivity, and
 * the cropped bytes go to the presenter's disposePic. The steps are chained through
 * onActivityResult: an album or camera result starts the crop screen, and the crop result goes to
 * the presenter. Once updateSuccess stores the new local path, leaving the screen returns that
 * path to the caller as "bundle_path".
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.github.dfqin.grantor.PermissionListener;
import com.orhanobut.logger.Logger;
import com.sollenia.user.R;
import com.sollenia.user.present.ChangeIconPresent;

import java.io.File;

import oa.library.base.ui.ToolBarActivity;
import oa.library.dialog.PicSelectDialog;
import oa.library.glide.ImageUtils;
import oa.library.kit.PermissionManager;
import oa.library.net.NetError;

public class ChangeIconActivity extends ToolBarActivity<ChangeIconPresent> implements PicSelectDialog.OnItemClickListener {

    /**
     * onActivityResult tells the three flows apart by these request codes, so each must stay
     * distinct.
     */
    private static final int ALBUM_REQUEST_CODE = 1;

    private static final int TAKE_PHOTO_REQUEST_CODE = 2;

    private static final int PHOTO_CROP_REQUEST_CODE = 3;

    ImageView mImageIconInfo;

    /**
     * The camera writes its picture into this file rather than into the result Intent. It is set
     * in takePhoto and read when TAKE_PHOTO_REQUEST_CODE comes back.
     */
    private File takePhotoFile;

    /**
     * Stays null until updateSuccess, so backing out before a successful upload sets no result for
     * the caller.
     */
    private String mImageLocalPath = null;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mImageIconInfo = (ImageView) findViewById(R.id.image_icon_info);
        String url = getIntent().getStringExtra("bundle_url");
        // A missing or empty bundle_url shows the default portrait. Otherwise the URL is loaded
        // with that same drawable as placeholder.
        if (TextUtils.isEmpty(url)) {
            mImageIconInfo.setImageResource(R.drawable.ic_user_portrait);
        } else {
            ImageUtils.loadImageView(url, R.drawable.ic_user_portrait, mImageIconInfo);
        }
    }

    /**
     * The dialog instance is kept and reused. If it is not attached yet, it is added through a
     * transaction; commitAllowingStateLoss avoids the IllegalStateException that commit throws
     * once the activity has saved its state.
     */
    private void showDialog() {
        if (mPictureSelectDialog == null) {
            mPictureSelectDialog = new PicSelectDialog();
        }
        mPictureSelectDialog.setCancelable(true);
        mPictureSelectDialog.setOnItemClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        if (!mPictureSelectDialog.isAdded()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(mPictureSelectDialog, mPictureSelectDialog.getClass().getName());
            ft.commitAllowingStateLoss();
        } else {
            mPictureSelectDialog.show(fm, mPictureSelectDialog.getClass().getName());
        }
    }

    @Override
    public void onItemClick(int position) {
        // Position 0 is the camera. Every other position opens the system picker for images, but
        // only after storage permission is granted.
        if (position == 0) {
            takePhoto();
        } else {
            PermissionManager.requestStorage(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                     /*
                      用来获取媒体资源，返回所选item
                     */
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    /*
                      Media.INTERNAL_CONTENT_URI : 内部存储的uri
                      Media.EXTERNAL_CONTENT_URI : 外部存储（手机）的uri
                     */
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // The picked image's Uri comes back as data.getData() under
                    // ALBUM_REQUEST_CODE.
                    startActivityForResult(intent, ALBUM_REQUEST_CODE);
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    showToast(R.string.permission_denied);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("requestCode: " + requestCode + ", resultCode: " + resultCode + ", data: " + data);
        // The album branch checks both resultCode and a non-null result Intent. A cancel that
        // returns no data is ignored.
        if (requestCode == ALBUM_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            startPhotoCrop(uri);
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            // The field is only set in takePhoto, so this check covers a camera result that
            // arrives without it.
            if (takePhotoFile != null) {
                startPhotoCrop(Uri.fromFile(takePhotoFile));
            }
        } else if (requestCode == PHOTO_CROP_REQUEST_CODE && data != null) {
            // This branch does not look at resultCode. A returned Intent without bundle_bytes
            // starts the camera again, while one with bytes hands them to the presenter.
            if (!data.hasExtra("bundle_bytes")) {
                takePhoto();
            } else {
                byte[] bytes = data.getByteArrayExtra("bundle_bytes");
                getP().disposePic(bytes);
            }
        }
    }

    /**
     * Album and camera both end here. The crop screen receives the image as the Intent data with
     * an image MIME type and answers under PHOTO_CROP_REQUEST_CODE.
     */
    public void startPhotoCrop(Uri uri) {
        Intent intent = new Intent(this, PictureCropActivity.class);
        intent.setDataAndType(uri, "image/*");
        startActivityForResult(intent, PHOTO_CROP_REQUEST_CODE);
    }

    /**
     * 使用系统相机拍照，照片写入 takePhotoFile
     * 1.低于 N 使用 fromFile 将file 转成uri
     * 2.否则使用 FileProvider.getUriForFile 将file 转成 Uri
     */
    private void takePhoto() {
        // The file name is fixed, so each new photo overwrites the previous one in the presenter's
        // cache directory.
        takePhotoFile = new File(getP().getCachePath(), "temp.jpg");
        // 跳转到系统照相机
        PermissionManager.requestCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
                    startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
                } else {
                    // The authority must match a FileProvider declared for this package, or
                    // getUriForFile throws IllegalArgumentException.
                    String authority = getPackageName() + ".fileprovider";
                    Uri contentUri = FileProvider.getUriForFile(context, authority, takePhotoFile);
                    // 一定要授权
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                    startActivityForResult(cameraIntent, TAKE_PHOTO_REQUEST_CODE);
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                showToast(R.string.permission_denied);
            }
        });

    }

    /**
     * Shows the success toast, remembers the path, and leaves through onBackPressed so that
     * setResult runs.
     */
    public void updateSuccess(String path) {
        showToast(R.string.update_success_tips);
        mImageLocalPath = path;
        onBackPressed();
    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        MenuItem item = menu.findItem(R.id.action_submit);
        // The submit item shows only an icon because its title is cleared. Tapping it opens the
        // picture dialog.
        item.setIcon(R.drawable.ic_more_green);
        item.setTitle("");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            showDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_change_icon;
    }

    @Override
    public ChangeIconPresent newP() {
        // The presenter is tied to the user id passed in as bundle_userId.
        return new ChangeIconPresent(getIntent().getStringExtra("bundle_userId"));
    }

    @Override
    public void onBackPressed() {
        // Runs before super.onBackPressed so the result is in place before the activity finishes.
        setResult();
        super.onBackPressed();
    }

    private void setResult() {
        if (!TextUtils.isEmpty(mImageLocalPath)) {
            Intent intent = new Intent();
            intent.putExtra("bundle_path", mImageLocalPath);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public boolean navigationOnBackPressed() {
        return true;
    }

    PicSelectDialog mPictureSelectDialog;
}
