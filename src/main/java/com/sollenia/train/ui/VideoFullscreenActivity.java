/*
 * Plays one video in a forced-landscape player, from either a local file or a video id plus
 * play-auth string, and hands back how much of it was watched. initData asks for storage
 * permission, and only a grant leads to initVideoView and the presenter's getCurrPlayAuth call;
 * playLocalSource and playAuthInfo are the public entry points that load a source. The shared
 * playProgress field is a 0–100 percentage. It seeds the resume seek on the first frame, is
 * recomputed on stop, seek and exit, and is written into the result intent as "progress".
 * Orientation changes go through updatePlayerViewMode, which records mOrientation for back
 * handling.
 */
package com.sollenia.train.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.github.dfqin.grantor.PermissionListener;
import com.orhanobut.logger.Logger;
import com.sollenia.train.R;
import com.sollenia.train.present.CleanLeakUtils;
import com.sollenia.train.present.ScreenStatusController;
import com.sollenia.train.present.VideoFullscreenPresent;
import com.sollenia.train.view.VideoXStateController;

import java.lang.ref.WeakReference;

import oa.library.base.ProConfig;
import oa.library.base.ui.BaseActivity;
import oa.library.kit.PermissionManager;
import oa.library.net.NetError;
import oa.library.utils.NetWorkUtils;

/**
 * 阿里云点播全屏页面
 */
@Route(path = "/train/videoPlay")
public class VideoFullscreenActivity extends BaseActivity<VideoFullscreenPresent> {

    //播放状态控制视图
    VideoXStateController mVideoXStateController;
    //阿里云播放器视图
    AliyunVodPlayerView mAliyunVodPlayerView;
    //屏幕状态
    int mOrientation;

    /**
     * Created in initVideoView, so it stays null when permission is denied; onDestroy checks for
     * null before stopping it.
     */
    private ScreenStatusController mScreenStatusController = null;
    /**
     * Percentage of the video watched, 0 to 100. Once it reaches 100, uploadPlayProgress no longer
     * recomputes it.
     */
    private int playProgress;//播放进度

    @Override
    public int getLayoutId() {
        return R.layout.act_video_fullscreen;
    }

