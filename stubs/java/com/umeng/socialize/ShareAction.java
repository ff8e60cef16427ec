/* Stand-in for Umeng's ShareAction (not served): records the item in SHARED and reports success; WeChat shares go to the WeChat app through its SDK first. */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** Every item shared in this run, as "PLATFORM: item". */
    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** A missing platform or item is reported through onError. */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (platform == null || media == null) {
            if (listener != null) {
                listener.onError(platform, new IllegalArgumentException("no platform or nothing to share"));
            }
            return;
        }
        if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) && !toWeChat()) {
            if (listener != null) {
                listener.onError(platform, new IllegalStateException("错误码：2008 没有安装应用"));
            }
            return;
        }
        SHARED.add(platform + ": " + media);
        Log.i("ShareAction", "shared to " + platform + ": " + media);
        if (listener != null) {
            listener.onResult(platform);
        }
    }

    /** Hands the item to the WeChat app (friends or moments) through the WeChat SDK; false when WeChat is not there. */
    private boolean toWeChat() {
        WXMediaMessage message = new WXMediaMessage();
        if (media instanceof UMImage && ((UMImage) media).bitmap() != null) {
            message.mediaObject = new WXImageObject(((UMImage) media).bitmap());
        } else {
            message.mediaObject = new WXTextObject(String.valueOf(media));
            message.description = String.valueOf(media);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null, false);
        return api.isWXAppInstalled() && api.sendReq(req);
    }
}
