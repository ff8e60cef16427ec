/* Stand-in for com.lcodecore.tkrefreshlayout's IHeaderView (not served): the pull-to-refresh header a TwinklingRefreshLayout drives. */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface IHeaderView {

    View getView();

    /** fraction is the pulled distance over headHeight. */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    /** The header calls animEndListener.onAnimEnd() when its finishing animation is done. */
    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
