/*
 * A bottom dialog with one wheel for picking a single item from a list of ItemData. The Builder
 * works out which key or position to preselect. build() hands the config straight to the new
 * instance, and initView shows each item's value on the wheel. On confirm the wheel's selected
 * index fetches the item from the same list, and the item and index go to the callback before the
 * dialog closes.
 */
package com.sollenia.recruitment.dialog.post;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.ItemData;
import com.sollenia.recruitment.widget.WheelSelectView;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

/**
 * a wheel dialog
 */
public class CustomWheelDialog extends DialogFragment implements View.OnClickListener {

    TextView mTopTipsTextView;
    TextView mCancelBtn;
    TextView mOkBtn;
    WheelSelectView mWheelView;

    /**
     * Config of this instance, set by build(). Not kept across process death, so a restored
     * dialog shows an empty wheel.
     */
    private DialogConfig mConfig;
    private IDialogCallBack mDialogCallBack;

    public static class DialogConfig {
        public CharSequence topTips;
        public List<ItemData> items;
        /**
         * Index of the item to preselect, already clamped to the list by the Builder.
         */
        public int position;
    }

    public static class Builder {
        DialogConfig mConfig = new DialogConfig();

        public Builder() {

        }

        public Builder setTopTips(CharSequence topTips) {
            this.mConfig.topTips = topTips;
            return this;
        }

        /**
         * Matches id against item keys, not values as the salary dialog does. The first match
         * wins, and no match selects index 0.
         */
        public Builder setListToId(List<ItemData> items, String id) {
            int position = 0;
            if (!ListUtils.isEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    String key = items.get(i).getKey();
                    if (key != null && key.equals(id)) {
                        position = i;
                        break;
                    }
                }
            }
            return setListToPosition(items, position);
        }

        public Builder setListToPosition(List<ItemData> items, int position) {
            this.mConfig.items = items;
            // size is the last valid index, and anything outside 0..size becomes 0; with five
            // items, both 7 and -1 give 0.
            int size = ListUtils.getSize(items) - 1;
            if (position < 0 || position > size) {
                mConfig.position = 0;
            } else {
                mConfig.position = position;
            }
            return this;
        }

        public CustomWheelDialog build() {
            return CustomWheelDialog.newInstance(mConfig);
        }
    }


    private static CustomWheelDialog newInstance(DialogConfig config) {
        CustomWheelDialog dialogFragment = new CustomWheelDialog();
        // Set directly on the field, not stored in arguments.
        dialogFragment.mConfig = config;
        return dialogFragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // This height replaces the MATCH_PARENT height from onCreateDialog, which runs earlier.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        window.setLayout(width, height);
        window.setGravity(Gravity.BOTTOM);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment created without the Builder has no config. An empty one lets initView run and
        // show no items.
        if (mConfig == null) {
            mConfig = new DialogConfig();
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_wheel_view, null);
        initView(view);

        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog_Dim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Init View
     *
     * @param view
     */
    private View initView(View view) {
        // find View for layout
        mTopTipsTextView = view.findViewById(R.id.top_tips);
        mCancelBtn = view.findViewById(R.id.cancel);
        mOkBtn = view.findViewById(R.id.confirm);
        mWheelView = view.findViewById(R.id.wheel_view);


        if (TextUtils.isEmpty(mConfig.topTips)) {
            mTopTipsTextView.setVisibility(View.GONE);
        } else {
            mTopTipsTextView.setVisibility(View.VISIBLE);
            mTopTipsTextView.setText(mConfig.topTips);
        }

        // Wheel entries follow the order of mConfig.items, so a wheel index is also the item index
        // used in onClick.
        List<String> monthList = new ArrayList<>();
        if (!ListUtils.isEmpty(mConfig.items)) {
            for (int i = 0; i < mConfig.items.size(); i++) {
                monthList.add(mConfig.items.get(i).getValue());// List<ItemData> 转换
            }
            // The selection is applied only when there are items.
            mWheelView.setSeletion(mConfig.position);

        }
        mWheelView.setItems(monthList);

        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            dismiss();

        } else if (i == R.id.confirm) {
            if (mDialogCallBack != null && !ListUtils.isEmpty(mConfig.items)) {
                // This is the same index as in the items list, because the wheel was filled in
                // that order.
                int position = mWheelView.getSeletedIndex();
                ItemData result = mConfig.items.get(position);
                mDialogCallBack.onClickCallBack(result, position);
            }
            // Closes whether or not a result was reported.
            dismiss();

        }
    }

    public void setIDialogCallBack(IDialogCallBack callBack) {
        this.mDialogCallBack = callBack;
    }

    public interface IDialogCallBack {
        void onClickCallBack(ItemData content, int position);
    }


}
