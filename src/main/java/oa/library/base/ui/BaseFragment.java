/*
 * Fragment counterpart of BaseActivity on XLazyFragment: toasts, error messages, URL encoding, a
 * loading dialog and keyboard helpers. The dialog is created in onCreate and hosted by the child
 * fragment manager, so it belongs to this fragment rather than to the activity. The keyboard
 * helpers go through the inherited context field, which must be the host activity because they
 * call getWindow and getCurrentFocus on it. The keyboard calls therefore act on the whole activity
 * window, not just on this fragment's views.
 */
package oa.library.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oa.library.dialog.LoadingDialog;
import oa.library.mvp.IPresent;
import oa.library.mvp.XLazyFragment;
import oa.library.net.NetError;
import oa.library.utils.ToastUtils;

/**
 * BaseFragment
 */
public abstract class BaseFragment<P extends IPresent> extends XLazyFragment<P> {

    /**
     * Protected, so subclasses can reach it; it is created after super.onCreate and is null before
     * that.
     */
    protected LoadingDialog mLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingDialog = new LoadingDialog();
    }

    public void showToast(String msg) {
        ToastUtils.show(msg, getActivity());
    }

    public void showToast(int id) {
        ToastUtils.show(id, getActivity());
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
     * @param d 编码的字符串
     * @return 编码后的字符串
     */
    public String encodeInfo(String d) {
        // If encoding fails, the stack trace is printed and the input is still returned unchanged.
        // Null or empty input skips encoding entirely.
        if (!TextUtils.isEmpty(d)) {
            try {
                d = URLEncoder.encode(d, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return d;
    }

    /**
     * 输入框获取焦点
     *
     * @param editText
     */
    public void requestEditTextFocus(final EditText editText) {
        editText.setSelection(editText.getText().length());
        // Unlike the activity's requestEditFocus, this only moves the cursor to the end and, 500
        // ms later, requests focus. It never opens the keyboard.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求焦点
                editText.requestFocus();
            }
        }, 500);
    }

    /**
     * 显示一个默认的加载对话框
     */
    public void showLoading() {
        // Behind another screen the manager has saved its state: a commit there would throw.
        if (getChildFragmentManager().isStateSaved()) {
            return;
        }
        // Both branches commit through the child manager, so the dialog is attached to this
        // fragment's lifetime.
        if (mLoadingDialog != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (!mLoadingDialog.isAdded() && !mLoadingDialog.isVisible() && !mLoadingDialog.isRemoving()) {
                transaction.add(mLoadingDialog, mLoadingDialog.getClass().getName());
                transaction.commitAllowingStateLoss();
            } else if (!mLoadingDialog.isAdded()) {
                mLoadingDialog.show(transaction, mLoadingDialog.getClass().getName());
            }
        }
        // Pending transactions run at once, so isAdded and getDialog reflect the new state on
        // return. The early return above skips this step when state is saved.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * 隐藏默认对话框
     */
    public void hideLoading() {
        // Same guard as in the activity: only an added dialog is dismissed, and state loss is
        // allowed.
        if (mLoadingDialog != null && mLoadingDialog.isAdded()) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    public boolean isShowingLoading() {
        boolean b = false;
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null) {
            b = mLoadingDialog.getDialog().isShowing();
        }
        return b;
    }

    /**
     * 隐藏软件盘
     *
     * @param view
     */
    public void HideSoftInput(View view) {
        // The window token of any view in the activity's window is enough to hide the keyboard.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void HideSoftInput() {
        View v = context.getCurrentFocus();
        if (v != null) HideSoftInput(v);
    }

    /**
     * 隐藏软件盘
     */
    public void HideSoftInput2() {
        // peekDecorView may return null; the null check in HideSoftInput(View) then makes this a
        // no-op.
        HideSoftInput(context.getWindow().peekDecorView());
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput() {
        View v = context.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            // SHOW_IMPLICIT marks the request as not coming directly from the user, so the system
            // may decline to show the keyboard. The activity version passes 0 instead.
            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 切换软键盘
     */
    protected void toggleSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
