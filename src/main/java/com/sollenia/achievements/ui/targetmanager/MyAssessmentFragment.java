/*
 * Lists the current user's own assessment task progress items under a header card showing a
 * company target's name, content and image. getBaseAdapter creates the adapter, inflates the
 * header and keeps its views in fields so showScuess can fill them later. Tapping an item opens
 * AssessmentDetailsActivity in "self" mode. Self-evaluation or audit submit events arriving
 * through EventBus make the presenter refresh the list.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.MyAssessmentInfoAdapter;
import com.sollenia.achievements.model.CompanyTargetsModel;
import com.sollenia.achievements.model.TaskProgressListModel;
import com.sollenia.achievements.present.MyAssessmentPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.glide.ImageUtils;
import oa.library.net.TargetDetailEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAssessmentFragment extends ListFragment<TaskProgressListModel, MyAssessmentPresent> implements MyAssessmentInfoAdapter.OnItemClickListener {

    MyAssessmentInfoAdapter mMyAssessmentInfoAdapter;
    TextView tv_name, tv_content;
    ImageView iv_img;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public BaseQuickAdapter<TaskProgressListModel, AutoBaseViewHolder> getBaseAdapter() {
        // getBaseAdapter also sets up the header view fields, so showScuess only works after this
        // method has run.
        mMyAssessmentInfoAdapter = new MyAssessmentInfoAdapter();
        mMyAssessmentInfoAdapter.bindToRecyclerView(mRecyclerView);
        mMyAssessmentInfoAdapter.setItemClickListener(this);

        // The header is inflated without a parent and then attached to the adapter as its header
        // view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_assessment, null);

        tv_name=view.findViewById(R.id.tv_name);
        tv_content=view.findViewById(R.id.tv_content);
        iv_img=view.findViewById(R.id.iv_img);

        mXStateController.showEmptyHintView("温馨提示：HR负责人可能没有为你创建相应的目标任务，请联系核实。",  R.drawable.goald_no_data);
        mMyAssessmentInfoAdapter.setHeaderView(view);
        return mMyAssessmentInfoAdapter;
    }

    /**
     * A null model leaves the header as it is; the image falls back to home_bg while loading or on
     * failure.
     */
    public void showScuess(CompanyTargetsModel model) {
        if (model!=null) {
            tv_name.setText(model.getName());
            tv_content.setText(model.getContentListStr());
            ImageUtils.loadImageView(model.getImgUrl(), R.drawable.home_bg, iv_img);
        }
    }

    @Override
    public MyAssessmentPresent newP() {
        return new MyAssessmentPresent();
    }

    /**
     * Enables the EventBus use that onTargetDetailEvent relies on.
     */
    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onItemViewClick(TaskProgressListModel model) {
        // Chooses the detail screen's starting tab: 1 when the status is "not_set", "draft" or
        // "examine", otherwise 0. For example, a "draft" task opens on tab 1 and any other status
        // on tab 0. A null status throws here, because equals is called on it.
        int selectPosition = 0;
        if(model.getTaskStatus().equals("not_set") || model.getTaskStatus().equals("draft")
                || model.getTaskStatus().equals("examine")){
            selectPosition = 1;
        }
        // "self" marks this as the user's own assessment; OtherFragment passes "other" for
        // subordinates.
        AssessmentDetailsActivity.launch(getActivity(),selectPosition,model.getId(),model.getUserName(),"self","");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetDetailEvent(TargetDetailEvent event) {
        // The event carries an int tag, so it is compared with the enum ordinals. Both submit
        // kinds trigger the same refresh, and any other tag is ignored.
        if (event.getTag() == TargetDetailEvent.Event.SUBMIT_SELF_EVALUATION.ordinal()) {
            getP().refresh();
        } else  if (event.getTag() == TargetDetailEvent.Event.SUBMIT_AUDIT.ordinal()) {
            getP().refresh();
        }
    }

}
