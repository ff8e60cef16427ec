/*
 * Shows one achievement record in a dialog anchored to the bottom of the screen and lets the
 * current user like it or take the like back. The record includes the title, the author with their
 * department, the contributors, the time, highlight tags, pictures and attachments. Call
 * setInfoModel before the dialog is created, because onCreateDialog builds the view and fills it
 * from mInfoModel at that point. A tap on the like button sends a like or an unlike request,
 * depending on isMySelfLike, and mLikeRequesting keeps it to one request at a time. On success the
 * model is changed in place, the views are redrawn and the optional listener is told. A tap on an
 * attachment row opens an image preview or a file preview through ARouter.
 */
package com.sollenia.moment.ui.achievement;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.AttInfoAdapter;
import com.sollenia.moment.net.NetApi;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AttachInfoModel;
import com.sollenia.moment.po.NewLikes;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.BaseApplication;
import oa.library.kit.Convert;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.FileUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.ToastUtils;
import oa.library.view.PicSimpleRecyclerView;

public class AchieveDetailDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Scene tag sent with both like and unlike requests and stored in each NewLikes record built
     * here.
     */
    private static final String SCENE_ACHIEVE = "achieve";

    /**
     * The object passed to setInfoModel; like and unlike results are applied to it through addLike
     * and delLike, so a caller holding the same reference sees them.
     */
    private AchieveInfoModel mInfoModel;

    ImageView mIvClose;

    TextView mTvTitle;
    TextView mTvCreateUser;
    TextView mTvPeople;

    TextView mTvTime;

    TagFlowLayout mTagFlowLayout;
    TextView mDesc;

    PicSimpleRecyclerView mPicRecyclerView;

    TextView mLikeCount;
    ImageView mLikeBtn;
    TextView mLikeTips;

    RecyclerView mAttchRecyclerView;
    LinearLayout mAttchLl;

    private AttInfoAdapter mAttInfoAdapter;


    /**
     * Called after each successful like or unlike response, with the model already changed, so a
     * host can refresh its own display of it.
     */
    public interface OnAchieveDetailClickListener {
        void likeClick(AchieveInfoModel model);
    }

    private OnAchieveDetailClickListener mOnAchieveDetailClickListener;

    /**
     * Set in onClick and cleared in both the success and the failure callbacks; while it is true,
     * further taps on the like button are ignored.
     */
    private boolean mLikeRequesting;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is built and filled here, so the model must already be set; the dialog
        // closes on the back key or on a tap outside it.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = initView();
        dialog.setContentView(view);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so full width, content height and bottom gravity are applied again
        // whenever the fragment returns to the foreground.
        Window window = getDialog().getWindow();
        //获得dialog的window窗口
        WindowManager.LayoutParams params = window.getAttributes();
        //设置window宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置window高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置位置
        params.gravity = Gravity.BOTTOM;
        // ADJUST_RESIZE shrinks the window so its content stays above the soft keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 一定要重新设置, 才能生效
        window.setAttributes(params);
    }

    /**
     * 虚拟按键栏高度: 真实屏幕高度与可用高度之差
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        // getMetrics gives the usable height without the navigation bar, and getRealMetrics gives
        // the whole display; for example, 1920 real and 1794 usable returns 126, and any case
        // where real is not larger returns 0. getRealMetrics needs API 17, hence the annotation.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }


    private View initView() {
        // Inflated with no parent, so the window sizing set in onResume controls the dialog's
        // size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_achieve_detail, null);

        mIvClose = view.findViewById(R.id.iv_close);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvCreateUser = view.findViewById(R.id.tv_create_user);
        mTvPeople = view.findViewById(R.id.tv_people);
        mTvTime = view.findViewById(R.id.tv_time);
        mTagFlowLayout = view.findViewById(R.id.tag_flowLayout);
        mDesc = view.findViewById(R.id.desc);
        mPicRecyclerView = view.findViewById(R.id.pic_recyclerView);
        mLikeCount = view.findViewById(R.id.like_count);
        mLikeBtn = view.findViewById(R.id.like_btn);
        mLikeTips = view.findViewById(R.id.like_tips);
        mAttchRecyclerView = view.findViewById(R.id.attch_recyclerView);
        mAttchLl = view.findViewById(R.id.attch_ll);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mAttchRecyclerView.setLayoutManager(layoutManager);
        // The adapter is kept in a field so showInfoView can feed it the model's attachments.
        mAttchRecyclerView.setAdapter(mAttInfoAdapter = new AttInfoAdapter());
        mAttchRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AttachInfoModel infoModel = (AttachInfoModel) adapter.getItem(position);
                String fileExt = infoModel.getFileExt();
                String attName = infoModel.getAttName();//标题
                String fileName = infoModel.getAttName();
                String url = infoModel.getAttUrl();

                FragmentActivity activity = getActivity();
                // Images go to the image preview as a one-item list; every other type goes to the
                // file preview with its URL, extension and attachment name, and that name is used
                // as both file name and title.
                if (FileUtils.isImage(fileExt)) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(url);
                    ARouter.getInstance()
                            .build("/file/previewImage")
                            .withStringArrayList("image_uri", list)
                            .navigation(activity);

                } else {
                    ARouter.getInstance()
                            .build("/file/previewFile")
                            .withString("url", url)
                            .withString("file_name", fileName)
                            .withString("file_type", fileExt)
                            .withString("title", attName)
                            .navigation(activity);
                }
            }
        });

        // Both views share onClick, which tells them apart by view id.
        mLikeBtn.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        showInfoView();
        return view;
    }

    private void showInfoView() {
        if (mInfoModel != null) {
            mTvTitle.setText(mInfoModel.getTitle());
            mTvCreateUser.setText(mInfoModel.getCreatedUserName());
            // When the contact lookup finds an employee with a non-empty department name, the
            // plain name set just above is replaced by "<name> - <department>".
            EmployeeEntity employeeEntity = IMContactManager.instance().findContactByAccountId(mInfoModel.getCreatedUser());
            if (employeeEntity != null && !TextUtils.isEmpty(employeeEntity.getOrgName())) {
                mTvCreateUser.setText(mInfoModel.getCreatedUserName() + " - " + employeeEntity.getOrgName());
            }
            mTvPeople.setText(mInfoModel.getContributorsName());
            mTvTime.setText(JodaTimeUtils.assignTime(mInfoModel.getCreatedTime()));
            showSpotsListView(mInfoModel.getHighlightListData());
            String pics = mInfoModel.getPics();
            ArrayList<String> strings = null;
            // pics holds a JSON array of strings; when it is null, the list passed on stays null
            // and showPics hides the picture area.
            if (pics != null) {
                strings = Convert.fromJson(pics, new TypeToken<List<String>>() {
                }.getType());
            }
            showPics(strings);
            mAttInfoAdapter.setNewData(mInfoModel.getAttInfoModels());
            // The whole attachment section is hidden when the model has no attachments.
            if (ListUtils.isEmpty(mInfoModel.getAttInfoModels())) {
                mAttchLl.setVisibility(View.GONE);
            } else {
                mAttchLl.setVisibility(View.VISIBLE);
            }

            // The liked state shows a gray button, the "已鼓励" text and the filled icon; the unliked
            // state shows the primary colour, "鼓励一下" and the outline icon. onClick reads the same
            // flag to choose between unlike and like.
            if (mInfoModel.isMySelfLike()) {
                //取消点赞
                mLikeBtn.setBackgroundResource(R.drawable.shape_circle_gray);
                mLikeTips.setText("已鼓励");
                mLikeTips.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_default));
                mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_supp_yes, 0, 0, 0);
            } else {
                //点赞
                mLikeBtn.setBackgroundResource(R.drawable.shape_circle_primary);
                mLikeTips.setText("鼓励一下");
                mLikeTips.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                mLikeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_supp_nor, 0, 0, 0);
            }
            // Appending "" turns the count into a String, so the setText(CharSequence) overload is
            // used and not setText(int), which would treat the number as a resource id.
            mLikeCount.setText(mInfoModel.getLikeCount() + "");
        }
    }

    private void showSpotsListView(List<String> spots) {
        // A new adapter is built on every redraw, so the tags always match the current list; each
        // string is inflated into its own label view.
        TagAdapter tagAdapter = new TagAdapter<String>(spots) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView textView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.achieve_tag_label, parent, false);
                textView.setText(s);
                return textView;
            }
        };
        mTagFlowLayout.setAdapter(tagAdapter);
    }

    private void showPics(ArrayList<String> pics) {
        // The adapter is set even for a null or empty list, and the visibility below then hides
        // the view.
        mPicRecyclerView.setAdapterView(pics, true);
        if (!ListUtils.isEmpty(pics)) {
            mPicRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mPicRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.like_btn) {
            // Ignored with no model or while a request is pending; the flag is set before the
            // request starts so a second quick tap is dropped.
            if (mInfoModel != null && !mLikeRequesting) {
                mLikeRequesting = true;
                if (mInfoModel.isMySelfLike()) { //取消点赞
                    // Unlike needs the id of the user's own like record, while like needs only the
                    // moment id.
                    cancelLike(mInfoModel.getId(), mInfoModel.getSelfLikeId());
                } else { //点赞
                    momentLike(mInfoModel.getId());
                }
            }
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 点赞
     *
     * @param momentId
     */
    public void momentLike(String momentId) {
        // The liker's id and name are taken before the request, so the NewLikes record built on
        // success names the user who sent it.
        String likerId = BaseApplication.getInstance().getAccountId();
        String likerName = BaseApplication.getInstance().getNowUser().getName();
        NetApi.getCircleService().LikeMoment(momentId, likerId, SCENE_ACHIEVE)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<String>>() {
                    @Override
                    public void onFailure(NetError e) {
                        // Clearing the flag lets the user try again after an error, which is shown
                        // as a toast.
                        mLikeRequesting = false;
                        ToastUtils.show(e.getApiErrorMessage(), getContext());
                    }

                    @Override
                    public void onNext(DataResponse<String> stringDataResponse) {
                        mLikeRequesting = false;
                        if (mInfoModel != null) {
                            // The response's data string goes in as the first constructor
                            // argument, together with the moment, the liker and the scene.
                            NewLikes newLikes = new NewLikes(stringDataResponse.data, momentId, likerId, likerName, SCENE_ACHIEVE);
                            mInfoModel.addLike(newLikes);
                            // getContext returns null once the fragment is detached, for example
                            // after dismissal while the request ran; the model is still changed,
                            // but the views are not redrawn.
                            if (getContext() != null) {
                                showInfoView();
                            }
                        }
                        // The listener runs after every successful response, even when the model
                        // has been cleared.
                        if (mOnAchieveDetailClickListener != null) {
                            mOnAchieveDetailClickListener.likeClick(mInfoModel);
                        }
                    }
                });
    }

    /**
     * 取消点赞
     *
     * @param momentId
     * @param likeId
     */
    public void cancelLike(String momentId, String likeId) {
        String likerId = BaseApplication.getInstance().getAccountId();
        // The server call needs only the like id and the scene; the local removal then matches on
        // moment id and the current account id.
        NetApi.getCircleService().delMomentLike(likeId, SCENE_ACHIEVE)
                .compose(XApi.getScheduler())
                .compose(XApi.getApiTransformer())
                .subscribe(new ApiSubcriber<DataResponse<Boolean>>() {
                    @Override
                    public void onFailure(NetError e) {
                        mLikeRequesting = false;
                        ToastUtils.show(e.getApiErrorMessage(), getContext());
                    }

                    @Override
                    public void onNext(DataResponse<Boolean> stringDataResponse) {
                        mLikeRequesting = false;
                        if (mInfoModel != null) {
                            mInfoModel.delLike(momentId, likerId);
                            if (getContext() != null) {
                                showInfoView();
                            }
                        }
                        if (mOnAchieveDetailClickListener != null) {
                            mOnAchieveDetailClickListener.likeClick(mInfoModel);
                        }
                    }
                });
    }

    /**
     * Must be called before the dialog is shown; later calls change neither the views nor what the
     * next like tap acts on until a redraw.
     */
    public void setInfoModel(AchieveInfoModel infoModel) {
        mInfoModel = infoModel;
    }

    public void setOnAchieveDetailClickListener(OnAchieveDetailClickListener onAchieveDetailClickListener) {
        this.mOnAchieveDetailClickListener = onAchieveDetailClickListener;
    }
}
