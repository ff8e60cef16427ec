/* Stand-in for Aliyun VOD's AliyunVodPlayerView (not served): plays nothing, reports the player states on a 60-second clock. */
/*
 * It decodes nothing: it shows the title on black and runs a clock as if playing a 60-second
 * video, so the screens get the states they wait for: prepared once a source is set, started
 * (first frame) on start or auto-play, seek complete, completion when the clock reaches the end,
 * stopped when destroyed mid-play. A tap on it is the control bar's play/pause button.
 */
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme {
        Green
    }

    /**
     * Every source runs as 60 seconds here, whatever its length; the SDK player reports the
     * media's own duration.
     */
    private static final int DURATION = 60 * 1000;

    private final TextView titleView;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.Idle;
    private boolean autoPlay;
    private boolean firstFrameShown;
    private boolean resumeOnStart;
    private int position;
    private long startedAt;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener onFirstFrameStartListener;
    private IAliyunVodPlayer.OnCompletionListener onCompletionListener;
    private IAliyunVodPlayer.OnStoppedListener onStoppedListener;
    private IAliyunVodPlayer.OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            position = DURATION;
            state = PlayerState.Completion;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(-1, -1));
        setOnClickListener(v -> {
            if (state == PlayerState.Started) {
                pause();
            } else {
                start();
            }
        });
    }

    /**
     * Does nothing in this stub; the SDK view caches played video in the given folder within these
     * limits.
     */
    public void setPlayingCache(boolean enable, String dir, int maxDurationS, long maxSizeMB) {
    }

    /**
     * Theme and title-bar settings have no effect here; the SDK view applies them to its control
     * bars.
     */
    public void setTheme(Theme theme) {
    }

    public void setTitleBarCanShow(boolean show) {
    }

    /**
     * No cover image is shown here, unlike the SDK view.
     */
    public void setCoverUri(String uri) {
    }

    /**
     * The view never leaves its size here, whereas the SDK switches between small and full screen.
     */
    public void changeScreenMode(AliyunScreenMode mode) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    public void setOnSeekCompleteListener(IAliyunVodPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /** Errors never happen here. */
    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
    }

    public void setLocalSource(AliyunLocalSource source) {
        // Only the title is used; no file or url is opened or decoded.
        prepare(source.getTitle());
    }

    public void setAuthInfo(AliyunPlayAuth auth) {
        prepare(auth.getTitle());
    }

    private void prepare(String title) {
        main.removeCallbacksAndMessages(null);
        titleView.setText(title);
        state = PlayerState.Idle;
        position = 0;
        firstFrameShown = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused) {
            return;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        main.postDelayed(complete, DURATION - position);
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onFirstFrameStartListener != null) {
                onFirstFrameStartListener.onFirstFrameStart();
            }
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            position = getCurrentPosition();
            state = PlayerState.Paused;
            main.removeCallbacks(complete);
        }
    }

    public void seekTo(int ms) {
        position = Math.max(0, Math.min(DURATION, ms));
        if (state == PlayerState.Started) {
            startedAt = SystemClock.uptimeMillis();
            main.removeCallbacks(complete);
            main.postDelayed(complete, DURATION - position);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public int getCurrentPosition() {
        if (state == PlayerState.Started) {
            return (int) Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    /** 0 until a source is prepared. */
    public int getDuration() {
        return state == PlayerState.Idle ? 0 : DURATION;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    /** With the screen: playing pauses on stop and goes on at resume. */
    public void onStop() {
        resumeOnStart = state == PlayerState.Started;
        pause();
    }

    public void onResume() {
        if (resumeOnStart) {
            resumeOnStart = false;
            start();
        }
    }

    /** Stops a started or paused video (reported as stopped) and releases it. */
    public void onDestroy() {
        main.removeCallbacksAndMessages(null);
        if (state == PlayerState.Started || state == PlayerState.Paused) {
            position = getCurrentPosition();
            state = PlayerState.Stopped;
            if (onStoppedListener != null) {
                onStoppedListener.onStopped();
            }
        }
        state = PlayerState.Idle;
    }

    /** True: the player takes no keys, and the callers then let the screen handle them. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
}
