/*
 * Maps UserVO objects to the USER_VO table for greenDAO's AbstractDao. createTable fixes the
 * column order (id, username, password, token, userRole, userId, chinesename, imgurl), and the
 * Properties ordinals, the 1-based bind indexes and the 0-based cursor offsets all follow it. The
 * key is an INTEGER PRIMARY KEY, so a row inserted with a null id gets SQLite's next row id, which
 * updateKeyAfterInsert copies back into the entity.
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
 * DAO for table "USER_VO".
*/
public class UserVODao extends AbstractDao<UserVO, Long> {

    public static final String TABLENAME = "USER_VO";

    /**
     * Properties of entity UserVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give each property's column position. Id is the only one flagged as key
         * and uses the column name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(3, String.class, "token", false, "TOKEN");
        public final static Property UserRole = new Property(4, String.class, "userRole", false, "USER_ROLE");
        /**
         * Long, not long, so a missing user number round-trips as NULL rather than 0.
         */
        public final static Property UserId = new Property(5, Long.class, "userId", false, "USER_ID");
        public final static Property Chinesename = new Property(6, String.class, "chinesename", false, "CHINESENAME");
        public final static Property Imgurl = new Property(7, String.class, "imgurl", false, "IMGURL");
    }


    public UserVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, which leaves an existing table
        // untouched; false makes a second call fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite picks one more than the
        // largest current id and may reuse an id after the top row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USERNAME\" TEXT," + // 1: username
                "\"PASSWORD\" TEXT," + // 2: password
                "\"TOKEN\" TEXT," + // 3: token
                "\"USER_ROLE\" TEXT," + // 4: userRole
                "\"USER_ID\" INTEGER," + // 5: userId
                "\"CHINESENAME\" TEXT," + // 6: chinesename
                "\"IMGURL\" TEXT);"); // 7: imgurl
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVO entity) {
        // The statement is reused for every entity, so earlier bindings are cleared; each null
        // field below is then simply not bound and is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so an insert gets a new row id; a set id targets that
        // row.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String userRole = entity.getUserRole();
        if (userRole != null) {
            stmt.bindString(5, userRole);
        }
 
        Long userId = entity.getUserId();
        // userId binds as an integer at index 6, one past userRole; each bind index is the column
        // position plus one.
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
 
        String chinesename = entity.getChinesename();
        if (chinesename != null) {
            stmt.bindString(7, chinesename);
        }
 
        String imgurl = entity.getImgurl();
        if (imgurl != null) {
            stmt.bindString(8, imgurl);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for android.database.sqlite.SQLiteStatement. Both
     * must list the same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }
 
        String userRole = entity.getUserRole();
        if (userRole != null) {
            stmt.bindString(5, userRole);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(6, userId);
        }
 
        String chinesename = entity.getChinesename();
        if (chinesename != null) {
            stmt.bindString(7, chinesename);
        }
 
        String imgurl = entity.getImgurl();
        if (imgurl != null) {
            stmt.bindString(8, imgurl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row; with offset 0 the key is
        // column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserVO readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getString would not give
        // Java null. Example: a row whose USER_ID is NULL yields userId null rather than a number.
        UserVO entity = new UserVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // password
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userRole
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // userId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // chinesename
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // imgurl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserVO entity, int offset) {
        // Overwrites every field of an existing entity from the row, id included, so the object
        // ends up equal to one built by readEntity(cursor, offset).
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setChinesename(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImgurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserVO entity, long rowId) {
        // Example: inserting a user with a null id into a table whose largest _id is 1 gives rowId
        // 2, which is stored in the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserVO entity) {
        // Decides whether the entity counts as already stored. Unlike getKey, it dereferences
        // entity, so null throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class update existing UserVO objects in place.
        return true;
    }
    
}
