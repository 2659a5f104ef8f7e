/*
 * Builds one greenDAO session over a database: the constructor copies each of seven DAO
 * configurations from a shared map, gives every copy an identity scope of the requested type,
 * builds the matching DAO on that copy and registers it under its entity class. The DAOs and their
 * configurations live as long as the session; getters hand out the DAOs, and clear empties the
 * identity scopes of all seven configurations.
 */
package com.greendao;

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

    /**
     * Per-session copies of the configurations; each one owns the identity scope its DAO uses, and
     * clear reaches those scopes through these fields.
     */
    private final DaoConfig coursedVODaoConfig;
    private final DaoConfig courseingVODaoConfig;
    private final DaoConfig platformVODaoConfig;
    private final DaoConfig searchWordVODaoConfig;
    private final DaoConfig userVODaoConfig;
    private final DaoConfig videoedVODaoConfig;
    private final DaoConfig videoingVODaoConfig;

    private final CoursedVODao coursedVODao;
    private final CourseingVODao courseingVODao;
    private final PlatformVODao platformVODao;
    private final SearchWordVODao searchWordVODao;
    private final UserVODao userVODao;
    private final VideoedVODao videoedVODao;
    private final VideoingVODao videoingVODao;

    /**
     * The map must hold an entry for every one of the seven DAO classes; Map.get returns null for
     * a missing key, and the clone call below then throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own configuration, so the identity scope set up on the
        // next line is attached to the copy rather than to the map entry.
        coursedVODaoConfig = daoConfigMap.get(CoursedVODao.class).clone();
        coursedVODaoConfig.initIdentityScope(type);

        courseingVODaoConfig = daoConfigMap.get(CourseingVODao.class).clone();
        courseingVODaoConfig.initIdentityScope(type);

        platformVODaoConfig = daoConfigMap.get(PlatformVODao.class).clone();
        platformVODaoConfig.initIdentityScope(type);

        searchWordVODaoConfig = daoConfigMap.get(SearchWordVODao.class).clone();
        searchWordVODaoConfig.initIdentityScope(type);

        userVODaoConfig = daoConfigMap.get(UserVODao.class).clone();
        userVODaoConfig.initIdentityScope(type);

        videoedVODaoConfig = daoConfigMap.get(VideoedVODao.class).clone();
        videoedVODaoConfig.initIdentityScope(type);

        videoingVODaoConfig = daoConfigMap.get(VideoingVODao.class).clone();
        videoingVODaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configurations are cloned and initialized, since
        // each DAO takes its configuration and this session when it is constructed.
        coursedVODao = new CoursedVODao(coursedVODaoConfig, this);
        courseingVODao = new CourseingVODao(courseingVODaoConfig, this);
        platformVODao = new PlatformVODao(platformVODaoConfig, this);
        searchWordVODao = new SearchWordVODao(searchWordVODaoConfig, this);
        userVODao = new UserVODao(userVODaoConfig, this);
        videoedVODao = new VideoedVODao(videoedVODaoConfig, this);
        videoingVODao = new VideoingVODao(videoingVODaoConfig, this);

        // Registration maps each entity class to its DAO so the inherited generic session methods,
        // such as insert or load by entity class, can find the right DAO.
        registerDao(CoursedVO.class, coursedVODao);
        registerDao(CourseingVO.class, courseingVODao);
        registerDao(PlatformVO.class, platformVODao);
        registerDao(SearchWordVO.class, searchWordVODao);
        registerDao(UserVO.class, userVODao);
        registerDao(VideoedVO.class, videoedVODao);
        registerDao(VideoingVO.class, videoingVODao);
    }
    
    /**
     * Drops the entity instances cached in all seven identity scopes, so later loads through this
     * session read rows from the database instead of returning objects already held.
     */
    public void clear() {
        coursedVODaoConfig.getIdentityScope().clear();
        courseingVODaoConfig.getIdentityScope().clear();
        platformVODaoConfig.getIdentityScope().clear();
        searchWordVODaoConfig.getIdentityScope().clear();
        userVODaoConfig.getIdentityScope().clear();
        videoedVODaoConfig.getIdentityScope().clear();
        videoingVODaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance, built once in the constructor, for the whole life
     * of the session.
     */
    public CoursedVODao getCoursedVODao() {
        return coursedVODao;
    }

    public CourseingVODao getCourseingVODao() {
        return courseingVODao;
    }

    public PlatformVODao getPlatformVODao() {
        return platformVODao;
    }

    public SearchWordVODao getSearchWordVODao() {
        return searchWordVODao;
    }

    public UserVODao getUserVODao() {
        return userVODao;
    }

    public VideoedVODao getVideoedVODao() {
        return videoedVODao;
    }

    public VideoingVODao getVideoingVODao() {
        return videoingVODao;
    }

}
