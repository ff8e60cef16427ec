/*
 * Keeps an in-memory cache of employees, keyed by employee id, and of departments, keyed by org
 * id, filled from the local database and refreshed from the server. onLocalLoginOk loads both maps
 * from the database. checkUpdate, or any reader that finds the contact map empty, starts a chained
 * fetch: employees changed since a stored timestamp, then departments along with more employees,
 * after which department headcounts are recomputed over org-code subtrees and written back. The
 * isRequesting flag spans both requests, so one chain runs at a time. Results are announced as
 * sticky UserInfoEvent posts.
 */
package com.sollenia.contacts.service;

import android.content.Context;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.contacts.data.ContactModel;
import com.sollenia.contacts.data.OrgModel;
import com.sollenia.contacts.data.SearchElement;
import com.sollenia.contacts.db.DBInterface;
import com.sollenia.contacts.db.entity.DepartmentEntity;
import com.sollenia.contacts.db.entity.EmployeeEntity;
import com.sollenia.contacts.net.NetApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oa.library.base.BaseApplication;
import oa.library.base.ProConfig;
import oa.library.event.BusProvider;
import oa.library.kit.pinyin.PinYin;
import oa.library.net.ApiSubcriber;
import oa.library.net.NetError;
import oa.library.net.XApi;
import oa.library.net.data.DataResponse;
import oa.library.utils.PreferencesUtils;

public class IMContactManager {
    //联系人和组织类数据
    private final Map<String, EmployeeEntity> mContactModelMap;
    /**
     * Cached departments keyed by org id, each carrying the orgSumCount computed at the last
     * department sync.
     */
    private final Map<String, DepartmentEntity> mOrgMap;

    private final DBInterface dbInterface = DBInterface.instance();

    /**
     * Static lock guarding isRequesting only; isUserDataReady and the maps are not guarded by it.
     */
    private static final Object sSyncVar = new Object();

    /**
     * Set at the start of getAllEmployee and cleared only when the department request in
     * getOrgDetail succeeds or either request fails; while set, further fetch attempts return at
     * once.
     */
    private boolean isRequesting = false;

    /**
     * Set by triggerEvent on USER_INFO_OK and cleared by reset; while true, neither the OK nor the
     * FAILED event is posted again.
     */
    private boolean isUserDataReady;

    /**
     * Size threshold for having data: any size below 1, that is an empty map or list, counts as no
     * data.
     */
    private static final int MIX_CONTENT_NUM = 1;
    private static IMContactManager instance = null;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards; creation
     * is not synchronized, and the public constructor can still make separate instances.
     */
    public static IMContactManager instance() {
        if (instance == null) {
            instance = new IMContactManager();
        }
        return instance;
    }

    private boolean getRequesting() {
        synchronized (sSyncVar) {
            return isRequesting;
        }
    }

    private void setRequesting(boolean isRequesting) {
        synchronized (sSyncVar) {
            this.isRequesting = isRequesting;
        }
    }

    public IMContactManager() {
        mContactModelMap = new ConcurrentHashMap<>();
        mOrgMap = new ConcurrentHashMap<>();
        isUserDataReady = false;
    }

    /**
     * Fills both maps from the database, then posts USER_INFO_OK if any contact was loaded; no
     * network call is made, and the elapsed milliseconds are only logged.
     */
    public void onLocalLoginOk() {
        long t1 = System.currentTimeMillis();
        setContactDataFromDB();
        setOrgDataFromDB();
        sendUserInfoEvent();
        long t2 = System.currentTimeMillis();
        Logger.d("time:  " + (t2 - t1));
    }

    /**
     * Starts the employee-then-department sync and returns before any response arrives; does
     * nothing if a sync is already running.
     */
    public void checkUpdate() {
        getAllEmployee();
    }

    /**
     * Clears memory and the ready flag but keeps the database and stored timestamps, so the next
     * checkContactData reloads from the database and USER_INFO_OK can fire again.
     */
    public void reset() {
        isUserDataReady = false;
        resetContactData();
        resetOrgData();
    }

    //联系人类数据
    ///////////////////////////////////////////////////////////////////////////
    // 联系人
    ///////////////////////////////////////////////////////////////////////////
    public boolean checkContactData() {
        // Returns true when contacts are cached. An empty map is first refilled from the database;
        // if that is still empty, a network sync is started and false is returned, so callers get
        // empty results until a later event reports data.
        Logger.d("checkContactData...");
        if (mContactModelMap.size() < MIX_CONTENT_NUM) {
            setContactDataFromDB();
            if (mContactModelMap.size() < MIX_CONTENT_NUM) {
                getAllEmployee();
                return false;
            }
        }
        return true;
    }

    private void setContactDataFromDB() {
        Logger.d("setConstDataFromDB...");
        List<EmployeeEntity> contactModelList = dbInterface.loadAllContacts();
        mContactModelMap.clear();
        // An empty database also drops both stored sync timestamps; if the next read then comes
        // back empty, the request sends "0" and setContactUser and setDepartment treat it as a
        // full load that wipes and rebuilds both tables.
        if (contactModelList == null || contactModelList.size() < MIX_CONTENT_NUM) {
            clearSPData();
            return;
        }
        for (EmployeeEntity contactModel : contactModelList) {
            if (!TextUtils.isEmpty(contactModel.getEmployeeId())) {
                mContactModelMap.put(contactModel.getEmployeeId(), contactModel);
            }
        }
    }

    private void resetContactData() {
        Logger.d("resetContactData...");
        mContactModelMap.clear();
    }

