/*
 * Shows the current user's task list with a footer and a separate empty-state view, both linking
 * to the completed-tasks screen. Visibility of these parts is driven through public methods.
 * showMoreEmpty records the latest task list and toggles the empty view, and resetList stores task
 * targets. showUi then uses both stored lists to pick between the footer's more area and the empty
 * view's more area. The list reloads through the presenter when task or daily-journal events
 * arrive on the event bus.
 */
package com.sollenia.workbench.ui.task;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.MyTaskNewAdapter;
import com.sollenia.workbench.model.CheckCreatedTaskModel;
import com.sollenia.workbench.model.TaskListModel;
import com.sollenia.workbench.net.JournalEvent;
import com.sollenia.workbench.present.TaskNewPresent;
import com.sollenia.workbench.ui.weekly.TaskDetailsNewActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListNewFragment;
import oa.library.event.TaskEvent;
import oa.library.model.TaskTargetsModel;
import oa.library.utils.ListUtils;
import oa.library.utils.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;

public class TaskNewFragment extends ListNewFragment<TaskListModel.TaskItemModel, TaskNewPresent> implements MyTaskNewAdapter.OnItemClickListener {

    MyTaskNewAdapter mMyTaskAdapter;
    TextView tv_finish;
    TextView tvFinish;
    LinearLayout layout_empty_more;
    LinearLayout layout_more;
    /**
     * Holds the latest task list passed to showMoreEmpty. showUi reads it, so showMoreEmpty must
     * be called first for showUi to see current data.
     */
    List<TaskListModel.TaskItemModel> isList = new ArrayList<>();
    View emptyView;
    /**
     * Holds the task targets from the last non-empty resetList call. The else branch of showUi
     * reads it.
     */
    List<TaskTargetsModel> list = new ArrayList<>();

    /**
     * The date argument is ignored; the call only reloads the list through the presenter.
     */
    public void setDate(DateTime date) {
        getP().refresh();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // The empty view is inflated without a parent and added as the first child of inside_fl.
        // It stays hidden until showMoreEmpty receives an empty list.
        emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_all_task, null);
        layout_empty_more = (LinearLayout) emptyView.findViewById(R.id.layout_empty_more);
        tv_finish = (TextView) emptyView.findViewById(R.id.tv_finish);
        emptyView.setVisibility(View.GONE);
        inside_fl.addView(emptyView, 0);
        mRecyclerView.setPadding(0, ViewUtils.dip2pxInt(context, 8.5f), 0, 0);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TaskFinishActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public boolean showFooterMoreView() {
        return false;
    }

    @Override
    public BaseQuickAdapter<TaskListModel.TaskItemModel, AutoBaseViewHolder> getBaseAdapter() {
        mMyTaskAdapter = new MyTaskNewAdapter("");
        // The footer holds layout_more, which showMoreUi and showUi toggle. Those methods need
        // this adapter to have been built, because layout_more is assigned only here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_goal_list, null);
        layout_more = (LinearLayout) view.findViewById(R.id.layout_more);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TaskFinishActivity.class);
                startActivity(intent);
            }
        });
        mMyTaskAdapter.setFooterView(view);
        mMyTaskAdapter.setItemClickListener(this);
        return mMyTaskAdapter;
    }

    //全部任务为空状态
    public void showMoreEmpty(List<TaskListModel.TaskItemModel> date) {
        // The list is stored as passed, so a later showUi decides from this list.
        this.isList = date;
        if (ListUtils.isEmpty(date)) {
            emptyView.setVisibility(View.VISIBLE);
            // The more area inside the empty view starts hidden, and showUi may show it later.
            layout_empty_more.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    //全部任务不为空状态
    public void resetList(List<TaskTargetsModel> taskTargetsModels) {
        // Null or empty input keeps the previous list and leaves the footer's more area as it is.
        if (taskTargetsModels != null) {
            if (taskTargetsModels.size() > 0) {
                this.list = taskTargetsModels;
                showMoreUi();
            }
        }
    }

    public void showMoreUi() {
        layout_more.setVisibility(View.VISIBLE);
    }

    //全部任务底部显示
    public void showUi(CheckCreatedTaskModel model) {
        // Example: with assignFlag true and an empty stored task list, the empty view's more area
        // shows and the footer's more area hides. With both flags false and no stored targets, the
        // footer's more area shows.
        if (model.isAssignFlag() || model.isMyTaskFlag()) {
            //为空状态
            if (ListUtils.isEmpty(isList)) {
                layout_empty_more.setVisibility(View.VISIBLE);
                layout_more.setVisibility(View.GONE);
            } else {
                //不为空状态
                layout_more.setVisibility(View.VISIBLE);
                layout_empty_more.setVisibility(View.GONE);

            }
        } else {
            //两个都为空状态
            if (!ListUtils.isEmpty(list)) {
                layout_more.setVisibility(View.GONE);

            } else {
                layout_more.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemViewClick(TaskListModel.TaskItemModel itemModel) {
        // Empty employee id and name mark the task as the current user's own.
        TaskDetailsNewActivity.launch(getActivity(), itemModel.getTaskId(), "", "");
    }


    @Override
    public TaskNewPresent newP() {
        return new TaskNewPresent();
    }

    @Override
    public boolean useXStateErrorView() {
        return false;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TaskEvent event) {
        // Tags are compared with enum ordinals, so only assignment, update and delete task events
        // trigger a reload; other tags are ignored.
        if (event.getTag() == TaskEvent.Event.ASSIGNMENT_TASK.ordinal() || event.getTag() == TaskEvent.Event.TASK_UPDATE.ordinal() || event.getTag() == TaskEvent.Event.TASK_DELECT.ordinal()) {
            getP().refresh();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJournalEvent(JournalEvent event) {
        // Only the daily-journal edit event reloads the list; other journal tags are ignored.
        if (event.getTag() == JournalEvent.Event.EDITOR_DAILY.ordinal()) {
            getP().refresh();
        }
    }
}
