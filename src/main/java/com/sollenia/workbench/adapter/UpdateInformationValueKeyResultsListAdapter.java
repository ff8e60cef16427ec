/*
 * Binds one key-result row per ActionsListModel, showing a KR number, the target and finish values
 * with their unit, a weight percentage and a 0–6 confidence RatingBar. The rating and its number
 * are tinted by band: 0–2 red, 3–4 the default drawable, 5–6 green. The model id is stored in the
 * rating bar's content description, and UpdateInformationValuePassListAdapter.getInfoDatas reads
 * that id back together with the rating from the visible rows. A listener on each bar rounds user
 * drags to whole stars and recolours the bar as the value moves between bands.
 */
package com.sollenia.workbench.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.model.CreateWeeklyModel;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.utils.ViewUtil;
import oa.library.widget.NumberUtil;

public class UpdateInformationValueKeyResultsListAdapter extends BaseQuickAdapter<CreateWeeklyModel.ActionsListModel, AutoBaseViewHolder> {

    private OnItemClickListener onItemClickListener;
    public UpdateInformationValueKeyResultsListAdapter() {
            // The layout item_update_task_audit_pass_key must contain every view id looked up in
            // convert.
            super(R.layout.item_update_task_audit_pass_key);
        }
        @SuppressLint("NewApi")
        @Override
        protected void convert(final AutoBaseViewHolder holder, final CreateWeeklyModel.ActionsListModel model) {
            // The number comes from the holder's layout position, not from the model, so position
            // 0 reads "KR1:" and position 2 reads "KR3:".
            int layoutPosition = holder.getLayoutPosition();
            holder.setText(R.id.tv_key_results,"KR"+(layoutPosition+1) + ":" + model.getActionContent());
            holder.setText(R.id.tv_target_value,"目标值:"+model.getTargetValue() + model.getTargetUnit());
            // A null or empty finish value is shown as 0 followed by the unit, so the row never
            // prints "null" for it.
            if (!TextUtils.isEmpty(model.getFinishTargetValue())){
                holder.setText(R.id.tv_finish_value,"完成值:"+model.getFinishTargetValue() + model.getTargetUnit());
            }else{
                holder.setText(R.id.tv_finish_value,"完成值:" + 0 + model.getTargetUnit());
            }
            holder.setText(R.id.tv_weight_value,"成果权重 "+model.getWeightValue() +"%");
            final TextView tv_number=(TextView)holder.getView(R.id.tv_number);
            final RatingBar app_ratingbar=(RatingBar)holder.getView(R.id.app_ratingbar);
            // The content description carries the row's id, so the id can be recovered from the
            // RatingBar view alone.
            app_ratingbar.setContentDescription(model.getId());
            // A non-null index goes through Integer.parseInt, so a non-numeric string throws
            // NumberFormatException. A value above 6 matches no band, so the drawable and text
            // colour keep whatever the view already had.
            if(model.getConfidenceIndex()!=null){
                tv_number.setText(model.getConfidenceIndex()+"/6");
                app_ratingbar.setRating(Integer.parseInt(model.getConfidenceIndex()));
                if (Integer.parseInt(model.getConfidenceIndex()) <= 2) {
                    Drawable draw_mydrawable = mContext.getResources().getDrawable(R.drawable.food_rating_operation_bar_full_red);
                    // setProgressDrawableTiled exists only from API 21 (Lollipop), which is why
                    // convert carries @SuppressLint("NewApi"). Older devices instead pass the
                    // drawable to ViewUtil.getMethod under the name "tileify" and set the returned
                    // drawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Drawable method = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{draw_mydrawable, false});
                        app_ratingbar.setProgressDrawable(method);
                    } else {
                        app_ratingbar.setProgressDrawableTiled(draw_mydrawable);
                    }
                    tv_number.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
                } else if (Integer.parseInt(model.getConfidenceIndex()) <= 4) {
                    Drawable draw_mydrawable = mContext.getResources().getDrawable(R.drawable.food_operation_rating_bar_full);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Drawable method = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{draw_mydrawable, false});
                        app_ratingbar.setProgressDrawable(method);
                    } else {
                        app_ratingbar.setProgressDrawableTiled(draw_mydrawable);
                    }
                    tv_number.setTextColor(mContext.getResources().getColor(R.color.color_95989c));
                }else if (Integer.parseInt(model.getConfidenceIndex()) <= 6) {
                    Drawable draw_mydrawable = mContext.getResources().getDrawable(R.drawable.food_rating_operation_bar_full_green);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        Drawable method = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{draw_mydrawable, false});
                        app_ratingbar.setProgressDrawable(method);
                    } else {
                        app_ratingbar.setProgressDrawableTiled(draw_mydrawable);
                    }
                    tv_number.setTextColor(mContext.getResources().getColor(R.color.holiday_text_color));
                }
            }else{
                // With no index the bar and the text show 0 in the neutral grey colour. The
                // progress drawable is not changed here.
                app_ratingbar.setRating(0);
                tv_number.setText(0+"/6");
                tv_number.setTextColor(mContext.getResources().getColor(R.color.color_95989c));
            }
            // The listener is registered after the bind's own setRating call, so the rating set
            // above is handled by the band code in convert and not here.
            app_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @SuppressLint("NewApi")
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The text first shows the raw float value. For a user drag, the value is
                    // rounded half up by adding 0.5 and truncating, so 2.5 becomes 3. The
                    // setRating call then fires this listener again with fromUser false, and that
                    // second call rewrites the text as "3/6".
                    tv_number.setText(NumberUtil.stripTrailingZeros(rating)+"/6");
                    if (fromUser) {
                        rating = (int) (rating + 0.5F);
                        ratingBar.setRating(rating);
                    }
                    // These bands use the same thresholds and colours as the bind code. A
                    // fractional value that is not from the user, such as 4.5, falls into the
                    // green band.
                    if (rating <= 2){
                        Drawable draw_mydrawable = mContext.getResources().getDrawable(R.drawable.food_rating_operation_bar_full_red);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Drawable method = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{draw_mydrawable, false});
                            app_ratingbar.setProgressDrawable(method);
                        } else {
                            app_ratingbar.setProgressDrawableTiled(draw_mydrawable);
                        }
                        tv_number.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
                    }else if (rating <= 4) {
                        Drawable draw_mydrawable = mContext.getResources().getDrawable(R.drawable.food_operation_rating_bar_full);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Drawable method = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{draw_mydrawable, false});
                            app_ratingbar.setProgressDrawable(method);
                        } else {
                            app_ratingbar.setProgressDrawableTiled(draw_mydrawable);
                        }
                        tv_number.setTextColor(mContext.getResources().getColor(R.color.color_95989c));
                    } else if(rating <= 6){
                        Drawable draw_mydrawable = mContext.getResources().getDrawable(R.drawable.food_rating_operation_bar_full_green);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            Drawable method = ViewUtil.getMethod("tileify", app_ratingbar, new Object[]{draw_mydrawable, false});
                            app_ratingbar.setProgressDrawable(method);
                        } else {
                            app_ratingbar.setProgressDrawableTiled(draw_mydrawable);
                        }
                        tv_number.setTextColor(mContext.getResources().getColor(R.color.holiday_text_color));
                    }
                }
            });
        }
}
