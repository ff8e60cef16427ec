/* Stand-in for yuweiguocn's greenDAO MigrationHelper (not served): recreates the tables on an upgrade and copies the rows of the given DAOs' tables across (columns both versions have). */
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MigrationHelper {

    public static boolean DEBUG = false;
    private static final String TAG = "MigrationHelper";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            boolean exists = !columns(db, table).isEmpty();
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            if (exists) {
                db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            }
            saved.add(exists ? table : null);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (int i = 0; i < daoClasses.length; i++) {
            String table = saved.get(i);
            if (table == null) {
                continue;
            }
            List<String> common = new ArrayList<>(Arrays.asList(new DaoConfig(db, daoClasses[i]).allColumns));
            common.retainAll(columns(db, table + "_TEMP"));
            if (!common.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (String column : common) {
                    names.append(names.length() == 0 ? "" : ",").append('"').append(column).append('"');
                }
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
            if (DEBUG) {
                Log.d(TAG, "migrated " + table + " columns " + common);
            }
        }
    }

    /** Column names of the table, empty if there is no such table. */
    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}
