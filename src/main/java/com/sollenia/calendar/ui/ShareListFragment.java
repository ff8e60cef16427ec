/*
 * Shows schedule share users in one of two modes, chosen by an int argument that the presenter
 * keeps as its type. In FROM mode, tapping a row opens that user's schedule. In the other mode, a
 * header button opens a contact picker, and long-pressing a row asks whether to delete that share.
 * getBaseAdapter creates the adapter that initData later uses, so it must run first.
 * addOrDeleteShareSuccess shows a toast and restarts the swipe refresh so the list reloads.
 */
package com.sollenia.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.calendar.R;
import com.sollenia.calendar.adapter.SharePeopleListAdapter;
import com.sollenia.calendar.data.ScheduleHelper;
import com.sollenia.calendar.model.ScheduleUserModel;
import com.sollenia.calendar.present.ShareListPresent;
import com.sollenia.workbench.utils.ScheduleDialogUtils;
import com.sollenia.contacts.ui.ContactsSelectActivity;

import java.util.ArrayList;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ListFragment;
import oa.library.utils.ViewUtils;
import oa.library.view.EmptyView;

/**
 * 介绍：日程分享人
 */

public class ShareListFragment extends ListFragment<ScheduleUserModel, ShareListPresent> {

    /**
     * Key under which newInstance stores the share type and newP reads it back.
     */
    private static final String ARGS_TYPE = "args_type";
    /**
     * Request code given to the contact picker; onActivityResult handles only results that carry
     * it.
     */
    private static final int SELECT_SHARE_PEOPLE_REQUEST_CODE = 1;

    /**
     * Created in getBaseAdapter; initData attaches the long-click listener to it, so it must not
     * be null there.
     */
    private SharePeopleListAdapter mListAdapter;


    /**
     * The type travels in the fragment arguments so newP can read it whenever the presenter is
     * built.
     */
    public static ShareListFragment newInstance(int shareType) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_TYPE, shareType);

        ShareListFragment shareListFragment = new ShareListFragment();
        shareListFragment.setArguments(bundle);

        return shareListFragment;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
    }

    @Override
    public boolean showFooterMoreView() {
        return false;
    }

    @Override
    public ShareListPresent newP() {
        // FROM is the fallback used only when the fragment has no arguments bundle.
        int type = ScheduleHelper.ShareType.FROM.getType();
        if (getArguments() != null) {
            type = getArguments().getInt(ARGS_TYPE);
        }
        return new ShareListPresent(type);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Row taps do something only in FROM mode; in TO mode a tap is ignored.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 查看人的日程列表
                if (getP().getType() == ScheduleHelper.ShareType.FROM.getType()) {
                    // 跳到别人的日程界面
                    ScheduleUserModel shareUser = (ScheduleUserModel) adapter.getItem(position);

                    ScheduleActivity.launch(context, shareUser.getId(), shareUser.getName());
                }
            }
        });

        // 被分享人
        mListAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {

            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                final ScheduleUserModel model = (ScheduleUserModel) adapter.getItem(position);

                // Only a long press in TO mode on the rl_content child opens the dialog; returning
                // true consumes the press, and false lets it pass on.
                if (getP().getType() == ScheduleHelper.ShareType.TO.getType() && view.getId() == R.id.rl_content) {
                    ScheduleDialogUtils.showDelDialog(context, "确认删除" + model.getName() + "?", new ScheduleDialogUtils.BackCallback() {
                        @Override
                        public void quit() {
                            // The delete request is sent only when the dialog calls its quit
                            // callback.
                            getP().delScheduleShare(model.getId());
                        }
                    });
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean useXStateEmptyView() {
        return false;
    }

    @Override
    public boolean useXStateErrorView() {
        return false;
    }

    public void addOrDeleteShareSuccess(boolean isAdd) {
        if (isAdd) {
            showToast("分享成功");
        } else {
            showToast("取消分享成功");
        }
        // Reloading pulls a fresh list so the added or removed person shows up.
        mSwipeLayout.startRefresh();
    }

    @Override
    public BaseQuickAdapter<ScheduleUserModel, AutoBaseViewHolder> getBaseAdapter() {

        // The adapter gets the presenter's type so its rows can differ between the two modes.
        mListAdapter = new SharePeopleListAdapter(getP().getType());
        // The adapter is bound to the RecyclerView before any empty or header views are attached
        // to it.
        mListAdapter.bindToRecyclerView(mRecyclerView);

        if (getP().getType() == ScheduleHelper.ShareType.FROM.getType()) {
            // Both the state controller and the adapter get an empty view, each with the same icon
            // and message.
            mXStateController.setEmptyView(R.drawable.img_not_found_data, getString(R.string.no_share_person), null);

            EmptyView emptyView = new EmptyView(context);
            emptyView.setIconResource(R.drawable.img_not_found_data);
            emptyView.setMessage(getString(R.string.no_share_person));
            mListAdapter.setEmptyView(emptyView);
        } else {
            mXStateController.setEmptyView(R.drawable.img_not_found_data, getString(R.string.no_share_to_person), null);

            // The header holds the add button and exists only in TO mode.
            View headView = LayoutInflater.from(context).inflate(R.layout.view_share_to_head, null);
            mListAdapter.setHeaderView(headView);

            TextView addShareBtn = (TextView) headView.findViewById(R.id.add_share_btn);
            // The picker's result comes back through onActivityResult under
            // SELECT_SHARE_PEOPLE_REQUEST_CODE.
            addShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 选择分享人
                    ContactsSelectActivity.launch(ShareListFragment.this, "选择分享人", 8, getP().transferToPeopleDto(), SELECT_SHARE_PEOPLE_REQUEST_CODE);
                }
            });

            EmptyView emptyView = new EmptyView(context);
            emptyView.setMessage(getString(R.string.no_share_to_person));
            // In TO mode the empty view has a fixed height of 150dp, while the FROM empty view
            // keeps default layout params.
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2pxInt(context, 150)));

            mListAdapter.setEmptyView(emptyView);
        }

        // With this setting the header stays visible beside the empty view, so the add button can
        // still be reached when nobody is shared.
        mListAdapter.setHeaderFooterEmpty(true, false);

        return mListAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == SELECT_SHARE_PEOPLE_REQUEST_CODE) {
            // The raw list of picked people goes straight to the presenter, which sends the add
            // request.
            ArrayList selectedPeopleList = (ArrayList) data.getSerializableExtra("bundle_list_people_dto");
            getP().addScheduleSharePeople(selectedPeopleList);
        }
    }
}
