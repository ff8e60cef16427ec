/*
 * Shows one organisation level of the internal contacts tree as a pull-to-refresh list, with a
 * breadcrumb of the path above it and an optional page-wide select-all box. newInstance packs the
 * arguments that newP reads back to build the presenter. initData binds the views and the adapter,
 * and each lazy resume or pull-down asks the presenter for data after a short delay; the result
 * comes back through onSuccess. Row clicks are routed by the presenter's mode to a person-info
 * screen, to a single-selection result, or to multi-selection callbacks on the host activity.
 * After each load or selection change, adjustCheckAll recomputes the select-all box and updates
 * this organisation's entry in ContactSelectManager's shared selected lists to match.
 */
package com.sollenia.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollenia.contacts.adapter.ContactSubAdapter;
import com.sollenia.contacts.data.AllEmpIntegralModel;
import com.sollenia.contacts.data.OrgListViewModel;
import com.sollenia.contacts.data.PathDto;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.data.SortOrgModel;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.contacts.present.ContactsSubPresent;
import com.sollenia.contacts.service.ContactSelectManager;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.user.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.decoration.DividerItemDecoration;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.expandview.StickyRecyclerHeadersDecoration;

/**
 * <p>
 * 任务描述：内部联系人第二级及以后的子页面fragment
 */
public class ContactSubFragment extends BaseFragment<ContactsSubPresent> {

    /**
     * View fields bound in initData; they are null until it runs, so onSuccess and every click
     * handler depend on initData having run first.
     */
    LinearLayout mLlPath;
    CheckBox mCbSelectAll;
    RelativeLayout mRlSelectAll;
    RecyclerView mRvContent;
    SwipeRefreshLayout mRefresh;
    TextView mTvShowMsg;


    private ContactSubAdapter contactSubAdapter;

