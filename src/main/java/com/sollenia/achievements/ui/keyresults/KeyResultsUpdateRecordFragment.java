/*
 * Shows the update history of one action and, for the user's own goals that are not yet evaluated,
 * a form at the top for posting a new update with a note and a confidence rating. newInstance
 * stores the action model, belongType and status in the arguments. initData starts the history
 * request, builds the adapter, inflates the form as its header and decides from those arguments
 * whether the form is shown. Posting through updateAction clears the note and runs
 * getActionUpdateList again, which either refills the adapter or switches to the empty layout. The
 * form and the list share the model's id and the ed_info and tv_title fields.
 */
package com.sollenia.achievements.ui.keyresults;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.ActionTaskListModel;
import com.sollenia.achievements.net.NetApi;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.BaseFragment;
import oa.library.event.BusProvider;
import oa.library.model.ActionsListModel;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.TargetDetailEvent;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class KeyResultsUpdateRecordFragment extends BaseFragment {
    /**
     * Argument keys. belongType is compared with "self" and status with "evaluated" to decide
     * whether the update form is shown.
     */
    private static final String SELECT_MODEL = "select_model";
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final String SELECT_STATUS = "status";
    RecyclerView update_record_list;
    UpdateRecordAdapter mUpdateRecordAdapter;
    TextView tv_title;
    EditText ed_info;
    ActionsListModel model;
    LinearLayout layout_update, layout_empty;

    /**
     * belongType must not be null, because initData and the list callback call equals on it
     * directly. status may be null or empty, which counts as not evaluated. The model is stored
     * with putSerializable, and its id is the key for both requests.
     */
    public static KeyResultsUpdateRecordFragment newInstance(ActionsListModel model, String belongType,String status) {
        KeyResultsUpdateRecordFragment contentFragment = new KeyResultsUpdateRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SELECT_MODEL, model);
        bundle.putString(SELECT_BELONGTYPE, belongType);
        bundle.putString(SELECT_STATUS, status);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_key_results_update_record;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pan mode moves the window instead of resizing it when the keyboard opens for the note
        // field in the list header.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        model = (ActionsListModel) getArguments().getSerializable(SELECT_MODEL);
        update_record_list = $(R.id.update_record_list);
        layout_empty = $(R.id.layout_empty);
        update_record_list.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        update_record_list.setNestedScrollingEnabled(false);
        getActionUpdateList(model.getId());
        mUpdateRecordAdapter = new UpdateRecordAdapter();
        mUpdateRecordAdapter.bindToRecyclerView(update_record_list);
        // The update form is the adapter's header view, so it scrolls with the records and takes
        // the first layout position ahead of them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_key_results_update, null);
        layout_update = view.findViewById(R.id.layout_update);
        tv_title = view.findViewById(R.id.tv_title);
        ed_info = view.findViewById(R.id.ed_info);
        TextView submitView = view.findViewById(R.id.tv_submit);
        TextView tv_value = view.findViewById(R.id.tv_value);
        RatingBar app_ratingbar = view.findViewById(R.id.app_ratingbar);
        // The confidence index must be an integer string, because parseInt throws otherwise; null
        // falls back to a rating of 0.
        if (model.getConfidenceIndex() != null) {
            tv_value.setText("信心值(" + model.getConfidenceIndex() + "/6)");
            app_ratingbar.setRating(Integer.parseInt(model.getConfidenceIndex()));
        } else {
            app_ratingbar.setRating(0);
            tv_value.setText("信心值(0/6)");
        }
        app_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    // Same whole-star rounding as elsewhere, e.g. 2.5 becomes 3. The fromUser
                    // check stops the setRating call from looping back into this branch.
                    int sorce = (int) (rating + (float) 0.5);
                    ratingBar.setRating(sorce);
                    tv_value.setText("信心值(" + sorce + "/6)");
                }

            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty note blocks the request. The rating is sent as its whole-number string.
                if (TextUtils.isEmpty(ed_info.getText().toString())) {
                    showToast("请输入备注内容");
                    return;
                }
                updateAction(model.getId(), ed_info.getText().toString(), String.valueOf((int) app_ratingbar.getRating()));
            }
        });
        mUpdateRecordAdapter.setHeaderView(view);
        // The form is shown only when belongType is "self" and status is empty or anything other
        // than "evaluated". For example, ("self", null) shows it, while ("self", "evaluated") and
        // any other belongType hide it.
        if(getArguments().getString(SELECT_BELONGTYPE).equals("self")){
            if(StringUtils.isEmpty(getArguments().getString(SELECT_STATUS)) || !getArguments().getString(SELECT_STATUS).equals("evaluated")){//目标没评分,开启更新动态
                layout_update.setVisibility(View.VISIBLE);
            }else{
                layout_update.setVisibility(View.GONE);
            }
        }else{
            layout_update.setVisibility(View.GONE);
        }
        update_record_list.setAdapter(mUpdateRecordAdapter);
    }

    /**
     * Loads the records for the given action id. A non-empty result replaces the adapter data and
     * shows the header title. An empty result hides the title, then either keeps the list visible
     * or swaps it for layout_empty.
     */
    public void getActionUpdateList(String id){
        NetApi.getAchievementsService().getActionUpdateList(id)
                .compose(XApi.<DataResponse<List<ActionTaskListModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<ActionTaskListModel>>>getApiTransformer())
                .compose(this.<DataResponse<List<ActionTaskListModel>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<List<ActionTaskListModel>>>() {
                    @Override
                    public void onFailure(NetError error) {
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<List<ActionTaskListModel>> doDataResponse) {
                        if (!ListUtils.isEmpty(doDataResponse.data)) {
                            mUpdateRecordAdapter.setNewData(doDataResponse.data);
                            tv_title.setVisibility(View.VISIBLE);
                        } else {
                            tv_title.setVisibility(View.GONE);
                            // When the form is allowed, the list stays visible even with no
                            // records, because the form lives in its header and hiding the list
                            // would hide the form too. Otherwise the empty layout replaces the
                            // list, following the same rule as initData.
                            if(getArguments().getString(SELECT_BELONGTYPE).equals("self")){
                                if(StringUtils.isEmpty(getArguments().getString(SELECT_STATUS)) || !getArguments().getString(SELECT_STATUS).equals("evaluated")){//目标没评分,开启更新动态
                                    layout_empty.setVisibility(View.GONE);
                                    update_record_list.setVisibility(View.VISIBLE);
                                }else{
                                    layout_empty.setVisibility(View.VISIBLE);
                                    update_record_list.setVisibility(View.GONE);
                                }
                            }else {
                                layout_empty.setVisibility(View.VISIBLE);
                                update_record_list.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    /**
     * Shows loading and sends the new note and rating. On success it posts UPDATE_INFO, clears the
     * note and reloads the history so the new record appears. The rating bar keeps its value, so
     * the next update starts from the last rating.
     */
    public void updateAction(String id, String content, String confidenceIndex){
        showLoading();
        NetApi.getAchievementsService().updateAction(id,content,confidenceIndex)
                .compose(XApi.<DataResponse<Boolean>>getScheduler())
                .compose(XApi.<DataResponse<Boolean>>getApiTransformer())
                .compose(this.<DataResponse<Boolean>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError error) {
                        hideLoading();
                        showError(error);
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> doDataResponse) {
                        hideLoading();
                        showToast("更新成功");
                        BusProvider.getEventBus3().post(new TargetDetailEvent(TargetDetailEvent.Event.UPDATE_INFO));
                        ed_info.setText("");
                        getActionUpdateList(model.getId());
                    }
                });
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Binds one update record per row below the header and hides the connecting lines at both ends
     * of the list.
     */
    private class UpdateRecordAdapter extends BaseQuickAdapter<ActionTaskListModel, AutoBaseViewHolder> {
        public UpdateRecordAdapter() {
            super(R.layout.key_results_update_record_list);
        }

        @Override
        protected void convert(AutoBaseViewHolder holder, ActionTaskListModel back) {
            // getItemCount counts the header too. With one header, three records and nothing else
            // attached, the count is 4, so the bottom line is hidden only at layout position 3,
            // the last record.
            holder.setVisible(R.id.bottom_line, holder.getLayoutPosition() != getItemCount() - 1);
            // The first record sits right after the header, at a layout position equal to the
            // header count (1 here), and drops its top line.
            if (holder.getLayoutPosition() == getHeaderLayoutCount()) {
                holder.setVisible(R.id.top_line, false);
            } else {
                holder.setVisible(R.id.top_line, true);
            }
            // updatedTime is treated as milliseconds and formatted with the given pattern.
            holder.setText(R.id.update_time, "更新时间：" + JodaTimeUtils.formatMillsecondsTime(back.getUpdatedTime(), "yyyy/MM/dd HH:mm"));
            // A null or empty note shows placeholder text instead, and a null confidence index
            // shows a rating of 0 out of 6.
            if (!TextUtils.isEmpty(back.getContent())) {
                holder.setText(R.id.tv_contet, back.getContent());
            } else {
                holder.setText(R.id.tv_contet, "暂无更新说明");
            }
            TextView tv_value = holder.getView(R.id.tv_value);
            if (back.getConfidenceIndex() != null) {
                tv_value.setText("信心值(" + back.getConfidenceIndex() + "/6)：");
            } else {
                tv_value.setText("信心值(0/6)：");
            }
        }
    }
}
