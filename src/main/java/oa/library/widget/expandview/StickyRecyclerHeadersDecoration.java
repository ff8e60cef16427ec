/*
 * Draws group headers for a vertical RecyclerView as a decoration, not as rows. getItemOffsets
 * opens a gap above each row that starts a new header id. onDrawOver paints headers into those
 * gaps and pins the top visible row's header, pushing it up as the next group arrives. Both use
 * getHeaderView, which keeps one header ViewHolder and rebinds and remeasures it for each
 * position.
 */
package oa.library.widget.expandview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a header above the first row of each header group of a vertical list, and keeps the
 * header of the top group pinned to the top of the list until the next group pushes it away.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private RecyclerView.ViewHolder mHeaderHolder;

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The gap equals the measured header height, and only the first row of a group gets it.
        if (hasNewHeader(position)) {
            outRect.set(0, getHeaderView(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // The first child is drawn even in the middle of its group, because it carries the
            // pinned header. Other children are drawn only at the start of a group.
            if (!isValid(position) || mAdapter.getHeaderId(position) < 0 || (i > 0 && !hasNewHeader(position))) {
                continue;
            }
            View header = getHeaderView(parent, position);
            int top = child.getTop() - header.getHeight();
            if (i == 0) {
                // The top group's header sticks, but moves up with the next group's header.
                top = Math.max(parent.getPaddingTop(), top);
                long id = mAdapter.getHeaderId(position);
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (hasNewHeader(nextPosition) && mAdapter.getHeaderId(nextPosition) != id) {
                        // The incoming header sits one header height above its row, so the pinned
                        // one must end there. With the next row at 60 and a 40-pixel header, 60 -
                        // 80 = -20 moves the pinned header 20 pixels up.
                        top = Math.min(top, next.getTop() - 2 * header.getHeight());
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean isValid(int position) {
        return position != RecyclerView.NO_POSITION && position < mAdapter.getItemCount();
    }

    private boolean hasNewHeader(int position) {
        if (!isValid(position)) {
            return false;
        }
        long id = mAdapter.getHeaderId(position);
        // A negative id never starts a group. Row 0 starts one whenever its id is not negative.
        return id >= 0 && (position == 0 || id != mAdapter.getHeaderId(position - 1));
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        if (mHeaderHolder == null) {
            mHeaderHolder = mAdapter.onCreateHeaderViewHolder(parent);
        }
        mAdapter.onBindHeaderViewHolder(mHeaderHolder, position);
        View header = mHeaderHolder.itemView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY);
        // The height comes from the header's own layout height measured against an unspecified
        // parent, so WRAP_CONTENT measures to its natural height.
        int heightSpec = ViewGroup.getChildMeasureSpec(
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED),
                0, header.getLayoutParams().height);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }
}
