/*
 * Builds the placeholder panel for the no-data state by inflating view_default_empty into itself
 * and keeping references to its children. The layout holds three presentations: a default block
 * with icon, message, tips and an optional action button; a second block (layout_no2) with its own
 * image and hint; and a top block (layout_top) with image, title and content. setLayoutResource2
 * and setLayoutResourceTop each make their block visible and hide the default icon and message,
 * and no method in this class hides those two blocks again. Most text setters hide a line when
 * given null or empty text rather than showing it blank.
 */
package oa.library.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oa.library.R;

/**项目说明:空数据数据显示
 */
public class EmptyView extends LinearLayout {
    private ImageView mIconView;
    private TextView mTipsView;
    private TextView mTextView;
    private TextView mBtnView;
    /**
     * This is the second presentation block, which setLayoutResource2 makes visible together with
     * its image and hint text below.
     */
    private RelativeLayout mLayoutNo2;
    private ImageView mIvNoData;
    private TextView mTextNo2;
    ImageView iv_top;
    /**
     * This is the top presentation block, which setLayoutResourceTop fills and makes visible.
     */
    LinearLayout layout_top;
    TextView tv_top_title;
    TextView tv_top_content;

    public EmptyView(Context context) {
        super(context);
        initView(context);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private LinearLayout layout_empty;
    private void initView(Context context) {
        // In the layout editor nothing is inflated, so every child field stays null there.
        if (isInEditMode()) return;
        View rootView = View.inflate(context, R.layout.view_default_empty, this);
        layout_empty = (LinearLayout) rootView.findViewById(R.id.layout_empty);
        mIconView = (ImageView) rootView.findViewById(R.id.image_icon);
        mTextView = (TextView) rootView.findViewById(R.id.message);
        mTipsView = (TextView) rootView.findViewById(R.id.tips);
        mBtnView = (TextView) rootView.findViewById(R.id.opt_btn);
        mLayoutNo2 = (RelativeLayout) rootView.findViewById(R.id.layout_no2);
        mIvNoData = (ImageView) rootView.findViewById(R.id.iv_no_data);
        mTextNo2 = (TextView) rootView.findViewById(R.id.tv_hint);
        layout_top = (LinearLayout) rootView.findViewById(R.id.layout_top);
        iv_top = (ImageView) rootView.findViewById(R.id.iv_top);
        tv_top_title = (TextView) rootView.findViewById(R.id.tv_top_title);
        tv_top_content = (TextView) rootView.findViewById(R.id.tv_top_content);
    }

    /**
     * 设置占位图资源
     */
    public void setIconResource(final @DrawableRes int iconId) {
        // Zero means no icon, so the image view is hidden instead of keeping a previous drawable.
        if (iconId == 0) {
            mIconView.setVisibility(GONE);
        } else {
            mIconView.setImageResource(iconId);
            mIconView.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置主文案
     *
     * @param message 文案
     * @param color   文案颜色
     */
    public void setMessage(CharSequence message, int color) {
        // The outer layout is repainted white on every call, even when the message is empty and
        // gets hidden. The colour is applied only when there is text to show.
        layout_empty.setBackgroundColor(getResources().getColor(R.color.white));
        if (TextUtils.isEmpty(message)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(message);
            mTextView.setTextColor(color);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This overload leaves the current text colour unchanged.
     */
    public void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText(message);
            mTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setLayoutResource2(final CharSequence message, final @DrawableRes int iconId) {
        mLayoutNo2.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
        mTextView.setVisibility(GONE);

        // With an empty message, both the hint and its image are hidden and iconId is ignored. For
        // example, an empty string with any drawable id leaves layout_no2 visible but with nothing
        // in it.
        if (TextUtils.isEmpty(message)) {
            mTextNo2.setVisibility(View.GONE);
            mIvNoData.setVisibility(GONE);
        } else {
            mTextNo2.setText(message);
            mTextNo2.setVisibility(View.VISIBLE);
            mIvNoData.setVisibility(VISIBLE);
            mIvNoData.setImageResource(iconId);
        }
    }

    public void setLayoutResourceTop(final CharSequence title, final CharSequence content, final @DrawableRes int iconId) {
        layout_top.setVisibility(VISIBLE);
        mIconView.setVisibility(GONE);
        mTextView.setVisibility(GONE);
        // There are no empty checks here, so null or empty title and content are set as given and
        // the lines stay visible. iconId goes straight to setImageResource.
        tv_top_title.setText(title);
        tv_top_content.setText(content);
        iv_top.setImageResource(iconId);
    }


    /**
     * 是否显示占位图
     *
     * @param bShow 是否显示
     */
    public void showIcon(boolean bShow) {
        if (bShow) {
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
    }

    /**
     * 设置说明文字,提示如何做
     *
     * @param tips 说明文字
     */
    public void setTips(CharSequence tips) {
        if (TextUtils.isEmpty(tips)) {
            mTipsView.setVisibility(View.GONE);
        } else {
            mTipsView.setText(tips);
            mTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置小字文本颜色
     *
     * @param color 颜色
     */
    public void setTipTextColor(@ColorInt int color) {
        mTipsView.setTextColor(color);
    }

    /**
     * 设置主文本颜色
     *
     * @param color 颜色
     */
    public void setMessageTextColor(@ColorInt int color) {
        mTextView.setTextColor(color);
    }

    public void showBtn(boolean bShow) {
        if (bShow) {
            mBtnView.setVisibility(VISIBLE);
        } else {
            mBtnView.setVisibility(GONE);
        }
    }

    /**
     * This sets the label and the listener and makes the button visible in one call.
     * showBtn(false) hides the button again but keeps the listener.
     */
    public void setBtnOnClick(CharSequence message, OnClickListener listener) {
        mBtnView.setText(message);
        mBtnView.setVisibility(VISIBLE);
        mBtnView.setOnClickListener(listener);
    }
}