    private void sendFailedEvent() {
        // A failure is reported only before the first successful load; afterwards the cached data
        // stays in use and the failure is just logged.
        if (!isUserDataReady) {
            Logger.d("sendFailedEvent...");
            triggerEvent(UserInfoEvent.USER_INFO_FAILED);
        } else {
            Logger.d("dbData is ready!");
        }
    }

    private void sendUserInfoEvent() {
        // USER_INFO_OK is posted the first time the map holds a contact; triggerEvent then sets
        // isUserDataReady, which silences later calls until reset.
        if (!isUserDataReady) {
            if (mContactModelMap.size() > 0) {
                Logger.d("sendUserInfoEvent OK!!!");
                triggerEvent(UserInfoEvent.USER_INFO_OK);
            } else {
                Logger.d("sendUserInfoEvent userData error, userMap.size() = " + mContactModelMap.size());
            }
        } else {
            Logger.d("userDataReady, needn't to send");
        }
    }

    /**
     * TODO 未做分页处理
     */
    private void getAllEmployee() {
        // Fetches employees changed since the stored contact timestamp and, on success, hands off
        // to getOrgDetail; the requesting flag stays set across that hand-off.
        Logger.d("getAllEmployee...");
        if (getRequesting()) {
            Logger.d("getAllEmployee return , because getRequesting is true");
            return;
        }
        setRequesting(true);
        // Read before the request and passed on to setContactUser, so the full-or-incremental
        // decision uses the value the request was made with.
        String oldCacheTime = PreferencesUtils.getString(getContext(), getSPCacheContactKey());
        NetApi.getContactsService().queryEmployeeByTimestamp(TextUtils.isEmpty(oldCacheTime) ? "0" : oldCacheTime).compose(XApi.<DataResponse<ContactModel>>getApiTransformer()).
                compose(XApi.<DataResponse<ContactModel>>getScheduler()).subscribe(new ApiSubcriber<DataResponse<ContactModel>>() {
            @Override
            public void onFailure(NetError e) {
                Logger.e("getAllEmployee... failed");
                sendFailedEvent();
                setRequesting(false);
            }

            @Override
            public void onNext(DataResponse<ContactModel> contactModelDataResponse) {
                String time = null;
                ArrayList<EmployeeEntity> mContactModelList = null;
                ContactModel contactData = contactModelDataResponse.data;
                Logger.d("getAllEmployee onTaskSuccess");
                // A missing payload leaves the list and time null, and setContactUser then changes
                // nothing beyond the full wipe it does when there was no old timestamp.
                if (contactData != null && contactData.getEmployeeInfos() != null) {
                    mContactModelList = contactData.getEmployeeInfos().getList();
                    if (mContactModelList != null && !mContactModelList.isEmpty()) {
                        for (int i = 0; i < mContactModelList.size(); i++) {
                            EmployeeEntity contactModel = mContactModelList.get(i);
                            // The mobile is appended to the display name, so searchContact's
                            // substring match on nameChinese also finds phone digits; for example
                            // "Li" with mobile "123" becomes "Li123".
                            if (contactModel != null && !TextUtils.isEmpty(contactModel.getMobile())) {
                                contactModel.setNameChinese(contactModel.getNameChinese() + contactModel.getMobile());
                            }
                        }
                    }
                    // This server-supplied time is stored later, and only if the list was
                    // non-empty.
                    if (contactData.getEmployeeInfos().getFacet() != null) {
                        time = contactData.getEmployeeInfos().getFacet().getCacheTime();
                    }
                }
                setContactUser(mContactModelList, oldCacheTime, time);
                // Departments are fetched only after employees succeed; the success path of this
                // request clears the requesting flag.
                getOrgDetail();
            }
        });
    }

    private void setDepartmentOrgCount(ArrayList<DepartmentEntity> departmentEntities) {
        // Full-load path: counts come from the employee map and the subtrees from only the
        // departments in this response; each department with a non-empty id replaces its map
        // entry, and the same set is written to the database. A null or empty list changes
        // nothing.
        Logger.d("contact#setDepartmentOrgCount...");
        if (departmentEntities != null && departmentEntities.size() > 0) {
            HashMap<String, Integer> orgCountMap = getOrgCountMap(mContactModelMap);
            HashMap<String, ArrayList<String>> parentOrgMap = getParentOrgMap(departmentEntities);
            ArrayList<DepartmentEntity> modifyOrgModelList = new ArrayList<>();
            for (DepartmentEntity departmentEntity : departmentEntities) {
                if (departmentEntity != null && !TextUtils.isEmpty(departmentEntity.getOrgId())) {
                    // orgSumCount becomes the number of included employees in this department and
                    // in every included department under it.
                    departmentEntity.setOrgSumCount(getOrgCount(parentOrgMap, orgCountMap, departmentEntity.getOrgId()));
                    mOrgMap.put(departmentEntity.getOrgId(), departmentEntity);
                    modifyOrgModelList.add(departmentEntity);
                }
            }
            dbInterface.batchInsertOrg(modifyOrgModelList);
        }
    }

