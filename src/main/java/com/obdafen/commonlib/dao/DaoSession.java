/*
 * Builds one session over a database. It clones each DAO's shared config so this session gets its
 * own identity scope of the chosen type, then creates the three DAOs on those clones. It registers
 * each DAO under its entity class, so the base session's generic calls reach the right DAO. The
 * getters hand out these same DAO instances, and clear empties the identity scopes of all three.
 */
package com.obdafen.commonlib.dao;

import com.obdafen.commonlib.bean.vo.DoorRecord;
import com.obdafen.commonlib.bean.vo.MatchDoorVo;
import com.obdafen.commonlib.bean.vo.RoleModulePermissionVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig doorRecordDaoConfig;
    private final DaoConfig matchDoorVoDaoConfig;
    private final DaoConfig roleModulePermissionVoDaoConfig;

    private final DoorRecordDao doorRecordDao;
    private final MatchDoorVoDao matchDoorVoDao;
    private final RoleModulePermissionVoDao roleModulePermissionVoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the scope set up below private to this session rather than shared through
        // the master's map; a DAO class absent from the map makes get return null and the clone
        // call throw.
        doorRecordDaoConfig = daoConfigMap.get(DoorRecordDao.class).clone();
        doorRecordDaoConfig.initIdentityScope(type);

        matchDoorVoDaoConfig = daoConfigMap.get(MatchDoorVoDao.class).clone();
        matchDoorVoDaoConfig.initIdentityScope(type);

        roleModulePermissionVoDaoConfig = daoConfigMap.get(RoleModulePermissionVoDao.class).clone();
        roleModulePermissionVoDaoConfig.initIdentityScope(type);

        doorRecordDao = new DoorRecordDao(doorRecordDaoConfig, this);
        matchDoorVoDao = new MatchDoorVoDao(matchDoorVoDaoConfig, this);
        roleModulePermissionVoDao = new RoleModulePermissionVoDao(roleModulePermissionVoDaoConfig, this);

        registerDao(DoorRecord.class, doorRecordDao);
        registerDao(MatchDoorVo.class, matchDoorVoDao);
        registerDao(RoleModulePermissionVo.class, roleModulePermissionVoDao);
    }

    /**
     * Only drops cached entities from the identity scopes; rows in the database are untouched.
     */
    public void clear() {
        doorRecordDaoConfig.clearIdentityScope();
        matchDoorVoDaoConfig.clearIdentityScope();
        roleModulePermissionVoDaoConfig.clearIdentityScope();
    }

    public DoorRecordDao getDoorRecordDao() {
        return doorRecordDao;
    }

    public MatchDoorVoDao getMatchDoorVoDao() {
        return matchDoorVoDao;
    }

    public RoleModulePermissionVoDao getRoleModulePermissionVoDao() {
        return roleModulePermissionVoDao;
    }

}
