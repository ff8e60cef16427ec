/*
 * Binds an editable list of next-week plan rows and collects the rows back into plan models. Each
 * row shows its 1-based number, a priority label styled by its value and a content field. The
 * content field's watcher writes typed text back into the item, but only when the item has no task
 * id. The priority label is tagged with the item's simulation id, so createOrUpdateData can find
 * and restyle it after a priority is picked. getPlanInfoDatas and getPlanInfoListDatas build one
 * model per row from the bound views, or from the item when the row has no views; the first checks
 * content and hands the result to the activity, the second returns it unchecked.
 */
package com.sollenia.workbench.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sollenia.workbench.R;
import com.sollenia.workbench.ui.weekly.WeeklyPlanFillInActivity;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.model.WorkPlanModel;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;
import oa.library.utils.ViewUtil;

public class NextWeekPlanFillInAdapter extends BaseQuickAdapter<WorkPlanModel, AutoBaseViewHolder> {

    /**
     * Every row is inflated from item_add_personal_kanban.
     */
    public NextWeekPlanFillInAdapter() {
        super(R.layout.item_add_personal_kanban);
    }

    @Override
    protected void convert(AutoBaseViewHolder helper, final WorkPlanModel item) {
        // The number comes from the layout position, so position 2 shows "3:".
        int position = helper.getLayoutPosition();
        //设置序号
        helper.setText(R.id.tv_seq, (position + 1) + ":");
        ((TextView) helper.getView(R.id.tv_seq)).setTag(item.getTaskId());
        TextView tv_grade_selection = helper.getView(R.id.tv_grade_selection);
        // The simulation id stored here is how createOrUpdateData locates this label, and the
        // collectors read it back as the model's id.
        tv_grade_selection.setTag(item.getTaskSimulationId());
        //优先级
        if (TextUtils.isEmpty(item.getPriority())) {
            // An empty priority is shown and styled as "高", the same as an explicit "高" or "极高".
            // The collectors read the label text, so such a row is submitted as "高".
            tv_grade_selection.setText("高");
            tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_red);
            tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
        } else {
            tv_grade_selection.setText(item.getPriority());
            // A value other than the four handled here only gets its text; background and text
            // color are not set.
            if (item.getPriority().equals("高") || item.getPriority().equals("极高")) {
                tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_red);
                tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
            } else if (item.getPriority().equals("中")) {
                tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_organer);
                tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
            } else if (item.getPriority().equals("低")) {
                tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_green);
                tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
            }
        }
        final ImageView delete_btn = helper.getView(R.id.delete_btn);
        // This is checked only at bind time, so other rows change their button when they are
        // rebound after rows are added or removed.
        if (getItemCount() == 1) {
            ViewUtil.setGone(delete_btn);
        } else {
            ViewUtil.setHeightMatchVisible(delete_btn);
        }
        // Taps on the delete button and the priority area reach the base adapter's child-click
        // listener under these view ids.
        helper.addOnClickListener(R.id.delete_btn);
        helper.addOnClickListener(R.id.layout_grade_selection);
        final EditText et_content = helper.getView(R.id.et_content);
        // Row views are recycled. The watcher from the previous bind is kept in the tag and
        // removed here, before setText; otherwise it would write this item's text, and this
        // field's later edits, into the item it was first bound to.
        if (et_content.getTag() instanceof TextWatcher) {
            et_content.removeTextChangedListener((TextWatcher) et_content.getTag());
        }
        // An empty item clears the field, so a recycled view does not show the previous row's
        // text. The old watcher is already gone and the new one is not yet added, so this setText
        // never writes into any item.
        if (!TextUtils.isEmpty(item.getContent())) {
            et_content.setText(item.getContent());
        } else {
            et_content.setText("");
        }
        TextWatcher watcher;
        et_content.addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Items that have a task id are never changed by typing. Their edits live only in
                // the field, which the collectors read while the row has views.
                if (TextUtils.isEmpty(s)) {
                    if (TextUtils.isEmpty(item.getTaskId())) {
                        item.setContent("");
                    }
                } else {
                    if (TextUtils.isEmpty(item.getTaskId())) {
                        item.setContent(s.toString());
                    }
                }
            }
        });
        et_content.setTag(watcher);
        // Puts the cursor after the existing text.
        et_content.setSelection(et_content.getText().length());
    }

    /**
     * Returns without effect for a null model, an empty simulation id, or an id that no item has.
     * Otherwise it restyles the bound label tagged with that id. The item's own priority is not
     * changed; the new value reaches getPlanInfoDatas through the label text.
     */
    public void createOrUpdateData(WorkPlanModel model) {
        if (model == null ||
                TextUtils.isEmpty(model.getTaskSimulationId())) {
            return;
        }
        int posi = getDataPosition(model.getTaskSimulationId());
        if (posi < 0) {
            return;
        }
        int count = getItemCount();
        for (int i = 0; i < count; ++i) {
            // Rows without bound views return null and are skipped.
            TextView tv_grade_selection = (TextView) getViewByPosition(i, R.id.tv_grade_selection);
            if (tv_grade_selection != null && model.getTaskSimulationId().equals(tv_grade_selection.getTag())) {
                tv_grade_selection.setText(model.getPriority());
                //优先级
                if (TextUtils.isEmpty(model.getPriority())) {
                    tv_grade_selection.setText("高");
                    tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_red);
                    tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
                } else {
                    tv_grade_selection.setText(model.getPriority());
                    if (model.getPriority().equals("高") || model.getPriority().equals("极高")) {
                        tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_red);
                        tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f1545));
                    } else if (model.getPriority().equals("中")) {
                        tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_organer);
                        tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_f58423));
                    } else if (model.getPriority().equals("低")) {
                        tv_grade_selection.setBackgroundResource(R.drawable.bg_plan_green);
                        tv_grade_selection.setTextColor(mContext.getResources().getColor(R.color.color_24bd48));
                    }
                }
            }
        }
    }

    /**
     * Linear scan that returns the index of the first non-null item whose simulation id matches.
     * It returns -1 for an empty list or when nothing matches.
     */
    public int getDataPosition(String taskSimulationId) {
        List<WorkPlanModel> data = getData();
        if (!ListUtils.isEmpty(data)) {
            for (int i = 0; i < data.size(); ++i) {
                WorkPlanModel model = data.get(i);
                if (model != null) {
                    if (StringUtils.isEquals(data.get(i).getTaskSimulationId(), taskSimulationId)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 获取下周计划
     */
    public void getPlanInfoDatas(WeeklyPlanFillInActivity activity) {
        // Builds models from the views, and from the items of rows without views. It stops at
        // the first empty content: that row's 1-based number is shown in a toast, the field is
        // focused when it has a view, and the activity is not updated.
        int count = getItemCount();
        ArrayList<WorkPlanModel> list = new ArrayList<>();
        // Row i's label and field are both looked up by position i, so a model's priority and
        // content come from the same row.
        for (int i = 0; i < count; ++i) {
            WorkPlanModel model = new WorkPlanModel();
            TextView tv_grade_selection = (TextView) getViewByPosition(i, R.id.tv_grade_selection);
            if (tv_grade_selection == null) {
                // A row without views (scrolled off or never laid out) is read from its item,
                // which the watcher keeps up with what was typed.
                model = getItem(i);
                if (TextUtils.isEmpty(model.getContent())) {
                    Toast.makeText(mContext, "请填写第" + (i + 1) + "项计划", Toast.LENGTH_LONG).show();
                    return;
                }
                // An unchosen priority goes as the "高" its label shows, as for a row with views.
                if (TextUtils.isEmpty(model.getPriority())) {
                    model.setPriority("高");
                }
            }
            // The id is taken with String.valueOf, so a null tag becomes the text "null".
            if (tv_grade_selection != null) {
                model.setPriority(tv_grade_selection.getText().toString());
                model.setTaskSimulationId(String.valueOf(tv_grade_selection.getTag()));
            }
            EditText et_content = (EditText) getViewByPosition(i, R.id.et_content);
            if (et_content != null) {
                // Only a visible field is checked. A hidden field leaves the model's content unset
                // and skips the empty-content check.
                if (et_content.getVisibility() == View.VISIBLE) {
                    if (et_content.getText().length() <= 0) {
                        Toast.makeText(mContext, "请填写第" + (i + 1) + "项计划", Toast.LENGTH_LONG).show();
                        // mContext is cast to Activity, so the adapter must have been built with
                        // an Activity context.
                        showSoftInputFromWindow((Activity) mContext, et_content);
                        return;
                    } else {
                        model.setContent(et_content.getText().toString());
                    }
                }
            }
            // For a row without views the model is the adapter's own item, so the item itself is
            // marked "next" and put in the list.
            model.setType("next");
            list.add(model);
        }
        // Every model gets type "next". Rows without a bound view contribute their item.
        activity.setEditNextContent(clearNullAndEmptyList(list));
    }

    /**
     * 剔除空对象
     */
    public static ArrayList<WorkPlanModel> clearNullAndEmptyList(List<WorkPlanModel> datas) {
        // A null or empty input gives a new empty list. Otherwise the non-null entries are copied
        // in their original order.
        if (ListUtils.isEmpty(datas)) {
            return new ArrayList<>();
        }
        ArrayList<WorkPlanModel> list = new ArrayList<>();
        WorkPlanModel emptyModel = new WorkPlanModel();
        for (int i = 0; i < datas.size(); i++) {
            WorkPlanModel data = datas.get(i);
            if (data != null) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 弹出输入法
     *
     * @param mView
     */
    public static void showSoftInputFromWindow(Activity activity, EditText mView) {
        // The view is made focusable and given focus before showSoftInput, because the input
        // method is shown for the focused view.
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mView, 0);
    }

    /**
     * Collects the rows like getPlanInfoDatas but never stops, shows no toast and does not set a
     * default priority. The list is returned to the caller rather than passed to an activity.
     */
    public ArrayList<WorkPlanModel> getPlanInfoListDatas() {
        int count = getItemCount();
        ArrayList<WorkPlanModel> list = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            WorkPlanModel model = new WorkPlanModel();
            TextView tv_grade_selection = (TextView) getViewByPosition(i, R.id.tv_grade_selection);
            if (tv_grade_selection == null) {
                // A row without views (scrolled off or never laid out) is read from its item,
                // which the watcher keeps up with what was typed.
                model = getItem(i);
            }
            if (tv_grade_selection != null) {
                model.setPriority(tv_grade_selection.getText().toString());
                model.setTaskSimulationId(String.valueOf(tv_grade_selection.getTag()));
            }
            EditText et_content = (EditText) getViewByPosition(i, R.id.et_content);
            if (et_content != null) {
                if (et_content.getVisibility() == View.VISIBLE) {
                    // An empty field leaves the content as it was: unset for a fresh model, or the
                    // stored text for an item read from the adapter.
                    if (et_content.getText().length() > 0) {
                        model.setContent(et_content.getText().toString());
                    }
                }
            }
            model.setType("next");
            list.add(model);
        }
        return list;
    }
}
