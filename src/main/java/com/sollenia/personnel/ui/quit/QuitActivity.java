/*
 * Builds a resignation request form with these parts: a departure date picked from a
 * year-month-day dialog, a remark capped at 500 characters with a live counter, approver and
 * copy-recipient lists, and three photo strips. The approver and copy lists are trimmed by
 * long-press removal and refilled from a contact picker. The presenter converts between the list
 * models and the picker's people objects in both directions. Each photo strip opens either a
 * gallery picker or a preview screen under its own request code. onActivityResult then routes each
 * returning result back to the strip or list that asked for it.
 */
package com.sollenia.personnel.ui.quit;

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
import com.sollenia.personnel.present.QuitPresent;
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
 * Function:离职申请
 */
@Route(path = "/quit/apply")
public class QuitActivity extends ToolBarActivity<QuitPresent> {

    /**
     * Request codes for the contact picker. onActivityResult tells approver results from
     * copy-recipient results only by these two values, so they must stay distinct from each other
     * and from the picture codes.
     */
    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;//审批人
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;//抄送人


    /**
     * Gallery request codes, one per photo strip (mRvPic, mRvPic1, mRvPic2), so a returning
     * selection is appended to the strip that opened the gallery.
     */
    private static final int REQUEST_CODE_SELECT_PIC = 1001;
    private static final int REQUEST_CODE_SELECT_PIC1 = 10011;
    private static final int REQUEST_CODE_SELECT_PIC2 = 10012;


    /**
     * Preview request codes, one per strip; a preview result replaces that strip's whole list
     * instead of appending to it.
     */
    private static final int REQUEST_CODE_SHOW_PIC = 1002;
    private static final int REQUEST_CODE_SHOW_PIC1 = 10021;
    private static final int REQUEST_CODE_SHOW_PIC2 = 10022;
    /**
     * 离职时间
     */
    TextView mTvDepartureTime;
    /**
     * 备注说明
     */
    EditText etCorrecDescription;
    /**
     * 查看审批人
     */
    MultiApprovalPersonView mApprovalPerson;
    /**
     * 无审批人
     */
    TextView noApprovalPerson;
    /**
     * 抄送审批人
     */
    MultiApprovalPersonView mCopyView;
    /**
     * 图片
     */
    MultiPickerResultView mRvPic;

    /**
     * 图片
     */
    MultiPickerResultView mRvPic1;
    /**
     * 图片
     */
    MultiPickerResultView mRvPic2;

    /**
     * Binds the views first, because the length filter, the init calls and the listeners below all
     * read these fields and would fail on unbound ones.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mTvDepartureTime = (TextView) findViewById(R.id.text_departure_time);
        etCorrecDescription = (EditText) findViewById(R.id.et_correc_description);
        /**
         * 查看审批人
         */
        mApprovalPerson = (MultiApprovalPersonView) findViewById(R.id.approval_person);
        /**
         * 无审批人
         */
        noApprovalPerson = (TextView) findViewById(R.id.no_approval_person);

        /**
         * 抄送审批人
         */
        mCopyView = (MultiApprovalPersonView) findViewById(R.id.copy_person);
        mRvPic = (MultiPickerResultView) findViewById(R.id.rv_pic);
        mRvPic1 = (MultiPickerResultView) findViewById(R.id.rv_pic1);
        mRvPic2 = (MultiPickerResultView) findViewById(R.id.rv_pic2);


