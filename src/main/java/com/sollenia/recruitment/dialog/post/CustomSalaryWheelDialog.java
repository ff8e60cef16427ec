/*
 * A bottom dialog with two linked wheels for picking a lower and an upper item from one ordered
 * list, used for salary ranges. The Builder turns the wanted values or positions into item
 * indexes. build() stores that config in the fragment arguments, onCreateDialog reads it back and
 * initView fills the wheels. The upper wheel lists only the items after the current lower choice
 * and is refilled whenever the lower wheel moves. On confirm the two selected ItemData objects go
 * to the callback, then the dialog closes.
 */
package com.sollenia.recruitment.dialog.post;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jzxiang.pickerview.R;
import com.sollenia.recruitment.model.ItemData;
import com.wx.wheelview.adapter.BaseWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

/**
 * 滚轮选择对话框
 * <p>
 */
public class CustomSalaryWheelDialog extends DialogFragment implements View.OnClickListener {

    TextView mTopTipsTextView;
    TextView mCancelBtn;
    TextView mOkBtn;
    WheelView mMinWheelView;
    WheelView mMaxWheelView;

    /**
     * Config of this instance, kept in its arguments by build(), so a dialog that the system
     * recreates shows the same wheels.
     */
    private DialogConfig mConfig;
    private IDialogCallBack mDialogCallBack;

    /**
     * Serializable so newInstance can put it in the arguments Bundle. minPos and maxPos are both
     * indexes into items.
     */
    public static class DialogConfig implements Serializable {
        public CharSequence topTips;
        public List<ItemData> items;
        public int minPos;
        public int maxPos;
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
         * Finds minId and maxId among item values, not keys. The loop stops once it has found a
         * max index above the min index. Example: values A,B,C,D with minId A and maxId C give min
         * 0 at i 0 and max 2 at i 2, then break at i 3. An id with no match leaves its index at 0,
         * and when both ids are equal only the min is set.
         */
        public Builder setListToId(List<ItemData> items, String minId, String maxId) {
            int minPosition = 0;
            int maxPosition = 0;
            if (!ListUtils.isEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    String key = items.get(i).getValue();
                    if (maxPosition > minPosition) {
                        break;
                    }
                    if (key != null && key.equals(minId)) {
                        minPosition = i;
                    } else if (key != null && key.equals(maxId)) {
                        maxPosition = i;
                    }
                }
            }
            return setListToPosition(items, minPosition, maxPosition);
        }


        public Builder setListToPosition(List<ItemData> items, int minPostion, int maxPosition) {
            this.mConfig.items = items;

            // size is the last valid index, e.g. 3 for four items.
            int size = ListUtils.getSize(items) - 1;
            if (minPostion < 0 || minPostion > size) {
                mConfig.minPos = 0;
            } else {
                mConfig.minPos = minPostion;
            }

            // The max is checked against the min as passed, not as clamped. A max below the min or
            // past the end becomes the min plus one; for example min 2 and max 1 give maxPos 3.
            if (maxPosition < minPostion || maxPosition > size) {
                mConfig.maxPos = minPostion + 1;
            } else {
                mConfig.maxPos = maxPosition;
            }

            return this;
        }


