/*
 * Maps SearchWordVO objects to the SEARCH_WORD_VO table for greenDAO's AbstractDao. The columns
 * _id and then WORD appear in the same order in createTable, the Properties ordinals, the bind
 * indexes and the cursor offsets. The key is SQLite's integer row id, so an insert may leave id
 * null and have one assigned.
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
 * DAO for table "SEARCH_WORD_VO".
*/
public class SearchWordVODao extends AbstractDao<SearchWordVO, Long> {

    public static final String TABLENAME = "SEARCH_WORD_VO";

    /**
     * Properties of entity SearchWordVO.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column name is _id, not ID, and must match the CREATE TABLE text below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word = new Property(1, String.class, "word", false, "WORD");
    }


    public SearchWordVODao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_WORD_VO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD\" TEXT);"); // 1: word
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchWordVO entity) {
        // Old bindings are cleared first, so a null id stays NULL and SQLite assigns the next key,
        // while a non-null id targets that exact row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchWordVO entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String word = entity.getWord();
        if (word != null) {
            stmt.bindString(2, word);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchWordVO readEntity(Cursor cursor, int offset) {
        SearchWordVO entity = new SearchWordVO( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // word
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchWordVO entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchWordVO entity, long rowId) {
        // Copies the generated key into the entity so later update or delete calls find the row.
        // Example: the first insert into a never-used table returns rowId 1, and the entity's id
        // becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchWordVO entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchWordVO entity) {
        // A null id means not yet stored; a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
