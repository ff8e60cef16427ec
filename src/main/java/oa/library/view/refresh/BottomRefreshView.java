/*
 * Pull-up footer for TwinklingRefreshLayout's IBottomView: it inflates a layout holding an arrow,
 * a label and a loading image, and the refresh layout drives it through callbacks. While the user
 * pulls, the label switches between the load-more and release texts where the fraction crosses
 * bottomHeight/maxBottomHeight, and the arrow turns with the fraction. startAnim swaps the arrow
 * for the running loading animation, onFinish stops that animation, and reset brings back the
 * arrow and the load-more text.
 */
package oa.library.view.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

import oa.library.R;

/**
 * 上拉加载更多View
 */

public class BottomRefreshView extends FrameLayout implements IBottomView {

    // 上拉加载更多箭头
    private ImageView refreshArrow;

    // 刷新提示文字
    private TextView refreshTextView;

    // 上拉加载的文字提示
    private String pullUpLoadMoreStr = null;
    // 释放加载
    private String pullUpReleaseLoadStr = null;
    // 正在加载中的字符串
    private String pullUpdLoadingStr = null;

    // 加载中动画
    private ImageView loadingView;

    public BottomRefreshView(Context context) {
        this(context, null);
    }

    public BottomRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Resource strings are the defaults; the setters below replace them for later callbacks.
        pullUpLoadMoreStr = getResources().getString(R.string.pull_up_load_more);
        pullUpReleaseLoadStr = getResources().getString(R.string.pull_up_release_load);
        pullUpdLoadingStr = getResources().getString(R.string.pull_up_loading);

        View view = inflate(getContext(), R.layout.view_refresh_header, null);
        refreshArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        refreshTextView = (TextView) view.findViewById(R.id.tv);
        loadingView = (ImageView) view.findViewById(R.id.iv_loading);
        addView(view);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // Only the magnitude matters for the threshold test and the rotation below.
        fraction = Math.abs(fraction);
        // The threshold is bottomHeight/maxBottomHeight; with 60 and 120 it is 0.5, so 0.3 shows
        // the load-more text and 0.7 the release text, while exactly 0.5 leaves the label
        // unchanged.
        if (fraction < bottomHeight / maxBottomHeight) {
            refreshTextView.setText(pullUpLoadMoreStr);
        }
        if (fraction > bottomHeight / maxBottomHeight) {
            refreshTextView.setText(pullUpReleaseLoadStr);
        }

        // When both heights are nonzero the divisor equals bottomHeight, so the angle reduces to
        // fraction*180: 0.3 gives 54 degrees.
        refreshArrow.setRotation(
                fraction * bottomHeight / (bottomHeight / maxBottomHeight * maxBottomHeight) * 180);
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        // 开始刷新
        refreshTextView.setText(pullUpdLoadingStr);
        // The loading image's drawable must be an AnimationDrawable, or the cast below throws
        // ClassCastException.
        refreshArrow.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        ((AnimationDrawable) loadingView.getDrawable()).start();
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        // Here the fraction is not made absolute, and above the threshold nothing is updated, so
        // the release text stays while springing back.
        if (fraction < bottomHeight / maxBottomHeight) {
            refreshTextView.setText(pullUpLoadMoreStr);
            refreshArrow.setRotation(
                    fraction * bottomHeight / (bottomHeight / maxBottomHeight * maxBottomHeight) * 180);
            // After a load started the arrow was hidden; releasing below the threshold restores it
            // and hides the loading image.
            if (refreshArrow.getVisibility() == GONE) {
                refreshArrow.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
            }
        }
    }

    /**
     * Only stops the animation; the loading image stays visible until reset or onPullReleasing
     * swaps it back.
     */
    @Override
    public void onFinish() {
        // 停止刷新
        ((AnimationDrawable) loadingView.getDrawable()).stop();
    }

    @Override
    public void reset() {
        refreshArrow.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        // 重置为上拉加载状态
        refreshTextView.setText(pullUpLoadMoreStr);
    }

    /**
     * 设置上拉加载图标
     *
     * @param resId 图片资源ID
     */
    public void setArrowResource(@DrawableRes int resId) {
        refreshArrow.setImageResource(resId);
    }

    /**
     * 设置提示文字颜色
     *
     * @param color 颜色
     */
    public void setTextColor(@ColorInt int color) {
        refreshTextView.setTextColor(color);
    }

    /**
     * 设置上拉提示文字
     */
    public void setPullUpLoadMoreStr(String pullUpLoadMoreStr) {
        // Stored only; the label changes on the next callback that sets this text, not
        // immediately.
        this.pullUpLoadMoreStr = pullUpLoadMoreStr;
    }

    /**
     * 释放加载提示文字
     */
    public void setPullUpReleaseLoadStr(String pullUpReleaseLoadStr) {
        this.pullUpReleaseLoadStr = pullUpReleaseLoadStr;
    }

    /**
     * 正在加载中文字
     */
    public void setPullUpdLoadingStr(String pullUpdLoadingStr) {
        this.pullUpdLoadingStr = pullUpdLoadingStr;
    }
}
