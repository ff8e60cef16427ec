/*
 * Runs the course detail screen: it loads a course through the presenter, fills the header,
 * section list and study status, and plays one section at a time in an embedded video player.
 * initData binds the views and asks for storage permission. Only when permission is granted does
 * initView set up the list, the player and the listeners and start the detail request. The results
 * arrive through the public show/play methods. showCourseDetail starts loading the first section.
 * playAuthInfo, playLocalSource and onPlayError each record that section in sectionModel, which
 * the progress upload and the retry buttons then read. Player events and onStop turn the playback
 * position into a percentage and pass it to the presenter. Orientation changes resize the player
 * between its fixed portrait height and full screen.
 */
package com.sollenia.train.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.orhanobut.logger.Logger;
import com.sollenia.train.R;
import com.sollenia.train.adapter.EpisodeAdapter;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseSectionModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.present.CleanLeakUtils;
import com.sollenia.train.present.CourseDetailPresent;
import com.sollenia.train.present.ScreenStatusController;
import com.sollenia.train.view.VideoXStateController;

import java.lang.ref.WeakReference;
import java.util.List;

import oa.library.base.ProConfig;
import oa.library.base.ui.ToolBarActivity;
import oa.library.kit.PermissionManager;
import oa.library.net.NetError;
import oa.library.utils.ListUtils;
import oa.library.utils.NetWorkUtils;
import oa.library.utils.StringUtils;
import oa.library.view.CustomXStateController;
import oa.library.widget.ExpandableTextView;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * 课程详情
 */
@Route(path = "/train/courseDetail")
public class CourseDetailActivity extends ToolBarActivity<CourseDetailPresent> {


    /**
     * Loading and error overlay for the video area only. mXStateController covers the whole
     * content area instead. Like the other views, it is bound in initData.
     */
    VideoXStateController mVideoXStateController;
    /**
     * Reassigned by clearCreateAliyunVodPlayerView each time a new source is set, and set to null
     * in onDestroy, so every use reads the field again and checks it for null.
     */
    AliyunVodPlayerView mAliyunVodPlayerView;
    CustomXStateController mXStateController;
    RecyclerView mRecyclerView;
    TextView mTvTeacher;
    TextView mTvTitle;
    TextView mTvStudyCount;
    TextView mTvCategory;
    TextView mTvTime;
    TextView mTvChapterNum;
    ExpandableTextView mTvDesc;
    TextView mTvChapterCount;
    TextView mTvStatus;
    TextView mAddCourseBtn;

    /**
     * Created in initView only after storage permission is granted. Any call that updates the list
     * before that point has no adapter to work with.
     */
    EpisodeAdapter mAdapter;
    /**
     * Stays null until onCreateOptionsMenu runs, which is why showCollectResult checks it before
     * use.
     */
    MenuItem mCollectMenu;
    /**
     * Created while the activity is constructed, so it posts to the main thread. It is used for
     * the 500 ms delay before requesting a section's play authorisation.
     */
    Handler mHandler = new Handler();

    /**
     * The section currently loaded in the player, or null before the first play result. It is set
     * by playAuthInfo, playLocalSource and onPlayError, and read by the resume seek, the progress
     * upload, the retry button and the same-section check on item clicks.
     */
    private CourseSectionModel sectionModel;
    /**
     * The last orientation applied by updatePlayerViewMode. It stays 0 until the first
     * configuration change, so onBackPressed finishes normally before then.
     */
    int mOrientation;

    /**
     * The extra key must match the one read in newP. Without a task id, the presenter receives
     * null for it.
     */
    public static void launch(Activity activity, String courseId) {
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("bundle_course_id", courseId);
        activity.startActivity(intent);
    }

