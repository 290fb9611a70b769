/*
 * Abstract base with no fields or behaviour, giving the calendar entity classes a common
 * supertype.
 */
package com.bm.ltss.customview.datepicker.entities;

public abstract  class Calendars {

	
	public Calendars(){
		
	}
	
}
