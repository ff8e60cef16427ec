/*
 * PopupWindow whose content is an inflated layout holding one inflated row per menu item. setList
 * rebuilds the rows from BuilderItem values. Each row's click dismisses the popup and then calls
 * whichever listener is set at that moment, so setOnItemClickListener may be called before or
 * after setList. The window is focusable and outside-touchable with a transparent background
 * drawable, so it closes on touches outside it.
 */
package oa.library.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import oa.library.R;

/**
 * Drop-down menu under a toolbar button: one row per item (icon, title, red dot while not read).
 * Tapping a row closes the menu and reports the row's position.
 */
public class ToolbarPopupWindow extends PopupWindow {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * One menu row; setters return the item so rows are built in one expression.
     */
    public static class BuilderItem {
        private String title;
        /**
         * 0 stands for no icon, and the row then hides its image view.
         */
        private int icon;
        /**
         * Defaults to true, so rows never marked show no dot.
         */
        private boolean isRead = true;

        public BuilderItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public BuilderItem setIcon(@DrawableRes int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * False shows a red dot on the row.
         */
        public BuilderItem setIsRead(boolean isRead) {
            this.isRead = isRead;
            return this;
        }
    }

    private final Context mContext;
    private final LinearLayout mListLayout;
    private OnItemClickListener mOnItemClickListener;

    public ToolbarPopupWindow(Context context) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_toolbar_popup, null);
        mListLayout = contentView.findViewById(R.id.ll_popup_list);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 makes the window's background fully transparent, so only the inflated layout's
        // own background shows.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setList(List<BuilderItem> list) {
        // Clearing first makes repeated calls replace the rows instead of adding to them; a null
        // list leaves the menu empty.
        mListLayout.removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            BuilderItem item = list.get(i);
            // Inflating with the parent but without attaching applies the parent's layout params;
            // the row is attached by addView below.
            View row = LayoutInflater.from(mContext).inflate(R.layout.item_toolbar_popup, mListLayout, false);
            ImageView icon = row.findViewById(R.id.iv_icon);
            if (item.icon != 0) {
                icon.setImageResource(item.icon);
            } else {
                icon.setVisibility(View.GONE);
            }
            ((TextView) row.findViewById(R.id.tv_title)).setText(item.title);
            row.findViewById(R.id.v_dot).setVisibility(item.isRead ? View.GONE : View.VISIBLE);
            // A final copy of the loop index, so each anonymous listener keeps its own row's
            // position.
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the callback runs, so the callback can open another
                    // screen or popup.
                    dismiss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            mListLayout.addView(row);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Shows the menu below the anchor, right edges lined up.
     */
    public void showAtDropDownRight(View anchor) {
        // Gravity.END with zero offsets lines the popup's end edge up with the anchor's end edge,
        // just below it.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }
}
