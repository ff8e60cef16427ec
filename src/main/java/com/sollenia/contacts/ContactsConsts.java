/*
 * Shared keys and values for the contacts screens: bundle keys for passing data between them, two
 * result codes for search results, the top department id and the selection cap.
 */
package com.sollenia.contacts;

public interface ContactsConsts {
    String TOP_ORG_ID = "-1000";//顶级部门id
    String BUNDLE_ORGID = "bundle_orgId";
    String BUNDLE_EMPIDS = "bundle_empIds";
    String BUNDLE_ORGNAME = "bundle_orgName";
    String BUNDLE_ORGOUT = "bundle_org_out";
    String BUNDLE_LIST_PEOPLE_DTO = "bundle_list_people_dto";
    String BUNDLE_MODE = "bundle_mode";
    String BUNDLE_PATHDTO = "bundle_pathDto";
    String BUNDLE_TITLE = "bundle_title";
    String BUNDLE_SHOW_TOOLBAR = "bundle_show_toolbar";
    int BACK_SEARCH_RESULT_CODE = 101;
    int CONFIRM_SEARCH_RESULT_CODE = 102;
    //最大选择人数
    int MAX_COUNT = 500;
}
