/*
 * Lets the user pick positions from a grouped, expandable list with a third-level list behind each
 * sub-item, up to a maximum count, and returns the picks to the caller. The launch helpers pass a
 * title, preselected ids and a count as extras. initData reads them, builds the groups with
 * Dictionary.findPositions and attaches ExpandableAdapter. Clicking a sub-item swaps the grouped
 * list for a ChildAdapter list, and clicking there toggles selection. Selection lives on the
 * shared models themselves, so the tag strip, the counts and the saved result are all recomputed
 * from the groups on each change.
 */
package com.sollenia.recruitment.ui.position.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.post.PosGroupModel;
import com.sollenia.recruitment.model.post.PosModel;
import com.sollenia.recruitment.model.post.PosSubModel;
import com.sollenia.recruitment.service.Dictionary;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.adapter.AutoBaseViewHolder;
import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;

public class PositionSelActivity extends ToolBarActivity{
    /**
     * Cap used by the launch overloads that take no count, and by initData when the "count" extra
     * is missing.
     */
    private static final int DEFALUT_COUNT = 3;
    TagFlowLayout mFlowLayout;
    TextView mSelectCount;
    LinearLayout mSelectTagLl;
    RecyclerView mRecyclerView;
    LinearLayout mParentLl;
    RecyclerView mChildRecyclerView;
    MenuItem mSubmitMenu;
    /**
     * Upper bound on selected items; a value of 1 switches item clicks to replace-and-finish mode
     * in showChildRecyerView.
     */
    private int mMaxCount = DEFALUT_COUNT;
    /**
     * Reads and writes selection through the group models, which every view in this screen is
     * rebuilt from.
     */
    ExpandableAdapter mExpandableAdapter;

    @Override
    public Object newP() {
        return null;
    }

