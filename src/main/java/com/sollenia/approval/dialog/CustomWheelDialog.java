/*
 * Presents a single wheel of strings in a bottom dialog and returns the picked string and its
 * index. Callers fill a Builder with tips text, items and a starting position. build() packs that
 * config into the fragment's argument Bundle, and onCreateDialog reads it back into mConfig before
 * initView uses it, so the picker can be rebuilt from its arguments. The result callback is held
 * only in a field, not in the arguments, so setIDialogCallBack has to be called on each instance
 * that should report a choice.
 */
package com.sollenia.approval.dialog;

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

import com.jzxiang.pickerview.R;
import com.sollenia.approval.view.WheelView;

import java.util.ArrayList;
import java.util.List;

import oa.library.utils.ListUtils;

/**
 * Single-column wheel picker created through Builder. Each instance reads its own config from its
 * arguments.
 */
public class CustomWheelDialog extends DialogFragment implements View.OnClickListener {
    private static final String ARG_TOP_TIPS = "top_tips";
    private static final String ARG_POSITION = "position";
    private static final String ARG_ITEMS = "items";
    /**
     * Rebuilt from the arguments in onCreateDialog and null before that, so initView has to run
     * after readConfig.
     */
    private DialogConfig mConfig;
    private IDialogCallBack mDialogCallBack;
    TextView mTopTipsTextView;
    TextView mCancelBtn;
    WheelView mWheelView;
    TextView mOkBtn;

    /**
     * Reached only through Builder.build(). The config goes into the instance's arguments.
     */
    private static CustomWheelDialog newInstance(DialogConfig dialogConfig) {
        CustomWheelDialog wheelDialog = new CustomWheelDialog();
        Bundle args = new Bundle();
        args.putCharSequence(ARG_TOP_TIPS, dialogConfig.topTips);
        args.putInt(ARG_POSITION, dialogConfig.position);
        // Copies the list so later changes to the caller's list do not reach the dialog; a null
        // list stays null.
        args.putStringArrayList(ARG_ITEMS, dialogConfig.items == null ? null : new ArrayList<>(dialogConfig.items));
        wheelDialog.setArguments(args);
        return wheelDialog;
    }

    private static DialogConfig readConfig(Bundle args) {
        DialogConfig config = new DialogConfig();
        // With no arguments the config stays empty (no tips, position 0, null items), which hides
        // the tips and leaves the wheel without items.
        if (args != null) {
            config.topTips = args.getCharSequence(ARG_TOP_TIPS);
            config.position = args.getInt(ARG_POSITION, 0);
            config.items = args.getStringArrayList(ARG_ITEMS);
        }
        return config;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height comes from the picker library's dimension; once the dialog is showing,
        // setLayout here replaces the full-height layout params set in onCreateDialog.
        int height = getResources().getDimensionPixelSize(R.dimen.picker_height);
        Window win = getDialog().getWindow();
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        win.setGravity(Gravity.BOTTOM);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(com.sollenia.approval.R.layout.dialog_wheel_view,null);
        // Must run before initView, which reads the tips and items from mConfig.
        mConfig = readConfig(getArguments());
        initView(view);
        Dialog dialog = new Dialog(getActivity(), com.sollenia.approval.R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        return dialog;
    }

    private View initView(View view) {
        mTopTipsTextView = view.findViewById(com.sollenia.approval.R.id.top_tips);
        mCancelBtn = view.findViewById(com.sollenia.approval.R.id.cancel);
        mOkBtn = view.findViewById(com.sollenia.approval.R.id.confirm);
        mWheelView = view.findViewById(com.sollenia.approval.R.id.wheel_view);

        // Null or empty tips hide the label completely instead of leaving a blank line.
        if (TextUtils.isEmpty(mConfig.topTips)) {
            mTopTipsTextView.setVisibility(View.GONE);
        } else {
            mTopTipsTextView.setVisibility(View.VISIBLE);
            mTopTipsTextView.setText(mConfig.topTips);
        }

        List<String> wheelViewItems = new ArrayList<>();
        if (!ListUtils.isEmpty(mConfig.items)) {
            for (int i = 0; i < mConfig.items.size(); i++) {
                wheelViewItems.add(mConfig.items.get(i));
            }
            // When built through the Builder, the position lies inside the list or is 0.
            mWheelView.setSeletion(mConfig.position);
        }
        mWheelView.setItems(wheelViewItems);
        mCancelBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == com.sollenia.approval.R.id.cancel) {
            dismiss();
        } else if (view.getId() == com.sollenia.approval.R.id.confirm) {
            // With no callback or no items, confirm only closes the dialog; the wheel index maps
            // straight into mConfig.items because the wheel was given those items in the same
            // order.
            if (mDialogCallBack != null && !ListUtils.isEmpty(mConfig.items)) {
                int position = mWheelView.getSeletedIndex();
                String seletedString = mConfig.items.get(position);
                mDialogCallBack.onClickCallBack(seletedString, position);
            }
            dismiss();
        }
    }

    public void setIDialogCallBack(IDialogCallBack iDialogCallBack) {
        this.mDialogCallBack = iDialogCallBack;
    }


    public static class DialogConfig {
        // 上文的提示
        public CharSequence topTips;
        // 选中第几个item
        public int position;
        // 选项的list
        public List<String> items;
    }


    public interface IDialogCallBack {
        void onClickCallBack(String selectValue, int position);
    }

    public static class Builder {

        /**
         * Shared by every build() call; each build packs the current state, so one Builder can
         * produce several dialogs.
         */
        DialogConfig mConfig;

        public Builder() {
            mConfig = new DialogConfig();
        }


        /**
         * set topTips
         *
         * @param topTips
         * @return {@link Builder}
         */
        public Builder setTopTips(CharSequence topTips) {
            mConfig.topTips = topTips;
            return this;
        }

        /**
         * set list item seleted id
         *
         * @param items
         * @param id
         * @return
         */
        public Builder setListToId(List<String> items, String id) {
            // The first item equal to id wins; for example, items [a, b, b] with id b gives 1,
            // while an id not in the list, or an empty list, gives position 0.
            int position = 0;
            if (!ListUtils.isEmpty(items)) {
                for (int i = 0; i < items.size(); i++) {
                    String tag = items.get(i);
                    if (tag != null && tag.equals(id)) {
                        position = i;
                        break;
                    }
                }
            }
            return setListToPosition(items, position);
        }

        /**
         * set list item seleted position
         *
         * @param items    the wheelView items list
         * @param position 默认选中的位置
         * @return
         */
        public Builder setListToPosition(List<String> items, int position) {
            mConfig.items = items;
            int maxSize = ListUtils.getSize(items);
            // Positions out of range fall back to 0; with three items, 2 is kept while 3 or -1
            // becomes 0, and an empty list always gets 0.
            if (position >= 0 && position <= maxSize - 1) {
                mConfig.position = position;
            } else {
                mConfig.position = 0;
            }
            return this;
        }


        /**
         * Each call creates a new dialog holding its own copy of the config.
         */
        public CustomWheelDialog build() {
            return newInstance(mConfig);
        }

    }
}