    private void setDepartmentOrgCountAdd(ArrayList<DepartmentEntity> departmentEntities) {
        // Incremental path: merges the stored departments with the new ones by org id, the new one
        // winning, then recomputes every department's total, because one changed department or
        // employee can shift the totals of all departments above it, and writes them all back.
        Logger.d("contact#setDepartmentOrgCountAdd...");
        List<DepartmentEntity> allDepartment = dbInterface.loadAllOrgs();
        List<DepartmentEntity> modifyOrgModelList = new ArrayList<>();
        HashMap<String, DepartmentEntity> newOrgMap = new HashMap<>();
        if (allDepartment != null && allDepartment.size() > 0) {
            for (DepartmentEntity department : allDepartment) {
                if (department != null) {
                    newOrgMap.put(department.getOrgId(), department);
                }
            }
        }
        if (departmentEntities != null && departmentEntities.size() > 0) {
            for (DepartmentEntity department : departmentEntities) {
                newOrgMap.put(department.getOrgId(), department);
            }
        }
        HashMap<String, Integer> orgCountMap = getOrgCountMap(mContactModelMap);
        HashMap<String, ArrayList<String>> parentOrgMap = getParentOrgMap(newOrgMap);
        if (newOrgMap.size() > 0) {
            for (DepartmentEntity departmentEntity : newOrgMap.values()) {
                if (departmentEntity != null && !TextUtils.isEmpty(departmentEntity.getOrgId())) {
                    departmentEntity.setOrgSumCount(getOrgCount(parentOrgMap, orgCountMap, departmentEntity.getOrgId()));
                    mOrgMap.put(departmentEntity.getOrgId(), departmentEntity);
                    modifyOrgModelList.add(departmentEntity);
                }
            }
        }
        dbInterface.batchInsertOrg(modifyOrgModelList);
    }

    /**
     * For each department, this lists the ids of every included department whose orgCode equals
     * its orgCode or continues it after a "-", itself included, which is its subtree. A null orgCode becomes "", which
     * matches every department with a code. A department gets no entry when nothing matched, and
     * getOrgCount then yields 0.
     */
    private HashMap<String, ArrayList<String>> getParentOrgMap(HashMap<String, DepartmentEntity> newDepartmentMap) {
        Logger.d("contact#getParentOrgMap...");
        HashMap<String, ArrayList<String>> parentOrgMap = new HashMap<>();
        if (newDepartmentMap != null && newDepartmentMap.size() > 0) {
            for (DepartmentEntity departmentEntity : newDepartmentMap.values()) {
                ArrayList<String> orgIdList = new ArrayList<>();
                String parentOrgCode = departmentEntity.getOrgCode();
                String keyOrgId = departmentEntity.getOrgId();
                if (parentOrgCode == null) {
                    parentOrgCode = "";
                }
                for (DepartmentEntity departmentEntityUp : newDepartmentMap.values()) {
                    String orgCodeUp = departmentEntityUp.getOrgCode();
                    if (orgCodeUp != null && isInOrgCode(orgCodeUp, parentOrgCode) && departmentEntityUp.include()) {
                        String orgId = departmentEntityUp.getOrgId();
                        orgIdList.add(orgId);
                        parentOrgMap.put(keyOrgId, orgIdList);
                    }
                }
            }
        }
        return parentOrgMap;
    }

    private HashMap<String, ArrayList<String>> getParentOrgMap(ArrayList<DepartmentEntity> departmentEntities) {
        // Applies the same subtree rule as the map overload to a list; when two departments share
        // an org id, the later one's subtree replaces the earlier entry. For code "1-2", the codes
        // "1-2" and "1-2-5" match but "1-20" does not.
        Logger.d("getParentOrgMap...");
        HashMap<String, ArrayList<String>> parentOrgMap = new HashMap<>();
        if (departmentEntities != null && departmentEntities.size() > 0) {
            for (DepartmentEntity departmentEntity : departmentEntities) {
                ArrayList<String> orgIdList = new ArrayList<>();
                String parentOrgCode = departmentEntity.getOrgCode();
                String keyOrgId = departmentEntity.getOrgId();
                if (parentOrgCode == null) {
                    parentOrgCode = "";
                }
                for (DepartmentEntity departmentEntityUp : departmentEntities) {
                    String orgCodeUp = departmentEntityUp.getOrgCode();
                    if (orgCodeUp != null && isInOrgCode(orgCodeUp, parentOrgCode) && departmentEntityUp.include()) {
                        String orgId = departmentEntityUp.getOrgId();
                        orgIdList.add(orgId);
                        parentOrgMap.put(keyOrgId, orgIdList);
                    }
                }
            }
        }
        return parentOrgMap;
    }

    private HashMap<String, Integer> getOrgCountMap(Map<String, EmployeeEntity> contactModelMap) {
        // Counts included employees per org id; excluded ones are left out. For example three
        // included employees in org "A" and one excluded give A=3. A null org id is counted under
        // a null key.
        Logger.d("contact#getOrgCountMap...");
        HashMap<String, Integer> orgCountMap = new HashMap<>();
        if (contactModelMap != null && contactModelMap.size() > 0) {
            for (EmployeeEntity contactModel : contactModelMap.values()) {
                String orgId = contactModel.getOrgId();
                if (contactModel.include()) {
                    if (orgCountMap.containsKey(orgId)) {
                        orgCountMap.put(orgId, orgCountMap.get(orgId) + 1);
                    } else {
                        orgCountMap.put(orgId, 1);
                    }
                }
            }
        }
        return orgCountMap;
    }

    public int getOrgCount(HashMap<String, ArrayList<String>> parentOrgMap, HashMap<String, Integer> orgCountMap, String orgId) {
        // Sums the employee counts of every id in the department's subtree, itself included; ids
        // with no employees add 0. Subtree [X, Y] with X=2 and Y absent gives 2, and a department
        // with no subtree entry gives 0.
        ArrayList<String> orgList = parentOrgMap.get(orgId);
        int orgCount = 0;
        if (orgList != null && orgList.size() > 0) {
            for (String id : orgList) {
                Integer count = orgCountMap.get(id);
                if (count == null) {
                    count = 0;
                }
                orgCount += count;
            }
        }
        return orgCount;
    }

