/*
 * Maps VideoedVO objects to the VIDEOED_VO table for greenDAO's AbstractDao. createTable sets
 * twenty columns in a fixed order. The Properties ordinals, the 1-based statement indexes in both
 * bindValues overloads and the 0-based cursor offsets in readKey and both readEntity methods all
 * follow that order, so a column added or moved must be changed in all of them together. Primitive
 * fields map to NOT NULL columns and are bound and read without null checks. Boxed or String
 * fields are bound only when non-null and read through isNull checks. The integer _id is the key,
 * assigned by SQLite when left null.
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
 * DAO for table "VIDEOED_VO".
*/
public class VideoedVODao extends AbstractDao<VideoedVO, Long> {

    /**
     * Table name used by the base class; it must equal the quoted name in createTable.
     */
    public static final String TABLENAME = "VIDEOED_VO";

    /**
     * Properties of entity VideoedVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class marks a primitive property; ordinal 1 matches COURSE_ID's column position and
         * bind index 2.
         */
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
        public final static Property Allsize = new Property(12, long.class, "allsize", false, "ALLSIZE");
        public final static Property Img = new Property(13, String.class, "img", false, "IMG");
        /**
         * Boolean.class paired with an INTEGER column: the flag is stored as 0 or 1.
         */
        public final static Property Ischecked = new Property(14, Boolean.class, "ischecked", false, "ISCHECKED");
        /**
         * The property name keeps the field's capitalised spelling AllowAdjust, while the column
         * is ALLOW_ADJUST.
         */
        public final static Property AllowAdjust = new Property(15, int.class, "AllowAdjust", false, "ALLOW_ADJUST");
        public final static Property UserResource = new Property(16, String.class, "userResource", false, "USER_RESOURCE");
        public final static Property UserId = new Property(17, Long.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(18, String.class, "userName", false, "USER_NAME");
        /**
         * The last ordinal is 19, so a full entity spans cursor columns offset to offset+19.
         */
        public final static Property StartTime = new Property(19, long.class, "startTime", false, "START_TIME");
    }


    public VideoedVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes a repeat call do nothing on an existing table; false makes it
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and boxed or String fields nullable ones. That is
        // why bindValues binds primitives unconditionally and readEntity reads them without isNull
        // checks.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEOED_VO\" (" + //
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
                "\"ALLSIZE\" INTEGER NOT NULL," + // 12: allsize
                "\"IMG\" TEXT," + // 13: img
                "\"ISCHECKED\" INTEGER," + // 14: ischecked
                "\"ALLOW_ADJUST\" INTEGER NOT NULL," + // 15: AllowAdjust
                "\"USER_RESOURCE\" TEXT," + // 16: userResource
                "\"USER_ID\" INTEGER," + // 17: userId
                "\"USER_NAME\" TEXT," + // 18: userName
                "\"START_TIME\" INTEGER NOT NULL);"); // 19: startTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoedVO entity) {
        // Clearing first matters because the statement is reused: any parameter skipped below for
        // a null field becomes NULL, not the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Primitive values are always bound. An unset courseId is written as 0, never NULL, so the
        // NOT NULL column is satisfied.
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
 
        // chapterId here, resourceId at index 8 and subsectionId at index 12 follow the same rule
        // as courseId.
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
 
        // allsize binds as a full long, so values above Integer.MAX_VALUE keep their value.
        stmt.bindLong(13, entity.getAllsize());
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(14, img);
        }
 
        Boolean ischecked = entity.getIschecked();
        // Example: true binds 1 and false binds 0; null skips the bind and leaves ISCHECKED NULL.
        if (ischecked != null) {
            stmt.bindLong(15, ischecked ? 1L: 0L);
        }
 
        // AllowAdjust is a primitive int and is bound every time, as 0 when not set.
        stmt.bindLong(16, entity.getAllowAdjust());
 
        String userResource = entity.getUserResource();
        if (userResource != null) {
            stmt.bindString(17, userResource);
        }
 
        // userId is boxed, so unlike the int ids it may be skipped and stored as NULL.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(18, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(19, userName);
        }
 
        // Index 20 is the last column, START_TIME; each statement index is the column ordinal plus
        // one.
        stmt.bindLong(20, entity.getStartTime());
    }

    /**
     * Same bindings for the Android SQLiteStatement type; both overloads must stay identical field
     * for field.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoedVO entity) {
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
 
        stmt.bindLong(13, entity.getAllsize());
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(14, img);
        }
 
        Boolean ischecked = entity.getIschecked();
        if (ischecked != null) {
            stmt.bindLong(15, ischecked ? 1L: 0L);
        }
 
        stmt.bindLong(16, entity.getAllowAdjust());
 
        String userResource = entity.getUserResource();
        if (userResource != null) {
            stmt.bindString(17, userResource);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(18, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(19, userName);
        }
 
        stmt.bindLong(20, entity.getStartTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's slice of the row, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VideoedVO readEntity(Cursor cursor, int offset) {
        // Example: with offset 0, a row with COURSE_ID 12 and ISCHECKED NULL gives courseId 12 and
        // ischecked null; a row with ISCHECKED 1 gives Boolean true through getShort != 0.
        VideoedVO entity = new VideoedVO( //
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
            cursor.getLong(offset + 12), // allsize
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // img
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // ischecked
            cursor.getInt(offset + 15), // AllowAdjust
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // userResource
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // userId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // userName
            cursor.getLong(offset + 19) // startTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoedVO entity, int offset) {
        // Refreshes an existing object in place using the same offsets and null handling as the
        // constructor path, overwriting every field, the id included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read directly; their NOT NULL constraint means NULL cannot occur
        // there.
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
        // Read with getLong to match the long written by bindValues; getInt would truncate large
        // values.
        entity.setAllsize(cursor.getLong(offset + 12));
        entity.setImg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Any non-zero value counts as true, so a stored 2 would also read back as true.
        entity.setIschecked(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setAllowAdjust(cursor.getInt(offset + 15));
        entity.setUserResource(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // USER_ID may be NULL, so the isNull check keeps a missing user as null instead of 0.
        entity.setUserId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setUserName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Read without isNull because START_TIME is NOT NULL; the value written by bindValues
        // comes back unchanged.
        entity.setStartTime(cursor.getLong(offset + 19));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VideoedVO entity, long rowId) {
        // Writes the new row id into the entity so the same object can be updated or deleted
        // afterwards. Example: rowId 7 makes getId() return 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoedVO entity) {
        // getKey tolerates a null entity and returns null, whereas hasKey below dereferences it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoedVO entity) {
        // A null id means the record has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update existing VideoedVO objects in place.
        return true;
    }
    
}
