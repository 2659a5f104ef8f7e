/*
 * Maps VideoingVO objects to rows of the VIDEOING_VO table for greenDAO's AbstractDao. The base
 * class calls bindValues to fill insert and update statements, and readKey or readEntity to turn
 * cursor rows back into objects. One column order ties everything together: a column's Properties
 * ordinal equals its position in createTable, its bind index minus one, and its cursor offset.
 * Adding or moving a column therefore means changing all of these together. Boxed fields (Long,
 * Boolean) are the nullable columns and primitive ones are NOT NULL; after an insert,
 * updateKeyAfterInsert writes the database row id back into the entity.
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
 * DAO for table "VIDEOING_VO".
*/
public class VideoingVODao extends AbstractDao<VideoingVO, Long> {

    /**
     * Must equal the table name used in the SQL of createTable.
     */
    public static final String TABLENAME = "VIDEOING_VO";

    /**
     * Properties of entity VideoingVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key that readKey reads; its column is
         * "_id", not "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(2, String.class, "courseName", false, "COURSE_NAME");
        public final static Property TermId = new Property(3, String.class, "termId", false, "TERM_ID");
        public final static Property TermName = new Property(4, String.class, "termName", false, "TERM_NAME");
        public final static Property ChapterId = new Property(5, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(6, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ResourceId = new Property(7, int.class, "resourceId", false, "RESOURCE_ID");
        public final static Property VedioTimeLength = new Property(8, String.class, "vedioTimeLength", false, "VEDIO_TIME_LENGTH");
        public final static Property ResourcePath = new Property(9, String.class, "resourcePath", false, "RESOURCE_PATH");
        public final static Property SubsectionName = new Property(10, String.class, "subsectionName", false, "SUBSECTION_NAME");
        public final static Property SubsectionId = new Property(11, int.class, "subsectionId", false, "SUBSECTION_ID");
        /**
         * Size and Allsize are Java longs stored in INTEGER columns, which SQLite keeps as up to
         * 64-bit values.
         */
        public final static Property Size = new Property(12, long.class, "size", false, "SIZE");
        public final static Property Allsize = new Property(13, long.class, "allsize", false, "ALLSIZE");
        public final static Property States = new Property(14, int.class, "states", false, "STATES");
        public final static Property Img = new Property(15, String.class, "img", false, "IMG");
        /**
         * A boxed Boolean, so the column can hold NULL as a third state besides 1 and 0.
         */
        public final static Property Ischecked = new Property(16, Boolean.class, "ischecked", false, "ISCHECKED");
        public final static Property Videotype = new Property(17, int.class, "videotype", false, "VIDEOTYPE");
        public final static Property AllowAdjust = new Property(18, int.class, "AllowAdjust", false, "ALLOW_ADJUST");
        public final static Property UserResource = new Property(19, String.class, "userResource", false, "USER_RESOURCE");
        /**
         * Long rather than long, so a missing user id is stored as NULL instead of 0.
         */
        public final static Property UserId = new Property(20, Long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(21, String.class, "userName", false, "USER_NAME");
        /**
         * The last property is ordinal 22, giving 23 columns in all; a new column would take
         * ordinal 23 and bind index 24.
         */
        public final static Property StartTime = new Property(22, long.class, "startTime", false, "START_TIME");
    }


