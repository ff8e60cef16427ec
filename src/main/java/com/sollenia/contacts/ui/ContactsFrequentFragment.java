/*
 * Shows one organization's sub-units and members from the local contact store, then asks the
 * presenter for frequent contacts plus their attendance and points. A tap on a row opens a person,
 * returns a single pick or toggles a multi-selection, depending on a mode number. initData builds
 * the list once, and showUi rebuilds it whenever BookService connects or a ContactsInfoEvent
 * arrives. getFrequentContacts runs on resume, on pull-to-refresh and after those rebuilds. The
 * mode is read from the same argument by both initData, for the adapter and setMemberData, and
 * newP, for the presenter whose getMode drives click handling. Selections and org taps reach the
 * host activity only when it implements FrequentContactFragmentItemClickListener.
 */
package com.sollenia.contacts.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.orhanobut.logger.Logger;
import com.sollenia.contacts.adapter.FrequentContactsAdapter;
import com.sollenia.contacts.adapter.PinyinComparator;
import com.sollenia.contacts.adapter.PinyinOrgComparator;
import com.sollenia.contacts.data.AllEmpIntegralModel;
import com.sollenia.contacts.data.OrgListViewModel;
import com.sollenia.contacts.data.PathDto;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.data.SortOrgModel;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.contacts.present.ContactsFrequentPresent;
import com.sollenia.contacts.service.BookService;
import com.sollenia.contacts.service.BookServiceConnector;
import com.sollenia.contacts.service.ContactSelectManager;
import com.sollenia.contacts.service.ContactsInfoEvent;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.user.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.BaseFragment;
import oa.library.decoration.DividerItemDecoration;
import oa.library.net.NetError;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;
import oa.library.widget.expandview.StickyRecyclerHeadersDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 常用联系人Fragment
 */
public class ContactsFrequentFragment extends BaseFragment<ContactsFrequentPresent> {

    /**
     * Recreated by every showUi call, so the presenter callbacks further down update whichever
     * adapter is currently attached to mRlv.
     */
    private FrequentContactsAdapter frequentContactsAdapter;
    /**
     * The decorations added by the last showUi are kept here so the next call can remove them
     * first; without that, each rebuild would stack another sticky-header and divider layer on the
     * list.
     */
    private RecyclerView.ItemDecoration headersDecoration;
    private RecyclerView.ItemDecoration dividerDecoration;

    RecyclerView mRlv;
    SwipeRefreshLayout mSrfl;
    ImageView mIvSearch;
    RelativeLayout layout_search;

    /**
     * Reacts to the BookService binding. Once connected, the list is rebuilt from the local store
     * and a fresh load is scheduled. The activity check skips both when the fragment is no longer
     * attached.
     */
    private BookServiceConnector bookServiceConnector = new BookServiceConnector() {
        @Override
        public void onServiceConnected() {
            Logger.d("BookService onServiceConnected");
            if (getActivity() == null) {
                return;
            }
            showUi();
            getFrequentContacts();
        }

        @Override
        public void onServiceDisconnected() {

        }
    };

    /**
     * 显示类型
     */
    int mode = 0;

    /**
     * 接口回调
     */
    public interface FrequentContactFragmentItemClickListener {
        /**
         * Receives a member and the selection state it has after a multi-select tap.
         */
        void OnFrequentContactMemberItemClick(SortUserModel sortUserModel, boolean b);
        /**
         * Receives the members found under an org code, together with the org's id, name and
         * checkbox state.
         */
        void OnContactSubFragmentOrgItemCheckClick(List<SortUserModel> sortUserModel, String orgId, String orgName, boolean b);
        /**
         * Receives org id, org name, presenter mode, path and title; it is used for both header
         * taps and org row taps.
         */
        void OnFrequentContactHeaderItemClick(String companyId, String corpName, int mode, PathDto model, String title);
    }


