/*
 * Loads the picture once in initData, cuts and shrinks it there, and keeps the result in mCropped
 * for the confirm click to encode.
 */
package com.sollenia.user.ui.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sollenia.user.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import oa.library.base.ui.ToolBarActivity;

/**
 * Crops the picture at the intent's Uri to its centre square for an avatar. "确定" returns the
 * square as JPEG bytes under "bundle_bytes"; a picture that can't be read closes with no result.
 */
public class PictureCropActivity extends ToolBarActivity {

    /**
     * Largest side of the returned square in pixels; bigger squares are scaled down to it.
     */
    private static final int MAX_SIDE = 480;

    private Bitmap mCropped;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bitmap source = null;
        // try-with-resources closes the stream even when decoding fails; decodeStream returns null
        // for data it cannot decode, and that case takes the same path below as an exception.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            source = null;
        }
        if (source == null) {
            showToast("图片读取失败");
            finish();
            // The return stops the crop code below from using a null bitmap.
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // For a 1200x800 picture, side is 800 and the square starts at x 200, y 0; for 300x400,
        // side is 300 and it starts at x 0, y 50.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // The 1200x800 case gives an 800 square, scaled down to 480x480; the 300x400 case keeps
        // its 300 square unscaled.
        mCropped = side > MAX_SIDE ? Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true) : square;
        ((ImageView) findViewById(R.id.iv_crop)).setImageBitmap(mCropped);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                setResult(RESULT_OK, new Intent().putExtra("bundle_bytes", out.toByteArray()));
                finish();
            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_picture_crop;
    }

    @Override
    public Object newP() {
        return null;
    }
}
