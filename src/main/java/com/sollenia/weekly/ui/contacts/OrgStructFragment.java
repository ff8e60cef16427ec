/*
 * Browses an organisation tree one level at a time and keeps a selection of org ids inside
 * OrgStructPresent. mTreeOrgIds works as a stack of drilled-in org ids; its last entry is the
 * level being shown, and it starts at "root_org". Tapping a row with children pushes that row's id
 * and lists the children. Tapping a leaf row or any checkbox toggles that id in the presenter.
 * After every toggle the adapter receives the presenter's id list and the selected-tag strip is
 * rebuilt. Back pops the stack and relists the new top, and the breadcrumb bar is redrawn from the
 * stack each time.
 */
package com.sollenia.weekly.ui.contacts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.sollenia.weekly.R;
import com.sollenia.weekly.present.OrgStructPresent;
import com.sollenia.weekly.service.po.OrgTreeModel;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.BaseFragment;
import oa.library.decoration.DividerItemDecoration;
import oa.library.utils.ListUtils;
import oa.library.widget.LetterSortBar;

/**
 * 组织结构的Fragment
 */
public class OrgStructFragment extends BaseFragment<OrgStructPresent> {

    TagFlowLayout mFlowLayout;
    TextView mSelectCount;
    LinearLayout mSelectTagLl;
    LinearLayout mLlPath;
    CheckBox mCbSelectAll;
    RelativeLayout mRlSelectAll;
    RecyclerView mRvContent;
    SwipeRefreshLayout mRefresh;
    TextView mTvShowMsg;
    LetterSortBar mContactSidebar;


    OrgStructAdapter mDepartStructAdapter;

    /**
     * Navigation stack of org ids; addTreeOrgId skips empty ids and ids already present, so
     * entries stay unique.
     */
    private final ArrayList<String> mTreeOrgIds = new ArrayList<>();

