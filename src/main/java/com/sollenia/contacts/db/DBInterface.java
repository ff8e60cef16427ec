/*
 * Lazily created singleton that owns one SQLite open helper per login user and company, and sends
 * every department and employee read or write through greenDAO sessions built on that helper.
 * initDbHelp must run first: until it has built a helper, each query returns null and each write
 * returns without doing anything. Switching user or company closes the old helper and opens a
 * database file named from both ids, so each account keeps its own cached data. Contact reads drop
 * rows marked as left or deleted, and writes replace existing rows that have the same primary key.
 */
package com.sollenia.contacts.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.sollenia.contacts.db.dao.DaoMaster;
import com.sollenia.contacts.db.dao.DaoSession;
import com.sollenia.contacts.db.dao.DepartmentEntityDao;
import com.sollenia.contacts.db.dao.EmployeeEntityDao;
import com.sollenia.contacts.db.entity.DepartmentEntity;
import com.sollenia.contacts.db.entity.EmployeeEntity;

import java.util.List;

/**
 * @description: DAO数据库相关操作
 **/
public class DBInterface {
    private MySQLiteOpenHelper openHelper;
    /**
     * volatile so that the double-checked locking in instance() cannot hand another thread a
     * partly built object.
     */
    private static volatile DBInterface dbInterface;
    /**
     * "0" stands for no open database; close() resets both ids to it so that the next initDbHelp
     * call with real ids reopens a database.
     */
    private String loginUserId = "0";
    private String companyId = "0";

    private DBInterface() {

    }

    public static DBInterface instance() {
        if (dbInterface == null) {
            synchronized (DBInterface.class) {
                if (dbInterface == null) {
                    dbInterface = new DBInterface();
                }
            }
        }
        return dbInterface;
    }

