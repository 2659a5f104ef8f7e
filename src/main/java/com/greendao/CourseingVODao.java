/*
 * Maps CourseingVO objects to and from the COURSEING_VO SQLite table for greenDAO's AbstractDao.
 * createTable defines eighteen columns, and both bindValues overloads write fields into statement
 * parameters 1 to 18, each one above its column index. The readEntity overloads and readKey read
 * the fields back from a cursor, starting at an offset given by the caller. An entity with a null
 * id is inserted with a NULL _id, and updateKeyAfterInsert then stores SQLite's new row id in it.
 * Positions are hard-coded in every method, so adding or moving a column means editing all of
 * them.
 */
package com.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "COURSEING_VO".
*/
public class CourseingVODao extends AbstractDao<CourseingVO, Long> {

    /**
     * Must equal the table name used in createTable below.
     */
    public static final String TABLENAME = "COURSEING_VO";

    /**
     * Properties of entity CourseingVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column index readEntity reads from; true in the
         * fourth argument marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property TermId = new Property(3, String.class, "termId", false, "TERM_ID");
        public final static Property TermName = new Property(4, String.class, "termName", false, "TERM_NAME");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property ResourceId = new Property(6, int.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourceName = new Property(7, String.class, "resourceName", false, "RESOURCE_NAME");
        public final static Property ResourceTypeId = new Property(8, int.class, "resourceTypeId", false, "RESOURCE_TYPE_ID");
        public final static Property ResourcePath = new Property(9, String.class, "resourcePath", false, "RESOURCE_PATH");
        public final static Property ResourceType = new Property(10, String.class, "resourceType", false, "RESOURCE_TYPE");
        /**
         * The column keeps the entity field's spelling, so queries must use USER_RESCOURSE, not
         * the USER_RESOURCE of COURSED_VO.
         */
        public final static Property UserRescourse = new Property(11, String.class, "userRescourse", false, "USER_RESCOURSE");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
        public final static Property Ischecked = new Property(14, Boolean.class, "ischecked", false, "ISCHECKED");
        /**
         * The three trailing int and long properties map to NOT NULL columns.
         */
        public final static Property States = new Property(15, int.class, "states", false, "STATES");
        public final static Property Size = new Property(16, long.class, "size", false, "SIZE");
        public final static Property Allsize = new Property(17, long.class, "allsize", false, "ALLSIZE");
    }


    /**
     * Receives the config DaoMaster registered for this class, and passes it through to
     * AbstractDao.
     */
    public CourseingVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True makes the statement a no-op when the table exists; with false, SQLite raises an
        // error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive-backed columns are NOT NULL and the others nullable. _id is INTEGER PRIMARY
        // KEY, so SQLite fills in a row id when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSEING_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL," + // 1: courseId
                "\"COURSE_NAME\" TEXT," + // 2: courseName
                "\"TERM_ID\" TEXT," + // 3: termId
                "\"TERM_NAME\" TEXT," + // 4: termName
                "\"IMG\" TEXT," + // 5: img
                "\"RESOURCE_ID\" INTEGER NOT NULL," + // 6: resourceId
                "\"RESOURCE_NAME\" TEXT," + // 7: resourceName
                "\"RESOURCE_TYPE_ID\" INTEGER NOT NULL," + // 8: resourceTypeId
                "\"RESOURCE_PATH\" TEXT," + // 9: resourcePath
                "\"RESOURCE_TYPE\" TEXT," + // 10: resourceType
                "\"USER_RESCOURSE\" TEXT," + // 11: userRescourse
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"USER_ID\" TEXT," + // 13: userId
                "\"ISCHECKED\" INTEGER," + // 14: ischecked
                "\"STATES\" INTEGER NOT NULL," + // 15: states
                "\"SIZE\" INTEGER NOT NULL," + // 16: size
                "\"ALLSIZE\" INTEGER NOT NULL);"); // 17: allsize
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CourseingVO entity) {
        // Clearing first resets every parameter to NULL, so null fields skipped below don't
        // inherit a value from the previous entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is column 0; leaving it unbound for a null id lets SQLite assign the
            // key.
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getCourseId());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String termId = entity.getTermId();
        if (termId != null) {
            stmt.bindString(4, termId);
        }
 
        String termName = entity.getTermName();
        if (termName != null) {
            stmt.bindString(5, termName);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        // resourceId is column 6 here, while CoursedVODao binds it at parameter 8, because the two
        // tables order their columns differently.
        stmt.bindLong(7, entity.getResourceId());
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(8, resourceName);
        }
 
        stmt.bindLong(9, entity.getResourceTypeId());
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(10, resourcePath);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            // resourceType is parameter 11, column 10, after resourcePath.
            stmt.bindString(11, resourceType);
        }
 
        String userRescourse = entity.getUserRescourse();
        if (userRescourse != null) {
            stmt.bindString(12, userRescourse);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        Boolean ischecked = entity.getIschecked();
        if (ischecked != null) {
            // Written as 1 or 0, and read back as true for any nonzero value.
            stmt.bindLong(15, ischecked ? 1L: 0L);
        }
 
        // The state code, size and allsize are primitives, so they are always bound; an unset
        // value is stored as 0.
        stmt.bindLong(16, entity.getStates());
 
        stmt.bindLong(17, entity.getSize());
 
        // Parameter 18 is the last column, ALLSIZE at index 17.
        stmt.bindLong(18, entity.getAllsize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CourseingVO entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Both
        // overloads must stay in step, or inserts through the two paths will differ.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getCourseId());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(3, courseName);
        }
 
        String termId = entity.getTermId();
        if (termId != null) {
            stmt.bindString(4, termId);
        }
 
        String termName = entity.getTermName();
        if (termName != null) {
            stmt.bindString(5, termName);
        }
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }
 
        stmt.bindLong(7, entity.getResourceId());
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(8, resourceName);
        }
 
        stmt.bindLong(9, entity.getResourceTypeId());
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(10, resourcePath);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(11, resourceType);
        }
 
        String userRescourse = entity.getUserRescourse();
        if (userRescourse != null) {
            stmt.bindString(12, userRescourse);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
 
        Boolean ischecked = entity.getIschecked();
        if (ischecked != null) {
            stmt.bindLong(15, ischecked ? 1L: 0L);
        }
 
        stmt.bindLong(16, entity.getStates());
 
        stmt.bindLong(17, entity.getSize());
 
        stmt.bindLong(18, entity.getAllsize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0 and returns null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CourseingVO readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly; with offset 3, for example, allsize comes
        // from cursor column 20. Nullable columns go through isNull first, while NOT NULL columns
        // are read directly.
        CourseingVO entity = new CourseingVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // termId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // termName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.getInt(offset + 6), // resourceId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // resourceName
            cursor.getInt(offset + 8), // resourceTypeId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resourcePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resourceType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userRescourse
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // userId
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // ischecked
            cursor.getInt(offset + 15), // states
            cursor.getLong(offset + 16), // size
            cursor.getLong(offset + 17) // allsize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CourseingVO entity, int offset) {
        // Refills an existing entity in place with the same mapping as the constructor-based
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTermId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTermName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResourceId(cursor.getInt(offset + 6));
        entity.setResourceName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResourceTypeId(cursor.getInt(offset + 8));
        entity.setResourcePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResourceType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserRescourse(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // getShort(...) != 0 turns 1 into true and 0 into false, while NULL stays null instead of
        // becoming false.
        entity.setIschecked(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        // The three NOT NULL columns are read without isNull checks.
        entity.setStates(cursor.getInt(offset + 15));
        entity.setSize(cursor.getLong(offset + 16));
        entity.setAllsize(cursor.getLong(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CourseingVO entity, long rowId) {
        // Writes SQLite's row id back into the entity so later updates and deletes can find the
        // row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CourseingVO entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CourseingVO entity) {
        // True once the entity has an id, from an insert or from being read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update existing rows of this table.
        return true;
    }
    
}