    /**
     * @param activity
     * @param title    标题
     * @param ids      默认选择选择项集合
     */
    public static void launch(Activity activity, String title, ArrayList<String> ids, int requestCode) {
        // Uses the same extra keys ("title", "IDS", "count") that initData reads back.
        Intent intent = new Intent(activity, PositionSelActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("IDS", ids);
        intent.putExtra("count", DEFALUT_COUNT);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param activity
     * @param title    标题
     * @param ids      默认选择项的集合
     * @param count    最多选择个数
     */
    public static void launch(Activity activity, String title, ArrayList<String> ids,int count, int requestCode) {
        Intent intent = new Intent(activity, PositionSelActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("IDS", ids);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment
     * @param title    标题
     * @param ids      已经被选择的列表
     */
    public static void launch(Fragment fragment, String title, ArrayList<String> ids, int requestCode) {
        // The Fragment overloads build the intent from the fragment's context and deliver the
        // result to the fragment through its own startActivityForResult.
        Intent intent = new Intent(fragment.getContext(), PositionSelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("IDS", ids);
        intent.putExtra("count", DEFALUT_COUNT);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * @param fragment
     * @param title    标题
     * @param ids      选择项的ID
     * @param count    最多可以选择个数
     */
    public static void launch(Fragment fragment, String title, ArrayList<String> ids, int count, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PositionSelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("IDS", ids);
        intent.putExtra("count", count);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Fills the toolbar title with the caller's text before the lists are built.
        setTitle(getIntent().getStringExtra("title"));
        // Ids the caller wants preselected; they are passed to Dictionary.findPositions below
        // together with building the group list.
        ArrayList<String> selectIds = getIntent().getStringArrayListExtra("IDS");
        Logger.d("selectIds-->" + selectIds);
        mMaxCount = getIntent().getIntExtra("count", DEFALUT_COUNT);
        mFlowLayout = findViewById(R.id.flowLayout);
        mSelectCount = findViewById(R.id.select_count);
        mSelectTagLl = findViewById(R.id.select_tag_ll);
        mRecyclerView = findViewById(R.id.recyclerView);
        mParentLl = findViewById(R.id.parent_ll);
        mChildRecyclerView = findViewById(R.id.child_recyclerView);
        // The layout manager is set before the adapter so the grouped list can lay out its rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<PosGroupModel> modelList = Dictionary.findPositions(selectIds);
        this.mExpandableAdapter = new ExpandableAdapter(modelList);
        this.mRecyclerView.setAdapter(this.mExpandableAdapter);
        // Must run after mExpandableAdapter is assigned, because it reads the current selection
        // from that adapter.
        this.showSelectTagList();
    }

    public void showSelectTagList() {
        // Recomputed from the models on every call, and a fresh TagAdapter is built each time
        // instead of updating the old one.
        final ArrayList<PosModel> selectList = this.mExpandableAdapter.getSelectedChildModels();
        TagAdapter tagAdapter = new TagAdapter<PosModel>(selectList) {
            @Override
            public View getView(FlowLayout parent, int position, final PosModel itemData) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_select_close, parent, false);
                TextView labelView = linearLayout.findViewById(R.id.label);
                ImageView deleteBtn = linearLayout.findViewById(R.id.delete_btn);
                labelView.setText(itemData.getName());
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a tag clears that id in every group, then redraws the grouped
                        // list so header counts drop and rebuilds this tag strip.
                        mExpandableAdapter.removeSelChildModel(itemData);
                        mExpandableAdapter.changeDataSet();
                        showSelectTagList();
                    }
                });
                return linearLayout;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        // Shows selected count against the cap, for example 2 and 3 when two items are picked
        // under the default limit.
        mSelectCount.setText(getString(R.string.stat_count, ListUtils.getSize(selectList), mMaxCount));
    }

    /**
     * Collects the current selection and finishes with RESULT_OK; the list under "selectedIds"
     * holds PosModel objects, not id strings.
     */
    private void save() {
        ArrayList<PosModel> modelList = this.mExpandableAdapter.getSelectedChildModels();
        Intent data = new Intent();
        data.putExtra("selectedIds", modelList);
        this.setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * Group headers are PosGroupModel entries; child rows are their PosSubModel children, shown
     * only while the group's own expand flag is set.
     */
    private class ExpandableAdapter extends GroupedRecyclerViewAdapter {
        private List<PosGroupModel> mGroups;

        public ExpandableAdapter() {
            // With null groups getGroupCount reports 0, so the list shows nothing.
            this(null);
        }

        public ExpandableAdapter(List<PosGroupModel> groups) {
            super(context);
            this.mGroups = groups;
            // Header taps toggle the expand flag stored on the group model, then refresh.
            setOnHeaderClickListener(new OnHeaderClickListener() {
                @Override
                public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                    ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                    if (expandableAdapter.isExpand(groupPosition)) {
                        expandableAdapter.collapseGroup(groupPosition);
                    } else {
                        expandableAdapter.expandGroup(groupPosition);
                    }
                }
            });
            // Child taps open the third-level list; showChildRecyerView ignores sub-items with no
            // children, so those rows do nothing.
            setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
                @Override
                public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                    PosSubModel model = getItemGroup(groupPosition).getChildren().get(childPosition);
                    showChildRecyerView(model);
                }
            });
        }

        @Override
        public int getGroupCount() {
            return mGroups == null ? 0 : mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A collapsed group reports zero children, which is how collapsing hides its rows
            // without removing data.
            if (!isExpand(groupPosition)) {
                return 0;
            } else {
                if (mGroups.get(groupPosition) == null) return 0;

                List<PosSubModel> list = mGroups.get(groupPosition).getChildren();
                return list != null ? list.size() : 0;
            }
        }

        @Override
        public boolean hasHeader(int groupPosition) {
            return true;
        }

        @Override
        public boolean hasFooter(int groupPosition) {
            return false;
        }

        @Override
        public int getHeaderLayout(int viewType) {
            return R.layout.adapter_expandable_header;
        }

        @Override
        public int getFooterLayout(int viewType) {
            return 0;
        }

        @Override
        public int getChildLayout(int viewType) {
            return R.layout.adapter_expandable_child;
        }

        @Override
        public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
            PosGroupModel group = this.mGroups.get(groupPosition);
            holder.setText(R.id.tv_expandable_header, group.getName());
            // Header shows the group's selected count, formatted through R.string.sel_count.
            int selectedCount = group.getSelectedCount();
            String str = "";
            // With nothing selected the count text is set to an empty string while the view stays
            // visible, so the slot appears blank.
            if (selectedCount == 0) {
            } else {
                str = getString(R.string.sel_count, selectedCount);
            }
            holder.setText(R.id.tv_count, str);
            holder.setVisible(R.id.tv_count, true);
            ImageView ivState = (ImageView) holder.get(R.id.iv_state);
            if (group.isExpand()) {
                // The arrow is flipped 180 degrees while the group is open and reset to 0 when
                // closed.
                ivState.setRotation(180);
            } else {
                ivState.setRotation(0);
            }
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            PosSubModel child = mGroups.get(groupPosition).getChildren().get(childPosition);
            holder.setText(R.id.tv_expandable_child, child.getName());
            // Child rows show their selected count as a bare number, blank when zero.
            int selectedCount = child.getSelectedCount();
            String str = "";
            if (selectedCount == 0) {
            } else {
                str = selectedCount + "";
            }
            holder.setText(R.id.tv_count, str);
            holder.setVisible(R.id.tv_count, true);
            holder.setImageResource(R.id.iv_state, R.drawable.icon_arrownm_right);
            // The right arrow only appears when this sub-item has its own children, matching the
            // rows that open a third-level list.
            holder.setVisible(R.id.iv_state, !ListUtils.isEmpty(child.getChildren()));
        }

