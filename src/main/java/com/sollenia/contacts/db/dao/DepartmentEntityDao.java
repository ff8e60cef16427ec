/*
 * Maps DepartmentEntity objects to the Department table for greenDAO. It creates and drops the
 * table, binds an entity's ten fields to statement parameters for inserts and updates, and
 * rebuilds entities from cursor rows. The text column ORG_ID is the primary key, so keys come from
 * the entity and not from SQLite row ids. Properties, the CREATE statement, both bindValues
 * methods and both readEntity methods share one column order, so adding or moving a field means
 * changing all of them together.
 */
package com.sollenia.contacts.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollenia.contacts.db.entity.DepartmentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for department table.
 */
public class DepartmentEntityDao extends AbstractDao<DepartmentEntity, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "Department";

    /**
     * Properties of entity DepartmentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the column's position counted from the row offset used by
         * readEntity.
         */
        public final static Property OrgId = new Property(0, String.class, "orgId", true, "ORG_ID");
        public final static Property OrgName = new Property(1, String.class, "orgName", false, "ORG_NAME");
        public final static Property OrgCode = new Property(2, String.class, "orgCode", false, "ORG_CODE");
        public final static Property ParentOrgId = new Property(3, String.class, "parentOrgId", false, "PARENT_ORG_ID");
        public final static Property CompanyId = new Property(4, String.class, "companyId", false, "COMPANY_ID");
        public final static Property NameChinese = new Property(5, String.class, "nameChinese", false, "NAME_CHINESE");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        /**
         * UpdatedTime and OrgSumCount are primitives, so their columns are NOT NULL and are always
         * bound.
         */
        public final static Property UpdatedTime = new Property(8, long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property OrgSumCount = new Property(9, int.class, "orgSumCount", false, "ORG_SUM_COUNT");
    }


    /**
     * Builds the DAO without a session, for use outside DaoSession.
     */
    public DepartmentEntityDao(DaoConfig config) {
        super(config);
    }

    public DepartmentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error; the
        // migration callbacks pass this flag through.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"Department\" (" + //
                "\"ORG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: orgId
                "\"ORG_NAME\" TEXT," + // 1: orgName
                "\"ORG_CODE\" TEXT," + // 2: orgCode
                "\"PARENT_ORG_ID\" TEXT," + // 3: parentOrgId
                "\"COMPANY_ID\" TEXT," + // 4: companyId
                "\"NAME_CHINESE\" TEXT," + // 5: nameChinese
                "\"STATUS\" TEXT," + // 6: status
                "\"TYPE\" TEXT," + // 7: type
                "\"UPDATED_TIME\" INTEGER NOT NULL ," + // 8: updatedTime
                "\"ORG_SUM_COUNT\" INTEGER NOT NULL );"); // 9: orgSumCount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Department\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentEntity entity) {
        // Clearing first matters because statements are reused across entities: a null field
        // skipped below must come out as NULL, not as the previous entity's value.
        stmt.clearBindings();

        String orgId = entity.getOrgId();
        // A null orgId is left unbound, and the NOT NULL primary key then makes SQLite reject the
        // row.
        if (orgId != null) {
            // Parameter indices are 1-based while ordinals are 0-based, so ordinal 0 (orgId) binds
            // at 1 and ordinal 9 (orgSumCount) binds at 10.
            stmt.bindString(1, orgId);
        }

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(2, orgName);
        }

        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(3, orgCode);
        }

        String parentOrgId = entity.getParentOrgId();
        if (parentOrgId != null) {
            stmt.bindString(4, parentOrgId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(5, companyId);
        }

        String nameChinese = entity.getNameChinese();
        if (nameChinese != null) {
            stmt.bindString(6, nameChinese);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
        // The primitive fields cannot be null, so they are bound without a check.
        stmt.bindLong(9, entity.getUpdatedTime());
        stmt.bindLong(10, entity.getOrgSumCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentEntity entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(1, orgId);
        }

        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(2, orgName);
        }

        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(3, orgCode);
        }

        String parentOrgId = entity.getParentOrgId();
        if (parentOrgId != null) {
            stmt.bindString(4, parentOrgId);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(5, companyId);
        }

        String nameChinese = entity.getNameChinese();
        if (nameChinese != null) {
            stmt.bindString(6, nameChinese);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
        stmt.bindLong(9, entity.getUpdatedTime());
        stmt.bindLong(10, entity.getOrgSumCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row (0 for a plain query), so
        // the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DepartmentEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the ordinal order; with offset 0, for example, status
        // is read from column 6 and updatedTime from column 8.
        DepartmentEntity entity = new DepartmentEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // orgId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // orgName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orgCode
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentOrgId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // companyId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nameChinese
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
                cursor.getLong(offset + 8), // updatedTime
                cursor.getInt(offset + 9) // orgSumCount
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DepartmentEntity entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path above.
        entity.setOrgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOrgName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrgCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentOrgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameChinese(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdatedTime(cursor.getLong(offset + 8));
        entity.setOrgSumCount(cursor.getInt(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(DepartmentEntity entity, long rowId) {
        // rowId is ignored because the text primary key is already on the entity, so nothing needs
        // to be set after the insert.
        return entity.getOrgId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(DepartmentEntity entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getOrgId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DepartmentEntity entity) {
        // The entity must not be null here; an entity without an orgId counts as having no key.
        return entity.getOrgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh already loaded instances through the in-place
        // readEntity overload.
        return true;
    }

}
