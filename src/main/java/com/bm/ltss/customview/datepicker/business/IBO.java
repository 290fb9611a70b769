/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.bm.ltss.customview.datepicker.business;

public interface IBO {

}
