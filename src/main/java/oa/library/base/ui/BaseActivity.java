/*
 * Base activity that adds shared screen helpers on top of XActivity: toasts for errors,
 * soft-keyboard control, one reusable loading dialog fragment, window alpha and URL encoding.
 * onCreate registers the activity with ActivityManager and creates the dialog before
 * super.onCreate, so the dialog is set before anything the parent's onCreate triggers. onDestroy
 * undoes this in reverse: it dismisses the dialog, cancels OkGo requests tagged with this
 * activity, then unregisters. dispatchTouchEvent watches each press and hides the keyboard when it
 * lands outside the focused EditText.
 */
package oa.library.base.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import oa.library.base.ProConfig;
import oa.library.dialog.LoadingDialog;
import oa.library.kit.ActivityManager;
import oa.library.mvp.IPresent;
import oa.library.mvp.XActivity;
import oa.library.net.NetError;
import oa.library.utils.ToastUtils;

/**
 * BaseActivity
 */

public abstract class BaseActivity<P extends IPresent> extends XActivity<P> {

    /**
     * One dialog instance is reused by every showLoading and hideLoading call; it is null until
     * onCreate runs.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pushed onto the ActivityManager stack here and removed in onDestroy, after
        // super.onDestroy.
        ActivityManager.getInstance().pushActivity(this);
        mLoadingDialog = new LoadingDialog();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initSystemBarTint() {
        // The light-status-bar flag exists only from API 23; it sets the status bar icons dark.
        // setSystemUiVisibility replaces the decor view's whole flag set rather than adding to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        super.initSystemBarTint();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg, this);
    }

    public void showToast(int id) {
        ToastUtils.show(id, this);
    }

    public void showError(NetError error) {
        if (error != null) {
            showToast(error.getApiErrorMessage());
        }
    }

    public void showError(Throwable e) {
        if (e != null) {
            if (e instanceof NetError) {
                showToast(((NetError) e).getApiErrorMessage());
            } else {
                // A plain Throwable is wrapped in a NetError of type OtherError only to reuse its
                // user-facing message.
                showToast(new NetError(e, NetError.OtherError).getApiErrorMessage());
            }
        }
    }

    /**
     * Hook for dispatchTouchEvent; a subclass returns false to keep the keyboard open when the
     * user touches outside the input.
     */
    protected boolean touchHideInput() {
        return true;
    }

    //点击空白位置，隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so one gesture hides the keyboard at most once. The event
        // is always passed on to super, so the touch still reaches the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchHideInput()) {
                View v = getCurrentFocus();
                if (isHideInput(v, ev)) {
                    HideSoftInput(v);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在输入框之外
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        // Only a focused EditText counts; with no focus or another focused view this returns false
        // and the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // The bounds are in window coordinates and are compared with the touch point. Example:
            // left 20 and width 200 give right 220, so a touch at x 250 is outside and returns
            // true. The comparisons are strict, so a touch exactly on an edge also counts as
            // outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏软件盘
     *
     * @param view
     */
    public void HideSoftInput(View view) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED. A null view
        // makes the method do nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void HideSoftInput() {
        View v = getCurrentFocus();
        if (v != null) HideSoftInput(v);
    }

    /**
     * 隐藏软件盘
     */
    public void HideSoftInput2() {
        // Any view in the window supplies the window token, so this works even when nothing has
        // focus. peekDecorView returns null before the decor exists, and the null check then turns
        // the call into a no-op.
        HideSoftInput(getWindow().peekDecorView());
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        View v = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 切换软键盘
     */
    protected void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 输入框获取焦点，光标移动到最后，显示软键盘
     *
     * @param mEtInput
     */
    public void requestEditFocus(EditText mEtInput) {
        // The cursor moves to the end at once. Focus and showing the keyboard wait 500 ms, and a
        // keyboard that is already up stays open.
        mEtInput.setSelection(mEtInput.getText().length());
        // showSoftInput reads the focused view when the runnable runs, so the keyboard opens for
        // whatever holds focus after requestFocus.
        mEtInput.postDelayed(() -> {
            mEtInput.requestFocus();
            showSoftInput();
        }, 500);
    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Alpha covers the whole window, from 0 (transparent) to 1 (opaque). The change stays
        // until another call sets it back, for example backgroundAlpha(1f).
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * @param d 编码的字符串
     * @return 编码后的字符串
     */
    public String encodeInfo(String d) {
        // Null or empty input is returned unchanged. Otherwise form encoding is applied, e.g. "a
        // b&c" becomes "a+b%26c". UTF-8 is a charset every Java platform must support, so the
        // catch branch, which returns the input, is not expected to run.
        if (!TextUtils.isEmpty(d)) {
            try {
                d = URLEncoder.encode(d, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return d;
            }
        }

        return d;
    }

    /**
     * 显示一个默认的加载对话框
     */
    public void showLoading() {
        // A dialog that is not yet attached is added under its class-name tag, allowing state
        // loss. A dialog that is already added is left as it is; otherwise show() commits the
        // transaction. Pending transactions run at once, so
        // isAdded and getDialog are current when this method returns.
        if (mLoadingDialog != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!mLoadingDialog.isAdded() && !mLoadingDialog.isRemoving() && !mLoadingDialog.isVisible()) {
                transaction.add(mLoadingDialog, mLoadingDialog.getClass().getName());
                transaction.commitAllowingStateLoss();
            } else if (!mLoadingDialog.isAdded()) {
                mLoadingDialog.show(transaction, mLoadingDialog.getClass().getName());
            }
        }
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * 隐藏默认对话框
     */
    public void hideLoading() {
        // The isAdded check skips a dialog that was never attached. dismissAllowingStateLoss lets
        // hiding happen after onSaveInstanceState without throwing.
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * This reports the Dialog's own showing state, not whether the fragment is added. It is false
     * until the fragment has created its Dialog.
     */
    public boolean isShowingLoading() {
        boolean b = false;
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {
            b = mLoadingDialog.getDialog().isShowing();
        }
        return b;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, while its fragment manager can still
        // take the transaction.
        if (mLoadingDialog != null && mLoadingDialog.isVisible()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }

        // Every OkGo request started with this activity as its tag is cancelled, so no response is
        // delivered to a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
        ActivityManager.getInstance().popActivityNotFinish(this);
    }

    /**
     * 获取DebugDB中的数据库日志地址
     */
    public void showDebugDBAddressLog() {
        // Reflection keeps the debug-database library optional at compile time. Any failure, such
        // as the class being absent, is swallowed, and nothing runs unless ProConfig.DEBUG is set.
        if (ProConfig.DEBUG) {
            try {
                Class<?> debugDB = Class.forName("com.amitshekhar.DebugDB");
                Method getAddressLog = debugDB.getMethod("getAddressLog");
                Object value = getAddressLog.invoke(null);
                Logger.d("debugDB: " + value);
            } catch (Exception ignore) {

            }
        }
    }

}
