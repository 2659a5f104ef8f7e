/*
 * Opens the greenDAO database by passing context, file name and optional cursor factory unchanged
 * to DaoMaster.OpenHelper.
 */
package com.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库打开帮助类：第一次打开时由 DaoMaster.OpenHelper.onCreate 建全部表
 */
public class MoocSQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MoocSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
