/*
 * Wraps insert, delete, update and query on the queue table that DBOpenHelper creates, mapping
 * rows to and from QueueList. Each write runs one statement in its own transaction and closes the
 * database afterwards, returning 1 on success and 0 if the statement throws; query closes its
 * cursor and database before handing back a list.
 */
package com.vallato.discoverykingdom.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vallato.discoverykingdom.bean.QueueList;

import java.util.ArrayList;

/**
 * 数据库操作
 */
public class DatabaseManager{

    /**
     * One helper per manager; each method asks it for a database and closes that database before
     * returning.
     */
    private DBOpenHelper dbHelper;

    public DatabaseManager(Context context) {
        dbHelper = new DBOpenHelper(context);
    }



    /**
     * insert 插入
     *
     * @param sQueueList
     * @return
     **/
    public int insert(QueueList sQueueList) {
        Log.e("SQLite", "----insert----");
        SQLiteDatabase db = null;
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Values bind positionally, so this array must follow the table's column order:
            // deviceid, devicename, deviceurl, starttime, endtime, shengyutime.
            db.execSQL("insert into "+ QueueList.TABLENAME+" values(?, ?, ?, ?, ? ,?)",
                    new Object[]{sQueueList.getDeviceid(), sQueueList.getDevicename(),
                            sQueueList.getDeviceurl(), sQueueList.getStarttime(), sQueueList.getEndtime(),sQueueList.getShengyutime()});

            // Without this mark endTransaction rolls back, which is what happens when execSQL
            // throws.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The finally block still runs before this return, ending the unmarked transaction as
            // a rollback and closing the database.
            return 0;
        } finally {
            db.endTransaction();
            db.close();
        }
        return 1;
    }

    /**
     * delete 删除数据
     *
     * @param sQueueList
     * @return
     */
    public int delete(QueueList sQueueList) {
        Log.e("SQLite", "----delete----");
        SQLiteDatabase db = null;
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Removes every row with this deviceid; an id with no row deletes nothing yet still
            // returns 1.
            db.execSQL("delete from "+ QueueList.TABLENAME+" where deviceid = ?",
                    new Object[]{sQueueList.getDeviceid()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
            db.close();
        }
        return 1;
    }

    /**
     * update 修改数据
     *
     * @param sQueueList
     * @return
     */
    public int update(QueueList sQueueList) {
        Log.e("SQLite", "----update----");
        SQLiteDatabase db = null;
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // deviceid is the last bound value because it fills the where clause; an id with no
            // row updates nothing and still returns 1.
            db.execSQL("update "+ QueueList.TABLENAME+" set devicename=?, deviceurl=?, starttime=?, endtime=?,shengyutime=? where deviceid=?",
                    new Object[]{sQueueList.getDevicename(), sQueueList.getDeviceurl(), sQueueList.getStarttime(), sQueueList.getEndtime(),sQueueList.getShengyutime(),sQueueList.getDeviceid()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return 0;
        } finally {
            db.endTransaction();
            db.close();
        }
        return 1;
    }

    /**
     * query rows, filtered by deviceid if one is given
     *
     * @return ArrayList<QueueList>
     */
    public ArrayList<QueueList> query(String deviceid) {
        Log.e("SQLite", "----query----");

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<QueueList> list = new ArrayList<QueueList>();
        Cursor cursor = null;
        // A null or empty id selects all rows; any other value filters by deviceid.
        if(deviceid!=null&&!deviceid.equals("")){
            cursor = db.rawQuery("select * from "+ QueueList.TABLENAME+" where deviceid=?", new String[]{deviceid});

        }else{
            cursor = db.rawQuery("select * from "+QueueList.TABLENAME, null);
        }
        // Each cursor row becomes a fresh QueueList; columns are looked up by name, so their order
        // in the table does not matter here.
        while (cursor.moveToNext()) {
            QueueList sQueueList = new QueueList();
            sQueueList.setDeviceid(cursor.getString(cursor
                    .getColumnIndex("deviceid")));
            sQueueList.setDevicename(cursor.getString(cursor
                    .getColumnIndex("devicename")));
            sQueueList.setDeviceurl(cursor.getString(cursor
                    .getColumnIndex("deviceurl")));
            sQueueList.setStarttime(cursor.getString(cursor
                    .getColumnIndex("starttime")));
            sQueueList.setEndtime(cursor.getString(cursor
                    .getColumnIndex("endtime")));
            sQueueList.setShengyutime(cursor.getString(cursor
                    .getColumnIndex("shengyutime")));

            Log.e("SQLite", sQueueList.toString());
            list.add(sQueueList);
        }

        cursor.close();
        db.close();
        // An empty table or an unmatched id yields an empty list, never null.
        if(list.size() == 0)
            Log.e("SQLite", "****表中无数据****");
        return list;

    }

}