    private void setOrgReqContactUser(List<EmployeeEntity> contactModelArrayList) {
        // Handles employees carried in the department response: each gets the same mobile-suffixed
        // name as in getAllEmployee, is merged into the map by employee id and written to the
        // database. Unlike setContactUser it never clears anything and stores no timestamp.
        List<EmployeeEntity> modifyContactList = new ArrayList<>();
        if (contactModelArrayList != null && contactModelArrayList.size() > 0) {
            for (EmployeeEntity contactModel : contactModelArrayList) {
                if (contactModel != null) {
                    if (!TextUtils.isEmpty(contactModel.getMobile())) {
                        contactModel.setNameChinese(contactModel.getNameChinese() + contactModel.getMobile());
                    }
                    contactModel.setDataFromNet();
                    if (!TextUtils.isEmpty(contactModel.getEmployeeId())) {
                        mContactModelMap.put(contactModel.getEmployeeId(), contactModel);
                        modifyContactList.add(contactModel);
                    }
                }
            }
            dbInterface.batchInsertContact(modifyContactList);
            // Posted only when the response carried employees; the readiness check below runs
            // either way.
            triggerEvent(UserInfoEvent.USER_INFO_UPDATE);
        }
        sendUserInfoEvent();
    }

    /**
     * 设置联系人数据
     *
     * @param contactModelArrayList 联系人数据集合
     * @param oldCacheTime          请求前保存的旧缓存时间，为空则表示按全量处理
     * @param newCacheTime          服务器返回的新缓存时间
     */
    private void setContactUser(List<EmployeeEntity> contactModelArrayList, String oldCacheTime, String newCacheTime) {
        // An empty old timestamp means a full load: the database table and the map are wiped
        // before the new list is merged, so contacts absent from the response disappear. Otherwise
        // the list is merged over the existing entries by employee id.
        Logger.d("setContactUser...");
        if (oldCacheTime == null || "".equals(oldCacheTime)) {
            dbInterface.deleteAllContacts();
            resetContactData();
            Logger.d("setContactUser clear db and contactData");
        }
        List<EmployeeEntity> modifyContactList = new ArrayList<>();
        if (contactModelArrayList != null && contactModelArrayList.size() > 0) {
            Logger.d("contactData size: " + contactModelArrayList.size());
            for (EmployeeEntity contactModel : contactModelArrayList) {
                if (contactModel != null) {
                    contactModel.setDataFromNet();
                    if (!TextUtils.isEmpty(contactModel.getEmployeeId())) {
                        mContactModelMap.put(contactModel.getEmployeeId(), contactModel);
                        modifyContactList.add(contactModel);
                    }
                }
            }
            dbInterface.batchInsertContact(modifyContactList);

            // The timestamp advances only when employees arrived, so after an empty response the
            // next request asks from the same point.
            PreferencesUtils.putString(getContext(), getSPCacheContactKey(), newCacheTime);

            triggerEvent(UserInfoEvent.USER_INFO_UPDATE);
        }
        sendUserInfoEvent();
    }

    /**
     * 联系人属性
     */
    public EmployeeEntity findContact(String employeeId) {
        if (employeeId == null) {
            return null;
        }
        EmployeeEntity contactModel = mContactModelMap.get(employeeId);
        // A hit returns the shared cached instance, not a clone, so changes made through it are
        // changes to the cache.
        if (contactModel != null) {
            return contactModel;
        }
        // A miss may reload from the database or start a sync, but this call still returns null;
        // the caller has to look again after an update event.
        checkContactData();
        return null;
    }

    public EmployeeEntity findContactByAccountId(String mobile) {
        if (mobile == null) {
            return null;
        }
        // Looks up by mobile in the database rather than the map, so it does not depend on the map
        // having been loaded.
        return dbInterface.findContact(mobile);
    }

