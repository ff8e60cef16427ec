/*
 * Binds one row of a list of comment and like events on posts of several kinds (moment, msg,
 * notice, event, activity, achieve, day, week) into the item_my_dynamic_main layout. convert first
 * fills the sender avatar, name and time, then shows either a like icon or the comment text. It
 * then parses the item's extendInfo JSON for the post's content, picture, day and owner name.
 * Finally it branches on the post type to set the status line and choose one of three preview
 * panels: text, image, or the day/week card.
 */
package com.sollenia.oa.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sollenia.calendar.view.calendar.lunarcalendar.utils.TextUtils;
import com.sollenia.oa.R;
import com.sollenia.oa.po.DynamicCommentContentModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.glide.ImageUtils;
import oa.library.utils.JodaTimeUtils;
import oa.library.utils.StringUtils;
import oa.library.widget.UserHeadView;

import org.json.JSONObject;

public class MyDynamicAdapter extends BaseQuickAdapter<DynamicCommentContentModel, AutoBaseViewHolder> {

    /**
     * The single row layout is passed to BaseQuickAdapter, which inflates it for every row and
     * calls convert to fill it.
     */
    public MyDynamicAdapter() {
        super(R.layout.item_my_dynamic_main);
    }

    /**
     * Rows are recycled, so every view that one branch shows is hidden by the others. Each preview
     * branch sets all four panel views (layoutContent, imgUrlContent, layoutWeek, imgLayer) so
     * that a reused row never keeps the previous item's panel.
     */
    @Override
    protected void convert(AutoBaseViewHolder helper, DynamicCommentContentModel item) {

        LinearLayout layoutContent = helper.getView(R.id.layout_content);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        LinearLayout layoutWeek = helper.getView(R.id.layout_day_or_week);
        ImageView imgUrlContent = helper.getView(R.id.img_url_content);
        ImageView imgLayer = helper.getView(R.id.img_layer);


        UserHeadView tvAvatar = helper.getView(R.id.tv_avatar);
        TextView tvUserName = helper.getView(R.id.tv_user_name);
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvCommentContent = helper.getView(R.id.tv_comment_content);
        TextView tvTime = helper.getView(R.id.tv_time);

        // The avatar is built from the sender's name together with the avatar URL, so a row still
        // gets a head image when the URL is empty.
        tvAvatar.setDefaultHead(item.getSendEmpName(), item.getSendEmpAvatar(), 20.0F, 20);
        tvUserName.setText(item.getSendEmpName());
        // createdTime is epoch milliseconds. It is shown as month-day plus 24-hour time without
        // the year, for example "MM-dd HH:mm" gives 14:05 rather than 2:05.
        tvTime.setText(JodaTimeUtils.formatMillsecondsTime(item.getCreatedTime(), "MM-dd HH:mm"));

        ImageView imgLike = helper.getView(R.id.img_like);
        TextView tvReplyName = helper.getView(R.id.tv_reply_user_name);

        // A like carries no text, so the like icon replaces the comment text. Every other optType,
        // including a missing one, shows the text view and hides the icon.
        if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
            imgLike.setVisibility(View.VISIBLE);
            tvCommentContent.setVisibility(View.GONE);
        } else {
            tvCommentContent.setVisibility(View.VISIBLE);
            imgLike.setVisibility(View.GONE);
        }