        public CustomSalaryWheelDialog build() {
            return CustomSalaryWheelDialog.newInstance(mConfig);
        }
    }

    private static CustomSalaryWheelDialog newInstance(DialogConfig config) {
        CustomSalaryWheelDialog dialogFragment = new CustomSalaryWheelDialog();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreateDialog.
        args.putSerializable("config", config);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // R here is the picker library's resource class, which is why this file names the app's
        // own resources with the full package.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window window = getDialog().getWindow();
        // onResume runs after onCreateDialog, so this fixed picker height replaces the
        // MATCH_PARENT height set there.
        window.setLayout(width, height);
        window.setGravity(Gravity.BOTTOM);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Instances must come from Builder.build(), which is what puts the config under this key.
        mConfig = (DialogConfig) getArguments().getSerializable("config");
        View view = getActivity().getLayoutInflater().inflate(com.sollenia.recruitment.R.layout.dialog_salary_wheel_view, null);
        initView(view);

        Dialog dialog = new Dialog(getActivity(), com.sollenia.recruitment.R.style.DefaultDialog_Dim);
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

    // 当前样式选中的位置
    private int curMinPos = 0, curMaxPos = 0;

    /**
     * Init View
     *
     * @param view
     */
    private View initView(View view) {
        // find View for layout
        mTopTipsTextView = view.findViewById(com.sollenia.recruitment.R.id.top_tips);
        mCancelBtn = view.findViewById(com.sollenia.recruitment.R.id.cancel);
        mOkBtn = view.findViewById(com.sollenia.recruitment.R.id.confirm);
        mMinWheelView = view.findViewById(com.sollenia.recruitment.R.id.min_wheel_view);
        mMaxWheelView = view.findViewById(com.sollenia.recruitment.R.id.max_wheel_view);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 17;
        style.textSize = 17;
        style.selectedTextColor = Color.parseColor("#18222D");
        style.textColor = Color.parseColor("#ADB4BB");

        mMinWheelView.setDividerHeight(1);
        mMaxWheelView.setDividerHeight(1);
        mMinWheelView.setWheelSize(5);
        mMaxWheelView.setWheelSize(5);
        mMinWheelView.setStyle(style);
        mMaxWheelView.setStyle(style);


        if (TextUtils.isEmpty(mConfig.topTips)) {
            mTopTipsTextView.setVisibility(View.GONE);
        } else {
            mTopTipsTextView.setVisibility(View.VISIBLE);
            mTopTipsTextView.setText(mConfig.topTips);
        }

        // The wheels show each item's value; onClick maps wheel indexes back to items.
        final List<String> list = new ArrayList<>();
        if (!ListUtils.isEmpty(mConfig.items)) {
            for (int i = 0; i < mConfig.items.size(); i++) {
                list.add(mConfig.items.get(i).getValue());
            }

            // curMinPos is an item index. curMaxPos starts as the config's item index and, once
            // the max wheel reports a selection, holds that wheel's own index.
            curMinPos = mConfig.minPos;
            curMaxPos = mConfig.maxPos;

            mMinWheelView.setWheelAdapter(new MyWheelAdapter(getContext()));
            mMaxWheelView.setWheelAdapter(new MyWheelAdapter(getContext()));

        }
        // The lower wheel leaves out the last item and the upper wheel starts right after the
        // lower choice. The upper wheel therefore offers only items later than the lower one.
        mMinWheelView.setWheelData(list.subList(0, list.size() - 1));
        mMaxWheelView.setWheelData(list.subList(curMinPos + 1, list.size()));
        mMinWheelView.setSelection(curMinPos);

        // Turns the item index into an index on the upper wheel, whose first entry is item
        // curMinPos + 1. For example, minPos 2 and maxPos 5 select entry 2.
        mMaxWheelView.setSelection(curMaxPos - curMinPos - 1);

        mMinWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                curMinPos = position;
                // Refills the upper wheel with the items after the new lower choice; for example,
                // lower index 3 of 8 items leaves items 4 to 7.
                List<String> subList = list.subList(position + 1, list.size());
                mMaxWheelView.setWheelData(subList);
            }
        });

        mMaxWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Stores the upper wheel's own index, not an item index.
                curMaxPos = position;
            }
        });

        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.sollenia.recruitment.R.id.cancel) {
            dismiss();

        } else if (i == com.sollenia.recruitment.R.id.confirm) {
            // Without a callback or items nothing is reported, but the dialog still closes.
            if (mDialogCallBack != null && !ListUtils.isEmpty(mConfig.items)) {
                ItemData minItem = mConfig.items.get(curMinPos);
                // Adds back the upper wheel's offset; for example, lower 2 and upper entry 1 give
                // item 4.
                ItemData maxItem = mConfig.items.get(curMaxPos + curMinPos + 1);

                mDialogCallBack.onClickCallBack(minItem, maxItem);

            }
            dismiss();

        }
    }

    public void setIDialogCallBack(IDialogCallBack callBack) {
        this.mDialogCallBack = callBack;
    }

    public interface IDialogCallBack {
        void onClickCallBack(ItemData minItem, ItemData maxItem);
    }


    /**
     * Inner class so it can inflate the app's row layout. mList is inherited from
     * BaseWheelAdapter.
     */
    public class MyWheelAdapter extends BaseWheelAdapter<String> {
        private Context mContext;

        public MyWheelAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected View bindView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Reuses a recycled row and its cached TextView, and inflates item_salary only when no
            // row is passed in.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(com.sollenia.recruitment.R.layout.item_salary, null);
                mViewHolder.textView = convertView.findViewById(com.sollenia.recruitment.R.id.item_name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.textView.setText(mList.get(position));
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }


}
