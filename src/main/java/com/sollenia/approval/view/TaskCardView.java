/*
 * Shows one reimbursement detail card with amount, description, invoice code, date fields and up
 * to three pictures, and mirrors the form into a lazily created ReimbursementTaskInfo. Text
 * watchers copy each edit into that object as it happens and report amount changes so the host can
 * total them. Clicks on dates, pictures and the delete button are forwarded, with the card's tag,
 * to a TaskInfoListener the host registers. Setup order matters: the constructor's type and
 * setReimbursementType decide which date fields are shown and read, setmTag stores the index
 * reported back, and setTaskInfo fills the form. getTaskInfo either hands the photos to the
 * listener for upload or copies the current form fields into the object.
 */
package com.sollenia.approval.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.orhanobut.logger.Logger;
import com.sollenia.approval.R;
import com.sollenia.approval.model.ReimbursementTaskInfo;
import com.sollenia.approval.net.NetApi;
import com.sollenia.approval.ui.leave.ReimbursementApplyActivity;

import java.util.ArrayList;
import java.util.Locale;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.kit.PermissionManager;
import oa.library.utils.ListUtils;
import oa.library.view.MultiPickerResultView;

public class TaskCardView extends LinearLayout implements View.OnClickListener {
    TextView mTvTaskSeq, mDeleteBtn,tvHappendTime,tvStartTime,tvEndTime,tv_money_name;
    EditText edMoney;
    EditText costDescription;
    EditText invoiceCode;
    MultiPickerResultView mRvPic;

    /**
     * Data mirrored by the form. It stays null until a watcher, setTaskInfo or getTaskInfo creates
     * or assigns it, and the delete button resets it to null.
     */
    private ReimbursementTaskInfo mTaskInfo;
    private TaskInfoListener mTaskInfoListener;
    LinearLayout startTime,endTime,happendTime;
    /**
     * reimType is the scene passed to the constructor and stays null with the XML constructors.
     * selectType comes from setReimbursementType and is compared with "差旅费" to choose between a
     * start/end pair and a single date.
     */
    String reimType,selectType;

    public TaskCardView(Context context, String type) {
        super(context);
        // Set before initView so the cost-scene check there can change the amount label.
        reimType=type;
        initView(context);
    }

