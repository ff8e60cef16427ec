/*
 * Shows specialty groups from Dictionary.findSpecialtys(selectIds) as an expandable list, lets the
 * user select children up to mMaxCount, and returns the selection. Selection lives in the selected
 * flags of the child models. ExpandableAdapter gathers them through the group models, and
 * showSelectTagList rebuilds the chip row and the count text from that after each change. A chip's
 * delete button clears that child and redraws both views. With a limit of 1, a tap replaces any
 * earlier pick and finishes at once; otherwise the submit menu item returns the list under
 * "selectedIds".
 */
package com.sollenia.recruitment.ui.position.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.sollenia.recruitment.R;
import com.sollenia.recruitment.model.post.SpecialtyChildModel;
import com.sollenia.recruitment.model.post.SpecialtyModel;
import com.sollenia.recruitment.service.Dictionary;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.ToolBarActivity;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

/**
 * 选择擅长
 */
public class SpecialtyActivity extends ToolBarActivity {

    /**
     * Selection limit used when the intent carries no "count" extra.
     */
    private final static int DEFALUT_COUNT = 3;

    /**
     * Read from the intent in initData before the adapter is built, because the child click
     * handler and the count text both use it.
     */
    private int mMaxCount = DEFALUT_COUNT;

    TagFlowLayout    mFlowLayout;
    TextView         mSelectCount;
    LinearLayout     mSelectTagLl;
    RecyclerView     mRecyclerView;
    ExpandableAdapter mExpandableAdapter;

