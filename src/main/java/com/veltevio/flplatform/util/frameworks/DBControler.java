/*
 * Keeps one row per scheduled local-push alarm in a single SQLite table, ALARM, in Information.db,
 * so an alarm can be found again by id and cancelled later. getInstance lazily builds one shared
 * helper from Cocos2dxActivity.sContext, while the public constructor also allows separate helpers
 * on the same file. onCreate creates the table on first open; schema version 1 has no upgrade
 * steps. Each read and write opens the writable database, and most of them close it before
 * returning.
 */
package com.veltevio.flplatform.util.frameworks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DBControler extends SQLiteOpenHelper
{
    //~~ 字段 ///////////////////////////////////////////////////////////////////////////////////
    
    private static DBControler _Instance = null;   //单例对象
    /**
     * Callers share these table and column names and read the returned maps by the same keys.
     */
    public static final String RECORD_TABLE = "ALARM";
    public static final String ID = "alarmId";
    public static final String MSG_CONTENT = "msgContent";
    /**
     * Despite its name, LocalPushUtil stores the trigger time in epoch seconds in this column.
     */
    public static final String TIME_ZONE = "timeZone";
    /**
     * The state is written on insert, but none of the queries here select it.
     */
    public static final String STATE = "state";

    //~~ 方法 ///////////////////////////////////////////////////////////////////////////////////
    
    //返回单例对象
    public static DBControler getInstance(){

        // Created on the first call and then reused; Cocos2dxActivity.sContext must be set by that
        // time.
        if (_Instance == null)
        {
            _Instance = new DBControler(Cocos2dxActivity.sContext);
        }

        return _Instance;
    }

    /**
     * 构造方法
     */
    public DBControler(Context context)
    {
        // Version 1 with no cursor factory; raising the version would call onUpgrade, which is
        // empty.
        super(context, "Information.db", null, 1 );
    }

    public boolean addAlarmRecord(String pAlarmId,String pMsgContent,String pTimeZone, boolean state) throws SQLDataException{
        SQLiteDatabase db = getWritableDatabase();
        try{
            ContentValues cv = new ContentValues();

            cv.put(ID,pAlarmId);
            cv.put(MSG_CONTENT,pMsgContent);
            cv.put(TIME_ZONE,pTimeZone);
            cv.put(STATE, state);

            // insert reports a failed row by returning -1 rather than throwing, for example a
            // second row with an alarmId that already exists, so that case still ends in return
            // true.
            db.insert(RECORD_TABLE, null, cv);
        }catch (Exception e){
           e.printStackTrace();
           // The database is closed on both paths before returning.
           db.close();
           return false;
       }
        db.close();
        return true;
   }

    //根据闹钟id获取在数据库中存储的闹钟
    public List<Map<String, String>> getAlarmRecordById(String pAlarmId){
        SQLiteDatabase db = getWritableDatabase();
        // The id is bound through the ? placeholder rather than joined into the SQL; since alarmId
        // is the primary key, the list has zero or one entry.
        Cursor cursor = db.rawQuery(" select " + ID +" , "+ MSG_CONTENT +" , "+ TIME_ZONE + " from " + " " + RECORD_TABLE + " where " + ID + " = ? ",new String[]{pAlarmId});

        List<Map<String, String>> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            Map<String, String> itemMap = new HashMap<>();
            // Column indexes follow the select list: 0 is the id, 1 the content and 2 the stored
            // time.
            itemMap.put(ID,cursor.getString(0));
            itemMap.put(MSG_CONTENT,cursor.getString(1));
            itemMap.put(TIME_ZONE,cursor.getString(2));

            list.add(itemMap);
        }
        cursor.close();
        db.close();
        return list;
    }

    //删除指定Id的闹钟
    public boolean removeAlarmRecordById(String pAlarmId) {

        SQLiteDatabase db = getWritableDatabase();
        // Returns true when at least one row matched the id and false when none did.
        return db.delete(RECORD_TABLE, ID + " = ? " ,  new String[]{pAlarmId} ) != 0;
    }

    //查询数据库中所以闹钟
    public List<Map<String, String>> queryAllAlarmRecord(){
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(" select " + ID +" , "+ MSG_CONTENT +" , "+ TIME_ZONE + " from " + " " + RECORD_TABLE ,null);
        List<Map<String, String>> list = new ArrayList<>();

        while (cursor.moveToNext()) {
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put(ID,cursor.getString(0));
            itemMap.put(MSG_CONTENT, cursor.getString(1));
            itemMap.put(TIME_ZONE, cursor.getString(2));

            list.add(itemMap);
        }
        cursor.close();
        db.close();
        return list;
    }

    //删除数据库中储存的所用闹钟记录
    public  void  removeAllAlarmRecord(){
        SQLiteDatabase db = getWritableDatabase();
        // An empty where clause adds no WHERE condition, so every row in the table is deleted.
        db.delete(RECORD_TABLE,"",  null );
        db.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        //存储闹钟推送
        String sql ="CREATE TABLE "+ RECORD_TABLE+"( "+ID+" text primary key,"+
                MSG_CONTENT+" text,"+
                TIME_ZONE + " text,"+
                STATE + " boolean"
                +")";
        Log.d("chl","create db:"+sql);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

}
