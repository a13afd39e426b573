/*
 * Creates and versions the SQLite file queue.db, which holds one table of device queue rows whose
 * six columns are declared with type string.
 */
package com.vallato.discoverykingdom.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallato.discoverykingdom.bean.QueueList;

public class DBOpenHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "queue.db";

    /**
     * Raising this number makes onUpgrade drop the table, so all stored rows are lost.
     */
    public static final int VERSION = 2;

    /**
     * Column order here fixes the positional order used by inserts that list no column names.
     */
    private static final String CREATETABLE = "create table "+ QueueList.TABLENAME+"(deviceid string, devicename string, deviceurl string, starttime string, endtime string,shengyutime string)";

    public DBOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        deleteDB(db);
        onCreate(db);
    }

    private void deleteDB(SQLiteDatabase db) {
        db.execSQL("drop table if exists "+ QueueList.TABLENAME);
    }

}
