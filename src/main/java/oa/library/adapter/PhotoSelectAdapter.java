/*
 * Backs a RecyclerView grid of photo paths in one of two modes chosen by setAction. In select mode
 * it shows the photos, optional delete buttons and, while below the limit, a trailing add tile; in
 * show-only mode it shows just the photos. The adapter keeps its own list, filled by the
 * constructor, addPhoto and refreshPhoto. Every click goes to OnItemClickListener with that live
 * list, so the host edits it and then calls addPhoto or refreshPhoto to redraw. Images load
 * through Glide straight from each path string.
 */
package oa.library.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import oa.library.R;
import oa.library.utils.ListUtils;
import oa.library.view.MultiPickerResultView;

public class PhotoSelectAdapter extends RecyclerView.Adapter<PhotoSelectAdapter.PhotoViewHolder> {

    /**
     * Owned by the adapter: callers' lists are copied in, but getPhotoPaths and the listener
     * callbacks hand out this same instance, so edits made through them show up on the next bind.
     */
    private final ArrayList<String> photoPaths = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0; while it matches neither ACTION_SELECT nor ACTION_ONLY_SHOW, items are counted
     * but onBindViewHolder leaves them unbound. setAction does not notify, so the mode should be
     * set before the list is first laid out.
     */
    private int action;
    private int isMaxSize = -1;//-1表示不限制数量
    private boolean isEditDelect = false;//是否可以删除

    public PhotoSelectAdapter(Context context, ArrayList<String> photos, int maxSize, boolean isEditDelect) {
        mContext = context;
        if (photos != null && photos.size() > 0) {
            photoPaths.addAll(photos);
        }
        // Zero or negative limits become -1, so every later check can test isMaxSize <= 0 for "no
        // limit".
        isMaxSize = maxSize > 0 ? maxSize : -1;
        this.isEditDelect = isEditDelect;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pic_select, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        //1可以添加，2只可以查看大图
        if (action == MultiPickerResultView.ACTION_SELECT) {
            // The add tile takes the last slot only when getItemCount counted one for it. With a
            // limit of 9 and 3 photos there are 4 items and position 3 is the tile; with 9 photos
            // there are 9 items and position 8 is a photo.
            if (position == getItemCount() - 1 && (isMaxSize <= 0 || photoPaths.size() < isMaxSize)) {
                //如果是添加数量，并且是list的最后一项。如果是无限制添加，直接就是添加，如果限制添加，但当前数<限制数
                holder.ivDelect.setVisibility(View.GONE);
                // Cancels any Glide load still pending on the recycled view, so a late photo
                // result cannot replace the add icon.
                Glide.with(mContext).clear(holder.ivPhoto);
                holder.ivPhoto.setImageResource(R.drawable.ic_add_photo);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onAddPhotoClick(photoPaths);
                        }
                    }
                });
            } else {//如果是在添加的list中或者在查看的list中
                if (isEditDelect) {
                    holder.ivDelect.setVisibility(View.VISIBLE);
                    holder.ivDelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onDelectPhotoClick(photoPaths, position);
                            }
                        }
                    });
                } else {
                    holder.ivDelect.setVisibility(View.GONE);
                }
                // The delete and tap handlers report the position captured at this bind, so
                // positions only match the list again after the adapter is refreshed.
                showImage(photoPaths.get(position), holder.ivPhoto);
                holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, photoPaths);
                        }
                    }
                });
            }
        } else if (action == MultiPickerResultView.ACTION_ONLY_SHOW) {
            showImage(photoPaths.get(position), holder.ivPhoto);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, photoPaths);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile in select mode when there is room, using the same test as
        // onBindViewHolder; show-only mode returns the plain photo count.
        int size = ListUtils.getSize(photoPaths);
        if (action == MultiPickerResultView.ACTION_SELECT) {
            if (isMaxSize <= 0 || size < isMaxSize) {
                size++;
            }
        }
        return size;
    }

    private void showImage(final String Url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_pic_error)
                .error(R.drawable.img_pic_error);
        // The error drawable is used both while loading and on failure, so an unreadable path
        // leaves that image showing.
        Glide.with(mContext).load(Url).apply(options).into(imageView);
    }

    /**
     * Takes only the free room: with a limit of 9, 7 held and 5 new, freeSize is 2 and the first
     * two are added; when already full nothing is added. notifyDataSetChanged runs in every case,
     * including null or empty input.
     */
    public void addPhoto(ArrayList<String> photos) {
        if (photos != null && photos.size() > 0) {
            if (isMaxSize <= 0) {
                photoPaths.addAll(photos);
            } else {
                int size = ListUtils.getSize(photoPaths);
                final int newSize = ListUtils.getSize(photos);
                if (size < isMaxSize) {
                    final int freeSize = isMaxSize - size;
                    if (freeSize >= newSize) {
                        photoPaths.addAll(photos);
                    } else {
                        photoPaths.addAll(photos.subList(0, freeSize));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list, still trimmed to the limit by addPhoto.
     */
    public void refreshPhoto(ArrayList<String> photos) {
        photoPaths.clear();
        addPhoto(photos);
    }

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Looks up the photo and delete views once per inflated item, so binds reuse them.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        ImageView ivDelect;

        PhotoViewHolder(final View itemView) {
            super(itemView);
            assiginView(itemView);
        }

        void assiginView(View view) {
            ivPhoto = view.findViewById(R.id.imv);
            ivDelect = view.findViewById(R.id.img_delect);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The list passed to these callbacks is the adapter's own, not a copy; position is the one
     * captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, ArrayList<String> photoPaths);

        void onAddPhotoClick(ArrayList<String> photoPaths);

        void onDelectPhotoClick(ArrayList<String> photoPaths, int position);

    }
}