        // Caps the remark at 500 characters, so the counter set in afterTextChanged ranges from 0
        // to 500.
        etCorrecDescription.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});


        // The approver view starts with two entries in insertion order, mode1 then mode, both with
        // empty avatars; the copy view starts with an empty list.
        ArrayList<ApprovalListInfoModel> approvalListInfoModels = new ArrayList<>();
        ApprovalListInfoModel mode = new ApprovalListInfoModel();
        mode.setAvatar("");
        mode.setName("名字");

        ApprovalListInfoModel mode1 = new ApprovalListInfoModel();
        mode1.setAvatar("");
        mode1.setName("名字34");
        approvalListInfoModels.add(mode1);
        approvalListInfoModels.add(mode);

        ArrayList<ApprovalListInfoModel> approvalListInfoCopyModels = new ArrayList<>();
        initApprovalPerson(approvalListInfoModels);
        initCopyView(approvalListInfoCopyModels);
        initRvPicView(mRvPic);
        initRvPicView(mRvPic1);
        initRvPicView(mRvPic2);

        //离职时间
        mTvDepartureTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog opens on the current moment.
                DateTime currentTime = new DateTime();
                FragmentManager fragmentManager = getSupportFragmentManager();
                TimeDialogUtils.showYMDTimeDialog(context, fragmentManager, currentTime.getMillis(), new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        DateTime dateTime = new DateTime(millseconds);
                        // The string is built without zero padding, so a single-digit month or day
                        // contributes one digit. It is then passed to JodaTimeUtils.formatYMdTime
                        // with the yyyy-MM-dd pattern before display.
                        String activityStartTime = dateTime.getYear() + "-" + dateTime.getMonthOfYear() + "-" + dateTime.getDayOfMonth();
                        mTvDepartureTime.setText(JodaTimeUtils.formatYMdTime(activityStartTime, "yyyy-MM-dd"));
                    }
                });
            }
        });

        etCorrecDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up the counter view on every edit and shows the remark's current length.
                TextView textView = (TextView) findViewById(R.id.tv_remarks_number);
                textView.setText(s.length() + "");
            }
        });
    }

    /**
     * Sets up one photo strip for selection with the value 3, the same figure selectPicture
     * subtracts from. The listener captures rvPic so each callback can tell, by reference
     * comparison, which of the three strips fired.
     */
    private void initRvPicView(final MultiPickerResultView rvPic) {
        rvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 3);
        rvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // Defaults to the first strip's preview code; the chain switches it only for
                // mRvPic1 or mRvPic2.
                int requestCode = REQUEST_CODE_SHOW_PIC;
                if (rvPic == mRvPic) {
                    requestCode = REQUEST_CODE_SHOW_PIC;
                } else if (rvPic == mRvPic1) {
                    requestCode = REQUEST_CODE_SHOW_PIC1;
                } else if (rvPic == mRvPic2) {
                    requestCode = REQUEST_CODE_SHOW_PIC2;
                }
                // Opens the preview at the tapped position with the strip's own code, so the
                // edited list returns to that strip.
                PreviewImageActivity.launch(context, photos, position, true, requestCode);
            }

            @Override
            public void onAddPhotoClick(ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                selectPicture(photos, rvPic);
            }

            @Override
            public void onDelectPhotoClick(ArrayList<String> photos, int position) {

            }
        });
    }

    /**
     * Asks for storage and camera permissions first. The gallery opens only once they are granted;
     * otherwise a toast reports the refusal.
     */
    private void selectPicture(final ArrayList<String> photos, final MultiPickerResultView rvPic) {
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                int type = REQUEST_CODE_SELECT_PIC;
                // The remaining allowance is 3 minus the photos already in the strip. For example,
                // a strip holding 1 photo lets the gallery pick up to 2 more. The defaults use
                // mRvPic and REQUEST_CODE_SELECT_PIC and are replaced below when rvPic is another
                // strip.
                int maxSelectNum = 3 - ListUtils.getSize(mRvPic.getPhotos());
                if (rvPic == mRvPic) {
                    maxSelectNum = 3 - ListUtils.getSize(mRvPic.getPhotos());
                } else if (rvPic == mRvPic1) {
                    maxSelectNum = 3 - ListUtils.getSize(mRvPic1.getPhotos());
                    type = REQUEST_CODE_SELECT_PIC1;
                } else if (rvPic == mRvPic2) {
                    maxSelectNum = 3 - ListUtils.getSize(mRvPic2.getPhotos());
                    type = REQUEST_CODE_SELECT_PIC2;
                }
                // forResult(type) sends the selection back to onActivityResult under the strip's
                // own code.
                PictureSelector.create(context).openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)//主题样式
                        .selectionMode(PictureConfig.MULTIPLE)// 多选
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(false)// 图片列表点击 缩放效果
                        .imageSpanCount(4)// 每行显示个数
                        .previewImage(true)// 是否可预览图片 true or false
                        .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                        .openClickSound(true)// 是否开启点击声音 true or false
                        .isGif(false)// 是否显示gif图片 true or false
                        .compress(false)// 是否压缩 true or false
                        .synOrAsy(true)//同步true或异步false 压缩
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(type);//结果回调onActivityResult code
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                showToast(R.string.permission_denied);
            }
        });
    }


    /**
     * Fills the approver view with the given models and wires long-press removal and adding
     * through the contact picker.
     */
    public void initApprovalPerson(ArrayList<ApprovalListInfoModel> models) {
        mApprovalPerson.init(this, MultiApprovalPersonView.ACTION_SELECT, models, -1);
        mApprovalPerson.setShowNextIcon(true);
        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                // Entries the presenter reports as old approvals are kept; the long press is
                // ignored for them.
                if (getP().isOldApproval(mApprovalPerson.getItem(position))) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                    // Whichever dialog item is tapped, the entry at the long-pressed position is
                    // removed and the view is redrawn from its remaining list.
                    public void onClick(DialogInterface dialog, int which) {
                        mApprovalPerson.removeItem(position);
                        mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                    }
                });
                builder.show();
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // The current approvers go to the presenter first, because transferToPeopleDto
                // builds the picker's input from that state. The picker's answer arrives in
                // onActivityResult under SELECT_APPROVAL_PERSON_REQUEST_CODE.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(QuitActivity.this, "选择审批人", 8, getP().transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }
        });
    }

    /**
     * Same wiring as initApprovalPerson, applied to the copy-recipient view with the presenter's
     * copy-side methods and the copyPerson key.
     */
    public void initCopyView(ArrayList<ApprovalListInfoModel> models) {
        mCopyView.init(this, MultiApprovalPersonView.ACTION_SELECT, models, -1);
        mCopyView.setShowNextIcon(true);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                // Copy recipients the presenter judges old cannot be removed.
                if (getP().isOldCopy(mCopyView.getItem(position))) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mCopyView.removeItem(position);
                        mCopyView.refresh(mCopyView.getPhotos());
                    }
                });
                builder.show();
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // Stores the current copy list in the presenter before converting it for the
                // picker, mirroring the approver flow.
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(QuitActivity.this, "选择抄送人", 8, getP().transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }
        });
    }

    /**
     * Routes every returning result by request code. Results other than RESULT_OK are dropped
     * before any branch reads data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE) {
            // The picker returns its people list under bundle_list_people_dto. The presenter
            // converts it back, keyed by copyPerson, and the view is redrawn with the converted
            // list rather than appended to.
            ArrayList list = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            mCopyView.refresh(getP().transferToApprovalDto(list, "copyPerson"));
        } else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE) {
            //审批人
            ArrayList list = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");

            mApprovalPerson.refresh(getP().transferToApprovalDto(list, "approvalPerson"));
        }
        // Picture codes are checked separately from the contact codes. Since they never equal 0 or
        // 1, at most one branch acts on a given result.
        if (requestCode == REQUEST_CODE_SELECT_PIC || requestCode == REQUEST_CODE_SELECT_PIC1 || requestCode == REQUEST_CODE_SELECT_PIC2) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> photos = new ArrayList<String>();
            for (LocalMedia localMedia : selectList) {
                // For each picked item, the compressed path wins, then the cropped path, then the
                // original path.
                if (localMedia.isCompressed()) {
                    photos.add(localMedia.getCompressPath());
                } else if (localMedia.isCut()) {
                    photos.add(localMedia.getCutPath());
                } else {
                    photos.add(localMedia.getPath());
                }
            }
            Logger.d("select photos:" + photos);
            if (requestCode == REQUEST_CODE_SELECT_PIC) {
                mRvPic.addPhoto(photos);
            } else if (requestCode == REQUEST_CODE_SELECT_PIC1) {
                mRvPic1.addPhoto(photos);
            } else if (requestCode == REQUEST_CODE_SELECT_PIC2) {
                mRvPic2.addPhoto(photos);
            }
        } else if (requestCode == REQUEST_CODE_SHOW_PIC || requestCode == REQUEST_CODE_SHOW_PIC1 || requestCode == REQUEST_CODE_SHOW_PIC2) {
            // The preview screen returns the remaining photos under image_uri, and refresh
            // replaces the strip's list with them, so photos removed in the preview also disappear
            // here.
            ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
            Logger.d("select photos:" + photos);
            if (requestCode == REQUEST_CODE_SHOW_PIC) {
                mRvPic.refresh(photos);
            } else if (requestCode == REQUEST_CODE_SHOW_PIC1) {
                mRvPic1.refresh(photos);
            } else if (requestCode == REQUEST_CODE_SHOW_PIC2) {
                mRvPic2.refresh(photos);
            }
        }


    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_quit;
    }

    /**
     * Supplies the QuitPresent whose methods the handlers above call through getP().
     */
    @Override
    public QuitPresent newP() {
        return new QuitPresent();
    }
}