        public boolean isExpand(int groupPosition) {
            return this.mGroups.get(groupPosition).isExpand();
        }

        public void expandGroup(int groupPosition) {
            expandGroup(groupPosition, false);
        }

        /**
         * animate true uses insertChildren for item animations; false refreshes the whole list.
         * The one-argument overloads both pass false.
         */
        public void expandGroup(int groupPosition, boolean animate) {
            mGroups.get(groupPosition).setExpand(true);
            if (animate) {
                insertChildren(groupPosition);
            } else {
                changeDataSet();
            }
        }

        public void collapseGroup(int groupPosition) {
            collapseGroup(groupPosition, false);
        }

        /**
         * Mirrors expandGroup: the flag is cleared first so getChildrenCount already returns 0
         * when the list redraws.
         */
        public void collapseGroup(int groupPosition, boolean animate) {
            mGroups.get(groupPosition).setExpand(false);
            if (animate) {
                removeChildren(groupPosition);
            } else {
                changeDataSet();
            }
        }

        public PosGroupModel getItemGroup(int groupPosition) {
            return mGroups.get(groupPosition);
        }

        public PosSubModel getItemChild(int groupPosition, int childPosition) {
            List<PosSubModel> child = mGroups.get(groupPosition).getChildren();
            // Returns null when the list is missing or empty or the index is past the end; with 3
            // children, position 3 gives 2 >= 3 false, so null.
            if (child != null && !child.isEmpty() && child.size() - 1 >= childPosition) {
                return mGroups.get(groupPosition).getChildren().get(childPosition);
            }
            return null;
        }

        /**
         * Concatenates each non-null group's selected models in group order; returns an empty
         * list, never null, when there are no groups.
         */
        public ArrayList<PosModel> getSelectedChildModels() {
            ArrayList<PosModel> result = new ArrayList<PosModel>();
            if (mGroups == null || mGroups.size() <= 0) return result;
            for (PosGroupModel groupModel : mGroups) {
                if (groupModel == null) continue;
                result.addAll(groupModel.getSelectedModels());
            }
            return result;
        }

        /**
         * 删除所有已经选择的模型
         */
        public void removeAllSelChildModel() {
            if (mGroups == null || mGroups.size() <= 0) return;
            for (PosGroupModel groupModel : mGroups) {
                groupModel.removeSelectedModels();
            }
        }

        /**
         * 删除选择的模型
         *
         * @param model
         */
        public void removeSelChildModel(PosModel model) {
            if (model == null) return;
            if (mGroups == null || mGroups.size() <= 0) return;
            for (PosGroupModel groupModel : mGroups) {
                if (groupModel == null) continue;
                // Passes the id to every non-null group, so a position listed under several groups
                // is cleared in each of them.
                groupModel.setSelectedModel(model.getId(), false);
            }
        }

