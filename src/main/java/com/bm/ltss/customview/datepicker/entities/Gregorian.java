/*
 * Holds a Gregorian date as three public int fields, with no range checks.
 */
package com.bm.ltss.customview.datepicker.entities;

/**
 * Gregorian Calendar
 */
public class Gregorian extends Calendars {

	
	public int year;
	public int month;
	public int day;
	
	public Gregorian(){
		
	}
}
