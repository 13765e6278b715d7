/*
 * Wraps one SQLite database that holds daily stand/sit totals in day_time and hourly columns am_7
 * through pm_6 in stand_time. getDBManager hands out one shared instance, and every method uses
 * the db handle that its constructor opens. Reads copy the first matching row into a DayTimeObject
 * or StandTimeObject, or give null when no row matches; the Add methods insert a row and then read
 * it back the same way. day_time rows are updated by _id and stand_time rows by today's date, so
 * today's stand row must exist before UpdateStand changes anything.
 */
package com.syvatra.app.android.aidesk.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DBManager {
	private Context mContext=null;
	private DBHelper helper;
    private SQLiteDatabase db;
    /**
     * Created on the first getDBManager call, then reused.
     */
    private static DBManager mDBManagerInstance;
    public DBManager(Context context)
    {
	mContext = context;
	if(helper==null){
	    helper = new DBHelper(context);
	    db = helper.getReadableDatabase();
	}
    }
    
    /** 取得DBManager实例 **/
    public static DBManager getDBManager(Context context) {
	// Only the first caller's context is kept; later calls return the same instance whatever
	// context they pass.
	if (mDBManagerInstance == null) {
		mDBManagerInstance = new DBManager(context);
        }
        return mDBManagerInstance;
    }

	public DayTimeObject GetDayTimeByDay(String day, String mac){
		
		DayTimeObject data;
		// day is bound as a parameter, while mac is matched against the fixed literal in the SQL.
		// An empty result gives null; with several matches only the first row is copied.
		String sql = "select * from day_time where day=? and mac='uniqueMAC' ";  
		Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(day)});
		if(cursor.moveToFirst()){
			data = new DayTimeObject();
			data.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
			data.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			data.setDay(cursor.getString(cursor.getColumnIndex("day")));
			data.setStand_sec(cursor.getLong(cursor.getColumnIndex("stand_sec")));
			data.setSit_sec(cursor.getLong(cursor.getColumnIndex("sit_sec")));
			data.setLasttime(cursor.getLong(cursor.getColumnIndex("lasttime")));
			data.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}else{
			data = null;
		}
		cursor.close();
		return data;
	}
	
	public DayTimeObject GetDayTimeById(long _id){
		
		DayTimeObject data;
		// The id is spliced into the SQL text, so the argument array is empty.
		String sql = "select * from day_time where _id="+_id;  
		Cursor cursor = db.rawQuery(sql, new String[] {});
		if(cursor.moveToFirst()){
			data = new DayTimeObject();
			data.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
			data.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			data.setDay(cursor.getString(cursor.getColumnIndex("day")));
			data.setStand_sec(cursor.getLong(cursor.getColumnIndex("stand_sec")));
			data.setSit_sec(cursor.getLong(cursor.getColumnIndex("sit_sec")));
			data.setLasttime(cursor.getLong(cursor.getColumnIndex("lasttime")));
			data.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}else{
			data = null;
		}
		cursor.close();
		return data;
	}
	
	public StandTimeObject SelectStand(String day){
		StandTimeObject sto;
		String sql = "select * from stand_time where day=?";  
		Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(day)});
		if(cursor.moveToFirst()){
			sto = new StandTimeObject();
			sto.setDay(cursor.getString(cursor.getColumnIndex("day")));
			sto.setAm_7(cursor.getLong(cursor.getColumnIndex("am_7")));
			sto.setAm_8(cursor.getLong(cursor.getColumnIndex("am_8")));
			sto.setAm_9(cursor.getLong(cursor.getColumnIndex("am_9")));
			sto.setAm_10(cursor.getLong(cursor.getColumnIndex("am_10")));
			sto.setAm_11(cursor.getLong(cursor.getColumnIndex("am_11")));
			sto.setAm_12(cursor.getLong(cursor.getColumnIndex("am_12")));
			sto.setPm_1(cursor.getLong(cursor.getColumnIndex("pm_1")));
			sto.setPm_2(cursor.getLong(cursor.getColumnIndex("pm_2")));
			sto.setPm_3(cursor.getLong(cursor.getColumnIndex("pm_3")));
			sto.setPm_4(cursor.getLong(cursor.getColumnIndex("pm_4")));
			sto.setPm_5(cursor.getLong(cursor.getColumnIndex("pm_5")));
			sto.setPm_6(cursor.getLong(cursor.getColumnIndex("pm_6")));
		}else{
			sto = null;
		}
		cursor.close();
		return sto;
	}
	
	public StandTimeObject AddNewStand(String day){
		ContentValues cv = new ContentValues();
		cv.put("day",day);
		// Only day is supplied; the hourly values read back below are whatever defaults the table
		// gives.
		db.insert("stand_time", null, cv);
		
		StandTimeObject sto = null;
		String sql = "select * from stand_time where day=?";  
		Cursor cursor = db.rawQuery(sql, new String[] {String.valueOf(day)});
		if(cursor.moveToFirst()){
			sto = new StandTimeObject();
			sto.setDay(cursor.getString(cursor.getColumnIndex("day")));
			sto.setAm_7(cursor.getLong(cursor.getColumnIndex("am_7")));
			sto.setAm_8(cursor.getLong(cursor.getColumnIndex("am_8")));
			sto.setAm_9(cursor.getLong(cursor.getColumnIndex("am_9")));
			sto.setAm_10(cursor.getLong(cursor.getColumnIndex("am_10")));
			sto.setAm_11(cursor.getLong(cursor.getColumnIndex("am_11")));
			sto.setAm_12(cursor.getLong(cursor.getColumnIndex("am_12")));
			sto.setPm_1(cursor.getLong(cursor.getColumnIndex("pm_1")));
			sto.setPm_2(cursor.getLong(cursor.getColumnIndex("pm_2")));
			sto.setPm_3(cursor.getLong(cursor.getColumnIndex("pm_3")));
			sto.setPm_4(cursor.getLong(cursor.getColumnIndex("pm_4")));
			sto.setPm_5(cursor.getLong(cursor.getColumnIndex("pm_5")));
			sto.setPm_6(cursor.getLong(cursor.getColumnIndex("pm_6")));
		}
		cursor.close();
		return sto;
	}
	
	public void UpdateStand(String time,long sec){
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(new Date());
		// Example: time "pm_3" and sec 600 set pm_3 to 600 in today's row. The column name is
		// spliced into the SQL, only sec and the date are bound, and if there is no row for today
		// nothing changes.
		String sql = "update stand_time set '"+time+"'=?where day=?";
		db.execSQL(sql,
				new Object[] { sec,
				str });
	}
	
	public DayTimeObject AddNewDayTime(String day){
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
		String str = sdf.format(new Date());
		// The row gets today's date as yyyy-MM-dd, zero totals, status 0 and the current epoch
		// milliseconds; the lookup below uses the same date string.
		String sql = "insert into day_time(mac,day,stand_sec,sit_sec,lasttime,status) values('uniqueMAC','"+str+"',0,0,'"+System.currentTimeMillis()+"',0)";
		db.execSQL(sql);
		DayTimeObject data;
		 sql = "select * from day_time where day='"+str+"' and mac='uniqueMAC' ";  
		Cursor cursor = db.rawQuery(sql, new String[] {});
		if(cursor.moveToFirst()){
			data = new DayTimeObject();
			data.set_id(cursor.getLong(cursor.getColumnIndex("_id")));
			data.setMac(cursor.getString(cursor.getColumnIndex("mac")));
			data.setDay(cursor.getString(cursor.getColumnIndex("day")));
			data.setStand_sec(cursor.getLong(cursor.getColumnIndex("stand_sec")));
			data.setSit_sec(cursor.getLong(cursor.getColumnIndex("sit_sec")));
			data.setLasttime(cursor.getLong(cursor.getColumnIndex("lasttime")));
			data.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		}else{
			data = null;
		}
		cursor.close();
		return data;
	}
	
	public void UpdateDayTime(long _id,long stand_sec, long sit_sec, int status){
		
		// Overwrites the totals and status instead of adding to them, and stamps lasttime with the
		// current time. For example, _id 5, stand_sec 300, sit_sec 900 and status 1 leave that row
		// holding exactly those values.
		String sql = "update day_time set stand_sec='"+stand_sec+"',sit_sec='"+sit_sec+"',lasttime='"+ System.currentTimeMillis() +"',status='"+ status +"' where _id="+_id;
		db.execSQL(sql);
	}
	
	public void DelectAll(){
		// Runs as two separate statements outside any transaction.
		db.execSQL("delete from day_time");
		db.execSQL("delete from stand_time");
	}

	/**
	 * Closes the handle of the shared instance, which getDBManager keeps returning, so call this
	 * only after the last query through it.
	 */
	public void closeDB() {
	    db.close();
	}

}
