package com.sollenia.moment.ui.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.present.ContactUtils;
import com.sollenia.contacts.service.IMContactManager;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.CircleAdapter;
import com.sollenia.moment.net.PublishEvent;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.present.CircleMainNewPresent;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.widget.UserHeadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The "瞬间" tab of the home page: the company feed of moments, events and notices, with likes,
 * comments and deletes updating rows in place.
 */
public class CircleHeadLineNewFragment extends ListFragment<CircleInfoModel, CircleMainNewPresent> implements CircleAdapter.OnItemClickListener {
    private static final int REQUEST_CODE_CIRCLE_DETAIL = 100;
    private CircleAdapter mCircleAdapter;
    private Dialog dialog;

    @Override
    public BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mCircleAdapter = new CircleAdapter();
        mCircleAdapter.setLimitCommentCount(0);
        mCircleAdapter.setOnItemClickListener(this);
        mCircleAdapter.setHeaderView(LayoutInflater.from(context).inflate(R.layout.view_circle_head, null));
        EmptyView emptyView = new EmptyView(context);
        emptyView.setIconResource(R.drawable.img_not_found_data_2);
        emptyView.setMessage("分享工作圈动态，记录每一个成长");
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 290)));
        emptyView.setBtnOnClick("立即发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CirclePublishActivity.class));
            }
        });
        mCircleAdapter.setEmptyView(emptyView);
        mCircleAdapter.setHeaderFooterEmpty(true, false);
        return mCircleAdapter;
    }

    /** The header shows the signed-in user, whatever the contact cache holds. */
    public void showEmployeeInfoView(EmployeeEntity employee) {
        View header = mCircleAdapter.getHeaderLayout();
        BaseApplication app = BaseApplication.getInstance();
        ((UserHeadView) header.findViewById(R.id.tv_avatar)).setDefaultHead(app.getNowUseName(), app.getAvatar(), 27.5f);
        ((TextView) header.findViewById(R.id.tv_name)).setText(app.getNowUseName());
        ((TextView) header.findViewById(R.id.tv_company)).setText(app.getNowUser().getCompanyName());
    }

    @Override
    public void onItemClick(@NonNull CircleInfoModel moment, int position) {
        Intent intent = new Intent(context, CircleDetailActivity.class);
        intent.putExtra("model", moment);
        intent.putExtra("type", "circle");
        startActivityForResult(intent, REQUEST_CODE_CIRCLE_DETAIL);
    }

    @Override
    public void onCommentFooterClick(View v, @NonNull CircleInfoModel moment, int position) {
        onItemClick(moment, position);
    }

    @Override
    public void onAvatarClick(@NonNull CircleInfoModel moment, int position) {
        EmployeeEntity employee = IMContactManager.instance().findContact(moment.getCreatedByEmpId());
        ContactUtils.startPersonInfoActivity(context, moment.getCreatedBy(), moment.getCreatedByEmpId(),
                moment.getCompanyId(), employee == null ? null : employee.getOrgId());
    }

    @Override
    public void onDelBtnClick(final CircleInfoModel moment) {
        final boolean isMoment = TextUtils.isEmpty(moment.getType()) || "moment".equals(moment.getType());
        new AlertDialog.Builder(context)
                .setMessage(isMoment ? "确认删除瞬间?" : "确认删除?")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (isMoment) {
                            getP().momentDelete(moment.getId());
                        } else {
                            getP().eventDelete(moment.getId());
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void onDelSuccess(String id) {
        mCircleAdapter.removeData(id);
    }

    @Override
    public void onLikeBtnClick(@NonNull CircleInfoModel moment, int position, boolean isLike) {
        if (isLike) {
            getP().momentLike(moment, position);
        } else {
            getP().momentUnLike(moment, position);
        }
    }

    public void onLikeSuccess(int position, boolean isLike) {
        mCircleAdapter.notifyItemChanged(position);
    }

    @Override
    public void onCommentBtnClick(@NonNull CircleInfoModel moment, int position) {
        showInputDialog(moment, null, position);
    }

    /** Own comments offer copy/delete (item 0 copies), others' open a reply. */
    @Override
    public void onItemCommentReply(@NonNull final CircleInfoModel moment, final int position,
                                   @NonNull final CircleCommentModel comment, int commentPosition) {
        if (!BaseApplication.getInstance().getAccountId().equals(comment.getUserid())) {
            showInputDialog(moment, comment, position);
            return;
        }
        String[] items = getResources().getStringArray(comment.isHasSubMoment() ? R.array.time_names_tips : R.array.time_names_no_tips);
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(comment.getContent());
                    showToast("已经复制到剪贴板");
                } else {
                    getP().deleteComment(moment, comment.getId(), position);
                }
            }
        }).show();
    }

    private void showInputDialog(final CircleInfoModel moment, final CircleCommentModel comment, final int position) {
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.layout_dialog_input);
        final EditText etContent = (EditText) dialog.findViewById(R.id.et_content);
        if (comment != null) {
            etContent.setHint("回复" + comment.getName() + "：");
        }
        dialog.findViewById(R.id.scrollView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                    return;
                }
                dialog.dismiss();
                getP().circleMoment(moment, position, comment == null ? "" : moment.getCreatedBy(),
                        comment == null ? "" : comment.getUserid(), comment == null ? "" : comment.getName(), content);
            }
        });
        dialog.show();
    }

    public void onCommentSuccess(int position) {
        mCircleAdapter.notifyItemChanged(position);
    }

    public void onDelCommentSuccess(int position) {
        mCircleAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CIRCLE_DETAIL && resultCode == Activity.RESULT_OK) {
            CircleInfoModel model = (CircleInfoModel) data.getSerializableExtra("model");
            if (data.getBooleanExtra("delete", false)) {
                mCircleAdapter.removeData(model.getId());
            } else {
                mCircleAdapter.createOrUpdateData(model);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(PublishEvent event) {
        if (event.getTag() == PublishEvent.Event.PUBLISH_CIRCLE_SUCCESS.ordinal()) {
            getP().refresh();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public CircleMainNewPresent newP() {
        return new CircleMainNewPresent();
    }
}