    /**
     * greenDAO builds the DAO through this constructor; the config carries the table's statements
     * and property list used by the base class.
     */
    public VideoingVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the prefix makes the call harmless on an existing table; with
        // false, the plain CREATE TABLE fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so a row inserted with a NULL
        // id gets a fresh number, which the insert returns.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEOING_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL," + // 1: courseId
                "\"COURSE_NAME\" TEXT," + // 2: courseName
                "\"TERM_ID\" TEXT," + // 3: termId
                "\"TERM_NAME\" TEXT," + // 4: termName
                "\"CHAPTER_ID\" INTEGER NOT NULL," + // 5: chapterId
                "\"CHAPTER_NAME\" TEXT," + // 6: chapterName
                "\"RESOURCE_ID\" INTEGER NOT NULL," + // 7: resourceId
                "\"VEDIO_TIME_LENGTH\" TEXT," + // 8: vedioTimeLength
                "\"RESOURCE_PATH\" TEXT," + // 9: resourcePath
                "\"SUBSECTION_NAME\" TEXT," + // 10: subsectionName
                "\"SUBSECTION_ID\" INTEGER NOT NULL," + // 11: subsectionId
                "\"SIZE\" INTEGER NOT NULL," + // 12: size
                "\"ALLSIZE\" INTEGER NOT NULL," + // 13: allsize
                "\"STATES\" INTEGER NOT NULL," + // 14: states
                "\"IMG\" TEXT," + // 15: img
                "\"ISCHECKED\" INTEGER," + // 16: ischecked
                "\"VIDEOTYPE\" INTEGER NOT NULL," + // 17: videotype
                "\"ALLOW_ADJUST\" INTEGER NOT NULL," + // 18: AllowAdjust
                "\"USER_RESOURCE\" TEXT," + // 19: userResource
                "\"USER_ID\" INTEGER," + // 20: userId
                "\"USER_NAME\" TEXT," + // 21: userName
                "\"START_TIME\" INTEGER NOT NULL);"); // 22: startTime
    }

    /**
     * Bind indexes are 1-based, so each column's index is its ordinal plus one: courseId (ordinal
     * 1) binds at 2, and startTime (ordinal 22) at 23.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoingVO entity) {
        // The statement is reused for many entities; clearing first makes every skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the row its rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Primitive fields are always bound, so an unset int is stored as 0, never NULL.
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
 
        stmt.bindLong(6, entity.getChapterId());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(7, chapterName);
        }
 
        stmt.bindLong(8, entity.getResourceId());
 
        String vedioTimeLength = entity.getVedioTimeLength();
        if (vedioTimeLength != null) {
            stmt.bindString(9, vedioTimeLength);
        }
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(10, resourcePath);
        }
 
        String subsectionName = entity.getSubsectionName();
        if (subsectionName != null) {
            stmt.bindString(11, subsectionName);
        }
 
        stmt.bindLong(12, entity.getSubsectionId());
 
        stmt.bindLong(13, entity.getSize());
 
        stmt.bindLong(14, entity.getAllsize());
 
        stmt.bindLong(15, entity.getStates());
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(16, img);
        }
 
        Boolean ischecked = entity.getIschecked();
        if (ischecked != null) {
            // Stored as 1 or 0; a null Boolean leaves the column NULL.
            stmt.bindLong(17, ischecked ? 1L: 0L);
        }
 
        stmt.bindLong(18, entity.getVideotype());
 
        stmt.bindLong(19, entity.getAllowAdjust());
 
        String userResource = entity.getUserResource();
        if (userResource != null) {
            stmt.bindString(20, userResource);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(21, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(22, userName);
        }
 
        stmt.bindLong(23, entity.getStartTime());
    }

    /**
     * The same binding for the platform SQLiteStatement; both overloads must list the same columns
     * at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoingVO entity) {
        // Cleared for the same reason as in the other overload.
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
 
        stmt.bindLong(6, entity.getChapterId());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(7, chapterName);
        }
 
        stmt.bindLong(8, entity.getResourceId());
 
        String vedioTimeLength = entity.getVedioTimeLength();
        if (vedioTimeLength != null) {
            stmt.bindString(9, vedioTimeLength);
        }
 
        String resourcePath = entity.getResourcePath();
        if (resourcePath != null) {
            stmt.bindString(10, resourcePath);
        }
 
        String subsectionName = entity.getSubsectionName();
        if (subsectionName != null) {
            stmt.bindString(11, subsectionName);
        }
 
        stmt.bindLong(12, entity.getSubsectionId());
 
        stmt.bindLong(13, entity.getSize());
 
        stmt.bindLong(14, entity.getAllsize());
 
        stmt.bindLong(15, entity.getStates());
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(16, img);
        }
 
        Boolean ischecked = entity.getIschecked();
        if (ischecked != null) {
            stmt.bindLong(17, ischecked ? 1L: 0L);
        }
 
        stmt.bindLong(18, entity.getVideotype());
 
        stmt.bindLong(19, entity.getAllowAdjust());
 
        String userResource = entity.getUserResource();
        if (userResource != null) {
            stmt.bindString(20, userResource);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(21, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(22, userName);
        }
 
        stmt.bindLong(23, entity.getStartTime());
    }

    /**
     * Reads only the key column without building an entity. offset is where this entity's columns
     * start in the cursor row, which is nonzero when other columns come first; a NULL key gives
     * null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoingVO readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinal order; nullable columns are checked with isNull
        // so NULL becomes null, while NOT NULL columns are read directly.
        VideoingVO entity = new VideoingVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // courseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // courseName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // termId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // termName
            cursor.getInt(offset + 5), // chapterId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chapterName
            cursor.getInt(offset + 7), // resourceId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vedioTimeLength
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resourcePath
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // subsectionName
            cursor.getInt(offset + 11), // subsectionId
            cursor.getLong(offset + 12), // size
            cursor.getLong(offset + 13), // allsize
            cursor.getInt(offset + 14), // states
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // img
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // ischecked
            cursor.getInt(offset + 17), // videotype
            cursor.getInt(offset + 18), // AllowAdjust
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // userResource
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // userId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // userName
            cursor.getLong(offset + 22) // startTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance, id included, with the row at offset, so the
     * same object can be refreshed in place.
     */
    @Override
    public void readEntity(Cursor cursor, VideoingVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setCourseName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTermId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTermName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterId(cursor.getInt(offset + 5));
        entity.setChapterName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setResourceId(cursor.getInt(offset + 7));
        entity.setVedioTimeLength(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResourcePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSubsectionName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSubsectionId(cursor.getInt(offset + 11));
        entity.setSize(cursor.getLong(offset + 12));
        entity.setAllsize(cursor.getLong(offset + 13));
        entity.setStates(cursor.getInt(offset + 14));
        entity.setImg(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any nonzero stored value reads back as true, so 1 gives true and 0 gives false.
        entity.setIschecked(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setVideotype(cursor.getInt(offset + 17));
        entity.setAllowAdjust(cursor.getInt(offset + 18));
        entity.setUserResource(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUserId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setUserName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setStartTime(cursor.getLong(offset + 22));
     }
    
    /**
     * rowId is what the insert returned; for example, an entity inserted with a null id that
     * SQLite numbers 7 gets id 7, and 7 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoingVO entity, long rowId) {
        // With the id set, getKey and hasKey now see the entity as stored, so later updates and
        // deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null instead of failing.
     */
    @Override
    public Long getKey(VideoingVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must not be null; false means it has no id yet, as before its first insert.
     */
    @Override
    public boolean hasKey(VideoingVO entity) {
        return entity.getId() != null;
    }

    /**
     * true lets the base class write into existing entities, as readEntity with an entity and
     * updateKeyAfterInsert both do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
