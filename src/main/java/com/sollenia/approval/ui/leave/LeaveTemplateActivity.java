/*
 * Shows the application templates for one scene and opens the matching application form when one
 * is tapped. The scene passed to launch travels as an intent extra and is read back in newP to
 * build the presenter that supplies the list. The base list screen gets its adapter from
 * getBaseAdapter, and initData then attaches the click handler to that same adapter. The screen
 * subscribes to the event bus and closes itself when an application of one of the listed kinds is
 * reported, so the user is not sent back to the template list.
 */
package com.sollenia.approval.ui.leave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.adapter.LeaveTemplateAdapter;
import com.sollenia.approval.model.LeaveTemplateInfoModel;
import com.sollenia.approval.net.ApprovalOperationEvent;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.present.LeaveTemplatePresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveTemplateActivity extends ListActivity<LeaveTemplateInfoModel,LeaveTemplatePresent>{

    LeaveTemplateAdapter mLeaveTemplateAdapter;

    /**
     * The scene string is stored under the "scene" key, which newP reads when it creates the
     * presenter.
     */
    public static void launch(Activity activity,String scene){
        Intent intent = new Intent(activity,LeaveTemplateActivity.class);
        intent.putExtra("scene",scene);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Shown when the presenter returns no templates: an icon, a title saying there are no
        // templates to apply for, and a hint to ask HR to set them up.
        mXStateController.setEmptyView(R.drawable.selection_process,"暂无可申请模板","请联系hr设置");

        // mLeaveTemplateAdapter is assigned only in getBaseAdapter, so that method must have run
        // before this line.
        mLeaveTemplateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LeaveTemplateInfoModel infoModel = mLeaveTemplateAdapter.getItem(position);

                // The template's process scene picks the form to open. The known scene string is
                // on the left of equals, so a null scene matches no branch, and an unmatched scene
                // opens nothing.
                if(NetApi.ApproveScene.leave.getScene().equals(infoModel.getProcessScene())){
                    LeaveActivity.launch(context,infoModel.getId(),infoModel.getLeaveType());
                }else if(NetApi.ApproveScene.overtime.getScene().equals(infoModel.getProcessScene())){
                    OverTimeApplyActivity.launch(context,infoModel.getId());
                }else if(NetApi.ApproveScene.punch.getScene().equals(infoModel.getProcessScene())){
                    TonicCardApplyActivity.launch(context,infoModel.getId());
                }else if(NetApi.ApproveScene.out.getScene().equals(infoModel.getProcessScene())){
                    OutApplyActivity.launch(context,infoModel.getId());
                }else if(NetApi.ApproveScene.reimbursement.getScene().equals(infoModel.getProcessScene())){
                    // Reimbursement and cost templates open the same form; both pass null as the
                    // first and last arguments and forward the scene and leave type, so the form
                    // can tell which of the two it is.
                    ReimbursementApplyActivity.launch(context,null,infoModel.getId(),infoModel.getProcessScene(),infoModel.getLeaveType(),null);
                }else if(NetApi.ApproveScene.cost.getScene().equals(infoModel.getProcessScene())){
                    //费用和报销一样安了
                    ReimbursementApplyActivity.launch(context,null,infoModel.getId(),infoModel.getProcessScene(),infoModel.getLeaveType(),null);
                }
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApprovalOperationEvent(ApprovalOperationEvent event) {
        // Tags are compared with enum ordinals, so the event's tag must be set from those ordinals
        // for a match. Only the five apply kinds listed here close the screen.
        if(event.getTag() == ApprovalOperationEvent.Event.leave_apply.ordinal()
                || event.getTag() == ApprovalOperationEvent.Event.out_apply.ordinal()
                || event.getTag() == ApprovalOperationEvent.Event.overtime_apply.ordinal()
                || event.getTag() == ApprovalOperationEvent.Event.punch_apply.ordinal()
                || event.getTag() == ApprovalOperationEvent.Event.reim_apply.ordinal()){
            finish();
        }
    }

    @Override
    public boolean showFooterMoreView() {
        // Returning false hides the load-more footer.
        return false;
    }

    @Override
    public BaseQuickAdapter<LeaveTemplateInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        // The adapter is kept in a field so that the click handler in initData can read items from
        // it by position.
        mLeaveTemplateAdapter = new LeaveTemplateAdapter();
        return mLeaveTemplateAdapter;
    }

    @Override
    public LeaveTemplatePresent newP() {
        return new LeaveTemplatePresent(getIntent().getStringExtra("scene"));
    }
}
