/*
 * Holds one greenDAO session over one SQLite database. Each of the two DAOs gets its own cloned
 * config with an identity scope of the requested type. Both DAOs are registered by entity class so
 * the base session can route entity operations to them. clear() empties both identity caches.
 */
package com.torbelio.android.lastminute.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig   destinationDaoConfig;
    private final DaoConfig   dealFootPrintDaoConfig;

    private final DestinationDao   destinationDao;
    private final DealFootPrintDao dealFootPrintDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the config in the shared map; if
        // the map has no entry for the DAO class, get() returns null and the clone call throws.
        destinationDaoConfig = daoConfigMap.get(DestinationDao.class).clone();
        destinationDaoConfig.initIdentityScope(identityScopeType);

        dealFootPrintDaoConfig = daoConfigMap.get(DealFootPrintDao.class).clone();
        dealFootPrintDaoConfig.initIdentityScope(identityScopeType);

        destinationDao = new DestinationDao(destinationDaoConfig, this);
        dealFootPrintDao = new DealFootPrintDao(dealFootPrintDaoConfig, this);

        registerDao(Destination.class, destinationDao);
        registerDao(DealFootPrint.class, dealFootPrintDao);
    }
    
    public void clear() {
        destinationDaoConfig.getIdentityScope().clear();
        dealFootPrintDaoConfig.getIdentityScope().clear();
    }

    public DestinationDao getDestinationDao() {
        return destinationDao;
    }

    public DealFootPrintDao getDealFootPrintDao() {
        return dealFootPrintDao;
    }

}