    public TaskCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(final Context context) {
        View.inflate(context, R.layout.view_detailed_task_card, this);
        tv_money_name = findViewById(R.id.tv_money_name);
        tvHappendTime = findViewById(R.id.tv_happend_time);
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        happendTime = findViewById(R.id.happend_time);
        tvStartTime = findViewById(R.id.tv_start_time);
        tvEndTime = findViewById(R.id.tv_end_time);
        edMoney = findViewById(R.id.ed_money);
        costDescription = findViewById(R.id.cost_description);
        invoiceCode = findViewById(R.id.invoice_code);
        mRvPic = findViewById(R.id.rv_pic);
        mTvTaskSeq = findViewById(R.id.tv_task_seq);
        mDeleteBtn = findViewById(R.id.delete_btn);
        // Only the cost scene relabels the amount. When reimType is null, as with the XML
        // constructors, the comparison fails and the layout's label stays.
        if (NetApi.ApproveScene.cost.getScene().equals(reimType)){
            tv_money_name.setText("费用金额(元)");
        }
        mDeleteBtn.setOnClickListener(this);
        tvHappendTime.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        // Numeric keyboard with a decimal point; the filter below limits further what may be
        // entered.
        edMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_NUMBER);
        edMoney.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A dot typed into an empty field is replaced with "0.", so the text never begins
                // with a bare dot; typing "." shows "0.".
                if (source.equals(".")&&dest.toString().length()==0){
                    return "0.";
                }
                if (dest.toString().contains(".")){
                    int index = dest.toString().indexOf("."); //截取"."之后的数字判断长度
                    // substring keeps the dot, so a length of 3 means two decimals already exist
                    // ("12.34" gives ".34"). While that holds, an insertion after the dot that
                    // would lengthen the decimals is rejected; edits before the dot and deletions
                    // pass.
                    int param = dest.toString().substring(index).length();
                    if (param == 2+1 && dstart > index && end - start > dend - dstart) {
                        return "";
                    }
                }
                // Returning null accepts the input unchanged, per the InputFilter contract.
                return null;
            }
        }});
        // The description is capped at 100 characters, and the watcher below writes the current
        // length into tv_number as a live counter.
        costDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        costDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView tvNumber = TaskCardView.this.findViewById(R.id.tv_number);
                tvNumber.setText(s.length() + "");
            }
        });

        // The 3 passed here matches the limit that selectPicture subtracts the current picture
        // count from.
        mRvPic.init((Activity) context, MultiPickerResultView.ACTION_SELECT, false, null, 3);
        mRvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photoPaths) {
                Logger.d("photos:" + photoPaths);
                // The tag set by setmTag tells the host which card was touched. setmTag must run
                // before any click, because the cast result is unboxed to int for selectTask.
                if (mTaskInfoListener != null) {
                    mTaskInfoListener.selectTask((Integer) mRvPic.getTag());
                }
                // The preview is started from the host activity with REQUEST_CODE_SHOW_PIC, so its
                // result goes to that activity, not to this view.
                PreviewImageActivity.launch((Activity) context, photoPaths, position, true, ReimbursementApplyActivity.REQUEST_CODE_SHOW_PIC);
            }

            @Override
            public void onAddPhotoClick(ArrayList<String> photoPaths) {
                Logger.d("photos:" + photoPaths);
                // The picker result arrives later through the activity, so the selectTask call
                // after it still tells the host which card the pictures belong to before they come
                // back.
                selectPicture(photoPaths, context);
                if (mTaskInfoListener != null) {
                    mTaskInfoListener.selectTask((Integer) mRvPic.getTag());
                }

            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> photoPaths, int position) {
            }
        });

        edMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing can happen before setTaskInfo, so the object is created on demand.
                newJavaBean();
                // An empty field counts as 0.00 so the total stays computable, and the listener is
                // told after every change to recompute it.
                if (!TextUtils.isEmpty(s.toString())) {
                    mTaskInfo.setAmount(Float.parseFloat(s.toString()));
                } else {
                    mTaskInfo.setAmount(Float.parseFloat("0.00"));
                }
                if (mTaskInfoListener != null)
                    mTaskInfoListener.totalMoney();
            }
        });

        costDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit is copied into the object at once, so getTaskInfo(true), which skips
                // copying, still sees the current remark.
                newJavaBean();
                mTaskInfo.setRemark(s.toString());
            }
        });

        invoiceCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same as the remark: the invoice number is kept current for getTaskInfo(true).
                newJavaBean();
                mTaskInfo.setInvoiceNum(s.toString());
            }
        });
    }

    /**
     * Must be called before setTaskInfo and getTaskInfo for non-cost scenes, because both compare
     * selectType, which stays null otherwise. The cost scene always shows only the happen date;
     * other scenes show start and end only for "差旅费".
     */
    public void setReimbursementType(String type){
        selectType = type;
        if (NetApi.ApproveScene.cost.getScene().equals(reimType)){
            happendTime.setVisibility(VISIBLE);
            startTime.setVisibility(GONE);
            endTime.setVisibility(GONE);
        }else {
            if (type.equals("差旅费")){
                happendTime.setVisibility(GONE);
                startTime.setVisibility(VISIBLE);
                endTime.setVisibility(VISIBLE);
            }else {
                happendTime.setVisibility(VISIBLE);
                startTime.setVisibility(GONE);
                endTime.setVisibility(GONE);
            }
        }
    }



    public void setTaskSeq(int seq) {
        // The heading is the scene description followed by the sequence; seq 2 gives the
        // description plus "明细（2）".
        mTvTaskSeq.setText(NetApi.ApproveScene.getDesc(reimType) + "明细（" + seq + "）");
    }

    /**
     * The same id goes on the picture view and on all three date views, so every click path
     * reports one card index to the listener.
     */
    public void setmTag(int mId){
        mRvPic.setTag(mId);
        tvHappendTime.setTag(mId);
        tvStartTime.setTag(mId);
        tvEndTime.setTag(mId);
    }

    private void newJavaBean() {
        if (mTaskInfo == null)
            mTaskInfo = new ReimbursementTaskInfo();

    }

    public void setTaskInfo(ReimbursementTaskInfo info) {
        if (info == null)
            info = new ReimbursementTaskInfo();
        // A zero amount leaves the amount field untouched instead of showing "0.0"; a nonzero one
        // is shown by Float concatenation, for example 12.5 as "12.5".
        if (info.getAmount()!=0){
            edMoney.setText(info.getAmount() + "");
        }
        costDescription.setText(info.getRemark());
        invoiceCode.setText(info.getInvoiceNum());
        if (NetApi.ApproveScene.cost.getScene().equals(reimType)){
            tvHappendTime.setText(info.getStartDate());
        }else {
            if (selectType.equals("差旅费")){
                tvStartTime.setText(info.getStartDate());
                tvEndTime.setText(info.getEndDate());
            }else {
                tvHappendTime.setText(info.getStartDate());
            }
        }
        // Existing image URLs from info are passed to the picture view.
        mRvPic.addPhoto(info.getImgUrl());

        // Assigned last. The setText calls above have already fired the watchers, which wrote into
        // the previous object (creating one if needed) and called totalMoney; this assignment then
        // makes info the card's data.
        mTaskInfo = info;
    }

    /**
     * With isUpdata true, no form field is copied: the photos and the current object go to
     * uploadPhotos with isSuccess passed through, and the result holds what the watchers already
     * wrote. With false, the fields are copied in. Either way the card's own object is returned.
     */
    public ReimbursementTaskInfo getTaskInfo(boolean isUpdata,boolean isSuccess) {
        String money = edMoney.getText().toString();
        String description = costDescription.getText().toString();
        String invoice = invoiceCode.getText().toString();

        String startTime = "";
        // endTime stays null except for "差旅费", and only that branch writes an end date, so other
        // types keep whatever end date the object already held.
        String endTime = null;
        if (NetApi.ApproveScene.cost.getScene().equals(reimType)){
            startTime = tvHappendTime.getText().toString();
        }else {
            if (selectType.equals("差旅费")){
                startTime = tvStartTime.getText().toString();
               endTime = tvEndTime.getText().toString();
            }else {
                startTime = tvHappendTime.getText().toString();
            }
        }

        newJavaBean();
        if (isUpdata ) {
            if (mTaskInfoListener != null)
                mTaskInfoListener.uploadPhotos(mRvPic.getPhotos(), mTaskInfo,isSuccess);
        }

        if (!isUpdata) {
            if (!TextUtils.isEmpty(money)) {
                // Rounds to two decimals before storing, e.g. "12.5" is formatted as "12.50" and
                // parsed back to 12.5. Locale.US keeps a dot separator, so parseFloat can read the
                // string even where the default locale uses a comma.
                mTaskInfo.setAmount(Float.parseFloat(String.format(Locale.US, "%.2f",Float.parseFloat(money))));
            }
            mTaskInfo.setRemark(description);
            mTaskInfo.setInvoiceNum(invoice);
            if (NetApi.ApproveScene.cost.getScene().equals(reimType)){
                mTaskInfo.setStartDate(startTime);
            }else {
                if (selectType.equals("差旅费")){
                    mTaskInfo.setEndDate(endTime);
                    mTaskInfo.setStartDate(startTime);
                }else {
                    mTaskInfo.setStartDate(startTime);
                }
            }

        }
        return mTaskInfo;
    }


    @Override
    public void onClick(View v) {
        // The card's data is dropped before the host is told, so a later getTaskInfo on this card
        // starts from a new empty object.
        if (v.getId() == R.id.delete_btn) {
            mTaskInfo = null;
            if (mTaskInfoListener != null)
                mTaskInfoListener.deleteTask();
        } else if (v.getId() == R.id.tv_happend_time){
            if (mTaskInfoListener != null){
                // The type string tells the host which date was tapped: "0" for the happen date,
                // "1" for start and "2" for end. The tag from setmTag identifies the card.
                mTaskInfoListener.selectTime("0",(Integer) tvHappendTime.getTag());
            }
        } else if (v.getId() == R.id.tv_start_time){
            if (mTaskInfoListener != null){
                mTaskInfoListener.selectTime("1",(Integer) tvStartTime.getTag());
            }
        } else if (v.getId() == R.id.tv_end_time){
            if (mTaskInfoListener != null){
                mTaskInfoListener.selectTime("2",(Integer) tvEndTime.getTag());
            }
        }
    }

    private void selectPicture(final ArrayList<String> pictureList, final Context context) {
        PermissionManager.requestStorageCamera((Activity) context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permissions) {
                // Only the remaining slots may be picked: with one picture already present, maxNum
                // is 3 - 1 = 2.
                int maxNum = 3 - ListUtils.getSize(mRvPic.getPhotos());

                // The chosen images return to the hosting activity under REQUEST_CODE_SELECT_PIC,
                // with at least one required; this view does not receive them itself.
                PictureSelector.create((Activity) context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)//主题样式
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxNum)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .isCamera(true)
                        .isZoomAnim(false)
                        .imageSpanCount(4)// 每行显示个数
                        .previewImage(true)// 是否可预览图片
                        .previewEggs(true)//预览时候下方列表是否显示缩略图
                        .openClickSound(true)// 是否开启点击声音
                        .isGif(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)// 小于多大不压缩
                        .forResult(ReimbursementApplyActivity.REQUEST_CODE_SELECT_PIC);//结果回调onActivityResult code

            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
                // Without storage and camera permission, the gallery is not opened and only a
                // toast is shown.
                Toast.makeText(context, R.string.permission_denied, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setTaskInfoListener(TaskInfoListener taskInfoListener) {
        mTaskInfoListener = taskInfoListener;
    }

    /**
     * These getters expose the inner views, because picture and date results come back to the
     * activity rather than to this card.
     */
    public MultiPickerResultView getmRvPic() {
        return mRvPic;
    }
    public TextView getSelectHappendTime(){
        return tvHappendTime;
    }
    public TextView getSelectStartTime(){
        return tvStartTime;
    }
    public TextView getSelectEndTime(){
        return tvEndTime;
    }

    /**
     * Host callbacks. Every call site checks the listener for null first, so events are dropped
     * while no listener is set.
     */
    public interface TaskInfoListener {

        /**
         * Receives the photo list and the card's object from getTaskInfo(true), with isSuccess
         * unchanged.
         */
        void uploadPhotos(ArrayList<String> photos, ReimbursementTaskInfo taskInfo,boolean isSuccess);

        void deleteTask();

        /**
         * Sent after every amount edit, including edits caused by setTaskInfo.
         */
        void totalMoney();
        /**
         * Receives the card tag before a preview or the picker opens.
         */
        void selectTask(int p);
        /**
         * type is "0", "1" or "2" as sent from onClick; p is the card tag.
         */
        void selectTime(String type,int p);
    }


}
