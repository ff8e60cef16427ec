/*
 * Stacks a content view and optional loading, empty and error views in one FrameLayout and shows
 * only the one that matches the current state. Each setter swaps its slot through replace, which
 * removes the previous view and adds the new one if it has no parent. refresh then sets every
 * non-null slot to VISIBLE or GONE from the shared state field. The show methods only change that
 * field and refresh.
 */
package oa.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a content view (the child given in XML, or contentView(View)) and optional loading, empty
 * and error views; show*() makes exactly one of them visible. Content shows first.
 */
public class XStateController extends FrameLayout {

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;

    private View loadingView;
    private View emptyView;
    private View errorView;
    private View contentView;
    private int state = STATE_CONTENT;

    public XStateController(Context context) {
        this(context, null);
    }

    public XStateController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XStateController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first XML child is adopted, and only if contentView(View) was not called first.
        // Any other children are left as they are.
        if (getChildCount() > 0 && contentView == null) {
            contentView = getChildAt(0);
        }
        refresh();
    }

    public XStateController loadingView(View view) {
        loadingView = replace(loadingView, view);
        refresh();
        return this;
    }

    public XStateController emptyView(View view) {
        emptyView = replace(emptyView, view);
        refresh();
        return this;
    }

    public XStateController errorView(View view) {
        errorView = replace(errorView, view);
        refresh();
        return this;
    }

    public XStateController contentView(View view) {
        contentView = replace(contentView, view);
        refresh();
        return this;
    }

    private View replace(View old, View view) {
        // Passing the same view keeps it in place. Passing null removes the old view and empties
        // the slot.
        if (old != null && old != view) {
            removeView(old);
        }
        // A view that already has a parent, such as the adopted XML child, is not added again,
        // because addView rejects a view that has a parent.
        if (view != null && view.getParent() == null) {
            addView(view);
        }
        refresh();
        return view;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public View getContentView() {
        return contentView;
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    private void setState(int state) {
        this.state = state;
        refresh();
    }

    private void refresh() {
        show(contentView, STATE_CONTENT);
        show(loadingView, STATE_LOADING);
        show(emptyView, STATE_EMPTY);
        show(errorView, STATE_ERROR);
    }

    private void show(View view, int viewState) {
        if (view != null) {
            // Empty slots are skipped, so showLoading with no loading view hides the content and
            // leaves nothing visible.
            view.setVisibility(state == viewState ? VISIBLE : GONE);
        }
    }
}
