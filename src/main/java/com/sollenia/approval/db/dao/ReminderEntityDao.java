/*
 * Maps ReminderEntity objects to rows of the ReminderRecord table for greenDAO. The static methods
 * create and drop the table, the bindValues pair writes an entity into a prepared statement, and
 * the readEntity pair builds or refills an entity from a cursor row. Column order is fixed by the
 * Properties ordinals 0 to 5, and each binding index is that ordinal plus one. The id column is
 * the key: inserts leave it to SQLite when it is null, and updateKeyAfterInsert copies the new
 * rowid back.
 */
package com.sollenia.approval.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollenia.approval.db.entity.ReminderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReminderEntityDao extends AbstractDao<ReminderEntity, Long> {

    /**
     * The CREATE and DROP statements below repeat this name as a literal rather than reading the
     * constant.
     */
    public static final String TABLENAME = "ReminderRecord";

    /**
     * Properties of entity ReminderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in SQLite's _id column. Each ordinal is also the
         * column's position relative to the offset that readEntity receives.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CompanyId = new Property(1, String.class, "companyId", false, "COMPANY_ID");
        public final static Property EmployeeId = new Property(2, String.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        public final static Property ProcessInstanceId = new Property(4, String.class, "processInstanceId", false, "PROCESS_INSTANCE_ID");
        public final static Property Scene = new Property(5, String.class, "scene", false, "SCENE");
    }


    public ReminderEntityDao(DaoConfig config) {
        super(config);
    }

    public ReminderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table alone instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row. The other five columns
        // are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"ReminderRecord\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COMPANY_ID\" TEXT," + // 1: companyId
                "\"EMPLOYEE_ID\" TEXT," + // 2: employeeId
                "\"TASK_ID\" TEXT," + // 3: taskId
                "\"PROCESS_INSTANCE_ID\" TEXT," + // 4: processInstanceId
                "\"SCENE\" TEXT);"); // 5: scene
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ReminderRecord\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReminderEntity entity) {
        // Clearing first matters because null fields are skipped, not bound. A skipped index then
        // reads as NULL instead of keeping the value from the entity this statement last bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next
            // autoincrement value.
            stmt.bindLong(1, id);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(2, companyId);
        }

        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(3, employeeId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }

        String processInstanceId = entity.getProcessInstanceId();
        if (processInstanceId != null) {
            stmt.bindString(5, processInstanceId);
        }

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(6, scene);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReminderEntity entity) {
        // Same binding as the DatabaseStatement overload, but for the raw Android statement type.
        // Both overloads must follow the same column order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(2, companyId);
        }

        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(3, employeeId);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }

        String processInstanceId = entity.getProcessInstanceId();
        if (processInstanceId != null) {
            stmt.bindString(5, processInstanceId);
        }

        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(6, scene);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key sits at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReminderEntity readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because getLong would turn a NULL id into 0.
        // With the test, a row without a SCENE value gives an entity whose scene is null.
        ReminderEntity entity = new ReminderEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // companyId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // employeeId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // processInstanceId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // scene
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReminderEntity entity, int offset) {
        // Refills an existing instance in place, reading the columns in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCompanyId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEmployeeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProcessInstanceId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setScene(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReminderEntity entity, long rowId) {
        // Stores the new rowid as the entity's key. For an INTEGER PRIMARY KEY column, the rowid
        // and _id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReminderEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReminderEntity entity) {
        // Unlike getKey, this reads from entity directly, so the argument must be non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO issue UPDATE statements for this entity type.
        return true;
    }

}
