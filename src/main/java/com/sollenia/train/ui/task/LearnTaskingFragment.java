/*
 * Shows a learning task that is still in progress and lets the learner submit it once every
 * must-study item is complete. The task arrives through the "data" argument set by newInstance and
 * is read in onCreate. initData uses the task status either to show a not-started placeholder or
 * to fill the progress bar and call showMustListView, which splits items into must-study and
 * optional lists and gates the submit button. Items open through openFile, which starts each
 * viewer for a result with LearnTaskDetailActivity's request codes. The submit button posts the
 * progress through NetApi and then notifies the host activity.
 */
package com.sollenia.train.ui.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.progressbar.BGAProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.train.R;
import com.sollenia.train.adapter.FileInfoAdapter;
import com.sollenia.train.net.NetApi;
import com.sollenia.train.po.LearnTaskInfo;
import com.sollenia.train.po.TaskFileInfo;
import com.sollenia.train.ui.VideoFullscreenActivity;
import com.sollenia.train.ui.course.CourseDetailActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.FileUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.CustomXStateController;

/**
 * @describe 学习任务中
 */

public class LearnTaskingFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set in onCreate from the arguments and read without null checks in initData and onClick.
     */
    private LearnTaskInfo mLearnTaskInfo;
    TextView progress_tag;
    BGAProgressBar mProgress;
    TextView mTvPerson;
    TextView mTvStartTime;
    TextView mTvEndTime;

    TextView must_finish_count;
    TextView must_count;
    TextView must_finish_tag;
    RecyclerView mMustStudyRecyclerView;
    LinearLayout mMustLl;
    RecyclerView mMustNotStudyRecyclerView;
    LinearLayout mMustNotLl;

    TextView mSubmitBtn;
    LinearLayout mBtnLl;
    CustomXStateController mXStateController;

    public static LearnTaskingFragment newInstance(LearnTaskInfo learnTaskInfo) {
        LearnTaskingFragment fragment = new LearnTaskingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", learnTaskInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_learn_task_ing;
    }

    @Nullable
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mLearnTaskInfo = (LearnTaskInfo) getArguments().getSerializable("data");
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        progress_tag = $(R.id.progress_tag);
        mProgress = $(R.id.progress);
        mTvPerson = $(R.id.tv_person);
        mTvStartTime = $(R.id.tv_start_time);
        mTvEndTime = $(R.id.tv_end_time);

        must_finish_count = $(R.id.must_finish_count);
        must_count = $(R.id.must_count);
        must_finish_tag = $(R.id.must_finish_tag);
        mMustStudyRecyclerView = $(R.id.must_study_recyclerView);
        mMustLl = $(R.id.must_ll);

        mMustNotStudyRecyclerView = $(R.id.must_not_study_recyclerView);
        mMustNotLl = $(R.id.must_not_ll);

        mSubmitBtn = $(R.id.submit_btn);
        mBtnLl = $(R.id.btn_ll);
        mXStateController = $(R.id.xStateController);

    }

    @Override
    public void initData(Bundle saveInstanceState) {
        mTvStartTime.setText(JodaTimeUtils.formatMillsecondsTime(mLearnTaskInfo.getStartTime(), "yyyy-MM-dd"));
        // Unlike the finished screen, the end date here is the task's valid time, formatted from
        // milliseconds.
        mTvEndTime.setText(JodaTimeUtils.formatMillsecondsTime(mLearnTaskInfo.getValidTime(), "yyyy-MM-dd"));
        mTvPerson.setText(mLearnTaskInfo.getPrincipal());
        // The fragment itself is the click listener, and onClick only reacts to the submit button
        // id.
        mSubmitBtn.setOnClickListener(this);

        String taskStatus = mLearnTaskInfo.getTaskStatus();
        // A not-started task shows the upcoming tag and the empty view with no progress bar.
        // showMustListView is not called in that branch, so the counts, lists and submit button
        // keep their layout state. A status other than the two checked here matches neither branch
        // and leaves those views untouched as well.
        if (NetApi.LearnTaskStatus.NOT_START.getStatus().equals(taskStatus)){
            progress_tag.setVisibility(View.VISIBLE);
            progress_tag.setText("即将开始");
            mProgress.setVisibility(View.GONE);
            mXStateController.showEmptyView(R.drawable.img_not_found_data_3, "暂无数据");

        } else if (NetApi.LearnTaskStatus.TO_CONTINUE.getStatus().equals(taskStatus)){
            // Progress is shown on a 0–100 scale, so the task's progress value is taken as a
            // percentage.
            mProgress.setMax(100);
            mProgress.setProgress(mLearnTaskInfo.getProgress());
            mXStateController.showContentView();
            showMustListView();
        }

        // Both lists route taps through openFile, with the clicked row cast back to TaskFileInfo.
        mMustStudyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
                TaskFileInfo fileInfo = (TaskFileInfo) baseAdapter.getItem(position);
                openFile(fileInfo);
            }
        });

        mMustNotStudyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
                TaskFileInfo fileInfo = (TaskFileInfo) baseAdapter.getItem(position);
                openFile(fileInfo);
            }
        });
    }

    private void showMustListView() {
        // Counts must-study items whose progress is at least 100. Items with "0" go to the
        // must-study list, items with "1" go to the optional list, and items with any other value
        // are dropped.
        int count = 0;
        List<TaskFileInfo> mustStudy = new ArrayList<>();
        List<TaskFileInfo> notMustStudy = new ArrayList<>();
        if (mLearnTaskInfo != null){
            List<TaskFileInfo> taskDetailModelList = mLearnTaskInfo.getTaskDetailModelList();
            for (int i = 0; i < taskDetailModelList.size(); i++){
                TaskFileInfo fileInfo = taskDetailModelList.get(i);
                if ("0".equals(fileInfo.getMustStudy())){//必学
                    if (fileInfo.getProgress() >= 100){
                        count++;
                    }
                    mustStudy.add(fileInfo);
                } else if ("1".equals(fileInfo.getMustStudy())){//非必学
                    notMustStudy.add(fileInfo);
                }
            }
        }

        // Example: must-study progresses of 100, 40 and 100 give a count of 2 out of 3, so
        // allStudyComplete is false, the texts read "2" and "3", the finished tag is hidden and
        // submit is disabled. With no must-study items the check is 0 == 0, so the tag shows and
        // submit is enabled.
        boolean allStudyComplete = count == mustStudy.size();

        must_finish_count.setText(""+count);
        must_count.setText(""+mustStudy.size());
        ViewUtils.setVisibleOrGone(must_finish_tag, allStudyComplete);

        // Each list gets its own layout manager and adapter, since a LayoutManager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mMustStudyRecyclerView.setLayoutManager(layoutManager);
        FileInfoAdapter adapter = new FileInfoAdapter();
        adapter.replaceData(mustStudy);
        mMustStudyRecyclerView.setAdapter(adapter);
        // Each section is hidden when its list is empty.
        ViewUtils.setVisibleOrGone(mMustLl, !ListUtils.isEmpty(mustStudy));

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
        mMustNotStudyRecyclerView.setLayoutManager(layoutManager1);
        FileInfoAdapter adapter1 = new FileInfoAdapter();
        adapter1.replaceData(notMustStudy);
        mMustNotStudyRecyclerView.setAdapter(adapter1);
        ViewUtils.setVisibleOrGone(mMustNotLl, !ListUtils.isEmpty(notMustStudy));

        // The background and the enabled state are switched together, so a disabled button also
        // looks disabled.
        if (allStudyComplete){
            mSubmitBtn.setBackgroundResource(R.drawable.shape_corners_primary);
            mSubmitBtn.setEnabled(true);
        }else {
            mSubmitBtn.setBackgroundResource(R.drawable.shape_corners_disable);
            mSubmitBtn.setEnabled(false);
        }
    }

    /**
     * Routes items like the finished screen, but every viewer is started for a result and receives
     * the TaskFileInfo under "extraData". "course" uses OPEN_COURSE_REQUEST_CODE, files use
     * OPEN_FILE_REQUEST_CODE, and other types do nothing.
     */
    private void openFile(TaskFileInfo fileInfo){
        String type = fileInfo.getObjectType();
        if ("course".equals(type)){
            Intent intent =  new Intent(getActivity(),CourseDetailActivity.class);
            intent.putExtra("bundle_course_id", fileInfo.getObjectId());
            intent.putExtra("bundle_task_id",fileInfo.getTaskId());
            intent.putExtra("extraData",fileInfo);
            // The activity is started from the context activity rather than from the fragment, so
            // the result is delivered to the host activity's onActivityResult, not to this
            // fragment's.
            context.startActivityForResult(intent,LearnTaskDetailActivity.OPEN_COURSE_REQUEST_CODE);
        }else if ("file".equals(type)){
            String url = fileInfo.getFileUrl();
            String fileName = fileInfo.getFileName();
            String suffixName = fileInfo.getExt();
            String title = NetApi.showName(url, fileName);//大标题
            suffixName = NetApi.getFileType(url, suffixName);//{后缀名}
            String finalFileName = NetApi.getFileName(url, fileName); //文件名称
            // The item's progress is truncated to int and handed to the player under "progress".
            int progress = (int)fileInfo.getProgress();
            if (FileUtils.isImage(suffixName)){
                ArrayList<String> imageUri = new ArrayList<>();
                imageUri.add(url);
                ARouter.getInstance().build("/file/previewImage")
                        .withStringArrayList("image_uri", imageUri)
                        .withSerializable("extraData",fileInfo)
                        .navigation(context,LearnTaskDetailActivity.OPEN_FILE_REQUEST_CODE);
            }else if (FileUtils.isVideo(suffixName) || FileUtils.isAudio(suffixName)){
                Intent intent = new Intent(getActivity(), VideoFullscreenActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("progress", progress);
                intent.putExtra("extraData",fileInfo);
                context.startActivityForResult(intent,LearnTaskDetailActivity.OPEN_FILE_REQUEST_CODE);
            }else {
                ARouter.getInstance().build("/file/previewFile")
                        .withString("url", url)
                        .withString("file_name", finalFileName)
                        .withString("file_type",suffixName)
                        .withString("title", title)
                        .withSerializable("extraData",fileInfo)
                        .navigation(context,LearnTaskDetailActivity.OPEN_FILE_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Submits the task id with the scheduler and API transformers composed before subscribing;
        // errors go to showError.
        if (v.getId() == R.id.submit_btn) {
            NetApi.getTrainService()
                    .submitStudyProgress(mLearnTaskInfo.getId())
                    .compose(XApi.<DataResponse<Void>>getScheduler())
                    .compose(XApi.<DataResponse<Void>>getApiTransformer())
                    .subscribe(new ApiSubcriber<DataResponse<Void>>() {
                        @Override
                        public void onFailure(NetError error) {
                            showError(error);
                        }

                        @Override
                        public void onNext(DataResponse<Void> voidDataResponse) {
                            // Success is forwarded only when the host is LearnTaskDetailActivity;
                            // under any other host the response is ignored.
                            if (getActivity() instanceof LearnTaskDetailActivity){
                                ((LearnTaskDetailActivity)getActivity()).submitStudyProgressSuccess();
                            }
                        }
                    });
        }
    }
}
