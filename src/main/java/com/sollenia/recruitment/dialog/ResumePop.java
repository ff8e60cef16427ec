/*
 * A filter pop-up that lists items as text rows and colours the row of the current choice with the
 * primary colour. Tapping a row makes it the choice and rebuilds every row in the same container,
 * so at most one row is highlighted. submit() passes the choice to the listener. The items and the
 * preselected choice are stored before initView() runs.
 */
package com.sollenia.recruitment.dialog;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.recruitment.FilterPop;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.ItemData;

import java.util.List;

import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;

/**
 * Drop-down filter of the résumé library: one of the items is picked, OK hands it to the listener.
 */
public class ResumePop extends FilterPop {

    public interface OnPopSubmitListener {
        void onSubmit(ItemData item);
    }

    private final List<ItemData> mItems;
    private ItemData mSelected;
    private OnPopSubmitListener mSubmitListener;

    public ResumePop(Activity activity, List<ItemData> items, ItemData selected) {
        super(activity);
        mItems = items;
        mSelected = selected;
        initView();
    }

    public void setSubmitListener(OnPopSubmitListener listener) {
        mSubmitListener = listener;
    }

    @Override
    protected void initLayout(ViewGroup content) {
        // Clearing first lets a tap rebuild the list in place instead of adding a second copy of
        // the rows.
        content.removeAllViews();
        int padding = ViewUtils.dip2pxInt(mActivity, 12);
        for (final ItemData item : mItems) {
            TextView row = new TextView(mActivity);
            row.setText(item.getValue());
            row.setPadding(padding, padding, padding, padding);
            // Rows match the choice by key, not by object. For example, with keys "1", "2" and "3"
            // and a preselected item with key "2", only the second row is primary. With no choice,
            // no row is.
            boolean selected = mSelected != null && StringUtils.isEquals(item.getKey(), mSelected.getKey());
            row.setTextColor(ContextCompat.getColor(mActivity, selected ? R.color.colorPrimary : R.color.color_2c3239));
            row.setOnClickListener(v -> {
                mSelected = item;
                initLayout(content);
            });
            content.addView(row);
        }
    }

    @Override
    protected void submit() {
        // Nothing is sent without a listener, without a choice, or when the chosen item's key is
        // null.
        if (mSubmitListener != null && mSelected != null && mSelected.getKey() != null) {
            mSubmitListener.onSubmit(mSelected);
        }
    }
}
