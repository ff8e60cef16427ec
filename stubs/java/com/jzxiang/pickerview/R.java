/* Stand-in for the R class of com.jzxiang.pickerview (not served): its picker_height is the app's. */
package com.jzxiang.pickerview;

public final class R {

    private R() {
    }

    public static final class dimen {
        public static final int picker_height = oa.library.R.dimen.picker_height;

        private dimen() {
        }
    }
}
