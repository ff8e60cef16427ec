/*
 * Gives callers the reminder DAO bound to one database connection. The constructor clones the
 * shared DaoConfig so this session gets its own identity scope of the requested type. It then
 * builds the DAO and registers it, so generic session methods can find it by entity class. clear
 * empties that scope.
 */
package com.sollenia.approval.db.dao;

import com.sollenia.approval.db.entity.ReminderEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig reminderEntityDaoConfig;

    private final ReminderEntityDao reminderEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache separate from the config map that other
        // sessions copy from.
        reminderEntityDaoConfig = daoConfigMap.get(ReminderEntityDao.class).clone();
        reminderEntityDaoConfig.initIdentityScope(type);

        reminderEntityDao = new ReminderEntityDao(reminderEntityDaoConfig, this);

        registerDao(ReminderEntity.class, reminderEntityDao);
    }
    
    public void clear() {
        reminderEntityDaoConfig.clearIdentityScope();
    }

    public ReminderEntityDao getReminderEntityDao() {
        return reminderEntityDao;
    }

}
