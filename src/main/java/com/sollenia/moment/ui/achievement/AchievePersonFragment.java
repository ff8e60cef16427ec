/*
 * Lists one person's achievements, the person coming from the bundle_userId argument or else the
 * signed-in account, through AchieveInfoNewAdapter and AchievePersonPresent. Tapping an item opens
 * the detail screen for a result, and the returned model is then removed from or merged into the
 * list. Delete taps ask for confirmation before handing the delete to the presenter, and
 * onDelSuccess removes an item by id. statisticRanks redraws the list when rank data has entries,
 * and a publish-success event reloads through the presenter.
 */
package com.sollenia.moment.ui.achievement;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.AchieveInfoNewAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.po.AchievePersonRankModel;
import com.sollenia.moment.present.AchievePersonPresent;

import java.util.Map;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.utils.MapUtils;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人成果
 */
public class AchievePersonFragment extends ListFragment<AchieveInfoModel, AchievePersonPresent> implements AchieveInfoNewAdapter.OnItemClickListener {
    /**
     * Request code that matches detail-screen results in onActivityResult.
     */
    private static final int REQUEST_CODE_ACHIEVE_DETAIL = 101;

    private AchieveInfoNewAdapter mAchieveListAdapter;

    /**
     * The arguments may carry bundle_userId to show someone other than the current account.
     */
    public static AchievePersonFragment newInstance(Bundle args) {
        AchievePersonFragment fragment = new AchievePersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public AchievePersonPresent newP() {
        // If arguments exist but lack bundle_userId, getString returns null and that null replaces
        // the account id.
        String classId = BaseApplication.getInstance().getAccountId();
        if (getArguments() != null) {
            classId = getArguments().getString("bundle_userId");
        }
        return new AchievePersonPresent(classId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The empty state comes from mXStateController, since the adapter built in getBaseAdapter
        // sets no empty view of its own.
        mXStateController.setEmptyView(R.drawable.empty_data, "分享工作成果，记录每一个成长", null);
        // mAchieveListAdapter is created in getBaseAdapter, which must have run before this line.
        mAchieveListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull AchieveInfoModel model, int position, boolean readContent) {
        // readContent travels as isComment, and the result returns to onActivityResult under
        // REQUEST_CODE_ACHIEVE_DETAIL.
        Intent intent = new Intent(context, AchieveDetailActivity.class);
        intent.putExtra("id", model.getId());
        intent.putExtra("isComment", readContent);
        startActivityForResult(intent, REQUEST_CODE_ACHIEVE_DETAIL);
    }

    @Override
    public void onDelectInfoClick(@NonNull AchieveInfoModel model, int position) {
        // Deletion proceeds only after the user confirms; the negative button just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除该成果?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getP().deleteAchieve(model.getId(), model);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onItemCommentReply(@NonNull AchieveInfoModel model, int position, @NonNull CircleCommentModel commentDetailModel) {

    }

    @Override
    public BaseQuickAdapter<AchieveInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mAchieveListAdapter = new AchieveInfoNewAdapter();
        // The header stays visible together with the empty state, while footers are hidden.
        mAchieveListAdapter.setHeaderFooterEmpty(true, false);
        return mAchieveListAdapter;
    }


    /**
     * Redraws the whole list only when the adapter exists and the map has entries; the map itself
     * is not handed to the adapter here.
     */
    public void statisticRanks(Map<String, AchievePersonRankModel> rankModelMap) {
        if (mAchieveListAdapter != null && !MapUtils.isEmpty(rankModelMap)) {
            mAchieveListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removal goes by id, so the model passed in need not be the same instance as the list entry.
     */
    public void onDelSuccess(AchieveInfoModel model) {
        mAchieveListAdapter.removeData(model.getId());
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ACHIEVE_DETAIL: {
                // On RESULT_OK the extras are read for a "delete" flag and a serialized "model"; a
                // delete removes that id, otherwise the model goes to createOrUpdateData.
                Bundle bundle = data.getExtras();
                boolean isDelete = bundle.getBoolean("delete");
                AchieveInfoModel model = (AchieveInfoModel) bundle.getSerializable("model");
                if (isDelete) {
                    mAchieveListAdapter.removeData(model.getId());
                } else {
                    mAchieveListAdapter.createOrUpdateData(model);
                }
                break;
            }
        }
    }

    private void showAchievementDetailDialog(AchieveInfoModel model, int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        AchieveDetailDialog detailDialog = new AchieveDetailDialog();
        detailDialog.setInfoModel(model);
        detailDialog.setOnAchieveDetailClickListener(new AchieveDetailDialog.OnAchieveDetailClickListener() {
            @Override
            public void likeClick(AchieveInfoModel likeAchieveInfoModel) {
                mAchieveListAdapter.notifyItemChanged(position + mAchieveListAdapter.getHeaderLayoutCount());
            }
        });
        if (!detailDialog.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(detailDialog, detailDialog.getClass().getName());
            transaction.commitAllowingStateLoss();
        } else {
            detailDialog.show(fragmentManager, detailDialog.getClass().getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        // Event tags are compared with enum ordinals, so only the achievement-publish event
        // triggers a reload.
        if (event.getTag() == PublishEvent.Event.PUBLISH_ACHIEVE_SUCCESS.ordinal()) {
            // Skips the reload until the list has finished initializing.
            if (isInitReady) {
                getP().refresh();
            }
        }
    }
}
