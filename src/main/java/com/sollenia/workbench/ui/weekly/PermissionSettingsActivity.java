/*
 * Shows and edits one employee's permission settings: two checkboxes switch the journal ("daily")
 * and meeting permissions, and two person lists show whose journals this employee views and who
 * views theirs. initData binds the views, wires the checkboxes to modifyEmpDeptPerm and asks the
 * presenter for the current state with getEmpPerm. The public methods setEmpSuccess,
 * getEmpSuccess, detSuccess and setSuccess apply results to the views. Adding people goes through
 * the contact picker and onActivityResult; deleting goes through a confirm dialog. The
 * isJournalCheck flag and the list snapshots held by the presenter are the state shared between
 * these steps.
 */
package com.sollenia.workbench.ui.weekly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.contacts.ui.ContactsSelectActivity;
import com.sollenia.user.adapter.ShareSettingSelectAdapter;
import com.sollenia.user.view.MultiSharePersonView;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.PermissionSettingModel;
import com.sollenia.workbench.present.PermissionSettingPresent;
import com.sollenia.workbench.utils.ScheduleDialogUtils;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.model.ShareSettingListInfoModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class PermissionSettingsActivity extends ToolBarActivity<PermissionSettingPresent> {

    /**
     * Intent extra key that carries the employee id from launch to newP, which passes it to the
     * presenter.
     */
    private static final String EMP_ID = "empId";
    /**
     * Request codes for the picker opened from each list; the "views me" list uses the ME code.
     */
    private static final int SELECT_JOURNAL_PERMISSION_REQUEST_CODE = 100;
    private static final int SELECT_JOURNAL_PERMISSION_REQUEST_ME_CODE = 101;

    /**
     * Type keys sent to the presenter and compared in the result methods; DAILY_ME only marks
     * removals from the "views me" list.
     */
    public static final String DAILY = "daily";
    public static final String DAILY_ME = "daily_me";
    private static final String MEET_ING = "meeting";

    MultiSharePersonView mJournalPermission;
    MultiSharePersonView mJournalPermissionMe;
    TextView tv_me_view;
    TextView tv_view_me;

    TextView mTvSchenuleNumber;
    CheckBox isJournal;
    CheckBox isMeeting;
    /**
     * Mirrors the journal checkbox and is passed to both person views on init and to
     * notifyDataSetChanged, so it must be set before those calls.
     */
    boolean isJournalCheck = false;
    boolean isMeetingCheck = false;
    
    /**
     * Puts empId in the intent; without this launcher, newP would read a null id.
     */
    public static void launch(Activity activity,  String empId) {
        Intent intent = new Intent(activity, PermissionSettingsActivity.class);
        intent.putExtra(EMP_ID, empId);
        activity.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_permission_settings;
    }

    @Override
    public PermissionSettingPresent newP() {
        return new PermissionSettingPresent(getIntent().getStringExtra(EMP_ID));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mJournalPermission = (MultiSharePersonView) findViewById(R.id.journal_permission);
        mJournalPermissionMe = (MultiSharePersonView) findViewById(R.id.journal_permission_me);

        mTvSchenuleNumber = (TextView) findViewById(R.id.tv_schenule_number);

        isJournal = (CheckBox) findViewById(R.id.is_journal);
        isMeeting = (CheckBox) findViewById(R.id.is_meeting);
        tv_me_view = (TextView) findViewById(R.id.tv_me_view);
        tv_view_me = (TextView) findViewById(R.id.tv_view_me);

        // The listener runs after the box toggles, so isChecked already gives the new state, which
        // is sent as "Y" or "N".
        isJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isJournal.isChecked()){
                    isJournalCheck = true;
                    getP().modifyEmpDeptPerm(DAILY, "Y");
                }else{
                    isJournalCheck = false;
                    getP().modifyEmpDeptPerm(DAILY, "N");
                }
            }
        });

        isMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMeeting.isChecked()){
                    isMeetingCheck = true;
                    getP().modifyEmpDeptPerm(MEET_ING, "Y");
                }else{
                    isMeetingCheck = false;
                    getP().modifyEmpDeptPerm(MEET_ING, "N");
                }
            }
        });
        
        // The state is requested last, so the checkboxes and person views are bound before any
        // result is applied.
        getP().getEmpPerm();
    }
    /**
     * Applies a changed permission: any value other than "Y" counts as unchecked, and an unknown
     * type is ignored. Only DAILY also refreshes the person view. type and isCheck must be
     * non-null because equals is called on them.
     */
    public void setEmpSuccess(String type,String isCheck) {
        if(type.equals(DAILY)){
            if (isCheck.equals("Y")){
                isJournalCheck = true;
                isJournal.setChecked(true);
            }else{
                isJournalCheck = false;
                isJournal.setChecked(false);
            }
            mJournalPermission.notifyDataSetChanged(isJournalCheck);
        }else if(type.equals(MEET_ING)){
            if (isCheck.equals("Y")){
                isMeetingCheck = true;
                isMeeting.setChecked(true);
            }else{
                isMeetingCheck = false;
                isMeeting.setChecked(false);
            }
        }
    }

    /**
     * viewedModel holds the people this employee views (mapped from empId, name and avatar);
     * viewModel holds those who view them (mapped from the view* fields). Both must be non-null,
     * because size() is called before the empty check. A label changes only when its list is
     * non-empty, so with zero people the layout's own text stays. For example, three viewed people
     * give "我查看的(3人)".
     */
    public void getEmpSuccess(PermissionSettingModel model,List<PermissionSettingModel.PersonModel> viewedModel,List<PermissionSettingModel.PersonModel> viewModel) {
        if(model.getDailyPerm().equals("Y")){
            isJournalCheck = true;
            isJournal.setChecked(true);
        }else{
            isJournalCheck = false;
            isJournal.setChecked(false);
        }

        if(viewedModel.size() > 0){
            tv_me_view.setText("我查看的(" +viewedModel.size() + "人)");
        }
        if(viewModel.size() > 0){
            tv_view_me.setText("查看我的(" + viewModel.size() + "人)");
        }
        //设置日志可见人员
        ArrayList<ShareSettingListInfoModel> list = new ArrayList<ShareSettingListInfoModel>();
        if(!ListUtils.isEmpty(viewedModel)){
            for(PermissionSettingModel.PersonModel personModel : viewedModel){
                ShareSettingListInfoModel model2 = new ShareSettingListInfoModel();
                model2.setEmployeeId(personModel.getEmpId());
                model2.setName(personModel.getName());
                model2.setAvatar(personModel.getAvatar());
                model2.setType(personModel.getType());
                list.add(model2);
            }
        }

        ArrayList<ShareSettingListInfoModel> list2 = new ArrayList<ShareSettingListInfoModel>();
        if(!ListUtils.isEmpty(viewModel)){
            for(PermissionSettingModel.PersonModel personModel : viewModel){
                ShareSettingListInfoModel model2 = new ShareSettingListInfoModel();
                model2.setEmployeeId(personModel.getViewEmpId());
                model2.setName(personModel.getViewName());
                model2.setAvatar(personModel.getViewAvatar());
                model2.setType(personModel.getType());
                list2.add(model2);
            }
        }

        // isJournalCheck was set above, so both views start with the current journal permission.
        initJournalPermission(list);
        initJournalPermissionMe(list2);
    }

    private void initJournalPermission(ArrayList<ShareSettingListInfoModel> selectPhotos) {

        mJournalPermission.init(PermissionSettingsActivity.this, 1, selectPhotos, -1,isJournalCheck);
        mJournalPermission.setOnItemClickListener(new ShareSettingSelectAdapter.OnItemClickListener() {
            @Override
            public void onAddPhotoClick(ArrayList<ShareSettingListInfoModel> selectedPhotos) {
                Logger.d("photos:" + selectedPhotos);
                // Both current lists are saved in the presenter before the picker opens, so
                // setSuccess can redraw them afterwards. The key tells transferToPeopleDto which
                // list to preselect in the picker.
                getP().setJournalPermissionMeView(mJournalPermission.getPhotos());
                getP().setJournalPermissionViewMe(mJournalPermissionMe.getPhotos());
                ContactsSelectActivity.launch(PermissionSettingsActivity.this, "选择可查看人员", 4,
                        getP().transferToPeopleDto("journal_permission_me_view"), SELECT_JOURNAL_PERMISSION_REQUEST_CODE);
            }

            @Override
            public void onDelectItemClick(final int position, final ArrayList<ShareSettingListInfoModel> photos) {
                // The item is removed only when the dialog calls back quit. The position goes to
                // delEmpPerm so that detSuccess removes the same index.
                ScheduleDialogUtils.showDelDialog(context, "确认删除" + photos.get(position).getName() + "?", new ScheduleDialogUtils.BackCallback() {
                    @Override
                    public void quit() {
                        getP().delEmpPerm(DAILY,photos.get(position).getEmployeeId(),position);
                    }
                });
            }

            @Override
            public void onItemClick(int position, ArrayList<ShareSettingListInfoModel> photos) {
            }
        });
    }

    private void initJournalPermissionMe(ArrayList<ShareSettingListInfoModel> selectPhotos) {

        // This list also starts from the journal flag, not from a separate one.
        mJournalPermissionMe.init(PermissionSettingsActivity.this, 1, selectPhotos, -1,isJournalCheck);
        mJournalPermissionMe.setOnItemClickListener(new ShareSettingSelectAdapter.OnItemClickListener() {
            @Override
            public void onAddPhotoClick(ArrayList<ShareSettingListInfoModel> selectedPhotos) {
                Logger.d("photos:" + selectedPhotos);
                getP().setJournalPermissionMeView(mJournalPermission.getPhotos());
                getP().setJournalPermissionViewMe(mJournalPermissionMe.getPhotos());
                ContactsSelectActivity.launch(PermissionSettingsActivity.this, "选择可查看人员", 4,
                        getP().transferToPeopleDto("journal_permission_view_me"), SELECT_JOURNAL_PERMISSION_REQUEST_ME_CODE);
            }

            @Override
            public void onDelectItemClick(final int position, final ArrayList<ShareSettingListInfoModel> photos) {
                ScheduleDialogUtils.showDelDialog(context, "确认删除" + photos.get(position).getName() + "?", new ScheduleDialogUtils.BackCallback() {
                    @Override
                    public void quit() {
                        // DAILY_ME makes detSuccess remove the item from the "views me" list
                        // instead of the other one.
                        getP().delEmpPerm(DAILY_ME,photos.get(position).getEmployeeId(),position);
                    }
                });
            }

            @Override
            public void onItemClick(int position, ArrayList<ShareSettingListInfoModel> photos) {
            }
        });
    }

    /**
     * Removes the item at position and redraws from the view's own list, then writes the remaining
     * count. For example, three people minus one gives "(2人)". Unlike getEmpSuccess, a count of
     * zero is written too.
     */
    public void detSuccess(String dailyMe, int position) {
        if(dailyMe.equals(DAILY)){
            mJournalPermission.removeItem(position);
            mJournalPermission.refresh(mJournalPermission.getPhotos());
            tv_me_view.setText("我查看的(" +(mJournalPermission.getPhotos().size()) + "人)");
        }else if(dailyMe.equals(DAILY_ME)){
            mJournalPermissionMe.removeItem(position);
            mJournalPermissionMe.refresh(mJournalPermissionMe.getPhotos());
            tv_view_me.setText("查看我的(" +(mJournalPermissionMe.getPhotos().size()) + "人)");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker returns here, so data is not read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 工作日志可查看人员选择，选择结果统一按日志权限提交
        ArrayList<PeopleDto> peopleDtoList = (ArrayList<PeopleDto>) data.getSerializableExtra("bundle_list_people_dto");
        // The picker result is passed to the presenter under the journal key. approvalDto is then
        // called on the same list both for the empty check and for the loop.
        getP().transferToApprovalDto(peopleDtoList, "journal_permission_me_view");
        List<PeopleDto> personUserInfos = new ArrayList<>();
        if (!ListUtils.isEmpty(getP().approvalDto(peopleDtoList))) {
            for (ShareSettingListInfoModel userInfo : getP().approvalDto(peopleDtoList)) {
                // Entries whose id equals the creator id are skipped. The name is copied into both
                // name and userName.
                if (!StringUtils.isEquals(userInfo.getEmployeeId(), getP().getCreatorId())) {
                    PeopleDto item = new PeopleDto();
                    item.setUserId(userInfo.getEmployeeId());
                    item.setName(userInfo.getName());
                    item.setUserName(userInfo.getName());
                    item.setAvatar(userInfo.getAvatar());
                    personUserInfos.add(item);
                }
            }
        }
        // Called even when every picked entry was skipped, in which case the list is empty.
        getP().addEmpPerm(DAILY,personUserInfos);
    }

    /**
     * Redraws both lists and labels from the snapshots stored in the presenter when the picker was
     * opened. Only the DAILY type does anything here.
     */
    public void setSuccess(String dailyMe) {
        if(dailyMe.equals(DAILY)){
            mJournalPermission.refresh(getP().getJournalPermissionMeView());
            mJournalPermissionMe.refresh(getP().getJournalPermissionViewMe());

            tv_me_view.setText("我查看的(" +getP().getJournalPermissionMeView().size() + "人)");
            tv_view_me.setText("查看我的(" +getP().getJournalPermissionViewMe().size() + "人)");
        }
    }
}
