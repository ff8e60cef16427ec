/* Stand-in for PictureSelector's PictureMimeType (not served): media kinds to choose from. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
