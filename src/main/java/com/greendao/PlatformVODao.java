/*
 * Maps PlatformVO objects to the PLATFORM_VO table for greenDAO's AbstractDao. createTable builds
 * the table, bindValues copies an entity into an insert or update statement, and the readEntity
 * methods rebuild one from a cursor row. Every path relies on the same column order (id, name,
 * name_en, intro, icon), so statement index n and cursor column offset+n-1 always name the same
 * column. The key is the text id, not SQLite's row id, so inserted entities keep whatever id the
 * caller set.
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
 * DAO for table "PLATFORM_VO".
*/
public class PlatformVODao extends AbstractDao<PlatformVO, String> {

    public static final String TABLENAME = "PLATFORM_VO";

    /**
     * Properties of entity PlatformVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. Ordinals 0 to 4 must stay in step with
         * createTable and the cursor offsets below, and only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Name_en = new Property(2, String.class, "name_en", false, "NAME_EN");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
        public final static Property Icon = new Property(4, String.class, "icon", false, "ICON");
    }


    public PlatformVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing table; with false a second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLATFORM_VO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"NAME_EN\" TEXT," + // 2: name_en
                "\"INTRO\" TEXT," + // 3: intro
                "\"ICON\" TEXT);"); // 4: icon
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlatformVO entity) {
        // Statements are reused across entities, so old values are cleared first. A field that is
        // null is then simply not bound and is written as SQL NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        // Skipping a null id leaves the NOT NULL primary key unbound, so inserting an entity
        // without an id fails on that constraint.
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the plain Android statement type; a
     * column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlatformVO entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String name_en = entity.getName_en();
        if (name_en != null) {
            stmt.bindString(3, name_en);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(5, icon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the row. Example: with offset 3 the
        // key comes from cursor column 3 and, in readEntity, name from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public PlatformVO readEntity(Cursor cursor, int offset) {
        PlatformVO entity = new PlatformVO( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name_en
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // icon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlatformVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(PlatformVO entity, long rowId) {
        // The row id is ignored because the caller-set text id is the key.
        return entity.getId();
    }
    
    @Override
    public String getKey(PlatformVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlatformVO entity) {
        // Unlike getKey, this dereferences entity, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
