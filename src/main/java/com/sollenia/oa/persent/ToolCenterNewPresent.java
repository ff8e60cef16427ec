/*
 * Supplies the tool center fragment with the user's role type, a total unread count and the list
 * of enabled home modules. getInfo always refreshes the role and the unread count. It reloads the
 * module configuration only on tag 0 or when the stored is_update_configure flag is set, and a
 * successful load clears that flag. Role and configuration go through OkGo with disk caching keyed
 * by their URLs, and a cached entry that fails to read or parse is removed so it is not reused.
 */
package com.sollenia.oa.persent;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.sollenia.notice.net.NetApi;
import com.sollenia.oa.po.HomeConfigurationInfoModel;
import com.sollenia.oa.ui.ToolCenterFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.base.ui.present.BasePresent;
import oa.library.net.ApiSubcriber;
import oa.library.net.JsonCallback;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.MapUtils;
import oa.library.utils.PreferencesUtils;

public class ToolCenterNewPresent extends BasePresent<ToolCenterFragment> {

    /**
     * Both URLs also serve as OkGo cache keys, so the requests and the cleanup refer to the same
     * entry.
     */
    private String mUserRoleUrl = ProConfig.BASE_URL + "/perf/forum/getUserRoleType";
    private String mConfigInfoUrl = ProConfig.BASE_URL + "/v3/app/homeConfig/getConfigInfo";

    public void getInfo(int tag) {
        getUserRoleType();
        getUnread();
        // With any tag other than 0, the configuration is reloaded only when the preference flag
        // asks for it.
        if (PreferencesUtils.getBoolean(BaseApplication.getInstance(), "is_update_configure") || tag == 0) {
            getConfigInfo();
        }
    }

    /**
     * 得到登录用户角色
     */
    public void getUserRoleType() {
        // FIRST_CACHE_THEN_REQUEST first delivers any cached role through onCacheSuccess and then
        // the network result through onSuccess, so saveRoleType may run twice. A cacheTime of -1
        // keeps the entry without expiry, and tag(this) groups the request under this presenter.
        OkGo.<DataResponse<String>>get(mUserRoleUrl)//
                .tag(this)//
                .cacheMode(CacheMode.FIRST_CACHE_THEN_REQUEST)//
                .cacheKey(mUserRoleUrl)//
                .cacheTime(-1)//
                .execute(new JsonCallback<DataResponse<String>>() {

                    @Override
                    public void onSuccess(Response<DataResponse<String>> response) {
                        BaseApplication.getInstance().saveRoleType(response.body().data);
                    }

                    @Override
                    public void onError(Response<DataResponse<String>> response) {
                        super.onError(response);
                        // A failing cached read deletes the entry, so the next call gets its data
                        // from the network only.
                        if (response.isFromCache()) {
                            CacheManager.getInstance().remove(mUserRoleUrl);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<String>> response) {
                        super.onCacheSuccess(response);
                        // A cached body that cannot be read, such as a null body, throws here and
                        // the entry is dropped.
                        try {
                            BaseApplication.getInstance().saveRoleType(response.body().data);
                        } catch (Exception e) {
                            CacheManager.getInstance().remove(mUserRoleUrl);
                        }
                    }
                });
    }

    public void getUnread() {
        NetApi.getService()
                .getUnread()
                .compose(XApi.<DataResponse<Map<String, Integer>>>getScheduler())
                .compose(XApi.<DataResponse<Map<String, Integer>>>getApiTransformer())
                .compose(getV().<DataResponse<Map<String, Integer>>>bindToLifecycle())
                .subscribe(new ApiSubcriber<DataResponse<Map<String, Integer>>>() {
                    @Override
                    public void onFailure(NetError e) {
                    }

                    @Override
                    public void onNext(DataResponse<Map<String, Integer>> mapDataResponse) {
                        Map<String, Integer> map = mapDataResponse.data;
                        // Sums only these seven module counts; any other keys in the map are
                        // ignored.
                        getV().setUnReadCount(getNum(map, "calendar", "approval", "workTask", "perf", "notice", "exam", "train"));
                    }
                });
    }

    public void getConfigInfo() {
        // REQUEST_FAILED_READ_CACHE tries the network first and falls back to the cached list only
        // when the request fails.
        OkGo.<DataResponse<List<HomeConfigurationInfoModel>>>get(mConfigInfoUrl)//
                .tag(this)//
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)//
                .cacheKey(mConfigInfoUrl)//
                .cacheTime(-1)//
                .execute(new JsonCallback<DataResponse<List<HomeConfigurationInfoModel>>>() {

                    @Override
                    public void onSuccess(Response<DataResponse<List<HomeConfigurationInfoModel>>> response) {
                        if (response.body().data != null) {
                            // Clearing the flag means later getInfo calls with a non-zero tag skip
                            // this request until something sets the flag again.
                            PreferencesUtils.putBoolean(BaseApplication.getInstance(), "is_update_configure", false);
                            List<HomeConfigurationInfoModel> data = response.body().data;
                            List<HomeConfigurationInfoModel> modules = new ArrayList<>();
                            // Keeps entries whose type is "module" and whose isOpen is anything
                            // other than "false". For [module/true, module/false, banner/true],
                            // only the first entry remains.
                            for (int i = 0; i < data.size(); i++) {
                                // 只保留已开启的模块
                                if (data.get(i).getType().equals("module") && !data.get(i).getIsOpen().equals("false")) {
                                    modules.add(data.get(i));
                                }
                            }
                            getV().showConfigInfo(modules);
                        }
                    }

                    @Override
                    public void onError(Response<DataResponse<List<HomeConfigurationInfoModel>>> response) {
                        super.onError(response);
                        // The view may already be gone when the error arrives, hence the null
                        // check.
                        if (getV() != null) {
                            getV().showToast(response.message());
                        }
                        if (response.isFromCache()) {
                            CacheManager.getInstance().remove(mConfigInfoUrl);
                        }
                    }

                    @Override
                    public void onCacheSuccess(Response<DataResponse<List<HomeConfigurationInfoModel>>> response) {
                        super.onCacheSuccess(response);
                        // Applies the same filtering as onSuccess, but inside a try, so that
                        // malformed cached data removes the cache entry instead of propagating.
                        try {
                            if (response.body().data != null) {
                                PreferencesUtils.putBoolean(BaseApplication.getInstance(), "is_update_configure", false);
                                List<HomeConfigurationInfoModel> data = response.body().data;
                                List<HomeConfigurationInfoModel> modules = new ArrayList<>();
                                for (int i = 0; i < data.size(); i++) {
                                    // 只保留已开启的模块
                                    if (data.get(i).getType().equals("module") && !data.get(i).getIsOpen().equals("false")) {
                                        modules.add(data.get(i));
                                    }
                                }
                                getV().showConfigInfo(modules);
                            }
                        } catch (Exception e) {
                            CacheManager.getInstance().remove(mConfigInfoUrl);
                        }
                    }
                });
    }


    private int getNum(Map<String, Integer> map, String... keys) {
        // Returns 0 for a null or empty map or when no keys are given; a missing or null key adds
        // 0. For {approval=2, notice=3, chat=5} the result is 5.
        if (MapUtils.isEmpty(map) || keys == null) return 0;
        int num = 0;
        for (String key : keys) {
            num += map.get(key) == null ? 0 : map.get(key);
        }
        return num;
    }
}