    @Override
    public VideoFullscreenPresent newP() {
        // Missing extras give null strings and a progress of 0, which onFirstFrameStart treats as
        // starting from the beginning.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        int progress = getIntent().getIntExtra("progress", 0);

        return new VideoFullscreenPresent(url, title, progress);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mVideoXStateController = findViewById(R.id.videoXStateController);
        mAliyunVodPlayerView = findViewById(R.id.video_view);

        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // The cache path set in initVideoView is only used after a grant. A denial finishes the
        // activity, and finish still writes a result.
        PermissionManager.requestStorage(VideoFullscreenActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                initView();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                showToast(R.string.permission_denied);
                finish();
            }
        });
    }

    private void initView() {
        initVideoView();

        // The loading view stays until a play method hides the controller or an error view
        // replaces it.
        mVideoXStateController.showLoadingView();
        getP().getCurrPlayAuth();
    }

    /**
     * 初始化阿里云播放器
     */
    private void initVideoView() {
        //保持屏幕常亮
        mAliyunVodPlayerView.setKeepScreenOn(true);

        String savePath = ProConfig.getInstance().getVideoPath();
        // Caches played video under the configured path, bounded by 60 * 60 seconds and 300 MB as
        // the inline notes say.
        mAliyunVodPlayerView.setPlayingCache(true, savePath, 60 * 60 /*时长, s */, 300 /*大小，MB*/);
        //设置主题
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Green);

        mAliyunVodPlayerView.setTitleBarCanShow(true);

        //准备就绪
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            // Each listener below holds the activity only weakly, so the player's reference to it
            // does not keep a destroyed activity alive. Once the activity is collected, the
            // callback does nothing.
            private WeakReference<VideoFullscreenActivity> activityWeakReference = new WeakReference<>(VideoFullscreenActivity.this);

            @Override
            public void onPrepared() {
                VideoFullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                    Logger.d("---------onPrepared---------");
                }
            }
        });

        //播放第一帧开始
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            private WeakReference<VideoFullscreenActivity> activityWeakReference = new WeakReference<>(VideoFullscreenActivity.this);

            @Override
            public void onFirstFrameStart() {
                VideoFullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                    // Forwards to the private handler that performs the resume seek.
                    activity.onFirstFrameStart();
                }
            }
        });

        //播放完成
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            private WeakReference<VideoFullscreenActivity> activityWeakReference = new WeakReference<>(VideoFullscreenActivity.this);

            @Override
            public void onCompletion() {
                VideoFullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onCompletion();
                }
            }
        });

        //停止
        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            private WeakReference<VideoFullscreenActivity> activityWeakReference = new WeakReference<>(VideoFullscreenActivity.this);

            @Override
            public void onStopped() {
                VideoFullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onStopped();
                }
            }
        });

        //seek完成
        mAliyunVodPlayerView.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            private WeakReference<VideoFullscreenActivity> activityWeakReference = new WeakReference<>(VideoFullscreenActivity.this);

            @Override
            public void onSeekComplete() {
                VideoFullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onSeekComplete();
                }
            }
        });

        //播放异常
        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            private WeakReference<VideoFullscreenActivity> activityWeakReference = new WeakReference<>(VideoFullscreenActivity.this);

            @Override
            public void onError(int i, int i1, String s) {
                VideoFullscreenActivity activity = activityWeakReference.get();
                if (activity != null) {
                    Logger.e("---------onError---------" + s);
                }
            }
        });

        //监听屏幕亮灭
        mScreenStatusController = new ScreenStatusController(this);
        // Both callbacks only log; screen on or off does not change playback here.
        mScreenStatusController.setScreenStatusListener(new ScreenStatusController.ScreenStatusListener() {
            @Override
            public void onScreenOn() {
                Logger.e("---------onScreenOn---------");
            }

            @Override
            public void onScreenOff() {
                Logger.e("---------onScreenOff---------");
            }
        });
        // Paired with stopListen in onDestroy.
        mScreenStatusController.startListen();
    }

    /**
     * 播放本地视频
     */
    public void playLocalSource(int progress, String filePath) {
        // Stored so onFirstFrameStart can seek to this percentage once the duration is known.
        playProgress = progress;

        mVideoXStateController.showStateController(false);

        String title = getP().getTitle();
        // Auto-play is enabled only when the network type name is exactly "wifi". On any other
        // network the source is loaded but the user must start it.
        boolean wifiAuto = NetWorkUtils.getNetworkTypeName(context).equals("wifi");

        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setTitle(title);
        asb.setSource(filePath);
        AliyunLocalSource localSource = asb.build();

        // The screen mode is switched to full before the source is set, for both local and auth
        // playback.
        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full);
        mAliyunVodPlayerView.setAutoPlay(wifiAuto); //非wifi环境下不自动播放
        mAliyunVodPlayerView.setLocalSource(localSource);
    }

    /**
     * 使用视频点播Id播放
     */
    public void playAuthInfo(int progress, String playId, String playAuth) {
        // Same flow as playLocalSource, except the source is a video id with its play-auth string.
        playProgress = progress;

        mVideoXStateController.showStateController(false);

        String title = getP().getTitle();
        boolean wifiAuto = NetWorkUtils.getNetworkTypeName(context).equals("wifi");

        AliyunPlayAuth.AliyunPlayAuthBuilder asb = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        asb.setTitle(title);
        asb.setVid(playId);
        asb.setPlayAuth(playAuth);
        AliyunPlayAuth authInfo = asb.build();

        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full);
        mAliyunVodPlayerView.setAutoPlay(wifiAuto); //非wifi环境下不自动播放
        mAliyunVodPlayerView.setAuthInfo(authInfo);
    }

    public void onPlayError(NetError error) {
        //视频播放异常
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.isPlaying()) {
            mAliyunVodPlayerView.onStop();
            mAliyunVodPlayerView.onDestroy();
        }
        showVideoErrorView(error);
    }

    public void showVideoErrorView(NetError error) {
        // The retry button shows loading again and, after 500 ms, repeats the same getCurrPlayAuth
        // request that initView makes.
        mVideoXStateController.showErrorView(error.getApiErrorMessage(), "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoXStateController.showLoadingView();
                mVideoXStateController.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getP().getCurrPlayAuth();
                    }
                }, 500);
            }
        });
    }

    /**
     * Recomputes playProgress from the player position; nothing is sent anywhere in this method.
     * It leaves the value unchanged when it is already 100 or when position or duration is not
     * positive. Example: position 45000 with duration 180000 gives 45000 * 100 / 180000 = 25.
     */
    private void uploadPlayProgress() {
        //当前播放位置&总时长
        if (mAliyunVodPlayerView != null && playProgress < 100) {
            int currPosition = mAliyunVodPlayerView.getCurrentPosition();
            int duration = mAliyunVodPlayerView.getDuration();

            Logger.d("currPosition: " + currPosition + ",duration: " + duration);

            if (currPosition > 0 && duration > 0) {
                // A video whose duration is at most 10 * 1000 counts as fully watched as soon as
                // any position is reported.
                if (duration <= 10 * 1000) {
                    playProgress = 100;
                } else {
                    playProgress = currPosition * 100 / duration;
                }
            }
        }
    }

    //播放第一帧开始
    private void onFirstFrameStart() {
        Logger.d("---------onFirstFrameStart---------");

        //指定位置播放
        if (playProgress > 0 && playProgress < 99) {
            int duration = mAliyunVodPlayerView.getDuration();
            if (duration > 0) {
                int timePos = playProgress * duration / 100;
                Logger.d("timePos: " + timePos + ", duration: " + duration);
                // The seek-complete listener then calls uploadPlayProgress, which recomputes the
                // percentage from the new position.
                mAliyunVodPlayerView.seekTo(timePos);
            }

        } else if (playProgress <= 0) {
            uploadPlayProgress();
        }
    }

    //播放完成
    private void onCompletion() {
        Logger.d("---------onCompletion---------");

        //播放完成
        playProgress = 100;
    }

    //播放停止
    private void onStopped() {
        Logger.d("---------onStopped---------");

        // Captures the percentage at the point playback stopped.
        uploadPlayProgress();
    }

    //seek完成
    private void onSeekComplete() {
        Logger.d("---------onSeekComplete---------");

        uploadPlayProgress();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        updatePlayerViewMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // When the player view reports the key as unhandled, the activity also returns false and
        // skips the default handling in super.
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        Logger.d("onResume");
        super.onResume();
        // Layout is refreshed for the current orientation before the player resumes.
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        Logger.d("onStop");
        // Progress is computed before super.onStop and the player's onStop, while the position
        // still shows where the viewer was.
        uploadPlayProgress();

        super.onStop();
        if (mAliyunVodPlayerView != null) {
            // Stops the player when the activity is no longer visible; onResume resumes it.
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.d("orientation = " + getResources().getConfiguration().orientation);
        updatePlayerViewMode();
    }

    @Override
    public void onBackPressed() {
        Logger.d("onBackPressed");
        // mOrientation comes from updatePlayerViewMode. While landscape is recorded, back only
        // requests portrait. A later press once portrait is recorded writes the result and leaves.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 切换成竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // super.onBackPressed normally ends in finish, which calls setResult again with a
            // freshly recomputed value.
            setResult();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        Logger.d("onDestroy");

        // 释放播放器
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            // Cleared so that uploadPlayProgress, onKeyDown, onResume and onStop skip the player
            // after destruction.
            mAliyunVodPlayerView = null;
        }

        // 停止屏幕状态监听
        if (mScreenStatusController != null) {
            mScreenStatusController.stopListen();
        }

        // Runs before super.onDestroy while the activity is still intact.
        CleanLeakUtils.fixInputMethodManagerLeak(this);

        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every call to finish writes the progress result first, including the permission-denied
        // path, so the caller gets RESULT_OK with a progress extra.
        setResult();
        super.finish();
    }

    private void setResult() {

        // Brings the percentage up to date from the current position before it is returned.
        uploadPlayProgress();

        Logger.d("playProgress--->" + playProgress);

        //返回播放进度
        Intent intent = getIntent();
        // Negative values are clamped to 0. The launching intent is reused, so its url and title
        // extras go back with the new progress.
        intent.putExtra("progress", playProgress < 0 ? 0 : playProgress);
        setResult(RESULT_OK, intent);
    }

    private void updatePlayerViewMode() {
        // Reads the orientation from the current configuration, so resume, focus and configuration
        // callbacks all share one layout path.
        updatePlayerViewMode(getResources().getConfiguration().orientation);
    }

    /**
     * 根据屏幕方向切换播放控件的样式。
     */
    private void updatePlayerViewMode(int orientation) {
        Logger.e("DEVICE: " + Build.DEVICE);

        if (mAliyunVodPlayerView != null) {
            // Recorded only when the player view exists; after onDestroy clears it, mOrientation
            // keeps its last value.
            this.mOrientation = orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // In portrait the action bar is shown only on phones not flagged by
                // isStrangePhone. The fullscreen window flag is cleared for all phones.
                if (!CleanLeakUtils.isStrangePhone() && getSupportActionBar() != null) {
                    this.getSupportActionBar().show();
                }
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                // Keeps a 16:9 box the width of the screen. Example: width 1080 gives 1080 * 9 /
                // 16 = 607.5, truncated to 607.
                layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // On phones flagged by isStrangePhone, landscape skips the action bar, the
                // fullscreen flag and the immersive flags, and only resizes the player.
                if (!CleanLeakUtils.isStrangePhone()) {
                    if (getSupportActionBar() != null) {
                        this.getSupportActionBar().hide();
                    }
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // The device named "HWMHA" gets the fullscreen window flag but not the
                    // immersive system UI flags.
                    if (!"HWMHA".equals(Build.DEVICE)) {
                        mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }

                // The player fills the whole container in landscape, in place of the portrait 16:9
                // box.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            }
        }
    }
}
