/*
 * Loads the organisation trees managed by one employee and hosts an OrgStructFragment for picking
 * organisations from them. initData shows the loading view and calls getOrgTreeListByEmpId. That
 * method first checks the local employee cache, then runs the network request. A failure goes to
 * getDepartInfoError, which picks a network or message error view whose click retries the same
 * call. A success goes to getDepartInfoSuccess, which stores the list and swaps in a fresh
 * fragment seeded with the caller's preselected org ids. The submit menu item returns the
 * fragment's selected ids as the result, and the back key first lets the fragment climb one level.
 */
package com.sollenia.weekly.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.sollenia.weekly.R;
import com.sollenia.weekly.net.NetApi;
import com.sollenia.weekly.po.EmpOrgTreeModel;
import com.sollenia.weekly.service.OrgEmployeeManager;
import com.sollenia.weekly.service.po.OrgTreeModel;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.view.CustomXStateController;

/**
 * 组织结构
 */
public class OrgStructActivity extends ToolBarActivity {

    /**
     * Last list given to getDepartInfoSuccess, exposed through getSortUserModels; null until a
     * load succeeds, and possibly empty afterwards.
     */
    private List<OrgTreeModel> sortUserModels;

    private CustomXStateController mXStateController;
    private OrgStructFragment mOrgStructFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mXStateController = findViewById(R.id.xStateController);
        mXStateController.showLoadingView();

        // Captured as final so the retry listener below reloads with the same employee id taken
        // from the launching Intent.
        final String employeeId = getIntent().getStringExtra(ConstactConsats.BUNDLE_EMPLOYEE_ID);
        mXStateController.setErrorViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新加载
                mXStateController.showLoadingView();
                getOrgTreeListByEmpId(employeeId);
            }
        });

        mXStateController.showLoadingView();
        // First load; every failure path ends in the state controller's error views, whose click
        // listener repeats this call.
        getOrgTreeListByEmpId(employeeId);

    }


    public void getOrgTreeListByEmpId(String employeeId) {
        // An employee missing from the local manager is reported as a business error without any
        // request, so the error view shows this message and each retry repeats the same check.
        if (OrgEmployeeManager.instance().findEmployeeInfoByEmployeeId(employeeId) == null) {
            getDepartInfoError(new NetError("获取部门员工信息失败", NetError.BusinessError));
            return;
        }
        // The transformers map the API response, set the threading, and tie the subscription to
        // this activity's lifecycle so no callback arrives after it ends.
        NetApi.getService().getOrgTreeListByEmpId(employeeId)
                .compose(XApi.<DataResponse<EmpOrgTreeModel>>getApiTransformer())
                .compose(XApi.<DataResponse<EmpOrgTreeModel>>getScheduler())
                .compose(this.<DataResponse<EmpOrgTreeModel>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<EmpOrgTreeModel>>() {
                    @Override
                    public void onFailure(NetError e) {
                        getDepartInfoError(e);
                    }

                    @Override
                    public void onNext(DataResponse<EmpOrgTreeModel> empOrgModel) {
                        // This local list shadows the field; null data or an empty managed list
                        // still yields an empty list, so the content view is shown with no
                        // organisations rather than an error.
                        List<OrgTreeModel> sortUserModels = new ArrayList<>();
                        EmpOrgTreeModel empOrgTreeModel = empOrgModel.data;
                        if (empOrgTreeModel != null && !ListUtils.isEmpty(empOrgTreeModel.getManageOrgTreeList())) {
                            List<OrgTreeModel> manageOrgTreeList = empOrgTreeModel.getManageOrgTreeList();
                            sortUserModels.addAll(manageOrgTreeList);
                        }
                        getDepartInfoSuccess(sortUserModels);

                    }
                });
    }

    /**
     * Only NetworkError gets the network view; any other type, including the local business error
     * raised above, shows its API error message.
     */
    public void getDepartInfoError(NetError e) {
        // 1: 无网络连接
        if (e.getType() == NetError.NetworkError) {
            mXStateController.showNetErrorView();
        } else {
            mXStateController.showErrorView(e.getApiErrorMessage());
        }
    }


    public void getDepartInfoSuccess(List<OrgTreeModel> sortUserModels) {
        mXStateController.showContentView();
        this.sortUserModels = sortUserModels;

        // Preselected org ids from the caller; this may be null when the caller passed none.
        ArrayList<String> selectList = getIntent().getStringArrayListExtra(ConstactConsats.BUNDLE_ORG_ID);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is always opened in single-selection mode, whatever the caller asked for.
        mOrgStructFragment = OrgStructFragment.newInstance(ConstactConsats.SINGLE_MODE, selectList);
        // replace rather than add, so each success swaps out any fragment already in the container
        // instead of stacking them.
        transaction.replace(R.id.fl_content, mOrgStructFragment);
        transaction.commit();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weekly_sumbit, menu);
        MenuItem menuItem = menu.findItem(R.id.submit);
        menuItem.setTitle("确定");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.submit) {

            // RESULT_OK and the id list are set only once a fragment exists; if the data never
            // loaded, the activity finishes with no result set.
            if (mOrgStructFragment != null) {
                Intent intent = new Intent();
                intent.putExtra(ConstactConsats.BUNDLE_ORG_ID, mOrgStructFragment.getSelectOrgIds());
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the back key while it can still step up one org level; once its
        // stack is empty, the activity handles back normally.
        if (mOrgStructFragment != null && mOrgStructFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_org_struct;
    }

    public List<OrgTreeModel> getSortUserModels() {
        return sortUserModels;
    }
}
