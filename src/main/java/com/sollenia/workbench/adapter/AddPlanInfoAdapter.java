/*
 * Binds a list of editable text entries, one row per entry, labelled "工作1", "工作2" and so on, each
 * with a date trigger and a person picker. Typed text goes back into the adapter's own data list
 * through a per-row TextWatcher, so getPlanInfoDatas reads data rather than views. Date and person
 * picks are handed to the host through OnItemClickListener with the row position. The host then
 * pushes the results back with setSelectTimeDatas and setPlanInfoDatas. Those methods, like
 * transferToPeopleDto, reach a row only while its views are bound.
 */
package com.sollenia.workbench.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.sollenia.contacts.data.PeopleDto;
import com.sollenia.user.adapter.ShareSettingSelectAdapter;
import com.sollenia.user.view.MultiSharePersonView;
import com.sollenia.workbench.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.model.ShareSettingListInfoModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

import org.joda.time.DateTime;

/**
 * 添加创建周计划的人员信息
 */

public class AddPlanInfoAdapter extends BaseQuickAdapter<String,AutoBaseViewHolder> {

    public AddPlanInfoAdapter() {
        super(R.layout.item_add_weekly_plan);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void convert(final AutoBaseViewHolder helper, String item) {
        // Captured once at bind time; the click callbacks below report this value, not the row's
        // position when clicked.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_seq, "工作" + (position+1));
        final EditText editText=helper.getView(R.id.et_content);
        // A recycled row still carries the previous item's watcher under this tag key; it must be
        // removed before setText, or setText would write this item's text into the old item's
        // slot.
        Object oldWatcher = editText.getTag(R.id.et_content);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        editText.setText(item);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is looked up when the text changes, minus header rows, so the write
                // lands on the current item even after rows move; out-of-range positions are
                // ignored.
                int index = helper.getAdapterPosition() - getHeaderLayoutCount();
                if (index >= 0 && index < getData().size()) {
                    getData().set(index, s.toString());
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.et_content, watcher);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText handle the touch normally after focus is
                // enabled.
                editText.setFocusableInTouchMode(true);
                return false;
            }
        });

        // Delete clicks go through BaseQuickAdapter's child-click listener, not
        // OnItemClickListener.
        helper.addOnClickListener(R.id.delete_btn);
        RelativeLayout selectTimeRl=helper.getView(R.id.layout_select_time);
        final TextView selectTimeTv=helper.getView(R.id.select_time);
        selectTimeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onSelectTimeClick(position);
                }
            }
        });

        final MultiSharePersonView shareView = helper.getView(R.id.share_to_me);
        // Re-initialised on every bind, so the view starts from its init state each time the row
        // is bound.
        shareView.init(mContext,1,null,-1,false);
        shareView.setOnItemClickListener(new ShareSettingSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ArrayList<ShareSettingListInfoModel> dataList) {
            }

            @Override
            public void onDelectItemClick(final int index, ArrayList<ShareSettingListInfoModel> dataList) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(true);

                // Whichever entry of the dialog list is tapped, the chosen person at index is
                // removed and the view redrawn from its remaining photos.
                builder.setItems(mContext.getResources().getStringArray(R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareView.removeItem( index);
                        shareView.refresh(shareView.getPhotos());
                    }
                });

                builder.show();
            }

            @Override
            public void onAddPhotoClick(ArrayList<ShareSettingListInfoModel> dataList) {
                // Only the position is forwarded; the host is expected to answer through
                // setPlanInfoDatas with the same position.
                Logger.d("photos:"+dataList);
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onAddPhotoClick(position);
                }
            }
        });
    }

    public void setSelectTimeDatas(int position,DateTime dateTime){
        // The loop only matches i == position, so a position outside 0..itemCount-1 changes
        // nothing. A row whose view is not bound yields null and is skipped.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (position == i) {
                TextView selectTimeText = (TextView)getViewByPosition(i, R.id.select_time);
                if (selectTimeText != null) {
                    // Month and day are not zero-padded: year Y, month 3, day 7 shows as "Y年3月7号".
                    selectTimeText.setText(dateTime.getYear()+"年"+dateTime.getMonthOfYear()+"月"+dateTime.getDayOfMonth()+"号");
                    selectTimeText.setTextColor(Color.parseColor("#33C154"));
                }
            }
        }
    }


    /**
     * 通知选中人员信息
     * @param datas
     */
    public void setPlanInfoDatas(int position,ArrayList<PeopleDto> datas){
        // Same lookup as setSelectTimeDatas. New people are appended after those the row already
        // shows, via transferToApprovalDto.
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (position == i) {
                MultiSharePersonView shareView=(MultiSharePersonView)getViewByPosition(i, R.id.share_to_me);
                if (shareView != null) {
                    shareView.refresh(transferToApprovalDto(position,datas,shareView.getPhotos()));
                }
            }
        }
    }

    /**
     * 获取总结计划的数据
     * @return
     */
    public ArrayList<String>  getPlanInfoDatas(){
        ArrayList<String> list=new ArrayList<>();
        for (String text : getData()) {
            // Reads from the data list, which row edits keep current. Rows with empty
            // text are dropped, so indexes in the result need not match adapter positions.
            if(text!=null&& text.length()>0)
                list.add(text);

        }
        return ListUtils.clearNullAndEmptyList(list);
    }



    /**
     * Callbacks for the two pickers; both receive the bind-time position of the row.
     */
    public interface OnItemClickListener {
        void onSelectTimeClick(int position);
        void onAddPhotoClick(int position);
    }

    /**
     * Null until setOnAddItemClickListener is called; until then date and add-person clicks do
     * nothing.
     */
    OnItemClickListener mOnItemClickListener;

    public void setOnAddItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener=listener;
    }


    /**
     * Maps each PeopleDto to a model (account id, user id as employee id, name, avatar). Returns
     * existing models followed by the new ones, with no duplicate check. Returns an empty list
     * when position is not a valid row, or when both inputs are empty.
     */
    public ArrayList<ShareSettingListInfoModel> transferToApprovalDto(int position,ArrayList<PeopleDto> list, ArrayList<ShareSettingListInfoModel> models){
        ArrayList<ShareSettingListInfoModel> newModels = new ArrayList<>();
        if (!ListUtils.isEmpty(list)) {
            for (PeopleDto people : list) {
                ShareSettingListInfoModel model = new ShareSettingListInfoModel();
                model.setAccountId(people.getAccountId());
                model.setEmployeeId(people.getUserId());
                model.setName(people.getName());
                model.setAvatar(people.getAvatar());
                newModels.add(model);
            }
        }
        ArrayList<ShareSettingListInfoModel> models2=new ArrayList<>();
        int count = getItemCount();
        for (int j = 0; j < count; j++) {
            if (position == j) {
                if (!ListUtils.isEmpty(models)) {
                    models2.addAll(models);
                }
                if (!ListUtils.isEmpty(newModels)) {
                    models2.addAll(newModels);
                }
            }
        }
        return models2;
    }


    /**
     * Reads the people shown in the bound row at position and converts them back, skipping the
     * current user by employee id. The name fills both name and user name. An unbound row or an
     * out-of-range position gives an empty list.
     */
    public List<PeopleDto> transferToPeopleDto(int position) {
        List<PeopleDto> newPeopleList = new ArrayList<>();
        ArrayList<ShareSettingListInfoModel> models2=new ArrayList<>();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (position == i) {
                MultiSharePersonView shareView=(MultiSharePersonView)getViewByPosition(i, R.id.share_to_me);
                if (shareView != null) {
                    models2.addAll(shareView.getPhotos());
                }
            }
        }
        if (!ListUtils.isEmpty(models2)) {
            for (ShareSettingListInfoModel model : models2) {
                if (!StringUtils.isEquals(model.getEmployeeId(), BaseApplication.getInstance().getNowUserId())) {
                    PeopleDto people = new PeopleDto();
                    people.setUserId(model.getEmployeeId());
                    people.setName(model.getName());
                    people.setUserName(model.getName());
                    people.setAvatar(model.getAvatar());
                    newPeopleList.add(people);
                }
            }
        }
        return newPeopleList;
    }
}
