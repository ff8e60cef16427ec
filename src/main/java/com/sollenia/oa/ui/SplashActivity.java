/*
 * Entry screen that either shows a three-page image guide or goes straight to login or the main
 * screen. On every start it marks the configuration for update and resets several stored draft
 * values, then asks for storage and camera permission. When permission is granted and the stored
 * version code differs from the current app version, the guide is shown; tapping the third page,
 * or skipping the guide, calls launchApp. launchApp saves the current version code, so the guide
 * appears once per installed version.
 */
package com.sollenia.oa.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.dfqin.grantor.PermissionListener;
import com.sollenia.oa.R;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.PermissionManager;
import oa.library.utils.PackageUtils;
import oa.library.utils.PreferencesUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SplashActivity extends BaseActivity {
    /**
     * Each page is a PhotoView showing one drawable from mImageIds, and each tab is an empty
     * placeholder view for the indicator.
     */
    private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new View(container.getContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return convertView;
        }
        @Override
        public View getViewForPage(final int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new PhotoView(container.getContext());
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((PhotoView) convertView).setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            final PhotoView convertViewer = (PhotoView) convertView;
            // Clears the old image before decoding, so a reused view does not flash the previous
            // page.
            convertViewer.setImageDrawable(null);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes in RGB_565 at the resource's own pixel size (no density scaling), which
            // halves memory per pixel compared with ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inScaled = false;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), mImageIds[position], options);
            createShareImage(bitmap, convertViewer);
            convertViewer.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Only the third and last page launches the app on tap.
                    if (position == 2) {
                        launchApp();
                    }
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            return mImageIds.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page whenever the data set changes.
            return PagerAdapter.POSITION_NONE;
        }
    };
    private static final int[] mImageIds = new int[]{R.drawable.splash_01, R.drawable.splash_02,
            R.drawable.splash_03};
    FrameLayout mSplash;
    ViewPager mGuideViewPager;
    FixedIndicatorView mGuideIndicator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDebugDBAddressLog();

        Log.e("ssss",isTaskRoot()+"");

        // When this screen is started from the launcher while the app already has a task, it
        // closes itself so the existing task stays in front instead of restarting from the splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mGuideViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
        mGuideIndicator = (FixedIndicatorView) findViewById(R.id.guide_indicator);
        mSplash = (FrameLayout) findViewById(R.id.splash);


        // These keys are overwritten on every launch, so drafts stored under them do not survive
        // an app restart.
        PreferencesUtils.putBoolean(context,"is_update_configure",true);
        PreferencesUtils.putObject(SplashActivity.this, "key_diary_day_dec",null);
        PreferencesUtils.putObject(SplashActivity.this, "key_diary_next_dec",null);
        PreferencesUtils.putObject(SplashActivity.this, "key_diary_pic_dec",null);
        PreferencesUtils.putString(SplashActivity.this, "key_diary_problem_dec","");
        PreferencesUtils.putString(SplashActivity.this, "key_diary_help_dec","");

        PreferencesUtils.putObject(SplashActivity.this, "key_self_evaluation",null);
        PreferencesUtils.putString(SplashActivity.this, "key_self_evaluation_dec",null);

        PreferencesUtils.putObject(SplashActivity.this, "key_weekly_filling",null);
        PreferencesUtils.putObject(SplashActivity.this, "key_weekly_filling_confidence",null);

        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // The guide shows only if images exist and the saved version code differs from the
                // current one; otherwise the app opens directly.
                if (mImageIds != null && mImageIds.length > 0 && isShownSplash()) {
                    setupViewPager();
                } else {
                    launchApp();
                }
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                // Refusing the permission ends the app at the splash screen.
                showToast(R.string.permission_denied);
                finish();
            }
        });

    }

    private void launchApp() {
        // Saving the version code first is what makes isShownSplash return false on the next start
        // with the same version.
        PreferencesUtils.putInt(this, "SAVE_VERSION", PackageUtils.getAppVersionCode(this));
        // 登录
        if (BaseApplication.getInstance().getNowUser() == null) {
            Intent login = new Intent(context, LoginSelectActivity.class);
            startActivity(login);
        } else {
            startActivity(new Intent(context, MainActivity.class));
        }
        finish();
    }

    private void setupViewPager() {
        // The guide container becomes visible only on this path; launchApp never shows it.
        mSplash.setVisibility(View.VISIBLE);
        final IndicatorViewPager indicatorViewPager = new IndicatorViewPager(mGuideIndicator, mGuideViewPager);
        indicatorViewPager.setAdapter(adapter);
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                if (currentItem == mImageIds.length - 1) {
                }
            }
        });
    }

    private void createShareImage(final Bitmap bitmap, final PhotoView convertView) {
        // Passes the bitmap through unchanged and delivers it on the main thread, where it is set
        // on the page view.
        Observable.just(bitmap).map(new Function<Bitmap, Bitmap>() {
            @Override
            public Bitmap apply(Bitmap bitmap) {
                return bitmap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                })
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap resultBitmap) {
                        convertView.setImageBitmap(resultBitmap);
                    }
                });
    }

    private boolean isShownSplash() {
        // For example, a stored 5 and an app version 6 give true and the guide is shown; after
        // launchApp stores 6, later starts give false.
        return PreferencesUtils.getInt(this, "SAVE_VERSION") != PackageUtils.getAppVersionCode(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public Object newP() {
        return null;
    }

}
