/*
 * Serializable bag of schedule and reminder settings: one workday flag per weekday, morning and
 * afternoon work spans, sedentary reminder options with ring and shock choices, and a health plan
 * target. Every field has a plain getter and setter with no checks. Any value, including an
 * out-of-range hour or minute, is stored as given, and unset fields read as 0, false or null.
 */
package com.syvatra.app.android.aidesk.tools;

import java.io.Serializable;

public class HealthSetEntity implements Serializable{
	/**
	 * Kept fixed so that copies serialized before a field change still deserialize; changing it
	 * makes earlier serialized copies unreadable.
	 */
	private static final long serialVersionUID = -8400594944634815108L;
	/**
	 * sum and daily are plain ints, and no relation between them is enforced here.
	 */
	private int sum;
	private int daily;
	/**
	 * Seven independent flags; nothing requires at least one of them to be set.
	 */
	private boolean workday_mon;//周一
	private boolean workday_tues;//周二
	private boolean workday_wed;//周三
	private boolean workday_thur;//周四
	private boolean workday_fri;//周五
	private boolean workday_sat;//周六
	private boolean workday_sun;//周日
	
	/**
	 * Each boundary is split into an hour field and a minute field, so 8:30 is hour 8 and minute
	 * 30. Callers must set both halves, and nothing checks that a start comes before its end or
	 * that the morning span ends before the afternoon one.
	 */
	private int workday_am_start_hour;
	private int workday_am_start_minute;
	private int workday_am_end_hour;
	private int workday_am_end_minute;
	private int workday_pm_start_hour;
	private int workday_pm_start_minute;
	private int workday_pm_end_hour;
	private int workday_pm_end_minute;
	
	/**
	 * Only a flag: the hour, ring and shock fields keep their values while it is false, so
	 * switching it back on restores them.
	 */
	private boolean sedentary_remind;
	/**
	 * Whole hours only; an unset value reads as 0.
	 */
	private int sedentary_remind_hour;
	
