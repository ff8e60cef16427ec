/*
 * Drives a form screen with a date field filled from a year-month-day picker, a description box
 * capped at 500 characters with a live count, two person lists (approvers and copy recipients) and
 * three photo grids. initData looks up every view and wires the listeners. Each list or grid opens
 * another screen under its own request code, and onActivityResult sends the returned data back to
 * the matching view by that code. The presenter from newP, reached through getP(), receives the
 * current person lists before the contacts screen opens and converts its results back into list
 * items. The three grids share one setup routine and tell themselves apart by comparing the view
 * reference with the fields.
 */
package com.sollenia.personnel.ui.worker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.dfqin.grantor.PermissionListener;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.sollenia.contacts.ui.ContactsSelectActivity;
import com.sollenia.personnel.R;
import com.sollenia.personnel.adapter.ApprovalPersonAdapter;
import com.sollenia.personnel.model.ApprovalListInfoModel;
import com.sollenia.personnel.present.BecomeWorkerApplyPresent;
import com.sollenia.personnel.view.MultiApprovalPersonView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.kit.PermissionManager;
import oa.library.kit.TimeDialogUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.view.MultiPickerResultView;

import org.joda.time.DateTime;

/**
 * 转正申请
 */
@Route(path = "/become/worker/apply")
public class BecomeWorkerApplyActivity extends ToolBarActivity<BecomeWorkerApplyPresent> {

    /**
     * Request codes for opening a photo preview from each grid. onActivityResult uses them to
     * refresh the matching grid, so each must differ from every other request code in this class.
     */
    private static final int REQUEST_CODE_SHOW_PIC = 1002;
    private static final int REQUEST_CODE_SHOW_PIC1 = 10021;
    private static final int REQUEST_CODE_SHOW_PIC2 = 10022;

    TextView mTvCorrectionTime;
    EditText etCorrecDescription;

    //审批人
    MultiApprovalPersonView mApprovalPerson;
    TextView noApprovalPerson;
    //选择抄送人相关
    MultiApprovalPersonView mCopyView;

    //选择的图片
    MultiPickerResultView mRvPic ;

    /**
     * Second and third photo grids. They behave like mRvPic but each has its own select and
     * preview request codes.
     */
    MultiPickerResultView mRvPic1;
    MultiPickerResultView mRvPic2;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        mTvCorrectionTime = (TextView) findViewById(R.id.tv_correction_time);
        etCorrecDescription = (EditText) findViewById(R.id.et_correc_description);

        mApprovalPerson = (MultiApprovalPersonView) findViewById(R.id.approval_person);
        noApprovalPerson = (TextView) findViewById(R.id.no_approval_person);
        mCopyView = (MultiApprovalPersonView) findViewById(R.id.copy_person);

        mRvPic = (MultiPickerResultView) findViewById(R.id.rv_pic);

        mRvPic1 = (MultiPickerResultView) findViewById(R.id.rv_pic1);
        mRvPic2 = (MultiPickerResultView) findViewById(R.id.rv_pic2);

        // Caps the description at 500 characters. The counter updated in afterTextChanged below
        // therefore never shows more than 500.
        etCorrecDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        // The approver list starts with two entries, both with empty avatars.
        // approverReceptionistInfo1 is added first, so it is shown before
        // approverReceptionistInfo.
        ArrayList<ApprovalListInfoModel> model = new ArrayList<>();
        ApprovalListInfoModel approverReceptionistInfo=new ApprovalListInfoModel();
        approverReceptionistInfo.setAvatar("");
        approverReceptionistInfo.setName("名字");

        ApprovalListInfoModel approverReceptionistInfo1=new ApprovalListInfoModel();
        approverReceptionistInfo1.setAvatar("");
        approverReceptionistInfo1.setName("名字34");

        model.add(approverReceptionistInfo1);
        model.add(approverReceptionistInfo);

        // The copy-recipient list starts empty.
        ArrayList<ApprovalListInfoModel> modelList = new ArrayList<>();
        /**
         * 初始化审批人
         */
        initApprovalPerson(model);
        /**
         * 初始化抄送人
         */
        initCopyView(modelList);

        // All three grids get the same setup. Each listener captures the grid it was built for.
        initRvPicView(mRvPic);
        initRvPicView(mRvPic1);
        initRvPicView(mRvPic2);

        mTvCorrectionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current time on every tap, not on the date already shown
                // in the field.
                final DateTime nowTime = new DateTime();
                FragmentManager fragmentManager = getSupportFragmentManager();
                TimeDialogUtils.showYMDTimeDialog(context, fragmentManager, nowTime.getMillis(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        DateTime dateTime = new DateTime(millseconds);
                        // The picked millis are split into year, month and day and joined with
                        // dashes without zero padding. JodaTimeUtils.formatYMdTime then receives
                        // that string with the pattern yyyy-MM-dd.
                        mTvCorrectionTime.setText(JodaTimeUtils.formatYMdTime((dateTime.getYear() + "-" + dateTime.getMonthOfYear() + "-" + dateTime.getDayOfMonth()),"yyyy-MM-dd"));
                    }
                });
            }
        });

        etCorrecDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter view is looked up on every edit rather than kept in a field. Its
                // text is the length after the change, so it shows 0 when the box is emptied.
                TextView tvNumber=(TextView)findViewById(R.id.tv_remarks_number);
                tvNumber.setText(""+editable.length());
            }
        });

    }

    /**
     * Gallery-picker request codes, one per grid, checked in onActivityResult to decide which grid
     * receives the picked paths.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SELECT_PIC1 = 10011;
    private static final int REQUEST_CODE_SELECT_PIC2 = 10012;
    private void initRvPicView(final MultiPickerResultView rvPic){
        // Sets each grid to select mode and passes 3 as the last argument. That is the same total
        // that selectPicture subtracts from.
        rvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 3);
        rvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // Starts with the first grid's preview code. The reference comparisons then switch
                // to the code of the grid this listener belongs to, so the preview result
                // refreshes that grid.
                int rvRequestCode=REQUEST_CODE_SHOW_PIC;
                if(rvPic==mRvPic){
                    rvRequestCode=REQUEST_CODE_SHOW_PIC;
                } else if(rvPic==mRvPic1){
                    rvRequestCode=REQUEST_CODE_SHOW_PIC1;
                } else if(rvPic==mRvPic2){
                    rvRequestCode=REQUEST_CODE_SHOW_PIC2;
                }
                // Opens a preview at the tapped position. The list returned under image_uri
                // replaces the grid contents in onActivityResult.
                PreviewImageActivity.launch(context, photos, position, true, rvRequestCode);
            }

            @Override
            public void onAddPhotoClick(ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // Adding goes through a storage and camera permission request before the gallery
                // opens.
                selectPicture(photos,rvPic);
            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> photos, int removePosition) {

            }
        });
    }

    private void selectPicture(ArrayList<String> photos,final MultiPickerResultView rvPic) {
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // maxCount is how many more images fit: 3 minus the count already in the grid. For
                // example, a grid holding 2 allows 1 more. The first line reads mRvPic, and each
                // branch recomputes the count for the grid that was passed in.
                int maxCount = 3 - ListUtils.getSize(mRvPic.getPhotos());
                int rvRequestCode=REQUEST_CODE_SELECT_PIC;
                if(rvPic==mRvPic){
                    maxCount = 3 - ListUtils.getSize(mRvPic.getPhotos());
                    rvRequestCode=REQUEST_CODE_SELECT_PIC;
                } else if(rvPic==mRvPic1){
                    maxCount = 3 - ListUtils.getSize(mRvPic1.getPhotos());
                    rvRequestCode=REQUEST_CODE_SELECT_PIC1;
                } else if(rvPic==mRvPic2){
                    maxCount = 3 - ListUtils.getSize(mRvPic2.getPhotos());
                    rvRequestCode=REQUEST_CODE_SELECT_PIC2;
                }
                // Opens the gallery for images only, allowing multiple picks up to maxCount. The
                // result comes back to onActivityResult under rvRequestCode.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)
                        .selectionMode(PictureConfig.MULTIPLE)// 单选或多选
                        .maxSelectNum(maxCount)
                        .isCamera(true)//是否显示拍照
                        .isZoomAnim(false)
                        .imageSpanCount(4)//每行显示多少个
                        .previewImage(true)//预览照片
                        .previewEggs(true)// 预览界面是否显示底部图片列表
                        .openClickSound(true)//拍照时是否有快门声音
                        .isGif(false)//是否支持GIF
                        .compress(false)//是否压缩
                        .synOrAsy(true)//是否同步压缩
                        .minimumCompressSize(100) //小于100k的图片不压缩
                        .forResult(rvRequestCode);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                // On denial only a toast is shown, and the gallery is not opened.
                showToast(R.string.permission_denied);
            }
        });
    }

    /**
     * Request codes for the contacts screen. The values 0 and 1 do not overlap any of the photo
     * codes.
     */
    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;

    public void initApprovalPerson(ArrayList<ApprovalListInfoModel> data) {
        // Fills the approver view with the given items in select mode and shows the next icon.
        mApprovalPerson.init(this, MultiApprovalPersonView.ACTION_SELECT, data, -1);
        mApprovalPerson.setShowNextIcon(true);
        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // Stores the current approver list in the presenter first.
                // transferToPeopleDto("approvalPerson") builds from it the list passed to the
                // contacts screen.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(BecomeWorkerApplyActivity.this, "选择审批人", 8, getP().transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                // A long press offers removal only when isOldApproval returns false for the
                // pressed item. For any other item nothing happens.
                if (!getP().isOldApproval(mApprovalPerson.getItem(position))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any entry chosen from the dialog removes the pressed item, whatever
                            // its index. refresh then redraws the view with the remaining list.
                            mApprovalPerson.removeItem(position);
                            mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    public void initCopyView(ArrayList<ApprovalListInfoModel> data) {
        mCopyView.init(this, MultiApprovalPersonView.ACTION_SELECT, data, -1);
        mCopyView.setShowNextIcon(true);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // Same flow as the approver list, but it stores the copy list and uses the
                // copyPerson key, so each list round-trips through the presenter separately.
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(BecomeWorkerApplyActivity.this, "选择抄送人", 8, getP().transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                // Removal is offered only when isOldCopy returns false for the pressed item.
                if (!getP().isOldCopy(mCopyView.getItem(position))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mCopyView.removeItem(position);
                            mCopyView.refresh(mCopyView.getPhotos());
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so every view keeps its previous contents.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE) {
                //选择抄送人回调
                ArrayList selectList1 = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                // The contacts screen returns its picks as a serializable list under
                // bundle_list_people_dto. The presenter converts them with the copyPerson key, and
                // the view is refreshed with the result.
                mCopyView.refresh(getP().transferToApprovalDto(selectList1, "copyPerson"));
            } else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE) {
                ArrayList selectList1 = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                // Same conversion for approvers, using the approvalPerson key.
                mApprovalPerson.refresh(getP().transferToApprovalDto(selectList1, "approvalPerson"));
            }
            //选择图片后回调
            if(requestCode==REQUEST_CODE_SELECT_PIC
                    || requestCode==REQUEST_CODE_SELECT_PIC1
                    || requestCode==REQUEST_CODE_SELECT_PIC2) {
                // Each picked item contributes one path: the compressed file if it was compressed,
                // otherwise the cropped file if it was cropped, otherwise the original path.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                ArrayList<String> photos = new ArrayList<>();
                for(LocalMedia media : list){
                    if(media.isCompressed()){
                        photos.add(media.getCompressPath());
                    } else if(media.isCut()){
                        photos.add(media.getCutPath());
                    } else {
                        photos.add(media.getPath());
                    }
                }
                Logger.d("select photos:" + photos);
                // The new paths are appended through addPhoto to the grid whose select code
                // matches.
                if(requestCode==REQUEST_CODE_SELECT_PIC){
                    mRvPic.addPhoto(photos);
                } else if(requestCode==REQUEST_CODE_SELECT_PIC1){
                    mRvPic1.addPhoto(photos);
                } else if(requestCode==REQUEST_CODE_SELECT_PIC2){
                    mRvPic2.addPhoto(photos);
                }
            } else if(requestCode==REQUEST_CODE_SHOW_PIC
                    ||requestCode==REQUEST_CODE_SHOW_PIC1
                    ||requestCode==REQUEST_CODE_SHOW_PIC2) {
                // The preview screen returns a list under image_uri. refresh puts that list into
                // the grid whose preview code matches.
                ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
                Logger.d("select photos:" + photos);
                if(requestCode==REQUEST_CODE_SHOW_PIC){
                    mRvPic.refresh(photos);
                } else if(requestCode==REQUEST_CODE_SHOW_PIC1){
                    mRvPic1.refresh(photos);
                } else if(requestCode==REQUEST_CODE_SHOW_PIC2){
                    mRvPic2.refresh(photos);
                }
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        // Layout for this screen. It must contain every id looked up in initData, including
        // tv_remarks_number, which is read on each edit.
        return R.layout.activity_become_worker_apply;
    }

    @Override
    public BecomeWorkerApplyPresent newP() {
        // Presenter reached through getP(). It receives the current approver and copy lists before
        // the contacts screen opens and converts people records back into list items on return.
        return new BecomeWorkerApplyPresent();
    }

}
