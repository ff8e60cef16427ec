/*
 * Wraps the inherited state controller with ready-made loading, empty and error panels, plus calls
 * that fill one panel and then switch to it. After XML inflation, initXStateController installs a
 * LoadingView, EmptyView and ErrorView and fills the empty and error panels with default drawables
 * and strings. The typed getters cast what the parent returns back to these classes, and every
 * setter here works through them. Most show* methods first write icon, message and tips into a
 * panel and then call the inherited showEmpty or showError, so the content is in place before that
 * state is shown.
 */
package oa.library.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;

import oa.library.R;
import oa.library.widget.XStateController;

/**项目说明:通用显示状态切换加载控库件
 *  加载中、显示空数据、显示网络异常、显示内容
 */
public class CustomXStateController extends XStateController {

    /**
     * Constructors chain down to the three-argument one, passing null attributes and a zero
     * default style attribute.
     */
    public CustomXStateController(Context context) {
        this(context, null);
    }

    public CustomXStateController(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomXStateController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initXStateController();
    }
    /**
     * 初始化加载动画、空数据、加载失败的可视布局
     */
    public void initXStateController() {
        Context context = getContext();
        this.loadingView(new LoadingView(context));
        this.emptyView(new EmptyView(context));
        // A null tips argument hides the tips line of the empty panel, because EmptyView.setTips
        // hides empty text.
        setEmptyView(R.drawable.img_not_found_data_2, context.getString(R.string.empty_data_tips), null);
        this.errorView(new ErrorView(context));
        setErrorView(R.drawable.img_net_failure, context.getString(R.string.net_failure),  context.getString(R.string.net_check_tips));

    }

    public LoadingView getLoadingView() {
        return (LoadingView) super.getLoadingView();
    }

    public EmptyView getEmptyView() {
        return (EmptyView) super.getEmptyView();
    }

    public ErrorView getErrorView() {
        return (ErrorView) super.getErrorView();
    }

    /**
     * 显示空布局
     */
    public void showEmptyView() {
        showEmpty();
    }

    /**
     * 显示内容
     */
    public void showContentView() {
        showContent();
    }

    /**
     * 显示加载中
     */
    public void showLoadingView() {
        showLoading();
    }

    /**
     * Unlike the three-argument overload, this one passes the colour to
     * EmptyView.setMessage(CharSequence, int), which also repaints the empty layout's background
     * white on every call.
     */
    public void setEmptyView(final @DrawableRes int iconId, final String message, final String tips, int textColor) {
        EmptyView emptyView = getEmptyView();
        emptyView.setIconResource(iconId);
        emptyView.setMessage(message, textColor);
        emptyView.setTips(tips);
    }

    public void setEmptyView(final @DrawableRes int iconId, final String message, final String tips) {
        EmptyView emptyView = getEmptyView();
        emptyView.setIconResource(iconId);
        emptyView.setMessage(message);
        emptyView.setTips(tips);
    }


    /**
     * This only switches the empty panel to its alternate hint layout. It does not call showEmpty,
     * so the caller must switch the state separately.
     */
    public void showEmptyHorizontalView(final String message, final @DrawableRes int iconId) {
        getEmptyView().setLayoutResource2(message, iconId);
    }

    /**
     * This fills the top presentation of the empty panel without switching state.
     */
    public void showEmptyTopView(final String title, final String content, final @DrawableRes int iconId) {
        getEmptyView().setLayoutResourceTop(title, content, iconId);
    }

    /**
     * This calls the same EmptyView method as showEmptyHorizontalView, with the same arguments.
     */
    public void showEmptyHintView(final String message, final @DrawableRes int iconId) {
        getEmptyView().setLayoutResource2(message, iconId);
    }

    public void showEmptyView(String message) {
        setEmptyView(R.drawable.img_not_found_data_2, message, null);
        showEmpty();
    }

    public void showEmptyView(final @DrawableRes int iconId, final String message) {
        setEmptyView(iconId, message, null);
        showEmpty();
    }

    public void showEmptyView(final @DrawableRes int iconId, final String message, final String tips) {
        setEmptyView(iconId, message, tips);
        showEmpty();
    }

    public void setErrorView(int iconId, String message, String tips) {
        ErrorView errorView = getErrorView();
        errorView.setIconResource(iconId);
        errorView.setMessage(message);
        errorView.setTips(tips);
    }

    public void showErrorView(String message) {
        // The icon used here is the img_not_found_data_2 drawable, and the null tips argument
        // hides the tips line.
        setErrorView(R.drawable.img_not_found_data_2, message, null);
        showError();
    }

    public void showErrorView(int iconId, String message) {
        setErrorView(iconId, message, null);
        showError();
    }

    public void showErrorView(int iconId, String message, String text) {
        setErrorView(iconId, message, text);
        showError();
    }

    /**
     * This restores the default network-failure content set in initXStateController and then shows
     * the error state.
     */
    public void showNetErrorView() {
        setErrorView(R.drawable.img_net_failure, getResources().getString(R.string.net_failure), getResources().getString(R.string.net_check_tips));
        showError();
    }

    public void showErrorRetryBtn(boolean show) {
        getErrorView().showErrorRetryBtn(show);
    }

    /**
     * ErrorView overrides setOnClickListener, so the listener is attached to the retry button
     * only, not to the whole error panel.
     */
    public void setErrorViewOnClickListener(View.OnClickListener onClickListener) {
        getErrorView().setOnClickListener(onClickListener);
    }
}
