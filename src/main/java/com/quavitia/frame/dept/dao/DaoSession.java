/*
 * Session-scoped access point for the greenDAO object that handles DetailsBean. The constructor
 * copies the shared DAO configuration and gives the copy an identity scope of the requested type.
 * It then builds the DAO on that copy and registers it for the session's generic entity calls.
 */
package com.quavitia.frame.dept.dao;

import com.quavitia.frame.dept.bean.DetailsBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig detailsBeanDaoConfig;

    private final DetailsBeanDao detailsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The configuration is cloned so that this session's identity scope, its cache of loaded
        // entities, is not shared with other sessions built from the same map.
        detailsBeanDaoConfig = daoConfigMap.get(DetailsBeanDao.class).clone();
        detailsBeanDaoConfig.initIdentityScope(type);

        detailsBeanDao = new DetailsBeanDao(detailsBeanDaoConfig, this);

        registerDao(DetailsBean.class, detailsBeanDao);
    }
    
    /**
     * Drops cached entity instances so that later loads read the database again. Table rows are
     * not touched.
     */
    public void clear() {
        detailsBeanDaoConfig.clearIdentityScope();
    }

    public DetailsBeanDao getDetailsBeanDao() {
        return detailsBeanDao;
    }

}
