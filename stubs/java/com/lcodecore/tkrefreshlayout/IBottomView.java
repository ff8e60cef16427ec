/* Stand-in for com.lcodecore.tkrefreshlayout's IBottomView (not served): the load-more footer a TwinklingRefreshLayout drives. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IBottomView {

    View getView();

    /** fraction is the pulled distance over bottomHeight. */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
