/*
 * Glide bitmap transformation that first centre-crops the incoming bitmap to the requested size.
 * It then paints the result through a clamped shader into a pooled ARGB bitmap as a rounded
 * rectangle. Last, it paints the corners that the CornerType leaves unrounded back in as plain
 * rectangles. equals, hashCode and the disk cache key are all built from the radius and the corner
 * type, so Glide caches each combination separately.
 */
package oa.library.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image and rounds the chosen corners.
 */
public class GlideRoundedCornersTransform extends BitmapTransformation {

    /**
     * The fixed prefix of both the hash and the disk cache key; changing it means stored disk
     * entries no longer match.
     */
    private static final String ID = "oa.library.view.GlideRoundedCornersTransform";

    public enum CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT
    }

    private final float mRadius;
    private final CornerType mCornerType;

    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        mRadius = radius;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // ARGB_8888 with alpha switched on keeps the area outside the rounded rectangle
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The source and the canvas have the same size, so any shape drawn with this paint shows
        // the matching pixels of the image.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // Corners that stay square are painted over with plain rectangles.
        float r = mRadius;
        // Example for TOP with radius 10 on a 200x100 bitmap: the strip from y 90 to 100 across
        // the full width is redrawn from the image, which squares both bottom corners while the
        // top ones stay round. ALL draws nothing extra.
        if (mCornerType == CornerType.TOP) {
            canvas.drawRect(0, height - r, width, height, paint);
        } else if (mCornerType == CornerType.BOTTOM) {
            canvas.drawRect(0, 0, width, r, paint);
        } else if (mCornerType == CornerType.LEFT) {
            canvas.drawRect(width - r, 0, width, height, paint);
        } else if (mCornerType == CornerType.RIGHT) {
            canvas.drawRect(0, 0, r, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // The radius is compared with float ==, so only exactly equal radii match.
        return o instanceof GlideRoundedCornersTransform
                && ((GlideRoundedCornersTransform) o).mRadius == mRadius
                && ((GlideRoundedCornersTransform) o).mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        // Example: radius 8.5 with ALL adds 8500 * 10 + 0 = 85000 to the hash of ID.
        return ID.hashCode() + (int) (mRadius * 1000) * 10 + mCornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text joins ID, the radius as a float string and the enum name, e.g. the ID
        // followed by "8.0" and "TOP".
        messageDigest.update((ID + mRadius + mCornerType).getBytes(Charset.forName("UTF-8")));
    }
}