    /**
     * The same as the one-argument launch, but it also passes the task id that newP hands to the
     * presenter.
     */
    public static void launch(Activity activity, String courseId, String taskId) {
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("bundle_course_id", courseId);
        intent.putExtra("bundle_task_id", taskId);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // Keeps the display awake for the whole window while this screen is shown, not only during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoXStateController = (VideoXStateController) findViewById(R.id.videoXStateController);
        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTvTeacher = (TextView) findViewById(R.id.tv_teacher);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvStudyCount = (TextView) findViewById(R.id.tv_study_count);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvCategory = (TextView) findViewById(R.id.tv_category);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvChapterNum = (TextView) findViewById(R.id.tv_chapter_num);
        mTvDesc = (ExpandableTextView) findViewById(R.id.tv_desc);
        mTvChapterCount = (TextView) findViewById(R.id.tv_chapter_count);
        mAddCourseBtn = (TextView) findViewById(R.id.add_course_btn);

        // All later setup waits for the grant. On denial the screen closes, and the adapter and
        // player listeners are never set up.
        PermissionManager.requestStorage(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                initView();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                showToast(R.string.permission_denied);
                CourseDetailActivity.this.finish();
            }
        });
    }

    /**
     * The order matters. The adapter must exist before bindListener and before any result fills
     * the list. The player must be configured before the detail request, because showCourseDetail
     * sets the cover and starts loading a section.
     */
    private void initView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EpisodeAdapter();
        mRecyclerView.setAdapter(mAdapter);

        initVideoView();
        bindListener();
        // This loading view is replaced by showCourseDetail or showCourseError when the request
        // finishes.
        mXStateController.showLoading();
        getP().getCourseDetail();

    }

    /**
     * Runs for the player from the layout and again for every replacement view built by
     * clearCreateAliyunVodPlayerView. Cache settings and all listeners must therefore be
     * registered here, or they would be lost after the first source change.
     */
    private void initVideoView() {
        mAliyunVodPlayerView.setKeepScreenOn(true);
        String path = ProConfig.getInstance().getVideoPath();
        //设置播放缓存
        mAliyunVodPlayerView.setPlayingCache(true, path, 60 * 60,
                300L);
        // 设置主题
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Green);

        mAliyunVodPlayerView.setTitleBarCanShow(false);
        //准备完成触发
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            // Each player listener holds the activity only weakly, so the player does not keep a
            // finished activity alive. Callbacks after the activity is collected are ignored.
            private WeakReference<CourseDetailActivity> activityWeakReference = new WeakReference<>(CourseDetailActivity.this);

            @Override
            public void onPrepared() {
                CourseDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    Logger.d("---------onPrepared---------");
                }
            }
        });
        //播放开始
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            private WeakReference<CourseDetailActivity> activityWeakReference = new WeakReference<>(CourseDetailActivity.this);

            @Override
            public void onFirstFrameStart() {
                CourseDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onFirstFrameStart();
                }
            }
        });
        //播放完成
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            private WeakReference<CourseDetailActivity> activityWeakReference = new WeakReference<>(CourseDetailActivity.this);

            @Override
            public void onCompletion() {
                CourseDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onCompletion();
                }
            }
        });
        //停止播放
        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            private WeakReference<CourseDetailActivity> activityWeakReference = new WeakReference<>(CourseDetailActivity.this);

            @Override
            public void onStopped() {
                CourseDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onStopped();
                }
            }
        });

        //播放出错
        mAliyunVodPlayerView.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            private WeakReference<CourseDetailActivity> activityWeakReference = new WeakReference<>(CourseDetailActivity.this);

            @Override
            public void onError(int code, int extra, String msg) {
                CourseDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    Logger.e("---------onError---------" + msg);
                }
            }
        });
        //拖动完成时触发
        mAliyunVodPlayerView.setOnSeekCompleteListener(new IAliyunVodPlayer.OnSeekCompleteListener() {
            private WeakReference<CourseDetailActivity> activityWeakReference = new WeakReference<>(CourseDetailActivity.this);

            @Override
            public void onSeekComplete() {
                CourseDetailActivity activity = activityWeakReference.get();
                if (activity != null) {
                    activity.onSeekComplete();
                }
            }
        });

        //屏幕ON/OFF 状态监听器
        if (mScreenStatusController != null) {
            mScreenStatusController.stopListen();
        }
        mScreenStatusController = new ScreenStatusController(this);
        mScreenStatusController.setScreenStatusListener(new ScreenStatusController.ScreenStatusListener() {
            @Override
            public void onScreenOn() {
                Logger.d("---------onScreenOn---------");
            }

            @Override
            public void onScreenOff() {
                Logger.d("---------onScreenOff---------");
            }
        });
        mScreenStatusController.startListen();
    }


    /**
     * 开始播放
     */
    private void onFirstFrameStart() {
        // The teacher line over the video is hidden once the first frame shows. showCourseDetail
        // makes it visible again.
        mTvTeacher.setVisibility(View.GONE);
        Logger.d("---------onFirstFrameStart---------");
        if (sectionModel != null) {
            int progress = sectionModel.getProgress();
            if (progress > 0 && progress < 99) {
                int duration = mAliyunVodPlayerView.getDuration();
                // getDuration can still be 0 at the first frame. The seek is skipped then, rather
                // than jumping to 0.
                if (duration > 0) {
                    int timePos = duration * progress / 100;
                    Logger.d("timePos: " + timePos + ", duration: " + duration);
                    mAliyunVodPlayerView.seekTo(timePos);
                }
            } else if (progress <= 0) {
                uploadPlayProgress(-1);
            }
        }
    }

    /**
     * 播放结束
     */
    private void onCompletion() {
        Logger.d("---------onCompletion---------");
        // Reports 100 directly instead of computing from the position, so a finished section
        // always counts as complete.
        uploadPlayProgress(100);
    }

    private void onStopped() {
        Logger.d("---------onStopped---------");
        // A negative value tells uploadPlayProgress to compute the percentage from the player's
        // current position.
        uploadPlayProgress(-1);
    }

    /**
     * 拖动完成时调用
     */
    private void onSeekComplete() {
        Logger.d("---------onSeekComplete---------");
        // Reports the position reached after a seek, so jumping ahead is recorded without waiting
        // for another event.
        uploadPlayProgress(-1);
    }

    private void bindListener() {
        // Retrying on the page error view repeats the same loading-then-request sequence as
        // initView.
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mXStateController.showLoading();
                getP().getCourseDetail();
            }
        });

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CourseSectionModel chapterModel = (CourseSectionModel) adapter.getItem(position);
                // Tapping the section already loaded toggles pause and start. In any other player
                // state, such as idle or still preparing, the tap does nothing.
                if (getP().isEqualsSection(sectionModel, chapterModel)) {
                    IAliyunVodPlayer.PlayerState playerState = mAliyunVodPlayerView.getPlayerState();
                    if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                        mAdapter.updatePlayState(chapterModel.getId(), false);
                        mAliyunVodPlayerView.pause();
                    } else if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
                        mAdapter.updatePlayState(chapterModel.getId(), true);
                        mAliyunVodPlayerView.start();
                    }
                } else {
                    // A different section is shown as playing and the video overlay shows loading
                    // right away. sectionModel is not changed here; it changes only when the
                    // presenter's play result arrives.
                    mAdapter.updatePlayState(chapterModel.getId(), true);
                    mVideoXStateController.showLoadingView();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getP().getCurrPlayAuth(chapterModel);
                        }
                    }, 500);
                }
            }
        });
    }


    public void showCourseDetail(@NonNull CourseTaskInfo model) {
        // An offline course gets only the empty view. No field is filled and no section is loaded.
        if (NetApi.OnLineStatus.OFFLINE.getStatus().equals(model.getStatus())) {
            mXStateController.showEmptyView("抱歉，该课程已经下线\n\n具体详情请联系负责人");
        } else {
            mTvTeacher.setVisibility(View.VISIBLE);
            mTvTeacher.setText("讲师： " + (TextUtils.isEmpty(model.getTeacherName()) ? "暂无" : model.getTeacherName()));
            mXStateController.showContentView();
            mTvTitle.setText(model.getTitle());
            mTvStudyCount.setText(model.getStudyCount() + "人学习");
            mTvCategory.setText(ListUtils.join(model.getTagNames(), "/"));
            mTvTime.setText("发布时间  " + model.getReleaseTime());
            mTvDesc.setText(model.getProfile());

            //课程状态
            updateStayState();

            int size = ListUtils.getSize(model.getCourseSectionModelList());
            // The section list and both counters appear only for two or more sections. A single
            // section is hidden from the list but is still played below.
            if (size > 1) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvChapterNum.setVisibility(View.VISIBLE);
                mTvChapterCount.setVisibility(View.VISIBLE);
                mTvChapterNum.setText("共" + size + "节");
                mTvChapterCount.setText("共" + size + "节");
                mAdapter.replaceData(model.getCourseSectionModelList());
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mTvChapterNum.setVisibility(View.GONE);
                mTvChapterCount.setVisibility(View.GONE);
            }

            mAliyunVodPlayerView.setCoverUri(model.getImgUrl2());

            List<CourseSectionModel> courseSectionModelList = model.getCourseSectionModelList();
            // This local variable shadows the field. The field keeps its old value until a play
            // result or play error sets it.
            CourseSectionModel sectionModel = null;
            if (!ListUtils.isEmpty(courseSectionModelList)) {
                sectionModel = courseSectionModelList.get(0);
            }
            mVideoXStateController.showLoadingView();
            // The first section is requested immediately, without the 500 ms delay used for taps.
            // An empty section list passes null.
            getP().getCurrPlayAuth(sectionModel);
        }
    }


    /**
     * Rebuilds the status label from the presenter's current join flag and course progress. That
     * is why it is called again after the detail load, progress updates and task changes. For
     * example, joined with progress 45 gives the in-progress text. Any value other than 0 or below
     * and exactly 100, including above 100, also shows in-progress.
     */
    private void updateStayState() {
        boolean isJoin = getP().isStudy();
        int courseProgress = getP().getCourseProgress();
        if (!isJoin) {
            mTvStatus.setText("未添加至课程任务");
            mTvStatus.setTextColor(ContextCompat.getColor(this, R.color.task_offline));
        } else if (courseProgress <= 0) {
            mTvStatus.setText("未开始学习");
            mTvStatus.setTextColor(ContextCompat.getColor(this, R.color.task_offline));
        } else if (courseProgress == 100) {
            mTvStatus.setText("已完成学习");
            mTvStatus.setTextColor(ContextCompat.getColor(this, R.color.task_notstart));
        } else {
            mTvStatus.setText("学习中");
            mTvStatus.setTextColor(ContextCompat.getColor(this, R.color.task_continue));
        }
    }

    public void showCourseError(NetError error) {
        // NetworkError gets the network-error view; every other type shows the API message.
        if (error.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
            return;
        }
        mXStateController.showErrorView(error.getApiErrorMessage());
    }

    /**
     * Records the failed section so the retry in showVideoErrorView requests that same section. It
     * also stops the current player before showing the error overlay.
     */
    public void onPlayError(CourseSectionModel sectionModel, NetError error) {
        this.sectionModel = sectionModel;
        if (sectionModel != null && !StringUtils.isEmpty(sectionModel.getId())) {
            mAdapter.updatePlayState(sectionModel.getId(), true);
        }
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
        showVideoErrorView(error);
    }

    public void showVideoErrorView(NetError error) {
        // The retry reads the sectionModel field when it is clicked, not when the view is shown.
        // It uses the same 500 ms delay as a tap on the list.
        mVideoXStateController.showErrorView(error.getApiErrorMessage(), "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoXStateController.showLoadingView();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getP().getCurrPlayAuth(sectionModel);
                    }
                }, 500);
            }
        });
    }

    /**
     * Plays a section from its room URL instead of an authorised video id. The player view is
     * rebuilt before the source is set, so callbacks from the old view cannot fire for the new
     * section.
     */
    public void playLocalSource(@NonNull CourseSectionModel model) {
        this.sectionModel = model;
        mAdapter.updatePlayState(sectionModel.getId(), true);
        mVideoXStateController.showStateController(false);
        clearCreateAliyunVodPlayerView();
        // Auto-play starts only when the network type name equals "wifi" exactly. On other
        // networks the source is loaded but waits for the user to start it.
        boolean isWifi = NetWorkUtils.getNetworkTypeName(context).equals("wifi");

        AliyunLocalSource.AliyunLocalSourceBuilder builder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        builder.setTitle(getP().getTitle(model));
        builder.setSource(model.getRoomUrl());
        AliyunLocalSource localSource = builder.build();
        // Each new source drops out of full-screen mode into the small mode.
        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        mAliyunVodPlayerView.setAutoPlay(isWifi);
        mAliyunVodPlayerView.setLocalSource(localSource);
    }


    /**
     * Plays a remote section identified by videoId and its playAuth token. Apart from the source
     * type, the steps match playLocalSource, but here auto-play and small mode are set in the
     * opposite order.
     */
    public void playAuthInfo(@NonNull CourseSectionModel model, String videoId, String playAuth) {
        this.sectionModel = model;
        mAdapter.updatePlayState(sectionModel.getId(), true);
        mVideoXStateController.showStateController(false);
        clearCreateAliyunVodPlayerView();
        boolean isWifi = NetWorkUtils.getNetworkTypeName(context).equals("wifi");

        AliyunPlayAuth.AliyunPlayAuthBuilder builder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        builder.setTitle(getP().getTitle(model));
        builder.setVid(videoId);
        builder.setPlayAuth(playAuth);
        AliyunPlayAuth playAuth2 = builder.build();
        mAliyunVodPlayerView.setAutoPlay(isWifi);
        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
        mAliyunVodPlayerView.setAuthInfo(playAuth2);
    }


    /**
     * Replaces the player with a new view at index 0 of the video container, at the portrait video
     * height. If onDestroy has already nulled the field, nothing happens.
     */
    private void clearCreateAliyunVodPlayerView() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.video_content);
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
            mAliyunVodPlayerView.onDestroy();
            linearLayout.removeView(mAliyunVodPlayerView);
            // The new view is not inflated from the layout, so initVideoView must register the
            // cache settings and listeners again.
            mAliyunVodPlayerView = new AliyunVodPlayerView(this);
            initVideoView();
            int heightPx = getResources().getDimensionPixelSize(R.dimen.course_video_height);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
            mAliyunVodPlayerView.setLayoutParams(lp);
            // The container converts the plain params to its own type when the view is added,
            // which lets the cast in updatePlayerViewMode succeed.
            linearLayout.addView(mAliyunVodPlayerView, 0);
        }
    }

    /**
     * A non-negative value is sent as given. A negative value is replaced by the playback
     * percentage. With position 45000 and duration 180000, the result is 100 * 45000 / 180000 =
     * 25. A duration of 10000 or less with any position above 0 counts as 100. If either value is
     * 0, the negative value is sent unchanged. The current sectionModel, possibly null, is sent
     * with it.
     */
    private void uploadPlayProgress(int progress) {
        if (progress < 0) {
            if (mAliyunVodPlayerView != null) {
                int currPosition = mAliyunVodPlayerView.getCurrentPosition();
                int duration = mAliyunVodPlayerView.getDuration();
                Logger.d("currPosition: " + currPosition + ",duration: " + duration);
                if (currPosition > 0 && duration > 0) {
                    if (duration <= 10000) {
                        progress = 100;
                    } else {
                        progress = 100 * currPosition / duration;
                    }
                }
            }
        }
        getP().progressModify(sectionModel, progress);
    }

    /**
     * Refreshes the list row for the section and then the overall status label, because section
     * progress can change the course-level state.
     */
    public void updatePlayProgress(String sectionId, int progress) {
        mAdapter.updatePlayProgress(sectionId, progress);
        updateStayState();
    }

    /**
     * Before the menu exists only the toast can appear. Once it exists, the item is made visible
     * and its icon set to match the collected state.
     */
    public void showCollectResult(boolean isUserCollect, boolean showMsg) {
        if (mCollectMenu != null) {
            mCollectMenu.setVisible(true);
            if (isUserCollect) {
                mCollectMenu.setIcon(R.drawable.ic_collected);
            } else {
                mCollectMenu.setIcon(R.drawable.ic_collect_no);
            }
        }
        if (showMsg) {
            showToast(isUserCollect ? "收藏成功" : "取消收藏成功");
        }
    }

    public void addCourseTaskResult(boolean isAdd, boolean showMsg) {
        // The button label always offers the opposite action to the current task state.
        mAddCourseBtn.setText(isAdd ? "删除课程任务" : "添加至课程任务");
        updateStayState();
        if (showMsg) {
            showToast(isAdd ? "添加成功" : "删除成功");
        }
    }

    @Override
    public void showError(NetError error) {
        super.showError(error);
    }

    public void onViewClicked(View view) {
        // Only the add-course button is handled here. It asks the presenter to toggle the course
        // task, and the result comes back through addCourseTaskResult.
        switch (view.getId()) {
            case R.id.add_course_btn:
                getP().courseTask();
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_course_detail;
    }

    @Override
    public CourseDetailPresent newP() {
        // The ids are read from the launch extras. The task id is null when the one-argument
        // launch was used.
        return new CourseDetailPresent(getIntent().getStringExtra("bundle_course_id"), getIntent().getStringExtra("bundle_task_id"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course, menu);
        mCollectMenu = menu.findItem(R.id.action_collect);
        // Reads the presenter's collected flag when the menu is built, with no toast.
        showCollectResult(getP().isCollect(), false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_collect) {
            getP().collect();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Uses the orientation already applied to the resources after the configuration change.
     */
    private void updatePlayerViewMode() {
        int orientation = getResources().getConfiguration().orientation;
        updatePlayerViewMode(orientation);
    }

    private void updatePlayerViewMode(int orientation) {
        Logger.d("DEVICE: " + Build.DEVICE);
        // Nothing happens, and mOrientation is not updated, when the player has been destroyed.
        if (mAliyunVodPlayerView != null) {
            mOrientation = orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //显示状态栏
                if (!CleanLeakUtils.isStrangePhone()) {
                    if (getSupportActionBar() != null)
                        getSupportActionBar().show();
                }
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                LinearLayout.LayoutParams adQuestionViewlp = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                adQuestionViewlp.height = getResources().getDimensionPixelSize(R.dimen.course_video_height);
                adQuestionViewlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (!CleanLeakUtils.isStrangePhone()) {
                    adQuestionViewlp.topMargin = 0;
                }

                ViewGroup.LayoutParams xStateLp = mVideoXStateController.getLayoutParams();
                xStateLp.height = getResources().getDimensionPixelSize(R.dimen.course_video_height);
                xStateLp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                // The teacher line is resized and moved but is not made visible again here. Only
                // showCourseDetail sets it visible.
                FrameLayout.LayoutParams teacherLp = (FrameLayout.LayoutParams) mTvTeacher.getLayoutParams();
                teacherLp.height = getResources().getDimensionPixelSize(R.dimen.teacher_height);
                teacherLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                teacherLp.topMargin = getResources().getDimensionPixelSize(R.dimen.teacher_margin_top);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //隐藏状态栏
                if (!CleanLeakUtils.isStrangePhone()) {
                    if (getSupportActionBar() != null)
                        getSupportActionBar().hide();
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // On the device "HWMHA", the immersive system UI flags are skipped, although
                    // the window still goes full screen.
                    if (!"HWMHA".equals(Build.DEVICE)) {
                        mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    }
                }
                // In landscape, both the player and its overlay fill the parent.
                LinearLayout.LayoutParams adQuestionViewlp = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                adQuestionViewlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                adQuestionViewlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (!CleanLeakUtils.isStrangePhone()) {
                    adQuestionViewlp.topMargin = 0;
                }
                ViewGroup.LayoutParams xStateLp = mVideoXStateController.getLayoutParams();
                xStateLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                xStateLp.width = ViewGroup.LayoutParams.MATCH_PARENT;

                mTvTeacher.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //播放器未处理该按键时不再交给activity
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        Logger.d("onResume");
        super.onResume();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        Logger.d("onStop");
        // The progress is uploaded before the player is stopped, while its current position can
        // still be read.
        uploadPlayProgress(-1);
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the player layout is updated here. Views are not rebuilt on rotation.
        super.onConfigurationChanged(newConfig);
        Logger.d("orientation = " + getResources().getConfiguration().orientation);
        updatePlayerViewMode();
    }

    @Override
    public void onBackPressed() {
        Logger.d("onBackPressed, Orientation: " + mOrientation);
        // Back in landscape rotates to portrait instead of leaving. The requested orientation
        // stays locked to portrait afterwards, so the sensor no longer rotates the screen.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            // Returns the launching intent unchanged with RESULT_OK.
            setResult(Activity.RESULT_OK, getIntent());
            super.onBackPressed();
        }
    }

    /**
     * Declared here but used in initVideoView and onDestroy. It starts as null, so the first
     * initVideoView has no previous listener to stop.
     */
    private ScreenStatusController mScreenStatusController = null;

    @Override
    protected void onDestroy() {
        Logger.d("onDestroy");
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            // Nulling the field makes clearCreateAliyunVodPlayerView, onKeyDown, onResume, onStop
            // and updatePlayerViewMode skip the player after destruction.
            mAliyunVodPlayerView = null;
        }
        if (mScreenStatusController != null) {
            // Stops the screen-state listener registered in initVideoView.
            mScreenStatusController.stopListen();
        }
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        super.onDestroy();
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }
}
