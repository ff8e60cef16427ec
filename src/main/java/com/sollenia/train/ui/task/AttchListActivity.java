/*
 * Shows the files and courses attached to a learning task in two lists, one for required items and
 * one for optional items, and opens whichever item is tapped. The task arrives as a serialized
 * LearnTaskInfo under "data", which launch puts into the intent. showMustListView splits the
 * task's detail entries by their must-study flag and fills two FileInfoAdapters. A tap in either
 * list goes to openFile, which sends courses to the course screen and sends files to an image
 * viewer, a media player or a generic preview, depending on the file type.
 */
package com.sollenia.train.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.FileUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

public class AttchListActivity extends ToolBarActivity {

    /**
     * The task is put in as a Serializable extra, because initData reads it back with
     * getSerializableExtra under the same key.
     */
    public static void launch(Activity from, LearnTaskInfo info) {
        Intent intent = new Intent(from, AttchListActivity.class);
        intent.putExtra("data", info);
        from.startActivity(intent);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mMustStudyRecyclerView = findViewById(R.id.must_study_recyclerView);
        mMustNotStudyRecyclerView = findViewById(R.id.must_not_study_recyclerView);
        // This is null when the activity starts without the extra. In that case showMustListView
        // shows two empty lists.
        mLearnTaskInfo = (LearnTaskInfo) getIntent().getSerializableExtra("data");
        showMustListView();

    }

    RecyclerView mMustStudyRecyclerView;

    RecyclerView mMustNotStudyRecyclerView;
    LearnTaskInfo mLearnTaskInfo;

    private void showMustListView() {
        List<TaskFileInfo> mustStudyList = new ArrayList<>();
        List<TaskFileInfo> mustNotStudyList = new ArrayList<>();
        if (null != mLearnTaskInfo) {
            List<TaskFileInfo> mustList = mLearnTaskInfo.getTaskDetailModelList();
            for (int i = 0; i < mustList.size(); i++) {
                TaskFileInfo info = mustList.get(i);
                // A flag of "0" puts the entry in the required list and "1" puts it in the
                // optional list. Any other value, including null, puts it in neither list, so that
                // entry is not shown.
                if ("0".equals(info.getMustStudy())) {//强制学习
                    mustStudyList.add(info);
                } else if ("1".equals(info.getMustStudy())) {//非强制学习
                    mustNotStudyList.add(info);
                }
            }
        }

        // Each RecyclerView gets its own LayoutManager, because one manager cannot serve two
        // lists.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        mMustStudyRecyclerView.setLayoutManager(linearLayoutManager);
        FileInfoAdapter mQuestionAdapter = new FileInfoAdapter();
        // Progress and divider lines are turned off in both adapters, so this screen shows only
        // the item entries.
        mQuestionAdapter.setShowProgress(false);
        mQuestionAdapter.setShowLine(false);
        mQuestionAdapter.replaceData(mustStudyList);
        mMustStudyRecyclerView.setAdapter(mQuestionAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        mMustNotStudyRecyclerView.setLayoutManager(linearLayoutManager2);
        FileInfoAdapter mMustNotStudyAdapter = new FileInfoAdapter();
        mMustNotStudyAdapter.setShowProgress(false);
        mMustNotStudyAdapter.setShowLine(false);
        mMustNotStudyAdapter.replaceData(mustNotStudyList);
        mMustNotStudyRecyclerView.setAdapter(mMustNotStudyAdapter);
        // The optional section is hidden entirely when it has no items. The required section stays
        // visible even when it is empty.
        ViewUtils.setVisibleOrGone(findViewById(R.id.must_not_ll), !ListUtils.isEmpty(mustNotStudyList));
        mMustStudyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter passed in, so each listener resolves the
                // position against its own list.
                TaskFileInfo taskFileInfo = (TaskFileInfo) adapter.getItem(position);
                openFile(taskFileInfo);
            }
        });
        mMustNotStudyRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskFileInfo taskFileInfo = (TaskFileInfo) adapter.getItem(position);
                openFile(taskFileInfo);
            }
        });

    }

    private void openFile(TaskFileInfo taskFileInfo) {

        // Only "course" and "file" objects are handled. A tap on any other type does nothing.
        if ("course".equals(taskFileInfo.getObjectType())) {
            String courseId = taskFileInfo.getObjectId();
            String taskId = taskFileInfo.getTaskId();
            CourseDetailActivity.launch(context, courseId, taskId);
        } else if ("file".equals(taskFileInfo.getObjectType())) {
            String uri = taskFileInfo.getFileUrl();
            String title = taskFileInfo.getFileName();
            String ext = taskFileInfo.getExt();
            // NetApi derives the display title, file type and file name from the URL and the
            // stored name and extension. The file type decides which viewer below is used.
            String fileTitle = NetApi.showName(uri, title);
            String fileType = NetApi.getFileType(uri, ext);
            String name = NetApi.getFileName(uri, title);
            // The progress is cast to int, which drops any fraction. Only the video and audio
            // branch uses it.
            int progress = (int) (taskFileInfo.getProgress());
            if (FileUtils.isImage(fileType)) {
                //跳转到图片查看界面
                ArrayList<String> imageUris = new ArrayList<>();
                // The image viewer takes a list of URIs, which here holds just this one.
                imageUris.add(uri);
                ARouter.getInstance().build("/file/previewImage").withStringArrayList("image_uri", imageUris).navigation(context);
            } else if (FileUtils.isVideo(fileType) || FileUtils.isAudio(fileType)) {

                // Audio and video both open in the fullscreen player. It is started with
                // startActivity, so no result comes back to this screen.
                Intent intent = new Intent(context, VideoFullscreenActivity.class);
                intent.putExtra("url", uri);
                intent.putExtra("title", fileTitle);
                intent.putExtra("progress", progress);
                context.startActivity(intent);

            } else {


                // Every other file type goes to the generic preview route, with its derived name,
                // type and title.
                ARouter.getInstance().build("/file/previewFile")
                        .withString("url", uri)
                        .withString("file_name", name)
                        .withString("file_type", fileType)
                        .withString("title", fileTitle).navigation(context);

            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_attch_list;
    }
}
