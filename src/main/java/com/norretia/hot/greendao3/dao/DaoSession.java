/*
 * Creates and holds one DAO for each of the download-file, user-info and customer entities. Each
 * DAO uses its own clone of the matching config from the shared map, with an identity scope of the
 * given type. Each DAO is registered with the base session under its entity class, so operations
 * that take an entity find the right DAO. clear empties all three identity caches.
 */
package com.norretia.hot.greendao3.dao;

import com.norretia.hot.model.dao.CustomerBean;
import com.norretia.hot.model.dao.DownloadFileBean;
import com.norretia.hot.model.dao.UserInfoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadFileBeanDaoConfig;
    private final DaoConfig userInfoBeanDaoConfig;
    private final DaoConfig customerBeanDaoConfig;

    private final DownloadFileBeanDao downloadFileBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;
    private final CustomerBeanDao customerBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session instead of changing
        // the config held in the shared map; a map with no entry for this DAO class throws
        // NullPointerException.
        downloadFileBeanDaoConfig = daoConfigMap.get(DownloadFileBeanDao.class).clone();
        downloadFileBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        customerBeanDaoConfig = daoConfigMap.get(CustomerBeanDao.class).clone();
        customerBeanDaoConfig.initIdentityScope(type);

        // The DAOs are built after their configs get a scope, so they use that cache.
        downloadFileBeanDao = new DownloadFileBeanDao(downloadFileBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        customerBeanDao = new CustomerBeanDao(customerBeanDaoConfig, this);

        registerDao(DownloadFileBean.class, downloadFileBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
        registerDao(CustomerBean.class, customerBeanDao);
    }
    
    /**
     * Drops the cached entities, so later loads read from the database again; the DAOs stay
     * usable.
     */
    public void clear() {
        downloadFileBeanDaoConfig.clearIdentityScope();
        userInfoBeanDaoConfig.clearIdentityScope();
        customerBeanDaoConfig.clearIdentityScope();
    }

    public DownloadFileBeanDao getDownloadFileBeanDao() {
        return downloadFileBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public CustomerBeanDao getCustomerBeanDao() {
        return customerBeanDao;
    }

}
