/*
 * Lets the user fill in and submit the daily work log for the date passed in the launch intent.
 * launch() packs the date, the task list and the existing log into a bundle, and onCreate()
 * unpacks them. onCreate() then shows the passed tasks in an upper list and asks the presenter to
 * load that day's data. setEditUpdate() fills a lower list of next-day plan items and leaves out
 * finished tasks. Items deleted from that list go into dayAllCommentListModels, can be picked
 * again on PlanAddTaskActivity, and come back through onActivityResult(). Photos, the text fields
 * and the plan items are sent to the presenter's saveLog on submit, and saveSuccess() closes the
 * flow.
 */
package com.sollenia.workbench.ui.journal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.EditJobDiaryNeedUpdatTaskAdapter;
import com.sollenia.workbench.adapter.EditJobDiaryUpdatTaskAdapter;
import com.sollenia.workbench.model.CreatLogUpdateTaskModel;
import com.sollenia.workbench.model.ModifyDailyUpdateTaskModel;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.EditJobDiaryPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.event.BusProvider;
import oa.library.kit.ActivityManager;
import oa.library.kit.PermissionManager;
import oa.library.model.WorkPlanModel;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.PreferencesUtils;
import oa.library.utils.ViewUtil;
import oa.library.utils.ViewUtils;
import oa.library.view.MultiPickerResultView;
import oa.library.widget.WrapContentLinearLayoutManager;

public class EditJobDiaryNewActivity extends ToolBarActivity<EditJobDiaryPresent> implements View.OnClickListener {


    /**
     * onActivityResult() uses these three request codes to tell apart results from the add-task
     * screen, the picture selector and the image preview.
     */
    private static final int REFUSE_REQUEST_CODE = 1000;
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SHOW_PIC = 1002;
    /**
     * This is the photo cap. selectPicture() subtracts the photos already shown, so with 3 shown
     * the picker allows 6 more.
     */
    int PHOTO_MAX_SIZE = 9;
    private EditText mEtProblem;
    private TextView mTvWorkProblem;
    private EditText mEtHelpContent;
    private TextView mTvNeedHelp;
    private MultiPickerResultView mRvPic;
    /**
     * This list is rebuilt from scratch for each picker result, then appended to mRvPic.
     */
    private ArrayList<String> backPics = new ArrayList<>();
    private LinearLayout layout_pic_content;
    private TextView text_no_pic_content;
    private EditText edit_day_content;
    private EditText edit_next_plan;
    LinearLayout layout_input_problem;
    LinearLayout layout_input_help;
    LinearLayout layout_update_task;
    RecyclerView task_recycle_view;
    TextView iv_arrow;
    TextView iv_next_arrow;
    TextView tv_add_task;
    TextView tv_other_work;
    RecyclerView need_task_recycle_view;
    EditJobDiaryNeedUpdatTaskAdapter mTaskAdapter;
    LinearLayout layout_next_task;
    /**
     * These bundle keys are shared by launch() and onCreate(). The SELECT_TIME value must be in
     * yyyy-MM-dd form, because onCreate() parses it with that pattern for both header labels.
     */
    public static final String SELECT_TIME = "select_time";
    public static final String SELECT_MODEL = "select_update_task";
    public static final String SELECT_DAILY = "select_daily";
    ArrayList<WorkPlanModel> planListData = new ArrayList<>();
    ArrayList<WorkPlanModel> nextPlanListData = new ArrayList<>();
    /**
     * These are the tasks passed in by launch(). They fill the upper list and are passed unchanged
     * to saveLog on submit.
     */
    ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> modelArrayList;
    CreatLogUpdateTaskModel.LogDetailsModel dailyInfo;

    ArrayList<String> picListData = new ArrayList<>();

    /**
     * Holds the ids of passed tasks that are ended or at 100 progress. setEditUpdate() skips these
     * ids when it builds the next-day list.
     */
    List<String> noUpdate = new ArrayList<>();

    /**
     * Holds plan items the user deleted from the next-day list. It is handed to
     * PlanAddTaskActivity so they can be added back, and it is pruned when they return.
     */
    ArrayList<WorkPlanModel> dayAllCommentListModels = new ArrayList<>();

