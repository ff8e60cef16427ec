/*
 * Lists the coaching records for one task inside a scrollable container. newInstance stores the id
 * and belong type in the arguments, and newP reads them back to build the presenter, so the
 * fragment needs those arguments before its presenter is created. bindUI finds the list, initData
 * (which relies on that view) sets up the adapter with an empty layout and asks the presenter for
 * progress, and showSuccess turns the first progress entry's records into the rows shown.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.CheckProgressCounselingListAdapter;
import com.sollenia.achievements.model.CoachRecordsListModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.present.CheckProgressCounselingPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/*****************************
 * <p>进度辅导记录</p>
 ******************************/
public class CheckProgressCounselingFragment extends BaseFragment<CheckProgressCounselingPresent> implements ScrollableHelper.ScrollableContainer {
    private static final String SELECT_ID = "id";
    private static final String SELECT_BELONGTYPE = "belongType";
    private RecyclerView mTargetAuditPassRecycleView;
    CheckProgressCounselingListAdapter mCheckProgressCounselingListAdapter;
    /**
     * Raw records from the last response; the rows shown are fresh copies built from it.
     */
    List<CoachRecordsListModel> modelList = new ArrayList<>();

    public static CheckProgressCounselingFragment newInstance(String id, String belongType) {
        final CheckProgressCounselingFragment fragment = new CheckProgressCounselingFragment();
        final Bundle args = new Bundle();
        args.putString(SELECT_ID, id);
        args.putString(SELECT_BELONGTYPE, belongType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mTargetAuditPassRecycleView = (RecyclerView) $(R.id.check_progress_pass_recycleView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTargetAuditPassRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCheckProgressCounselingListAdapter = new CheckProgressCounselingListAdapter();
        mCheckProgressCounselingListAdapter.bindToRecyclerView(mTargetAuditPassRecycleView);
        mTargetAuditPassRecycleView.setAdapter(mCheckProgressCounselingListAdapter);
        // The empty layout appears while the adapter holds no rows, which includes when
        // showSuccess gets nothing and leaves the data untouched.
        mCheckProgressCounselingListAdapter.setEmptyView(R.layout.empty_counseling_records);
        getP().getEvaluateTaskProgress();
    }

    public void showSuccess(List<TaskProgressListModel> list) {
        if (list != null && list.size() > 0) {

            // Only the first progress entry is read; records of any later entries are ignored.
            modelList = list.get(0).getCoachRecordsList();
            List<CoachRecordsListModel> coachRecordsListModelList = new ArrayList<>();
            for (int i = 0; i < modelList.size(); i++) {
                // A record is kept only if JodaTimeUtils.isAfterTomorrowDay is false for its time
                // formatted as yyyy-MM-dd and its content is non-empty.
                if (!JodaTimeUtils.isAfterTomorrowDay(JodaTimeUtils.formatMillsecondsTime(modelList.get(i).getTime(), "yyyy-MM-dd"), "yyyy-MM-dd")
                        && !TextUtils.isEmpty(modelList.get(i).getContent())) {
                    CoachRecordsListModel coachRecordsListModel = new CoachRecordsListModel();
                    // The id is the record's index in the source list, not its position among the
                    // kept rows.
                    coachRecordsListModel.setId(i + "");
                    coachRecordsListModel.setTime(modelList.get(i).getTime());
                    coachRecordsListModel.setEndTime(modelList.get(i).getEndTime());
                    coachRecordsListModel.setContent(modelList.get(i).getContent());
                    coachRecordsListModel.setHeartenContent(modelList.get(i).getHeartenContent());
                    coachRecordsListModel.setImproveContent(modelList.get(i).getImproveContent());
                    coachRecordsListModel.setHappenTime(modelList.get(i).getHappenTime());
                    // The number counts down from the source size: with 4 records index 0 gets 4
                    // and index 3 gets 1. It follows source position, so if index 1 is skipped the
                    // rows read 4, 2, 1.
                    coachRecordsListModel.setCounselingFrequency(modelList.size() - i + "");
                    coachRecordsListModelList.add(coachRecordsListModel);
                }
            }
            mCheckProgressCounselingListAdapter.setNewData(coachRecordsListModelList);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_progress_counseling_list;
    }

    @Override
    public CheckProgressCounselingPresent newP() {
        return new CheckProgressCounselingPresent(getArguments().getString(SELECT_ID), getArguments().getString(SELECT_BELONGTYPE));
    }

    @Override
    public View getScrollableView() {
        return mTargetAuditPassRecycleView;
    }
}
