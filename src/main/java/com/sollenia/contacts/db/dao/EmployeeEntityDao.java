/*
 * Maps EmployeeEntity objects to rows of the Employee table for greenDAO, keyed by the text
 * employee id. Properties lists the 19 columns in order. That order is shared by createTable, by
 * the bind index in both bindValues overloads (ordinal plus one) and by the cursor offset in both
 * readEntity methods (offset plus ordinal), so a column that is added or moved must change all
 * five in step. Every column is TEXT and may be null, except EMPLOYEE_ID.
 */
package com.sollenia.contacts.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sollenia.contacts.db.entity.EmployeeEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the employee table (greenDAO generated style).
 */
public class EmployeeEntityDao extends AbstractDao<EmployeeEntity, String> {

    /**
     * Must match the quoted table name written literally in createTable and dropTable, because
     * that SQL does not use this constant.
     */
    public static final String TABLENAME = "Employee";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set: this is the only key column, so getKey, hasKey
         * and readKey all work on employeeId.
         */
        public final static Property EmployeeId = new Property(0, String.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property CompanyId = new Property(2, String.class, "companyId", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(3, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(6, String.class, "avatar", false, "AVATAR");
        public final static Property Mobile = new Property(7, String.class, "mobile", false, "MOBILE");
        public final static Property OrgId = new Property(8, String.class, "orgId", false, "ORG_ID");
        public final static Property OrgCode = new Property(9, String.class, "orgCode", false, "ORG_CODE");
        /**
         * The unit name is stored on the employee row itself, so a renamed unit keeps showing its
         * old name here until the row is written again.
         */
        public final static Property OrgName = new Property(10, String.class, "orgName", false, "ORG_NAME");
        public final static Property ParentOrgId = new Property(11, String.class, "parentOrgId", false, "PARENT_ORG_ID");
        public final static Property PostId = new Property(12, String.class, "postId", false, "POST_ID");
        public final static Property Position = new Property(13, String.class, "position", false, "POSITION");
        public final static Property PostName = new Property(14, String.class, "postName", false, "POST_NAME");
        /**
         * Holds the index letter that EmployeeEntity.setDataFromNet fills in when the server sends
         * none.
         */
        public final static Property Letter = new Property(15, String.class, "letter", false, "LETTER");
        public final static Property Status = new Property(16, String.class, "status", false, "STATUS");
        /**
         * A string column, not a boolean; EmployeeEntity.include treats only the exact text "true"
         * as deleted.
         */
        public final static Property IsDelete = new Property(17, String.class, "isDelete", false, "IS_DELETE");
        /**
         * Last ordinal, 18, so its bind index is 19, the highest used in bindValues.
         */
        public final static Property NameChinese = new Property(18, String.class, "nameChinese", false, "NAME_CHINESE");
    }

    public EmployeeEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * The two-argument form also passes the owning session to the base class; the one-argument
     * form builds the DAO from its config alone.
     */
    public EmployeeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "Employee" and
        // leaves an existing table untouched; with false, an existing table makes execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TEXT PRIMARY KEY NOT NULL means a row cannot be written without an employee id, and a
        // second insert with the same id conflicts; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"Employee\" (" + //
                "\"EMPLOYEE_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: employeeId
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"COMPANY_ID\" TEXT," + // 2: companyId
                "\"COMPANY_NAME\" TEXT," + // 3: companyName
                "\"NAME\" TEXT," + // 4: name
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"AVATAR\" TEXT," + // 6: avatar
                "\"MOBILE\" TEXT," + // 7: mobile
                "\"ORG_ID\" TEXT," + // 8: orgId
                "\"ORG_CODE\" TEXT," + // 9: orgCode
                "\"ORG_NAME\" TEXT," + // 10: orgName
                "\"PARENT_ORG_ID\" TEXT," + // 11: parentOrgId
                "\"POST_ID\" TEXT," + // 12: postId
                "\"POSITION\" TEXT," + // 13: position
                "\"POST_NAME\" TEXT," + // 14: postName
                "\"LETTER\" TEXT," + // 15: letter
                "\"STATUS\" TEXT," + // 16: status
                "\"IS_DELETE\" TEXT," + // 17: isDelete
                "\"NAME_CHINESE\" TEXT);"); // 18: nameChinese
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing fails; DevOpenHelper's upgrade
        // passes true.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Employee\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmployeeEntity entity) {
        // The statement is reused across entities, so clearing it first is what turns each skipped
        // null field into a NULL parameter; without this step a null field would keep the previous
        // entity's value.
        stmt.clearBindings();
        // Bind indexes start at 1, so column ordinal 0 binds at 1. A null id is left unbound, and
        // the NOT NULL key then rejects the row.
        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(1, employeeId);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(4, companyName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        // MOBILE, ordinal 7, binds at 8; every index here is the Properties ordinal plus one.
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(9, orgId);
        }
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(10, orgCode);
        }
        // Index 11 stores whatever unit name the entity holds, with no lookup of the unit's
        // current name.
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(11, orgName);
        }
        String parentOrgId = entity.getParentOrgId();
        if (parentOrgId != null) {
            stmt.bindString(12, parentOrgId);
        }
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(13, postId);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(14, position);
        }
        String postName = entity.getPostName();
        if (postName != null) {
            stmt.bindString(15, postName);
        }
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(16, letter);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(17, status);
        }
        // Bound as text, so the stored value is whatever string the entity carries, such as
        // "true".
        String isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindString(18, isDelete);
        }
        // Index 19 is the last placeholder; the statement must take exactly 19 parameters in
        // column order for these indexes to line up.
        String nameChinese = entity.getNameChinese();
        if (nameChinese != null) {
            stmt.bindString(19, nameChinese);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmployeeEntity entity) {
        // Same bindings as the DatabaseStatement overload, but for a raw Android SQLiteStatement;
        // the two must change together, or rows written through each path will differ.
        stmt.clearBindings();
        // Index 1 carries the key; as in the other overload, nulls are skipped after clearBindings
        // and reach SQLite as NULL.
        String employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindString(1, employeeId);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(3, companyId);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(4, companyName);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(7, avatar);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(8, mobile);
        }
        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(9, orgId);
        }
        String orgCode = entity.getOrgCode();
        if (orgCode != null) {
            stmt.bindString(10, orgCode);
        }
        String orgName = entity.getOrgName();
        if (orgName != null) {
            stmt.bindString(11, orgName);
        }
        String parentOrgId = entity.getParentOrgId();
        if (parentOrgId != null) {
            stmt.bindString(12, parentOrgId);
        }
        String postId = entity.getPostId();
        if (postId != null) {
            stmt.bindString(13, postId);
        }
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(14, position);
        }
        String postName = entity.getPostName();
        if (postName != null) {
            stmt.bindString(15, postName);
        }
        // Index 16 carries the letter, so an entity stored before setDataFromNet has run keeps a
        // NULL letter.
        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(16, letter);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(17, status);
        }
        String isDelete = entity.getIsDelete();
        if (isDelete != null) {
            stmt.bindString(18, isDelete);
        }
        // Final binding, index 19, matching ordinal 18 in Properties.
        String nameChinese = entity.getNameChinese();
        if (nameChinese != null) {
            stmt.bindString(19, nameChinese);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset points at the key column, ordinal 0; a NULL there reads back as a null key rather
        // than an empty string.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public EmployeeEntity readEntity(Cursor cursor, int offset) {
        // Arguments go to the 19-parameter constructor in column order. offset is where this
        // entity's columns start in the row, so with offset 0 column 4 fills name, and with offset
        // 19 column 23 does.
        return new EmployeeEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // employeeId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // companyId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // companyName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickname
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // avatar
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mobile
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // orgId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // orgCode
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // orgName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // parentOrgId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // postId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // position
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // postName
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // letter
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // status
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // isDelete
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // nameChinese
        );
    }

    @Override
    public void readEntity(Cursor cursor, EmployeeEntity entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor path.
        // sex, entrantDate and the transient search objects are left as they were, because no
        // column holds them.
        entity.setEmployeeId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompanyId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCompanyName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMobile(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOrgId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOrgCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrgName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setParentOrgId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPostId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPosition(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPostName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLetter(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsDelete(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNameChinese(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final String updateKeyAfterInsert(EmployeeEntity entity, long rowId) {
        // rowId is ignored: the key is the text employeeId already set before the insert, not
        // SQLite's numeric rowid.
        return entity.getEmployeeId();
    }

    @Override
    public String getKey(EmployeeEntity entity) {
        // Null-safe: a null entity yields a null key instead of an exception.
        return entity != null ? entity.getEmployeeId() : null;
    }

    @Override
    public boolean hasKey(EmployeeEntity entity) {
        // Needs a non-null entity, unlike getKey; it is true as soon as employeeId holds any
        // non-null string.
        return entity.getEmployeeId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks the entity as updateable for the base class; since updateKeyAfterInsert here
        // writes nothing back, no field changes after an insert.
        return true;
    }
}
