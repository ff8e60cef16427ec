/*
 * Searches the stored contacts by the pinyin of the typed query and lists the matches. What a tap
 * does depends on an integer mode passed in the launching intent. initData reads the mode, takes
 * the selection list from ContactSelectManager, builds the horizontal strip of picked contacts and
 * the vertical results list, then chains two network requests whose data goes to the results
 * adapter. Each query change reruns search, which flags result rows as selected or not deletable
 * against that selection before showing them. A tap opens a profile, returns one pick, or adds or
 * removes a contact in the selection; the confirm button returns the whole selection.
 */
package com.sollenia.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.sollenia.contacts.ContactsConsts;
import com.sollenia.contacts.adapter.SearchContactListAdapter;
import com.sollenia.contacts.adapter.SelectContactsAdapter;
import com.sollenia.contacts.data.AllEmpIntegralModel;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.contacts.data.UserAttendanceStatusModel;
import com.sollenia.contacts.net.NetApi;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.contacts.service.ContactSelectManager;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.user.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.base.ui.ToolBarActivity;
import oa.library.decoration.DividerItemDecoration;
import oa.library.kit.pinyin.PinYinUtils;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtils;

/**
 * Results go back under ContactsConsts codes: CONFIRM_SEARCH_RESULT_CODE carries the picked people
 * under the extra "bundle_list_people_dto", and BACK_SEARCH_RESULT_CODE is set when leaving with
 * Back.
 */
