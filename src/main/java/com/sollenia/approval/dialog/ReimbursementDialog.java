/*
 * Lists QueryAvaOutListModel records in a centred dialog and returns the one the user taps. The
 * caller passes the records with setData before the dialog is created, because init hands the data
 * list to the adapter only once. Taps pass through two listeners: the adapter's row click calls
 * its own OnItemClickListener, which init implements by forwarding the record to this dialog's
 * OnItemClickListener and then dismissing.
 */
package com.sollenia.approval.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.approval.R;
import com.sollenia.approval.model.QueryAvaOutListModel;
import com.sollenia.approval.net.NetApi;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.widget.WrapContentLinearLayoutManager;

public class ReimbursementDialog extends DialogFragment {
    Activity activity;
    private RecyclerView recyclerViewItem;
    private ReimbursementDialogAdapter mReimbursementDialogAdapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty so the adapter has a list even if setData is never called; setData swaps the
     * reference, so only a list set before init reaches the adapter.
     */
    List<QueryAvaOutListModel> data = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Applies to the host activity's window, keeping its soft keyboard hidden.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the same width, height and centring as onCreateDialog again each time the
        // fragment resumes.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.reimbursement_dialog, null);
        init(inflate);
        Dialog dialog = new Dialog(getActivity(), R.style.DefaultDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        return dialog;
    }

    private void init(View view) {
        recyclerViewItem = (RecyclerView) view.findViewById(R.id.recyclerView_item);
        recyclerViewItem.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off, so the list does not take part in a parent's nested
        // scroll.
        recyclerViewItem.setNestedScrollingEnabled(false);
        mReimbursementDialogAdapter = new ReimbursementDialogAdapter(data);
        recyclerViewItem.setAdapter(mReimbursementDialogAdapter);
        mReimbursementDialogAdapter.setOnItemClickListener(new ReimbursementDialogAdapter.OnItemClickListener() {
            @Override
            public void onAdjustmentClick(QueryAvaOutListModel item) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
                // Dismisses after any row tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setData(List<QueryAvaOutListModel> data) {
        this.data = data;
    }


    public interface OnItemClickListener {
        void onItemClick(QueryAvaOutListModel item);
    }

    public static class ReimbursementDialogAdapter extends BaseQuickAdapter<QueryAvaOutListModel, AutoBaseViewHolder> {
        private OnItemClickListener mOnItemClickListener;

        public ReimbursementDialogAdapter() {
            super(R.layout.reimbursement_dialog_item);
        }

        public ReimbursementDialogAdapter(@Nullable List<QueryAvaOutListModel> data) {
            super(R.layout.reimbursement_dialog_item, data);
        }


        @Override
        protected void convert(AutoBaseViewHolder helper, QueryAvaOutListModel item) {
            // The title shows the start date and time, then the separator meaning "to", then the
            // end date and time. Dates are formatted as year-month-day from milliseconds, and any
            // "am" or "pm" in the time text is replaced by the Chinese words for morning and
            // afternoon, so "am" shows as 上午.
            helper.setText(R.id.tv_title, JodaTimeUtils.formatMillsecondsTime(item.getStartDate(), "yyyy-MM-dd") + " " + item.getStartTime().replace("am", "上午").replace("pm", "下午") + "  至  " + JodaTimeUtils.formatMillsecondsTime(item.getEndDate(), "yyyy-MM-dd") + " " + item.getEndTime().replace("am", "上午").replace("pm", "下午"));
            // Joins the out-type description, the site and the day count with middle dots, with
            // the count followed by the character for days.
            helper.setText(R.id.tv_content, NetApi.RefInfoStatus.getDesc(item.getOutType()) + " · " + item.getSite() + " · " + item.getDays() + "天");
            // The click listener is set again on each bind, so a recycled row always reports the
            // record it currently shows.
            helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onAdjustmentClick(item);
                    }
                }
            });
        }


        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onAdjustmentClick(QueryAvaOutListModel item);
        }
    }
}
