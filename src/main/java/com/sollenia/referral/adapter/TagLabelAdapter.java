/*
 * Builds one TextView per welfare string for a TagFlowLayout, with the same margins and background
 * on every tag. The chosen constructor fixes the margins, and setBgResource changes the background
 * for views built after it is called.
 */
package com.sollenia.referral.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenia.notice.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 说明：职位福利标签
 */
public class TagLabelAdapter extends TagAdapter<String> {

    private int bottomMargin;
    private int topMargin;
    private int leftMargin;
    private int rightMargin;
    private int mBgResource;

    public TagLabelAdapter(List<String> datas) {
        super(datas);
    }

    /**
     * The first int becomes the left margin and the second the right margin; top and bottom stay
     * 0, so (0, 4dp) spaces tags 4dp apart horizontally only.
     */
    public TagLabelAdapter(List<String> datas, int leftRightMargin, int padding) {
        super(datas);
        leftMargin = leftRightMargin;
        rightMargin = padding;
    }

    public TagLabelAdapter(List<String> datas, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        super(datas);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public View getView(FlowLayout parent, int position, String text) {
        // Inflating with the parent but attachToRoot false gives the view layout params from the
        // parent without adding it; the cast on the next line requires those params to be margin
        // params.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_label, parent, false);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        tv.setLayoutParams(layoutParams);
        tv.setText(text);
        // 0, the field's default, means no custom background was set, so bg_tag_label is used.
        if (mBgResource > 0) {
            tv.setBackgroundResource(mBgResource);
        } else {
            tv.setBackgroundResource(R.drawable.bg_tag_label);
        }
        return tv;
    }

    public void setBgResource(int bgResource) {
        mBgResource = bgResource;
    }
}