    /**
     * Both flags travel as fragment arguments: bundle_mode is read back in initData and newP, and
     * bundle_show_toolbar is read in bindUI.
     */
    public static ContactsFrequentFragment newInstance(int mode, boolean isShowToolBar) {
        ContactsFrequentFragment contactsFrequentFragment = new ContactsFrequentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_mode", mode);
        bundle.putBoolean("bundle_show_toolbar", isShowToolBar);
        contactsFrequentFragment.setArguments(bundle);
        return contactsFrequentFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Starts BookService with startService; onResumeLazy later binds to it through
        // bookServiceConnector.
        super.onActivityCreated(savedInstanceState);
        //开启连接图书服务
        if (getActivity() != null)
            getActivity().startService(new Intent(getActivity(), BookService.class));
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        View includeToolBar = $(R.id.toolbar_ll);
        mIvSearch = $(R.id.iv_search);
        layout_search = $(R.id.layout_search);
        // The search icon is hidden and the search bar row is shown instead; initData gives both
        // the same click action.
        mIvSearch.setVisibility(View.GONE);
        layout_search.setVisibility(View.VISIBLE);
        mRlv = $(R.id.rlv);
        mSrfl = $(R.id.srfl);
        // The toolbar defaults to hidden when the flag is absent; with no arguments at all, its
        // layout visibility is left unchanged.
        if (getArguments() != null) {
            ViewUtils.setVisibleOrGone(includeToolBar, getArguments().getBoolean("bundle_show_toolbar", false));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must be set before showUi, because the adapter and setMemberData both read this
            // field; without arguments the mode stays 0, the view-person mode.
            mode = bundle.getInt("bundle_mode", 0);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRlv.setLayoutManager(linearLayoutManager);

        showUi();

        // The spinner starts at once and is stopped only by onSuccess or onFailure.
        mSrfl.setRefreshing(true);
        mSrfl.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark);
        mSrfl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only requests the presenter's data again; the org and member
                // rows taken from the local store are not rebuilt here.
                getFrequentContacts();
            }
        });

        /*跳转到搜索页面*/
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsSearchActivity.launch(context);
            }
        });
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsSearchActivity.launch(context);
            }
        });
    }

    /**
     * Rebuilds the whole list from the local contact store. Org rows (type 2), sorted by pinyin,
     * come first. Member rows (type 1) follow, sorted by pinyin after setMemberData has set their
     * selection and no-delete flags. Example: 2 sub-orgs and 5 members give 7 rows, with the orgs
     * at positions 0 and 1.
     */
    private void showUi() {
        frequentContactsAdapter = new FrequentContactsAdapter(mode);
        frequentContactsAdapter.setCompanyOrgName(getP().getUserModel().getCompanyName(), getP().getUserModel().getOrgName());

        //获取联系人
        String orgId = IMContactManager.instance().getCurrentOrgId("-1000");
        List<EmployeeEntity> memList = IMContactManager.instance().getContactModelByorgId(orgId);
        List<SortOrgModel> sortOrgModelList = ContactUtils.contactEntityTransfromSortOrgModel(IMContactManager.instance().getOrgModelByOrgId(orgId));
        List<OrgListViewModel> orgListViewModelList = new ArrayList<>();
        // Either converted list may be null; a null list simply adds no rows.
        if (sortOrgModelList != null) {
            Collections.sort(sortOrgModelList, new PinyinOrgComparator());
            for (SortOrgModel sortOrgModel : sortOrgModelList) {
                OrgListViewModel orgListViewModel = new OrgListViewModel();
                orgListViewModel.setType(2);
                orgListViewModel.setOrgModel(sortOrgModel);
                orgListViewModelList.add(orgListViewModel);
            }
        }
        // setMemberData changes the converted models in place, so their flags are set before
        // sorting and wrapping.
        List<SortUserModel> userModels = setMemberData(ContactUtils.contactEntityTransfromSortUserModel(memList));
        if (userModels != null) {
            //排序
            Collections.sort(userModels, new PinyinComparator());
            for (SortUserModel sortUserModel : userModels) {
                OrgListViewModel orgListViewModel = new OrgListViewModel();
                orgListViewModel.setType(1);
                orgListViewModel.setUserModel(sortUserModel);
                orgListViewModelList.add(orgListViewModel);
            }
        }
        frequentContactsAdapter.setOrgModelList(orgListViewModelList);
        mRlv.setAdapter(frequentContactsAdapter);

        if (headersDecoration != null) mRlv.removeItemDecoration(headersDecoration);
        if (dividerDecoration != null) mRlv.removeItemDecoration(dividerDecoration);
        // The sticky-header decoration is built around the adapter instance, so it is recreated
        // together with each new adapter.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(frequentContactsAdapter);
        headersDecoration = headersDecor;
        mRlv.addItemDecoration(headersDecor);
        dividerDecoration = DividerItemDecoration.create(getActivity(), Color.parseColor("#FFDAD9DA"));
        mRlv.addItemDecoration(dividerDecoration);
        // The listener is attached to the new adapter each time, because the previous adapter and
        // its listener are dropped.
        frequentContactsAdapter.setOnContactsItemClickListener(new FrequentContactsAdapter.OnContactsItemClickListener() {
            @Override
            public void onHeaderItemClick(FrequentContactsAdapter.HeaderViewHolder holder, String headerModel, int pos) {
                // The presenter turns the header position into an org id, name and path; the
                // header text goes to the activity as the title.
                PathDto model = getP().getPathDto(pos);
                String companyId = getP().getCurrentOrgId(pos);
                String corpName = getP().getCurrentOrgName(pos);
                if(getActivity() instanceof FrequentContactFragmentItemClickListener){
                    ((FrequentContactFragmentItemClickListener)getActivity()).OnFrequentContactHeaderItemClick(companyId, corpName, getP().getMode(), model, headerModel);
                }
            }

            @Override
            public void onItemClick(FrequentContactsAdapter.OrgViewHolder holder, int position, OrgListViewModel model) {
                // Rows without an org model report an empty id and name instead of null.
                String selectCompanyId = model.getOrgModel() != null ? model.getOrgModel().getOrgId() : "";
                String selectCorpName = model.getOrgModel() != null ? model.getOrgModel().getOrgName() : "";
                PathDto pathDto = getP().getOrgPathDto(model);
                if(getActivity() instanceof FrequentContactFragmentItemClickListener){
                    ((FrequentContactFragmentItemClickListener)getActivity()).OnFrequentContactHeaderItemClick(selectCompanyId, selectCorpName, getP().getMode(), pathDto, selectCorpName);
                }
            }

            @Override
            public void onPersonItemClick(FrequentContactsAdapter.MemberViewHolder holder, boolean isChecked, SortUserModel model) {
                // The mode comes from the presenter, which newP built from the same bundle_mode as
                // the field. Modes 3, 4, 7 and 8 toggle multi-selection, 1 returns the person at
                // once and 2 asks for confirmation first. Mode 6 behaves like 2 but refuses the
                // signed-in user. Mode 5 and unknown modes do nothing.
                switch (getP().getMode()) {
                    case 0://查看个人
                        ContactUtils.startPersonInfoActivity(context, model.getAccountId(), model.getUserId(), model.getCompanyId(), model.getOrgId());
                        break;
                    case 1://直接返回选中的人
                        setSingleSelectData(model, false);
                        break;
                    case 2://确认后选人
                        setSingleSelectData(model, true);
                        break;
                    case 3://多选
                        setCheckAllData(isChecked, model);
                        break;
                    case 4://多选
                        setCheckAllData(isChecked, model);
                        break;
                    case 6://设置管理员
                        // Choosing yourself as administrator only shows a toast; no result is
                        // returned.
                        if (StringUtils.isEquals(model.getUserId(), BaseApplication.getInstance().getNowUserId()))
                            showToast("当前管理员已经为自己!");
                        else
                            setSingleSelectData(model, true);
                        break;
                    case 7://多选
                        setCheckAllData(isChecked, model);
                        break;
                    case 8://多选
                        setCheckAllData(isChecked, model);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAllChecked(FrequentContactsAdapter.OrgViewHolder holder, boolean isChecked, int position, OrgListViewModel model) {
                setOrgCheckAllData(isChecked, model);
            }

            @Override
            public void onPersonContactsItemClick(FrequentContactsAdapter.ContactsViewHolder holder, boolean isChecked, OrgListViewModel model) {
                // Same mode dispatch as onPersonItemClick, applied to the member held inside an
                // OrgListViewModel row.
                switch (getP().getMode()) {
                    case 0://查看个人
                        ContactUtils.startPersonInfoActivity(context, model.getUserModel().getAccountId(), model.getUserModel().getUserId(), model.getUserModel().getCompanyId(), model.getUserModel().getOrgId());
                        break;
                    case 1://直接返回选中的人
                        setSingleSelectData(model.getUserModel(), false);
                        break;
                    case 2://确认后选人
                        setSingleSelectData(model.getUserModel(), true);
                        break;
                    case 3://多选
                        setCheckAllData(isChecked, model.getUserModel());
                        break;
                    case 4://多选
                        setCheckAllData(isChecked, model.getUserModel());
                        break;
                    case 6://设置管理员
                        if (StringUtils.isEquals(model.getUserModel().getUserId(), BaseApplication.getInstance().getNowUserId()))
                            showToast("当前管理员已经为自己!");
                        else
                            setSingleSelectData(model.getUserModel(), true);
                        break;
                    case 7://多选
                        setCheckAllData(isChecked, model.getUserModel());
                        break;
                    case 8://多选
                        setCheckAllData(isChecked, model.getUserModel());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 全选
     *
     * @param isChecked
     */
    private void setOrgCheckAllData(boolean isChecked, @NonNull OrgListViewModel model) {
        frequentContactsAdapter.getmListData();
        // Unlike setCheckAllData, isChecked is used directly as the new state. The org's flag is
        // set, the members under its org code are loaded from the local store, and they are passed
        // to the activity with the org's id and name. A row without an org model only triggers a
        // redraw.
        SortOrgModel data = model.getOrgModel();
        if (data != null) {
            String orgId = data.getOrgId();
            String orgCode = data.getOrgCode();
            String orgName = data.getOrgName();
            if (isChecked)
                data.setSelected(true);
            else
                data.setSelected(false);
            // Members are looked up by org code, while the callback identifies the org by orgId.
            List<SortUserModel> sortUserModels = ContactUtils.contactEntityTransfromSortUserModel(IMContactManager.instance().getContactModelListByOrgCode(orgCode));
            if(getActivity() instanceof FrequentContactFragmentItemClickListener){
                ((FrequentContactFragmentItemClickListener)getActivity()).OnContactSubFragmentOrgItemCheckClick(sortUserModels, orgId, orgName, isChecked);
            }
        }
        frequentContactsAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_contacts;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /** The local directory copy was filled or changed by a sync: show it again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsInfoEvent(ContactsInfoEvent event) {
        // Runs on the main thread because it touches views. It rebuilds the rows from the updated
        // local data and then schedules the presenter load.
        showUi();
        getFrequentContacts();
    }

    @Override
    public ContactsFrequentPresent newP() {
        // Built separately from initData but from the same argument, so the presenter mode and the
        // fragment mode agree; missing arguments give 0 for both.
        Bundle bundle = getArguments();
        int mode = 0;
        if (bundle != null) {
            mode = bundle.getInt("bundle_mode", 0);
        }

        return new ContactsFrequentPresent(mode);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Binding happens on each lazy resume and is undone in onDestoryLazy. The connect callback
        // also schedules a load, so a single resume can request data twice.
        bookServiceConnector.connect(context);
        getFrequentContacts();
    }

    @Override
    protected void onDestoryLazy() {
        super.onDestoryLazy();
        bookServiceConnector.disconnect(context);
    }

    /**
     * Each call posts its own delayed task through a new Handler bound to the calling thread's
     * looper. Calls are not merged, so overlapping triggers each issue both presenter requests
     * after 200 ms.
     */
    private void getFrequentContacts() {
        //延迟加载数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载联系人数据
                getP().getFrequentContacts();

                //加载联系人考勤，积分数据
                getP().getAttendanceStatusContacts();
            }
        }, 200);
    }

    public void onFailure(NetError error) {
        // Shows the error and stops the spinner; the list keeps whatever it showed before.
        showError(error);
        mSrfl.setRefreshing(false);
    }

    public void onSuccess(List<SortUserModel> data, List<String> alphabet) {
        // Stops the refresh spinner and passes the loaded members to the adapter built by the
        // latest showUi.
        mSrfl.setRefreshing(false);
        showContactsListView(data);
    }

    /**
     * 显示联系人列表页面
     *
     * @param data
     */
    private void showContactsListView(List<SortUserModel> data) {
        //全选、反选操作
        frequentContactsAdapter.setSelectAction(getP().isSelected());
        //刷新列表
        frequentContactsAdapter.setListData(data);
        // A full redraw is used because both the select-all state and the whole data list were
        // replaced.
        frequentContactsAdapter.notifyDataSetChanged();
    }

    public void showUserAttendance(List<UserAttendanceStatusModel> data, List<AllEmpIntegralModel> list) {
        // Attendance statuses and points are handed over together and drawn with one full refresh.
        frequentContactsAdapter.setAttendanceIntegraListData(data, list);
        frequentContactsAdapter.notifyDataSetChanged();
    }


    /**
     * 设置单选人员数据
     *
     * @param sortUserModel
     * @param isDelivery    true 弹出确认对话框，false 直接返回结果
     */
    private void setSingleSelectData(@NonNull SortUserModel sortUserModel, boolean isDelivery) {
        //单选
        //存储选项
        PeopleDto peopleDto = ContactUtils.sortUserModelTransformPeopleDto(sortUserModel);
        // Even a single pick is wrapped in a one-element list, which both the dialog and the
        // result intent carry.
        ArrayList<PeopleDto> peopleDtoList = new ArrayList<>();
        peopleDtoList.add(peopleDto);
        if (isDelivery) {
            //弹出确认对话框
            String name = sortUserModel.getName();
            String title = getString(R.string.dialog_title_select_contacts);
            // The dialog receives RESULT_OK and the presenter mode along with the list and the
            // person's name.
            ContactUtils.showConfirmDialog(getActivity(), peopleDtoList, name, title, AppCompatActivity.RESULT_OK, getP().getMode());
        } else {
            //那当前数据返回，触发选择人事件
            Intent intent = new Intent();
            // The list travels under "bundle_list_people_dto" with RESULT_OK, and the host
            // activity is closed at once.
            intent.putExtra("bundle_list_people_dto", peopleDtoList);
            getActivity().setResult(AppCompatActivity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 多选，切换选中状态并通知Activity处理数据
     *
     * @param isChecked     false表示未选中
     * @param sortUserModel
     */
    private void setCheckAllData(boolean isChecked, @NonNull SortUserModel sortUserModel) {
        // isChecked is the state before the tap, so the stored and reported state is its inverse.
        // Tapping an unchecked member (false) marks it selected and sends true to the activity.
        sortUserModel.setSelected(!isChecked);
        if(getActivity() instanceof FrequentContactFragmentItemClickListener){
            ((FrequentContactFragmentItemClickListener)getActivity()).OnFrequentContactMemberItemClick(sortUserModel, !isChecked);
        }
        frequentContactsAdapter.notifyDataSetChanged();
    }

    public List<SortUserModel> setMemberData(List<SortUserModel> memberList) {
        // Sets flags on the given members in place. Modes 7 and 8 first mark the signed-in user as
        // not deletable, stopping at the first match.
        if (mode == 7 || mode == 8) {
            //先获取我自己，使自己不能被删除
            if (memberList != null) {
                for (SortUserModel sortUserModel : memberList) {
                    if (sortUserModel != null) {
                        if (StringUtils.isEquals(BaseApplication.getInstance().getNowUserId(), sortUserModel.getUserId())) {
                            sortUserModel.setNoDelete(true);
                            break;
                        }
                    }
                }
            }
        }
        // Modes 3 and 7 apply the shared selection, then the no-delete rule based on selected
        // employee ids. Modes 4 and 8 apply the shared no-delete list, then the shared selection.
        // Other modes leave the flags as they are.
        switch (mode) {
            case 3:
            case 7:
                //首先 将已经选择的设置为选中状态
                ArrayList<SortUserModel> allSelectModels = ContactSelectManager.getInstance().getSelectUserModels();
                if (allSelectModels != null && memberList != null) {
                    int selectCount = allSelectModels.size();
                    int memberCount = memberList.size();
                    // Every selected model is compared with every member by user id, so the work
                    // grows as selected count times member count. A member that matches several
                    // selected entries is simply set again.
                    for (int i = 0; i < selectCount; i++) {
                        SortUserModel selectModel = allSelectModels.get(i);
                        for (int j = 0; j < memberCount; j++) {
                            SortUserModel userModel = memberList.get(j);
                            if (selectModel != null && userModel != null) {
                                if (StringUtils.isEquals(selectModel.getUserId(), userModel.getUserId()))
                                    userModel.setSelected(true);
                            }
                        }
                    }
                }
                //判断内部删除显示
                if (memberList != null) {
                    int count = memberList.size();
                    for (int i = 0; i < count; i++) {
                        SortUserModel sortUserModel = memberList.get(i);
                        List<String> empIdList = ContactSelectManager.getInstance().getSelectedEmpId();
                        for (String empid : empIdList) {
                            String empIdFromModel = sortUserModel.getEmployeeId();
                            // isNoEquals is true only when both ids are present and differ. A
                            // member is therefore marked not deletable when its employee id equals
                            // any selected id, or when either id is null. Example: with selected
                            // ids ["e1", "e2"], a member with "e2" gets the flag on the second
                            // pass, while one with "e3" never does.
                            boolean isNoEquals = empid != null && empIdFromModel != null && !empid.equals(empIdFromModel);
                            if (!isNoEquals) {
                                sortUserModel.setNoDelete(true);
                            }
                        }
                    }
                }
                break;
            // Here the no-delete list is applied before selection. allSelectModels reuses the
            // variable declared under case 3, which shares the switch body's scope and is assigned
            // anew before use.
            case 4:
            case 8:
                //首先 将不能删除的人员设置为不可删除
                ArrayList<SortUserModel> noDelModels = ContactSelectManager.getInstance().getNoDeletedUserModels();
                if (noDelModels != null && memberList != null) {
                    int selectCount = noDelModels.size();
                    int memberCount = memberList.size();
                    for (int i = 0; i < selectCount; i++) {
                        SortUserModel selectModel = noDelModels.get(i);
                        for (int j = 0; j < memberCount; j++) {
                            SortUserModel userModel = memberList.get(j);
                            // Null entries on either side are skipped, not matched.
                            if (selectModel != null && userModel != null) {
                                if (StringUtils.isEquals(selectModel.getUserId(), userModel.getUserId()))
                                    userModel.setNoDelete(true);
                            }
                        }
                    }
                }
                //将已经选择的设置为选中状态
                allSelectModels = ContactSelectManager.getInstance().getSelectUserModels();
                if (allSelectModels != null && memberList != null) {
                    int selectCount = allSelectModels.size();
                    int memberCount = memberList.size();
                    for (int i = 0; i < selectCount; i++) {
                        SortUserModel selectModel = allSelectModels.get(i);
                        for (int j = 0; j < memberCount; j++) {
                            SortUserModel userModel = memberList.get(j);
                            if (selectModel != null && userModel != null) {
                                if (StringUtils.isEquals(selectModel.getUserId(), userModel.getUserId()))
                                    userModel.setSelected(true);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The same list instance comes back, now carrying the flags; null input returns null.
        return memberList;
    }
}
