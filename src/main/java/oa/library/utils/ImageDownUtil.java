package oa.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves pictures to the phone's gallery.
 */
public class ImageDownUtil {

    /** Adds the bitmap to the gallery and toasts the message, or "保存失败" if it could not be saved. */
    public static void saveImageToGallery(Bitmap bitmap, Context context, String successMsg) {
        String uri = null;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null);
        } catch (Exception e) {
            // falls through to the failure toast
        }
        ToastUtils.show(uri != null ? successMsg : "保存失败", context);
    }
}
