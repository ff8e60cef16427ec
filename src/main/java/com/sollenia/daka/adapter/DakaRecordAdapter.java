/*
 * Binds each DraftRecordModel to one item_daka_record row. For every row it reads the nested draft
 * record: the status string picks a label, the in/out flag picks a title prefix and a dot colour,
 * and the punch source type picks an icon and shows either the clock item's name or its address.
 * Values that no branch matches hide the matching view. The draft record is read without a null
 * check, so every item must carry one.
 */
package com.sollenia.daka.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.daka.R;
import com.sollenia.daka.po.ClockItemModel;
import com.sollenia.daka.po.DakaRecordInfoModel;
import com.sollenia.daka.po.DakaSrcModel;
import com.sollenia.daka.po.DraftRecordModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ListUtils;

public class DakaRecordAdapter extends BaseQuickAdapter<DraftRecordModel, AutoBaseViewHolder> {

    public DakaRecordAdapter() {
        super(R.layout.item_daka_record);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, DraftRecordModel item) {

        Context mContext = helper.itemView.getContext();
        String inOrOut = item.getInOrOut();
        DakaRecordInfoModel draftRecord = item.getDraftRecord();
        // Only "work" and unknown statuses hide tv_record; the five other strings each show a
        // fixed label. A null status, which the deserializers leave when attnStatus arrives as an
        // object, also falls to the final else because equals is called on the constant.
        String attnStatus = draftRecord.getAttnStatus();
        if ("work".equals(attnStatus)) {
            // The second argument of setGone is the visibility, so false removes the view from the
            // layout.
            helper.setGone(R.id.tv_record, false);
        }else if ("late".equals(attnStatus)) {
            helper.setGone(R.id.tv_record, true);
            helper.setText(R.id.tv_record, "迟到");
        }else if ("leftEarly".equals(attnStatus)) {
            helper.setGone(R.id.tv_record, true);
            helper.setText(R.id.tv_record, "早退");
        }else if ("absenteeism".equals(attnStatus)) {
            helper.setGone(R.id.tv_record, true);
            helper.setText(R.id.tv_record, "旷工");
        }else if ("workout".equals(attnStatus)) {
            helper.setGone(R.id.tv_record, true);
            helper.setText(R.id.tv_record, "外勤");
        }else if ("business".equals(attnStatus)) {
            helper.setGone(R.id.tv_record, true);
            helper.setText(R.id.tv_record, "出差");
        } else {
            helper.setGone(R.id.tv_record, false);
        }

        // Only the first punch string is shown, and it stays null when the list is empty.
        String punchsJson = null;
        if (!ListUtils.isEmpty(draftRecord.getPunchsJson())) {
            punchsJson = draftRecord.getPunchsJson().get(0);
        }
        // For example, inOrOut "in" with punchsJson ["08:55"] gives the title "上班打卡时间08:55" and a
        // green dot. Any other flag hides the dot and shows the raw punch string without a prefix.
        // setVisible keeps the dot's space in the layout, unlike setGone.
        if ("in".equals(inOrOut)) {
            helper.setText(R.id.daka_title, punchsJson == null ? null : "上班打卡时间" + punchsJson);
            helper.setVisible(R.id.dot_view, true);
            helper.setBackgroundRes(R.id.dot_view, R.drawable.shape_dot_green);
        } else if ("out".equals(inOrOut)) {
            helper.setText(R.id.daka_title, punchsJson == null ? null : "下班打卡时间" + punchsJson);
            helper.setVisible(R.id.dot_view, true);
            helper.setBackgroundRes(R.id.dot_view, R.drawable.shape_dot_orange);
        }else{
            helper.setVisible(R.id.dot_view, false);
            helper.setText(R.id.daka_title, punchsJson);
        }

        DakaSrcModel src = draftRecord.getSrc();
        // The view is fetched directly so its left compound drawable can be set.
        TextView tvDakaSrc = helper.getView(R.id.daka_src);
        // Without a source the whole source line is removed.
        if (src == null) {
            helper.setGone(R.id.daka_src, false);
        } else {

            ClockItemModel clockItem = src.getClockItem();

            // Wifi punches show the clock item's name in color_text_3. Address punches show its
            // address, mapped from the JSON key "add", in color_text_2. A null clock item leaves
            // the text null but keeps the view shown.
            if ("wifi".equals(src.getType())) {
                helper.setGone(R.id.daka_src, true);
                tvDakaSrc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.img_daka_wifi, 0, 0, 0);
                helper.setText(R.id.daka_src, clockItem == null ? null : clockItem.getName());
                helper.setTextColor(R.id.daka_src, ContextCompat.getColor(mContext, R.color.color_text_3));
            } else if ("address".equals(src.getType())) {
                helper.setGone(R.id.daka_src, true);
                tvDakaSrc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_daka_location, 0, 0, 0);
                helper.setText(R.id.daka_src, clockItem == null ? null : clockItem.getAddress());
                helper.setTextColor(R.id.daka_src, ContextCompat.getColor(mContext, R.color.color_text_2));
            } else {
                helper.setGone(R.id.daka_src, false);
            }
        }

    }
}
