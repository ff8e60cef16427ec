/*
 * Lists subordinates' assessment progress items under a bar with two filter dropdowns, one for
 * state and one for progress. initData inflates that bar and inserts it at the top of the outer
 * layout. Each filter click opens an AllStatePop with the current key preselected. Submitting
 * stores the chosen key, shows its label and passes the key to the presenter, through setState or
 * setProgressCueLight. Tapping an item opens AssessmentDetailsActivity on tab 0 in "other" mode.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.Dictionary;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.OtherAdapter;
import com.sollenia.achievements.dialog.AllStatePop;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.present.OtherPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.model.ItemData;

/**
 * @Description 他人（下属）考核信息列表
 */
public class OtherFragment extends ListFragment<TaskProgressListModel, OtherPresent> implements OtherAdapter.OnItemClickListener, View.OnClickListener{

    private OtherAdapter mOtherAdapter;
    /**
     * Both keys start as "0" and are passed back to each new popup, so the popup shows the last
     * choice; the two filters are tracked independently.
     */
    private String inSelectState = "0";//默认全部状态
    private String inSelectProgress = "0";//默认全部进度
    private LinearLayout mLayoutAllState,mLayoutAllProgress;
    private TextView tv_state,tv_progress;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        View outsideView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subordinate_examinztion, null);
        mLayoutAllState=(LinearLayout)outsideView.findViewById(R.id.layout_all_state);
        tv_state=(TextView)outsideView.findViewById(R.id.tv_state);
        mLayoutAllProgress=(LinearLayout)outsideView.findViewById(R.id.layout_all_progress);
        tv_progress=(TextView)outsideView.findViewById(R.id.tv_progress);
        mLayoutAllState.setOnClickListener(this);
        mLayoutAllProgress.setOnClickListener(this);
        // Index 0 places the filter bar above everything else already in mOutsideLayout.
        mOutsideLayout.addView(outsideView, 0);
    }

    @Override
    public BaseQuickAdapter<TaskProgressListModel, AutoBaseViewHolder> getBaseAdapter() {
        mOtherAdapter = new OtherAdapter();
        // The hint text and image shown when the list has no items.
        mXStateController.showEmptyHintView("暂无目标任务",  R.drawable.goald_no_data);
        mOtherAdapter.setItemClickListener(this);
        return mOtherAdapter;
    }

    @Override
    public OtherPresent newP() {
        return new OtherPresent();
    }

    @Override
    public void onItemViewClick(TaskProgressListModel result) {
        // Always opens tab 0, unlike MyAssessmentFragment, which picks the tab from the task
        // status.
        AssessmentDetailsActivity.launch(getActivity(),0,result.getId(),result.getUserName(),"other","");
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_all_state) {//全部状态
            // A new popup is built on every click. While it is open the label turns green with an
            // up arrow, and the dismiss listener below restores grey text and a down arrow.
            AllStatePop allStatePop = new AllStatePop(getActivity(), Dictionary.getStateLiList(), inSelectState);
            allStatePop.showAsDropDown(view);
            tv_state.setTextColor(getResources().getColor(R.color.color_24BD48));
            tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
            allStatePop.setSubmitListener(new AllStatePop.OnPopSubmitListener() {
                @Override
                public void onSubmit(ItemData result) {
                    // The key is what the presenter receives; the value is only the label shown in
                    // tv_state.
                    inSelectState = result.getKey();
                    tv_state.setText(result.getValue());
                    getP().setState(inSelectState);
                }
            });
            allStatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_state.setTextColor(getResources().getColor(R.color.color_333333));
                    tv_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                }
            });
        } else if(view.getId() == R.id.layout_all_progress){//全部进度
            // Same flow as the state filter, but with the progress list, inSelectProgress and
            // tv_progress.
            AllStatePop allStatePop = new AllStatePop(getActivity(), Dictionary.getProgressLiListt(), inSelectProgress);
            allStatePop.showAsDropDown(view);
            tv_progress.setTextColor(getResources().getColor(R.color.color_24BD48));
            tv_progress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_up, 0);
            allStatePop.setSubmitListener(new AllStatePop.OnPopSubmitListener() {
                @Override
                public void onSubmit(ItemData result) {
                    inSelectProgress = result.getKey();
                    tv_progress.setText(result.getValue());
                    // Only the progress key is sent here; the current state key stays as it is.
                    getP().setProgressCueLight(inSelectProgress);
                }
            });
            allStatePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tv_progress.setTextColor(getResources().getColor(R.color.color_333333));
                    tv_progress.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                }
            });
        }
    }
    
}