    /**
     * Both arguments are read back in newP; an absent mode falls back to SINGLE_MODE there.
     */
    public static OrgStructFragment newInstance(int mode, ArrayList<String> orgIds) {
        OrgStructFragment instance = new OrgStructFragment();
        Bundle args = new Bundle();
        args.putInt(ConstactConsats.BUNDLE_MODE, mode);
        args.putStringArrayList(ConstactConsats.BUNDLE_ORG_ID, orgIds);
        instance.setArguments(args);
        return instance;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        View rootView = getRootView();
        mFlowLayout = rootView.findViewById(R.id.flowLayout);
        mSelectCount = rootView.findViewById(R.id.select_count);
        mSelectTagLl = rootView.findViewById(R.id.select_tag_ll);
        mLlPath = rootView.findViewById(R.id.ll_path);
        mCbSelectAll = rootView.findViewById(R.id.cb_select_all);
        mRlSelectAll = rootView.findViewById(R.id.rl_select_all);
        mRvContent = rootView.findViewById(R.id.rv_content);
        mRefresh = rootView.findViewById(R.id.refresh);
        mTvShowMsg = rootView.findViewById(R.id.tv_show_msg);
        mContactSidebar = rootView.findViewById(R.id.contact_sidebar);

        // Pull-to-refresh is switched off; the layout is used only as a container.
        mRefresh.setEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.addItemDecoration(DividerItemDecoration.create(getActivity(), Color.parseColor("#DAD9DA")));
        mDepartStructAdapter = new OrgStructAdapter();
        // setEmptyView with a layout id inflates against the bound RecyclerView, so binding has to
        // come first; getViewByPosition in the item click listener also relies on this binding.
        mDepartStructAdapter.bindToRecyclerView(mRvContent);
        mDepartStructAdapter.setEmptyView(R.layout.view_no_employee);
        mRvContent.setAdapter(mDepartStructAdapter);

        mDepartStructAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only cb_select is registered as a child-click view in the adapter. The toggle
                // direction comes from the view's current selected state, which convert set from
                // the id list.
                OrgTreeModel orgTreeModel = mDepartStructAdapter.getItem(position);
                Logger.d("orgId: " + orgTreeModel.getOrgId());
                if (view.getId() == R.id.cb_select) {
                    ImageView imageView = (ImageView) view;
                    boolean isSeleted = imageView.isSelected();
                    if (isSeleted) {
                        getP().removeSelectOrgId(orgTreeModel.getOrgId());
                    } else {
                        getP().addSelectOrgId(orgTreeModel.getOrgId());
                    }
                    // The presenter's list is pushed back into the adapter before notifying, so
                    // every visible row rebinds its checkbox from the updated selection.
                    mDepartStructAdapter.setSelectOrgIds(getP().getSelectOrgIds());
                    mDepartStructAdapter.notifyDataSetChanged();

                    showSelectTagList();
                }
            }
        });

        mDepartStructAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrgTreeModel orgTreeModel = mDepartStructAdapter.getItem(position);
                // Whether a row counts as a branch or a leaf depends only on the presenter's child
                // lookup for its id.
                List<OrgTreeModel> orgTreeModels = getP().getOrgTreeModels(orgTreeModel.getOrgId());

                // A non-empty child list drills down: it shows the children, pushes the id, and
                // redraws the breadcrumb. A null or empty child list treats the row as a leaf and
                // toggles it the same way the checkbox does.
                if (orgTreeModels != null && orgTreeModels.size() > 0) {
                    updateOrgStructListView(orgTreeModels);
                    addTreeOrgId(orgTreeModel.getOrgId());
                    showPathNavigationView();
                } else {
                    //勾选
                    ImageView imageView = (ImageView) adapter.getViewByPosition(position, R.id.cb_select);
                    boolean isSeleted = imageView.isSelected();
                    if (isSeleted) {
                        getP().removeSelectOrgId(orgTreeModel.getOrgId());
                    } else {
                        getP().addSelectOrgId(orgTreeModel.getOrgId());
                    }
                    mDepartStructAdapter.setSelectOrgIds(getP().getSelectOrgIds());
                    mDepartStructAdapter.notifyDataSetChanged();

                    showSelectTagList();
                }
            }
        });

        // The presenter must build its tree before any lookup. "root_org" is the top-level key and
        // the first stack entry, so backing out of the first level leaves the stack empty and lets
        // the activity close.
        getP().initOrgTreeModels();
        updateOrgStructListView(getP().getOrgTreeModels("root_org"));

        addTreeOrgId("root_org");
        showPathNavigationView();

        showSelectTagList();
    }


    public void showSelectTagList() {
        // The tag strip is rebuilt from scratch with the presenter's selected models each time,
        // and its container is always made visible.
        List<OrgTreeModel> orgTreeModels = getP().findSelectOrgTreeModels();
        mSelectTagLl.setVisibility(View.VISIBLE);

        TagAdapter<OrgTreeModel> tagAdapter = new TagAdapter<OrgTreeModel>(orgTreeModels) {
            @Override
            public View getView(FlowLayout parent, int position, OrgTreeModel orgTreeModel) {
                LinearLayout ll = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_org, parent, false);
                ((TextView) ll.findViewById(R.id.tv_org_name)).setText(orgTreeModel.getOrgName());
                return ll;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);

        // Single mode shows "count/1", for example "1/1" with one organisation selected. In
        // multiple mode the counter is hidden.
        if (getP().getMode() == ConstactConsats.SINGLE_MODE) {
            mSelectCount.setVisibility(View.VISIBLE);
            mSelectCount.setText(ListUtils.getSize(orgTreeModels) + "/" + "1");
        } else {
            mSelectCount.setVisibility(View.GONE);
        }

    }

    public void updateOrgStructListView(List<OrgTreeModel> orgTreeModels) {
        // The ids are set before setNewData so that rows bound for the new data already see the
        // current selection.
        mDepartStructAdapter.setSelectOrgIds(getP().getSelectOrgIds());
        mDepartStructAdapter.setNewData(orgTreeModels);
    }


    /**
     * Rebuilds the breadcrumb from the whole stack on every call. Ids the presenter cannot resolve
     * are skipped, so the path can be shorter than the stack.
     */
    private void showPathNavigationView() {
        Logger.d("treeOrgIds: " + mTreeOrgIds);
        List<String> pathList = new ArrayList<>();
        for (String orgId : mTreeOrgIds) {
            OrgTreeModel orgTreeModel = getP().findOrgTreeModelByOrgId(orgId);
            if (orgTreeModel != null) {
                String orgName = orgTreeModel.getOrgName();
                // Names longer than 6 characters are cut to their first 6 plus "...". For example,
                // a 9-character name becomes its first 6 characters followed by "...".
                if (orgName != null && orgName.length() > 6) {
                    orgName = orgName.substring(0, 6) + "...";
                }
                pathList.add(orgName);
            }
        }
        Logger.d("pathList: " + pathList);
        mLlPath.removeAllViews();
        // An empty path hides mLlPath's parent, so the whole breadcrumb bar disappears, not just
        // its contents.
        if (ListUtils.isEmpty(pathList)) {
            ((ViewGroup) mLlPath.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) mLlPath.getParent()).setVisibility(View.VISIBLE);

            for (int i = 0; i < pathList.size(); i++) {
                View pathView;
                String pathName = pathList.get(i);

                pathView = LayoutInflater.from(context).inflate(R.layout.item_org_path, null);

                View imLeft = pathView.findViewById(R.id.im_left);
                imLeft.setVisibility(View.GONE);
                TextView tvDepartName = pathView.findViewById(R.id.tv_path);
                tvDepartName.setText(pathName);

                // The first crumb has no left separator; every later crumb shows one.
                if (i == 0) {
                    imLeft.setVisibility(View.GONE);
                } else {
                    imLeft.setVisibility(View.VISIBLE);
                }
                mLlPath.addView(pathView);

                // When the bar sits in a HorizontalScrollView, it scrolls toward the end so the
                // deepest crumb comes into view.
                if (mLlPath.getParent() instanceof HorizontalScrollView) {
                    ((HorizontalScrollView) (mLlPath.getParent())).smoothScrollTo(0, mLlPath.getMeasuredWidth());
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.frg_org_struct;
    }

    @Override
    public OrgStructPresent newP() {
        // These defaults apply when the fragment was created without arguments.
        int mode = ConstactConsats.SINGLE_MODE;
        ArrayList<String> defaultSelectOrgIds = null;
        if (getArguments() != null) {
            mode = getArguments().getInt(ConstactConsats.BUNDLE_MODE, ConstactConsats.SINGLE_MODE);
            defaultSelectOrgIds = getArguments().getStringArrayList(ConstactConsats.BUNDLE_ORG_ID);
        }
        OrgStructPresent present = new OrgStructPresent(mode);
        // The selection is seeded before initData first uses the presenter, so preselected rows
        // and tags show on the first draw.
        present.resetSelectOrgIds(defaultSelectOrgIds);
        return present;
    }

    /**
     * Returns true while a parent level remains. Example: with stack [root_org, A], the pop leaves
     * root_org, the root list is shown, and true is returned. With stack [root_org], the pop
     * empties it and false is returned.
     */
    public boolean onBackPressed() {
        String orgId = getTreeOrgId();
        Logger.d("orgId: " + orgId);
        if (!TextUtils.isEmpty(orgId)) {
            updateOrgStructListView(getP().getOrgTreeModels(orgId));
            return true;
        }
        return false;
    }

    public ArrayList<String> getSelectOrgIds() {
        // The activity puts this list into its result Intent when submit is pressed.
        return getP().getSelectOrgIds();
    }

    public void addTreeOrgId(String orgId) {
        if (!TextUtils.isEmpty(orgId) && !mTreeOrgIds.contains(orgId)) {
            mTreeOrgIds.add(orgId);
        }
    }

    /**
     * Pops the top entry even when that empties the stack, redraws the breadcrumb, then returns
     * the new top, or null when nothing is left.
     */
    public String getTreeOrgId() {
        int size = mTreeOrgIds.size();
        if (size > 0) {
            mTreeOrgIds.remove(size - 1);
        }
        showPathNavigationView();

        size = mTreeOrgIds.size();
        if (size > 0) {
            return mTreeOrgIds.get(size - 1);
        }
        return null;
    }
}
