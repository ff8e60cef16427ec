/*
 * Application delegate whose onCreate logs itself and installs a Glide-backed image loader for
 * NineGridView. The low-memory, trim-memory and terminate callbacks do nothing.
 */
package com.sollenia.moment;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Keep;
import android.widget.ImageView;

import com.lzy.ninegrid.NineGridView;
import com.orhanobut.logger.Logger;

import oa.library.base.IApplicationDelegate;
import oa.library.glide.ImageUtils;

@Keep
public class MyDelegate implements IApplicationDelegate {

    @Override
    public void onCreate(Context context) {
        Logger.d("Delegate onCreate:" + MyDelegate.class.getName());
        // setImageLoader is called on the NineGridView class, not on a view instance, so one
        // loader is installed for the grid views.
        NineGridView.setImageLoader(new GlideImageLoader());
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    @Override
    public void onTerminate() {

    }

    /**
     * Each grid URL is shown through ImageUtils with img_pic_error as the fallback drawable;
     * getCacheImage always returns null, so no cached bitmap is supplied.
     */
    private class GlideImageLoader implements NineGridView.ImageLoader {
        @Override
        public void onDisplayImage(Context context, ImageView imageView, String url) {
            ImageUtils.loadImageView(url, R.drawable.img_pic_error, imageView);
        }

        @Override
        public Bitmap getCacheImage(String url) {
            return null;
        }
    }
}
