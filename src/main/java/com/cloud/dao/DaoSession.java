/*
 * Provides one unit of work over the shared database, holding one DAO per entity type. Each DAO's
 * config is cloned from the master's map before its identity scope is set, so separate sessions
 * keep separate entity caches. clear() empties both caches without touching the database.
 */
package com.cloud.dao;

import android.database.sqlite.SQLiteDatabase;

import com.cloud.bean.DeviceBean;
import com.cloud.bean.UserBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final DeviceBeanDao deviceBeanDao;
    private final DaoConfig deviceBeanDaoConfig;
    private final UserBeanDao userBeanDao;
    private final DaoConfig userBeanDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning before initIdentityScope leaves the master's template config unscoped, so each
        // new session gets a fresh cache of the requested type.
        this.userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        this.userBeanDaoConfig.initIdentityScope(type);
        this.deviceBeanDaoConfig = daoConfigMap.get(DeviceBeanDao.class).clone();
        this.deviceBeanDaoConfig.initIdentityScope(type);
        this.userBeanDao = new UserBeanDao(this.userBeanDaoConfig, this);
        this.deviceBeanDao = new DeviceBeanDao(this.deviceBeanDaoConfig, this);
        // Linking each entity class to its DAO lets the base session's generic methods find the
        // right DAO from an entity's class.
        this.registerDao(UserBean.class, this.userBeanDao);
        this.registerDao(DeviceBean.class, this.deviceBeanDao);
    }

    public void clear() {
        this.userBeanDaoConfig.getIdentityScope().clear();
        this.deviceBeanDaoConfig.getIdentityScope().clear();
    }

    public UserBeanDao getUserBeanDao() {
        return this.userBeanDao;
    }

    public DeviceBeanDao getDeviceBeanDao() {
        return this.deviceBeanDao;
    }
}
