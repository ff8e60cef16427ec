/*
 * Builds closable tags for a FlowLayout from items of any type, with two looks chosen by the
 * constructor's type. Subclasses write each item's text through convert, and a tap on a tag's
 * delete button reports the item and its position to the listener. Removing the item is left to
 * the listener; the adapter changes nothing itself.
 */
package com.sollenia.recruitment.adapter.post;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public abstract class TagLabelCloseAdapter<T> extends TagAdapter<T> {

    public final static int SHIELD_COMPANY_TAG = 1;
    public final static int SPOT_LIGHT_TAG = 2;

    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * The constructor always overwrites this; any value other than SHIELD_COMPANY_TAG gets the
     * spot-light look.
     */
    private int mType = SPOT_LIGHT_TAG;

    public TagLabelCloseAdapter(int type, List<T> datas) {
        super(datas);
        mType = type;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(FlowLayout parent, T t, int position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        this.mOnItemClickListener = l;
    }

    @Override
    public View getView(final FlowLayout parent, final int position, final T t) {
        LinearLayout tv = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_label_close, parent, false);
        LinearLayout root = (LinearLayout) tv.findViewById(R.id.root);
        TextView label = (TextView) tv.findViewById(R.id.label);
        ImageView deleteBtn = (ImageView) tv.findViewById(R.id.delete_btn);
        if (mType == SHIELD_COMPANY_TAG) {
            label.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.textColorStandard4));
            root.setBackgroundResource(R.drawable.bg_solid_1);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            // Margins are in pixels: 5 to the right and below each tag.
            lp.setMargins(0, 0, 5, 5);
            root.setLayoutParams(lp);
            deleteBtn.setImageResource(R.drawable.ic_close_sel_gray);
        } else {
            label.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.white));
            root.setBackgroundResource(R.drawable.bg_stroke_primary);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) root.getLayoutParams();
            lp.setMargins(0, 0, 5, 5);
            tv.setLayoutParams(lp);
            deleteBtn.setImageResource(R.drawable.ic_close_sel_1);
        }
        // Called after styling, so a subclass may still change the label's text or color here.
        convert(label, t);

        // t and position are fixed when the view is built, so the listener gets that item even if
        // the data list changes later.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(parent, t, position);
                }
            }
        });

        return tv;
    }

    public abstract void convert(TextView textView, T t);
}
