/*
 * Shares content through the Umeng ShareAction API and reports outcomes as toasts. One
 * shareOpenType builds a web card from a ShareAppModel and the other an image from a bitmap. Each
 * maps the platformType string to a SHARE_MEDIA target and hands both to ShareAction with the
 * shared umShareListener. Listener callbacks and other results go through showToast, which posts
 * to the main thread when called from another thread.
 */
package oa.library.kit;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import oa.library.R;
import oa.library.model.ShareAppModel;
import oa.library.utils.ToastUtils;

public class UmengShareManager {
    /**
     * Bound to the main looper so showToast can post from any thread.
     */
    Handler deliver = new Handler(Looper.getMainLooper());
    private Activity activity;
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.i("onResult, platform: " + platform);
            showToast(" 分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.e("onError, platform: " + platform + ",t :" + t);
            // A null throwable shows nothing. A message containing 2008 shows an install prompt
            // for the WEIXIN, QQ and SINA families and nothing for other platforms; any other
            // message shows a generic failure toast.
            if (t != null) {
                String message = t.getMessage();
                if (message != null && message.contains("2008")) {
                    if (platform == SHARE_MEDIA.WEIXIN || SHARE_MEDIA.WEIXIN_CIRCLE == platform) {
                        showToast("请安装微信");
                    } else if (platform == SHARE_MEDIA.QQ || SHARE_MEDIA.QZONE == platform) {
                        showToast("请安装QQ");
                    } else if (platform == SHARE_MEDIA.SINA) {
                        showToast("请安装新浪微博");
                    }

                } else {
                    showToast("分享失败");
                }

            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.i("onCancel, platform: " + platform);
            showToast("分享取消");
        }
    };

    public UmengShareManager(Activity activity) {
        this.activity = activity;
    }

    public void shareOpenType(ShareAppModel shareModel, String platformType) {
        Logger.d("ShareAppModel:"+shareModel+", platformType: "+ platformType);
        // A null model is replaced by an empty one, so the defaults below apply: empty URL and
        // description, and the app name as title.
        if (shareModel == null) {
            shareModel = new ShareAppModel();
        }
        Context context = this.activity;
        String mTargetUrl = TextUtils.isEmpty(shareModel.getUrl()) ? "" : shareModel.getUrl();
        String mTitle = TextUtils.isEmpty(shareModel.getTitle()) ? context.getString(R.string.app_name) : shareModel
                .getTitle();
        String mDescription = TextUtils.isEmpty(shareModel.getContent()) ? "" : shareModel.getContent();
        String logoPath = shareModel.getLogo();

        // copyurl only copies the target URL to the clipboard and shares nothing.
        if ("copyurl".equals(platformType)) {
            ClipboardManager cm = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(mTargetUrl);
            showToast("复制成功");
            return;
        }


        // WEIXIN is the target for a null or unrecognised platformType.
        SHARE_MEDIA type = SHARE_MEDIA.WEIXIN;
        if (platformType != null) {
            if (platformType.equals("weixin")) {
                type = SHARE_MEDIA.WEIXIN;
            } else if (platformType.equals("weixincircle")) {
                type = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (platformType.equals("qq")) {
                type = SHARE_MEDIA.QQ;
            } else if (platformType.equals("qqzone")) {
                type = SHARE_MEDIA.QZONE;
            } else if (platformType.equals("sina")) {
                type = SHARE_MEDIA.SINA;
            }
        }

        UMImage image;
        // Without a logo the launcher icon becomes the thumbnail; otherwise the logo string is
        // handed to UMImage as is.
        if (TextUtils.isEmpty(logoPath)) {
            image = new UMImage(context, R.mipmap.ic_launcher);
        } else {
            image = new UMImage(context, shareModel.getLogo());
        }
        image.compressFormat = Bitmap.CompressFormat.PNG;

        UMWeb web = new UMWeb(mTargetUrl);
        web.setTitle(mTitle);
        web.setThumb(image);
        web.setDescription(mDescription);

        new ShareAction(this.activity).withMedia(web)
                .setPlatform(type)
                .setCallback(umShareListener)
                .share();
    }


    public void shareOpenType(String platformType, Bitmap qrcodeBitmap) {
        SHARE_MEDIA type = null;
        // platformType must be non-null since equals is called on it; only weixin and weixincircle
        // set a target.
        if (platformType.equals("weixin")) {
            type = SHARE_MEDIA.WEIXIN;
        } else if (platformType.equals("weixincircle")) {
            type = SHARE_MEDIA.WEIXIN_CIRCLE;
        }

        UMImage image = new UMImage(this.activity, qrcodeBitmap);
        // The same bitmap serves as both image and thumbnail.
        image.setThumb(new UMImage(activity, qrcodeBitmap));

        new ShareAction(this.activity).withMedia(image)
                .setPlatform(type)
                .setCallback(umShareListener)
                .share();
    }

    public void showToast(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.show(msg, activity);
        } else {
            deliver.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(msg, activity);
                }
            });
        }
    }
}
