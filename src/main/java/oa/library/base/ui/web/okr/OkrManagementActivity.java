/*
 * Shows three pages of the web OKR section, one per tab, with a header above them that can show
 * either the tab strip or a plain title. initData finds the views, adds a status-bar spacer and
 * the tab indicator, then builds an adapter that makes one WebViewFragment per position and keeps
 * it in a field. onBackPressed later uses those fields to give the back key to the page that is
 * showing. setNewTitle switches the header between the tab strip and the title text.
 */
package oa.library.base.ui.web.okr;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.shizhefei.view.viewpager.SViewPager;

import oa.library.R;
import oa.library.adapter.CustomTitleFragmentAdapter;
import oa.library.adapter.ManyTextFixedWidthColorBar;
import oa.library.base.ProConfig;
import oa.library.base.ui.BaseActivity;
import oa.library.base.ui.web.WebViewFragment;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.AndroidBug5497Workaround;
import oa.library.utils.ViewUtils;

public class OkrManagementActivity extends BaseActivity {
    private ImageView img_back;
    private TextView tv_title;
    private ScrollIndicatorView mIndicatorView;
    private SViewPager contentViewPager;
    private IndicatorViewPager mIndicatorViewPager;
    private CustomTitleFragmentAdapter mMainTabAdapter;
    /**
     * Each of these three fields is set only when the adapter builds the page for positions 0, 1
     * and 2 in turn; until then it stays null.
     */
    private WebViewFragment mWebViewFragment;
    private WebViewFragment mWebViewOtherFragment;
    private WebViewFragment mWebViewHistoryFragment;

    private LinearLayout layout_title;

