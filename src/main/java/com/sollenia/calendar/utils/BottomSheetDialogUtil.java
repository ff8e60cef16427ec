/*
 * Makes a BottomSheetDialog open taller by finding the design library's bottom-sheet container and
 * raising its peek height.
 */
package com.sollenia.calendar.utils;

import android.support.design.R;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.widget.FrameLayout;

public class BottomSheetDialogUtil {

    /**
     * bottom_sheet界面全屏
     */
    public static void full(BottomSheetDialog dialog) {
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height of 2000 pixels; nothing happens if the container was not found.
            behavior.setPeekHeight(2000);
        }
    }
}
