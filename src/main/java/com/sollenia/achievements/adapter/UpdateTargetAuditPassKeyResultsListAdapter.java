/*
 * Binds each key result to a row that shows its numbered content, its target and finished values
 * with their unit, its weight, and a rating bar for its confidence index. The bar's colour comes
 * from three drawables chosen by value band, both when the row is bound and whenever the rating
 * changes. The item id is stored as the bar's content description, so
 * UpdateTargetAuditPassListAdapter.getInfoDatas can pair each bar's rating with its key result.
 */
package com.sollenia.achievements.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ViewUtil;

public class UpdateTargetAuditPassKeyResultsListAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;

    public UpdateTargetAuditPassKeyResultsListAdapter() {
        super(R.layout.item_update_task_audit_pass_key);
    }

    /**
     * setProgressDrawableTiled is an API 21 call and is only reached behind an SDK_INT check, so
     * the lint warning is suppressed.
     */
    @SuppressLint("NewApi")
    @Override
    protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
        final int i = helper.getLayoutPosition();
        helper.setText(R.id.tv_key_results, "KR" + (i + 1) + ":" + item.getActionContent());
        helper.setText(R.id.tv_target_value, "目标值:" + item.getTargetValue() + item.getTargetUnit());
        // A null or empty finish value is shown as 0 followed by the unit.
        if (!TextUtils.isEmpty(item.getFinishTargetValue())) {
            helper.setText(R.id.tv_finish_value, "完成值:" + item.getFinishTargetValue() + item.getTargetUnit());
        } else {
            helper.setText(R.id.tv_finish_value, "完成值:" + 0 + item.getTargetUnit());
        }
        helper.setText(R.id.tv_weight_value, "成果权重 " + item.getWeightValue() + "%");
        final RatingBar app_ratingbar = helper.getView(R.id.app_ratingbar);
        // Holds the key result id for getInfoDatas to read back; it also becomes the bar's
        // accessibility text.
        app_ratingbar.setContentDescription(item.getId());
        // Bands: up to 2 uses the red drawable, 3 to 4 the default one, and 5 to 6 the green one.
        // For example, "3" picks the default drawable and sets a rating of 3.0. A value above 6
        // keeps whatever drawable the recycled view already had, and a non-numeric string makes
        // Integer.parseInt throw.
        if (item.getConfidenceIndex() != null) {
            if (Integer.parseInt(item.getConfidenceIndex()) <= 2) {
                Drawable mrb = mContext.getResources().getDrawable(R.drawable.food_rating_bar_full_red);
                // From Lollipop on, the platform tiles the drawable itself; on older versions the
                // drawable is passed with the name tileify to ViewUtil.getMethod, and the result
                // becomes the progress drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    app_ratingbar.setProgressDrawableTiled(mrb);
                } else {
                    Drawable shape = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{mrb, false});
                    app_ratingbar.setProgressDrawable(shape);
                }
            } else if (Integer.parseInt(item.getConfidenceIndex()) <= 4) {
                Drawable mrb = mContext.getResources().getDrawable(R.drawable.food_rating_bar_full);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    app_ratingbar.setProgressDrawableTiled(mrb);
                } else {
                    Drawable shape = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{mrb, false});
                    app_ratingbar.setProgressDrawable(shape);
                }
            } else if (Integer.parseInt(item.getConfidenceIndex()) <= 6) {
                Drawable mrb = mContext.getResources().getDrawable(R.drawable.food_rating_bar_full_green);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    app_ratingbar.setProgressDrawableTiled(mrb);
                } else {
                    Drawable shape = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{mrb, false});
                    app_ratingbar.setProgressDrawable(shape);
                }
            }

            float confidenceIndex = Integer.parseInt(item.getConfidenceIndex());
            app_ratingbar.setRating(confidenceIndex);
        } else {
            // With no index the bar is reset to 0, but its drawable is left unchanged.
            app_ratingbar.setRating(0);
        }
        // The listener only recolours the bar and does not write the new rating to the item, so
        // the rating lives only in the view until getInfoDatas reads it.
        app_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The same bands apply to the float rating, so 2.5 falls in the default band.
                if (rating <= 2) {
                    Drawable mrb = mContext.getResources().getDrawable(R.drawable.food_rating_bar_full_red);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        app_ratingbar.setProgressDrawableTiled(mrb);
                    } else {
                        Drawable shape = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{mrb, false});
                        app_ratingbar.setProgressDrawable(shape);
                    }
                } else if (rating <= 4) {
                    Drawable mrb = mContext.getResources().getDrawable(R.drawable.food_rating_bar_full);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        app_ratingbar.setProgressDrawableTiled(mrb);
                    } else {
                        Drawable shape = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{mrb, false});
                        app_ratingbar.setProgressDrawable(shape);
                    }
                } else if (rating <= 6) {
                    Drawable mrb = mContext.getResources().getDrawable(R.drawable.food_rating_bar_full_green);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        app_ratingbar.setProgressDrawableTiled(mrb);
                    } else {
                        Drawable shape = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{mrb, false});
                        app_ratingbar.setProgressDrawable(shape);
                    }
                }
            }
        });
    }
}
