/*
 * Renders each comment row as one text line, "name: content" or "name回复replied: content", with the
 * names tinted. Spans color the name prefix by character offsets, so those offsets must match how
 * the prefix string is built.
 */
package oa.library.view.commentView;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import oa.library.R;
import oa.library.adapter.AutoBaseViewHolder;

/**
 * Adapter for the comment rows, with each row inflated from the item_moment_comment layout.
 */
public class CommentAdapter extends BaseQuickAdapter<CircleCommentModel,AutoBaseViewHolder> {
    public CommentAdapter() {
        super(R.layout.item_moment_comment);
    }

    public CommentAdapter(List<CircleCommentModel> data) {
        super(R.layout.item_moment_comment, data);
    }

    @Override
    protected void convert(AutoBaseViewHolder holder, CircleCommentModel item) {
        // Null names become empty strings, so the prefix and the span offsets below never include
        // the literal text "null".
        String name = item.getName() == null ? "" : item.getName();
        String replayedName = item.getReplayedName() == null ? "" : item.getReplayedName();
        // An empty replied name picks the plain "name: " prefix. Any non-empty replied name
        // switches to the reply form with the two-character 回复 marker.
        String nameContent = TextUtils.isEmpty(replayedName) ? name + ": " : name + "回复" + replayedName + ": ";
        // Newlines are stripped so the whole comment shows as a single run of text after the
        // prefix.
        String content = nameContent + item.getContent().replaceAll("\n", "");
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        if (TextUtils.isEmpty(replayedName)) {
            // Covers the name plus the colon. For "Ann" that is [0,4).
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            // Reply case. For name "Ann" and replied "Bo", the text is "Ann回复Bo: ". The name span
            // is [0,3), the gray 回复 span is [3,5), and the replied name with its colon is [5,8).
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_9da7ac)), name.length(), name.length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_6a88a1)), name.length() + 2, name.length() + 2 + replayedName.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.setText(R.id.tv_content, builder);

    }
}
