/*
 * Maps CoursedVO objects to and from the COURSED_VO SQLite table for greenDAO's AbstractDao.
 * createTable defines fifteen columns, and bindValues writes an entity's fields into statement
 * parameters 1 to 15, each one above its column index. readEntity and readKey read the fields back
 * from a cursor, starting at a column offset given by the caller. Keys are the Long _id: an entity
 * without one is inserted with a NULL key, and updateKeyAfterInsert copies the new row id back
 * into it. Column positions are hard-coded in every method, so all of them must change together.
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
 * DAO for table "COURSED_VO".
*/
public class CoursedVODao extends AbstractDao<CoursedVO, Long> {

    /**
     * Same literal as the table name in the CREATE TABLE statement below; the two must stay equal.
     */
    public static final String TABLENAME = "COURSED_VO";

    /**
     * Properties of entity CoursedVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property pairs an ordinal with the entity field and the column name. The ordinal is
         * the column index that readEntity uses, and true in the fourth argument marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property TermId = new Property(3, String.class, "termId", false, "TERM_ID");
        public final static Property TermName = new Property(4, String.class, "termName", false, "TERM_NAME");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property ResourceType = new Property(6, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property ResourceId = new Property(7, int.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourceName = new Property(8, String.class, "resourceName", false, "RESOURCE_NAME");
        public final static Property ResourceTypeId = new Property(9, int.class, "resourceTypeId", false, "RESOURCE_TYPE_ID");
        public final static Property ResourcePath = new Property(10, String.class, "resourcePath", false, "RESOURCE_PATH");
        public final static Property UserResource = new Property(11, String.class, "userResource", false, "USER_RESOURCE");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        /**
         * Declared as Boolean to match the nullable ISCHECKED column.
         */
        public final static Property Ischecked = new Property(13, Boolean.class, "ischecked", false, "ISCHECKED");
        public final static Property Allsize = new Property(14, long.class, "allsize", false, "ALLSIZE");
    }


    /**
     * DaoMaster registers this class, which is how a DaoConfig for COURSED_VO exists to pass in
     * here.
     */
    public CoursedVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on a database that already has the
        // table; with false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by Java primitives are NOT NULL and the rest accept NULL. _id as INTEGER
        // PRIMARY KEY is SQLite's row id, so inserting NULL there gets the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSED_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL," + // 1: courseId
                "\"COURSE_NAME\" TEXT," + // 2: courseName
                "\"TERM_ID\" TEXT," + // 3: termId
                "\"TERM_NAME\" TEXT," + // 4: termName
                "\"IMG\" TEXT," + // 5: img
                "\"RESOURCE_TYPE\" TEXT," + // 6: resourceType
                "\"RESOURCE_ID\" INTEGER NOT NULL," + // 7: resourceId
                "\"RESOURCE_NAME\" TEXT," + // 8: resourceName
                "\"RESOURCE_TYPE_ID\" INTEGER NOT NULL," + // 9: resourceTypeId
                "\"RESOURCE_PATH\" TEXT," + // 10: resourcePath
                "\"USER_RESOURCE\" TEXT," + // 11: userResource
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"ISCHECKED\" INTEGER," + // 13: ischecked
                "\"ALLSIZE\" INTEGER NOT NULL);"); // 14: allsize
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoursedVO entity) {
        // Clearing first leaves every parameter NULL, so each null field skipped below is stored
        // as NULL rather than keeping a value from the previous entity bound to this reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter n holds column n-1; here that is _id at column 0. A null id leaves it
            // unbound, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        // Primitive fields are bound without a null check because they can't be null; an unset int
        // is stored as 0.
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
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            // In this table resourceType is column 6, before resourceId; in COURSEING_VO it is
            // column 10, so the two DAOs can't share binding code.
            stmt.bindString(7, resourceType);
        }
 
        stmt.bindLong(8, entity.getResourceId());
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(9, resourceName);
        }
 
        stmt.bindLong(10, entity.getResourceTypeId());
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(11, resourcePath);
        }
 
        String userResource = entity.getUserResource();
        if (userResource != null) {
            stmt.bindString(12, userResource);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        Boolean ischecked = entity.getIschecked();
        if (ischecked != null) {
            // Booleans are written as 1 or 0, and readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(14, ischecked ? 1L: 0L);
        }
 
        // Parameter 15 is the last column, ALLSIZE at index 14.
        stmt.bindLong(15, entity.getAllsize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoursedVO entity) {
        // Does the same binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement type. A change to one overload must be copied to the other, or the two
        // insert paths will write different columns.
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
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(7, resourceType);
        }
 
        stmt.bindLong(8, entity.getResourceId());
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(9, resourceName);
        }
 
        stmt.bindLong(10, entity.getResourceTypeId());
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(11, resourcePath);
        }
 
        String userResource = entity.getUserResource();
        if (userResource != null) {
            stmt.bindString(12, userResource);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
 
        Boolean ischecked = entity.getIschecked();
        if (ischecked != null) {
            stmt.bindLong(14, ischecked ? 1L: 0L);
        }
 
        stmt.bindLong(15, entity.getAllsize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CoursedVO readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order exactly; with offset 2, for example,
        // allsize is read from cursor column 16. Nullable columns are checked with isNull first,
        // while NOT NULL columns are read directly.
        CoursedVO entity = new CoursedVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // termId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // termName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // resourceType
            cursor.getInt(offset + 7), // resourceId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // resourceName
            cursor.getInt(offset + 9), // resourceTypeId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // resourcePath
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userResource
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // ischecked
            cursor.getLong(offset + 14) // allsize
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CoursedVO entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTermId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTermName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResourceType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResourceId(cursor.getInt(offset + 7));
        entity.setResourceName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResourceTypeId(cursor.getInt(offset + 9));
        entity.setResourcePath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserResource(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // getShort(...) != 0 maps 1 to true and 0 to false, while a NULL column stays null instead
        // of becoming false.
        entity.setIschecked(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setAllsize(cursor.getLong(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CoursedVO entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so later updates and deletes can
        // find the row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CoursedVO entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CoursedVO entity) {
        // True once the entity has an id, whether from an insert or from being read.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that existing rows of this table may be updated.
        return true;
    }
    
}
