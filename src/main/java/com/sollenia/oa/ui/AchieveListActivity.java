/*
 * Shows a list of achievement records (AchieveInfoModel) through AchieveInfoNewAdapter, with
 * AchieceListPresent as the presenter that loads, refreshes and deletes them. Tapping an item
 * opens AchieveDetailActivity for a result, and that result removes or updates the matching row.
 * EventBus publish events trigger either a full reload or a single-row change. Users flagged as
 * HR, department head or super head also get publish entry points: a floating edit icon added by
 * roleType and a button on the empty view. Deletion goes through a confirmation dialog, then the
 * presenter, then onDelSuccess.
 */
package com.sollenia.oa.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.adapter.AchieveInfoNewAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.AchieveInfoModel;
import com.sollenia.moment.ui.achievement.AchieveDetailActivity;
import com.sollenia.moment.ui.achievement.AchievePublishActivity;
import com.sollenia.oa.R;
import com.sollenia.oa.persent.AchieceListPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListActivity;
import oa.library.kit.Convert;
import oa.library.net.FindHomeEvent;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 成果
 *
 */

public class AchieveListActivity extends ListActivity<AchieveInfoModel, AchieceListPresent>
        implements AchieveInfoNewAdapter.OnItemClickListener {

    /**
     * Tags the detail screen's result so onActivityResult can tell it apart from other requests.
     */
    private static final int REQUEST_CODE_ACHIEVE_DETAIL = 101;

    /**
     * Created in getBaseAdapter and then used by the result, delete and event handlers, so those
     * handlers assume the list has already been built.
     */
    private AchieveInfoNewAdapter mAchieveListAdapter;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Role lookup is left to the presenter, while roleType reads the role flags from
        // BaseApplication, so roleType gives the right answer only once those flags are set.
        getP().getUserRoleType();

    }

    /**
     * Adds a floating edit icon at the bottom-right of mLayoutConten, but only for HR, department
     * heads or super heads; tapping it opens the publish screen. Each call adds a new icon, so
     * calling it twice shows two.
     */
    public void roleType(){
        if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isSuprHead()){
            ImageView imageView = new ImageView(this);
            RelativeLayout.LayoutParams layoutParamsEdit = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsEdit.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParamsEdit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Lifts the icon 80dp above the bottom edge; the dp value is converted to pixels for
            // the current screen density.
            layoutParamsEdit.setMargins(0, 0 ,0, ViewUtils.dip2pxInt(this,80));
            imageView.setImageResource(R.drawable.icon_edit);
            imageView.setLayoutParams(layoutParamsEdit);
            mLayoutConten.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, AchievePublishActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onItemClick(@NonNull AchieveInfoModel achieveInfoModel, int position, boolean isCommentView) {
        // The detail screen gets the item's id and whether the comment area was tapped. It is
        // started for a result so that edits or deletions made there come back to this list.
        Intent intent = new Intent(context, AchieveDetailActivity.class);
        intent.putExtra("id", achieveInfoModel.getId());
        intent.putExtra("isComment", isCommentView);
        startActivityForResult(intent, REQUEST_CODE_ACHIEVE_DETAIL);
    }

    @Override
    public void onItemCommentReply(@NonNull final AchieveInfoModel achieveInfoModel, int position, @NonNull CircleCommentModel circleCommentModel) {

    }

    /**
     * The dialog only collects the user's decision; nothing is deleted unless "确认" is pressed.
     */
    @Override
    public void onDelectInfoClick(@NonNull final AchieveInfoModel info, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除该成果?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Both the id and the model are handed to the presenter.
                getP().deleteAchieve(info.getId(), info);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public AchieceListPresent newP() {
        return new AchieceListPresent();
    }

    /**
     * Both XState views are turned off because the adapter shows its own EmptyView, built in
     * getBaseAdapter.
     */
    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useXStateErrorView() {
        return false;
    }

    /**
     * Builds the adapter and registers this activity as its item listener. The empty view it sets
     * up offers a publish button only to the same three roles that roleType checks.
     */
    @Override
    public BaseQuickAdapter<AchieveInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mAchieveListAdapter = new AchieveInfoNewAdapter();
        mAchieveListAdapter.setOnItemClickListener(this);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setIconResource(R.drawable.empty_data);
        emptyView.setMessage("分享工作成果，记录每一个成长");
        // The height is fixed at 250dp.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 250.0f)));

        if (BaseApplication.getInstance().isHr() || BaseApplication.getInstance().isDeptHead() || BaseApplication.getInstance().isSuprHead()){
            emptyView.setBtnOnClick("立即发布成果", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AchievePublishActivity.class);
                    startActivity(intent);
                }
            });
        }

        mAchieveListAdapter.setEmptyView(emptyView);
        // With BaseQuickAdapter, this shows the header together with the empty view but hides the
        // footer while the list is empty.
        mAchieveListAdapter.setHeaderFooterEmpty(true, false);
        return mAchieveListAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns carry no data and are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_ACHIEVE_DETAIL:
                // The detail screen returns a "delete" flag and the serialized model. For example,
                // delete=true removes the row with that id, while delete=false inserts the model
                // or replaces the existing row.
                Bundle bundle = data.getExtras();
                boolean isDelAchieve = bundle.getBoolean("delete");
                AchieveInfoModel achieve = (AchieveInfoModel) bundle.getSerializable("model");
                if (isDelAchieve) {
                    mAchieveListAdapter.removeData(achieve.getId());
                } else {
                    mAchieveListAdapter.createOrUpdateData(achieve);
                }
                break;
        }
    }

    /**
     * Removes the row by id, leaving the other rows and the scroll position untouched.
     */
    public void onDelSuccess(AchieveInfoModel infoModel) {
        mAchieveListAdapter.removeData(infoModel.getId());
    }

    /**
     * Runs on the main thread because it changes the adapter. Tags are compared with enum
     * ordinals, so the sender must post the same enum's ordinal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent publishEven) {
        if (publishEven.getTag() == PublishEvent.Event.PUBLISH_ACHIEVE_SUCCESS.ordinal()) {
            // A newly published achievement triggers a full reload through the presenter.
            getP().refresh();
        } else if (publishEven.getTag() == PublishEvent.Event.PUBLISH_ACHIEVI_CHANGE.ordinal()) {
            // A changed achievement arrives as JSON and is parsed into a model. It is then either
            // removed by id or inserted/updated, in the same way as the detail result.
            String json = publishEven.getInfoModel();
            boolean isDel = publishEven.isDelete();
            AchieveInfoModel achieve = Convert.fromJson(json, AchieveInfoModel.class);
            if (isDel) {
                mAchieveListAdapter.removeData(achieve.getId());
            } else {
                mAchieveListAdapter.createOrUpdateData(achieve);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindHomeEvent(FindHomeEvent findHomeEvent) {
        // Another screen can ask this list to reload by posting the achievePublish tag.
        if (findHomeEvent.getTag() == FindHomeEvent.Event.achievePublish.ordinal()) {
            getP().refresh();
        }
    }

}
