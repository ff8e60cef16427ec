/*
 * Turns each string into a TextView tag for a FlowLayout, using margins chosen at construction and
 * optionally an outline background. Constructors that take fewer margins leave the rest at 0, and
 * only the last one can set isChangeColor.
 */
package com.sollenia.recruitment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.recruitment.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

public class TagLabelAdapter extends TagAdapter<String> {

    int leftMargin;
    int topMargin;
    int rightMargin;
    int bottomMargin;
    /**
     * When true, each tag gets the bg_stroke_primary4 background in place of the layout's own.
     */
    boolean isChangeColor = false;

    public TagLabelAdapter(List<String> datas) {
        super(datas);
    }

    public TagLabelAdapter(List<String> datas, int leftMargin, int rightMargin) {
        super(datas);
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }

    public TagLabelAdapter(List<String> datas, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        super(datas);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }

    public TagLabelAdapter(List<String> datas, int leftMargin, int topMargin, int rightMargin, int bottomMargin, boolean isChangeColor) {
        super(datas);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
        this.isChangeColor = isChangeColor;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Inflating against the parent without attaching gives the view layout params from the
        // parent, which the cast below needs to be MarginLayoutParams.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_label, parent, false);
        if (isChangeColor) {
            tv.setBackgroundResource(R.drawable.bg_stroke_primary4);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        // setMargins takes pixels, so the values passed to the constructors are pixels.
        lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        tv.setLayoutParams(lp);
        tv.setText(s);
        return tv;
    }
}
