/*
 * Bottom-sheet dialog that lists the organisations given to the constructor in a
 * SelectOrgListAdapter, where the user marks entries, and returns the marked ones as ItemData to a
 * listener. onCreateDialog inflates the layout and calls init to attach the adapter and its data.
 * Confirm asks the adapter for getOrgIds(): when that list is empty it shows a toast and stays
 * open, otherwise it passes the list on and dismisses. Cancel only dismisses.
 */
package com.sollenia.achievements.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenia.achievements.R;
import com.sollenia.achievements.adapter.SelectOrgListAdapter;

import java.util.ArrayList;
import java.util.List;

import oa.library.model.ItemData;
import oa.library.model.OrgListModel;
import oa.library.widget.WrapContentLinearLayoutManager;

/**
 *
 *  选择机构
 */
@SuppressLint("ValidFragment")
public class CustomSelectOrgDialog extends DialogFragment implements View.OnClickListener {
    private OnItemClickListener mOnItemClickListener;
    private TextView cancel;//取消
    private TextView confirm;//确定
    List<OrgListModel> orgList = new ArrayList<>();
    SelectOrgListAdapter mSelectOrgListAdapter;

    RecyclerView item_org;

    public CustomSelectOrgDialog(List<OrgListModel> org_list) {
        orgList = org_list;
    }

    public interface OnItemClickListener {
        void onItemClick(List<ItemData> list);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.org_select_dialog, null);
        init(view);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        return dialog;
    }

    private void init(View view) {
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm = (TextView) view.findViewById(R.id.confirm);

        item_org = (RecyclerView) view.findViewById(R.id.item_org);

        item_org.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mSelectOrgListAdapter = new SelectOrgListAdapter();
        item_org.setAdapter(mSelectOrgListAdapter);
        // setNewData hands orgList to the adapter as its rows; the marking state is then kept
        // inside the adapter, not in this dialog.
        mSelectOrgListAdapter.setNewData(orgList);


        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cancel) {
            dismiss();
        } else if (view.getId() == R.id.confirm) {
            // The adapter check guards a confirm that arrives before init has run. With nothing
            // marked, a long toast asks the user to select the related department, and the dialog
            // stays open so the choice can be made.
            if (mSelectOrgListAdapter != null) {
                if (mSelectOrgListAdapter.getOrgIds().size() == 0) {
                    Toast.makeText(getContext(), "请选择相关部门", Toast.LENGTH_LONG).show();
                } else {
                    if (mOnItemClickListener != null) {
                        // The listener receives the adapter's current list of marked entries; the
                        // dialog closes whether or not a listener was set.
                        mOnItemClickListener.onItemClick(mSelectOrgListAdapter.getOrgIds());
                    }
                    dismiss();
                }
            }
        }
    }

    /**
     * Optional; without a listener, confirm still checks the selection and dismisses.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
