/*
 * Shows a list of image URLs as square tiles and reports tile taps to an optional listener. Each
 * tile's side is one third of the screen width less a 28dp margin. Each image is loaded through
 * ImageUtils with an error placeholder. A tap passes the image view and the row's adapter position
 * to ItemClickListener. setListData only swaps the list reference.
 */
package com.sollenia.moment.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollenia.moment.R;

import java.util.ArrayList;

import oa.library.glide.ImageUtils;
import oa.library.utils.ViewUtils;

/**
 * 朋友圈多张图片布局
 */

public class CirclePicAdapter extends RecyclerView.Adapter<CirclePicAdapter.PicViewHolder> {
    /**
     * Image URLs, one per tile; may be null, and getItemCount then reports zero rows.
     */
    private ArrayList<String> listData;

    public CirclePicAdapter(ArrayList<String> listData) {
        this.listData = listData;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_moment_pic_show, null);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        ViewGroup.LayoutParams rl_imv_params = holder.rl_imv.getLayoutParams();
        // Tile side in pixels, used for both height and width: on a 1080px-wide screen at density
        // 3, 28dp is 84px, so (1080 - 84) / 3 = 332px.
        rl_imv_params.height = (ViewUtils.getScreenWidth(holder.rl_imv.getContext()) - ViewUtils.dip2pxInt(holder.rl_imv.getContext(), 28.0F))/3;
        rl_imv_params.width = (ViewUtils.getScreenWidth(holder.rl_imv.getContext()) - ViewUtils.dip2pxInt(holder.rl_imv.getContext(), 28.0F))/3;
        holder.rl_imv.setLayoutParams(rl_imv_params);

        // The image is stretched to fill the square container sized above.
        ViewGroup.LayoutParams params = holder.imv.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.imv.setLayoutParams(params);
        //设置显示
        String url = listData.get(position);
        ImageUtils.loadImageView(url, R.drawable.ic_glide_error, holder.imv);
        //设置事件
        holder.imv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.imv, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (listData != null && !listData.isEmpty() ? listData.size() : 0);
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public ImageView imv;
        public RelativeLayout rl_imv;

        public PicViewHolder(View itemView) {
            super(itemView);
            imv = (ImageView) itemView.findViewById(R.id.imv);
            rl_imv = (RelativeLayout) itemView.findViewById(R.id.rl_imv);
        }
    }

    public ArrayList<String> getListData() {
        return listData;
    }

    public void setListData(ArrayList<String> listData) {
        // Only replaces the reference; the caller must notify the adapter for the grid to redraw.
        this.listData = listData;
    }

    /**
     * Optional; taps are ignored while it is null.
     */
    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
