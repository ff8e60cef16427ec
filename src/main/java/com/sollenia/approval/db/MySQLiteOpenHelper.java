/*
 * Opens approval.db through the generated greenDAO DevOpenHelper and changes what happens on a
 * schema version change. On upgrade, MigrationHelper carries over the data of the ReminderRecord
 * table instead of simply dropping every table. Its listener hands the drop and create requests
 * back to DaoMaster, which covers every generated table.
 */
package com.sollenia.approval.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.orhanobut.logger.Logger;
import com.sollenia.approval.db.dao.DaoMaster;
import com.sollenia.approval.db.dao.ReminderEntityDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.DevOpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // super creates every generated table when the database file is new.
        super.onCreate(db);
        Logger.d("onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // MigrationHelper copies the rows of the listed DAO tables aside, calls the drop and
        // create callbacks, and then restores the matching columns into the new tables.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                Logger.d("onCreateAllTables");
                DaoMaster.createAllTables(db, ifNotExists);

            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                Logger.d("onDropAllTables");
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, ReminderEntityDao.class);
    }
}
