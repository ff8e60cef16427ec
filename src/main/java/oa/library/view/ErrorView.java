/*
 * Builds the error placeholder by inflating view_default_error into itself and keeping its icon,
 * message, tips and retry button. Each setter writes its value first and then shows or hides that
 * child, so null, empty or zero values hide the line or icon instead of leaving a blank gap. The
 * resource-id overloads resolve the string and delegate to the text setters. Click handling is
 * redirected to the retry button.
 */
package oa.library.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import oa.library.R;

/**项目说明:网络或后台服务错误
 */
public class ErrorView extends FrameLayout {
    private ImageView mIconView;
    private TextView mTipsView;
    private TextView mButtonView;
    private TextView mMessageView;

    public ErrorView(Context context) {
        super(context);
        initView(context);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor nothing is inflated, so all four child fields stay null.
        if (isInEditMode()) return;
        View rootView = View.inflate(context, R.layout.view_default_error, this);
        mIconView = (ImageView) rootView.findViewById(R.id.img_icon);
        mTipsView = (TextView) rootView.findViewById(R.id.tips);
        mMessageView = (TextView) rootView.findViewById(R.id.message);
        mButtonView = (TextView) rootView.findViewById(R.id.retry_button);
    }

    /**
     * 设置占位图
     *
     * @param iconId 显示图
     */
    public void setIconResource(final @DrawableRes int iconId) {
        // Zero hides the icon, and any other drawable id makes it visible.
        mIconView.setImageResource(iconId);
        if (iconId != 0) {
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
    }

    /**
     * 设置说明文字,提示如何做
     *
     * @param tipId 说明文字
     */
    public void setTips(int tipId) {
        // Resources.getString throws if tipId is not a valid string resource.
        setTips(getResources().getString(tipId));
    }

    /**
     * 设置说明文字,提示如何做
     *
     * @param tips 说明文字
     */
    public void setTips(CharSequence tips) {
        // The text is written before the visibility check, so an empty value also clears the old
        // text of the line it hides.
        mTipsView.setText(tips);
        if (TextUtils.isEmpty(tips)) {
            mTipsView.setVisibility(View.GONE);
        } else {
            mTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置主文案
     *
     * @param messageId 主文案
     */
    public void setMessage(int messageId) {
        setMessage(getResources().getString(messageId));
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        if (TextUtils.isEmpty(message)) {
            mMessageView.setVisibility(View.GONE);
        } else {
            mMessageView.setVisibility(View.VISIBLE);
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
        mMessageView.setTextColor(color);
    }

    /**
     * 是否显示重试按钮
     *
     * @param bShow 是否显示
     */
    public void showErrorRetryBtn(boolean bShow) {
        // Until this is called, the button's visibility is whatever view_default_error declares.
        mButtonView.setVisibility(bShow ? VISIBLE : GONE);
    }

    /**
     * 点击监听只作用于重试按钮
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Listeners given to this panel, including those from
        // CustomXStateController.setErrorViewOnClickListener, fire only on the retry button. super
        // is not called, so the panel itself gets no click listener.
        mButtonView.setOnClickListener(l);
    }
}
