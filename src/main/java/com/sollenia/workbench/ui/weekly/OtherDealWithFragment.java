/*
 * Shows a colleague's day on three RecyclerViews, all filled by one presenter callback. The
 * presenter is built from the colleague's id and the current user's company id, and initData
 * starts loading once the views are bound. showDealtWithAndData sorts the work plans into "now"
 * and "focus" for the horizontal board, then fills the to-do list and the schedule list. Tapping
 * the board opens OtherPersonKanBanActivity under the colleague's name.
 */
package com.sollenia.workbench.ui.weekly;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sollenia.workbench.R;
import com.sollenia.workbench.adapter.OtherAgendaDealWithListAdapter;
import com.sollenia.workbench.adapter.OtherAgendaHeaderListAdapter;
import com.sollenia.workbench.adapter.WorkbenchBoardAdapter;
import com.sollenia.workbench.model.DealtWithModel;
import com.sollenia.workbench.model.ScheduleSimpleModel;
import com.sollenia.workbench.present.OtherAgendaMeetingNewPresent;
import com.sollenia.workbench.ui.kanban.OtherPersonKanBanActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.model.WorkPlanModel;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * A colleague's agenda for today: their weekly kanban card (opens OtherPersonKanBanActivity),
 * to-dos and schedules.
 */
public class OtherDealWithFragment extends BaseFragment<OtherAgendaMeetingNewPresent> implements WorkbenchBoardAdapter.OnItemClickListener {

    private RecyclerView recyclerBoard, recyclerDealtWith, recyclerSchedule;
    /**
     * Reflects only the schedule list, not the to-dos or the board.
     */
    private View tvEmpty;

    public static OtherDealWithFragment newInstance(String empId, String empName) {
        OtherDealWithFragment fragment = new OtherDealWithFragment();
        Bundle bundle = new Bundle();
        bundle.putString("emp_id", empId);
        bundle.putString("emp_name", empName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_other_deal_with;
    }

    @Override
    public OtherAgendaMeetingNewPresent newP() {
        // The company id is read from BaseApplication once, when the presenter is created.
        return new OtherAgendaMeetingNewPresent(getArguments().getString("emp_id"), BaseApplication.getInstance().getNowUserCompanyId());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        recyclerBoard = $(R.id.recycler_board);
        recyclerDealtWith = $(R.id.recycler_dealt_with);
        recyclerSchedule = $(R.id.recycler_schedule);
        tvEmpty = $(R.id.tv_empty);
        // The board scrolls horizontally, and the to-do and schedule lists scroll vertically.
        recyclerBoard.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerDealtWith.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerSchedule.setLayoutManager(new WrapContentLinearLayoutManager(context));
        // Loading starts after all three views are found, because the callback writes into each of
        // them.
        getP().loadData("");
    }

    public void showDealtWithAndData(List<ScheduleSimpleModel> scheduleList, ArrayList<DealtWithModel> dealtWithList, List<WorkPlanModel> plans) {
        // Plans typed other than "now" or "focus" are dropped, and null plans give two empty lists
        // while the board is still built. For example, the types now, focus, now, other give 2
        // "now" plans and 1 "focus" plan.
        List<WorkPlanModel> now = new ArrayList<>();
        List<WorkPlanModel> focus = new ArrayList<>();
        if (plans != null) {
            for (WorkPlanModel plan : plans) {
                if ("now".equals(plan.getType())) {
                    now.add(plan);
                } else if ("focus".equals(plan.getType())) {
                    focus.add(plan);
                }
            }
        }
        // All three adapters are created anew on every callback and replace the previous ones.
        WorkbenchBoardAdapter boardAdapter = new WorkbenchBoardAdapter(getActivity(), now, focus, "other");
        boardAdapter.setOnItemClickListener(this);
        recyclerBoard.setAdapter(boardAdapter);
        OtherAgendaHeaderListAdapter dealtWithAdapter = new OtherAgendaHeaderListAdapter();
        dealtWithAdapter.setNewData(dealtWithList);
        recyclerDealtWith.setAdapter(dealtWithAdapter);
        OtherAgendaDealWithListAdapter scheduleAdapter = new OtherAgendaDealWithListAdapter();
        // The schedule adapter learns from the presenter whether the data belongs to someone else.
        scheduleAdapter.setOther(getP().isOther());
        scheduleAdapter.setNewData(scheduleList);
        recyclerSchedule.setAdapter(scheduleAdapter);
        // A null or empty schedule list shows the empty view, even when there are to-dos or plans.
        tvEmpty.setVisibility(scheduleList == null || scheduleList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemWorkPlanDeatilClick(List<WorkPlanModel> thisWeekly, List<WorkPlanModel> thisFocusWeekly) {
        OtherPersonKanBanActivity.launch(getActivity(), thisWeekly, thisFocusWeekly, getArguments().getString("emp_name"));
    }
}
