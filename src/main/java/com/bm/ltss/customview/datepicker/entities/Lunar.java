/*
 * Holds a lunar date as public fields plus a leap-month flag, all unchecked.
 */
package com.bm.ltss.customview.datepicker.entities;

/**
 * Lunar Calendar
 */
public class Lunar extends Calendars {

	public int year;
	public int month;
	public int day;
	public boolean isLeap;

	public Lunar() {

	}
}