    @Override
    public void initData(Bundle savedInstanceState) {
        img_back = (ImageView) findViewById(R.id.img_back);
        mIndicatorView = (ScrollIndicatorView) findViewById(R.id.title_indicator);
        contentViewPager = (SViewPager) findViewById(R.id.content_viewPager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_title = (LinearLayout) findViewById(R.id.layout_title);

        // Set up before the listeners and the views that are added, using this activity as the
        // target.
        AndroidBug5497Workaround.assistActivity(this);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through this class's onBackPressed, so tapping the back icon first lets the
                // current web page go back in its own history.
                onBackPressed();
            }
        });

        // Puts a view as tall as the status bar at index 0 of the header so the tabs sit below the
        // status bar; on Lollipop and later, initSystemBarTint lets content draw under a
        // transparent status bar, so this gradient view fills that area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = new View(context);
            int statusHight = StatusBarUtil.getStatusBarHeight(context);
            LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    statusHight);
            statusBarView.setLayoutParams(statusBarParams);
            statusBarView.setBackgroundResource(R.drawable.bg_shape_green_gradient);
            layout_title.addView(statusBarView, 0);
        }
        //设置滑动监听
        int normalColor = getResources().getColor(R.color.white);
        int selectColor = getResources().getColor(R.color.tab_color);
        // Tab text fades between white when not selected and tab_color when selected as the pages
        // move.
        mIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(normalColor, selectColor));

        int color = ContextCompat.getColor(context, R.color.white);
        // The underline bar is white, and the 2 dp and 45 dp sizes are turned into pixels for the
        // current screen density.
        mIndicatorView.setScrollBar(new ManyTextFixedWidthColorBar(this, mIndicatorView, color,
                ViewUtils.dip2pxInt(context, 2.0F), ViewUtils.dip2pxInt(context, 45.0F)) {
            @Override
            public TextView getTextView(int position) {
                // The item view can be null for a position whose tab has not been built yet, and
                // then no text view is returned.
                View tabItemView = mIndicatorView.getItemView(position);
                if (tabItemView != null) {
                    TextView textView = (TextView) tabItemView.findViewById(R.id.tv_title);
                    return textView;
                }
                return null;
            }
        });
        mIndicatorViewPager = new IndicatorViewPager(mIndicatorView, contentViewPager);
        mMainTabAdapter = new CustomTitleFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // A view that is passed back in is reused, and only its title text is set again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_task_title_tab, container, false);
                }
                TextView textView = (TextView) convertView.findViewById(R.id.tv_title);
                textView.setText(getTitle(position));
                // A plain float for setTextSize is read as scaled pixels, so this is 14sp.
                textView.setTextSize(14);
                return convertView;
            }

            @Override
            public String[] getTabTitlesAdapter() {
                // The number of tabs comes from this resource array, while the fragment code below
                // has only three cases.
                return getResources().getStringArray(R.array.okr_tab_title);
            }

            @Override
            public Fragment getFragmentForPageAdapter(int position) {
                // Each position loads a different hash route on the same H5 base URL. Every
                // position above 1 falls to the history page.
                if (position == 0) {
                    String url = ProConfig.BASE_H5_URL + "#/okrForum";
                    mWebViewFragment = WebViewFragment.instance(url);
                    return mWebViewFragment;
                } else if (position == 1) {
                    String url = ProConfig.BASE_H5_URL + "#/otherTargets";
                    mWebViewOtherFragment = WebViewFragment.instance(url);
                    return mWebViewOtherFragment;
                } else {
                    String url = ProConfig.BASE_H5_URL + "#/historyTargets";
                    mWebViewHistoryFragment = WebViewFragment.instance(url);
                    return mWebViewHistoryFragment;
                }
            }
        };
        mIndicatorViewPager.setAdapter(mMainTabAdapter);
        mIndicatorViewPager.setCurrentItem(0, false);
        // As a ViewPager limit, 2 lets all three pages stay loaded from any tab, so switching tabs
        // does not reload the web pages.
        mIndicatorViewPager.setPageOffscreenLimit(2);
    }

    /**
     * Type "tabs" shows the tab strip and "title" shows the title as plain text. Any other type,
     * null included, leaves visibility as it is, but layout is still requested.
     */
    public void setNewTitle(String title, String type) {
        // The "tabs" type hides the title text and shows the strip, and the title argument is not
        // used.
        if (type != null && type.equals("tabs")) {
            tv_title.setVisibility(View.GONE);
            mIndicatorView.setVisibility(View.VISIBLE);
        } else if (type != null && type.equals("title")) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
            mIndicatorView.setVisibility(View.GONE);
        }
        layout_title.requestLayout();
    }

    @Override
    protected void initSystemBarTint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //清除半透明状态栏标记
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让内容延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab_management;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Only a web fragment can take the back key. The fragment gets the first chance, and the
        // activity finishes only when the fragment returns false, meaning it had nothing to go
        // back to.
        if (getFragment() instanceof WebViewFragment) {
            if (mIndicatorViewPager.getCurrentItem() == 0) {
                WebViewFragment fragment = getFragmentItem();
                if (fragment != null && !fragment.onBackPressed()) {
                    finish();
                }
            } else if (mIndicatorViewPager.getCurrentItem() == 1) {
                WebViewFragment fragment = getFragmentOtherItem();
                if (fragment != null && !fragment.onBackPressed()) {
                    finish();
                }
            } else if (mIndicatorViewPager.getCurrentItem() == 2) {
                WebViewFragment fragment = getFragmentHistoryItem();
                if (fragment != null && !fragment.onBackPressed()) {
                    finish();
                }
            }
        }
    }

    public Fragment getFragment() {
        if (contentViewPager != null) {
            // Asks the pager's adapter for the item at the current position, so the fragment it
            // returns matches the tab now showing.
            return (Fragment) contentViewPager.getAdapter().instantiateItem(contentViewPager, contentViewPager.getCurrentItem());
        }
        return null;
    }

    public WebViewFragment getFragmentItem() {
        return mWebViewFragment;
    }

    public WebViewFragment getFragmentOtherItem() {
        return mWebViewOtherFragment;
    }

    public WebViewFragment getFragmentHistoryItem() {
        return mWebViewHistoryFragment;
    }

}
