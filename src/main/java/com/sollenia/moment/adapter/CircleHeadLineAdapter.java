/*
 * Binds moments into a headline list with the author's avatar, name, department, creation time,
 * text content and an image grid. Long text is cut to MAX_LINE lines behind a toggle.
 * needCollapseList records the layout positions the user has expanded. The pre-draw check and the
 * toggle both read needCollapseList, the toggle writes it, and removeData shifts its entries after
 * a deletion. A long press highlights the text and opens a dialog whose first item copies it to
 * the clipboard.
 */
package com.sollenia.moment.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.moment.R;
import com.sollenia.moment.po.CircleInfoModel;
import com.sollenia.moment.view.CustomNineGridView;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.UserHeadView;

public class CircleHeadLineAdapter extends BaseQuickAdapter<CircleInfoModel, AutoBaseViewHolder> {

    /**
     * The number of lines shown while content is collapsed.
     */
    private static final int MAX_LINE = 5;
    /**
     * Holds layout positions, not views, so expanded state survives view recycling and rebinds at
     * the same position.
     */
    private final List<Integer> needCollapseList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public CircleHeadLineAdapter() {
        super(R.layout.item_head_circle_list);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final CircleInfoModel moment) {
        // The divider shows on every row except the last one in the data.
        helper.setGone(R.id.list_divider, getDataPosition(moment.getId()) != ListUtils.getSize(getData()) - 1);
        final int layoutPosition = helper.getLayoutPosition();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(moment, layoutPosition);
                }
            }
        });

        UserHeadView tvAvatar = helper.getView(R.id.tv_avatar);
        tvAvatar.setHead(moment.getCreatedByName(), moment.getCreatedByAvatar());
        tvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAvatarClick(moment, layoutPosition);
                }
            }
        });

        helper.setText(R.id.tv_name, moment.getCreatedByName());
        helper.setText(R.id.tv_department, moment.getCreatedByOrg());
        helper.setText(R.id.tv_circle_time, JodaTimeUtils.assignTime(moment.getCreatedTime()));

        final TextView tvContent = helper.getView(R.id.tv_content);
        // Reset before the text is set, because a recycled view may still carry the unlimited line
        // count from an expanded row.
        tvContent.setMaxLines(MAX_LINE);

        if (TextUtils.isEmpty(moment.getContent())) {
            helper.setGone(R.id.tv_content, false);
        } else {
            helper.setGone(R.id.tv_content, true);
            helper.setText(R.id.tv_content, moment.getContent());
            // The line count is known only after layout, so it is checked just before the first
            // draw. The listener removes itself on its first call, so it runs once per bind, and
            // returning true lets that draw go ahead.
            tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvContent.getViewTreeObserver().removeOnPreDrawListener(this);

                    if (tvContent.getLineCount() > MAX_LINE) {
                        helper.setGone(R.id.btn_cpllapsed, true);
                        // Restores this position's expanded state. Text of MAX_LINE lines or fewer
                        // gets no toggle button.
                        if (needCollapseList.contains(layoutPosition)) {
                            tvContent.setMaxLines(Integer.MAX_VALUE);
                            helper.setText(R.id.btn_cpllapsed, "收起");
                        } else {
                            tvContent.setMaxLines(MAX_LINE);
                            helper.setText(R.id.btn_cpllapsed, "全文");
                        }
                    } else {
                        helper.setGone(R.id.btn_cpllapsed, false);
                    }

                    return true;
                }
            });

            // The toggle flips between full text and MAX_LINE lines and records the choice for
            // this position.
            helper.getView(R.id.btn_cpllapsed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (needCollapseList.contains(layoutPosition)) {
                        tvContent.setMaxLines(MAX_LINE);
                        helper.setText(R.id.btn_cpllapsed, "全文");
                        // Removes by index found with indexOf, because remove(layoutPosition) with
                        // an int would be taken as an index, not a value.
                        needCollapseList.remove(needCollapseList.indexOf(layoutPosition));
                    } else {
                        tvContent.setMaxLines(Integer.MAX_VALUE);
                        helper.setText(R.id.btn_cpllapsed, "收起");
                        needCollapseList.add(layoutPosition);
                    }
                }
            });

            final TextView contentView = helper.getView(R.id.tv_content);
            // Tints the text grey and opens the copy dialog. Returning false reports the long
            // click as not consumed.
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    contentView.setBackgroundColor(Color.parseColor("#FFDAD9DA"));
                    showDialog((TextView)helper.getView(R.id.tv_content));
                    return false;
                }
            });
        }

        // Pictures here are split on commas only, with no JSON attempt: a.jpg,b.jpg gives two
        // paths and null gives no grid.
        ArrayList<String> picsList = null;
        if (moment.getMomentPics() != null) {
            picsList = StringUtils.splitToList(moment.getMomentPics(), ",");
        }
        CustomNineGridView nineGridView = helper.getView(R.id.rv_image);

        nineGridView.setNineGridAdapter(picsList);
        if (ListUtils.isEmpty(picsList)) {
            nineGridView.setVisibility(View.GONE);
        } else {
            nineGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first item of R.array.ItemArray does anything. It copies the text to the clipboard
     * and shows a toast. The dismiss listener clears the long-press highlight however the dialog
     * closes.
     */
    private void showDialog(final TextView mTvContent) {
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
        builder.setItems(mContext.getResources().getStringArray(R.array.ItemArray), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                switch (position) {
                    case 0:
                        ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("内容", mTvContent.getText().toString()));
                        Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
                        dialogInterface.dismiss();
                        break;
                    default:
                }
            }
        });

        AlertDialog alert=builder.create();

        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mTvContent.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        alert.show();
    }

    /**
     * Returns the first data index whose id matches via StringUtils.isEquals, skipping null items,
     * or -1. The index has no header offset.
     */
    public int getDataPosition(String createdTime) {
        List<CircleInfoModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                CircleInfoModel momentsBean = data.get(i);
                if (momentsBean != null && StringUtils.isEquals(momentsBean.getId(), createdTime)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Updates only: a matching entry is replaced in mData and the whole list is refreshed, while
     * an unknown id is ignored and never added.
     */
    public void createOrUpdateData(CircleInfoModel data) {
        if (data != null && !TextUtils.isEmpty(data.getId())) {
            int dataPosition = getDataPosition(data.getId());
            if (dataPosition >= 0) {
                mData.set(dataPosition, data);
                notifyDataSetChanged();
            }
        }
    }

    public void removeData(String id) {
        if (!TextUtils.isEmpty(id)) {
            int dataPosition = getDataPosition(id);
            if (dataPosition >= 0) {
                mData.remove(dataPosition);
                // Adding the header count turns the data index into the layout position that
                // needCollapseList stores.
                shiftCollapsed(dataPosition + getHeaderLayoutCount());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Drops the removed position and moves later ones down by one, so earlier positions are kept:
     * [2, 5, 7] with 5 removed becomes [2, 6].
     */
    private void shiftCollapsed(int removedPosition) {
        List<Integer> shifted = new ArrayList<>();
        for (Integer position : needCollapseList) {
            if (position > removedPosition) {
                shifted.add(position - 1);
            } else if (position < removedPosition) {
                shifted.add(position);
            }
        }
        needCollapseList.clear();
        needCollapseList.addAll(shifted);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(@NonNull CircleInfoModel moment, int position);

        void onAvatarClick(@NonNull CircleInfoModel moment, int position);
    }
}
