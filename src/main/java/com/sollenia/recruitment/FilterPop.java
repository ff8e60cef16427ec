/*
 * Base class for a full-width drop-down filter popup whose body a subclass supplies. The
 * constructor inflates the shared layout and configures the window; the caller must then call
 * initView, which has the subclass fill the content area through initLayout and wires the OK
 * button, the mask view and a dismiss listener. Showing marks the anchor view selected, and once
 * initView has run each dismissal clears that mark; OK runs the submit hook before dismissing.
 */
package com.sollenia.recruitment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public abstract class FilterPop extends PopupWindow implements View.OnClickListener {
    protected View mContentView;
    protected LinearLayout mFilterContent;
    protected LinearLayout mBtnLayout;
    protected TextView mResetBtn;
    protected View mBtnLine;
    protected TextView mOkBtn;
    protected View mMaskView;

    protected Activity mActivity;
    protected View anchor;

    public FilterPop(Activity activity) {
        mActivity = activity;
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.popwin_filter, null); //加载布局页面
        mFilterContent = (LinearLayout) mContentView.findViewById(R.id.filter_content);
        mBtnLayout = (LinearLayout) mContentView.findViewById(R.id.btn_ll);
        mResetBtn = (TextView) mContentView.findViewById(R.id.reset_btn);
        mBtnLine = mContentView.findViewById(R.id.btn_line);
        mOkBtn = (TextView) mContentView.findViewById(R.id.ok_btn);
        mMaskView = mContentView.findViewById(R.id.mask_view);

        int measuredHeight = 0;
        int measuredWidth = 0;
        measuredWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        measuredHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);//设置PopupWindow可获得焦点
        setOutsideTouchable(true);//设置PopupWindow外部可触摸
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置弹出窗体需要软键盘，防止会挡住输入
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        update();
        // Color value 0 gives a fully transparent window background, so only the inflated layout
        // is visible.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
    }

    public void initView() {
        initLayout(mFilterContent);
        // Any dismissal, whether by OK, the mask or an outside touch, deselects the anchor, so its
        // selected state follows whether the popup is open.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                selectAnchor(false);
            }
        });
        mOkBtn.setOnClickListener(this);
        mMaskView.setOnClickListener(this);
    }

    protected abstract void initLayout(ViewGroup content);

    @Override
    public void showAsDropDown(View anchor) {
        // The anchor is stored before showing so selectAnchor and the dismiss listener can reach
        // it later.
        this.anchor = anchor;
        selectAnchor(true);
        //7.0 问题规避
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }

    public void selectAnchor(boolean selected) {
        if (this.anchor != null) {
            this.anchor.setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        // OK calls submit before dismiss, so a subclass can still read its filter views; a tap on
        // the mask view only closes.
        if (v.getId() == R.id.ok_btn) {
            submit();
            dismiss();
        } else if (v.getId() == R.id.mask_view) {
            dismiss();
        }
    }

    /**
     * 重置
     */
    protected void resetFilter() {

    }

    /**
     * 确定事件
     */
    protected void submit() {

    }

    /**
     * Changes the alpha of the whole activity window, not the popup; the value stays until set
     * again, for example back to 1f.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }
}
