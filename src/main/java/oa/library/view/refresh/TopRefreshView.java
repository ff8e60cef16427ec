/*
 * Implements the header interface of the tkrefreshlayout pull-to-refresh library with an inflated
 * layout holding an arrow, a hint text and a loading image. While pulling and springing back, the
 * arrow turns with the pull fraction and the hint switches between the pull and release strings;
 * startAnim swaps the arrow for the running loading animation, onFinish stops it and reports back,
 * and reset restores the idle look.
 */
package oa.library.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

import oa.library.R;

/**
 * Pull-down refresh header: an arrow turning as it is pulled with a "pull"/"release" hint, then a
 * loading animation while refreshing. Shares view_refresh_header with BottomRefreshView.
 */
public class TopRefreshView extends FrameLayout implements IHeaderView {

    private ImageView refreshArrow;
    private ImageView loadingView;
    private TextView refreshTextView;
    private String pullDownRefreshStr;
    private String pullDownReleaseRefreshStr;
    private String refreshingStr;

    public TopRefreshView(Context context) {
        this(context, null);
    }

    public TopRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDownRefreshStr = getResources().getString(R.string.pull_down_refresh);
        pullDownReleaseRefreshStr = getResources().getString(R.string.pull_down_release_refresh);
        refreshingStr = getResources().getString(R.string.pull_down_refreshing);
        // Inflated without a root and then added, so the header layout becomes this frame's only
        // child.
        View view = inflate(getContext(), R.layout.view_refresh_header, null);
        refreshArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        refreshTextView = (TextView) view.findViewById(R.id.tv);
        loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        addView(view);
        refreshTextView.setText(pullDownRefreshStr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // Past the full header height (fraction 1) the hint turns to "release".
        refreshTextView.setText(fraction < 1f ? pullDownRefreshStr : pullDownReleaseRefreshStr);
        // Arrow angle follows the fraction, capped at a half turn: 0.5 gives 90 degrees, 1.3 gives
        // 180.
        refreshArrow.setRotation(Math.min(fraction, 1f) * 180);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Past the threshold nothing changes, so the release hint and full turn stay while
        // springing back towards the refresh position.
        if (fraction < 1f) {
            refreshTextView.setText(pullDownRefreshStr);
            refreshArrow.setRotation(fraction * 180);
            refreshArrow.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        refreshTextView.setText(refreshingStr);
        refreshArrow.setVisibility(GONE);
        // The loading image's drawable must be an AnimationDrawable, or the cast below throws.
        loadingView.setVisibility(VISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).start();
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        ((AnimationDrawable) loadingView.getDrawable()).stop();
        // Reports the end straight away, with no closing animation of its own.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        // Undoes startAnim: arrow back and unrotated, loader hidden, pull hint shown.
        refreshArrow.setVisibility(VISIBLE);
        refreshArrow.setRotation(0);
        loadingView.setVisibility(GONE);
        refreshTextView.setText(pullDownRefreshStr);
    }

    public void setArrowResource(@DrawableRes int resId) {
        // Replaces only the arrow image; the rotation follows the pull fraction as before.
        refreshArrow.setImageResource(resId);
    }

    /** Hint shown while pulling; takes effect at the next state change. */
    public void setPullDownRefreshStr(String pullDownRefreshStr) {
        this.pullDownRefreshStr = pullDownRefreshStr;
    }

    /** Hint shown once pulled far enough to refresh. */
    public void setPullDownReleaseRefreshStr(String pullDownReleaseRefreshStr) {
        this.pullDownReleaseRefreshStr = pullDownReleaseRefreshStr;
    }
}
