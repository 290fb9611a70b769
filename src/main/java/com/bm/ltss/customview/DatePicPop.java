/*
 * Builds a full-screen popup with three PickerView wheels for year, month and day, seeded from
 * today's date, and reports the chosen date to a Handler. The popup and its views are built lazily
 * on the first showWindow call and reused on later calls. StrYear, StrMonth and StrDay are state
 * shared between the wheel listeners, which write them, and the confirm click, which reads them.
 * The year and month listeners also swap the day wheel's list to fit the month's length. The
 * context passed in must be an Activity, because init casts it to read the screen size.
 */
package com.bm.ltss.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.bm.ltss.activity.R;
import com.bm.ltss.utils.Contants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Full-screen date picker popup offering the years 2015 to 2024, or to nine years after today's
 * once that is later. On confirm it sends the chosen date to the caller's Handler as message what GET_DATE.
 */
public class DatePicPop extends PopupWindow{  
    private View view;  
    /**
     * Set on the first showWindow call and then reused, so later shows keep the wheels and the
     * last selected values.
     */
    private PopupWindow popupWindow;  
    private Context context;   
    public Handler mHandler;
    private Button ConfirmButton,CancelBut;    
    private PickerView year_pv, month_pv, day_pv;
    /**
     * Filled by init from the Activity's default display and used as the popup size, so the popup
     * covers the screen.
     */
    private int displayWidth;  
    private int displayHeight; 
    private String GetDate="";
    /**
     * Current wheel values: a four-digit year and two-digit month and day, set to today in
     * showWindow and afterwards changed only by the wheel listeners.
     */
    private String StrYear="";
    private String StrMonth="";
    private String StrDay="";
    private SimpleDateFormat YearFormat,MonthFormat,DayFormat;

        
	 /**
	  * init runs here, so a non-Activity context fails at construction with a ClassCastException.
	  */
	 public DatePicPop(Context context,Handler mHandler) {  
		  this.context = context;  
	      this.mHandler=mHandler;
		  init();  
	}  
    /**
     * Only the first call inflates and wires the views; every call reapplies the window flags and
     * shows the popup under parent.
     */
    public void showWindow(View parent) {  
        if (null == popupWindow) {  
        	 Date curDate =  new Date();//获取当前时间 
             YearFormat=new SimpleDateFormat("yyyy");    
             MonthFormat=new SimpleDateFormat("MM");    
             DayFormat=new SimpleDateFormat("dd");   
             
             // For example, on 9 March 2016 these hold "2016", "03" and "09", which later select
             // the starting wheel entries.
             StrYear=YearFormat.format(curDate);
             StrMonth=MonthFormat.format(curDate);
             StrDay=DayFormat.format(curDate);

             LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);    
             view = layoutInflater.inflate(R.layout.date_picker_pop, null); 
             ConfirmButton=(Button)view.findViewById(R.id.confirm_button);
             CancelBut=(Button)view.findViewById(R.id.cancel_button);
             year_pv = (PickerView)view.findViewById(R.id.year_pv);
             month_pv = (PickerView)view.findViewById(R.id.month_pv);
             day_pv= (PickerView)view.findViewById(R.id.day_pv);
             ConfirmButton.setOnClickListener(onClickListener);
             CancelBut.setOnClickListener(onClickListener);
             
             final List<String> YearData = new ArrayList<String>();
             final List<String> MonthDate = new ArrayList<String>();
             // Day lists by length: 30 days (Small), 31 (Big), 29 and 28 for February, each
             // zero-padded so the entries match the "dd" strings.
             final List<String> SmallDayDate = new ArrayList<String>();
             final List<String> BigDayDate = new ArrayList<String>();
             final List<String> LeapMonthDayDate = new ArrayList<String>();
             final List<String> NoLeapMonthDayDate = new ArrayList<String>();
             // The upper bound is exclusive: 2015 to 2024, or to nine years after this one once
             // that is later, so the wheel always holds today's year.
             for(int i=2015;i<Math.max(2025,Integer.parseInt(StrYear)+10);i++){
             	YearData.add(""+i);
             }
             // Zero-padded as "01".."12" so the equals checks and setSelected(StrMonth) match the
             // "MM" output.
             for (int i = 1; i < 13; i++) {
     				if (i < 10) {
     					MonthDate.add("0" + i);
     				} else {
     					MonthDate.add("" + i);
     				}
     		 }
             for (int i = 1; i < 31; i++) {
      				if (i < 10) {
      					SmallDayDate.add("0" + i);
      				} else {
      					SmallDayDate.add("" + i);
      				}
      		 }
             for (int i = 1; i < 32; i++) {
        				if (i < 10) {
        					BigDayDate.add("0" + i);
        				} else {
        					BigDayDate.add("" + i);
        				}
        		 }
             for (int i = 1; i < 30; i++) {
         				if (i < 10) {
         					LeapMonthDayDate.add("0" + i);
         				} else {
         					LeapMonthDayDate.add("" + i);
         				}
         		 }
             for (int i = 1; i < 29; i++) {
         				if (i < 10) {
         					NoLeapMonthDayDate.add("0" + i);
         				} else {
         					NoLeapMonthDayDate.add("" + i);
         				}
         		 }
              year_pv.setData(YearData);
              // Today's year is always in YearData because of the loop's upper bound.
              year_pv.setSelected(StrYear);
              year_pv.setOnSelectListener(new PickerView.onSelectListener() {
 				@Override
 				public void onSelect(String text) {
 					StrYear=text;
 					// The day list changes only when the month is "02"; for example, 2016 gives
 					// the 29-day list and 2017 the 28-day list, while other months keep theirs.
 					if((StrMonth.equals("02") )&((Integer.parseInt(StrYear)%4)==0)){
 						day_pv.setData(LeapMonthDayDate);
 					}else if((StrMonth.equals("02") )&((Integer.parseInt(StrYear)%4)!=0)){
 						day_pv.setData(NoLeapMonthDayDate);
 					}
 				}
 			});
              
             month_pv.setData(MonthDate);
             month_pv.setOnSelectListener(new PickerView.onSelectListener() {

 				@Override
 				public void onSelect(String text) {
 					StrMonth=text;
 					// Seven months get 31 days, February gets 28 or 29 by year, and the rest get
 					// 30; for example, "04" selects SmallDayDate.
 					if(StrMonth.equals("01")||StrMonth.equals("03")||StrMonth.equals("05")||StrMonth.equals("07")||StrMonth.equals("08")||StrMonth.equals("10")||StrMonth.equals("12")){
 						day_pv.setData(BigDayDate);
 					}else if((StrMonth.equals("02") )&((Integer.parseInt(StrYear)%4)==0)){
 						day_pv.setData(LeapMonthDayDate);
 					}else if((StrMonth.equals("02") )&((Integer.parseInt(StrYear)%4)!=0)){
 						day_pv.setData(NoLeapMonthDayDate);
 					}else{
 						day_pv.setData(SmallDayDate);
 					}
 					
 				}
 			});
             month_pv.setSelected(StrMonth);
             
             // The day picker starts on the days of today's month (the 31-day list cut to its
             // length) and switches when the year or month listener fires.
             Calendar curCalendar = Calendar.getInstance();
             curCalendar.setTime(curDate);
             // For example, in April getActualMaximum returns 30, so the wheel shows "01" to "30".
             day_pv.setData(BigDayDate.subList(0, curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
             day_pv.setOnSelectListener(new PickerView.onSelectListener() {

 				@Override
 				public void onSelect(String text) {
 					StrDay=text;
 				}
 			});
             day_pv.setSelected(StrDay);
             // Sized to the full display, which init read.
             popupWindow=new PopupWindow(view, displayWidth, displayHeight); 
             popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        }  
        // Focusable and outside-touchable with a non-null background, so a touch outside the popup
        // or the back key dismisses it.
        popupWindow.setFocusable(true); 
        popupWindow.setOutsideTouchable(true);        
        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE); 
        
        // dip2px(0) gives 0, so the popup sits directly under parent with no vertical offset.
        popupWindow.showAsDropDown(parent, 0, dip2px(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {   
    		@Override   
    		public void onDismiss() {   
    		} }); 
    } 
    
    /**
     * Scales by screen density and adds 0.5 before truncating, so it rounds; for example, 3dp at
     * density 1.5 gives 4.5 + 0.5 = 5.
     */
    public int dip2px(float dpValue) {    
		 final float scale = context.getResources().getDisplayMetrics().density;    
		 return (int) (dpValue * scale + 0.5f);    
	}  
    private void init() {  
	     displayWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();  
	     displayHeight=((Activity)context).getWindowManager().getDefaultDisplay().getHeight();  
    }  
    /**
     * One listener serves both buttons and dispatches on the view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

    	@Override
    	public void onClick(View v) {
    		switch (v.getId()) {
    		case R.id.cancel_button:
    			popupWindow.dismiss();
    			break;
    		case R.id.confirm_button:
    			// Values come from the shared fields, so untouched wheels report today's date.
    			popupWindow.dismiss();
    			Message msg = new Message();
    			Bundle datab = new Bundle();
    			// The date is sent as "yyyy-MM-dd" under the key "GetDate", e.g. "2016-03-09". The
    			// receiver tells it apart by what == GET_DATE.
    			String GetDate=StrYear+"-"+StrMonth+"-"+StrDay;
    			datab.putSerializable("GetDate", GetDate);
    			msg.setData(datab);
    			msg.what = Contants.GET_DATE;
    			// Delivered to the Handler given to the constructor.
    			mHandler.sendMessage(msg);
    			break;
    		}
    		
    	}
    };

 }