    /**
     * Stores the four values under the keys newP reads back; pathDto goes in as Serializable, and
     * newP falls back to mode 0 when the int is absent.
     */
    public static ContactSubFragment newInstance(String orgId, String orgName, PathDto pathDto, int mode) {
        ContactSubFragment contactsSubFragment = new ContactSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bundle_orgId", orgId);
        bundle.putString("bundle_orgName", orgName);
        bundle.putSerializable("bundle_pathDto", pathDto);
        bundle.putInt("bundle_mode", mode);
        contactsSubFragment.setArguments(bundle);
        return contactsSubFragment;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        View rootView = getRootView();
        mLlPath = rootView.findViewById(R.id.ll_path);
        mCbSelectAll = rootView.findViewById(R.id.cb_select_all);
        mRlSelectAll = rootView.findViewById(R.id.rl_select_all);
        mRvContent = rootView.findViewById(R.id.rv_content);
        mRefresh = rootView.findViewById(R.id.refresh);
        mTvShowMsg = rootView.findViewById(R.id.tv_show_msg);

        // Hidden at start so the empty-state message only appears once a load has returned no
        // rows.
        mTvShowMsg.setVisibility(View.GONE);
        // 设置全选区域是否可见
        mRlSelectAll.setVisibility(getP().isCanCheckAll() ? View.VISIBLE : View.GONE);
        // 地址导航
        showPathNavigationView(getP().getPathDto());
        // rv列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvContent.setLayoutManager(layoutManager);
        contactSubAdapter = new ContactSubAdapter(getP().getMode());
        mRvContent.setAdapter(contactSubAdapter);
        // The sticky header decoration is built on the same adapter instance, so headers come from
        // the rows that adapter holds.
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(contactSubAdapter);
        mRvContent.addItemDecoration(headersDecoration);
        mRvContent.addItemDecoration(DividerItemDecoration.create(getActivity(), Color.parseColor("#FFDAD9DA")));

        contactSubAdapter.setOnContactsItemClickListener(new ContactSubAdapter.OnContactsSubItemClickListener() {

            @Override
            public void onAllChecked(ContactSubAdapter.OrgViewHolder holder, boolean checked, int position, OrgListViewModel viewModel) {
                setOrgCheckAllData(checked, viewModel);  // 设置机构全选数据
            }

            @Override
            public void onOrgItemClick(ContactSubAdapter.OrgViewHolder holder, int position, OrgListViewModel viewModel) {
                // Target id, name and extended path come from the presenter; navigation only
                // happens when the host activity implements the listener, otherwise the tap is
                // ignored.
                String currentOrgId = getP().getCurrentOrgId(viewModel);
                String currentOrgName = getP().getCurrentOrgName(viewModel);
                PathDto path = getP().getOrgPathDto(viewModel);
                if (getActivity() instanceof ContactSubFragmentItemClickListener) {
                    ((ContactSubFragmentItemClickListener) getActivity()).OnContactSubFragmentOrgItemClick(currentOrgId, currentOrgName, getP().getMode(), path);
                }
            }

            @Override
            public void onMemberItemClick(ContactSubAdapter.MemberViewHolder holder, boolean checked, int position, OrgListViewModel viewModel) {

                // Modes 3, 4, 7 and 8 share multi-select handling, 1, 2 and 6 go to single
                // selection, 0 opens the profile; 5 and any other value fall to default and do
                // nothing.
                switch (getP().getMode()) {
                    case 0: //普通模式
                        ContactUtils.startPersonInfoActivity(context, viewModel.getUserModel().getAccountId(), viewModel.getUserModel().getUserId(), viewModel.getUserModel().getCompanyId(), viewModel.getUserModel().getOrgId());
                        break;
                    case 1: // 单选（无确认弹窗）
                        setSingleSelectData(viewModel, false);
                        break;
                    case 2: // 单选（确认弹窗）
                        setSingleSelectData(viewModel, true);
                        break;
                    case 3: // 多选
                        setCheckAllData(checked, viewModel);
                        break;
                    case 4: // 多选
                        setCheckAllData(checked, viewModel);
                        break;
                    case 6: //变更管理员
                        String userId = viewModel.getUserModel().getUserId();
                        // Mode 6 refuses the currently logged-in user, comparing ids with
                        // StringUtils.isEquals, and otherwise always asks for confirmation before
                        // returning the choice.
                        if (StringUtils.isEquals(userId, BaseApplication.getInstance().getNowUserId())) {
                            showToast("当前管理员已经为自己!");
                        } else {
                            setSingleSelectData(viewModel, true);
                        }
                        break;
                    case 7:
                        setCheckAllData(checked, viewModel);
                        break;
                    case 8:
                        setCheckAllData(checked, viewModel);
                        break;
                    default:
                        break;
                }
            }
        });

        // 下拉刷新
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        // Pull-down reloads through getOrgData; the spinner switched on just above stays until
        // onSuccess clears it.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrgData();
            }
        });

        // Registered last, after the adapter exists, because the handler reads the adapter's
        // current rows.
        setCheckAllClick();
    }

    /**
     * Posts the presenter load 200 ms later on a Handler bound to the calling thread's looper;
     * each call posts its own request, so a resume followed quickly by a pull causes two loads.
     */
    private void getOrgData() {

        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                // 获取考勤状态和可见范围
                getP().getAttendanceStatusContacts();
            }

        }, 200);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Every lazy resume reloads, so rows and the shared selection state are read again each
        // time this page becomes visible.
        getOrgData();
    }

    public void onSuccess(List<UserAttendanceStatusModel> attendanceBeans,
                          List<OrgListViewModel> models, List<String> canSeeUserId,
                          List<AllEmpIntegralModel> allEmpIntegralBeanList) {

        // Success path clears the spinner that initData or a pull-down started.
        mRefresh.setRefreshing(false);

        // 缺省页
        mTvShowMsg.setVisibility(ListUtils.isEmpty(models) ? View.VISIBLE : View.GONE);
        if (ListUtils.isEmpty(models)) {
            // The empty-state message is shown on empty loads and hidden again on later
            // non-empty loads.
            mTvShowMsg.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_search_no_contacts, 0, 0);
        }
        // 设置数据
        contactSubAdapter.setAttendanceIntegraListData(attendanceBeans, allEmpIntegralBeanList);
        // Rows are set before the select action, and a full notifyDataSetChanged redraws every row
        // with both.
        contactSubAdapter.setmListData(models);
        contactSubAdapter.setSelectAction(getP().isSelected());
        contactSubAdapter.notifyDataSetChanged();

        // For each organisation row, its employees from IMContactManager are compared with the
        // shared selected employee ids, and the org model gets setNoDel(true) when the match count
        // equals the employee count. The count is of matches, not distinct employees: each
        // employee adds every selected id equal to its own, and a null on either side counts as a
        // match. Example: 3 employees whose ids each appear once in the selected list give 3
        // matches, so the org is flagged.
        if (models != null) {
            for (OrgListViewModel viewModel : models) {
                if (viewModel.getOrgModel() != null) {
                    List<EmployeeEntity> employeeEntities = IMContactManager.instance().getContactModelByorgId(viewModel.getOrgModel().getOrgId());
                    List<String> chooseEmpId = new ArrayList<>();
                    if (employeeEntities != null) {
                        for (int i = 0; i < employeeEntities.size(); i++) {
                            EmployeeEntity employeeEntity = employeeEntities.get(i);
                            ArrayList<String> selectedEmpId = ContactSelectManager.getInstance().getSelectedEmpId();
                            if (!ListUtils.isEmpty(selectedEmpId)) {
                                for (String s : selectedEmpId) {
                                    if (s == null || employeeEntity.getEmployeeId() == null || s.equals(employeeEntity.getEmployeeId())) {
                                        chooseEmpId.add(s);
                                    }
                                }
                            }
                        }
                        if (chooseEmpId.size() == employeeEntities.size()) {
                            viewModel.getOrgModel().setNoDel(true);
                        }
                    }
                }
            }
        }

        // Runs after the flagging pass so the select-all box reflects the freshly loaded rows.
        adjustCheckAll(models);
    }


    /**
     * 单选逻辑
     */
    private void setSingleSelectData(@NonNull OrgListViewModel data, boolean showDialog) {
        // Org rows carry no user model, so only member rows can be returned as a selection.
        if (data.getUserModel() == null) {
            return;
        }
        SortUserModel sortUserModel = data.getUserModel();
        PeopleDto peopleDto = ContactUtils.sortUserModelTransformPeopleDto(sortUserModel);
        ArrayList<PeopleDto> list = new ArrayList<>();
        list.add(peopleDto);
        // With the dialog, the one-item list, the person's name, the title, RESULT_OK and the mode
        // go to ContactUtils.showConfirmDialog; without it the list is returned under
        // "bundle_list_people_dto" and the activity closes at once.
        if (showDialog) {
            String name = sortUserModel.getName();
            String title = getString(R.string.dialog_title_select_contacts);
            ContactUtils.showConfirmDialog(getActivity(), list, name, title, Activity.RESULT_OK, getP().getMode());
        } else {
            Intent intent = new Intent();
            intent.putExtra("bundle_list_people_dto", list);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }


    /**
     * 顶部导航
     */
    private void showPathNavigationView(PathDto pathDto) {
        // With no path or an empty one, the breadcrumb's whole parent container is hidden rather
        // than just the row.
        if (pathDto == null || ListUtils.isEmpty(pathDto.getListPath())) {
            ViewGroup parent = (ViewGroup) mLlPath.getParent();
            parent.setVisibility(View.GONE);
            return;
        } else
            ((ViewGroup) mLlPath.getParent()).setVisibility(View.VISIBLE);

        // One item per path segment, in order, with the left image shown on every segment but the
        // first; for [A, B, C], A has no image while B and C each have one. Items are only
        // appended to mLlPath.
        for (int i = 0; i < pathDto.getListPath().size(); i++) {

            View inflate = LayoutInflater.from(context).inflate(R.layout.item_user_path, null);
            View imLetf = inflate.findViewById(R.id.im_left);

            imLetf.setVisibility(View.GONE);
            TextView tvPath = (TextView) inflate.findViewById(R.id.tv_path);
            tvPath.setText(pathDto.getListPath().get(i));
            if (i == 0) {
                imLetf.setVisibility(View.GONE);
            } else {
                imLetf.setVisibility(View.VISIBLE);
            }
            mLlPath.addView(inflate);
        }
    }

    /**
     * 机构全选
     */
    private void setOrgCheckAllData(boolean checked, @NonNull OrgListViewModel viewModel) {
        // Taken before the change; the same list object is passed to adjustCheckAll after the org
        // flag is updated.
        List<OrgListViewModel> data = contactSubAdapter.getmListData();

        SortOrgModel orgModel = viewModel.getOrgModel();
        if (orgModel != null) {
            String id = orgModel.getOrgId();
            String orgCode = orgModel.getOrgCode();
            String orgName = orgModel.getOrgName();
            // The tapped org's own flag is set, then all its members, looked up by org code and
            // converted to SortUserModel, go to the host with the org id, name and new state.
            orgModel.setSelected(checked ? true : false);

            // 获取机构人员
            List<SortUserModel> sortUserModels = ContactUtils.contactEntityTransfromSortUserModel
                    (IMContactManager.instance().getContactModelListByOrgCode(orgCode));
            if (getActivity() instanceof ContactSubFragmentItemClickListener) {
                ((ContactSubFragmentItemClickListener) getActivity()).OnContactSubFragmentOrgItemCheckClick(sortUserModels, id, orgName, checked);
            }
        }
        // Recompute and redraw run even when the row had no org model.
        adjustCheckAll(data);
        contactSubAdapter.notifyDataSetChanged();
    }

    /**
     * 单位全选
     */
    private void setCheckAllData(boolean checked, @NonNull OrgListViewModel viewModel) {

        // The model's selected flag and the value sent to the host are both the inverse of
        // checked; a row without a user model only gets the recompute and redraw below.
        SortUserModel sortUserModel = viewModel.getUserModel();
        if (sortUserModel != null) {
            sortUserModel.setSelected(checked ? false : true);
            if (getActivity() instanceof ContactSubFragmentItemClickListener) {
                ((ContactSubFragmentItemClickListener) getActivity()).OnContactSubFragmentMemberItemClick(sortUserModel, !checked);
            }
        }
        adjustCheckAll(contactSubAdapter.getmListData());
        contactSubAdapter.notifyDataSetChanged();
    }

    /**
     * 全选按钮事件
     */
    private void setCheckAllClick() {
        mCbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box's state after the click decides whether the whole page is selected or
                // cleared.
                boolean allChecked = mCbSelectAll.isChecked();
                List<OrgListViewModel> models = contactSubAdapter.getmListData();
                List<String> idlist = new ArrayList<>();
                List<String> orgNamelist = new ArrayList<>();

                // 把自己的数据添加
                String myOrgId = getP().getOrgId();
                String myOrgName = getP().getOrgName();
                // This page's own org goes first in both lists, so the host receives it ahead of
                // every child org.
                idlist.add(myOrgId);
                orgNamelist.add(myOrgName);

                List<String> nameCodelist = new ArrayList<>();
                List<SortUserModel> sortUserModels = new ArrayList<>();

                // Each org row takes the new state and records its id, name and code; each user
                // row not marked isNoDelete takes the new state and is collected, so protected
                // members keep theirs.
                if (models != null) {
                    for (int i = 0; i < models.size(); i++) {
                        OrgListViewModel orgListViewModel = models.get(i);
                        if (orgListViewModel == null) continue;
                        SortOrgModel orgModel = orgListViewModel.getOrgModel();

                        SortUserModel userModel = orgListViewModel.getUserModel();
                        if (orgModel != null) {
                            orgModel.setSelected(allChecked);
                            idlist.add(orgModel.getOrgId());
                            orgNamelist.add(orgModel.getOrgName());
                            nameCodelist.add(orgModel.getOrgCode());
                        }

                        if (userModel != null && !userModel.isNoDelete()) {
                            userModel.setSelected(allChecked);
                            sortUserModels.add(userModel);
                        }
                    }
                }
                // 机构人员
                for (String orgCode : nameCodelist) {
                    List<SortUserModel> userModels = ContactUtils
                            .contactEntityTransfromSortUserModel(IMContactManager.instance()
                                    .getContactModelListByOrgCode(orgCode));
                    sortUserModels.addAll(userModels);
                }

                // All orgs and members reach the host in one call, and only if it implements the
                // listener.
                if (getActivity() instanceof ContactSubFragmentItemClickListener) {
                    ((ContactSubFragmentItemClickListener) getActivity()).OnContactSubFragmentOrgPageCheckClick(sortUserModels, idlist, orgNamelist, allChecked);
                }
                contactSubAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 确认全选按钮的状态
     * OrgListViewModel.getOrgModel().isSelected() == true || null
     * &&  OrgListViewModel.getUserModel().isSelected() == true || null
     * 说明是全选
     */
    private void adjustCheckAll(List<OrgListViewModel> data) {
        // Starts true, so a null or empty list counts as all selected; the loop stops at the first
        // org row not selected or the first user row that is neither selected nor isNoDelete.
        // Example: [selected org, unselected user with isNoDelete, selected user] stays true.
        boolean allChecked = true;
        if (data != null) {
            for (OrgListViewModel orgListViewModel : data) {
                OrgListViewModel viewModel = orgListViewModel;
                if (viewModel.getOrgModel() != null) {
                    if (!viewModel.getOrgModel().isSelected()) {
                        allChecked = false;
                        break;
                    }
                }

                if (viewModel.getUserModel() != null) {
                    if (!viewModel.getUserModel().isSelected() && !viewModel.getUserModel().isNoDelete()) {
                        allChecked = false;
                        break;
                    }
                }
            }
        }
        // The shared lists from ContactSelectManager are changed in place: when all is selected
        // this page's org id and name are added once, skipping empty values; otherwise they are
        // removed.
        ArrayList<String> selectedOrgId = ContactSelectManager.getInstance().getSelectedOrgId();
        ArrayList<String> selectedOrgName = ContactSelectManager.getInstance().getSelectedOrgName();
        String orgId = getP().getOrgId();
        String orgName = getP().getOrgName();
        if (allChecked) {
            mCbSelectAll.setChecked(true);
            if (!TextUtils.isEmpty(orgId) && !selectedOrgId.contains(orgId)) {
                selectedOrgId.add(orgId);
            }
            if (!TextUtils.isEmpty(orgName) && !selectedOrgName.contains(orgName)) {
                selectedOrgName.add(orgName);
            }
        } else {
            mCbSelectAll.setChecked(false);
            // ArrayList.remove(Object) drops only the first equal entry and does nothing when it
            // is absent.
            selectedOrgId.remove(orgId);
            selectedOrgName.remove(orgName);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_contact_sub;
    }

    @Override
    public ContactsSubPresent newP() {
        // Without arguments these defaults apply, so the presenter gets null org values and mode
        // 0, which opens person info on member clicks.
        String orgId = null;
        String orgName = null;
        int mode = 0;
        PathDto pathDto = null;
        if (getArguments() != null) {
            orgId = getArguments().getString("bundle_orgId");
            orgName = getArguments().getString("bundle_orgName");
            pathDto = (PathDto) getArguments().getSerializable("bundle_pathDto");
            mode = getArguments().getInt("bundle_mode", 0);
        }
        return new ContactsSubPresent(orgId, orgName, pathDto, mode);
    }

    /**
     * Host callbacks; every call site checks the activity with instanceof first, so a host that
     * does not implement this gets no navigation or selection events.
     */
    public interface ContactSubFragmentItemClickListener {

        /**
         * 机构条目点击监听（跳转到机构页面）
         */
        void OnContactSubFragmentOrgItemClick(String orgId, String orgName, int mode, PathDto pathDto);

        /**
         * 机构实体checkBox的点击监听
         */
        void OnContactSubFragmentOrgItemCheckClick(List<SortUserModel> viewModels, String orgId, String orgName, boolean checked);

        /**
         * 当前页面全选（单选）然后对机构处理，对人员处理
         */
        void OnContactSubFragmentOrgPageCheckClick(List<SortUserModel> sortUserModels, List<String> orgIds, List<String> orgNames, boolean checked);

        /**
         * 成员条目的checkBox点击监听
         */
        void OnContactSubFragmentMemberItemClick(SortUserModel sortUserModel, boolean checked);
    }
}
