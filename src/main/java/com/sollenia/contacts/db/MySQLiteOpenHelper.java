/*
 * Open helper for the per-account contacts database. It replaces the parent's upgrade step with
 * MigrationHelper, passing callbacks that drop and recreate every table, along with the two DAO
 * classes whose tables take part in the migration. Creating the schema on first open is left to
 * the parent class.
 */
package com.sollenia.contacts.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.sollenia.contacts.db.dao.DaoMaster;
import com.sollenia.contacts.db.dao.DepartmentEntityDao;
import com.sollenia.contacts.db.dao.EmployeeEntityDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.DevOpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // 创建所有表 db.dao
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // 删除表 db.dao
                DaoMaster.dropAllTables(db, ifExists);

            }

        }, DepartmentEntityDao.class, EmployeeEntityDao.class);
    }
}
