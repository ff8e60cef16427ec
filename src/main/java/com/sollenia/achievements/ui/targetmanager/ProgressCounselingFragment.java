/*
 * Shows the coaching records of one periodic task progress, identified by the id and belongType
 * arguments that newP hands to the presenter. initData attaches the list adapter and asks the
 * presenter to load. showSuccess rebuilds modelList from the first returned item's coach records,
 * leaving out those for which JodaTimeUtils.isAfterTomorrowDay returns true. It then passes the
 * list, the task status and the update flag to the adapter. Tapping a record opens
 * ScheduleCounselingActivity with the whole filtered list, and an OK result reloads.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.ProgressCounselingListAdapter;
import com.sollenia.achievements.model.CoachRecordsListModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.present.ProgressCounselingPresent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 * @Description 周期内目标任务进度督导列表
 */
public class ProgressCounselingFragment extends BaseFragment<ProgressCounselingPresent> implements ScrollableHelper.ScrollableContainer, ProgressCounselingListAdapter.OnItemClickListener{

    private RecyclerView mTargetAuditPassRecycleView;
    private static final String SELECT_ID = "id";
    private static final String SELECT_BELONGTYPE = "belongType";
    ProgressCounselingListAdapter mCheckProgressCounselingListAdapter;
    long time;
    CoachRecordsListModel model = new CoachRecordsListModel();
    /**
     * Rebuilt on each showSuccess; onItemViewClick sends this same list to the detail screen, so
     * positions index into it.
     */
    List<CoachRecordsListModel> modelList = new ArrayList<>();//筛选过的数据
    private static final int REQUEST_CODE_DETAIL = 100;

    /**
     * @param id 周期任务进度id
     * @param belongType 身份
     */
    public static ProgressCounselingFragment newInstance(String id,String belongType) {
        ProgressCounselingFragment fragment = new ProgressCounselingFragment();
        Bundle args = new Bundle();
        args.putString(SELECT_ID, id);
        args.putString(SELECT_BELONGTYPE, belongType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        mTargetAuditPassRecycleView=(RecyclerView) $(R.id.check_progress_pass_recycleView);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The adapter is attached before the presenter is asked to load.
        mTargetAuditPassRecycleView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false));
        mCheckProgressCounselingListAdapter=new ProgressCounselingListAdapter();
        mCheckProgressCounselingListAdapter.bindToRecyclerView(mTargetAuditPassRecycleView);
        mTargetAuditPassRecycleView.setAdapter(mCheckProgressCounselingListAdapter);
        getP().getEvaluateTaskProgress(false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_progress_counseling_list;
    }

    @Override
    public ProgressCounselingPresent newP() {
        return new ProgressCounselingPresent(getArguments().getString(SELECT_ID),getArguments().getString(SELECT_BELONGTYPE));
    }

    public void showSuccess(List<TaskProgressListModel> modelLis, boolean isUpdate) {
        // A null list keeps the current rows. Only the first element is read, so an empty list
        // throws IndexOutOfBoundsException at get(0).
        if(modelLis!= null) {
            // Cleared first so repeated loads replace the rows instead of duplicating them.
            if(!ListUtils.isEmpty(modelList)) modelList.clear();
            for (int i = 0 ; i < modelLis.get(0).getCoachRecordsList().size() ; i ++) {
                // Each record's time is reduced to a "yyyy-MM-dd" date before the check; records
                // for which the check returns true are left out.
                String dateTiime = JodaTimeUtils.formatMillsecondsTime(modelLis.get(0).getCoachRecordsList().get(i).getTime(), "yyyy-MM-dd");
                boolean sameDay =JodaTimeUtils.isAfterTomorrowDay(dateTiime, "yyyy-MM-dd");
                if(!sameDay){
                    CoachRecordsListModel model1 = new CoachRecordsListModel();
                    // The id is the record's index in the full source list, not a server id.
                    // Skipped records still use up an index, so ids can have gaps. This id is
                    // later sent as "select_id".
                    model1.setId(i + "");
                    model1.setTime(modelLis.get(0).getCoachRecordsList().get(i).getTime());
                    model1.setEndTime(modelLis.get(0).getCoachRecordsList().get(i).getEndTime());
                    model1.setContent(modelLis.get(0).getCoachRecordsList().get(i).getContent());
                    model1.setHeartenContent(modelLis.get(0).getCoachRecordsList().get(i).getHeartenContent());
                    model1.setImproveContent(modelLis.get(0).getCoachRecordsList().get(i).getImproveContent());
                    model1.setHappenTime(modelLis.get(0).getCoachRecordsList().get(i).getHappenTime());
                    // Counts down over all source records: with 4 records, index 0 gets "4" and
                    // index 3 gets "1", whether or not any are left out.
                    model1.setCounselingFrequency(modelLis.get(0).getCoachRecordsList().size() - i + "");
                    // Records that already have content are always marked updatable; empty ones
                    // follow the isUpdate flag.
                    if(!TextUtils.isEmpty(modelLis.get(0).getCoachRecordsList().get(i).getContent())){
                        model1.setUpdate(true);
                    }else {
                        model1.setUpdate(isUpdate);
                    }
                    modelList.add(model1);
                }
            }
            // The status shown for the whole list is taken from the first item only.
            mCheckProgressCounselingListAdapter.setState(modelLis.get(0).getTaskStatus());
            mCheckProgressCounselingListAdapter.setIsUpdate(isUpdate);
            mCheckProgressCounselingListAdapter.setItemClickListener(this);
            mCheckProgressCounselingListAdapter.setNewData(modelList);

        }
    }

    @Override
    public void onItemViewClick(CoachRecordsListModel result, int position) {
        Intent intent = new Intent(getActivity(), ScheduleCounselingActivity.class);
        Bundle bundle = new Bundle();
        // modelList is an ArrayList, which is Serializable, so the cast holds. The receiver gets
        // the whole filtered list plus the tapped position.
        bundle.putSerializable("model", (Serializable) modelList);
        bundle.putInt("number", position);
        bundle.putLong("time",result.getTime());
        bundle.putString("select_id",result.getId());
        bundle.putString("select_progressid",getArguments().getString(SELECT_ID));
        // end_time is sent only when it is non-zero and differs from the start time; otherwise the
        // extra is absent.
        if(result.getEndTime()!=0 && result.getEndTime() != result.getTime()){
            bundle.putLong("end_time",result.getEndTime());
        }
        intent.putExtras(bundle);
        startActivityForResult(intent,REQUEST_CODE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results do nothing; only an OK result from the detail screen reloads
        // the list.
        if (resultCode != Activity.RESULT_OK)return;
        switch (requestCode){
            case REQUEST_CODE_DETAIL:
                getP().getEvaluateTaskProgress(false);
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return mTargetAuditPassRecycleView;
    }
}