    /**
     * Both the list and the log model go in as Serializable extras. onCreate() casts them back,
     * and it gets null when the caller passes null.
     */
    public static void launch(Activity context, String selectTime, ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel> modelArrayList, CreatLogUpdateTaskModel.LogDetailsModel dailyInfo) {
        Intent intent = new Intent(context, EditJobDiaryNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SELECT_TIME, selectTime);
        bundle.putSerializable(SELECT_MODEL, modelArrayList);
        bundle.putSerializable(SELECT_DAILY, dailyInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back arrow is replaced by a cancel button. Cancel and the system back key both end
        // up in onBackPressed(), which only calls finish(), so nothing typed is saved.
        mToolbar.setNavigationIcon(null);
        toolbar_canle.setVisibility(View.VISIBLE);
        toolbar_canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar_submit.setVisibility(View.VISIBLE);
        toolbar_submit.setText("提交");
        modelArrayList = (ArrayList<ModifyDailyUpdateTaskModel.TaskPassItemModel>) getIntent().getSerializableExtra(SELECT_MODEL);
        if (modelArrayList != null) {
            for (int i = 0; i < modelArrayList.size(); i++) {
                // A task counts as finished when its end flag is "Y" or its progress is exactly
                // 100. Either case keeps it out of the next-day list.
                if (modelArrayList.get(i).getEndTask().equals("Y") || modelArrayList.get(i).getProgress() == 100) {
                    noUpdate.add(modelArrayList.get(i).getTaskId());
                }
            }
        }


        dailyInfo = (CreatLogUpdateTaskModel.LogDetailsModel) getIntent().getSerializableExtra(SELECT_DAILY);
        planListData = (ArrayList<WorkPlanModel>) PreferencesUtils.getObject(EditJobDiaryNewActivity.this, "key_diary_day_dec");
        nextPlanListData = (ArrayList<WorkPlanModel>) PreferencesUtils.getObject(EditJobDiaryNewActivity.this, "key_diary_next_dec");

        iv_arrow = findViewById(R.id.iv_arrow);
        iv_next_arrow = findViewById(R.id.iv_next_arrow);
        tv_other_work = findViewById(R.id.tv_other_work);

        layout_update_task = findViewById(R.id.layout_update_task);
        task_recycle_view = findViewById(R.id.task_recycle_view);
        task_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        task_recycle_view.setNestedScrollingEnabled(false);

        // The upper task section and its "other work" label appear only when tasks were passed.
        // When the section is hidden, submit requires the day text instead.
        if (!ListUtils.isEmpty(modelArrayList)) {
            layout_update_task.setVisibility(View.VISIBLE);
            tv_other_work.setVisibility(View.VISIBLE);
            EditJobDiaryUpdatTaskAdapter taskAdapter = new EditJobDiaryUpdatTaskAdapter();
            taskAdapter.bindToRecyclerView(task_recycle_view);
            task_recycle_view.setAdapter(taskAdapter);
            taskAdapter.setNewData(modelArrayList);
        } else {
            layout_update_task.setVisibility(View.GONE);
            tv_other_work.setVisibility(View.GONE);
        }

        layout_input_problem = findViewById(R.id.layout_input_problem);
        mEtProblem = findViewById(R.id.et_problem);
        mTvWorkProblem = findViewById(R.id.tv_work_problem);
        mTvWorkProblem.setOnClickListener(this);

        layout_input_help = findViewById(R.id.layout_input_help);
        mTvNeedHelp = findViewById(R.id.tv_need_help);
        mEtHelpContent = findViewById(R.id.et_help_content);
        mTvNeedHelp.setOnClickListener(this);

        text_no_pic_content = findViewById(R.id.text_no_pic_content);
        layout_pic_content = findViewById(R.id.layout_pic_content);
        mRvPic = findViewById(R.id.rv_pic);
        text_no_pic_content.setOnClickListener(this);

        edit_day_content = findViewById(R.id.edit_day_content);
        edit_next_plan = findViewById(R.id.edit_next_plan);

        layout_next_task = findViewById(R.id.layout_next_task);
        need_task_recycle_view = findViewById(R.id.need_task_recycle_view);
        need_task_recycle_view.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        need_task_recycle_view.setNestedScrollingEnabled(false);

        tv_add_task = findViewById(R.id.tv_add_task);
        tv_add_task.setOnClickListener(this);

        // The next-day label parses SELECT_TIME with yyyy-MM-dd, shifts it by one day through
        // getOldDate, and reformats it as MM月dd日. The today label reformats the same string
        // without a shift.
        iv_next_arrow.setText("明日计划 （" + JodaTimeUtils.formatTime(JodaTimeUtils.getOldDate(JodaTimeUtils.getDateTime(getIntent().getStringExtra(SELECT_TIME), "yyyy-MM-dd"), 1), "yyyy-MM-dd", "MM月dd日") + "）");
        iv_arrow.setText("今日总结 （" + JodaTimeUtils.formatTime(getIntent().getStringExtra(SELECT_TIME), "yyyy-MM-dd", "MM月dd日") + "）");
        // showView() runs before picUi(), so mRvPic is initialised with its cap and listeners
        // before its photo count is first read.
        showView();
        getP().loadEmpDaily(getIntent().getStringExtra(SELECT_TIME));
        // When a log was passed, its next-content text prefills the day-summary field. The cursor
        // is moved to the end so typing appends to it.
        if (dailyInfo != null) {
            if (!TextUtils.isEmpty(dailyInfo.getNextContent())) {
                edit_day_content.setText(dailyInfo.getNextContent());
                edit_day_content.setSelection(dailyInfo.getNextContent().length());
            }
        }
        picUi();

        toolbar_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day text is mandatory only when no tasks were passed, since that text is
                // then the day's only content.
                if (layout_update_task.getVisibility() == View.GONE) {
                    if (TextUtils.isEmpty(edit_day_content.getText().toString())) {
                        showToast("请输入今日其他工作内容");
                        return;
                    }
                }
                // This list stays empty unless setEditUpdate() has built mTaskAdapter. Submitting
                // needs either a remaining plan item or non-empty next-plan text, otherwise a
                // toast asks for tomorrow's work.
                ArrayList<WorkPlanModel> noWorkPlanModels = new ArrayList<>();
                if (mTaskAdapter != null) {
                    noWorkPlanModels = mTaskAdapter.getPlanInfoDatas();
                }

                if (!ListUtils.isEmpty(noWorkPlanModels) || !TextUtils.isEmpty(edit_next_plan.getText().toString())) {
                    // The presenter receives the date, the four text fields, the original task
                    // list, the current photo paths and the remaining plan items.
                    getP().saveLog(getIntent().getStringExtra(SELECT_TIME), edit_day_content.getText().toString(), edit_next_plan.getText().toString(), mEtProblem.getText().toString(), mEtHelpContent.getText().toString(), modelArrayList, mRvPic.getPhotos(), noWorkPlanModels);
                } else {
                    showToast("请填写明日工作内容…");

                }


            }
        });
    }

    private void showView() {
        // On focus, the problem input expands and the prompt hides. On blur it collapses back to
        // the prompt only when empty; otherwise it stays open with the cursor at the end.
        mEtProblem.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                layout_input_problem.setVisibility(View.VISIBLE);
                mEtProblem.setTextSize(ViewUtils.px2sp(EditJobDiaryNewActivity.this, getResources().getDimensionPixelSize(R.dimen.txt_14)));
                mTvWorkProblem.setVisibility(View.GONE);
            } else {
                if (mEtProblem.getText().toString().isEmpty()) {
                    layout_input_problem.setVisibility(View.GONE);
                    mTvWorkProblem.setVisibility(View.VISIBLE);
                } else {
                    mEtProblem.setSelection(mEtProblem.getText().length());
                    layout_input_problem.setVisibility(View.VISIBLE);
                    mTvWorkProblem.setVisibility(View.GONE);
                }
            }
        });
        // On blur, the help input follows the same rule as the problem input: it collapses only
        // when empty and otherwise keeps its text with the cursor at the end.
        mEtHelpContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mEtHelpContent.setVisibility(View.VISIBLE);
                mTvNeedHelp.setVisibility(View.GONE);
            } else {
                if (mEtHelpContent.getText().toString().isEmpty()) {
                    layout_input_help.setVisibility(View.GONE);
                    mTvNeedHelp.setVisibility(View.VISIBLE);
                } else {
                    mEtHelpContent.setSelection(mEtHelpContent.getText().length());
                    layout_input_help.setVisibility(View.VISIBLE);
                    mTvNeedHelp.setVisibility(View.GONE);
                }
            }
        });

        // The view is put in select mode with the photo cap, so it offers an add button alongside
        // the current photos.
        mRvPic.init(this, MultiPickerResultView.ACTION_SELECT, true, null, PHOTO_MAX_SIZE);
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // Each photo action first runs problemHelpChange(), which collapses the problem
                // and help inputs if they are empty before another screen opens.
                problemHelpChange();
                PreviewImageActivity.launch(context, photos, position, true, REQUEST_CODE_SHOW_PIC);
            }

            @Override
            public void onAddPhotoClick(ArrayList<String> currentPhotos) {
                Logger.d("photos:" + currentPhotos);
                problemHelpChange();
                selectPicture(currentPhotos);
            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> currentPhotos, int position) {
                // A new list is built without the tapped index. For example, four photos with
                // position 1 deleted keep 0, 2 and 3. picUi() then brings back the placeholder if
                // none are left.
                problemHelpChange();
                ArrayList<String> photos = new ArrayList<>();
                for (int i = 0; i < currentPhotos.size(); i++) {
                    if (i != position) {
                        photos.add(currentPhotos.get(i));
                    }
                }
                mRvPic.refresh(photos);
                picUi();
            }
        });
    }

    /**
     * Switches between the "no pictures" placeholder and the photo grid based on mRvPic's count.
     * It must be called after every change to mRvPic.
     */
    public void picUi() {
        if (mRvPic.getPhotos().size() > 0) {
            ViewUtil.setGone(text_no_pic_content);
            layout_pic_content.setVisibility(View.VISIBLE);
        } else {
            ViewUtil.setVisible(text_no_pic_content);
            layout_pic_content.setVisibility(View.GONE);
        }

    }

    /**
     * Maps task items to WorkPlanModel and skips ids in noUpdate. For example, items A, B and C
     * with B finished give A and C. The section shows whenever listData is non-empty, even if
     * every item is filtered out. An empty or null list hides it and leaves mTaskAdapter as it
     * was.
     */
    public void setEditUpdate(List<CreatLogUpdateTaskModel.TaskItemModel> listData) {
        List<WorkPlanModel> workPlanModels = new ArrayList<>();
        if (!ListUtils.isEmpty(listData)) {
            for (int i = 0; i < listData.size(); i++) {
                if (!noUpdate.contains(listData.get(i).getTaskId())) {
                    WorkPlanModel workPlanModel = new WorkPlanModel();
                    workPlanModel.setTaskName(listData.get(i).getTargetName());
                    workPlanModel.setTaskId(listData.get(i).getTaskId());
                    workPlanModel.setExpectedFinishTime(listData.get(i).getExpectedFinishTime());
                    workPlanModel.setTaskType(listData.get(i).getTaskType());
                    workPlanModel.setProgress(listData.get(i).getFinishProgress());
                    workPlanModels.add(workPlanModel);
                }

            }
            layout_next_task.setVisibility(View.VISIBLE);
            // Each call builds a fresh adapter and points mTaskAdapter at it. The submit handler
            // and onActivityResult() both read mTaskAdapter.
            mTaskAdapter = new EditJobDiaryNeedUpdatTaskAdapter();
            mTaskAdapter.bindToRecyclerView(need_task_recycle_view);
            need_task_recycle_view.setAdapter(mTaskAdapter);

            mTaskAdapter.setNewData(workPlanModels);

            // Deleting a row moves its model into dayAllCommentListModels and reveals the add
            // button, so the item can be picked again later.
            mTaskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    adapter.getItemCount();
                    if (view.getId() == R.id.img_delect) {
                        WorkPlanModel model = mTaskAdapter.getItem(position);
                        dayAllCommentListModels.add(model);
                        mTaskAdapter.remove(position);
                        if (tv_add_task.getVisibility() == View.GONE) {
                            tv_add_task.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
        } else {
            layout_next_task.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // Tapping a prompt swaps it for its input and opens the keyboard. The focus this causes
        // also fires the matching focus listener.
        if (v.getId() == R.id.tv_work_problem) {
            mTvWorkProblem.setVisibility(View.GONE);
            layout_input_problem.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(EditJobDiaryNewActivity.this, mEtProblem);
        } else if (v.getId() == R.id.tv_need_help) {
            mTvNeedHelp.setVisibility(View.GONE);
            layout_input_help.setVisibility(View.VISIBLE);
            showSoftInputFromWindow(EditJobDiaryNewActivity.this, mEtHelpContent);
        } else if (v.getId() == R.id.text_no_pic_content) {
            problemHelpChange();
            // null is enough here because the picker limit is read from mRvPic itself, not from
            // the list passed in.
            selectPicture(null);
        } else if (v.getId() == R.id.tv_add_task) {
            // The removed items are sent under "select_model". The items chosen there come back
            // under the same key and are handled by the REFUSE_REQUEST_CODE branch.
            Intent intent = new Intent(EditJobDiaryNewActivity.this, PlanAddTaskActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("select_model", dayAllCommentListModels);
            intent.putExtras(bundle);
            startActivityForResult(intent, REFUSE_REQUEST_CODE);
        }
    }

    /**
     * Applies the focus listeners' collapse rule to both inputs at once. Each input keeps its area
     * open only while it holds text.
     */
    public void problemHelpChange() {
        if (mEtHelpContent.getText().toString().isEmpty()) {
            layout_input_help.setVisibility(View.GONE);
            mTvNeedHelp.setVisibility(View.VISIBLE);
        } else {
            mEtHelpContent.setSelection(mEtHelpContent.getText().length());
            layout_input_help.setVisibility(View.VISIBLE);
            mTvNeedHelp.setVisibility(View.GONE);
        }

        if (mEtProblem.getText().toString().isEmpty()) {
            layout_input_problem.setVisibility(View.GONE);
            mTvWorkProblem.setVisibility(View.VISIBLE);
        } else {
            mEtProblem.setSelection(mEtProblem.getText().length());
            layout_input_problem.setVisibility(View.VISIBLE);
            mTvWorkProblem.setVisibility(View.GONE);
        }
    }

    private void selectPicture(final ArrayList<String> currentPhotos) {
        // The gallery opens only after storage and camera permission is granted. A denial shows a
        // toast and does nothing else.
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // The remaining slots are computed when permission is granted, so they reflect the
                // photos shown at that moment.
                int size = PHOTO_MAX_SIZE - ListUtils.getSize(mRvPic.getPhotos());
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(size)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .imageSpanCount(4)
                        .previewImage(true)
                        .previewEggs(true)
                        .openClickSound(true)
                        .isGif(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(REQUEST_CODE_SELECT_PIC);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                showToast(R.string.permission_denied);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so the branches below can read data.
        if (resultCode != RESULT_OK) {
            return;
        }

        Logger.d("requestCode:" + requestCode);

        if (requestCode == REQUEST_CODE_SELECT_PIC) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            backPics = new ArrayList<>();
            // Each path prefers the compressed file, then the cropped one, then the original.
            for (LocalMedia media : selectList) {
                if (media.isCompressed()) {
                    backPics.add(media.getCompressPath());
                } else if (media.isCut()) {
                    backPics.add(media.getCutPath());
                } else {
                    backPics.add(media.getPath());
                }
            }
            Logger.d("select photos:" + backPics);
            // addPhoto appends to the existing photos, which is why the picker limit was reduced
            // by the current count.
            mRvPic.addPhoto(backPics);
            picUi();
        } else if (requestCode == REQUEST_CODE_SHOW_PIC) {
            // The preview returns the full list of photos that remain under "image_uri", and that
            // list replaces the current set.
            ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
            Logger.d("select photos:" + photos);
            mRvPic.refresh(photos);
            picUi();
        } else if (requestCode == REFUSE_REQUEST_CODE) {
            ArrayList<WorkPlanModel> selectModel = (ArrayList<WorkPlanModel>) data.getSerializableExtra("select_model");

            // drop the tasks that were added back from the list of removable ones
            for (int i = 0; i < dayAllCommentListModels.size(); i++) {
                for (int j = 0; j < selectModel.size(); j++) {
                    if (dayAllCommentListModels.get(i).getTaskId().equals(selectModel.get(j).getTaskId())) {
                        dayAllCommentListModels.remove(i);
                        // After a removal the next element shifts into index i. Decrementing means
                        // the loop's increment revisits i. For example, removing index 2 of 5
                        // moves the old index 3 to 2, and it is checked next. break stops
                        // comparing against the element just removed.
                        i--;
                        break;
                    }
                }
            }
            // The add button hides once no removed items are left to add back.
            if (dayAllCommentListModels.size() == 0 && tv_add_task.getVisibility() == View.VISIBLE) {
                tv_add_task.setVisibility(View.GONE);
            }
            // This merges the returned items into the next-day list. It relies on mTaskAdapter
            // having been built by setEditUpdate().
            mTaskAdapter.createOrUpdateData(selectModel);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_edit_job_diary;
    }

    /**
     * Posts an EDITOR_DAILY JournalEvent on the bus, then closes CreateLogUpdateTasksActivity
     * along with this screen.
     */
    public void saveSuccess() {
        BusProvider.getEventBus3().post(new JournalEvent(JournalEvent.Event.EDITOR_DAILY));
        showToast("日志提交成功");
        ActivityManager.getInstance().finishActivity(CreateLogUpdateTasksActivity.class);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public EditJobDiaryPresent newP() {
        return new EditJobDiaryPresent();
    }

    /**
     * Makes the field focusable and requests focus before asking the input method to show, because
     * showSoftInput acts on the focused view.
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
