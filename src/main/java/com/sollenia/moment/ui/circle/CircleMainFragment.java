/*
 * Shows the company work-circle feed as a list fragment that works with CircleMainPresent and a
 * CircleAdapter carrying a company header and an empty view. The adapter reports taps on items,
 * avatars, like, delete and comment buttons through the OnItemClickListener methods here, which
 * open screens or forward to the presenter. The public on...Success methods and onActivityResult
 * then update single rows or remove items by id. One comment bar, added beside the list, serves
 * every comment and reply: its visibility follows the keyboard, and each comment or reply tap
 * replaces the send button's listener, so the last target chosen receives the text.
 */
package com.sollenia.moment.ui.circle;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.CircleAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.CircleCompanyModel;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.present.CircleMainPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.glide.ImageUtils;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.widget.KeyboardChangeListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleMainFragment extends ListFragment<CircleInfoModel, CircleMainPresent> implements CircleAdapter.OnItemClickListener, KeyboardChangeListener.KeyBoardListener {
    /**
     * Ties the detail launch in onItemClick, which onCommentFooterClick reuses, to its branch in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 100;
    /**
     * 评论输入框 布局
     */
    private EditText mEtContent;
    private TextView mTvSend;
    /**
     * Container of the comment bar; onKeyboardChange shows it when the keyboard opens and hides it
     * when it closes.
     */
    private LinearLayout mFlCommet;
    /**
     * Kept from getBaseAdapter so header filling, row refreshes and removals all reach the adapter
     * the list uses.
     */
    private CircleAdapter mCircleAdapter;
    private KeyboardChangeListener mKeyboardChangeListener;

    @Override
    public void bindUI(View view) {
        super.bindUI(view);
        mOutsideLayout.setBackgroundResource(android.R.color.white);

        // The bar is inflated without a parent and added to mInsideLayout, so it sits outside the
        // RecyclerView rows; its three views are cached for the comment handlers.
        View fabLayout = LayoutInflater.from(getContext()).inflate(R.layout.moment_common_content, null);
        mFlCommet = (LinearLayout) fabLayout.findViewById(R.id.fl_commet);
        mEtContent = (EditText) fabLayout.findViewById(R.id.et_content);
        mTvSend = (TextView) fabLayout.findViewById(R.id.tv_send);
        mInsideLayout.addView(fabLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created here and destroyed in onDestroy; this fragment receives its onKeyboardChange
        // calls.
        mKeyboardChangeListener = new KeyboardChangeListener(context);
        mKeyboardChangeListener.setKeyBoardListener(this);
    }

    @Override
    public BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mCircleAdapter = new CircleAdapter();
        mCircleAdapter.setLimitCommentCount(0);
        mCircleAdapter.setOnItemClickListener(this);

        // Inflated without a parent; showCompanyInfoView later finds it again through
        // getHeaderLayout to fill in background, logo and name.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.view_circle_head, null);
        mCircleAdapter.setHeaderView(headView);

        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.img_not_found_data_2);
        emptyView.setMessage("分享工作圈动态，记录每一个成长");
        // Fixed height of 290dp converted to pixels, so the empty state takes a set block under
        // the header instead of the whole list.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 290f)));
        // Starts the publish screen without waiting for a result; this fragment reloads only
        // through onPublishEvent.
        emptyView.setBtnOnClick("立即发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CirclePublishActivity.class);
                startActivity(intent);
            }
        });
        mCircleAdapter.setEmptyView(emptyView);


        // 空状态时仍显示头部，不显示尾部
        mCircleAdapter.setHeaderFooterEmpty(true, false);

        return mCircleAdapter;
    }

    /**
     * Does nothing until getBaseAdapter has built the adapter and its header; each image call
     * passes a bundled drawable along with the URL.
     */
    public void showCompanyInfoView(@NonNull CircleCompanyModel company) {
        if (mCircleAdapter != null && mCircleAdapter.getHeaderLayout() != null) {
            View headerView = mCircleAdapter.getHeaderLayout();
            ImageView headBgView = (ImageView) headerView.findViewById(R.id.ic_head_bg);
            ImageView logoView = (ImageView) headerView.findViewById(R.id.ic_logo);
            TextView nameView = (TextView) headerView.findViewById(R.id.tv_note);

            ImageUtils.loadImageView(company.getInstantBackground(), R.drawable.ic_moment_head_bg, headBgView);
            ImageUtils.loadImageView(company.getLogo(), R.drawable.ic_moment_logo, logoView);
            nameView.setText(company.getName());
        }
    }

    @Override
    public CircleMainPresent newP() {
        return new CircleMainPresent();
    }

    /**
     * Both hooks return false; the empty state shown is the EmptyView set on the adapter in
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


    @Override
    public void onItemClick(@NonNull CircleInfoModel circleItem, int layoutPosition) {
        // The whole item goes as the "model" extra; onActivityResult reads "delete" and "model"
        // back from the returned intent.
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("model", circleItem);
        startActivityForResult(intent, REQUEST_CODE_CIRCLE_DETAIL);
    }

    @Override
    public void onAvatarClick(@NonNull CircleInfoModel circleItem, int layoutPosition) {
        //点击头像进入 人员主页
        String orgId = null;
        // The contact lookup only supplies an org id; if no contact is found, orgId stays null and
        // is passed on as null.
        EmployeeEntity contact = IMContactManager.instance().findContact(circleItem.getCreatedByEmpId());
        if (contact != null) {
            orgId = contact.getOrgId();
        }
        ContactUtils.startPersonInfoActivity(context, circleItem.getCreatedBy(), circleItem.getCreatedByEmpId(), circleItem.getCompanyId(), orgId);
    }

    @Override
    public void onDelBtnClick(CircleInfoModel circleItem) {

        // The confirm text is chosen from the type; the delete request itself is chosen again from
        // the type inside the positive button handler.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (TextUtils.isEmpty(circleItem.getType())) {
            builder.setMessage("确认删除瞬间?");
        } else if (circleItem.getType().equals("activity")) {
            builder.setMessage("确认删除该活动?");
        } else if (circleItem.getType().equals("msg")) {
            builder.setMessage("确认删除该通知?");
        } else if (circleItem.getType().equals("notice")) {
            builder.setMessage("确认删除该公告?");
        } else if (circleItem.getType().equals("event")) {
            builder.setMessage("确认删除该大事件?");
        }
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String type = circleItem.getType();
                // An empty type or "moment" goes to momentDelete, and the four event-like types go
                // to eventDelete. Any other type just closes the dialog.
                if (TextUtils.isEmpty(type) || "moment".equals(type)) {
                    getP().momentDelete(circleItem.getId());
                } else if ("event".equals(type) || "activity".equals(type)
                        || "msg".equals(type) || "notice".equals(type)) {
                    getP().eventDelete(circleItem.getId());
                }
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

    /**
     * Removes by id rather than by position, so it does not depend on where the row sits when the
     * result arrives.
     */
    public void onDelSuccess(String circleId) {
        mCircleAdapter.removeData(circleId);
    }

    @Override
    public void onLikeBtnClick(@NonNull CircleInfoModel circleItem, final int layoutPosition, boolean isLike) {
        // isLike true sends momentLike and false sends momentUnLike; the row position goes along
        // so the matching success call can redraw that row.
        if (!isLike) {
            getP().momentUnLike(circleItem, layoutPosition);
        } else {
            getP().momentLike(circleItem, layoutPosition);
        }

    }

    /**
     * Only the position is used; isLike is ignored and the row is redrawn from the data the
     * adapter holds.
     */
    public void onLikeSuccess(int position, boolean isLike) {
        mCircleAdapter.notifyItemChanged(position);

    }

    @Override
    public void onCommentBtnClick(@NonNull final CircleInfoModel circleItem, final int layoutPosition) {
        // Opening the keyboard makes onKeyboardChange show the bar; the listener set below then
        // sends a top-level comment on this item, with the three reply fields empty.
        toggleSoftInput();

        mTvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentStr = mEtContent.getText().toString();
                // Empty input only shows a toast and leaves the bar open; otherwise the field is
                // cleared and the keyboard hidden before the request goes out.
                if (TextUtils.isEmpty(commentStr)) {
                    showToast("请输入评论内容");
                } else {
                    mEtContent.setText("");
                    HideSoftInput();
                    getP().circleMoment(circleItem, layoutPosition, "", "", "", commentStr);
                }
            }
        });
    }

    @Override
    public void onItemCommentReply(@NonNull final CircleInfoModel circleItem, final int layoutPosition,
                                   @NonNull final CircleCommentModel commentItem, final int commentPosition) {
        // If the current account wrote the comment, a copy/delete menu opens; for anyone else's
        // comment, a reply is started.
        if (BaseApplication.getInstance().getAccountId().equals(commentItem.getUserid())) {
            //我的评论
            String[] items;
            // The array loaded depends on isHasSubMoment, but in both cases index 0 copies the
            // text and any other index deletes the comment with its id and the row position.
            if (commentItem.isHasSubMoment()) {
                items = getResources().getStringArray(R.array.time_names_tips);
            } else {
                items = getResources().getStringArray(R.array.time_names_no_tips);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);  //设置用户可以通过点击后退键来关闭该Dialog，默认为true，设置为false则不可以关闭。
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(commentItem.getContent());
                        showToast("已经复制到剪贴板");
                    } else {
                        getP().deleteComment(circleItem, commentItem.getId(), layoutPosition);
                    }
                }
            });
            builder.show();
        } else {
            toggleSoftInput();
            // The hint names the person replied to, for example "回复" + name + "：", and stays set
            // until something else changes it.
            mEtContent.setHint("回复" + commentItem.getName() + "：");
            // The reply carries the post creator as the commented id and the comment author's user
            // id and name as the reply target, all captured before the listener is replaced.
            final String replayedNameId = commentItem.getUserid();
            final String replayedName = commentItem.getName();
            final String beCommentedId = circleItem.getCreatedBy();
            mTvSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String commentStr = mEtContent.getText().toString();
                    if (TextUtils.isEmpty(commentStr)) {
                        showToast("请输入评论内容");
                    } else {
                        mEtContent.setText("");
                        HideSoftInput();
                        getP().circleMoment(circleItem, layoutPosition, beCommentedId, replayedNameId, replayedName, commentStr);
                    }
                }
            });


        }
    }

    @Override
    public void onCommentFooterClick(View v, @NonNull CircleInfoModel circleItem, int layoutPosition) {
        // A tap on the comment footer acts like a tap on the item and opens the detail screen for
        // result.
        onItemClick(circleItem, layoutPosition);
    }

    /**
     * Redraws one row by position after a comment is added; onDelCommentSuccess does the same
     * after one is removed.
     */
    public void onCommentSuccess(int position) {
        mCircleAdapter.notifyItemChanged(position);
    }

    public void onDelCommentSuccess(int position) {
        mCircleAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as leaving with back, changes nothing in the list.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CIRCLE_DETAIL) {
            Bundle extras = data.getExtras();
            // A true "delete" flag removes the returned item's id; otherwise createOrUpdateData
            // applies the returned model to the list.
            boolean isDel = extras.getBoolean("delete");
            CircleInfoModel item = (CircleInfoModel) extras.getSerializable("model");
            if (isDel) {
                mCircleAdapter.removeData(item.getId());
            } else {
                mCircleAdapter.createOrUpdateData(item);
            }
        }
    }

    /**
     * Runs on the main thread; only the PUBLISH_CIRCLE_SUCCESS tag, compared by ordinal, reloads,
     * and only once isInitReady is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        if (event.getTag() == PublishEvent.Event.PUBLISH_CIRCLE_SUCCESS.ordinal()) {
            if (isInitReady) {
                refresh();
            }
        }
    }

    public void refresh() {
        getP().refresh();
    }

    @Override
    public boolean useEventBus() {
        // Opts this fragment into EventBus, which onPublishEvent needs in order to receive events.
        return true;
    }

    public void scrollToListViewTop() {
        // Position 0 is the header row, so this scrolls to the very top of the feed.
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initData created the listener.
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        Logger.d("called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // A hidden keyboard hides the bar; a shown one shows it and focuses the input so typed
        // text lands there.
        if (!isShow) {
            mFlCommet.setVisibility(View.GONE);
        } else {
            mFlCommet.setVisibility(View.VISIBLE);
            mEtContent.requestFocus();
        }
    }
}
