/*
 * Backs the course detail screen. getCourseDetail loads the course and caches it in mDetailModel,
 * and later actions read that cache, so the collect, study-task and title helpers do nothing or
 * fall back to defaults until it has loaded. Playback goes through getCurrPlayAuth, which either
 * plays a direct URL or asks the server for play authorization and then saves a study record.
 * progressModify reports section progress only when it grows. The collect and study-task toggles
 * flip the cached flags after the server confirms and notify the view; collect changes are also
 * posted on the event bus.
 */
package com.sollenia.train.present;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.CourseSectionModel;
import com.sollenia.train.po.CourseTaskInfo;
import com.sollenia.train.po.SaveCourseStudyDetail;
import com.sollenia.train.ui.course.CourseDetailActivity;

import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.event.BusProvider;
import oa.library.event.CollectEvent;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CourseDetailPresent extends BasePresent<CourseDetailActivity> {

    /**
     * Identifies the course for the detail, collect and study-task requests and never changes
     * after construction.
     */
    private final String courseId;

    public CourseDetailPresent(String courseId, String taskId) {
        this.courseId = courseId;
        // An empty task id is stored as null, so the requests receive null instead of an empty
        // string.
        this.taskId = TextUtils.isEmpty(taskId) ? null : taskId;
    }

    /**
     * Declared below the constructor but still final and assigned there. getCourseDetail and
     * progressModify send it with their requests.
     */
    private final String taskId;

    /**
     * Null until getCourseDetail succeeds. The success callbacks of the collect and study requests
     * update its flags, so the cached state tracks the server without a reload.
     */
    private CourseTaskInfo mDetailModel;


    public void getCourseDetail() {
        NetApi.getTrainService().getCourseDetail(courseId, taskId)
                .compose(XApi.<DataResponse<CourseTaskInfo>>getScheduler())
                .compose(XApi.<DataResponse<CourseTaskInfo>>getApiTransformer())
                .compose(getV().<DataResponse<CourseTaskInfo>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<CourseTaskInfo>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showCourseError(error);
                    }

                    @Override
                    public void onNext(DataResponse<CourseTaskInfo> data) {
                        // A response without data is shown as a course error and leaves
                        // mDetailModel unchanged.
                        if (data.data == null) {
                            getV().showCourseError(new NetError("获取数据失败", NetError.NoDataError));
                            return;
                        }
                        mDetailModel = data.data;
                        getV().showCourseDetail(mDetailModel);
                        // Flags use the string "1" for true, so any other value, including null,
                        // counts as false. The second argument is false here and true in the
                        // toggle callbacks below.
                        boolean isCollect = "1".equals(mDetailModel.getIsCollect());
                        getV().showCollectResult(isCollect, false);
                        boolean isStudy = "1".equals(mDetailModel.getIsStudy());
                        getV().addCourseTaskResult(isStudy, false);
                    }
                });
    }

    /**
     * Chooses how a section is played. A null section fails at once, a direct URL is played as is,
     * and any other roomUrl is sent to the server to obtain play authorization.
     */
    public void getCurrPlayAuth(final CourseSectionModel chapterModel) {
        if (chapterModel == null) {
            getV().onPlayError(null, new NetError("视频无法播放", NetError.OtherError));
            return;
        }

        // The CPU check blocks playback only when ProConfig.DEBUG is set. In other builds playback
        // proceeds whatever isSupportPlayer returns.
        if (!CleanLeakUtils.isSupportPlayer() && ProConfig.DEBUG) {
            getV().onPlayError(chapterModel, new NetError("该手机芯片暂无法支持播放", NetError.OtherError));
            return;
        }

        // rtmp, rtsp, http(s) and file URLs skip the authorization request, so no study record is
        // saved for them.
        if (CleanLeakUtils.isPlayUrlPath(chapterModel.getRoomUrl())) {
            getV().playLocalSource(chapterModel);
        } else {
            NetApi.getTrainService().getPlayAuth(chapterModel.getRoomUrl())
                    .compose(XApi.<DataResponse<String>>getScheduler())
                    .compose(XApi.<DataResponse<String>>getApiTransformer())
                    .compose(getV().<DataResponse<String>>bindToLifecycle())
                    .subscribe(new ApiSubcriber<DataResponse<String>>() {
                        @Override
                        public void onFailure(NetError error) {
                            // The server's error is replaced by a fixed message before it reaches
                            // the view.
                            getV().onPlayError(chapterModel, new NetError("视频无法播放", NetError.OtherError));
                        }

                        @Override
                        public void onNext(DataResponse<String> data) {
                            getV().playAuthInfo(chapterModel, chapterModel.getRoomUrl(), data.data);
                            // After the authorization is handed to the view, a study record is
                            // built from mDetailModel and this section, so getCourseDetail must
                            // have succeeded first. times and playTo are sent empty and status is
                            // a fixed string.
                            SaveCourseStudyDetail courseStudyDetail = new SaveCourseStudyDetail();
                            courseStudyDetail.setCourseId(mDetailModel.getId());
                            courseStudyDetail.setTagId(mDetailModel.getTagIds());
                            courseStudyDetail.setTagName(mDetailModel.getTagNames());
                            courseStudyDetail.setType(mDetailModel.getType());
                            courseStudyDetail.setTimes("");
                            courseStudyDetail.setPlayTo("");
                            courseStudyDetail.setFileTime(chapterModel.getVideoTime());
                            courseStudyDetail.setStatus("unfinish播放中");
                            String datas = Convert.toJson(courseStudyDetail);
                            Logger.d("datas-->" + datas);
                            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), datas);
                            // The record is posted as a JSON body. Its result is ignored, so a
                            // failed save does not affect playback.
                            NetApi.getTrainService().saveStudyDetail(requestBody)
                                    .compose(XApi.<DataResponse<String>>getScheduler())
                                    .compose(XApi.<DataResponse<String>>getApiTransformer())
                                    .compose(getV().<DataResponse<String>>bindToLifecycle())
                                    .subscribe(new ApiSubcriber<DataResponse<String>>() {
                                        @Override
                                        public void onFailure(NetError error) {

                                        }

                                        @Override
                                        public void onNext(DataResponse<String> data) {

                                        }
                                    });

                        }
                    });
        }
    }

    /**
     * Reports a section's watched progress to the server only when it grows, and on success
     * updates both the section model and the view.
     */
    public void progressModify(final CourseSectionModel chapterModel, int progress) {
        if (chapterModel == null) return;

        final String sectionId = chapterModel.getId();
        final int orgProgress = chapterModel.getProgress();
        Logger.d("sectionId: " + sectionId + ",orgProgress: " + orgProgress + ",updateProgress: " + progress);
        // Progress is raised to at least 1, so merely opening a section registers it. For example,
        // stored 0 with reported 0 sends 1, while stored 40 with reported 30 sends nothing.
        if (progress < 1) {
            progress = 1;
        }
        if (!TextUtils.isEmpty(sectionId) && orgProgress < progress) {
            final int updateProgress = progress;
            // Unlike the other requests here, this one is not composed with bindToLifecycle, and
            // its failure is ignored. The section then keeps its old progress, so a later call
            // with a larger value sends again.
            NetApi.getTrainService().progressModify(taskId, sectionId, "section", updateProgress)
                    .compose(XApi.<DataResponse<String>>getScheduler())
                    .compose(XApi.<DataResponse<String>>getApiTransformer())
                    .subscribe(new ApiSubcriber<DataResponse<String>>() {
                        @Override
                        public void onFailure(NetError error) {

                        }

                        @Override
                        public void onNext(DataResponse<String> data) {
                            try {
                                // The local model is updated only after the server accepts, so the
                                // comparison above uses the last confirmed value.
                                chapterModel.setProgress(updateProgress);
                                getV().updatePlayProgress(sectionId, updateProgress);
                            } catch (Exception e) {

                            }
                        }
                    });
        } else {
            Logger.d("当前进度无更新-->sectionId=" + sectionId);
        }

    }

    /**
     * Two sections are equal only when both id and room URL match; a null on either side gives
     * false.
     */
    public boolean isEqualsSection(CourseSectionModel curr, CourseSectionModel info) {
        if (curr == null || info == null) {
            return false;
        }
        return StringUtils.isEquals(curr.getId(), info.getId()) && StringUtils.isEquals(curr.getRoomUrl(), info.getRoomUrl());
    }

    public String getTitle(CourseSectionModel model) {
        // The section title is preferred. When it is empty or the section is null, the course
        // title is used instead, and null comes back if the detail has not loaded.
        String title = model != null ? model.getSectionTitle() : null;
        if (TextUtils.isEmpty(title) && mDetailModel != null) {
            title = mDetailModel.getTitle();
        }
        return title;
    }

    /**
     * Reads the cached study flag and reports false before the detail has loaded.
     */
    public boolean isStudy() {
        if (mDetailModel == null) {
            return false;
        }
        return "1".equals(mDetailModel.getIsStudy());
    }

    /**
     * Returns 0 until the detail has loaded.
     */
    public int getCourseProgress() {
        if (mDetailModel == null) {
            return 0;
        }
        return mDetailModel.getProgress();
    }

    /**************************************课程收藏*********************************/

    public boolean isCollect() {
        if (mDetailModel == null) {
            return false;
        }
        return "1".equals(mDetailModel.getIsCollect());
    }

    /**
     * Chooses delete or add from the cached collect flag and does nothing before the detail has
     * loaded.
     */
    public void collect() {
        if (mDetailModel == null) {
            return;
        }

        if (isCollect()) {
            deleteCollect();
        } else {
            addCollect();
        }
    }

    //取消收藏
    private void deleteCollect() {
        // Uncollects by course id. On success it clears the cached flag, tells the view and posts
        // a DELETE event carrying that id.
        NetApi.getTrainService().deleteCollect(courseId)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        mDetailModel.setIsCollect("0");
                        getV().showCollectResult(false, true);

                        BusProvider.getEventBus3().post(new CollectEvent(CollectEvent.Event.DELETE, courseId));
                    }
                });
    }

    //收藏
    private void addCollect() {
        NetApi.getTrainService().addCollect(courseId, "course")
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        mDetailModel.setIsCollect("1");
                        getV().showCollectResult(true, true);

                        // The ADD event carries the data returned by the server, whereas the
                        // DELETE event carries the course id.
                        BusProvider.getEventBus3().post(new CollectEvent(CollectEvent.Event.ADD, data.data));
                    }
                });
    }


    //课程任务
    public void courseTask() {
        // Uses the cached study flag to choose between removing and adding the course task;
        // nothing is sent before the detail has loaded.
        if (mDetailModel == null) {
            return;
        }
        if ("1".equals(mDetailModel.getIsStudy())) {
            deleteCourse();
        } else {
            addCourse();
        }

    }

    //添加课程任务
    public void addCourse() {
        // On success the cached study flag becomes "1" and the view is notified through
        // addCourseTaskResult with its second argument true.
        NetApi.getTrainService().addCourse(courseId)
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        getV().showLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getV().hideLoading();
                    }

                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        mDetailModel.setIsStudy("1");
                        getV().addCourseTaskResult(true, true);
                    }
                });
    }

    //删除课程
    public void deleteCourse() {
        // No loading indicator is shown around this request, unlike the other toggles. Success
        // sets the cached study flag to "0".
        NetApi.getTrainService().deleteCourse(courseId, "course")
                .compose(XApi.<DataResponse<String>>getScheduler())
                .compose(XApi.<DataResponse<String>>getApiTransformer())
                .compose(getV().<DataResponse<String>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError error) {
                        getV().showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<String> data) {
                        mDetailModel.setIsStudy("0");
                        getV().addCourseTaskResult(false, true);
                    }
                });
    }
}
