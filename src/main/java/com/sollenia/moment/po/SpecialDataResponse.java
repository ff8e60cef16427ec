/*
 * Extends the generic response with an extra "map" payload that holds contributor records, and
 * turns those records into strings and lists for display. The name and avatar lists skip null
 * records but keep whatever name or avatar each remaining record holds. The org string also drops
 * empty and repeated orgs before joining.
 */
package com.sollenia.moment.po;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import oa.library.net.data.DataResponse;
import oa.library.utils.StringUtils;

public class SpecialDataResponse <T> extends DataResponse<T> {
    /**
     * Contributor payload sent next to the data; it stays null until it is set, which the
     * AppendInfoModel methods do not depend on.
     */
    private AppendInfoModel map;

    public AppendInfoModel getMap() {
        return map;
    }

    public void setMap(AppendInfoModel map) {
        this.map = map;
    }


    public static class AppendInfoModel implements Serializable {
        private List<ContributorInfoModel> contributors;

        public List<ContributorInfoModel> getContributors() {
            return contributors;
        }

        public void setContributors(List<ContributorInfoModel> contributors) {
            this.contributors = contributors;
        }

        public String getContributorsName(){
            // Joins the list built below with "、", so two contributors A and B give "A、B" and no
            // contributors give an empty list to join.
            return StringUtils.joinStr(getContributorsNameList(),"、");
        }

        public ArrayList<String> getContributorsNameList() {
            ArrayList<String> contributorsNameList = new ArrayList<>();
            // A null or empty contributor list leads to an empty list, so callers never get null
            // back.
            if (null != contributors && !contributors.isEmpty()) {
                for (ContributorInfoModel contributorInfoModel : contributors) {
                    if (null!=contributorInfoModel){
                        contributorsNameList.add(contributorInfoModel.getName());
                    }
                }
            }
            return contributorsNameList;
        }

        public ArrayList<String> getContributorsAvatar() {
            // Built the same way as the name list, so for the same records the avatar at index i
            // belongs to the name at index i.
            ArrayList<String> contributorsAvatarList = new ArrayList<>();
            if (null != contributors && !contributors.isEmpty()) {
                for (ContributorInfoModel contributorInfoModel : contributors) {
                    if (null!=contributorInfoModel){
                        contributorsAvatarList.add(contributorInfoModel.getAvatar());
                    }
                }
            }
            return contributorsAvatarList;
        }


        public String getContributorsOrg() {
            ArrayList<String> contributorsOrgList = new ArrayList<>();
            if (null != contributors && !contributors.isEmpty()) {
                for (ContributorInfoModel contributorInfoModel : contributors) {
                    // Orgs are kept in first-seen order without repeats: orgs X, "", X, Y give
                    // "X、Y".
                    if (null!=contributorInfoModel
                            &&!TextUtils.isEmpty(contributorInfoModel.getOrg())
                            &&!contributorsOrgList.contains(contributorInfoModel.getOrg())){
                        contributorsOrgList.add(contributorInfoModel.getOrg());
                    }
                }
            }
            return StringUtils.joinStr(contributorsOrgList,"、");
        }
    }
}
