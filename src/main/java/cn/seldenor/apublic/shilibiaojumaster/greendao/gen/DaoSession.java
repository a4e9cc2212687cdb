/*
 * Gives one database session its own DAOs for location fixes and trip totals. The constructor
 * copies each DAO's config from DaoMaster's map and gives the copy the chosen identity scope. It
 * then builds the DAO on that copy and registers it by entity class, so the session's generic
 * entity methods reach the right DAO.
 */
package cn.seldenor.apublic.shilibiaojumaster.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.GDLocationLatLng;
import cn.seldenor.apublic.shilibiaojumaster.greendao.entity.GDLocationPath;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gDLocationLatLngDaoConfig;
    private final DaoConfig gDLocationPathDaoConfig;

    private final GDLocationLatLngDao gDLocationLatLngDao;
    private final GDLocationPathDao gDLocationPathDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps the identity cache to this session alone. If DaoMaster never registered
        // the DAO, get returns null and this line throws NullPointerException.
        gDLocationLatLngDaoConfig = daoConfigMap.get(GDLocationLatLngDao.class).clone();
        gDLocationLatLngDaoConfig.initIdentityScope(type);

        gDLocationPathDaoConfig = daoConfigMap.get(GDLocationPathDao.class).clone();
        gDLocationPathDaoConfig.initIdentityScope(type);

        gDLocationLatLngDao = new GDLocationLatLngDao(gDLocationLatLngDaoConfig, this);
        gDLocationPathDao = new GDLocationPathDao(gDLocationPathDaoConfig, this);

        // Maps the entity class to its DAO for calls made on the session itself, such as
        // insert(entity).
        registerDao(GDLocationLatLng.class, gDLocationLatLngDao);
        registerDao(GDLocationPath.class, gDLocationPathDao);
    }

    public GDLocationLatLngDao getGDLocationLatLngDao() {
        return gDLocationLatLngDao;
    }

    public GDLocationPathDao getGDLocationPathDao() {
        return gDLocationPathDao;
    }

}