    /**
     * This overload puts no "count" extra, so initData falls back to DEFALUT_COUNT. The fragment
     * overloads write the count explicitly.
     */
    public static void launch(Activity activity, String title, ArrayList<String> ids, int REQUEST_CODE) {
        Intent intent = new Intent(activity, SpecialtyActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("IDS", ids);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void launch(Activity activity, String title, ArrayList<String> ids, int max, int REQUEST_CODE) {
        Intent intent = new Intent(activity, SpecialtyActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("IDS", ids);
        intent.putExtra("count", max);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Builds the intent from the fragment's context and starts it through the fragment, so the
     * result goes to the fragment's onActivityResult.
     */
    public static void launch(Fragment fragment, String title, ArrayList<String> ids, int REQUEST_CODE) {
        Intent intent = new Intent(fragment.getContext(), SpecialtyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("IDS", ids);
        intent.putExtra("count", DEFALUT_COUNT);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void launch(Fragment fragment, String title, ArrayList<String> ids, int max, int REQUEST_CODE) {
        Intent intent = new Intent(fragment.getContext(), SpecialtyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("IDS", ids);
        intent.putExtra("count", max);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_specialty;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // These ids go straight to Dictionary.findSpecialtys. Which children start out selected
        // depends on the models it returns, since getSelectedChildModels reads only their flags.
        ArrayList<String> selectIds = getIntent().getStringArrayListExtra("IDS");
        Logger.d("selectIds-->" + selectIds);
        mMaxCount = getIntent().getIntExtra("count", DEFALUT_COUNT);

        mFlowLayout = (TagFlowLayout) findViewById(R.id.flowLayout);
        mSelectCount = (TextView) findViewById(R.id.select_count);
        mSelectTagLl = (LinearLayout) findViewById(R.id.select_tag_ll);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<SpecialtyModel> specialtyModels = Dictionary.findSpecialtys(selectIds);
        mExpandableAdapter = new ExpandableAdapter(specialtyModels);
        mRecyclerView.setAdapter(mExpandableAdapter);

        // The first draw of the chips and the "selected/max" text; it must run after
        // mExpandableAdapter is set, because showSelectTagList reads it.
        showSelectTagList();
    }

    public void showSelectTagList() {
        // Each call returns a fresh list. The TagAdapter is built over that snapshot, so every
        // change rebuilds the adapter instead of notifying the old one.
        final ArrayList<SpecialtyChildModel> selChildModels = mExpandableAdapter.getSelectedChildModels();
        TagAdapter tagAdapter = new TagAdapter<SpecialtyChildModel>(selChildModels) {
            @Override
            public View getView(FlowLayout parent, int position, final SpecialtyChildModel t) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_select_close, parent, false);
                TextView label = (TextView) view.findViewById(R.id.label);
                ImageView deleteBtn = (ImageView) view.findViewById(R.id.delete_btn);

                label.setText(t.getValue());
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the flag on the model, then changeDataSet refreshes the
                        // checkmarks and header counts, and showSelectTagList rebuilds the chips
                        // and the count.
                        mExpandableAdapter.removeSelChildModel(t);
                        mExpandableAdapter.changeDataSet();
                        showSelectTagList();
                    }
                });
                return view;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        // Formats the string resource with the current size and the limit, for example 2 and 3.
        mSelectCount.setText(getString(R.string.stat_count, ListUtils.getSize(selChildModels), mMaxCount));
    }

    private void save() {
        ArrayList<SpecialtyChildModel> selectedIds = mExpandableAdapter.getSelectedChildModels();
        Intent intent = new Intent();
        // Same result key as SetLightSpotActivity, but the value here is a list of child models
        // rather than strings.
        intent.putExtra("selectedIds", selectedIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_simple, menu);
        menu.findItem(R.id.action_submit)
                .setTitle("保存");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_submit) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Object newP() {
        return null;
    }

    /**
     * Each group's expand state is stored on its SpecialtyModel. A collapsed group reports zero
     * children, so toggling the flag and refreshing shows or hides its rows.
     */
    private class ExpandableAdapter extends GroupedRecyclerViewAdapter {

        private List<SpecialtyModel> mGroups;

        /**
         * Leaves mGroups null; getGroupCount then returns 0.
         */
        public ExpandableAdapter() {
            this(null);
        }

        public ExpandableAdapter(List<SpecialtyModel> groups) {
            super(context);
            this.mGroups = groups;

            setOnHeaderClickListener(new OnHeaderClickListener() {
                @Override
                public void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition) {
                    // 点击组头展开或收起
                    ExpandableAdapter expandableAdapter = (ExpandableAdapter) adapter;
                    if (expandableAdapter.isExpand(groupPosition)) {
                        expandableAdapter.collapseGroup(groupPosition);
                    } else {
                        expandableAdapter.expandGroup(groupPosition);
                    }
                }
            });

            setOnChildClickListener(new OnChildClickListener() {
                @Override
                public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                    // Looks the child up in the model list by position; this matches the displayed
                    // rows only because children are shown in list order.
                    SpecialtyChildModel itemChild = getItemGroup(groupPosition).getChildModels().get(childPosition);
                    int selCount = ListUtils.getSize(getSelectedChildModels());
                    if(mMaxCount != 1) {// 多选
                        // In multi-select, only new selections are blocked at the limit, and
                        // deselecting still works. For example, with max 3 and 3 selected, tapping
                        // an unselected child shows the toast, while tapping a selected one clears
                        // it.
                        if (!itemChild.isSelected() && selCount >= mMaxCount) {
                            showToast(getString(R.string.sel_max_count, mMaxCount));
                            return;
                        }
                        itemChild.setSelected(!itemChild.isSelected());
                        notifyDataSetChanged();
                        showSelectTagList();
                    } else {
                        // Single-select saves the old state before clearing every group, so
                        // tapping the current pick turns it off instead of selecting it again.
                        // Tapping a different child moves the selection to it.
                        boolean wasSelected = itemChild.isSelected();
                        removeAllSelChildModel();
                        itemChild.setSelected(!wasSelected);
                        notifyDataSetChanged();
                        showSelectTagList();
                    }
                    // Finishes only when the tap leaves something selected. Deselecting the only
                    // pick keeps the screen open.
                    if(mMaxCount == 1 && ListUtils.getSize(mExpandableAdapter.getSelectedChildModels()) > 0) {
                        save();
                    }
                }
            });
        }

        @Override
        public int getGroupCount() {
            return mGroups == null ? 0 : mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A collapsed group contributes only its header row.
            if (!isExpand(groupPosition)) {
                return 0;
            } else {
                if (mGroups.get(groupPosition) == null) return 0;
                List<SpecialtyChildModel> childModels = mGroups.get(groupPosition).getChildModels();
                return childModels == null ? 0 : childModels.size();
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
            //设置组位置头部展示的数据
            SpecialtyModel parentModel = mGroups.get(groupPosition);
            holder.setText(R.id.tv_expandable_header, parentModel.getValue());
            // The header count is blank when nothing in the group is selected; otherwise it shows
            // the number.
            int selCount = parentModel.getSelectedCount();
            holder.setText(R.id.tv_count, selCount == 0 ? "" : selCount + "");
            ImageView stateImg = holder.get(R.id.iv_state);
            // The arrow is turned 180 degrees while the group is expanded.
            if (parentModel.isExpand()) {
                stateImg.setRotation(180);
            } else {
                stateImg.setRotation(0);
            }
        }

        @Override
        public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

        }

        @Override
        public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
            //设置组位置和子位置的数据
            SpecialtyChildModel childModel = mGroups.get(groupPosition).getChildModels().get(childPosition);
            holder.setText(R.id.tv_expandable_child, childModel.getValue());
            // The child layout reuses the header's ids. The count is hidden, and the check icon is
            // visible only for selected children.
            holder.setVisible(R.id.tv_count, false);
            holder.setImageResource(R.id.iv_state, R.drawable.ic_select_tag);
            holder.setVisible(R.id.iv_state, childModel.isSelected());
        }

        public boolean isExpand(int groupPosition) {
            return mGroups.get(groupPosition).isExpand();
        }

        public void expandGroup(int groupPosition) {
            expandGroup(groupPosition, false);
        }

        /**
         * With animate set, only this group's child rows are inserted, so they animate. Otherwise
         * the whole list is refreshed. The one-argument form, used by the header click, passes
         * false.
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
         * Mirrors expandGroup: the flag is cleared first, so getChildrenCount already returns 0
         * when the rows are removed or the list is refreshed.
         */
        public void collapseGroup(int groupPosition, boolean animate) {
            mGroups.get(groupPosition).setExpand(false);

            if (animate) {
                removeChildren(groupPosition);
            } else {
                changeDataSet();
            }
        }

        public SpecialtyModel getItemGroup(int groupPosition) {
            return mGroups.get(groupPosition);
        }

        /**
         * Returns null instead of throwing for an empty list or an index past the end. For
         * example, with 2 children, position 2 gives null.
         */
        public SpecialtyChildModel getItemChild(int groupPosition, int childPosition) {
            List<SpecialtyChildModel> childModels = mGroups.get(groupPosition).getChildModels();
            if (childModels == null || childModels.isEmpty()) return null;
            if (childModels.size() - 1 < childPosition) return null;
            return childModels.get(childPosition);
        }

        /**
         * Collects the selected children group by group, in list order, skipping null groups.
         */
        public ArrayList<SpecialtyChildModel> getSelectedChildModels() {
            ArrayList<SpecialtyChildModel> list = new ArrayList<>();
            if (mGroups != null && mGroups.size() > 0) {
                for (SpecialtyModel groupModel : mGroups) {
                    if (groupModel != null) {
                        list.addAll(groupModel.getSelectedModels());
                    }
                }
            }
            return list;
        }

        /**
         * Finds the group whose key equals the child's parentId and clears the selection by the
         * child's key there; a null child is ignored.
         */
        public void removeSelChildModel(SpecialtyChildModel childModel) {
            if (childModel == null) {
                return;
            }
            if (mGroups != null && mGroups.size() > 0) {
                for (SpecialtyModel groupModel : mGroups) {
                    if (groupModel != null) {
                        if (StringUtils.isEquals(groupModel.getKey(), childModel.getParentId())) {
                            groupModel.setSelectedModel(childModel.getKey(), false);
                        }
                    }
                }
            }
        }

        /**
         * Clears the selections of every group; single-select mode calls this before applying the
         * tapped child's new state.
         */
        public void removeAllSelChildModel() {
            if (mGroups != null && mGroups.size() > 0) {
                for (SpecialtyModel groupModel : mGroups) {
                    groupModel.removeSelectedModels();
                }
            }
        }
    }

}