public class ContactsSearchActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Read from the "bundle_mode" extra, with 0 when absent; the switches below handle values 0 to
     * 8, while the constants further down name only 0 to 4.
     */
    private int mode;
    private RecyclerView mRvSearchContent, mRvSelectContacts;
    private TextView mTvError, mTvSelectCount;
    private SearchContactListAdapter searchContactListAdapter;
    /**
     * Final and handed by reference to the search adapter, so search refills it in place and the
     * click listener can index it by adapter position.
     */
    private final ArrayList<SortUserModel> mSearchUserModels = new ArrayList<>();
    private LinearLayout mRlSelect;
    /**
     * Taken from ContactSelectManager once in initData; the strip adapter, the count label and the
     * confirmed result are all built from this reference.
     */
    private ArrayList<SortUserModel> selectUserModels;
    private SelectContactsAdapter selectContactsAdapter;

    /**
     * No mode extra is set, so the screen runs in mode 0 and returns no result to the caller.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ContactsSearchActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Activity activity, int mode) {
        Intent intent = new Intent(activity, ContactsSearchActivity.class);
        intent.putExtra("bundle_mode", mode);
        activity.startActivity(intent);
    }

    /**
     * Started for a result, so the caller receives the confirm or back result code set below.
     */
    public static void launch(Activity activity, int REQUEST_CODE, int mode) {
        Intent intent = new Intent(activity, ContactsSearchActivity.class);
        intent.putExtra("bundle_mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static final int BOOK_NORMAL = 0;//正常模式
    public static final int BOOK_SINGLE_SELETE = 1;//普通单选模式
    public static final int BOOK_SINGLE_SELETE_WITH_DIALOG = 2;//普通单选对话提示模式
    /**
     * Modes 3 and 4 are the multi-select modes: in search, 3 (like 7) flags rows as not deletable
     * by employee id, and 4 (like 8) also flags rows found in the manager's no-delete list.
     */
    public static final int BOOK_CHECK_ALL_CAN_DELETE = 3;
    public static final int BOOK_CHECK_ALL_NO_DELETE = 4;

    @Override
    public boolean navigationOnBackPressed() {
        return true;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_search_contacts;
    }

    @Override
    protected boolean touchHideInput() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters: mode and the selection list must be set before the two RecyclerViews
        // are built, because the adapters and visibility rules read them, and the network chain
        // runs last so the search adapter already exists when data arrives.
        super.initData(savedInstanceState);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mRvSearchContent = (RecyclerView) findViewById(R.id.rv_search_content);
        mRvSelectContacts = (RecyclerView) findViewById(R.id.rv_select_contacts);
        mTvSelectCount = (TextView) findViewById(R.id.tv_select_count);
        mRlSelect = (LinearLayout) findViewById(R.id.rl_select);
        mTvSelectCount.setOnClickListener(this);
        setTitle("");
        mode = getIntent().getIntExtra("bundle_mode", 0);
        selectUserModels = ContactSelectManager.getInstance().getSelectUserModels();
        initSelectedRecyclerView();
        initSearchRecyclerView();
        getAttendanceStatusContacts();
    }

    /**
     * Tells SearchContactListAdapter whether rows can be checked: false for modes 0, 1, 2, 5 and
     * 6, true for 3, 4, 7 and 8, and true for any other value through the fall-through return.
     */
    private boolean isSelected() {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 5:
            case 6:
                return false;
            case 3:
            case 4:
            case 7:
            case 8:
                return true;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        initSearchView(searchView);
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initSearchView(final SearchView searchView) {
        // A large max width lets the search field stretch across the toolbar, and expanding it at
        // once opens the field without a tap on the icon.
        searchView.setMaxWidth(10000);
        searchView.onActionViewExpanded();
        searchView.setQueryHint("搜索");
        final TextView textView = (TextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        textView.setTextAppearance(this, R.style.SearchTitleAppearance);

        // Both submit and every text change run search, so the list follows each keystroke;
        // returning false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return false;
            }
        });
    }

    public void initSearchRecyclerView() {
        // This runs after initSelectedRecyclerView, so for the listed modes it overrides the
        // visibility that setSelectCount derived from the selection size; mode 6 keeps that
        // earlier value.
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 5:
                mRlSelect.setVisibility(View.GONE);
                break;
            case 3:
            case 4:
            case 7:
            case 8:
                mRlSelect.setVisibility(View.VISIBLE);
                break;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvSearchContent.setLayoutManager(layoutManager);
        mRvSearchContent.addItemDecoration(DividerItemDecoration.create(this, Color.parseColor("#d7d7d7")));
        searchContactListAdapter = new SearchContactListAdapter(mSearchUserModels, isSelected());
        mRvSearchContent.setAdapter(searchContactListAdapter);
        searchContactListAdapter.setOnSearchContactsListener(new SearchContactListAdapter.OnSearchContactsListener() {

            @Override
            public void onItemClick(boolean isMultipleSelection, int position) {
                // Position indexes mSearchUserModels, the same list the adapter was built over, so
                // row and model stay aligned.
                SortUserModel sortUserModel = mSearchUserModels.get(position);
                switch (mode) {
                    case 0:
                        ContactUtils.startPersonInfoActivity(context, sortUserModel.getAccountId(),
                                sortUserModel.getUserId(), sortUserModel.getCompanyId(), sortUserModel.getOrgId());
                        break;
                    case 1:
                        setSingleSelectData(position, false);
                        break;
                    case 2:
                        setSingleSelectData(position, true);
                        break;
                    case 3:
                        // isMultipleSelection is the row's current checked state; setCheckAllData
                        // flips it.
                        setCheckAllData(isMultipleSelection, position);
                        break;
                    case 4:
                        setCheckAllData(isMultipleSelection, position);
                        break;
                    case 6://选择管理员
                        // Mode 6 picks an administrator, so picking the current user is refused
                        // with a toast; any other user goes through the confirm-dialog path.
                        if(StringUtils.isEquals(sortUserModel.getUserId(), BaseApplication.getInstance().getNowUserId())) {
                            showToast("当前管理员已经为自己!");
                        } else {
                            setSingleSelectData(position, true);
                        }
                        break;
                    case 7:
                        setCheckAllData(isMultipleSelection, position);
                        break;
                    case 8:
                        setCheckAllData(isMultipleSelection, position);
                        break;
                }
            }
        });
    }

    /**
     * Flips one row and updates the shared selection. For example, a row that is checked (true) is
     * set to unchecked, and onperateSelectData gets false and removes it; an unchecked row is
     * checked and added.
     */
    private void setCheckAllData(boolean isMultipleSelection, int position) {
        List<SortUserModel> mSortUserModels = searchContactListAdapter.getSortUserModels();
        if (mSortUserModels == null)
            return;
        SortUserModel mSortUserModel = mSortUserModels.get(position);
        if (mSortUserModel != null) {
            mSortUserModel.setSelected(!isMultipleSelection);
            searchContactListAdapter.notifyDataSetChanged();
            onperateSelectData(mSortUserModel, !isMultipleSelection);
        }
    }

    /**
     * Wraps the tapped contact as a one-element PeopleDto list. With showDialog,
     * ContactUtils.showConfirmDialog receives the list, the confirm result code and the mode;
     * otherwise the list is returned at once and the screen closes. The Intent is used only in
     * that second branch.
     */
    private void setSingleSelectData(int position, boolean showDialog) {
        Intent intent = new Intent();
        PeopleDto peopleDto = ContactUtils.sortUserModelTransformPeopleDto(mSearchUserModels.get(position));
        ArrayList<PeopleDto> peopleDtoList = new ArrayList<>();
        peopleDtoList.add(peopleDto);
        if (showDialog) {
            ContactUtils.showConfirmDialog(this, peopleDtoList, "", "",
                    ContactsConsts.CONFIRM_SEARCH_RESULT_CODE, mode);
        } else {
            intent.putExtra("bundle_list_people_dto", peopleDtoList);
            setResult(ContactsConsts.CONFIRM_SEARCH_RESULT_CODE, intent);
            finish();
        }
    }

    /**
     * Sets the strip visible only for modes 3, 4, 7 and 8, but setSelectCount at the end then
     * hides it again whenever nothing is picked yet.
     */
    private void initSelectedRecyclerView() {
        switch (mode) {
            case 3:
            case 4:
            case 7:
            case 8:
                ViewUtils.setVisibleOrGone(mRlSelect, true);
                break;
            default:
                ViewUtils.setVisibleOrGone(mRlSelect, false);
                break;
        }
        selectContactsAdapter = new SelectContactsAdapter(selectUserModels);
        mRvSelectContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvSelectContacts.setAdapter(selectContactsAdapter);
        setSelectCount();
    }

    /**
     * Shows the strip only when at least one contact is picked, and labels the button with the
     * count, e.g. 3 picks give "确定(3)".
     */
    private void setSelectCount() {
        int size = ListUtils.getSize(selectUserModels);
        ViewUtils.setVisibleOrGone(mRlSelect, size > 0);
        mTvSelectCount.setText("确定(" + size + ")");
    }

    /**
     * Converts the query to pinyin, searches the local contact store with it, turns the entities
     * into SortUserModel rows and applies the mode's selected and no-delete flags. It then swaps
     * them into the adapter's list and shows the error text when there are no matches.
     */
    private void search(final String keyWord) {
        final String searchWordPinYin = PinYinUtils.getPinYin2(keyWord);
        Logger.d("pinyin-->" + searchWordPinYin);
        List<SortUserModel> mSortUserModels = setSelectAndNoDelete(ContactUtils.contactEntityTransfromSortUserModel(
                IMContactManager.instance().searchContact(searchWordPinYin)));
        Logger.d("search size-->" + mSortUserModels.size());
        // Clearing and refilling keeps the same list object the adapter holds, so
        // notifyDataSetChanged shows the new rows.
        mSearchUserModels.clear();
        mSearchUserModels.addAll(mSortUserModels);
        ViewUtils.setVisibleOrGone(mTvError, mSearchUserModels.size() == 0);
        searchContactListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取考勤状态
     */
    public void getAttendanceStatusContacts() {

        // First of two chained requests: only on success does its attendance list go to
        // queryAllEmpIntegral, so the points request never starts if this one fails. Failures are
        // ignored, and the list then gets no attendance data.
        NetApi.getContactsService().toDayRecordList()
                .compose(XApi.<DataResponse<List<UserAttendanceStatusModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<UserAttendanceStatusModel>>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<List<UserAttendanceStatusModel>>>() {

                    @Override
                    public void onFailure(NetError error) {}
                    @Override
                    public void onNext(
                            DataResponse<List<UserAttendanceStatusModel>> listDataResponse) {
                        List<UserAttendanceStatusModel> attendanceList = listDataResponse.data;
                        queryAllEmpIntegral(attendanceList);
                    }
                });
    }

    /**
     * 考勤积分状态.
     */
    public void queryAllEmpIntegral(final List<UserAttendanceStatusModel> attendanceList
        ) {
        // Second request of the chain; the attendance list captured from the first call is handed
        // to the adapter together with the points list in one call.
        NetApi.getContactsService().queryAllEmpIntegral()
                .compose(XApi.<DataResponse<List<AllEmpIntegralModel>>>getScheduler())
                .compose(XApi.<DataResponse<List<AllEmpIntegralModel>>>getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<List<AllEmpIntegralModel>>>() {

                    @Override
                    public void onFailure(NetError error) {}

                    @Override
                    public void onNext(
                            DataResponse<List<AllEmpIntegralModel>> listDataResponse) {
                        List<AllEmpIntegralModel> allEmpIntegralModels = listDataResponse.data;
                        // Guards against the response arriving before initSearchRecyclerView has
                        // created the adapter.
                        if(searchContactListAdapter != null){
                            searchContactListAdapter.setAttendanceIntegraListData(attendanceList, allEmpIntegralModels);
                            searchContactListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 设置选中和不可删除状态
     */
    public List<SortUserModel> setSelectAndNoDelete(List<SortUserModel> mSortUserModels) {
        // An empty result list is returned unchanged, so no flags are set.
        if (ListUtils.isEmpty(mSortUserModels))
            return mSortUserModels;
        // In modes 7 and 8 the row of the logged-in user is marked not deletable; the break stops
        // after the first row that matches.
        if (mode == 7 ||
                mode == 8) {
            for (SortUserModel mSortUserModel : mSortUserModels) {
                if (mSortUserModel != null && StringUtils.isEquals(mSortUserModel.getUserId(),
                        BaseApplication.getInstance().getNowUserId())) {
                    mSortUserModel.setNoDelete(true);
                    break;
                }
            }
        }
        // Modes other than 3, 4, 7 and 8 get no further flags and their rows are returned as they
        // are.
        switch (mode) {
            case 3:
            case 7:
                if (selectUserModels != null) {
                    int size = selectUserModels.size();
                    int sizeTwo = mSortUserModels.size();
                    // Marks each result row whose userId equals that of any picked contact as
                    // selected; this compares every picked model with every row.
                    for (int i = 0; i < size; i++) {
                        SortUserModel sortUserModelI = selectUserModels.get(i);
                        for (int j = 0; j < sizeTwo; j++) {
                            SortUserModel sortUserModelJ = mSortUserModels.get(j);
                            if (sortUserModelI != null && sortUserModelJ != null) {
                                if (StringUtils.isEquals(sortUserModelI.getUserId(), sortUserModelJ.getUserId())) {
                                    sortUserModelJ.setSelected(true);
                                }
                            }
                        }
                    }
                }
                // Marks a row not deletable when, for any picked employee id, the row's id or the
                // picked id is null, or the two are equal. For example, with picked ids [A, B],
                // row A is flagged by A, row C is never flagged, and a row with no id is flagged.
                if (mSortUserModels != null) {
                    int size = mSortUserModels.size();
                    for (int i = 0; i < size; i++) {
                        SortUserModel sortUserModel = mSortUserModels.get(i);
                        // The picked employee ids are fetched again for each row.
                        List<String> selectedEmpIdList = ContactSelectManager.getInstance().getSelectedEmpId();
                        if (!ListUtils.isEmpty(selectedEmpIdList)) {
                            for (String selectedEmpId : selectedEmpIdList) {
                                String employeeId = sortUserModel.getEmployeeId();
                                // 工号为空或与已选工号相同时不可删除
                                if (!(employeeId != null && selectedEmpId != null &&
                                        !selectedEmpId.equals(employeeId))) {
                                    sortUserModel.setNoDelete(true);
                                }
                            }
                        }
                    }
                }
                break;
            case 4:
            case 8:
                // In modes 4 and 8, rows whose userId appears in the manager's no-delete list are
                // flagged, before the employee-id check below.
                List<SortUserModel> sortUserModels = ContactSelectManager.getInstance().getNoDeletedUserModels();
                if (sortUserModels != null) {
                    int size = sortUserModels.size();
                    int sizeTwo = mSortUserModels.size();
                    for (int i = 0; i < size; i++) {
                        SortUserModel sortUserModelI = sortUserModels.get(i);
                        for (int j = 0; j < sizeTwo; j++) {
                            SortUserModel sortUserModelJ = mSortUserModels.get(j);
                            if (sortUserModelI != null && sortUserModelJ != null) {
                                if (StringUtils.isEquals(sortUserModelI.getUserId(), sortUserModelJ.getUserId())) {
                                    sortUserModelJ.setNoDelete(true);
                                }
                            }
                            // This check runs for every pair in the loop above, so it never runs
                            // if the no-delete list is empty. Once it runs, a row is flagged when
                            // its employeeId matches none of the picked ids. For example, with
                            // picked ids A and B, row A matches A, so it is not flagged.
                            List<String> selectedEmpIdList = ContactSelectManager.getInstance().getSelectedEmpId();
                            boolean empIdMatched = false;
                            for (String selectedEmpId : selectedEmpIdList) {
                                String employeeId = sortUserModelJ.getEmployeeId();
                                // 工号与已选工号不同时不可删除
                                if (employeeId != null && selectedEmpId != null &&
                                        selectedEmpId.equals(employeeId)) {
                                    empIdMatched = true;
                                }
                            }
                            // With no picked ids the row is left as it is, even though nothing
                            // matched.
                            if (!empIdMatched && !selectedEmpIdList.isEmpty()) {
                                sortUserModelJ.setNoDelete(true);
                            }
                        }
                    }
                }
                // Then, as in modes 3 and 7, rows already in the selection are marked selected, so
                // reopening a search shows earlier picks as checked.
                if (selectUserModels != null) {
                    int size = selectUserModels.size();
                    int sizeTwo = mSortUserModels.size();
                    for (int i = 0; i < size; i++) {
                        SortUserModel sortUserModelI = selectUserModels.get(i);
                        for (int j = 0; j < sizeTwo; j++) {
                            SortUserModel sortUserModelJ = mSortUserModels.get(j);
                            if (sortUserModelI != null && sortUserModelJ != null) {
                                if (StringUtils.isEquals(sortUserModelI.getUserId(), sortUserModelJ.getUserId())) {
                                    sortUserModelJ.setSelected(true);
                                }
                            }
                        }
                    }
                }
                break;
        }
        return mSortUserModels;
    }

    @Override
    public void onClick(View v) {
        // The confirm button refuses an empty selection and one above ContactsConsts.MAX_COUNT.
        // Otherwise it converts the whole selection to PeopleDto objects and returns them with the
        // confirm result code.
        if (v.getId() == R.id.tv_select_count) {
            if (ListUtils.getSize(selectUserModels) == 0) {
                showToast("请选择");
                return;
            } else if (ListUtils.getSize(selectUserModels) > ContactsConsts.MAX_COUNT) {
                showToast("超出500人!");
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_list_people_dto",
                    ContactUtils.sortUserModelTransformPeopleDto(selectUserModels));
            intent.putExtras(bundle);
            setResult(ContactsConsts.CONFIRM_SEARCH_RESULT_CODE, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back result code is set before super.onBackPressed, so the caller can tell a plain
        // exit from a confirm.
        Intent intent = new Intent();
        setResult(ContactsConsts.BACK_SEARCH_RESULT_CODE, intent);
        super.onBackPressed();
        finish();
    }

    /**
     * With isMultipleSelected true, the contact is appended only if no picked contact has the same
     * userId, so repeated taps add no duplicates. With false, the first entry with that userId is
     * removed. The list is changed through ContactSelectManager and the strip is refreshed in both
     * cases.
     */
    private void onperateSelectData(SortUserModel sortUserModel, boolean isMultipleSelected){
        boolean isExisted = false;
        if(isMultipleSelected){
            for(int i = 0; i<selectUserModels.size();i++){
                if(sortUserModel!= null){
                    String accountID = sortUserModel.getUserId();
                    if(selectUserModels.get(i)!=null &&
                            StringUtils.isEquals(accountID, selectUserModels.get(i).getUserId())){
                        isExisted = true;
                        break;
                    }
                }
            }
            if(!isExisted){
                ContactSelectManager.getInstance().getSelectUserModels().add(sortUserModel);
            }
        }else{
            if( sortUserModel!= null){
                String accountID = sortUserModel.getUserId();
                int size = selectUserModels.size();
                for(int i = 0; i<size;i++){
                    if(StringUtils.isEquals(accountID, selectUserModels.get(i).getUserId())){
                        // Removes at the index found while scanning selectUserModels, from the
                        // list that ContactSelectManager returns.
                        ContactSelectManager.getInstance().getSelectUserModels().remove(i);
                        break;
                    }
                }
            }
        }
        refreshBottomLayout();
    }

    /**
     * Rebinds the strip to the selection and recomputes the count label and the strip's
     * visibility.
     */
    private void refreshBottomLayout(){
        selectContactsAdapter.setSortUserModels(selectUserModels);
        selectContactsAdapter.notifyDataSetChanged();
        setSelectCount();
    }
}
