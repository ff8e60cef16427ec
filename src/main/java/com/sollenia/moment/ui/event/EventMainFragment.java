/*
 * Shows a list of company activity posts from EventMainPresent, with an image banner header when
 * the presenter has no account id, and handles opening, liking, commenting on and deleting those
 * posts. getBaseAdapter builds the list adapter and the optional banner, and the presenter feeds
 * results back through showBannerList and the on...Success methods, which refresh single rows or
 * remove items. Row clicks open detail screens for a result, and onActivityResult applies the
 * returned delete or update to the list. Comments are typed in a translucent Dialog built by
 * showInputDialog. The reply fields replayedNameId, replayedName and beCommentedId are reset for
 * each dialog and passed to the presenter on send. Banner autoplay follows the lazy start, stop
 * and destroy callbacks.
 */
package com.sollenia.moment.ui.event;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.sollenia.moment.R;
import com.sollenia.moment.adapter.EventHeadInfoNewAdapter;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.po.EventBannerInfoModel;
import com.sollenia.moment.present.EventMainPresent;
import com.shizhefei.view.indicator.BannerComponent;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.adapter.BaseBannerAdapter;
import oa.library.base.BaseApplication;
import oa.library.base.ui.ListFragment;
import oa.library.glide.ImageUtils;
import oa.library.kit.StatusBarUtil;
import oa.library.utils.ListUtils;
import oa.library.utils.SoftKeyBoardListener;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;
import oa.library.view.commentView.CircleCommentModel;
import oa.library.widget.KeyboardChangeListener;

/**
 * 企业活动主界面
 */

