/*
 * Shows each image URL in a zoomable PhotoView, scaled to fit the centre. A tap on any image opens
 * PreviewImageActivity with the whole URL list, the tapped index and deletion turned off.
 */
package com.sollenia.moment.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollenia.moment.R;

import java.util.ArrayList;

import oa.library.base.ui.file.PreviewImageActivity;
import oa.library.glide.ImageUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DetailImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to start the preview activity from a tap.
     */
    private Context mContext;
    /**
     * Must not be null, because getItemCount reads its size directly; the same list is handed to
     * the preview screen.
     */
    private ArrayList<String> mData;
    private final LayoutInflater mLayoutInflater;

    public DetailImgAdapter(Context context, ArrayList<String> datas) {
        this.mContext = context;
        this.mData = datas;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item layout params from the
        // RecyclerView without attaching it.
        View view = mLayoutInflater.inflate(R.layout.detail_img_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder item = (ViewHolder) holder;

        PhotoView photoview = item.photoview;
        photoview.setScaleType(ImageView.ScaleType.FIT_CENTER);//图片的填充方式
        // Clearing first stops a recycled holder from showing its previous image while the new one
        // loads.
        photoview.setImageDrawable(null);
        ImageUtils.loadImageView(mData.get(position), oa.library.R.drawable.img_pic_error, photoview);
        photoview.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                //lookImg
                Intent intent = new Intent(mContext, PreviewImageActivity.class);
                // The extras are "image_uri" (the full URL list), "position" (the tapped index)
                // and "delete" (false).
                intent.putExtra("image_uri", mData);
                intent.putExtra("position", position);
                intent.putExtra("delete", false);
                mContext.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_img;
        PhotoView photoview;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_img = (LinearLayout) itemView.findViewById(R.id.layout_img);
            photoview = (PhotoView) itemView.findViewById(R.id.photoview);
        }
    }

}
