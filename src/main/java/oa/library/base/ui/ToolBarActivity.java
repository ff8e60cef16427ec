/*
 * Base activity that wraps every screen in a shared toolbar layout. initData sets that layout and
 * sets up the support action bar so that a separate TextView shows the title. It then inflates the
 * subclass's layout from getContentLayoutId into the content panel and calls bindUI. Title
 * changes, including the platform's own through onTitleChanged, all go to that TextView. The
 * color, icon and listener setters use views found in initData, so they need it to have run.
 */
package oa.library.base.ui;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oa.library.R;
import oa.library.mvp.IPresent;

public abstract class ToolBarActivity<P extends IPresent> extends BaseActivity<P> {
    protected LinearLayout mRootLayout;
    protected FrameLayout mContentPanel;
    protected Toolbar mToolbar;
    protected TextView mToolbarTitle;
    protected TextView toolbar_more;
    protected TextView toolbar_canle;
    protected TextView toolbar_submit;

    protected View mShadowView;

    @Override
    @LayoutRes
    public final int getLayoutId() {
        // Fixed at 0; the real layout is set in initData, and the subclass supplies its content
        // through getContentLayoutId.
        return 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_toolbar);
        mRootLayout = findViewById(R.id.root_ll);
        toolbar_more = findViewById(R.id.toolbar_more);
        mToolbar = findViewById(R.id.toolbar);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mContentPanel = findViewById(R.id.contentPanel);
        mShadowView = findViewById(R.id.shadow);

        toolbar_canle = findViewById(R.id.toolbar_canle);
        toolbar_submit = findViewById(R.id.toolbar_submit);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title is blanked and hidden so only mToolbarTitle shows text,
            // and the up arrow is turned on.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Starts the toolbar text from the activity's current title, cropped.
        setNavigationCropTitle(getTitle());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With navigationOnBackPressed at its default of false, the up arrow calls
                // finish() directly; returning true sends the tap through onBackPressed.
                if (navigationOnBackPressed())
                    onBackPressed();
                else
                    finish();
            }
        });
        int layoutResId = getContentLayoutId();
        // A value of 0 or less means no content. With attachToRoot true, inflate returns
        // mContentPanel itself, so bindUI receives the panel rather than the inflated child.
        if (layoutResId > 0) {
            View view = LayoutInflater.from(this).inflate(layoutResId, mContentPanel, true);
            bindUI(view);
        }
    }

    @LayoutRes
    public abstract int getContentLayoutId();

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Sends setTitle calls to the custom title view.
        setNavigationCropTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    public void setNavigationCropTitle(@StringRes int resId) {
        setNavigationCropTitle(getString(resId));
    }

    public void setNavigationCropTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            // Example: a 20-character title becomes its first 15 characters plus "...", 18 in all;
            // a 16-character title is kept whole.
            if (title != null && title.length() > 16) {
                title = title.toString().substring(0, 15) + "...";
            }
            mToolbarTitle.setText(title);
            // A null or empty title hides the view; before initData has found the view, the whole
            // call does nothing.
            if (!TextUtils.isEmpty(title)) {
                mToolbarTitle.setVisibility(View.VISIBLE);
            } else {
                mToolbarTitle.setVisibility(View.GONE);
            }
        }
    }

    public void setNavigationFullTitle(@StringRes int resId) {
        setNavigationFullTitle(getString(resId));
    }

    public void setNavigationFullTitle(CharSequence title) {
        if (mToolbarTitle != null) {
            // Not cropped; an empty title hides the view but leaves its old text in place.
            if (!TextUtils.isEmpty(title)) {
                mToolbarTitle.setText(title);
                mToolbarTitle.setVisibility(View.VISIBLE);
            } else {
                mToolbarTitle.setVisibility(View.GONE);
            }
        }
    }

    public void setNavigationTitleColor(@ColorInt int color) {
        // No null check, so this needs initData to have run.
        mToolbarTitle.setTextColor(color);
    }


    public void setNavigationIcon(@DrawableRes int resId) {
        mToolbar.setNavigationIcon(resId);
    }

    /**
     * Replaces the default finish or back handler set in initData.
     */
    protected void setNavigationOnClickListener(int resIcon, View.OnClickListener navigationOnClickListener) {
        setNavigationIcon(resIcon);
        mToolbar.setNavigationOnClickListener(navigationOnClickListener);
    }

    protected void setNavigationOnClickListener(View.OnClickListener navigationOnClickListener) {
        mToolbar.setNavigationOnClickListener(navigationOnClickListener);
    }

    /**
     * Hook for the up arrow: return true to use onBackPressed instead of finish().
     */
    protected boolean navigationOnBackPressed() {
        return false;
    }
}
