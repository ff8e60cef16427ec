/*
 * Pages through a list of image URIs with zoomable views, either as a full-screen viewer or in a
 * delete mode that edits the list. The launch helpers pass the list, a start position and, for the
 * result variant, the delete flag. initData copies the list into mImageUris, which the page
 * adapter, the counter in showTitle, the delete action and the back result all read. Long-pressing
 * a page offers to save what is currently drawn to the gallery through an RxJava chain. On back,
 * the list as it stands after any deletions is returned with RESULT_OK.
 */
package oa.library.base.ui.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bm.library.PhotoView;
import com.orhanobut.logger.Logger;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import oa.library.R;
import oa.library.base.ui.ToolBarActivity;
import oa.library.glide.ImageUtils;
import oa.library.utils.GeneratingPictureUtils;
import oa.library.utils.ImageDownUtil;
import oa.library.utils.ListUtils;

@Route(path = "/file/previewImage")
public class PreviewImageActivity extends ToolBarActivity {
    private IndicatorViewPager indicatorViewPager;
    private ViewPager mViewPager;
    private ScrollIndicatorView mIndicator;
    private TextView mTvNumber;
    /**
     * One list shared by the adapter, the counter and the result; the delete action is the only
     * place it changes after initData.
     */
    private final ArrayList<String> mImageUris = new ArrayList<>();
    /**
     * Read once from the "delete" extra, which is false when absent; it decides the chrome,
     * tap-to-close and the menu.
     */
    private boolean isDeleteMode = false;

    /**
     * Opens in view mode without asking for a result.
     */
    public static void launch(Activity activity, ArrayList<String> imageUris, int position) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("image_uri", imageUris);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Uses startActivityForResult so the caller gets the edited list back from onBackPressed.
     */
    public static void launch(Activity activity, ArrayList<String> imageUris, int position, boolean delete, int requestCode) {
        Intent intent = new Intent(activity, PreviewImageActivity.class);
        intent.putExtra("image_uri", imageUris);
        intent.putExtra("position", position);
        intent.putExtra("delete", delete);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_preview_image;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mIndicator = (ScrollIndicatorView) findViewById(R.id.indicator);
        mTvNumber = (TextView) findViewById(R.id.tv_number);

        isDeleteMode = getIntent().getBooleanExtra("delete", false);
        ArrayList<String> imageURis = getIntent().getStringArrayListExtra("image_uri");
        Logger.d("imageURis:" + imageURis);
        // A missing or empty extra leaves the list empty, so the pager has no pages and the
        // counter reads "0/0".
        if (!ListUtils.isEmpty(imageURis)) {
            mImageUris.addAll(imageURis);
        }

        indicatorViewPager = new IndicatorViewPager(mIndicator, mViewPager);
        ComPicBannerAdapter adapter = new ComPicBannerAdapter();
        indicatorViewPager.setAdapter(adapter);
        // Keeps the counter and title in step with swipes.
        indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                showTitle(currentItem);
            }
        });

        int index = getIntent().getIntExtra("position", 0);
        // A start position past the end falls back to the first image; for example, 5 with three
        // images opens index 0.
        index = index >= mImageUris.size() ? 0 : index;
        showTitle(index);

        indicatorViewPager.setCurrentItem(index, false);

        // View mode hides the dots and toolbar, shows the number text and goes full screen; delete
        // mode does the opposite.
        if (!isDeleteMode) {
            mIndicator.setVisibility(View.GONE);
            mTvNumber.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mTvNumber.setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Converts the 0-based page to a 1-based counter. Page 2 of 5 gives "3/5", a page past the end
     * gives "1/n", and an empty list gives "0/0". It writes both the number text and the toolbar
     * title, so either mode shows it.
     */
    private void showTitle(int position) {
        position = position >= mImageUris.size() ? 0 : position;
        position = position + 1;
        position = mImageUris.size() > 0 ? position : 0;
        mTvNumber.setText(position + "/" + mImageUris.size());
        setTitle("预览图片(" + position + "/" + mImageUris.size() + ")");
    }

    /**
     * Builds the dot tabs and the image pages straight from mImageUris.
     */
    private class ComPicBannerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
        @Override
        public int getCount() {
            return mImageUris.size();
        }

        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflate = LayoutInflater.from(viewGroup.getContext());
                view = inflate.inflate(R.layout.view_circle, viewGroup, false);
            }
            return view;
        }

        @Override
        public View getViewForPage(int position, View view, ViewGroup container) {
            final String imageUri = mImageUris.get(position);
            final String imageFileType = imageUri.substring(imageUri.lastIndexOf(".") + 1);
            final PhotoView photoView;
            // A new page gets a PhotoView that fills the container, fits the image to the center
            // and has its gestures enabled; a recycled view is reused as is.
            if (view == null) {
                photoView = new PhotoView(container.getContext());
                view = photoView;
                photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                photoView.enable();
            } else {
                photoView = (PhotoView) view;
            }
            // Clearing first stops a recycled page from showing its previous image while the new
            // one loads; failures show the error drawable.
            photoView.setImageDrawable(null);
            ImageUtils.loadImageView(imageUri,
                    R.drawable.img_pic_error, photoView);

            // Only in view mode does a tap close the screen through onBackPressed, which also sets
            // the result.
            if (!isDeleteMode) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("保存图片");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Captures the view as drawn, so zoom and crop are saved; a null
                            // bitmap skips saving.
                            Bitmap bitmap = GeneratingPictureUtils.SaveBitmapFromView(photoView);
                            if (bitmap != null) {
                                createShareImage(bitmap);
                            }
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    return false;
                }
            });
            return view;
        }

        /**
         * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so pages
         * after a deleted image show the shifted URIs.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentPagerAdapter.POSITION_NONE;
        }
    }

    /**
     * The identity map only carries the bitmap through the chain; observeOn puts the gallery save
     * and its success message on the main thread.
     */
    private void createShareImage(Bitmap bitmap) {
        Observable.just(bitmap)
                .map(new Function<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap apply(Bitmap bm) throws Exception {
                        return bm;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bm) throws Exception {
                        ImageDownUtil.saveImageToGallery(bm, PreviewImageActivity.this, "图片保存成功");
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete menu appears only in delete mode.
        if (isDeleteMode) {
            getMenuInflater().inflate(R.menu.menu_delete, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Deleting the only image clears the list and closes at once, so the caller receives
            // an empty list.
            if (mImageUris.size() == 1) {
                mImageUris.clear();
                onBackPressed();
            } else {
                // The view moves back one page after a removal; for example, removing index 2 of 4
                // leaves three and shows index 1 as "2/3", and removing index 0 stays on 0.
                int currentPosition = indicatorViewPager.getCurrentItem();
                mImageUris.remove(currentPosition);
                indicatorViewPager.notifyDataSetChanged();
                currentPosition = currentPosition <= 0 ? 0 : currentPosition - 1;
                indicatorViewPager.setCurrentItem(currentPosition, false);
                showTitle(currentPosition);
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the possibly shortened list under the same "image_uri" key used on launch.
        Intent intent = getIntent();
        intent.putExtra("image_uri", mImageUris);
        intent.putExtra("progress", 100);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
