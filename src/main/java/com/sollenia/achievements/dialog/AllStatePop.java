/*
 * Shows a full-width drop-down list of ItemData entries, marks the entry whose key equals the
 * selected key passed in, and reports a tapped entry to a listener. The constructor stores the
 * list and key. initView then inflates the layout and wires the RecyclerView and its adapter, and
 * only after that does setPopupWindow install the inflated view as content, so this order must
 * hold. Tapping an item calls OnPopSubmitListener.onSubmit if one was set through
 * setSubmitListener, then dismisses; tapping the outer area only dismisses.
 */
package com.sollenia.achievements.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sollenia.achievements.R;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ItemData;
import oa.library.widget.WrapContentLinearLayoutManager;

public class AllStatePop extends PopupWindow {
    private List<ItemData> mItemList = new ArrayList<>();
    private Activity mActivity;
    private OnPopSubmitListener mSubmitListener;
    private View mPopView;

    /**
     * Key of the chosen entry; the adapter compares it with each item's getKey() through equals,
     * so it must be non-null when rows are bound.
     */
    String inSelect;
    private RecyclerView mRecommenderRecyclerView;
    private RecruitInfoAdapter recruitInfoAdapter;

    public AllStatePop(Activity activity, List<ItemData> itemList, String selects) {
        super(activity);
        mItemList = itemList;
        inSelect = selects;
        initView(activity);
        setPopupWindow();
    }

    private void initView(Activity activity) {
        mActivity = activity;
        mPopView = LayoutInflater.from(activity).inflate(R.layout.all_state_view, null, false);
        // The area outside the list closes the popup without notifying the listener.
        mPopView.findViewById(R.id.view_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRecommenderRecyclerView = (RecyclerView) mPopView.findViewById(R.id.select_recyclerview);
        mRecommenderRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recruitInfoAdapter = new RecruitInfoAdapter();
        recruitInfoAdapter.addData(mItemList);
        mRecommenderRecyclerView.setAdapter(recruitInfoAdapter);
        // Item taps are caught by a touch listener on the RecyclerView rather than on the adapter;
        // the listener is optional, but the popup closes after every item tap either way.
        mRecommenderRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemData item = (ItemData) adapter.getItem(position);
                if (mSubmitListener != null) {
                    mSubmitListener.onSubmit(item);
                }
                dismiss();
            }
        });

    }

    public void setSubmitListener(OnPopSubmitListener listener) {
        mSubmitListener = listener;
    }

    private void setPopupWindow() {
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take input focus, so it can receive key events such as back
        // while shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x0283813D));
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API level 24 is the popup placed with showAtLocation against the decor view. The
        // y offset is the anchor's top in window coordinates plus its height, so an anchor at
        // y=200 with height 48 puts the popup's top at 248, directly under the anchor. Every other
        // level uses the standard drop-down.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }

    public interface OnPopSubmitListener {
        void onSubmit(ItemData item);
    }

    /**
     * Binds each item_select_view row: the title comes from getValue(), and the selected styling
     * applies when the key matches inSelect.
     */
    private class RecruitInfoAdapter extends BaseQuickAdapter<ItemData, AutoBaseViewHolder> {

        public RecruitInfoAdapter() {
            super(R.layout.item_select_view);
        }

        @Override
        protected void convert(final AutoBaseViewHolder holder, final ItemData item) {
            final TextView tvTitle = holder.getView(R.id.tv_title);
            ImageView seletes = holder.getView(R.id.iv_select);
            // Both branches set the text color and the icon visibility, so a recycled row never
            // keeps the styling of the row it showed before.
            if (inSelect.equals(item.getKey())) {
                tvTitle.setTextColor(Color.parseColor("#FF24BD48"));
                seletes.setVisibility(View.VISIBLE);
            } else {
                tvTitle.setTextColor(Color.parseColor("#FF999999"));
                seletes.setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_title, item.getValue());
            // The divider is hidden only on the last row: with 5 items, getItemCount() - 1 is 4,
            // so only the row at position 4 has no line.
            holder.setVisible(R.id.view_line, holder.getLayoutPosition() != getItemCount() - 1);
        }
    }
}
