/*
 * Shows an organization page with a leader card and a list of workmates, and tapping either offers
 * to call that person's mobile number. newInstance stores four ids in the fragment arguments, and
 * newP reads them back to build the presenter. bindUI finds the views, and initData sets up the
 * workmate list with an empty-state view. onStartLazy asks the presenter for the employee list and
 * the reporter. Results arrive through showLeader and showEmpInfoList.
 */
package com.sollenia.user.ui.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.user.R;
import com.sollenia.user.adapter.WorkMateListAdapter;
import com.sollenia.user.po.EmpBaseInfoModel;
import com.sollenia.user.present.OrganizationPresent;

import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.view.EmptyView;
import oa.library.widget.UserHeadView;

/*
 * 组织结构界面
 */
public class OrganizationFragment extends BaseFragment<OrganizationPresent> {


    UserHeadView mTvAvatar;
    TextView mTvName;
    LinearLayout mInfoLl;
    TextView mTvOrg;
    TextView mTvPos;
    LinearLayout mOrganizationLlLeader;
    RecyclerView mOrganizationRvWorkmate;
    WorkMateListAdapter workMateListAdapter;


    /**
     * The parameter order here (userId, orgId, accountId, companyId) is not the presenter
     * constructor's order. Values travel by argument key, so the keys must match those read in
     * newP.
     */
    public static OrganizationFragment newInstance(String userId, String orgId, String accountId, String companyId) {

        OrganizationFragment organizationFragment = new OrganizationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_orgId", orgId);
        bundle.putString("bundle_userId", userId);
        bundle.putString("bundle_accountId", accountId);
        bundle.putString("bundle_companyId", companyId);
        organizationFragment.setArguments(bundle);

        return organizationFragment;
    }

    @Override
    public void bindUI(View root) {
        super.bindUI(root);

        mTvAvatar = (UserHeadView) $(R.id.tv_avatar);
        mTvName = (TextView) $(R.id.tv_name);
        mInfoLl = (LinearLayout) $(R.id.info_ll);
        mTvOrg = (TextView) $(R.id.tv_org);
        mTvPos = (TextView) $(R.id.tv_pos);
        mOrganizationLlLeader = (LinearLayout) $(R.id.organization_ll_leader);
        mOrganizationRvWorkmate = (RecyclerView) $(R.id.organization_rv_workmate);

    }


    @Override
    public void initData(Bundle bundle) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mOrganizationRvWorkmate.setLayoutManager(layoutManager);
        workMateListAdapter = new WorkMateListAdapter();
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setMessage("暂无员工");
        emptyView.showIcon(false);
        // The adapter needs its RecyclerView before setEmptyView, and the "暂无员工" view then shows
        // whenever the list has no rows.
        workMateListAdapter.bindToRecyclerView(mOrganizationRvWorkmate);
        workMateListAdapter.setEmptyView(emptyView);
        mOrganizationRvWorkmate.setAdapter(workMateListAdapter);

        mOrganizationRvWorkmate.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A null check skips positions that have no data item behind them.
                EmpBaseInfoModel item = (EmpBaseInfoModel) adapter.getItem(position);
                if (item != null) {
                    showMobileActionDialog(item.getMobile());
                }
            }
        });
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        getP().getEmpInfoList();
        getP().getReporter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_organization;
    }

    @Override
    public OrganizationPresent newP() {
        // Without arguments, all four ids reach the presenter as null.
        String orgId = null, id = null, accountId = null, companyId = null;
        if (getArguments() != null) {
            orgId = getArguments().getString("bundle_orgId");
            id = getArguments().getString("bundle_userId");
            accountId = getArguments().getString("bundle_accountId");
            companyId = getArguments().getString("bundle_companyId");
        }
        // The constructor takes accountId, orgId, userId, companyId, in that order.
        return new OrganizationPresent(accountId, orgId, id, companyId);
    }

    public void showLeader(final EmpBaseInfoModel leader) {
        // A null leader resets the card to the default portrait and hides the organization and
        // post line. setOnClickListener made the card clickable earlier, so setClickable(false)
        // turns that off again; the old listener stays attached.
        if (leader == null) {
            mTvAvatar.setImageResource(R.drawable.ic_user_portrait);
            mTvName.setText(null);
            mInfoLl.setVisibility(View.GONE);
            mOrganizationLlLeader.setClickable(false);
        } else {
            mTvAvatar.setHead(leader.getName(),leader.getAvatar());
            mTvName.setText(leader.getName());
            mInfoLl.setVisibility(View.VISIBLE);
            mTvOrg.setText(leader.getOrgName());
            mTvPos.setText(leader.getPostName());
            // The final leader is captured so the click calls the mobile number of the leader
            // shown at that moment.
            mOrganizationLlLeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMobileActionDialog(leader.getMobile());
                }
            });
        }
    }


    public void showEmpInfoList(List<EmpBaseInfoModel> empBaseInfoModels) {
        // setNewData swaps the list; the extra notify call redraws all rows again.
        workMateListAdapter.setNewData(empBaseInfoModels);
        workMateListAdapter.notifyDataSetChanged();
    }


    private void showMobileActionDialog(final String mobile) {
        // The only item has index 0, which is the call action; the dialog can be dismissed without
        // calling.
        String[] items = {"拨打电话: " + mobile};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The presenter places the call, using the hosting activity.
                    getP().CallPhone(getActivity(), mobile);
                }
            }
        });
        builder.show();
    }
}