    /**
     * 获取联系人列表
     *
     * @param listUserIds user id
     * @return 联系人数据对象ArrayList
     */
    public List<EmployeeEntity> getContactListByIds(List<String> listUserIds) {
        // Returns clones in the order of the given ids; null or unknown ids are skipped and
        // repeated ids give repeated clones. Empty when no id is given or no contacts are cached
        // yet.
        List<EmployeeEntity> personList = new ArrayList<>();
        if (listUserIds == null || listUserIds.size() < MIX_CONTENT_NUM) {
            return personList;
        }
        if (!checkContactData()) {
            return personList;
        }
        for (String userId : listUserIds) {
            if (userId != null) {
                EmployeeEntity contactModel = mContactModelMap.get(userId);
                if (contactModel != null) {
                    EmployeeEntity clone = contactModel.clone();
                    personList.add(clone);
                }
            }
        }
        return personList;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 搜索
    ///////////////////////////////////////////////////////////////////////////
    public List<EmployeeEntity> getSearchContactList(String searchAbleContent) {
        List<EmployeeEntity> contactModelList = new ArrayList<>();
        if (!checkContactData()) {
            return contactModelList;
        }
        for (Map.Entry<String, EmployeeEntity> entry : mContactModelMap.entrySet()) {
            EmployeeEntity contactModel = entry.getValue();
            // Only included contacts are searched. Matches are the cached instances themselves,
            // their search element left holding the matched range; order follows map iteration.
            if (contactModel != null && contactModel.include()) {
                if (handleContactSearch(searchAbleContent, contactModel)) {
                    contactModelList.add(contactModel);
                }
            }
        }
        return contactModelList;
    }

    /**
     * 获取联系人列表
     */
    public List<EmployeeEntity> getContactList() {
        // Unlike getUserMap, this returns the cached instances without cloning and keeps contacts
        // that are not included.
        List<EmployeeEntity> contactModelList = new ArrayList<>();
        if (!checkContactData()) {
            return contactModelList;
        }
        for (Map.Entry<String, EmployeeEntity> entry : mContactModelMap.entrySet()) {
            EmployeeEntity cloneModel = entry.getValue();
            contactModelList.add(cloneModel);
        }
        return contactModelList;
    }

    public Map<String, EmployeeEntity> getUserMap() {
        Map<String, EmployeeEntity> userMap = new ConcurrentHashMap<>();
        if (!checkContactData()) {
            return userMap;
        }
        for (Map.Entry<String, EmployeeEntity> entry : mContactModelMap.entrySet()) {
            // Each value goes through clone() before being put, unlike getContactList, which hands
            // out the cached instances.
            userMap.put(entry.getKey(), entry.getValue().clone());
        }
        return userMap;
    }

    //组织类数据
    /**
     * 获取组织机构
     */
    private void setOrgDataFromDB() {
        Logger.d("setOrgDataFromDB...");
        List<DepartmentEntity> listOrgModel = dbInterface.loadAllOrgs();
        mOrgMap.clear();
        // Unlike setContactDataFromDB, an empty department table leaves the stored timestamps
        // alone.
        if (listOrgModel == null || listOrgModel.isEmpty()) {
            return;
        }
        for (DepartmentEntity departmentEntity : listOrgModel) {
            mOrgMap.put(departmentEntity.getOrgId(), departmentEntity);
        }
    }

    private void resetOrgData() {
        Logger.d("contact#resetOrgData()");
        mOrgMap.clear();
    }

    private void getOrgDetail() {
        // Fetches departments changed since the stored org timestamp, which is kept apart from the
        // contact timestamp; it is called only from the success path of getAllEmployee.
        Logger.d("getOrgDetail...");
        String oldCacheTime = PreferencesUtils.getString(getContext(), getSPCacheOrgKey());
        NetApi.getContactsService().queryOrgByTimestamp(TextUtils.isEmpty(oldCacheTime) ? "0" : oldCacheTime).compose(XApi.<DataResponse<OrgModel>>getApiTransformer()).
                compose(XApi.<DataResponse<OrgModel>>getScheduler()).subscribe(new ApiSubcriber<DataResponse<OrgModel>>() {
            @Override
            public void onNext(DataResponse<OrgModel> orgModelResponse) {
                Logger.d("getOrgDetail(), onTaskSuccess");
                String time = null;
                ArrayList<DepartmentEntity> departmentEntityArrayList = null;
                ArrayList<EmployeeEntity> EmployeeEntityArrayList = null;
                OrgModel orgModel = orgModelResponse.data;
                if (orgModel != null) {
                    EmployeeEntityArrayList = orgModel.getEmployeeInfos();
                    if (orgModel.getOrgInfos() != null) {
                        departmentEntityArrayList = orgModel.getOrgInfos().getList();
                        if (orgModel.getOrgInfos().getFacet() != null) {
                            time = orgModel.getOrgInfos().getFacet().getCacheTime();
                        }
                    }
                }
                // Employees from this response are merged first, so the headcounts computed in
                // setDepartment include them.
                setOrgReqContactUser(EmployeeEntityArrayList);
                setDepartment(departmentEntityArrayList, oldCacheTime, time);
                // Ends the sync started by getAllEmployee and lets the next one run.
                setRequesting(false);
            }

            @Override
            protected void onFailure(NetError e) {
                Logger.i("getOrgDetail(),onTaskFail");
                sendFailedEvent();
                setRequesting(false);
            }
        });
    }

    /**
     * 设置组织机构数据
     */
    private void setDepartment(ArrayList<DepartmentEntity> orgModelList, String oldCacheTime, String newCacheTime) {
        Logger.d("setDepartment...");
        // Same full-or-incremental split as setContactUser: with no old timestamp the department
        // table and map are wiped and rebuilt from this response; otherwise it is merged with the
        // stored departments and every total recomputed.
        if (oldCacheTime == null || "".equals(oldCacheTime)) {
            dbInterface.deleteAllOrgs();
            resetOrgData();
            setDepartmentOrgCount(orgModelList);
        } else {
            setDepartmentOrgCountAdd(orgModelList);
        }
        // The org timestamp and ORG_INFO_UPDATE advance only when departments arrived.
        if (orgModelList != null && orgModelList.size() > 0) {

            PreferencesUtils.putString(getContext(), getSPCacheOrgKey(), newCacheTime);
            triggerEvent(UserInfoEvent.ORG_INFO_UPDATE);
        }
        sendUserInfoEvent();
    }

    public DepartmentEntity findDepartment(String orgId) {
        DepartmentEntity orgModelById = mOrgMap.get(orgId);
        if (orgModelById != null) {
            // Returns a clone, whereas getOrgModelEntityByOrgId and findOrgModel return the cached
            // instance; null when the id is unknown. The id must not be null, since
            // ConcurrentHashMap.get rejects null keys.
            return orgModelById.clone();
        } else {
            return orgModelById;
        }
    }


    public List<DepartmentEntity> getSearchDepartList(String searchAbleContent) {
        // Searches included departments with the same three matchers used for contacts; no reload
        // or sync is triggered when the map is empty.
        List<DepartmentEntity> departmentEntities = new ArrayList<>();
        for (Map.Entry<String, DepartmentEntity> entry : mOrgMap.entrySet()) {
            DepartmentEntity departmentEntity = entry.getValue();
            if (departmentEntity != null && departmentEntity.include()) {
                if (handleOrgSearch(searchAbleContent, departmentEntity)) {
                    departmentEntities.add(departmentEntity);
                }
            }
        }
        return departmentEntities;
    }

    public Map<String, DepartmentEntity> getDepartmentMap() {
        // Snapshot of the department map with each non-null value passed through clone().
        Map<String, DepartmentEntity> departmentEntityConcurrentHashMap = new ConcurrentHashMap<>();
        if (mOrgMap.size() > 0) {
            for (Map.Entry<String, DepartmentEntity> entry : mOrgMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    departmentEntityConcurrentHashMap.put(entry.getKey(), entry.getValue().clone());
                }
            }
        }
        return departmentEntityConcurrentHashMap;
    }


