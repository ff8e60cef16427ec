/*
 * Lets a video area switch between loading, error and content states, and show or hide itself as a
 * whole. After inflation it takes its second and third children as the loading and error views, so
 * these must exist before any show call. Each show method first makes the controller visible, then
 * fills or switches to the target view.
 */
package com.sollenia.train.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sollenia.train.R;

import oa.library.widget.XStateController;

public class VideoXStateController extends XStateController {

    public VideoXStateController(Context context) {
        super(context);
    }

    public VideoXStateController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoXStateController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child indices are fixed: index 1 becomes the loading view and index 2 the error view, so
        // the layout must declare at least three children in that order.
        loadingView(getChildAt(1)).errorView(getChildAt(2));
    }

    /**
     * 显示或隐藏
     *
     * @param visibility
     */
    public void showStateController(boolean visibility) {
        this.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void showLoadingView(){
        showStateController(true);
        showLoading();
    }

    public void showErrorView(String tips, String btnTxt, OnClickListener clickListener) {
        showStateController(true);
        View errorView = getErrorView();
        TextView mTipsView = (TextView) errorView.findViewById(R.id.tips);
        TextView mTipsBtnView = (TextView) errorView.findViewById(R.id.tips_btn);
        mTipsBtnView.setVisibility(View.VISIBLE);
        mTipsView.setText(tips);
        mTipsBtnView.setText(btnTxt);
        mTipsBtnView.setOnClickListener(clickListener);
        showError();
    }

    /**
     * Follows the same steps as the error case but on the content view, so that view must contain
     * both R.id.tips and R.id.tips_btn.
     */
    public void showContentView(String tips, String btnTxt, OnClickListener clickListener) {
        showStateController(true);
        View errorView = getContentView();
        TextView mTipsView = (TextView) errorView.findViewById(R.id.tips);
        TextView mTipsBtnView = (TextView) errorView.findViewById(R.id.tips_btn);
        mTipsBtnView.setVisibility(View.VISIBLE);
        mTipsView.setText(tips);
        mTipsBtnView.setText(btnTxt);
        mTipsBtnView.setOnClickListener(clickListener);
        showContent();
    }
}
