/*
 * Shows a finished learning task with its dates, principal, must-study file list and an optional
 * exam entry. newInstance stores the LearnTaskInfo in the "data" argument, onCreate reads it back,
 * bindUI looks up the views, and initData fills them. initData writes into the views that bindUI
 * finds, so bindUI has to run first. Tapping a listed item goes through openFile, which picks a
 * course screen, an image preview, the fullscreen player or a generic file preview from the item's
 * type and extension.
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

import oa.library.base.ProConfig;
import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.web.sonic.VasSonicWebViewActivity;
import oa.library.utils.FileUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;

/**
 * @describe 已结束学习任务
 */

public class LearnTaskFinishFragment extends BaseFragment {
    /**
     * Read in onCreate from the "data" argument; initData dereferences it without a null check, so
     * the fragment has to be created through newInstance.
     */
    private LearnTaskInfo mLearnTaskInfo;
    TextView mTvPerson;
    TextView mTvStartTime;
    TextView mTvEndTime;
    TextView must_finish_count;


    RecyclerView mMustStudyRecyclerView;
    LinearLayout mMustLl;
    LinearLayout examLl;

    /**
     * Serializes the task into the arguments bundle under "data", the key onCreate reads, so the
     * task is restored when the system re-creates the fragment.
     */
    public static LearnTaskFinishFragment newInstance(LearnTaskInfo learnTaskInfo) {
        LearnTaskFinishFragment fragment = new LearnTaskFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", learnTaskInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_learn_task_finish;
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
        mTvPerson = $(R.id.tv_person);
        mTvStartTime = $(R.id.tv_start_time);
        mTvEndTime = $(R.id.tv_end_time);
        must_finish_count = $(R.id.must_finish_count);

        mMustStudyRecyclerView = $(R.id.must_study_recyclerView);
        mMustLl = $(R.id.must_ll);
        examLl = $(R.id.exam_enter);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // The start time is a millisecond timestamp formatted as a date, while the finish time is
        // shown as the string the model returns, unformatted.
        mTvStartTime.setText(JodaTimeUtils.formatMillsecondsTime(mLearnTaskInfo.getStartTime(), "yyyy-MM-dd"));
        mTvEndTime.setText(mLearnTaskInfo.getFinishTime());
        mTvPerson.setText(mLearnTaskInfo.getPrincipal());
        showMustListView();

        // The must-study header opens AttchListActivity with the whole task, whatever the list
        // contains.
        mMustLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttchListActivity.launch(context, mLearnTaskInfo);
            }
        });
        // The exam entry is shown only when the task carries a non-empty exam id; otherwise it is
        // hidden and gets no click listener.
        if (!StringUtils.isEmpty(mLearnTaskInfo.getExamId())){
            examLl.setVisibility(View.VISIBLE);
            examLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String examId = mLearnTaskInfo.getExamId();
                    // The exam id is substituted into the H5 exam page route under the base H5
                    // URL, and the result is opened in the web view activity.
                    String H5_URL = ProConfig.BASE_H5_URL + "#/exam/newExamination?examId=%1s&examFun=examination";
                    VasSonicWebViewActivity.launch(context, String.format(H5_URL, examId), false);
                }
            });
        }else {
            examLl.setVisibility(View.GONE);

        }
    }

    private void showMustListView() {
        // Only items whose getMustStudy() is "0" (must-study, per the inline note) are kept, and
        // other items are not shown on this screen. If mLearnTaskInfo is null the list stays
        // empty.
        List<TaskFileInfo> data = new ArrayList<>();

        if (mLearnTaskInfo != null) {
            List<TaskFileInfo> taskDetailModelList = mLearnTaskInfo.getTaskDetailModelList();
            for (int i = 0; i < taskDetailModelList.size(); i++) {
                TaskFileInfo fileInfo = taskDetailModelList.get(i);
                if ("0".equals(fileInfo.getMustStudy())) {//必学
                    data.add(fileInfo);
                }
            }
        }

        // Both numbers come from the same count, so a task with three must-study items shows
        // "(3/3)" and an empty list shows "(0/0)".
        must_finish_count.setText(String.format("(%d/%d)", data.size(), data.size()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mMustStudyRecyclerView.setLayoutManager(layoutManager);
        FileInfoAdapter adapter = new FileInfoAdapter();
        // The adapter is told not to show lines or progress for these rows.
        adapter.setShowLine(false);
        adapter.setShowProgress(false);
        adapter.replaceData(data);
        mMustStudyRecyclerView.setAdapter(adapter);
        // Item clicks are handled by a touch listener on the RecyclerView; the clicked row is cast
        // back to TaskFileInfo and routed through openFile.
        mMustStudyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseAdapter, View v, int position) {
                TaskFileInfo fileInfo = (TaskFileInfo) baseAdapter.getItem(position);
                openFile(fileInfo);
            }
        });
    }

    /**
     * Routes by object type: "course" opens the course detail screen with the object and task ids,
     * "file" is previewed according to its extension, and any other type does nothing.
     */
    private void openFile(TaskFileInfo fileInfo){
        String type = fileInfo.getObjectType();
        if ("course".equals(type)){
            CourseDetailActivity.launch(context, fileInfo.getObjectId(), fileInfo.getTaskId());
        }else if ("file".equals(type)){
            String url = fileInfo.getFileUrl();
            String fileName = fileInfo.getFileName();
            String suffixName = fileInfo.getExt();
            // NetApi derives the display title, the effective extension and the file name from the
            // URL together with the stored name and extension; the derived extension, not the
            // stored one, decides which viewer opens.
            String title = NetApi.showName(url, fileName);//大标题
            suffixName = NetApi.getFileType(url, suffixName);//{后缀名}
            String finalFileName = NetApi.getFileName(url, fileName); //文件名称
            int progress = (int)fileInfo.getProgress();

            // Images go to the image preview route with a one-element URI list, video and audio go
            // to the fullscreen player with the stored progress truncated to int, and everything
            // else goes to the generic file preview route.
            if (FileUtils.isImage(suffixName)){
                ArrayList<String> imageUri = new ArrayList<>();
                imageUri.add(url);
                ARouter.getInstance().build("/file/previewImage")
                        .withStringArrayList("image_uri", imageUri)
                        .navigation(context);
            }else if (FileUtils.isVideo(suffixName) || FileUtils.isAudio(suffixName)){
                Intent intent = new Intent(context, VideoFullscreenActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("progress", progress);
                context.startActivity(intent);
            }else {
                ARouter.getInstance().build("/file/previewFile")
                        .withString("url", url)
                        .withString("file_name", finalFileName)
                        .withString("file_type",suffixName)
                        .withString("title", title)
                        .navigation(context);
            }
        }
    }
}
