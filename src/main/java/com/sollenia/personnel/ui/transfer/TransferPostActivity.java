/*
 * Builds a transfer request form: a description box with a live character counter, two photo
 * pickers of up to three images each, and two person lists for approvers and copy recipients. Each
 * picker and each person list opens another screen for a result, using its own request code.
 * onActivityResult matches that code back to the view that launched the screen and then appends to
 * or refreshes that view. The presenter from newP, reached through getP, reports which people were
 * already present and converts entries between the contact selector's format and the approval
 * list's format.
 */
package com.sollenia.personnel.ui.transfer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.dfqin.grantor.PermissionListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.sollenia.contacts.ui.ContactsSelectActivity;
import com.sollenia.personnel.R;
import com.sollenia.personnel.adapter.ApprovalPersonAdapter;
import com.sollenia.personnel.model.ApprovalListInfoModel;
import com.sollenia.personnel.present.TransferPostPresent;
import com.sollenia.personnel.view.MultiApprovalPersonView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.PhotoSelectAdapter;
import oa.library.base.ui.ToolBarActivity;
import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.kit.PermissionManager;
import oa.library.utils.ListUtils;
import oa.library.view.MultiPickerResultView;

@Route(path = "/transfer/post")
public class TransferPostActivity extends ToolBarActivity<TransferPostPresent> {
    /**
     * Request codes for the pickers and their previews. Each view has its own pair: 1001 and 1002
     * for mRvPic, 10011 and 10021 for mRvPic1. This lets onActivityResult tell the two views
     * apart.
     */
    private final static int REQUEST_CODE_SELECT_PIC = 1001;
    private final static int REQUEST_CODE_SHOW_PIC = 1002;
    private final static int REQUEST_CODE_SELECT_PIC1 = 10011;
    private final static int REQUEST_CODE_SHOW_PIC1 = 10021;
    /**
     * Contact selection uses codes 0 and 1 and shares the result handler with the photo codes.
     * These values differ from all four photo codes, so each result enters only one branch.
     */
    private static final int SELECT_APPROVAL_PERSON_REQUEST_CODE = 0;
    private static final int SELECT_COPY_PERSON_REQUEST_CODE = 1;