    private boolean handleOrgSearch(String searchAbleContent, DepartmentEntity orgModel) {
        // Tries three matchers in order, initials of the pinyin tokens, then whole pinyin tokens,
        // then the raw name, and stops at the first hit, whose range stays in the search element.
        // An empty query never matches.
        if (TextUtils.isEmpty(searchAbleContent) || orgModel == null) {
            return false;
        }
        // 1. 构造拼音相关数据
        PinYin.getPinYin(orgModel.getOrgName(), orgModel.getPinyinElement());
        // Clearing first keeps a range from an earlier search from surviving a miss.
        orgModel.getSearchElement().reset();
        // 搜索的时候，需要清空搜索内容

        // 2. 搜索，有结果，则直接返回
        if (handleTokenFirstCharsSearch(searchAbleContent, orgModel.getPinyinElement(), orgModel.getSearchElement())) {
            return true;
        }

        if (handleTokenPinyinFullSearch(searchAbleContent, orgModel.getPinyinElement(), orgModel.getSearchElement())) {
            return true;
        }

        if (handleNameSearch(orgModel.getOrgName(), searchAbleContent, orgModel.getSearchElement())) {
            return true;
        }

        return false;
    }

    private boolean handleContactSearch(String searchAbleContent, EmployeeEntity contactModel) {
        // Same order of matchers as handleOrgSearch, applied to the contact's name.
        if (TextUtils.isEmpty(searchAbleContent) || contactModel == null) {
            return false;
        }
        // 1. 构造拼音相关数据
        PinYin.getPinYin(contactModel.getName(), contactModel.getPinyinElement());
        contactModel.getSearchElement().reset(); // 搜索的时候，需要清空搜索内容

        // 2. 搜索，有结果，则直接返回
        if (handleTokenFirstCharsSearch(searchAbleContent, contactModel.getPinyinElement(), contactModel.getSearchElement())) {
            return true;
        }

        if (handleTokenPinyinFullSearch(searchAbleContent, contactModel.getPinyinElement(), contactModel.getSearchElement())) {
            return true;
        }

        if (handleNameSearch(contactModel.getName(), searchAbleContent, contactModel.getSearchElement())) {
            return true;
        }

        return false;
    }

    private boolean handleNameSearch(String nameOriginal, String searchAbleContent, SearchElement searchElement) {
        if (nameOriginal == null || searchAbleContent == null) return false;
        // Plain substring match; the range is start inclusive, end exclusive. For name "ABCD" and
        // query "BC", start is 1 and end is 3.
        int indexOf = nameOriginal.indexOf(searchAbleContent);
        if (indexOf == -1) {
            return false;
        }
        searchElement.startIndex = indexOf;
        searchElement.endIndex = searchElement.startIndex + searchAbleContent.length();
        return true;
    }

    private boolean handleTokenFirstCharsSearch(String searchAbleContent, PinYin.PinYinElement pinYinElement,
                                                SearchElement searchElement) {
        // The query is upper-cased and then matched as a substring of tokenFirstChars.
        return handleNameSearch(pinYinElement.tokenFirstChars, searchAbleContent.toUpperCase(), searchElement);
    }

    private boolean handleTokenPinyinFullSearch(String searchAbleContent, PinYin.PinYinElement pinYinElement,
                                                SearchElement searchElement) {
        // Consumes the upper-cased query token by token. A token matches when it starts with the
        // query's next piece cut to the token's length, so a longer query must contain the whole
        // token and continues with the rest, while a shorter one may end inside a token. Unmatched
        // tokens are skipped without restarting, and the range runs from the first matched token
        // to one past the last.
        if (TextUtils.isEmpty(searchAbleContent)) {
            return false;
        }
        searchAbleContent = searchAbleContent.toUpperCase();
        searchElement.reset();
        boolean find;
        int start = -1;
        int end = -1;
        int pinyinCount = pinYinElement.tokenPinyinList.size();
        for (int i = 0; i < pinyinCount; i++) {
            find = false;
            String pinyin = pinYinElement.tokenPinyinList.get(i);
            int tokenPinyinRealLength = pinyin.length();
            int searchRealLength = searchAbleContent.length();
            int minCompareLength = searchRealLength >= tokenPinyinRealLength ? tokenPinyinRealLength : searchRealLength;
            // 如果一个字已经匹配上了，并且相当于这个字都匹配上了，则直接end++
            String searchSubString = searchAbleContent.substring(0, minCompareLength);
            // With tokens ZHANG, SAN, FENG and query "zhangs": ZHANG matches fully leaving "S",
            // SAN starts with "S", so the range is 0 to 2. Query "zhangfeng" skips SAN and gives 0
            // to 3.
            if (pinyin.startsWith(searchSubString)) {
                find = true;
            }
            if (find) {
                if (start == -1) {
                    start = i;
                }
                end = i + 1; // 表示有一个
            }
            if (find) {
                if (searchRealLength > tokenPinyinRealLength) { // 这里是compareLength的另一种情况
                    searchAbleContent = searchAbleContent.substring(minCompareLength, searchRealLength);
                } else {
                    searchAbleContent = "";
                    break;
                }
            }
        }
        // A leftover query means some part matched no token, for example "zhangx", where "X" is
        // left after ZHANG, so there is no hit.
        if (!searchAbleContent.isEmpty()) {
            return false;
        }
        // start and end are set together, so this holds whenever any token matched; with an empty
        // token list the whole query is left over and false was already returned.
        if (start >= 0 && end > 0) {
            searchElement.startIndex = start;
            searchElement.endIndex = end;
            return true;
        }
        return false;
    }

