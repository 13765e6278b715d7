/*
 * A data holder for one stand_time row: the day text and twelve long counters, each with a getter
 * and setter and no checks. The counters start at 0, matching the column defaults, and day starts
 * null.
 */
package com.syvatra.app.android.aidesk.tools;

/**
 * One stand_time row: the standing seconds of each hour of the day, from am_7 to pm_6.
 */
public class StandTimeObject {
	/**
	 * Matches stand_time's unique day column.
	 */
	private String day;
	/**
	 * The fields line up by name with DBHelper's columns, am_7 to am_12 then pm_1 to pm_6: twelve
	 * hours running straight through noon.
	 */
	private long am_7;
	private long am_8;
	private long am_9;
	private long am_10;
	private long am_11;
	private long am_12;
	private long pm_1;
	private long pm_2;
	private long pm_3;
	private long pm_4;
	private long pm_5;
	private long pm_6;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public long getAm_7() {
		return am_7;
	}

	public void setAm_7(long am_7) {
		this.am_7 = am_7;
	}

	public long getAm_8() {
		return am_8;
	}

	public void setAm_8(long am_8) {
		this.am_8 = am_8;
	}

	public long getAm_9() {
		return am_9;
	}

	public void setAm_9(long am_9) {
		this.am_9 = am_9;
	}

	public long getAm_10() {
		return am_10;
	}

	public void setAm_10(long am_10) {
		this.am_10 = am_10;
	}

	public long getAm_11() {
		return am_11;
	}

	public void setAm_11(long am_11) {
		this.am_11 = am_11;
	}

	public long getAm_12() {
		return am_12;
	}

	public void setAm_12(long am_12) {
		this.am_12 = am_12;
	}

	public long getPm_1() {
		return pm_1;
	}

	public void setPm_1(long pm_1) {
		this.pm_1 = pm_1;
	}

	public long getPm_2() {
		return pm_2;
	}

	public void setPm_2(long pm_2) {
		this.pm_2 = pm_2;
	}

	public long getPm_3() {
		return pm_3;
	}

	public void setPm_3(long pm_3) {
		this.pm_3 = pm_3;
	}

	public long getPm_4() {
		return pm_4;
	}

	public void setPm_4(long pm_4) {
		this.pm_4 = pm_4;
	}

	public long getPm_5() {
		return pm_5;
	}

	public void setPm_5(long pm_5) {
		this.pm_5 = pm_5;
	}

	public long getPm_6() {
		return pm_6;
	}

	public void setPm_6(long pm_6) {
		this.pm_6 = pm_6;
	}
}
