/*
 * Hosts a loading indicator from the AVLoadingIndicatorView library, inflated from
 * view_default_loading, and ties its animation to this view's visibility and window attachment.
 * When the view becomes visible the indicator fades in, and any other visibility fades it out.
 * Detaching from the window hides the indicator directly with hide() instead of the smooth
 * variant.
 */
package oa.library.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wang.avi.AVLoadingIndicatorView;

import oa.library.R;

/**项目说明:加载视图
 */
public class LoadingView extends FrameLayout {

    private AVLoadingIndicatorView mLoadingView;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // In edit mode mLoadingView stays null, which is why every callback below checks it before
        // use.
        if (isInEditMode()) return;
        View rootView = View.inflate(context, R.layout.view_default_loading, this);
        mLoadingView = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi_loading);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView,  int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This fires for visibility changes of this view or its ancestors. visibility is the new
        // value of changedView, so both INVISIBLE and GONE take the hide branch.
        if (visibility == VISIBLE) {
            if (mLoadingView != null) mLoadingView.smoothToShow();
        } else {
            if (mLoadingView != null) mLoadingView.smoothToHide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLoadingView != null) mLoadingView.hide();
    }

}