    public void triggerEvent(UserInfoEvent eventId) {
        switch (eventId) {
            case USER_INFO_OK:
                isUserDataReady = true;
                break;
            case USER_INFO_FAILED:
                break;
            default:
                break;
        }
        // Posted sticky, so a subscriber that registers after the post still receives the most
        // recent ContactsInfoEvent.
        BusProvider.getEventBus3().postSticky(new ContactsInfoEvent(eventId));
    }

    public boolean isUserDataReady() {
        return isUserDataReady;
    }
    ///////////////////////////////////////////////////////////////////////////
    // 组织机构接口
    ///////////////////////////////////////////////////////////////////////////

    public DepartmentEntity getOrgModelEntityByOrgId(String orgId) {
        return mOrgMap.get(orgId);
    }

    public List<DepartmentEntity> getOrgModelByOrgId(String orgId) {
        List<DepartmentEntity> departmentEntityArrayList = new ArrayList<>();
        if (TextUtils.isEmpty(orgId) || mOrgMap.size() <= 0) {
            // Sorted by DepartmentEntity's own ordering; with no id or no departments the list is
            // empty.
            Collections.sort(departmentEntityArrayList);
            return departmentEntityArrayList;
        }
        for (DepartmentEntity departmentEntity : mOrgMap.values()) {
            String parentOrgId = departmentEntity.getParentOrgId();
            // Direct children only: departments whose parent id equals orgId, not deeper
            // descendants.
            if (orgId.equals(parentOrgId) && departmentEntity.include()) {
                departmentEntityArrayList.add(departmentEntity);
            }
        }
        Collections.sort(departmentEntityArrayList);
        return departmentEntityArrayList;
    }

    public String getCurrentOrgId(String currentOrgId) {
        // An empty id or "-1000" is replaced by the id of the first top-level department met in
        // map iteration; with several top-level departments, which one wins is not fixed.
        if (TextUtils.isEmpty(currentOrgId) || "-1000".equals(currentOrgId)) {
            // 没有顶级组织时返回 "-1"
            currentOrgId = "-1";
            if (mOrgMap.size() > 0) {
                for (DepartmentEntity departmentEntity : mOrgMap.values()) {
                    boolean topOrg = departmentEntity.isTopOrg();
                    if (topOrg) {
                        currentOrgId = departmentEntity.getOrgId();
                        break;
                    }
                }
            }
        }
        return currentOrgId;
    }

    private static boolean isInOrgCode(String code, String orgCode) {
        // Matches the code itself and anything below it at a "-" boundary. For orgCode "1-2":
        // "1-2" and "1-2-5" match; "1-20" fails because the character after the prefix is "0". An
        // empty orgCode matches every code, and one ending in "-" matches any continuation.
        return code.startsWith(orgCode) && (orgCode.isEmpty() || orgCode.endsWith("-")
                || code.length() == orgCode.length() || code.charAt(orgCode.length()) == '-');
    }

    public List<DepartmentEntity> getOrgModelListByOrgCode(String orgCode) {
        ArrayList<DepartmentEntity> orgModelList = new ArrayList<>();
        if (mOrgMap.size() > 0) {
            for (DepartmentEntity departmentEntity : mOrgMap.values()) {
                String parentOrgCode = departmentEntity.getOrgCode();
                // All included departments in the subtree of orgCode, the department with that
                // code included; departments with a null code are skipped. Unordered.
                if (parentOrgCode != null && isInOrgCode(parentOrgCode, orgCode) && departmentEntity.include()) {
                    orgModelList.add(departmentEntity);
                }
            }
        }
        return orgModelList;
    }

    public String getOrgCodeByOrgId(String currentOrgId) {
        // Returns "-1" when no department has this id, the same value getAllOrgNameByOrgCode
        // treats as no code; a found department with a null code yields null.
        String orgCode = "-1";
        if (mOrgMap.size() > 0) {
            for (DepartmentEntity departmentEntity : mOrgMap.values()) {
                String orgId = departmentEntity.getOrgId();
                if (orgId != null && orgId.equals(currentOrgId)) {
                    orgCode = departmentEntity.getOrgCode();
                    break;
                }
            }
        }
        return orgCode;
    }

