/*
 * Lazily created single instance that owns the greenDAO open helper for the approval.db file and
 * serves reminder rows from it. initDbHelp must run before insertReminder or findReminderCount,
 * because both open a fresh DaoSession from that helper. Calling initDbHelp again closes the
 * previous helper first. insertReminder writes one row per call, and findReminderCount counts the
 * rows whose five fields all equal the given values.
 */
package com.sollenia.approval.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.orhanobut.logger.Logger;
import com.sollenia.approval.db.dao.DaoMaster;
import com.sollenia.approval.db.dao.DaoSession;
import com.sollenia.approval.db.dao.ReminderEntityDao;
import com.sollenia.approval.db.entity.ReminderEntity;

import java.util.List;

import oa.library.base.ProConfig;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBInterface {
    private MySQLiteOpenHelper openHelper;

    private static DBInterface dbInterface;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check, made while holding the lock, stops two threads that both saw null from each building
     * an instance.
     */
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

    private DBInterface() {
    }

    /**
     * 后初始化数据库，先关闭桥接抽象类，在初始化
     */
    public void close() {
        if (openHelper != null) {
            openHelper.close();
            // Clearing the field makes isInitOk report false until initDbHelp runs again.
            openHelper = null;
        }
    }

    public void initDbHelp(Context context) {
        Logger.d("initDbHelp");
        close();
        // greenDAO logging of SQL text, bound values and migration steps follows the
        // ProConfig.DEBUG flag.
        QueryBuilder.LOG_SQL = ProConfig.DEBUG;
        QueryBuilder.LOG_VALUES = ProConfig.DEBUG;
        MigrationHelper.DEBUG = ProConfig.DEBUG;
        // Constructing the helper does not open the file. The database is created or upgraded on
        // the first getReadableDatabase or getWritableDatabase call.
        openHelper = new MySQLiteOpenHelper(context, "approval.db", null);
    }

    private DaoSession openReadableDb() {
        isInitOk();
        SQLiteDatabase db = openHelper.getReadableDatabase();
        // Each call wraps the database in a new DaoMaster and session, so entity caches are not
        // shared between calls.
        return new DaoMaster(db).newSession();
    }

    private DaoSession openWritableDb() {
        isInitOk();
        SQLiteDatabase db = openHelper.getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    public boolean isInitOk() {
        if (openHelper == null) {
            Logger.e("DBInterface#isInit not success or start,cause by openHelper is null");
            return false;
        }
        return true;
    }

    public void insertReminder(String companyId, String employeeId, String taskId, String processInstanceId, String scene) {
        ReminderEntityDao reminderEntityDao = openWritableDb().getReminderEntityDao();
        ReminderEntity entity = new ReminderEntity();
        entity.setCompanyId(companyId);
        entity.setEmployeeId(employeeId);
        entity.setTaskId(taskId);
        entity.setProcessInstanceId(processInstanceId);
        entity.setScene(scene);
        // The id is left null, so SQLite assigns an autoincremented key and the DAO copies it back
        // into the entity.
        reminderEntityDao.insert(entity);
    }

    public int findReminderCount(String companyId, String employeeId, String taskId, String processInstanceId, String scene) {
        // A row counts only if all five conditions hold, since they are joined with AND. For
        // example, two inserts with identical arguments followed by the same query give 2.
        List<ReminderEntity> list = openReadableDb().getReminderEntityDao().queryBuilder().where(ReminderEntityDao.Properties.CompanyId.eq(companyId),
                ReminderEntityDao.Properties.EmployeeId.eq(employeeId),
                ReminderEntityDao.Properties.TaskId.eq(taskId),
                ReminderEntityDao.Properties.ProcessInstanceId.eq(processInstanceId),
                ReminderEntityDao.Properties.Scene.eq(scene)).list();
        return list != null ? list.size() : 0;
    }

}
