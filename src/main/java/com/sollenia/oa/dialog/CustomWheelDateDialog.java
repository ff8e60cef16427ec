/*
 * Shows a bottom-anchored wheel picker over a list of ItemData entries and reports the chosen
 * entry. A Builder fills a DialogConfig with an optional top tip, the items and a start index, and
 * build() hands that config straight to a new fragment. When the dialog is created, initView
 * copies each item's value into the wheel and preselects the stored index. On confirm, the wheel's
 * selected index is mapped back to the item list and passed to the callback set through
 * setIDialogCallBack. That callback must be set before confirm is pressed for anything to be
 * reported.
 */
package com.sollenia.oa.dialog;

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

import com.sollenia.oa.R;
import com.sollenia.oa.view.WheelSelectDataView;
import com.sollenia.recruitment.model.ItemData;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

// 表单控件
public class CustomWheelDateDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Receives the confirmed item together with its index in the configured list.
     */
    public interface IDialogCallBack {

        void onClickCallBack(ItemData itemData, int position);
    }

    TextView mTopTipsTextView;
    TextView mCancelBtn;
    TextView mOkBtn;

    WheelSelectDataView mWheelView;

    private DialogConfig mConfig;
    private IDialogCallBack mDialogCallBack;

    public CustomWheelDateDialog() {
        super();
    }

    public static class DialogConfig {
        public CharSequence topTips;

        public List<ItemData> items;

        /**
         * Index preselected on the wheel; the Builder keeps it within the list's bounds and uses 0
         * otherwise.
         */
        public int position;
    }

    public static class Builder {
        DialogConfig mConfig;

        public Builder() {
            mConfig = new DialogConfig();
        }

        public Builder setTopTips(CharSequence tips) {
            mConfig.topTips = tips;
            return this;
        }

        /**
         * Preselects the first item whose key equals id, skipping items with a null key; with no
         * match, a null id or an empty list the selection falls back to index 0.
         */
        public Builder setListToId(List<ItemData> list, String id) {
            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    ItemData itemData = list.get(i);
                    String _id = itemData.getKey();
                    if (_id != null && _id.equals(id)) {
                        return setListToPosition(list, i);
                    }
                }
            }
            return setListToPosition(list, 0);
        }

        public Builder setListToPosition(List<ItemData> list, int position) {
            mConfig.items = list;
            // For a list of three items maxPos is 2, so position 1 is kept while 5 or -1 becomes
            // 0.
            int maxPos = ListUtils.getSize(list) - 1;
            if (position >= 0 && position <= maxPos) {
                mConfig.position = position;
            } else {
                mConfig.position = 0;
            }
            return this;
        }

        public CustomWheelDateDialog build() {
            return newInstance(mConfig);
        }
    }

    // 创建实例
    private static CustomWheelDateDialog newInstance(DialogConfig config) {
        // The config is kept only in this field, not in the fragment's arguments.
        CustomWheelDateDialog dialog = new CustomWheelDateDialog();
        dialog.mConfig = config;
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the dialog is shown, so the window ends up full width, picker_height tall and
        // pinned to the bottom, replacing the full-height layout requested in onCreateDialog.
        int h = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h);
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View dialogView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_select_wheel_date_view, null);

        // A fragment built through the public constructor instead of the Builder reaches here with
        // no config, so an empty one keeps initView from dereferencing null.
        if (mConfig == null) {
            mConfig = new DialogConfig();
        }
        initView(dialogView);

        final Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog_Dim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    private View initView(View dialogView) {
        mTopTipsTextView = (TextView) dialogView.findViewById(R.id.top_tips);
        mCancelBtn = (TextView) dialogView.findViewById(R.id.cancel);
        mOkBtn = (TextView) dialogView.findViewById(R.id.confirm);
        mWheelView = (WheelSelectDataView) dialogView.findViewById(R.id.wheel_view);

        if (TextUtils.isEmpty(mConfig.topTips)) {
            mTopTipsTextView.setVisibility(View.GONE);
        } else {
            mTopTipsTextView.setVisibility(View.VISIBLE);
            mTopTipsTextView.setText(mConfig.topTips);
        }

        List<String> itemValues = new ArrayList<>();
        if(ListUtils.isEmpty(mConfig.items)){
            ;
        } else {
            for (int i = 0; i < mConfig.items.size(); i++) {
               itemValues.add(mConfig.items.get(i).getValue());
            }
            // The start index is set only when there are items, and before the list itself is
            // handed to the wheel.
            mWheelView.setSeletion(mConfig.position);
        }
        // With no items the wheel still receives an empty list.
        mWheelView.setItems(itemValues);

        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        return dialogView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.confirm) {

            if (mDialogCallBack != null) {
                // With no items nothing is reported, but the dialog still closes below.
                if (ListUtils.isEmpty(mConfig.items)) {

                } else {
                    // The wheel index is used directly as an index into the items, which holds
                    // because the wheel values were built in the same order as the list.
                    int position = mWheelView.getSeletedIndex();
                    ItemData itemData =  mConfig.items.get(position);
                    mDialogCallBack.onClickCallBack(itemData, position);
                }
            }
            dismiss();
        }
    }

    public void setIDialogCallBack(IDialogCallBack callBack) {
        mDialogCallBack = callBack;
    }

}
