/*
 * A bottom-anchored list dialog. Callers set the tips text, the items and a click callback on an
 * instance, then show it. onCreateDialog builds the view once from those fields, so values set
 * later do not reach an open dialog. Subclasses only supply convert, which the inner adapter calls
 * to bind each row. Tapping a row passes the adapter's item and its position to the callback, if
 * one is set, then dismisses; the cancel text dismisses without a callback.
 */
package com.sollenia.recruitment.dialog.post;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.recruitment.R;

import java.util.Arrays;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;

/**
 * DialogAlert
 */
public abstract class AbstractAlertDialog<T> extends DialogFragment implements View.OnClickListener {
    protected TextView mTopTipsTextView;
    protected CharSequence mTopTips;
    protected LinearLayout mContent;
    protected RecyclerView mRecyclerView;
    protected TextView mTextCancel;

    protected MapTypeAdapter mMapTypeAdapter;
    protected List<T> mItems;
    protected IDialogCallBack mDialogCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the host activity's window, not the dialog's, to keep the soft keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, after onCreateDialog has made the window. It stretches the window
        // to full width with content height at the bottom of the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog_Dim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(initView());
        return dialog;
    }

    private View initView() {
        // Inflated without a parent because setContentView makes the dialog's window its
        // container.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert, null);
        mTopTipsTextView = view.findViewById(R.id.top_tips);
        mContent = view.findViewById(R.id.content);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mTextCancel = view.findViewById(R.id.text_cancel);
        // A null or empty tips text hides the header row entirely.
        if (TextUtils.isEmpty(mTopTips)) {
            mTopTipsTextView.setVisibility(View.GONE);
        } else {
            mTopTipsTextView.setVisibility(View.VISIBLE);
            mTopTipsTextView.setText(mTopTips);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mMapTypeAdapter = new MapTypeAdapter();
        // A null or empty item list leaves the adapter with no data.
        if (mItems != null && !mItems.isEmpty()) {
            mMapTypeAdapter.setNewData(mItems);

        }
        mRecyclerView.setAdapter(mMapTypeAdapter);
        // Row clicks come through the adapter library's touch listener. The position indexes the
        // same list that was given to the adapter.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mDialogCallBack != null) {
                    mDialogCallBack.onClickCallBack(adapter.getItem(position), position);
                }
                dismiss();
            }
        });

        mTextCancel.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.text_cancel) {
            dismiss();
        }
    }

    public AbstractAlertDialog setTopTips(CharSequence topTips) {
        this.mTopTips = topTips;
        return this;
    }

    /**
     * Wraps the array with Arrays.asList, so the list is fixed-size and backed by the array. A
     * null or empty array clears the items.
     */
    public AbstractAlertDialog setList(T[] t) {
        if (t != null && t.length > 0) {
            mItems = Arrays.asList(t);
        } else {
            mItems = null;
        }
        return this;
    }

    /**
     * Stores the list as given. initView later treats an empty list the same as null.
     */
    public AbstractAlertDialog setList(List<T> t) {
        this.mItems = t;
        return this;
    }

    public void setIDialogCallBack(IDialogCallBack callBack) {
        this.mDialogCallBack = callBack;
    }

    /**
     * Non-static so it can delegate row binding to the enclosing dialog's convert.
     */
    private class MapTypeAdapter extends BaseQuickAdapter<T, AutoBaseViewHolder> {
        public MapTypeAdapter() {
            super(R.layout.dialog_item_textview2);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, T item) {
            AbstractAlertDialog.this.convert(helper, item);
        }
    }

    /**
     * Binds one row of the dialog_item_textview2 layout to the given item.
     */
    public abstract void convert(AutoBaseViewHolder helper, T item);

    public interface IDialogCallBack<T> {
        void onClickCallBack(T content, int position);
    }
}
