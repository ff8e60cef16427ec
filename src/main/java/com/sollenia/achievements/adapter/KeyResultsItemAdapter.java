/*
 * Edits a list of key results. Each row has an EditText for the content and a confidence RatingBar
 * whose label shows the value out of 6. Edits exist only in the row views until getInfoDatas or
 * getPlanInfoDatas reads them back through getViewByPosition; a row without a found view
 * contributes nothing read from the screen. getInfoDatas checks that the first found row has text,
 * then hands the list to CreateGoalsActivity or EditorialObjectiveActivity. getPlanInfoDatas
 * returns the list to its caller.
 */
package com.sollenia.achievements.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.achievements.R;
import com.sollenia.achievements.ui.targetmanager.CreateGoalsActivity;
import com.sollenia.achievements.ui.targetmanager.EditorialObjectiveActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.ActionsListModel;
import oa.library.utils.ListUtils;

public class KeyResultsItemAdapter extends BaseQuickAdapter<ActionsListModel, AutoBaseViewHolder> {

    public KeyResultsItemAdapter() {
        super(R.layout.item_key_results);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, ActionsListModel item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_seq, "关键成果 (KR" + (position + 1) + ")：");
        // Empty content is set to "" explicitly, so a recycled EditText never keeps another item's
        // text.
        if(!TextUtils.isEmpty(item.getActionContent())){
            helper.setText(R.id.et_content, item.getActionContent());
        }else {
            helper.setText(R.id.et_content, "");
        }
        EditText et_content =  helper.getView(R.id.et_content);
        //将光标放到文字内容的最后
        et_content.setSelection(et_content.getText().length());
        helper.addOnClickListener(R.id.delete_btn);
        TextView tv_hint =  helper.getView(R.id.tv_hint);
        RatingBar app_ratingbar =  helper.getView(R.id.app_ratingbar);
        // A null confidence shows 0. Otherwise the string is parsed as an integer, e.g. "4" gives
        // rating 4 and the label "信心值(4/6)：".
        if(item.getConfidenceIndex() == null){
            app_ratingbar.setRating(0);
            tv_hint.setText("信心值(0/6)：");
        }else {
            app_ratingbar.setRating(Integer.parseInt(item.getConfidenceIndex()));
            tv_hint.setText("信心值(" + item.getConfidenceIndex() + "/6)：");
        }
        app_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes are rounded. Adding 0.5 and truncating rounds half up, so 3.5
                // becomes 4 and 2.4 becomes 2. The setRating call that follows reports fromUser as
                // false, so it does not round again.
                if (fromUser) {
                    int tempRating = (int) (rating + 0.5f);
                    ratingBar.setRating(tempRating);
                    tv_hint.setText("信心值(" + tempRating + "/6)：");
                }
            }
        });
        // Delete only clears this row's text, rating and label; the item stays in the adapter
        // data.
        helper.setOnClickListener(R.id.delete_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.getText().clear();
                app_ratingbar.setRating(0);
                tv_hint.setText("信心值(0/6)：");
            }
        });

    }


    public void getInfoDatas(Activity activity) {

        // isFirst ensures that only the first row whose EditText is found has to contain text.
        int position = 0;
        boolean isFirst = true;
        int count = getItemCount();
        ArrayList<ActionsListModel> keyResultsModels = new ArrayList<>();

        for (int i = position; i < count; i++) {
            ActionsListModel keyResultsModel = new ActionsListModel();

            EditText editText = (EditText) getViewByPosition(i, R.id.et_content);
            RatingBar ratingBar = (RatingBar) getViewByPosition(i, R.id.app_ratingbar);
            // A row whose views are not found still adds a model, just without the missing fields.
            if (ratingBar != null) {
                keyResultsModel.setConfidenceIndex(String.valueOf((int) ratingBar.getRating()));
            }
            if (editText != null) {
                if (isFirst) {
                    // If that first row is empty, a toast shows its 1-based number, e.g.
                    // "请输入第1项的关键成果", the field gets focus and the keyboard, and the method returns
                    // without giving any list to the activity.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        Toast.makeText(mContext, "请输入第" + (i + 1) + "项的关键成果", Toast.LENGTH_LONG).show();
                        showSoftInputFromWindow((Activity) mContext,editText);
                        return;
                    } else {
                        keyResultsModel.setActionContent(editText.getText().toString());
                        isFirst = false;
                    }
                } else {

                    // Later rows may be empty. Their content stays unset, but the model is still
                    // added with its confidence.
                    if (!TextUtils.isEmpty(editText.getText().toString())) {
                        keyResultsModel.setActionContent(editText.getText().toString());
                    }
                }
            }
            keyResultsModels.add(keyResultsModel);

        }
        // Only these two activity types receive the collected list; for any other activity the
        // result is dropped.
        if(activity instanceof CreateGoalsActivity){
            ((CreateGoalsActivity) activity).setDateList(keyResultsModels);
        }else if(activity instanceof EditorialObjectiveActivity){
            ((EditorialObjectiveActivity) activity).setDateList(keyResultsModels);
        }
    }

    /**
     * Makes the field focusable by key and by touch, focuses it, and asks the input method service
     * to show the keyboard for it.
     */
    public static void showSoftInputFromWindow(Activity activity,EditText editText){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public ArrayList<ActionsListModel> getPlanInfoDatas() {

        int position = 0;

        int count = getItemCount();
        ArrayList<ActionsListModel> keyResultsModels = new ArrayList<>();

        for (int i = position; i < count; i++) {

            ActionsListModel keyResultsModel = new ActionsListModel();
            EditText editText = (EditText) getViewByPosition(i, R.id.et_content);
            RatingBar ratingBar = (RatingBar) getViewByPosition(i, R.id.app_ratingbar);
            // Since && binds tighter than ||, a row is added when its text is non-empty or when
            // its rating bar is found, so a found rating bar alone is enough. No rows are checked
            // for required text here.
            if (editText != null && editText.getText().length() > 0 || ratingBar != null) {
                keyResultsModel.setActionContent(editText.getText().toString());
                keyResultsModel.setConfidenceIndex(String.valueOf((int) ratingBar.getRating()));
                keyResultsModels.add(keyResultsModel);
            }

        }
        return clearNullAndEmptyList(keyResultsModels);
    }


    /**
     * 去除集合中的null
     *
     * @param houseModelList
     */
    public static ArrayList<ActionsListModel> clearNullAndEmptyList(List<ActionsListModel> houseModelList) {
        // Always returns a new list. Null or empty input gives an empty list; otherwise the
        // non-null entries are kept in their original order.
        if (ListUtils.isEmpty(houseModelList)) {
            return new ArrayList<>();
        }
        ArrayList<ActionsListModel> list = new ArrayList<>();
        ActionsListModel model = new ActionsListModel();
        for (int i = 0; i < houseModelList.size(); i++) {
            ActionsListModel tempModel = houseModelList.get(i);
            if (tempModel != null) {
                list.add(tempModel);
            }
        }
        return list;
    }
}
