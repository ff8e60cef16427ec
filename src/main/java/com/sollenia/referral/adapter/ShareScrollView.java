/*
 * A NestedScrollView that can render its own content into a Bitmap through GeneratingPictureUtils
 * and can write a Bitmap to shared storage as a JPEG. The share screen uses the first to build the
 * poster image and the second when the user saves it. The view keeps no state of its own between
 * these calls.
 */
package com.sollenia.referral.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import oa.library.utils.GeneratingPictureUtils;

public class ShareScrollView extends NestedScrollView {

    public ShareScrollView(@NonNull Context context) {
        super(context);
    }

    public ShareScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public Bitmap createBitmap() {
        return GeneratingPictureUtils.getViewGroupBitmap(this);
    }

    /**
     * 保存到本地相册
     *
     * @param bitmap 需保存的 Bitmap
     *
     * @return 保存在本地的 Uri 路径
     */
    public String saveImageToGallery(Bitmap bitmap) {

        // Locale.US keeps the digits in the file name ASCII. The name only goes down to the
        // second, so two saves within the same second reuse one file name and the second write
        // replaces the first.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        File appDir = new File("/sdcard/image");
        if (!appDir.exists()) {
            // mkdir creates only the last directory and its result is not checked; a missing
            // directory shows up later as the FileNotFoundException below.
            appDir.mkdir();
        }
        String fileName = sDateFormat.format(new Date()) + ".jpg";
        File file = new File(appDir, fileName);
        try {
            // A write failure is printed and null is returned; the file is not inserted into the
            // media store.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Quality 100 is the highest JPEG quality. The finally block closes the stream
                // even if compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String uri = null;
        try {
            // insertImage returns the content URI as a string, and that string is what callers
            // test for emptiness. If it throws FileNotFoundException, the broadcast is skipped and
            // null is returned even though the file was written.
            uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
            // 通知相册更新
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return uri;
    }

}