        // A deleted comment shows a fixed notice in the lighter color_c5c5c5, while a normal
        // discuss shows its content in color_2c3239. Any other optType leaves the text and color
        // untouched; for likes the view is already hidden.
        if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("del_discuss")) {
            tvCommentContent.setText("评论已删除");
            tvCommentContent.setTextColor(mContext.getResources().getColor(R.color.color_c5c5c5));
        } else if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("discuss")) {
            tvCommentContent.setText(item.getContent());
            tvCommentContent.setTextColor(mContext.getResources().getColor(R.color.color_2c3239));
        }

        // The status line and the preview panel are set only inside this block, so an item with an
        // empty extendInfo gets only the header fields above.
        if (!android.text.TextUtils.isEmpty(item.getExtendInfo())) {
            String extendInfoStr = item.getExtendInfo();
            // These four values start empty so that a parse failure or a missing key still leaves
            // usable strings. optString also returns an empty string for absent keys.
            String delHTMLContent = "";
            String delHTMLPics = "";
            String delDay = "";
            String empName = "";

            try {
                // HTML tags are stripped from the whole string before parsing, so markup inside
                // the JSON values does not reach the text views.
                String result = StringUtils.delHTMLTag(extendInfoStr);
                JSONObject jsonObject = new JSONObject(result);

                delHTMLContent = jsonObject.optString("content");
                delHTMLPics = jsonObject.optString("pics");
                delDay = jsonObject.optString("day");
                empName = jsonObject.optString("empName");

            } catch (Exception e) {
                // After a failure all four values stay empty. Types that check pics then fall back
                // to the text panel with blank content.
                ThrowableExtension.printStackTrace(e);
            }




            // Only the eight listed type strings are handled. Any other type leaves the status
            // line and panels as they were.
            if (!TextUtils.isEmpty(item.getType())) {

                if (item.getType().equals("moment")) {

                    // A like always wins over the comment and reply cases. For moment, achieve,
                    // day and week, the next choice depends on the receiver and
                    // referenced-employee ids rather than names.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvStatus.setText("点了赞");
                        tvReplyName.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && !TextUtils.isEmpty(item.getRefEmpId())) {
                        tvReplyName.setVisibility(View.GONE);

                        String content = "评论了" + item.getRefEmpName() + "的瞬间";
                        if (!TextUtils.isEmpty(item.getRefEmpName())) {
                            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                            // The fixed prefix is three characters long, so the name starts at
                            // index 3. For a two-character name the span covers indices 3 to 5,
                            // and the rest of the sentence keeps the view's default color.
                            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2c3239)), 3, 3 + item.getRefEmpName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            tvStatus.setText(spannable);
                        } else {
                            tvStatus.setText(content);
                        }
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && TextUtils.isEmpty(item.getRefEmpId())) {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了你的瞬间");

                    } else if (!TextUtils.isEmpty(item.getReceiveEmpId())) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    }
                    // A non-empty pics value switches the preview to the picture. Otherwise the
                    // text panel shows a type label and the content from extendInfo.
                    if (!TextUtils.isEmpty(delHTMLPics)) {
                        imgUrlContent.setVisibility(View.VISIBLE);
                        layoutContent.setVisibility(View.GONE);
                        layoutWeek.setVisibility(View.GONE);
                        imgLayer.setVisibility(View.GONE);
                        ImageUtils.loadImageView(delHTMLPics, imgUrlContent);
                    } else {
                        layoutContent.setVisibility(View.VISIBLE);
                        imgUrlContent.setVisibility(View.GONE);
                        layoutWeek.setVisibility(View.GONE);
                        imgLayer.setVisibility(View.GONE);
                        tvTitle.setText("瞬间");
                        tvContent.setText(delHTMLContent);
                    }


                } else if (item.getType().equals("msg")) {

                    // msg, notice, event and activity decide between reply and comment by the
                    // receiver's name, not by the ids, and never use the referenced owner.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvStatus.setText("点了赞");
                        tvReplyName.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(item.getReceiveEmpName())) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    } else {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了通知");
                    }
                    if (!TextUtils.isEmpty(delHTMLPics)) {
                        imgUrlContent.setVisibility(View.VISIBLE);
                        layoutContent.setVisibility(View.GONE);
                        layoutWeek.setVisibility(View.GONE);
                        imgLayer.setVisibility(View.GONE);
                        ImageUtils.loadImageView(delHTMLPics, imgUrlContent);
                    } else {
                        layoutContent.setVisibility(View.VISIBLE);
                        imgUrlContent.setVisibility(View.GONE);
                        layoutWeek.setVisibility(View.GONE);
                        imgLayer.setVisibility(View.GONE);

                        tvTitle.setText("通知");
                        tvContent.setText(delHTMLContent);
                    }

                } else if (item.getType().equals("notice")) {

                    // Notices always use the text panel, even when extendInfo carries pics.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvStatus.setText("点了赞");
                        tvReplyName.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(item.getReceiveEmpName())) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    } else {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了公告");
                    }
                    layoutContent.setVisibility(View.VISIBLE);
                    imgUrlContent.setVisibility(View.GONE);
                    layoutWeek.setVisibility(View.GONE);
                    imgLayer.setVisibility(View.GONE);

                    tvTitle.setText("公告");
                    tvContent.setText(delHTMLContent);

                } else if (item.getType().equals("event")) {

                    // Events, like notices, ignore pics and always show the text panel.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvStatus.setText("点了赞");
                        tvReplyName.setVisibility(View.GONE);
                    } else if (!TextUtils.isEmpty(item.getReceiveEmpName())) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    } else {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了大事件");
                    }
                    layoutContent.setVisibility(View.VISIBLE);
                    imgUrlContent.setVisibility(View.GONE);
                    layoutWeek.setVisibility(View.GONE);
                    imgLayer.setVisibility(View.GONE);

                    tvTitle.setText("大事件");
                    tvContent.setText(delHTMLContent);
                } else if (item.getType().equals("activity")) {
                    // Activities pick the picture or text panel the same way moments and msgs do.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("点了赞");
                    } else if (!TextUtils.isEmpty(item.getReceiveEmpName())) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    } else {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了活动");
                    }

                    if (!TextUtils.isEmpty(delHTMLPics)) {
                        imgUrlContent.setVisibility(View.VISIBLE);
                        layoutContent.setVisibility(View.GONE);
                        layoutWeek.setVisibility(View.GONE);
                        imgLayer.setVisibility(View.GONE);
                        ImageUtils.loadImageView(delHTMLPics, imgUrlContent);
                    } else {
                        layoutContent.setVisibility(View.VISIBLE);
                        imgUrlContent.setVisibility(View.GONE);
                        layoutWeek.setVisibility(View.GONE);
                        imgLayer.setVisibility(View.GONE);

                        tvTitle.setText("活动");
                        tvContent.setText(delHTMLContent);
                    }

                } else if (item.getType().equals("achieve")) {

                    // Achievements use the same id-based status rules as moments, with their own
                    // sentences.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvStatus.setText("点了赞");
                        tvReplyName.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && !TextUtils.isEmpty(item.getRefEmpId())) {
                        tvReplyName.setVisibility(View.GONE);

                        String content = "评论了" + item.getRefEmpName() + "成果";
                        if (!TextUtils.isEmpty(item.getRefEmpName())) {
                            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2c3239)), 3, 3 + item.getRefEmpName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            tvStatus.setText(spannable);
                        } else {
                            tvStatus.setText(content);
                        }
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && TextUtils.isEmpty(item.getRefEmpId())) {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了你的成果");
                    } else if (!TextUtils.isEmpty(item.getReceiveEmpId())) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    }

                    // Achievements always show the image panel, even with empty pics. imgLayer is
                    // made visible only in this branch.
                    imgUrlContent.setVisibility(View.VISIBLE);
                    layoutContent.setVisibility(View.GONE);
                    layoutWeek.setVisibility(View.GONE);
                    imgLayer.setVisibility(View.VISIBLE);

                    // img_person_default is the placeholder, so an empty or failed pics value
                    // still shows a picture.
                    ImageUtils.loadImageView(delHTMLPics, R.drawable.img_person_default, imgUrlContent);

                } else if (item.getType().equals("day")) {
                    // Daily logs use the id-based status rules, then switch to the day/week card
                    // instead of a preview.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvStatus.setText("点了赞");
                        tvReplyName.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && !TextUtils.isEmpty(item.getRefEmpId())) {
                        tvReplyName.setVisibility(View.GONE);

                        String content = "评论了" + item.getRefEmpName() + "的日志";
                        if (!TextUtils.isEmpty(item.getRefEmpName())) {
                            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2c3239)), 3, 3 + item.getRefEmpName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            tvStatus.setText(spannable);
                        } else {
                            tvStatus.setText(content);
                        }
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && TextUtils.isEmpty(item.getRefEmpId())) {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了你的日志");
                    } else if (!TextUtils.isEmpty(item.getReceiveEmpId())) {
                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    }

                    // The card shows a fixed type label, the owner name from extendInfo and the
                    // day value as given, with no date formatting.
                    layoutContent.setVisibility(View.GONE);
                    imgUrlContent.setVisibility(View.GONE);
                    imgLayer.setVisibility(View.GONE);
                    layoutWeek.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_type, "日 志");
                    helper.setText(R.id.tv_type_name, empName);
                    helper.setText(R.id.tv_type_tyme, delDay);

                } else if (item.getType().equals("week")) {
                    // Weekly reports follow exactly the same steps as daily logs; only the
                    // sentences and the card label differ.
                    if (!TextUtils.isEmpty(item.getOptType()) && item.getOptType().equals("like")) {
                        tvStatus.setText("点了赞");
                        tvReplyName.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && !TextUtils.isEmpty(item.getRefEmpId())) {

                        tvReplyName.setVisibility(View.GONE);
                        String content = "评论了" + item.getRefEmpName() + "的周报";
                        if (!TextUtils.isEmpty(item.getRefEmpName())) {
                            SpannableStringBuilder spannable = new SpannableStringBuilder(content);
                            spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2c3239)), 3, 3 + item.getRefEmpName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            tvStatus.setText(spannable);
                        } else {
                            tvStatus.setText(content);
                        }
                    } else if (TextUtils.isEmpty(item.getReceiveEmpId()) && TextUtils.isEmpty(item.getRefEmpId())) {
                        tvReplyName.setVisibility(View.GONE);
                        tvStatus.setText("评论了你的周报");
                    } else if (!TextUtils.isEmpty(item.getReceiveEmpId())) {

                        tvReplyName.setVisibility(View.VISIBLE);
                        tvReplyName.setText(item.getReceiveEmpName());
                        tvStatus.setText("回复了 ");
                    }


                    layoutContent.setVisibility(View.GONE);
                    imgUrlContent.setVisibility(View.GONE);
                    imgLayer.setVisibility(View.GONE);
                    layoutWeek.setVisibility(View.VISIBLE);

                    helper.setText(R.id.tv_type, "周 报");
                    helper.setText(R.id.tv_type_name, empName);
                    helper.setText(R.id.tv_type_tyme, delDay);
                }

            }


        }


    }

}