    /**
     * 获得组织名称集合
     */
    public ArrayList<String> getAllOrgNameByOrgCode(String orgCode) {
        ArrayList<String> orgNameList = new ArrayList<>();
        if (orgCode == null || "".equals(orgCode) || "-1".equals(orgCode)) {
            return orgNameList;
        }
        // Each dash-separated segment is looked up as an org id: for "10-20" the result is the
        // names of orgs "10" and "20", and an unknown segment gives "". String.split drops
        // trailing empty segments.
        String[] split = orgCode.split("-");
        if (split == null || split.length <= 0) {
            return orgNameList;
        }
        String orgName;
        for (int i = 0; i < split.length; i++) {
            orgName = getOrgNameByOrgCode(split[i]);
            orgNameList.add(orgName);
        }
        return orgNameList;
    }

    /**
     * 根据组织id获得组织名称
     */
    public String getOrgNameByOrgCode(String orgId) {
        // The parameter is compared with org ids, not org codes, by a linear scan; "" when nothing
        // matches.
        String orgName = "";
        if (orgId == null || "".equals(orgId)) {
            return orgName;
        }
        if (mOrgMap.size() > 0) {
            for (DepartmentEntity departmentEntity : mOrgMap.values()) {
                String orgCode = departmentEntity.getOrgId();
                if (orgCode != null && orgCode.equals(orgId)) {
                    orgName = departmentEntity.getOrgName();
                    break;
                }
            }
        }
        return orgName;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 联系人接口
    ///////////////////////////////////////////////////////////////////////////
    public DepartmentEntity findOrgModel(String orgId) {
        return mOrgMap.get(orgId);
    }

    public List<EmployeeEntity> getContactModelByorgId(String orgId) {
        ArrayList<EmployeeEntity> contactModelList = new ArrayList<>();
        if (TextUtils.isEmpty(orgId) || mContactModelMap.size() <= 0) {
            return contactModelList;
        }
        for (EmployeeEntity contactModel : mContactModelMap.values()) {
            // Direct members only: employees whose own org id matches, excluded ones left out.
            // Unlike getContactModelListByOrgCode, employees of sub-departments are not returned.
            if (contactModel.include() && orgId.equals(contactModel.getOrgId())) {
                contactModelList.add(contactModel);
            }
        }
        return contactModelList;
    }

    public int getSumByOrgCode(String orgCode) {
        int sum = 0;
        if (mContactModelMap.size() > 0) {
            for (EmployeeEntity contactModel : mContactModelMap.values()) {
                String entityOrgCode = contactModel.getOrgCode();
                // Counted live from the employee map over the whole subtree, whereas getSumByOrgId
                // reads the total stored at the last department sync.
                if (entityOrgCode != null && isInOrgCode(entityOrgCode, orgCode) && contactModel.include()) {
                    sum++;
                }
            }
        }
        return sum;
    }

    public List<EmployeeEntity> getContactModelListByOrgCode(String orgCode) {
        ArrayList<EmployeeEntity> contactModelArrayList = new ArrayList<>();
        if (mContactModelMap.size() > 0) {
            for (EmployeeEntity contactModel : mContactModelMap.values()) {
                String entityOrgCode = contactModel.getOrgCode();
                if (entityOrgCode != null && isInOrgCode(entityOrgCode, orgCode) && contactModel.include()) {
                    contactModelArrayList.add(contactModel);
                }
            }
        }
        return contactModelArrayList;
    }

    public int getSumByOrgId(String orgId) {
        if (mOrgMap.size() > 0) {
            DepartmentEntity orgModel = mOrgMap.get(orgId);
            if (orgModel != null) {
                // The total computed during the last department sync; unknown ids give 0.
                return orgModel.getOrgSumCount();
            }
        }
        return 0;
    }

    /**
     * 搜索联系人
     */
    public List<EmployeeEntity> searchContact(String name) {
        ArrayList<EmployeeEntity> employeeEntities = new ArrayList<>();
        if (TextUtils.isEmpty(name) || mContactModelMap.size() <= 0) {
            return employeeEntities;
        }
        for (EmployeeEntity contactModel : mContactModelMap.values()) {
            String nameChinese = contactModel.getNameChinese();
            // Plain substring match on nameChinese, which carries the appended mobile after a
            // sync, so digits can match; only included contacts, and no reload is triggered.
            if (nameChinese != null && nameChinese.contains(name) && contactModel.include()) {
                employeeEntities.add(contactModel);
            }
        }
        return employeeEntities;
    }


    public void clearCache() {
        // Wipes both database tables, the stored timestamps and memory, so the next sync starts
        // without a saved timestamp and USER_INFO_OK can be posted again.
        dbInterface.deleteAllContacts();
        dbInterface.deleteAllOrgs();
        clearSPData();
        reset();
    }

    private void clearSPData() {
        PreferencesUtils.remove(getContext(), getSPCacheContactKey());
        PreferencesUtils.remove(getContext(), getSPCacheOrgKey());
    }

    private String getSPCacheContactKey() {
        // One timestamp per user and company pair, so switching account or company does not reuse
        // another pair's sync point.
        return "cache_time_contact_" + getNowUserId() + "_" + getNowUserCompanyId();
    }

    private String getSPCacheOrgKey() {
        return "cache_time_org_" + getNowUserId() + "_" + getNowUserCompanyId();
    }

    private  Context getContext() {
        return ProConfig.getInstance().getContext();
    }

    private String getNowUserId() {
        return BaseApplication.getInstance().getNowUserId();
    }

    private String getNowUserCompanyId() {
        return BaseApplication.getInstance().getNowUserCompanyId();
    }
}
