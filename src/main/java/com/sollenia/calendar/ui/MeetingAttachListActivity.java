/*
 * Lists a meeting's attachments, newest first, with a type icon, size, uploader and time for each
 * row. The launcher passes the meeting creator and the attachment list as serializable extras.
 * onCreate reads and sorts them before the base setup, and initData builds the list and picks the
 * content or empty state. The uploader name falls back to the creator's name, then the creator's
 * nickname. Only picture rows react to a tap; other types show a "not supported" toast.
 */
package com.sollenia.calendar.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenia.calendar.R;
import com.sollenia.calendar.model.MeetingAttachModel;
import com.sollenia.calendar.model.MeetingUserModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.decoration.DividerItemDecoration;
import oa.library.glide.ImageUtils;
import oa.library.view.CustomXStateController;

public class MeetingAttachListActivity extends ToolBarActivity {

    /**
     * Sorted newest first in onCreate and shared by reference with the adapter, so they stay in
     * the same order.
     */
    private List<MeetingAttachModel> mAttachModels;
    private RecyclerView mListView;
    private AttachListAdapter mAdapter;
    private CustomXStateController mXStateController;
    /**
     * Used only as the uploader-name fallback when an attachment has no user name of its own.
     */
    private MeetingUserModel mCreateUser;

    /**
     * The list is cast to Serializable for the intent extra, so the caller must pass a
     * serializable List implementation or the cast fails.
     */
    public static void launch(Activity from, MeetingUserModel createUser, List<MeetingAttachModel> attachModels) {
        Intent intent = new Intent(from, MeetingAttachListActivity.class);
        intent.putExtra("bundle_createUserId", createUser);
        intent.putExtra("bundle_attach", (Serializable) attachModels);
        from.startActivity(intent);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCreateUser = (MeetingUserModel) getIntent().getSerializableExtra("bundle_createUserId");
        mAttachModels = (List<MeetingAttachModel>) getIntent().getSerializableExtra("bundle_attach");
        // A missing extra becomes an empty list, so the later code never meets a null list.
        if (mAttachModels == null) {
            mAttachModels = Collections.emptyList();
        }

        // Sorts by descending createTime and returns only the sign of the long difference. For
        // times 100 and 200, o2 - o1 = 100 > 0 returns 1, so the 200 item comes first.
        Collections.sort(mAttachModels, new Comparator<MeetingAttachModel>() {
            @Override
            public int compare(MeetingAttachModel o1, MeetingAttachModel o2) {
                long minus = o2.getCreateTime() - o1.getCreateTime();
                if (minus > 0) {
                    return 1;
                } else if (minus < 0) {
                    return -1;
                }
                return 0;
            }
        });
        // Extras are read and sorted before super.onCreate, so the list is in final order before
        // any base-class setup runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mXStateController = (CustomXStateController) findViewById(R.id.xStateController);
        mListView = (RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mListView.setLayoutManager(linearLayoutManager);
        mListView.addItemDecoration(DividerItemDecoration.create(this, Color.parseColor("#e4e4e4")));
        mAdapter = new AttachListAdapter(mAttachModels);
        mListView.setAdapter(mAdapter);

        // The empty state is configured before choosing between content and empty, based on the
        // adapter's item count.
        mXStateController.setEmptyView(R.drawable.img_not_found_data, "暂无附件", null);

        if (mAdapter.getItemCount() > 0) {
            mXStateController.showContent();
        } else {
            mXStateController.showEmptyView();
        }

    }

    /**
     * Collects the picture URLs in list order, newest first.
     */
    private ArrayList<String> getAllImageUrls() {
        ArrayList<String> urls = new ArrayList<>();
        for (MeetingAttachModel attach : mAttachModels) {
            if (attach.isPicture()) {
                urls.add(attach.getUrl());
            }
        }
        return urls;
    }

    /**
     * Returns the creator's name, or the nickname when the name is empty, or null when there is no
     * creator.
     */
    private String getCreateUserName() {
        String createUserName = null;
        if (mCreateUser != null) {
            createUserName = mCreateUser.getName();
            if (TextUtils.isEmpty(createUserName)) {
                createUserName = mCreateUser.getNickname();
            }
        }
        return createUserName;
    }

    private class AttachListAdapter extends RecyclerView.Adapter<AttachListAdapter.AttachListViewHolder> {
        private List<MeetingAttachModel> mListData;

        public AttachListAdapter(List<MeetingAttachModel> listData) {
            this.mListData = listData;
        }

        @Override
        public AttachListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AttachListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_meeting_attach_list, parent, false));
        }

        @Override
        public void onBindViewHolder(AttachListViewHolder holder, int position) {
            final MeetingAttachModel model = mListData.get(position);
            holder.tv_title.setText(model.getName());
            // Prefers the attachment's own user name and otherwise uses the creator's name; a null
            // result is shown as an empty string after "from".
            String userName = !TextUtils.isEmpty(model.getUserName()) ? model.getUserName() : getCreateUserName();
            holder.tv_msg.setText(model.getFileSizeStr() + "  来自：" + (userName == null ? "" : userName));
            holder.tv_time.setText(model.formatTime());
            if (model.isPicture()) {
                // Pictures load their URL with the picture type icon as placeholder; other files
                // get a static icon from getFileTypeIcon.
                ImageUtils.loadImageView(model.getUrl(), R.drawable.file_type_pic, holder.iv_icon);
            } else {
                int typeIcon = getFileTypeIcon(model);
                holder.iv_icon.setImageResource(typeIcon);
            }

            holder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.isPicture()) {
                        ArrayList<String> urls = getAllImageUrls();
                        int index = urls.indexOf(model.getUrl());
                    } else {
                        showToast("文件类型不支持");
                    }
                }
            });
        }

        /**
         * Checks types in a fixed order and the first match wins; anything unmatched gets the
         * "nonsupport" icon.
         */
        public int getFileTypeIcon(MeetingAttachModel attach) {
            if (attach.isPicture()) {
                return R.drawable.file_type_pic;
            } else if (attach.isMoive()) {
                return R.drawable.file_type_moive;
            } else if (attach.isTxt()) {
                return R.drawable.file_type_txt;
            } else if (attach.isRAR()) {
                return R.drawable.file_type_rar;
            } else if (attach.isZip()) {
                return R.drawable.file_type_zip;
            } else if (attach.isExcel()) {
                return R.drawable.file_type_excel;
            } else if (attach.isWord()) {
                return R.drawable.file_type_word;
            } else if (attach.isPPT()) {
                return R.drawable.file_type_ppt;
            } else if (attach.isPdf()) {
                return R.drawable.file_type_pdf;
            } else if (attach.isKeynote()) {
                return R.drawable.file_type_keynote;
            } else if (attach.isNumbers()) {
                return R.drawable.file_type_numbers;
            } else if (attach.isPages()) {
                return R.drawable.file_type_pages;
            } else {
                return R.drawable.file_type_nonsupport;
            }
        }

        @Override
        public int getItemCount() {
            // Treats a null list as empty.
            return mListData == null ? 0 : mListData.size();
        }

        class AttachListViewHolder extends RecyclerView.ViewHolder {
            View mItemView;
            ImageView iv_icon;
            TextView tv_title;
            TextView tv_msg;
            TextView tv_time;

            public AttachListViewHolder(View itemView) {
                super(itemView);
                this.mItemView = itemView;
                iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_msg = (TextView) itemView.findViewById(R.id.tv_msg);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.meeting_attach_list;
    }

}
