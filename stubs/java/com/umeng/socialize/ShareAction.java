/* Stand-in for Umeng's ShareAction (not served): no share service exists here, so share() records the item in SHARED and reports success at once. */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    /** Every item shared in this run, as "PLATFORM: item". */
    public static final List<String> SHARED = Collections.synchronizedList(new ArrayList<String>());

    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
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
        SHARED.add(platform + ": " + media);
        Log.i("ShareAction", "shared to " + platform + ": " + media);
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
