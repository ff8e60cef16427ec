/*
 * Static helpers that build Glide requests for an ImageView. Each sets up RequestOptions
 * (placeholder and error resource, disk cache strategy, GIF decoding, blur or rounded corners) and
 * starts the load into the view, while two more clear Glide's disk or memory cache. Most bind the
 * request to the view's own context; the rounded-corner loaders use the BaseApplication instance
 * instead.
 */
package oa.library.glide;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

import oa.library.base.BaseApplication;
import oa.library.utils.ViewUtils;
import oa.library.view.GlideRoundedCornersTransform;

/**
 * 图片工具类，封装了比较常用的图片加载方法
 * 可封装options图片加载效果
 */

public class ImageUtils {
    /**
     * 加载图片
     *
     * @param url       图片地址
     */
    public static void loadImageView(String url,
                                     ImageView imageView) {
        // Glide.with on the view's context ties the request to that context's lifecycle; no
        // placeholder, error drawable or other options are applied.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 加载图片
     *
     * @param url                 图片地址
     * @param placeholderAndError 占位及加载失败显示的资源
     */
    public static void loadImageView(String url, @DrawableRes int placeholderAndError,
                                     ImageView imageView) {
        // dontAnimate drops the default fade so the image replaces the placeholder at once; one
        // resource serves as both placeholder and error.
        RequestOptions riskyOptions = new RequestOptions().dontAnimate()
                .placeholder(placeholderAndError)
                .error(placeholderAndError);
        Glide.with(imageView.getContext()).load(url).apply(riskyOptions).into(imageView);

    }

    /**
     * 加载动态图片
     *
     * @param url           图片地址
     * @param placeholderAndError 加载失败显示的资源
     */
    public static void loadGifImageView(String url,
                                        @DrawableRes int placeholderAndError,
                                        ImageView imageView) {
        RequestOptions riskyOptions = new RequestOptions()
                .placeholder(placeholderAndError)
                .error(placeholderAndError);
        // asGif decodes the source as an animated GIF, so a source that is not a GIF fails and
        // shows the error resource.
        Glide.with(imageView.getContext()).asGif().load(url).apply(riskyOptions).into(imageView);

    }

    /**
     * 加载图片
     *
     * @param url                 图片地址
     * @param placeholderAndError 占位及加载失败显示的资源
     * @param diskCacheStrategy   缓存方式
     */
    public static void loadImageView(String url,
                                     @DrawableRes int placeholderAndError, ImageView imageView,
                                     DiskCacheStrategy diskCacheStrategy) {
        RequestOptions riskyOptions = new RequestOptions()
                .placeholder(placeholderAndError)
                .diskCacheStrategy(diskCacheStrategy)
                .error(placeholderAndError);
        // Same as the two-resource loader, but with the caller's disk cache strategy and without
        // dontAnimate.
        Glide.with(imageView.getContext()).load(url).apply(riskyOptions).into(imageView);
    }


    /**
     * 加载图片（模糊），非网络地址时加载占位资源
     *
     * @param url                图片地址
     */
    public static void bindViewUrlBlur(String url, @DrawableRes int placeholderAndError, ImageView imageView) {
        RequestOptions riskyOptions = new RequestOptions().centerCrop()
                .placeholder(placeholderAndError)
                .error(placeholderAndError)
                .transform(new BlurTransformation());
        // isNetworkUrl is true only for http or https URLs; anything else, such as a local path,
        // loads the placeholder resource itself through the same center-crop and blur options.
        if (URLUtil.isNetworkUrl(url)) {
            Glide.with(imageView.getContext()).load(url).apply(riskyOptions).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(placeholderAndError).apply(riskyOptions).into(imageView);
        }
    }

    //清理磁盘缓存
    public static void GuideClearDiskCache(Context context) {
        // Glide requires this to run off the main thread.
        Glide.get(context).clearDiskCache();
    }

    //清理内存缓存
    public static void GuideClearMemory(Context context) {
        // Glide requires this to run on the main thread.
        Glide.get(context).clearMemory();
    }

    /**
     * 加载圆角图片
     */
    public static void toRoundCorners(String url, @DrawableRes int placeholderAndError, ImageView imageView, float radius) {
        //设置圆角大小
        RequestOptions riskyOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(BaseApplication.getInstance(), radius), GlideRoundedCornersTransform.CornerType.ALL))
                .dontAnimate()
                .placeholder(placeholderAndError)
                .error(placeholderAndError);
        // radius is in dp, turned to pixels by ViewUtils.dip2px; optionalTransform rounds all four
        // corners when the decoded type supports it, and loading through the application context
        // leaves the request unbound to any Activity lifecycle.
        Glide.with(BaseApplication.getInstance()).load(url).apply(riskyOptions).into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void toRoundCorners(String url, ImageView imageView, float radius) {
        //设置圆角大小
        RequestOptions riskyOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(ViewUtils.dip2px(BaseApplication.getInstance(), radius), GlideRoundedCornersTransform.CornerType.ALL))
                .dontAnimate();
        // Like the overload above but with no placeholder or error resource.
        Glide.with(BaseApplication.getInstance()).load(url).apply(riskyOptions).into(imageView);
    }
}
