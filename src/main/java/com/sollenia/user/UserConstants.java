/*
 * Holds the string keys used to pass values between screens in bundles and to name stored values,
 * plus the two allowed values of the tips-mode key. Interface fields are implicitly public static
 * final, so any class can use them without implementing the interface.
 */
package com.sollenia.user;

public interface UserConstants {
    /**
     * 传递的信息
     */
    String KEY_MESSAGE = "bundle_message";
    /**
     * 用户身份类型
     */
    String BUNDLE_TYPE = "bundle_type";
    /**
     * 公司ID
     */
    String BUNDLE_COMPANY_ID  = "bundle_companyId";
    /**
     * 需要Back
     */
    String BUNDLE_SHOW_BACK = "bundle_back";

    /**
     * URL
     */
    String BUNDLE_URL = "bundle_url";

    /**
     * URL 显示文字
     */
    String BUNDLE_CONTENT = "bundle_content";

    /**
     * 传递的图片
     */
    String BUNDLE_BYTES = "bundle_bytes";
    /**
     * 账号
     */
    String BUNDLE_ACCOUNT_ID = "bundle_accountId";
    /**
     * 用户ID
     */
    String BUNDLE_USER_ID = "bundle_userId";

    /**
     * 用户对象
     */
    String BUNDLE_USER = "bundle_user";
    /**
     * 组织机构ID
     */
    String BUNDLE_ORGID= "bundle_orgId";
    /**
     * 返回选中组织机构跳转路径
     */
    String BUNDLE_PATH = "bundle_path";
    /**
     * key_unionId
     */
    String KEY_UNION_ID = "key_unionid";
    /**
     * key_headimg
     */
    String KEY_UNION_HEDIMG = "key_headimg";



    /**
     * 上次已登录账号
     */
    String KEY_LAST_PHONE = "last_phone";
    String KEY_USER_LIST = "key_user_list";

    /**
     * 传递已选择企业ID给首页
     */
    String KEY_COMPANY_ID = "key_company_id";

    /**
     * Takes TIPS_MODE_TOAST or TIPS_MODE_DIALOG as its value; the key string itself uses the
     * bundle_ prefix despite the KEY_ name.
     */
    String KEY_TIPS_MODE = "bundle_mode";

    String TIPS_MODE_TOAST = "toast";
    String TIPS_MODE_DIALOG = "dialog";

    String KEY_HOME_CONFIG = "key_home_config";

    String KEY_EMP_BASE = "key_emp_base";


}