        /**
         * 设置模型已经选择了
         *
         * @param model
         */
        public void setSelChildModel(PosModel model) {
            if (model == null) return;
            if (mGroups == null || mGroups.size() <= 0) return;
            for (PosGroupModel groupModel : mGroups) {
                if (groupModel == null) continue;
                // Same id-based fan-out as removeSelChildModel, marking the model selected in each
                // non-null group.
                groupModel.setSelectedModel(model.getId(), true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the third-level list is visible returns to the grouped list instead of
        // leaving the screen.
        if (mChildRecyclerView.isShown()) {
            showParentRecyerView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示子列表
     *
     * @param model
     */
    private void showChildRecyerView(PosSubModel model) {
        // Null sub-items and leaves stop here, leaving the grouped list on screen.
        if (model == null) return;
        if (ListUtils.isEmpty(model.getChildren())) {
            return;
        }

        // The grouped list is hidden, and a new ChildAdapter is created for every opened sub-item.
        mParentLl.setVisibility(View.GONE);
        mChildRecyclerView.setVisibility(View.VISIBLE);
        mChildRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        final ChildAdapter adapter = new ChildAdapter(model.getChildren());
        mChildRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adap, View view, int position) {
                PosModel model = (PosModel) adap.getItem(position);
                // Counted before this click changes anything, so it reflects the selection prior
                // to the tap.
                int selCount = ListUtils.getSize(mExpandableAdapter.getSelectedChildModels());
                // Single-pick mode clears every selection, selects the tapped item and refreshes
                // both lists and the tags; the check further down then saves at once.
                if(mMaxCount == 1){
                    mExpandableAdapter.removeAllSelChildModel();
                    mExpandableAdapter.setSelChildModel(model);
                    mExpandableAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    showSelectTagList();
                } else if(!model.isSelected() && selCount >= mMaxCount){
                    showToast(getString(R.string.sel_max_count, mMaxCount));
                    return;
                } else {
                    // Toggles through the outer adapter so every group holding this id updates,
                    // not just this list's item.
                    if(model.isSelected()){
                        mExpandableAdapter.removeSelChildModel(model);
                    } else {
                        mExpandableAdapter.setSelChildModel(model);
                    }
                    mExpandableAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    showSelectTagList();
                }
                // Only in single-pick mode with something selected does a tap finish the screen
                // with the result.
                if(mMaxCount == 1 && ListUtils.getSize(mExpandableAdapter.getSelectedChildModels()) > 0){
                    save();
                }
            }
        });
    }

    /**
     * 显示父列表
     */
    private void showParentRecyerView() {
        mParentLl.setVisibility(View.VISIBLE);
        mChildRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Lists third-level PosModel items, reusing the child row layout with a check icon in place of
     * the arrow.
     */
    private class ChildAdapter extends BaseQuickAdapter<PosModel, AutoBaseViewHolder> {

        public ChildAdapter(@Nullable List<PosModel> data) {
            super(R.layout.adapter_expandable_child, data);
        }

        @Override
        protected void convert(AutoBaseViewHolder helper, PosModel item) {
            helper.setText(R.id.tv_expandable_child, item.getName());
            // setGone with false hides the count text, and the check icon shows only when the item
            // is selected.
            helper.setGone(R.id.tv_count, false);
            helper.setImageResource(R.id.iv_state, R.drawable.ic_select_tag);
            helper.setGone(R.id.iv_state, item.isSelected());
        }

        /**
         * 设置选择状态
         *
         * @param position
         * @param selected true:选择,false:取消选中
         */
        public void setSelected(int position, boolean selected) {
            // Sets the flag on this list's model directly and then redraws the whole list; a
            // position past the data yields null and only the refresh runs.
            PosModel selModel = this.getItem(position);
            if(selModel != null) {
                selModel.setSelected(selected);
            }
            this.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        MenuItem submitItem = menu.findItem(R.id.action_submit);
        // The menu's submit item title is replaced with a literal string here.
        submitItem.setTitle("发布");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            // Submit while the third-level list is visible only returns to the grouped list; a
            // second press saves.
            if (mChildRecyclerView.isShown()) {
                this.showParentRecyerView();
            } else {
                this.save();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentLayoutId() {
        // The layout must contain every view id looked up in initData, or those fields stay null.
        return R.layout.activity_position_sel;
    }

    @Override
    public boolean navigationOnBackPressed() {
        return true;
    }
}
