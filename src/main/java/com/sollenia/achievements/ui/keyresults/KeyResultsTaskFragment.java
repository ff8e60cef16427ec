/*
 * Lists the tasks attached to one key result, using the id, belong type and target model supplied
 * through newInstance arguments. The list is fetched from the achievements service when the view
 * is set up, and fetched again whenever a TaskEvent reports a task was assigned, deleted or
 * updated. The add controls are shown only for the "self" belong type and open task creation with
 * the target model. Each row shows a task as terminated, completed or in progress, based on its
 * end and finish times.
 */
package com.sollenia.achievements.ui.keyresults;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.ActionTaskListModel;
import com.sollenia.achievements.net.NetApi;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.BaseFragment;
import oa.library.event.TaskEvent;
import oa.library.model.TaskTargetsModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关键成果Tab
 */
public class KeyResultsTaskFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys stored by newInstance and read back in initData, in onClick and in the fetch
     * callback.
     */
    private static final String SELECT_ID = "select_id";
    private static final String SELECT_TARGET_MODEL = "select_target_model";
    private static final String SELECT_BELONGTYPE = "belongType";
    @Override
    public boolean useEventBus() {
        // Returning true registers the fragment on the event bus so onTargetDetailEvent receives
        // TaskEvent posts.
        return true;
    }
    @Override
    public Object newP() {
        return null;
    }
    RecyclerView task_list;
    KeyResultsTaskFragment.ActionTaskAdapter mTargetListAdapter;
    LinearLayout layout_add_task,layout_empty;
    TextView tv_add;
    String selectId;

    /**
     * Stores the key result id, the belong type and the serializable target model in the argument
     * bundle, so they are still available when the fragment is rebuilt.
     */
    public static KeyResultsTaskFragment newInstance(String id, TaskTargetsModel clickModel, String belongType) {

        KeyResultsTaskFragment f = new KeyResultsTaskFragment();
        Bundle args = new Bundle();
        args.putString(SELECT_ID, id);
        args.putString(SELECT_BELONGTYPE, belongType);
        args.putSerializable(SELECT_TARGET_MODEL, clickModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_key_results_task;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The id is also kept in selectId so later refreshes from events can request the same key
        // result's tasks.
        selectId=getArguments().getString(SELECT_ID);
        task_list=(RecyclerView)$(R.id.task_list);
        layout_add_task=(LinearLayout)$(R.id.layout_add_task);
        layout_empty=(LinearLayout)$(R.id.layout_empty);

        tv_add=(TextView)$(R.id.tv_add);
        task_list.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        getActionTaskList(selectId);

        mTargetListAdapter=new ActionTaskAdapter();
        mTargetListAdapter.bindToRecyclerView(task_list);
        task_list.setAdapter(mTargetListAdapter);
        // Tapping a row opens the task detail screen for that task id, always in "mine" state and
        // with an empty select_empId.
        task_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                final ActionTaskListModel actionTaskListModel = (ActionTaskListModel) adapter.getItem(position);

                ARouter.getInstance().build("/task/detail/new")
                        .withString("select_id",actionTaskListModel.getId())
                        .withString("state","mine")
                        .withString("select_empId","")
                        .navigation(context);

            }
        });
        // The add row and button appear only when belongType is "self". The fetch callback later
        // resets the row's visibility depending on whether any tasks came back.
        if(getArguments().getString(SELECT_BELONGTYPE).equals("self")){
            layout_add_task.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
        }else {
            layout_add_task.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
        }
        layout_add_task.setOnClickListener(this);
        tv_add.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The row and the text button both open task creation and pass on the target model from
        // the arguments under "model".
        if (v.getId() == R.id.tv_add || v.getId() == R.id.layout_add_task) {
            ARouter.getInstance().
                    build("/tasks/create")
                    .withSerializable("model",getArguments().getSerializable(SELECT_TARGET_MODEL))
                    .navigation(context);
        }
    }



    /**
     * 获取关键成果的任务列表
     */
    public void getActionTaskList(String actionId) {
        // Fetches this key result's task list and switches between the list and the empty layout
        // depending on whether any tasks came back.
        NetApi
                .getAchievementsService()
                .getActionTaskList(actionId)
                .compose(XApi.<DataResponse<List<ActionTaskListModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<ActionTaskListModel>>>getApiTransformer())
                .compose(this.<DataResponse<List<ActionTaskListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ActionTaskListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        // On failure only the error is shown; the list, the empty layout and the
                        // add row keep their current visibility.
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<ActionTaskListModel>> result) {
                        // ListUtils.isEmpty decides between the two layouts, so a null or empty
                        // data list both show the empty layout.
                        if (!ListUtils.isEmpty(result.data)) {
                            mTargetListAdapter.setNewData(result.data);
                            layout_empty.setVisibility(View.GONE);
                            // After a successful load, a non-empty list shows the add row only
                            // for "self" and an empty list hides it. tv_add keeps its initial
                            // visibility.
                            layout_add_task.setVisibility("self".equals(getArguments().getString(SELECT_BELONGTYPE)) ? View.VISIBLE : View.GONE);
                            task_list.setVisibility(View.VISIBLE);
                        }else {
                            layout_empty.setVisibility(View.VISIBLE);
                            task_list.setVisibility(View.GONE);
                            layout_add_task.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 任务指派、删除、更新后刷新列表
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onTargetDetailEvent(TaskEvent taskEvent) {
        // Event tags are compared with the ordinals of ASSIGNMENT_TASK, TASK_DELECT and
        // TASK_UPDATE; any other tag is ignored and no reload happens.
        if (taskEvent.getTag() == TaskEvent.Event.ASSIGNMENT_TASK.ordinal() ||taskEvent.getTag() == TaskEvent.Event.TASK_DELECT.ordinal() ||taskEvent.getTag() == TaskEvent.Event.TASK_UPDATE.ordinal()) {
            getActionTaskList(selectId);
        }
    }


    /**
     * 关键成果的任务列表适配器
     */
    private class ActionTaskAdapter extends BaseQuickAdapter<ActionTaskListModel, AutoBaseViewHolder> {
        /**
         * Binds each ActionTaskListModel to the key_results_task_list row layout.
         */
        public ActionTaskAdapter() {
            super(R.layout.key_results_task_list);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ActionTaskListModel item) {
            //底部线条判断
            if (helper.getLayoutPosition() == (getItemCount() - 1)) {
                helper.setVisible(R.id.bottom_line, false);
            } else {
                helper.setVisible(R.id.bottom_line, true);
            }
            //第一个顶部线条不显示
            if (helper.getLayoutPosition() == 0) {
                helper.setVisible(R.id.top_line, false);
            } else {
                helper.setVisible(R.id.top_line, true);
            }

            helper.setText(R.id.tv_contet, item.getContent());
            helper.setText(R.id.tv_creat_time, "创建时间: " + JodaTimeUtils.formatMillsecondsTime(item.getCreatedTime(), "yyyy/MM/dd HH:mm"));
            helper.setText(R.id.tv_finish_progress, "已完成" + NumberUtil.stripTrailingZeros(item.getProgress()) + "%");

            TextView tv_delay_days = helper.getView(R.id.tv_delay_days);
            // The delay label shows only for a non-null count other than "0", for example "已延期3天".
            if (item.getDelayDays() == null || item.getDelayDays().equals("0")) {
                ViewUtil.setGone(tv_delay_days);
            } else {
                ViewUtil.setWarpVisible(tv_delay_days);
                tv_delay_days.setText("已延期" + item.getDelayDays() + "天");
            }

            TextView tv_finish_status = helper.getView(R.id.tv_finish_status);
            // A nonzero end time means the task was terminated, and this wins over a nonzero
            // finish time. That case replaces the progress text and shows the end date.
            if (item.getEndTime() != 0) {//已终止
                tv_finish_status.setVisibility(View.GONE);
                helper.setText(R.id.tv_finish_progress, "已终止");
                helper.setText(R.id.expected_completion_time, "终止时间:" + JodaTimeUtils.formatMillsecondsTime(item.getEndTime(), "yyyy年MM月dd日"));
                helper.setText(R.id.tv_hint, "查看详情");
                helper.setText(R.id.tv_contet, item.getContent());
            } else if (item.getFinishTime() != 0) {//已完成
                tv_finish_status.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_finish_progress, "已完成");
                helper.setText(R.id.expected_completion_time, "完成时间:" + JodaTimeUtils.formatMillsecondsTime(item.getFinishTime(), "yyyy年MM月dd日"));
                tv_finish_status.setTextColor(mContext.getResources().getColor(R.color.color_098cfc));
                helper.setText(R.id.tv_hint, "查看详情");
                helper.setText(R.id.tv_contet, item.getContent());
            } else {//更新任务
                tv_finish_status.setVisibility(View.GONE);
                helper.setText(R.id.expected_completion_time, "预计完成时间:" + JodaTimeUtils.formatMillsecondsTime(item.getExpectedFinishTime(), "yyyy年MM月dd日"));
                tv_finish_status.setTextColor(mContext.getResources().getColor(R.color.color_098cfc));
                helper.setText(R.id.tv_hint, "更新任务");
                helper.setText(R.id.tv_contet, item.getContent());
            }

        }
    }

}
