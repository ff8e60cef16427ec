/*
 * Ties one database to a DAO for each of the two entity types. The constructor clones each shared
 * DaoConfig from the map before giving the copy its own identity scope, so sessions do not share
 * cached entities. It then builds the DAOs and registers them by entity class so that the base
 * session's generic methods can find them. clear() empties both identity scopes.
 */
package com.sollenia.contacts.db.dao;

import com.sollenia.contacts.db.entity.DepartmentEntity;
import com.sollenia.contacts.db.entity.EmployeeEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DepartmentEntityDao departmentEntityDao;
    private final EmployeeEntityDao employeeEntityDao;

    private final DaoConfig departmentEntityDaoConfig;
    private final DaoConfig employeeEntityDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each DAO class; a missing entry throws a
        // NullPointerException at clone().
        departmentEntityDaoConfig = daoConfigMap.get(DepartmentEntityDao.class).clone();
        departmentEntityDaoConfig.initIdentityScope(type);

        employeeEntityDaoConfig = daoConfigMap.get(EmployeeEntityDao.class).clone();
        employeeEntityDaoConfig.initIdentityScope(type);

        departmentEntityDao = new DepartmentEntityDao(departmentEntityDaoConfig, this);
        employeeEntityDao = new EmployeeEntityDao(employeeEntityDaoConfig, this);

        registerDao(DepartmentEntity.class, departmentEntityDao);
        registerDao(EmployeeEntity.class, employeeEntityDao);
    }

    /**
     * Only the cached entity instances are dropped; rows in the database are untouched.
     */
    public void clear() {
        departmentEntityDaoConfig.clearIdentityScope();
        employeeEntityDaoConfig.clearIdentityScope();
    }

    public DepartmentEntityDao getDepartmentEntityDao() {
        return departmentEntityDao;
    }

    public EmployeeEntityDao getEmployeeEntityDao() {
        return employeeEntityDao;
    }

}