    MultiPickerResultView mRvPic;
    MultiPickerResultView mRvPic1;
    EditText etCorrecDescription;
    MultiApprovalPersonView mApprovalPerson;
    TextView noApprovalPerson;
    MultiApprovalPersonView mCopyView;


    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        etCorrecDescription = findViewById(R.id.et_correc_description);
        mApprovalPerson = findViewById(R.id.approval_person);
        noApprovalPerson = findViewById(R.id.no_approval_person);
        mCopyView = findViewById(R.id.copy_person);
        mRvPic = findViewById(R.id.rv_pic);
        mRvPic1 = findViewById(R.id.rv_pic1);
        // The description is capped at 500 characters, so the counter updated in afterTextChanged
        // never shows more than 500.
        etCorrecDescription.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(500)});
        //审批人
        ArrayList<ApprovalListInfoModel> imagesAllPerson = new ArrayList<>();
        // The approver list starts with two entries with empty avatars, added in the order mmm
        // then mm. The copy list starts empty.
        ApprovalListInfoModel mm = new ApprovalListInfoModel();
        mm.setAvatar("");
        mm.setName("名字");
        ApprovalListInfoModel mmm = new ApprovalListInfoModel();
        mmm.setAvatar("");
        mmm.setName("名字34");
        imagesAllPerson.add(mmm);
        imagesAllPerson.add(mm);
        //抄送人
        ArrayList<ApprovalListInfoModel> imagesCopyPerson = new ArrayList<>();
        // The views are looked up above before these calls, because the init methods and their
        // listeners use the fields directly.
        initApprovalPerson(imagesAllPerson);
        initCopyView(imagesCopyPerson);
        initRvPicView(mRvPic);
        initRvPicView(mRvPic1);
        etCorrecDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView mTvRemarksNumber = findViewById(R.id.tv_remarks_number);
                // The counter shows the current length as text; for example, typing "abc" shows 3.
                mTvRemarksNumber.setText(s.length() + "");
            }
        });
    }

    private void initRvPicView(MultiPickerResultView rvPic) {
        // Each picker is set up with a limit of 3. selectPicture uses the same 3 to work out how
        // many more images the gallery may return.
        rvPic.init(this, MultiPickerResultView.ACTION_SELECT, false, null, 3);
        rvPic.setOnItemClickListener(new PhotoSelectAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, ArrayList<String> photos) {
                Logger.d("photos:" + photos);
                // The code defaults to mRvPic's preview code. Comparing by identity against the
                // fields picks the code, so the preview result returns to the same view.
                int code = REQUEST_CODE_SHOW_PIC;
                if (rvPic == mRvPic) {
                    code = REQUEST_CODE_SHOW_PIC;
                } else if (rvPic == mRvPic1) {
                    code = REQUEST_CODE_SHOW_PIC1;
                }
                PreviewImageActivity.launch(context, photos, position, true, code);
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

    private void selectPicture(final ArrayList<String> photos, final MultiPickerResultView rvPic) {
        PermissionManager.requestStorageCamera(context, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                // Remaining slots are 3 minus the photos already in the chosen view. For example,
                // one photo in mRvPic1 lets the gallery return two more.
                int maxSelectNum = 3 - ListUtils.getSize(mRvPic.getPhotos());
                int resultCode = REQUEST_CODE_SELECT_PIC;
                if (rvPic == mRvPic) {
                    resultCode = REQUEST_CODE_SELECT_PIC;
                    maxSelectNum = 3 - ListUtils.getSize(mRvPic.getPhotos());
                } else if (rvPic == mRvPic1) {
                    resultCode = REQUEST_CODE_SELECT_PIC1;
                    maxSelectNum = 3 - ListUtils.getSize(mRvPic1.getPhotos());
                }
                // Opens the gallery for images only, in multiple mode, with a camera option and
                // compression off. The chosen files come back to onActivityResult under
                // resultCode.
                PictureSelector.create(context)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_custom_style)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .maxSelectNum(maxSelectNum)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .imageSpanCount(4)
                        .previewImage(true)
                        .previewEggs(true)
                        .openClickSound(true)
                        .isGif(false)
                        .compress(false)
                        .synOrAsy(true)
                        .minimumCompressSize(100)
                        .forResult(resultCode);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                // When permission is denied, only a toast is shown and no gallery opens.
                showToast(R.string.permission_denied);
            }
        });
    }

    public void initApprovalPerson(ArrayList<ApprovalListInfoModel> images) {
        mApprovalPerson.init(this, MultiApprovalPersonView.ACTION_SELECT, images, -1);
        mApprovalPerson.setShowNextIcon(true);
        mApprovalPerson.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                //只能删除新增的，不能删除之前的
                if (!getP().isOldApproval(mApprovalPerson.getItem(position))) {
                    // The dialog appears only for entries the presenter does not report as old
                    // approvers. Picking any of its items removes the pressed entry, because which
                    // is not checked.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mApprovalPerson.removeItem(position);
                                    // After removal, the view is redrawn from its own remaining
                                    // list.
                                    mApprovalPerson.refresh(mApprovalPerson.getPhotos());
                                }
                            });
                    builder.show();
                }
            }

            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {

            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // The presenter receives the current approvers before it builds the people list
                // that is passed to the selector under the "approvalPerson" key.
                getP().setSelectApprovalPerso(mApprovalPerson.getPhotos());
                ContactsSelectActivity.launch(TransferPostActivity.this, "选择审批人",
                        8, getP().
                                transferToPeopleDto("approvalPerson"), SELECT_APPROVAL_PERSON_REQUEST_CODE);
            }
        });
    }

    public void initCopyView(ArrayList<ApprovalListInfoModel> images) {
        // Mirrors the approver setup, but uses isOldCopy for the removal check and "copyPerson" as
        // the presenter key.
        mCopyView.init(this, MultiApprovalPersonView.ACTION_SELECT, images, -1);
        mCopyView.setShowNextIcon(true);
        mCopyView.setOnItemClickListener(new ApprovalPersonAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(final int position, ArrayList<ApprovalListInfoModel> photos) {
                //只能删除新增的，不能删除之前的
                if (!getP().isOldCopy(mCopyView.getItem(position))) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(true);
                    builder.setItems(getResources().getStringArray(R.array.time_names_copy_tips),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mCopyView.removeItem(position);
                                    mCopyView.refresh(mCopyView.getPhotos());
                                }
                            });
                    builder.show();
                }
            }

            @Override
            public void onItemClick(int position, ArrayList<ApprovalListInfoModel> photos) {
            }

            @Override
            public void onAddPhotoClick(ArrayList<ApprovalListInfoModel> photos) {
                Logger.d("photos:" + photos);
                // The current copy recipients are handed to the presenter before the selector list
                // is built, in the same order as for approvers.
                getP().setSelectCopyPerso(mCopyView.getPhotos());
                ContactsSelectActivity.launch(TransferPostActivity.this, "选择抄送人",
                        8, getP().
                                transferToPeopleDto("copyPerson"), SELECT_COPY_PERSON_REQUEST_CODE);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as backing out of a screen, is ignored and leaves
        // every view unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_COPY_PERSON_REQUEST_CODE) {//抄送人
                // Selected contacts return as a serializable list under "bundle_list_people_dto".
                // The presenter converts them using the same key that was used at launch, and
                // refresh replaces the copy list.
                ArrayList peopleDtoList = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                mCopyView.refresh(getP().transferToApprovalDto(peopleDtoList, "copyPerson"));
            } else if (requestCode == SELECT_APPROVAL_PERSON_REQUEST_CODE) {//审批人
                ArrayList peopleDtoList = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
                // Replaces the approver list with the converted selection for the "approvalPerson"
                // key.
                mApprovalPerson.refresh(getP().transferToApprovalDto(peopleDtoList, "approvalPerson"));
            }
            // This check is separate from the person branch above. The codes do not overlap, so a
            // person result falls through both photo checks.
            if (requestCode == REQUEST_CODE_SELECT_PIC || requestCode == REQUEST_CODE_SELECT_PIC1) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                ArrayList<String> photos = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    // The path is chosen by priority: compressed, then cropped, then original.
                    // Compression is off in selectPicture, so the cropped or original path is what
                    // is normally used.
                    if (localMedia.isCompressed()) {
                        photos.add(localMedia.getCompressPath());
                    } else if (localMedia.isCut()) {
                        photos.add(localMedia.getCutPath());
                    } else {
                        photos.add(localMedia.getPath());
                    }
                }
                Logger.d("select photos:" + photos);
                // New photos are appended, not replaced. For example, one existing photo plus two
                // selected gives three, which is within the limit computed in selectPicture.
                if (requestCode == REQUEST_CODE_SELECT_PIC) {
                    mRvPic.addPhoto(photos);
                } else if (requestCode == REQUEST_CODE_SELECT_PIC1) {
                    mRvPic1.addPhoto(photos);
                }
            } else if (requestCode == REQUEST_CODE_SHOW_PIC || requestCode == REQUEST_CODE_SHOW_PIC1) {
                // The preview returns the full remaining list under "image_uri". refresh replaces
                // the view's photos, so deletions made in the preview carry back.
                ArrayList<String> photos = data.getStringArrayListExtra("image_uri");
                Logger.d("select photos:" + photos);
                if (requestCode == REQUEST_CODE_SHOW_PIC) {
                    mRvPic.refresh(photos);
                } else if (requestCode == REQUEST_CODE_SHOW_PIC1) {
                    mRvPic1.refresh(photos);
                }
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_transfer_post;
    }

    @Override
    public TransferPostPresent newP() {
        // getP throughout this screen returns the presenter created here; it holds the stored
        // people lists and answers the old-entry checks.
        return new TransferPostPresent();
    }

}
