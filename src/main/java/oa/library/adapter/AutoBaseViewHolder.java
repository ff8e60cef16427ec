package oa.library.adapter;

import android.support.annotation.IdRes;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The view holder every list adapter of the app uses; adds setGone to BaseViewHolder.
 */
public class AutoBaseViewHolder extends BaseViewHolder {

    public AutoBaseViewHolder(View view) {
        super(view);
    }

    /**
     * Shows the view when visible is true, otherwise hides it without keeping its space.
     */
    public AutoBaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
