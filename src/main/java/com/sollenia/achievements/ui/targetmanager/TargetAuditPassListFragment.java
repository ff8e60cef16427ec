/*
 * Loads an evaluation's target details by id through a presenter and shows them, or an empty state
 * when there are no targets. showTaskTargets stores the model, collects the target ids and swaps
 * in a TargetAuditApprovalSwitchFragment child that renders the list. The add button offers to
 * save all listed targets to the user's target library by sending the collected ids joined with
 * commas. The update link, shown only for the "self" belong type, asks the presenter for read
 * info. showHintWin opens the value-update screen for the stored model, optionally after a hint
 * dialog.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.TargetAuditPassNewListAdapter;
import com.sollenia.achievements.model.PerfEvaluateListModel;
import com.sollenia.achievements.model.PerfEvaluateTaskTargetsModel;
import com.sollenia.achievements.present.TargetAuditPassListPresent;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.base.ui.scrollable.ScrollableHelper;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

/**
 * @describe 目标审核详情列表界面
 */
public class TargetAuditPassListFragment extends BaseFragment<TargetAuditPassListPresent> implements ScrollableHelper.ScrollableContainer,View.OnClickListener {

    private TargetAuditPassNewListAdapter mTargetListAdapter;

    private ImageView iv_add;
    private TextView tv_update;
    private ScrollView scroll_view;
    private TextView tv_creat;
    private RelativeLayout layout_list_content;
    private LinearLayout layout_top, layout_empty;
    private static final String SELECT_MODEL = "select_model";
    private static final String SELECT_ID = "id";
    private static final String SELECT_PERMCHECK = "permCheck";
    private static final String SELECT_BELONGTYPE = "belongType";
    private static final int EDIT_DETAIL_REQUEST_CODE = 102;
    /**
     * Target ids of the last shown model, joined and sent when the user confirms collecting; the
     * list is empty until showTaskTargets has run.
     */
    private List<String> targetId = new ArrayList<>();
    /**
     * The last model passed to showTaskTargets; while it is null, showHintWin launches nothing.
     */
    PerfEvaluateListModel data;
    private String belong;

    public static TargetAuditPassListFragment newInstance(String id, String belongType, String permCheck) {

        TargetAuditPassListFragment tFragment = new TargetAuditPassListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(SELECT_ID, id);
        arguments.putString(SELECT_BELONGTYPE, belongType);
        arguments.putString(SELECT_PERMCHECK, permCheck);
        tFragment.setArguments(arguments);
        return tFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_audit_pass_new_list;
    }

    @Override
    public TargetAuditPassListPresent newP() {
        // The permCheck argument is handed to the presenter at creation, so the arguments must
        // already be set, as newInstance does, when the presenter is built.
        return new TargetAuditPassListPresent(getArguments().getString(SELECT_PERMCHECK));
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        belong=getArguments().getString(SELECT_BELONGTYPE);

        layout_list_content = (RelativeLayout) $(R.id.layout_list_content);
        scroll_view = (ScrollView) $(R.id.scroll_view);

        layout_empty = (LinearLayout) $(R.id.layout_empty);
        layout_top = (LinearLayout) $(R.id.layout_top);
        iv_add = (ImageView) $(R.id.iv_add);
        tv_update = (TextView) $(R.id.tv_update);
        // The update link is visible only when the belong type is exactly "self"; a null belong
        // type hides it.
        tv_update.setVisibility("self".equals(belong) ? View.VISIBLE : View.GONE);
        tv_update.setOnClickListener(v -> getP().getReadInfo());

        iv_add.setOnClickListener(this);
    }

    /**
     * True means the targets are already collected, so the add button is hidden; a null value
     * would fail on unboxing.
     */
    public void showIsCollent(Boolean isCollent) {
        if (isCollent) {
            iv_add.setVisibility(View.GONE);
        } else {
            iv_add.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Hides the add button without any condition.
     */
    public void updateUi(){
        iv_add.setVisibility(View.GONE);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the request; the list, the empty state and the child fragment appear once
        // showTaskTargets is given a model.
        getP().getExamineTaskDetails(getArguments().getString(SELECT_ID));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_add) {
                Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_set_goal_to_web_hint);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                tv_title.setText("一键收藏至我的“目标库”");
                TextView tv_hint = (TextView) dialog.findViewById(R.id.tv_hint);
                tv_hint.setText("可以快捷把当前创建的目标一键添加至我的目标库，下次只需要从目标库导入即可，无需重复创建~");
                View btnOk = dialog.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the evaluation id with the target ids joined by commas, so targets
                        // a and b go out as "a,b".
                        getP().addMyTargets(getArguments().getString(SELECT_ID), StringUtils.joinStr(targetId, ","));
                        dialog.dismiss();
                    }

                });


                dialog.show();
        }
    }

    /**
     * With true, a hint dialog comes first, and if its checkbox is ticked the presenter records
     * the hint as read. Either way, the value-update screen opens for the stored model when one
     * exists.
     */
    public void showHintWin(Boolean isError){
        if(isError){
            Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
            dialog.setContentView(R.layout.dialog_update_hint);
            final CheckBox check_hint= (CheckBox) dialog.findViewById(R.id.check_hint);
            View btnOk = dialog.findViewById(R.id.btn_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (check_hint.isChecked()){
                        getP().addReadInfo();
                    }

                    if(data!=null){
                        InformationValueUpdateActivity.launch(getActivity(),data);
                    }
                    dialog.dismiss();
                }

            });
            dialog.show();
        }else{
            if(data!=null){
                InformationValueUpdateActivity.launch(getActivity(),data);
            }
        }
    }

    public void showTaskTargets(final PerfEvaluateListModel data) {
        this.data=data;
        // Cleared before refilling so that repeated calls do not keep ids from earlier models.
        targetId.clear();
        if (!ListUtils.isEmpty(data.getPerfEvaluateTaskTargetsModel())) {

            for (int i = 0; i < data.getPerfEvaluateTaskTargetsModel().size(); i++) {
                targetId.add(data.getPerfEvaluateTaskTargetsModel().get(i).getId());
            }
        }

        // A null or empty target list shows the empty layout instead of the list container.
        if (!ListUtils.isEmpty(data.getPerfEvaluateTaskTargetsModel())) {
            layout_empty.setVisibility(View.GONE);
            layout_list_content.setVisibility(View.VISIBLE);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
            layout_list_content.setVisibility(View.GONE);
        }

        // Each call replaces whatever child is in my_target_list. Allowing state loss keeps the
        // commit from throwing after the state is saved, at the cost of the change possibly being
        // lost on restore.
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.my_target_list, TargetAuditApprovalSwitchFragment.newInstance(data, belong));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View getScrollableView() {
        return scroll_view;
    }


}