	private boolean sedentary_remind_ring;
	/**
	 * Title, position and url are stored separately and are not kept in step with each other or
	 * with sedentary_remind_ring.
	 */
	private String sedentary_remind_ring_title;
	private int sedentary_remind_ring_pos;
	private String sedentary_remind_ring_url;
	private boolean sedentary_remind_shock;
	/**
	 * health_plan_hour keeps its value independently of this flag.
	 */
	private boolean health_plan;
	/**
	 * A float, so a fractional target such as 1.5 hours can be held.
	 */
	private float health_plan_hour;
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	public int getDaily() {
		return daily;
	}
	public void setDaily(int daily) {
		this.daily = daily;
	}
	public boolean isWorkday_mon() {
		return workday_mon;
	}
	public void setWorkday_mon(boolean workday_mon) {
		this.workday_mon = workday_mon;
	}
	public boolean isWorkday_tues() {
		return workday_tues;
	}
	public void setWorkday_tues(boolean workday_tues) {
		this.workday_tues = workday_tues;
	}
	public boolean isWorkday_wed() {
		return workday_wed;
	}
	public void setWorkday_wed(boolean workday_wed) {
		this.workday_wed = workday_wed;
	}
	public boolean isWorkday_thur() {
		return workday_thur;
	}
	public void setWorkday_thur(boolean workday_thur) {
		this.workday_thur = workday_thur;
	}
	public boolean isWorkday_fri() {
		return workday_fri;
	}
	public void setWorkday_fri(boolean workday_fri) {
		this.workday_fri = workday_fri;
	}
	public boolean isWorkday_sat() {
		return workday_sat;
	}
	public void setWorkday_sat(boolean workday_sat) {
		this.workday_sat = workday_sat;
	}
	public boolean isWorkday_sun() {
		return workday_sun;
	}
	public void setWorkday_sun(boolean workday_sun) {
		this.workday_sun = workday_sun;
	}
	public int getWorkday_am_start_hour() {
		return workday_am_start_hour;
	}
	public void setWorkday_am_start_hour(int workday_am_start_hour) {
		this.workday_am_start_hour = workday_am_start_hour;
	}
	public int getWorkday_am_start_minute() {
		return workday_am_start_minute;
	}
	public void setWorkday_am_start_minute(int workday_am_start_minute) {
		this.workday_am_start_minute = workday_am_start_minute;
	}
	public int getWorkday_am_end_hour() {
		return workday_am_end_hour;
	}
	public void setWorkday_am_end_hour(int workday_am_end_hour) {
		this.workday_am_end_hour = workday_am_end_hour;
	}
	public int getWorkday_am_end_minute() {
		return workday_am_end_minute;
	}
	public void setWorkday_am_end_minute(int workday_am_end_minute) {
		this.workday_am_end_minute = workday_am_end_minute;
	}
	public int getWorkday_pm_start_hour() {
		return workday_pm_start_hour;
	}
	public void setWorkday_pm_start_hour(int workday_pm_start_hour) {
		this.workday_pm_start_hour = workday_pm_start_hour;
	}
	public int getWorkday_pm_start_minute() {
		return workday_pm_start_minute;
	}
	public void setWorkday_pm_start_minute(int workday_pm_start_minute) {
		this.workday_pm_start_minute = workday_pm_start_minute;
	}
	public int getWorkday_pm_end_hour() {
		return workday_pm_end_hour;
	}
	public void setWorkday_pm_end_hour(int workday_pm_end_hour) {
		this.workday_pm_end_hour = workday_pm_end_hour;
	}
	public int getWorkday_pm_end_minute() {
		return workday_pm_end_minute;
	}
	public void setWorkday_pm_end_minute(int workday_pm_end_minute) {
		this.workday_pm_end_minute = workday_pm_end_minute;
	}
	public boolean isSedentary_remind() {
		return sedentary_remind;
	}
	public void setSedentary_remind(boolean sedentary_remind) {
		this.sedentary_remind = sedentary_remind;
	}
	public int getSedentary_remind_hour() {
		return sedentary_remind_hour;
	}
	public void setSedentary_remind_hour(int sedentary_remind_hour) {
		this.sedentary_remind_hour = sedentary_remind_hour;
	}
	public boolean isSedentary_remind_ring() {
		return sedentary_remind_ring;
	}
	public void setSedentary_remind_ring(boolean sedentary_remind_ring) {
		this.sedentary_remind_ring = sedentary_remind_ring;
	}
	public boolean isSedentary_remind_shock() {
		return sedentary_remind_shock;
	}
	public void setSedentary_remind_shock(boolean sedentary_remind_shock) {
		this.sedentary_remind_shock = sedentary_remind_shock;
	}
	public boolean isHealth_plan() {
		return health_plan;
	}
	public void setHealth_plan(boolean health_plan) {
		this.health_plan = health_plan;
	}
	public float getHealth_plan_hour() {
		return health_plan_hour;
	}
	public void setHealth_plan_hour(float health_plan_hour) {
		this.health_plan_hour = health_plan_hour;
	}
	public String getSedentary_remind_ring_title() {
		return sedentary_remind_ring_title;
	}
	public void setSedentary_remind_ring_title(String sedentary_remind_ring_title) {
		this.sedentary_remind_ring_title = sedentary_remind_ring_title;
	}
	public int getSedentary_remind_ring_pos() {
		return sedentary_remind_ring_pos;
	}
	public void setSedentary_remind_ring_pos(int sedentary_remind_ring_pos) {
		this.sedentary_remind_ring_pos = sedentary_remind_ring_pos;
	}
	public String getSedentary_remind_ring_url() {
		return sedentary_remind_ring_url;
	}
	public void setSedentary_remind_ring_url(String sedentary_remind_ring_url) {
		this.sedentary_remind_ring_url = sedentary_remind_ring_url;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
