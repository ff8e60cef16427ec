/* Stand-in for Umeng's UMImage (not served): an image to share, from a resource, a url or a bitmap. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {

    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    /** The bitmap given, or null for a resource or url image. */
    public Bitmap bitmap() {
        return source instanceof Bitmap ? (Bitmap) source : null;
    }

    @Override
    public String toString() {
        return "UMImage{" + source + "}";
    }
}
