/*
 * Plain holder for one day_time row as DBManager copies it: id, mac, day, stand_sec and sit_sec
 * totals, last-update time and status. The numeric fields start at 0, so a freshly built object
 * reads as empty totals. DBManager reads no column into time; only setTime fills it.
 */
package com.syvatra.app.android.aidesk.tools;

public class DayTimeObject {
	private long _id;
	private String mac;
	private String day;
	private long stand_sec=0;
        private long sit_sec=0;
        private long lasttime=0;
        private int status=0;
        private String time;
        
        public String getTime() {
	    return time;
	}

	public void setTime(String time) {
	    this.time = time;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public long getStand_sec() {
		return stand_sec;
	}

	public void setStand_sec(long stand_sec) {
		this.stand_sec = stand_sec;
	}

	public long getSit_sec() {
		return sit_sec;
	}

	public void setSit_sec(long sit_sec) {
		this.sit_sec = sit_sec;
	}

	public long getLasttime() {
		return lasttime;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	

}