public class EventMainFragment extends ListFragment<CircleInfoModel, EventMainPresent> implements
        EventHeadInfoNewAdapter.OnItemClickListener, KeyboardChangeListener.KeyBoardListener{

    /**
     * Argument key that newInstance writes the type under and newP reads back to build the
     * presenter.
     */
    private static final String REQUEST_TYPE = "type";
    /**
     * Request code for EventHeadDetailActivity and the banner's EventDetailActivity;
     * onActivityResult checks it to apply the returned model.
     */
    private static final int REQUEST_CODE_EVENT_DETAIL = 100;
    /**
     * Request code for ActivityNoticeDetailActivity, used for the "msg" and "activity" post types.
     */
    private static final int REQUEST_CODE_NOTICE_DETAIL = 101;
    private ScrollIndicatorView mIndicator;
    private SViewPager mViewPager;
    /**
     * Stays null when the presenter has an account id, because the banner is then never built; the
     * lifecycle methods check for null for this reason.
     */
    private BannerComponent bannerComponent;

    EventHeadInfoNewAdapter mEventHeadInfoNewAdapter;
    private EventBannerAdapter mEventBannerAdapter;
    private IndicatorViewPager mIndicatorViewPager;
    /**
     * Inline comment bar inflated in bindUI; onKeyboardChange shows it while the keyboard is up
     * and hides it otherwise.
     */
    private LinearLayout mFlCommet;
    private EditText mEtContent;
    private TextView mTvSend;

    /**
     * Created in initData and released in onDestroy.
     */
    private KeyboardChangeListener mKeyboardChangeListener;

    /**
     * Reply target for the next send: showInputDialog resets these three strings to empty and
     * fills them only when replying to an existing comment, so empty strings mean a top-level
     * comment.
     */
    private String replayedNameId = "";
    private String replayedName = "";
    private String beCommentedId = "";

    /**
     * Holds the most recent input dialog so the keyboard-hide callback in bindUI can dismiss it.
     */
    private Dialog dialog;


    /**
     * Writes the type into the caller's bundle, so the bundle must be non-null; newP also reads
     * "bundle_userId" from it if present.
     */
    public static EventMainFragment newInstance(Bundle bundle, String type) {
        EventMainFragment eventMainFragment = new EventMainFragment();
        bundle.putString(REQUEST_TYPE, type);
        eventMainFragment.setArguments(bundle);
        return eventMainFragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        // Hiding the soft keyboard closes any open comment dialog, so sending (which hides the
        // keyboard) or pressing back also closes it.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        mXStateController.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        // Inflated without a parent and then attached to mInsideLayout, so the comment bar sits
        // inside the base list layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.moment_common_content, null);
        mFlCommet = (LinearLayout) view.findViewById(R.id.fl_commet);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mTvSend = (TextView) view.findViewById(R.id.tv_send);
        mInsideLayout.addView(view);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        super.initData(saveInstanceState);
        mKeyboardChangeListener = new KeyboardChangeListener(context);
        mKeyboardChangeListener.setKeyBoardListener(this);
    }



    @Override
    public BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> getBaseAdapter() {
        mEventHeadInfoNewAdapter = new EventHeadInfoNewAdapter();
        mEventHeadInfoNewAdapter.setLimitCommentCount(0);
        mEventHeadInfoNewAdapter.setOnItemClickListener(this);
        // The banner header is built only when no account id is set; otherwise the banner fields
        // stay null and showBannerList does nothing.
        if (TextUtils.isEmpty(getP().getAccountId())) {
            //未指定账号时才加上Banner
            View bannerView = LayoutInflater.from(getContext()).inflate(R.layout.view_event_banner, null);
            mIndicator = (ScrollIndicatorView) bannerView.findViewById(R.id.indicator);
            mViewPager = (SViewPager) bannerView.findViewById(R.id.viewPager);
            mEventHeadInfoNewAdapter.addHeaderView(bannerView);
            mIndicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
            mEventBannerAdapter = new EventBannerAdapter();
            mIndicatorViewPager.setAdapter(mEventBannerAdapter);
            // The component wraps the same indicator and pager as mIndicatorViewPager, giving page
            // changes an 800 ms scroll and an automatic advance every 5000 ms.
            bannerComponent = new BannerComponent(mIndicator, mViewPager, false);
            bannerComponent.setAdapter(mEventBannerAdapter);
            bannerComponent.setScrollDuration(800);
            bannerComponent.setAutoPlayTime(5000);
        }
        EmptyView emptyView = new EmptyView(getContext());
        emptyView.setIconResource(R.drawable.empty_event);
        emptyView.setMessage("实时关注公司动态，不要与公司脱轨哦~");
        // Fixes the empty view at 240 dp converted to pixels so it fits below the banner header.
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 240)));
        mEventHeadInfoNewAdapter.setEmptyView(emptyView);
        // Keeps the header visible while the empty view is shown, so the banner still appears when
        // the list has no posts.
        mEventHeadInfoNewAdapter.setHeaderFooterEmpty(true, false);
        return mEventHeadInfoNewAdapter;
    }

    /**
     * Does nothing when no banner was built. An empty or null list stops autoplay so a blank pager
     * is not cycled, and the click listener is set again on every call.
     */
    public void showBannerList(List<EventBannerInfoModel> infoList) {
        if (mEventHeadInfoNewAdapter != null && mEventBannerAdapter != null) {
            mEventBannerAdapter.setList(infoList);
            mEventBannerAdapter.notifyDataSetChanged();
            if (!ListUtils.isEmpty(infoList)) {
                bannerComponent.startAutoPlay();
            }else {
                bannerComponent.stopAutoPlay();
            }

            mEventBannerAdapter.setOnItemClickListener(new BaseBannerAdapter.OnItemClickListener<EventBannerInfoModel>() {
                @Override
                public void onItemClick(View view, int position, EventBannerInfoModel item) {
                    // Banner clicks open the event detail by event id; the result uses the event
                    // detail request code.
                    Intent intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("id", item.getEventId());
                    // The returned result goes through the event detail branch of onActivityResult.
                    startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
                }
            });


        }
    }

    public void onLikeSuccess(int position, boolean isLike) {
        // Redraws only this row instead of rebinding the whole list.
        mEventHeadInfoNewAdapter.notifyItemChanged(position);
    }

    public void onCommentSuccess(int position) {
        mEventHeadInfoNewAdapter.notifyItemChanged(position);
    }

    public void onDelCommentSuccess(int position) {
        mEventHeadInfoNewAdapter.notifyItemChanged(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled detail screen leaves the list
        // unchanged; data must then carry the "delete" and "model" extras.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                if (requestCode == REQUEST_CODE_EVENT_DETAIL) {
                    Bundle bundle = data.getExtras();
                    boolean delete = bundle.getBoolean("delete");
                    CircleInfoModel lectureModel = (CircleInfoModel) bundle.getSerializable("model");
                    // A true "delete" flag removes the item by the model's id; otherwise the model
                    // is inserted or replaces the existing item.
                    if (delete) {
                        mEventHeadInfoNewAdapter.removeData(lectureModel.getId());
                    } else {
                        mEventHeadInfoNewAdapter.createOrUpdateData(lectureModel);
                    }
                }
                // This branch covers both request codes, so notice detail results are applied the
                // same way.
                if (requestCode == REQUEST_CODE_EVENT_DETAIL || requestCode == REQUEST_CODE_NOTICE_DETAIL) {
                    Bundle bundle = data.getExtras();
                    CircleInfoModel lectureModel = (CircleInfoModel) bundle.getSerializable("model");
                    boolean delete = bundle.getBoolean("delete");
                    if (delete) {
                        mEventHeadInfoNewAdapter.removeData(lectureModel.getId());
                    } else {
                        mEventHeadInfoNewAdapter.createOrUpdateData(lectureModel);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        Logger.d("called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");
        // Hiding the keyboard hides the inline bar, and showing it reveals the bar and focuses the
        // field from bindUI, not the dialog's field.
        if (!isShow) {
            mFlCommet.setVisibility(View.GONE);
        } else {
            mFlCommet.setVisibility(View.VISIBLE);
            mEtContent.requestFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mKeyboardChangeListener != null) {
            mKeyboardChangeListener.destroy();
        }
    }

    @Override
    public EventMainPresent newP() {
        // Both stay null when the fragment has no arguments, and the presenter is then built with
        // nulls.
        String userId = null;
        String type = null;
        if (getArguments() != null) {
            userId = getArguments().getString("bundle_userId");
            type = getArguments().getString(REQUEST_TYPE);
        }
        return new EventMainPresent(userId, type);
    }


    @Override
    public void onItemClick(@NonNull CircleInfoModel moment, int position, boolean showComment) {
        // Routes by post type: "notice" and "event" open EventHeadDetailActivity with code 100,
        // while "msg" and "activity" open ActivityNoticeDetailActivity with code 101. Other types
        // do nothing, and getType() must not be null. showComment is passed on as "isComment".
        if (moment.getType().equals("notice")) {
            Intent intent = new Intent(context, EventHeadDetailActivity.class);
            intent.putExtra("id", moment.getId());
            intent.putExtra("type", moment.getType());
            intent.putExtra("isComment", showComment);
            startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
        } else if (moment.getType().equals("msg")) {
            Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
            intent.putExtra("id", moment.getId());
            intent.putExtra("type", moment.getType());
            intent.putExtra("isComment", showComment);
            startActivityForResult(intent, REQUEST_CODE_NOTICE_DETAIL);
        } else if (moment.getType().equals("activity")) {
            Intent intent = new Intent(context, ActivityNoticeDetailActivity.class);
            intent.putExtra("id", moment.getId());
            intent.putExtra("type", moment.getType());
            intent.putExtra("isComment", showComment);
            startActivityForResult(intent, REQUEST_CODE_NOTICE_DETAIL);
        } else if (moment.getType().equals("event")) {
            Intent intent = new Intent(context, EventHeadDetailActivity.class);
            intent.putExtra("id", moment.getId());
            intent.putExtra("type", moment.getType());
            intent.putExtra("isComment", showComment);
            startActivityForResult(intent, REQUEST_CODE_EVENT_DETAIL);
        }

    }

    @Override
    public void onDelBtnClick(CircleInfoModel moment) {
        // Asks for confirmation first; the presenter's eventDelete call happens only on the
        // positive button, and the list changes later through onDelSuccess.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认删除该活动?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getP().eventDelete(moment.getId());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onCommentBtnClick(@NonNull CircleInfoModel moment, int layoutPosition) {
        // A null comment makes the dialog a top-level comment on the post.
        showInputDialog(moment, null, layoutPosition);
    }

    @Override
    public void onItemCommentReply(@NonNull CircleInfoModel moment, int layoutPosition, @NonNull CircleCommentModel commentPO) {
        if (commentPO == null) {
            showInputDialog(moment, commentPO, layoutPosition);
        } else {
            // When the comment is the current user's own, a menu is shown instead of the reply
            // dialog; any other author's comment opens a reply.
            if (BaseApplication.getInstance().getAccountId().equals(commentPO.getUserid())) {
                String[] stringItems = null;
                // The menu entries come from one of two string arrays, chosen by whether the
                // comment has sub-items.
                if (!commentPO.isHasSubMoment()) {
                    stringItems = getResources().getStringArray(R.array.time_names_no_tips);
                } else {
                    stringItems = getResources().getStringArray(R.array.time_names_tips);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(true);
                builder.setItems(stringItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 copies the comment text to the clipboard, and any other index
                        // deletes the comment through the presenter, which reports back via
                        // onDelCommentSuccess.
                        if (which == 0) {
                            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setText(commentPO.getContent()); // 复制
                            showToast("已经复制到剪贴板");
                        } else {
                            getP().deleteComment(moment, commentPO.getId(), layoutPosition);
                        }
                    }
                });
                builder.show();
            } else {
                showInputDialog(moment, commentPO, layoutPosition);
            }
        }

    }

    public void showInputDialog(final CircleInfoModel moment, final CircleCommentModel comment, final int layoutPosition) {
        // Resetting first keeps a reply target from an earlier dialog from carrying over into a
        // new top-level comment.
        replayedNameId = "";
        replayedName = "";
        beCommentedId = "";
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_input, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Screen height minus two status bar heights, e.g. 1920 − 2 × 63 = 1794 px. A result of 0
        // falls back to WRAP_CONTENT.
        int measuredHeight = ViewUtils.getDisplayMetrics(context).heightPixels - (StatusBarUtil.getStatusBarHeight(context) * 2);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : measuredHeight);
        // A tap on the scroll area hides the keyboard and closes the dialog on ACTION_UP;
        // returning true consumes every touch there.
        dialog.findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        HideSoftInput(v);
                        dialog.dismiss();
                        break;
                }
                return true;
            }
        });
        // The dialog's own EditText, separate from the inline bar's field of the same name.
        final EditText mEtContent = (EditText) dialog.findViewById(R.id.et_content);
        final TextView sendView = (TextView) dialog.findViewById(R.id.tv_send);
        if (comment != null) {
            mEtContent.setHint("回复" + comment.getName() + "：");
            replayedNameId = comment.getUserid();
            replayedName = comment.getName();
            // The commented-on id is the post's creator, while the reply name and id come from the
            // comment's author.
            beCommentedId = moment.getCreatedBy();
        }

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtContent.getText().toString();
                // Empty text only shows a toast and keeps the dialog open. Otherwise the field is
                // cleared and the keyboard hidden, which dismisses the dialog through the bindUI
                // callback, and the presenter sends the comment with the current reply fields.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入评论内容");
                } else {
                    mEtContent.setText("");
                    HideSoftInput(v);
                    getP().circleMoment(moment,layoutPosition,beCommentedId, replayedNameId, replayedName, content);
                }
            }
        });

        dialog.show();
    }


    public void onDelSuccess(String id) {
        // Removes the post with this id from the adapter.
        mEventHeadInfoNewAdapter.removeData(id);
    }

    @Override
    public void onStartLazy() {
        super.onStartLazy();
        // Autoplay runs only while the fragment is lazily visible; the null check covers the case
        // with no banner.
        if (bannerComponent != null) {
            bannerComponent.startAutoPlay();
        }
    }

    @Override
    protected void onStopLazy() {
        super.onStopLazy();
        if (bannerComponent != null) {
            bannerComponent.stopAutoPlay();
        }
    }

    @Override
    protected void onDestoryLazy() {
        // Stops autoplay before the base teardown runs.
        if (bannerComponent != null) {
            bannerComponent.stopAutoPlay();
        }
        super.onDestoryLazy();
    }

    @Override
    public boolean useXStateEmptyView() {
        // Returning false uses the adapter's own EmptyView set in getBaseAdapter, so the banner
        // header can stay visible.
        return false;
    }

    /**
     * Banner adapter: each tab is a view_circle indicator dot, and each page is a full-size
     * ImageView with 12 dp side padding stretched with FIT_XY. convert loads the item's picture
     * URL and falls back to img_pic_error.
     */
    private class EventBannerAdapter extends BaseBannerAdapter<EventBannerInfoModel> {

        @Override
        public View getViewForBannerTab(ViewGroup container, int position) {
            return LayoutInflater.from(container.getContext()).inflate(R.layout.view_circle, container, false);
        }

        @Override
        public View getViewForBannerPage(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setPadding(ViewUtils.dip2pxInt(container.getContext(), 12), 0, ViewUtils.dip2pxInt(container.getContext(), 12), 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void convert(View convertView, int position, EventBannerInfoModel data) {
            ImageView itemView = (ImageView) convertView;
            ImageUtils.loadImageView(data.getPicUrl(), R.drawable.img_pic_error, itemView);
        }
    }

}
