/*
 * Supplies notice rows to a FlashAdverView. It holds a non-empty list of notices, inflates the row
 * layout on request, and binds a notice's title, unread marker and click handler onto a given row
 * view; clicks go to an optional OnItemClickListener with the row and its notice.
 */
package com.sollenia.notice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollenia.notice.R;
import com.sollenia.notice.po.NoticeInfoModel;
import com.sollenia.notice.view.FlashAdverView;

import java.util.List;

public class FlashViewAdapter {

    private List<NoticeInfoModel> mDatas;

    private OnItemClickListener mOnItemClickListener;

    public FlashViewAdapter(List<NoticeInfoModel> mDatas) {
        this.mDatas = mDatas;
        // The list is stored before the check, and a null or empty list makes construction fail
        // with a RuntimeException.
        if (mDatas==null || mDatas.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public int getCount() {
        return mDatas==null?0:mDatas.size();
    }

    public NoticeInfoModel getItem(int position) {
        return  mDatas.get(position);
    }

    public View getView(FlashAdverView parent) {

        // Inflated with no parent, so the caller must attach the returned view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_notice, null);
    }

    public void setItem(final View item, final NoticeInfoModel noticeInfoModel) {
        TextView title = (TextView) item.findViewById(R.id.title);
        View view = item.findViewById(R.id.unread_view);
        title.setText(noticeInfoModel.getTitle());
        // Only read status "1" hides the unread marker; any other value, including null, shows it.
        if ("1".equals(noticeInfoModel.getReadStatus())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item, noticeInfoModel);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener {
        void onItemClick(View v,  NoticeInfoModel model);
    }
}
