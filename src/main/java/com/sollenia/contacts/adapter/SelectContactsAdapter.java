/*
 * Shows one avatar per contact in a list, using the item_select_person layout. The list comes from
 * the constructor or setSortUserModels, and neither notifies the RecyclerView, so callers must
 * refresh it after changing the list.
 */
package com.sollenia.contacts.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollenia.contacts.data.SortUserModel;
import com.sollenia.user.R;

import java.util.List;

import oa.library.widget.UserHeadView;

public class SelectContactsAdapter extends RecyclerView.Adapter<SelectContactsAdapter.ViewHolder> {

    /**
     * Must be non-null while attached, since getItemCount reads its size without a check.
     */
    private List<SortUserModel> sortUserModels;

    public SelectContactsAdapter(List<SortUserModel> sortUserModels) {
        this.sortUserModels = sortUserModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_person, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SortUserModel sortUserModel = sortUserModels.get(position);
        // Null entries are skipped; otherwise the avatar is built from the contact's name and
        // image with a text size of 16.
        if (null != sortUserModel) {
            holder.tv_avatar.setDefaultHead(sortUserModel.getName(), sortUserModel.getAvatar(), 16.0F);
        }
    }

    @Override
    public int getItemCount() {
        return sortUserModels.size();
    }

    public List<SortUserModel> getSortUserModels() {
        return sortUserModels;
    }

    public void setSortUserModels(List<SortUserModel> sortUserModels) {
        this.sortUserModels = sortUserModels;
    }

    /**
     * Holds only the avatar view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        UserHeadView tv_avatar;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_avatar = (UserHeadView) itemView.findViewById(R.id.tv_avatar);
        }
    }
}
