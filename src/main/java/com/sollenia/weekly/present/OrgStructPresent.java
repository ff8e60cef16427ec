/*
 * Holds an organisation tree for the picker screen and the list of chosen organisation ids.
 * initOrgTreeModels takes the tree from the hosting OrgStructActivity, and it must run before any
 * lookup. The recursive finders then search that tree depth-first by org id. How the selection
 * changes depends on mode: in single mode each add or reset leaves at most one id, while in other
 * modes addSelectOrgId skips ids that are already present.
 */
package com.sollenia.weekly.present;

import android.text.TextUtils;

import com.sollenia.weekly.service.po.OrgTreeModel;
import com.sollenia.weekly.ui.contacts.ConstactConsats;
import com.sollenia.weekly.ui.contacts.OrgStructActivity;
import com.sollenia.weekly.ui.contacts.OrgStructFragment;

import java.util.ArrayList;
import java.util.List;

import oa.library.base.ui.present.BasePresent;
import oa.library.utils.ListUtils;
import oa.library.utils.StringUtils;

public class OrgStructPresent extends BasePresent<OrgStructFragment> {
    /**
     * Selection mode, fixed at construction and compared with ConstactConsats.SINGLE_MODE.
     */
    private final int mode;

    /**
             * 已选择的组织
             */
    private final ArrayList<String> selectOrgIds=new ArrayList<>();

    /**
     * Top-level nodes of the tree, which stay null until initOrgTreeModels finds an activity.
     */
    private List<OrgTreeModel> orgTreeModels;

    public OrgStructPresent(int mode) {
        this.mode=mode;
    }

    public void initOrgTreeModels() {
        OrgStructActivity structActivity= (OrgStructActivity) getV().getActivity();
        // Cleared first, so that without an activity the tree ends up null rather than keeping an
        // older one.
        orgTreeModels=null;
        if (structActivity!=null) {
            orgTreeModels=structActivity.getSortUserModels();
        }
    }

    public List<OrgTreeModel> getOrgTreeModels(String orgId) {
        // An empty id or "root_org" stands for the top level, so the whole top-level list is
        // returned.
        if (TextUtils.isEmpty(orgId)||orgId.equals("root_org")) {
            return orgTreeModels;
        } else {
            return findSubOrgTreeModelByOrgId(orgId, orgTreeModels);
        }
    }

    /**
     * Depth-first search that returns the child list of the first node whose id matches. It
     * returns null when nothing matches, and also when the matching node's child list is null.
     */
    public List<OrgTreeModel> findSubOrgTreeModelByOrgId(String orgId, List<OrgTreeModel> orgTreeModels) {
        List<OrgTreeModel> orgTreeModelList=null;
        if (!ListUtils.isEmpty(orgTreeModels)) {
            for (OrgTreeModel orgTreeModel : orgTreeModels) {
                if (StringUtils.isEquals(orgId, orgTreeModel.getOrgId())) {
                    orgTreeModelList=orgTreeModel.getSubEmpOrgTreeModel();
                    break;
                } else {
                    // A null from a subtree is read as no match there, so the loop goes on to the
                    // next sibling; a match with a null child list is handled the same way.
                    orgTreeModelList=findSubOrgTreeModelByOrgId(orgId, orgTreeModel.getSubEmpOrgTreeModel());
                    if (orgTreeModelList!=null) {
                        break;
                    }
                }
            }
        }
        return orgTreeModelList;
    }

    public OrgTreeModel findOrgTreeModelByOrgId(String orgId) {
        return findOrgTreeModelByOrgId(orgId, orgTreeModels);
    }

    /**
     * Same depth-first walk as findSubOrgTreeModelByOrgId, but it returns the matching node
     * itself, and the first match in list order wins.
     */
    public OrgTreeModel findOrgTreeModelByOrgId(String orgId, List<OrgTreeModel> orgTreeModels) {
        OrgTreeModel orgTreeModel=null;
        if (!ListUtils.isEmpty(orgTreeModels)) {
            for (OrgTreeModel orgTreeModel1 : orgTreeModels) {
                if (StringUtils.isEquals(orgId, orgTreeModel1.getOrgId())) {
                    orgTreeModel=orgTreeModel1;
                    break;
                } else {
                    orgTreeModel=findOrgTreeModelByOrgId(orgId, orgTreeModel1.getSubEmpOrgTreeModel());
                    if (orgTreeModel!=null) {
                        break;
                    }
                }
            }
        }
        return orgTreeModel;
    }

    /**
     * Maps the chosen ids to nodes in selection order and drops ids that aren't in the current
     * tree.
     */
    public List<OrgTreeModel> findSelectOrgTreeModels() {
        List<OrgTreeModel> orgTreeModels=new ArrayList<>();
        for (String selectOrgId : selectOrgIds) {
            OrgTreeModel orgTreeModel=findOrgTreeModelByOrgId(selectOrgId);
            if (orgTreeModel!=null) {
                orgTreeModels.add(orgTreeModel);
            }
        }
        return orgTreeModels;
    }

    public ArrayList<String> getSelectOrgIds() {
        // Returns the field itself, so a caller's changes to this list change the selection.
        return selectOrgIds;
    }

    public void addSelectOrgId(String orgId) {
        // mode 1: single selection
        if (mode==ConstactConsats.SINGLE_MODE) {
            selectOrgIds.clear();
            selectOrgIds.add(orgId);
        } else {
            if (!selectOrgIds.contains(orgId)) {
                selectOrgIds.add(orgId);
            }
        }
    }

    public void removeSelectOrgId(String orgId) {
        if (selectOrgIds.contains(orgId)) {
            selectOrgIds.remove(orgId);
        }
    }

    /**
     * Replaces the whole selection. A null or empty argument leaves nothing chosen, and in single
     * mode only the first given id is kept.
     */
    public void resetSelectOrgIds(List<String> selectOrgIds) {
        this.selectOrgIds.clear();
        if (selectOrgIds!=null&&selectOrgIds.size()>0) {
            if (mode==ConstactConsats.SINGLE_MODE) {
                this.selectOrgIds.add(selectOrgIds.get(0));
            } else {
                this.selectOrgIds.addAll(selectOrgIds);
            }
        }
    }

    public int getMode() {
        return mode;
    }
}