    public void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
            // Resetting the ids here means a later initDbHelp with the same ids as before still
            // rebuilds the helper.
            loginUserId = "0";
            companyId = "0";
        }
    }

    /**
     * 初始化数据库连接助手
     */
    public void initDbHelp(Context context, String loginUserId, String companyId) {
        long start = System.currentTimeMillis();
        Logger.d("initDbHelp() start");
        if (context == null || TextUtils.isEmpty(loginUserId) || TextUtils.isEmpty(companyId)) {
            Logger.e("initDbHelp() error");
            return;
        }

        // Same ids as the current database, so the open helper is kept. Passing "0" for both ids
        // before any init also matches here and leaves openHelper null.
        if (loginUserId.equals(this.loginUserId) && companyId.equals(this.companyId)) {
            return;
        }
        if (!loginUserId.equals(this.loginUserId) || !companyId.equals(this.companyId)) {
            close();
            this.loginUserId = loginUserId;
            this.companyId = companyId;
            Logger.d("DB init,loginId:%s,companyId:%s", loginUserId, companyId);
            // For example, ids "42" and "7" give the file contacts_42_7.db.
            String dbName = "contacts_" + loginUserId + "_" + companyId + ".db";
            openHelper = new MySQLiteOpenHelper(context, dbName, null);
        }
        Logger.d("initDbHelp() end " + (System.currentTimeMillis() - start));
    }

    /**
     * Each call builds a new DaoMaster and session over the helper's database. Its isInitOk result
     * is not used, so callers check isInitOk themselves before reaching this point.
     */
    private DaoSession openReadableDb() {
        isInitOk();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    private DaoSession openWritableDb() {
        isInitOk();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * 判断openHelper 是否为空，空时记录错误日志并返回false
     */
    public boolean isInitOk() {
        if (openHelper == null) {
            Logger.e("DBInterface#isInit not success or start,cause by openHelper is null");
            return false;
        }
        return true;
    }

    /**
     * 加载所有组织
     */
    public List<DepartmentEntity> loadAllOrgs() {
        // Only departments whose status equals "valid" are returned; before init the result is
        // null, not an empty list.
        if (!isInitOk()) return null;
        return openReadableDb()
                .getDepartmentEntityDao()
                .queryBuilder()
                .where(DepartmentEntityDao.Properties.Status.eq("valid"))
                .list();
    }

    /**
     * 插入/更新组织
     */
    public void insertOrg(DepartmentEntity departmentEntity) {
        if (!isInitOk()) return;
        // insertOrReplace keys on ORG_ID, so a stored department with the same id is overwritten.
        openWritableDb().getDepartmentEntityDao().insertOrReplace(departmentEntity);
    }

    /**
     * 批量插入/更新组织
     */
    public void batchInsertOrg(List<DepartmentEntity> departmentEntityList) {
        if (!isInitOk()) return;
        // The list must not be null; an empty list returns before a writable database is opened.
        if (departmentEntityList.size() <= 0) {
            return;
        }
        // The InTx variant writes the whole batch in a single transaction.
        openWritableDb()
                .getDepartmentEntityDao()
                .insertOrReplaceInTx(departmentEntityList);
    }

    /**
     * 删除 department 表所有数据
     */
    public void deleteAllOrgs() {
        if (!isInitOk()) return;
        openWritableDb().getDepartmentEntityDao().deleteAll();

    }

    //**************************Contact start**************************************//

    /**
     * 加载所有联系人
     */
    public List<EmployeeEntity> loadAllContacts() {
        // A NOT IN test on a NULL column yields NULL in SQL, so rows whose status or isDelete is
        // NULL are dropped as well as those marked "leave" or "true".
        if (!isInitOk()) return null;
        return openReadableDb()
                .getEmployeeEntityDao()
                .queryBuilder()
                .where(EmployeeEntityDao.Properties.Status.notIn("leave"),
                        EmployeeEntityDao.Properties.IsDelete.notIn("true"))
                .list();
    }

    /**
     * 插入/更新联系人
     */
    public void insertContact(EmployeeEntity employeeEntity) {
        if (!isInitOk()) return;
        openWritableDb().getEmployeeEntityDao().insertOrReplace(employeeEntity);
    }

    /**
     * 批量插入/更新 联系人
     */
    public void batchInsertContact(List<EmployeeEntity> employeeEntityList) {
        if (!isInitOk()) return;
        if (employeeEntityList.size() <= 0) {
            return;
        }
        openWritableDb()
                .getEmployeeEntityDao()
                .insertOrReplaceInTx(employeeEntityList);
    }

    /**
     * 删除 employee 表所有数据
     */
    public void deleteAllContacts() {
        if (!isInitOk()) return;
        openWritableDb().getEmployeeEntityDao().deleteAll();

    }

    /**
     * 根据keyword 搜索联系人
     */
    public List<EmployeeEntity> searchContact(String keyword) {
        if (!isInitOk()) return null;
        // The keyword is wrapped in % for a substring match on the Chinese name. A % or _ inside
        // it acts as a LIKE wildcard, and a null keyword becomes the text "null".
        return openReadableDb()
                .getEmployeeEntityDao()
                .queryBuilder()
                .where(EmployeeEntityDao.Properties.NameChinese.like("%" + keyword + "%"),
                        EmployeeEntityDao.Properties.Status.notIn("leave"),
                        EmployeeEntityDao.Properties.IsDelete.notIn("true"))
                .list();
    }

    /**
     * 获取员工详情
     */
    public EmployeeEntity findContact(String accountId) {
        if (!isInitOk()) return null;
        // unique() gives null when no row matches and throws a greenDAO exception when more than
        // one row matches.
        return openReadableDb()
                .getEmployeeEntityDao()
                .queryBuilder()
                .where(EmployeeEntityDao.Properties.AccountId.eq(accountId),
                        EmployeeEntityDao.Properties.Status.notIn("leave"),
                        EmployeeEntityDao.Properties.IsDelete.notIn("true"))
                .unique();
    }


    /**
     * 初始化是否成功
     */
    public boolean isInitSuccess() {
        // Unlike isInitOk, this check also opens the database through getReadableDatabase, which
        // can create or upgrade the file.
        if (this.openHelper == null || openHelper.getReadableDatabase() == null) {
            return false;
        }
        return true;
    }
    //**************************Contact end**************************************//

    /**
     * Clear all data cache
     */
    public boolean clearAllDBCache() {
        if (this.openHelper == null) {
            return false;
        }
        // Deletes contacts, then departments. The result is false only when no helper exists.
        deleteAllContacts();
        deleteAllOrgs();
        return true;
    }

}
