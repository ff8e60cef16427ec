/* Stand-in for PictureSelector (com.luck.picture, not served): returns the image files the run lists in "oa.picture_files". */
/*
 * No gallery or camera exists here, so forResult opens nothing: it takes the image files the run
 * has put in place, listed as comma-separated paths in the system property "oa.picture_files",
 * keeps those that exist and fit the options (images only, no GIF unless isGif, at most
 * maxSelectNum, one in single mode), and delivers them to the activity's onActivityResult with
 * RESULT_OK (RESULT_CANCELED if none). obtainMultipleResult turns that result back into
 * LocalMedia. Display options are accepted and ignored; compression is not done (every caller
 * passes compress(false)).
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    public static final String FILES_PROPERTY = "oa.picture_files";
    private static final String EXTRA_PATHS = "oa.picture_paths";

    private final Activity activity;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private boolean gif;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Only images are offered whatever the type. */
    public PictureSelector openGallery(int mimeType) {
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        return this;
    }

    public PictureSelector selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelector isCamera(boolean camera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelector imageSpanCount(int count) {
        return this;
    }

    public PictureSelector previewImage(boolean preview) {
        return this;
    }

    public PictureSelector previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelector openClickSound(boolean sound) {
        return this;
    }

    public PictureSelector isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector synOrAsy(boolean synchronous) {
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        return this;
    }

    /** Posts the chosen files to activity.onActivityResult(requestCode, ...). */
    public void forResult(final int requestCode) {
        int max = selectionMode == PictureConfig.SINGLE ? Math.min(1, maxSelectNum) : maxSelectNum;
        final ArrayList<String> paths = new ArrayList<>();
        String property = System.getProperty(FILES_PROPERTY, "");
        for (String path : property.split(",")) {
            path = path.trim();
            String lower = path.toLowerCase();
            boolean image = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                    || lower.endsWith(".webp") || lower.endsWith(".bmp") || (gif && lower.endsWith(".gif"));
            if (paths.size() < max && image && new File(path).isFile()) {
                paths.add(path);
            }
        }
        final boolean ok = !paths.isEmpty() && paths.size() >= minSelectNum;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent().putStringArrayListExtra(EXTRA_PATHS, paths);
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode,
                            ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? data : null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }
}
