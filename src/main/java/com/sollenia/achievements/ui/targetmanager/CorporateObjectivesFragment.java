/*
 * Shows the company objective as a header card followed by its objectives, each with a nested list
 * of key results. initData sets up the list, inflates the header and asks the presenter for the
 * company targets; showScuess is the entry point for the header data and
 * showCorporateObjectTargets for the objectives and their date range. The outer adapter reads the
 * shared data, startDate and endDate fields to decide which row shows the date line, and builds a
 * fresh inner adapter for every bound objective.
 */
package com.sollenia.achievements.ui.targetmanager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.model.CompanyTargetsModel;
import com.sollenia.achievements.present.CorporateObjectivesPresent;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.BaseFragment;
import oa.library.glide.ImageUtils;
import oa.library.model.ActionsListModel;
import oa.library.model.CorporateObjectTargetsModel;
import oa.library.utils.ViewUtil;
import oa.library.widget.WrapContentLinearLayoutManager;

public class CorporateObjectivesFragment extends BaseFragment<CorporateObjectivesPresent> {

    RecyclerView target_recycleView;
    TextView tv_creat_target;
    CorporateObjectivesInfoAdapter mCorporateObjectivesInfoAdapter;
    View view;
    ImageView iv_img;
    TextView tv_name,tv_content;
    /**
     * Company target from showScuess; the outer adapter treats non-null as header present. It
     * starts as an empty model rather than null.
     */
    CompanyTargetsModel data = new CompanyTargetsModel();
    /**
     * Date range of the first objective, shown once on the first objective row.
     */
    String startDate, endDate;
    RelativeLayout layout_empty;
    @Override
    public void initData(Bundle savedInstanceState) {
        layout_empty = (RelativeLayout) $(R.id.layout_empty);
        target_recycleView = (RecyclerView) $(R.id.target_recycleView);
        tv_creat_target = (TextView) $(R.id.tv_creat_target);
        // The create-target entry is hidden on this screen.
        tv_creat_target.setVisibility(View.GONE);
        target_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mCorporateObjectivesInfoAdapter = new CorporateObjectivesInfoAdapter();
        target_recycleView.setAdapter(mCorporateObjectivesInfoAdapter);

        //公司目标头部view
        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_assessment, null);
        tv_name = view.findViewById(R.id.tv_name);
        tv_content = view.findViewById(R.id.tv_content);
        iv_img = view.findViewById(R.id.iv_img);
        getP().getCompanyTargets();

    }

    /**
     * Stores model even when null, which switches row binding to the no-header positions; the
     * header is attached and filled only for a non-null model.
     */
    public void showScuess(CompanyTargetsModel model) {
        data = model;
        if (model!=null){
            mCorporateObjectivesInfoAdapter.setHeaderView(view);
            tv_name.setText(model.getTargetName());
            tv_content.setText(model.getContentListStr());
            ImageUtils.loadImageView(model.getImgUrl(), R.drawable.bg_goald_pic, iv_img);
        }
    }
    /**
     * Dates are read before setNewData so they are in place when rows bind. A null or empty list
     * shows the empty layout but leaves any earlier objectives in the adapter.
     */
    public void showCorporateObjectTargets(List<CorporateObjectTargetsModel> list) {
        if (list != null && list.size() > 0) {
            layout_empty.setVisibility(View.GONE);
            startDate = list.get(0).getStartDate();
            endDate = list.get(0).getEndDate();
            mCorporateObjectivesInfoAdapter.setNewData(list);
        } else {
            layout_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_corporate_goal;
    }


    @Override
    public CorporateObjectivesPresent newP() {
        return new CorporateObjectivesPresent();
    }


    /**************************targets recycleview item*****************************/
    private class CorporateObjectivesInfoAdapter extends BaseQuickAdapter<CorporateObjectTargetsModel, AutoBaseViewHolder> {
        public CorporateObjectivesInfoAdapter() {
            super(R.layout.item_task_audit_pass_new);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, CorporateObjectTargetsModel item) {
            TextView tvCompanyName = (TextView) helper.getView(R.id.tv_company_name);
            ImageView iv_operation = (ImageView) helper.getView(R.id.iv_operation);
            // The operation icon is hidden on every objective row.
            ViewUtil.setGone(iv_operation);
            // With a header, layout position 0 is the header so the first objective sits at 1;
            // without one it sits at 0. Only that row shows the date line, and only when both
            // dates are non-empty.
            if (data != null) {
                if (helper.getLayoutPosition() == 1) {
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        ViewUtil.setVisible(tvCompanyName);
                        tvCompanyName.setText("目标时间：" + startDate + "~" + endDate);
                    } else {
                        ViewUtil.setGone(tvCompanyName);
                    }
                } else {
                    ViewUtil.setGone(tvCompanyName);
                }

            } else {
                if (helper.getLayoutPosition() == 0) {
                    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                        ViewUtil.setVisible(tvCompanyName);
                        tvCompanyName.setText("目标时间：" + startDate + "~" + endDate);
                    } else {
                        ViewUtil.setGone(tvCompanyName);
                    }

                } else {
                    ViewUtil.setGone(tvCompanyName);
                }
            }
            helper.setText(R.id.tv_title_name, "目标(O): " + item.getTargetName());
            // Each bind gives the nested list a new layout manager and adapter filled with this
            // objective's actions.
            RecyclerView target_key_recycleView = (RecyclerView) helper.getView(R.id.item_key_results_recycleView);
            target_key_recycleView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            CorporateObjectivesKeyInfoAdapter corporateObjectivesKeyInfoAdapter = new CorporateObjectivesKeyInfoAdapter();
            target_key_recycleView.setAdapter(corporateObjectivesKeyInfoAdapter);
            corporateObjectivesKeyInfoAdapter.setNewData(item.getActionsList());
        }
    }


    /**************************key recycleview item*****************************/
    private class CorporateObjectivesKeyInfoAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {
        public CorporateObjectivesKeyInfoAdapter() {
            super(R.layout.item_task_corporate_key);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
            // Inner rows have no header, so numbering starts at 1: the third action reads KR3
            // followed by its content.
            helper.setText(R.id.tv_key_results, "KR" + (helper.getLayoutPosition() + 1) + ":" + item.getActionContent());
        }
    }


}
