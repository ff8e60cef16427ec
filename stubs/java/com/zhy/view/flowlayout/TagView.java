/* Stand-in for com.zhy.view.flowlayout's TagView (not served): the frame a TagFlowLayout puts around each tag; it takes the tag clicks. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.FrameLayout;

public class TagView extends FrameLayout {

    public TagView(Context context) {
        super(context);
    }
}
