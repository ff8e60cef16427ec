package oa.library.widget.expandview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter side of StickyRecyclerHeadersDecoration: rows with the same header id share one header;
 * a negative id means the row has no header.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
