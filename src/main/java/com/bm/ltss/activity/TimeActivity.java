/*
 * Shows a full-screen date wheel opened at today's date and returns the chosen date to the caller
 * as a "time" extra. initView inflates the layout, builds the WheelMain on it, sets it to today
 * and hooks up both buttons. onClick and onKeyDown finish the screen with RESULT_OK in every case.
 * Confirm sends wheelMain.getTime(), while the cancel button and the back key both send empty
 * "time" and "area" strings.
 */
package com.bm.ltss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ab.activity.AbActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.datewheel.JudgeDate;
import com.bm.ltss.datewheel.ScreenInfo;
import com.bm.ltss.datewheel.WheelMain;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeActivity extends  AbActivity implements View.OnClickListener{
	WheelMain wheelMain;
	
	/**
	 * The pattern matches the string built in initView, so parsing that string gives today's date
	 * at midnight.
	 */
	DateFormat dateFormat    = new SimpleDateFormat("yyyy年MM月dd日");
	private Button btn_queding;
	private Button btn_quxiao;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_quxiao:
				Intent intentqx = new Intent();
				intentqx.putExtra("time","");
				intentqx.putExtra("area","");
				// Cancel still returns RESULT_OK but with an empty "time". Callers must treat
				// an empty string as no selection.
				this.setResult(RESULT_OK, intentqx);
				this.finish();
				break;        
			case R.id.btn_queding:
				Intent intent = new Intent();
				// WheelMain decides the format of this value; this screen passes it on unchanged.
				intent.putExtra("time",wheelMain.getTime());
				
				this.setResult(RESULT_OK, intent);
				this.finish();
				
				break;
		
	
		default:
			break;
		}
	}
	
	public void initView(){
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.ac_chose_time,
				null);
		Calendar calendar = Calendar.getInstance();

		ScreenInfo screenInfo = new ScreenInfo(this);
		setContentView(timepickerview);

		wheelMain = new WheelMain(timepickerview);
		// The wheel gets the screen height here, before initDateTimePicker runs.
		wheelMain.screenheight = screenInfo.getHeight();
		// Calendar months count from zero, so adding 1 gives the usual month number for the text.
		// The text is then parsed back into the calendar.
		String time = calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日";
		if (JudgeDate.isDate(time, "yyyy年MM月dd日")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// month is Calendar's zero-based value again here, read after the parse.
		wheelMain.initDateTimePicker(year, month, day);
		
		btn_queding = (Button) findViewById(R.id.btn_queding);
		btn_quxiao = (Button) findViewById(R.id.btn_quxiao);
		
		//添加点击监听
		btn_queding.setOnClickListener(this);
		btn_quxiao.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = true;
		// Back is handled like the cancel button and is consumed by returning true. Other keys get
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("time","");
			intent.putExtra("area","");
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
