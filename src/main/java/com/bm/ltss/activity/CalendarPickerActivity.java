/*
 * Shows a calendar running from one year before today to one year after it, and marks the days
 * that already have reminders of the given Type for the stored user. A long press on a day starts
 * adding a reminder for it. onCreate resolves the user and Type, builds the view and sets up the
 * calendar, then calls getRaceRemindDate, whose response fills the YearChooseDates singleton and
 * redraws the calendar. A long press asks for confirmation in a dialog, then opens
 * MyCustomActionActivity with the pressed day and the type.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.customview.myCustomCalendar.CalendarPickerView;
import com.bm.ltss.customview.myCustomCalendar.YearChooseDates;
import com.bm.ltss.httpresult.CalenderResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.tsz.afinal.FinalDb;

/**
 * 日历事件提醒Activity
 */
@SuppressLint("SimpleDateFormat")
public class CalendarPickerActivity extends ParentActivity {

	private ImageView BackBut;

	/**
	 * Produces the zero-padded year-month-day text sent as the "date" extra.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	private CalendarPickerView calendar;
	
	/**
	 * Start dates from the reminder list response; entries are only ever added, so each response
	 * appends to whatever earlier ones left.
	 */
	private ArrayList dates = new ArrayList();
	
	private FinalDb finalDb;
	
	private MyUtilDialog dialog;
	
	private String userId;//当前用户Id

	private String Type="";		//事件类型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_picker_activity);
		Type=getIntent().getStringExtra("Type");
		MyApplication.getInstance().addActivity(this);
		finalDb = FinalDb.create(this);
		// Requires at least one stored UserTable row; the user id of the first row is the one
		// used.
		userId = finalDb.findAll(UserTable.class).get(0).getUserId();
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);
		// initView must run before calendar.init, because initView is what assigns calendar.
		initView();
		calendar.init(lastYear.getTime(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());
		calendar.setOnDateSelectedListener(onDateSelectedListener);
		calendar.setOnLongClickListener(onLongClickListener);
		getRaceRemindDate();
	}

	private void initView(){
		BackBut=(ImageView) findViewById(R.id.backBut);
		calendar=(CalendarPickerView) findViewById(R.id.calendar_view);
		BackBut.setOnClickListener(onClickListener);
	}
	
	private View.OnClickListener onClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backBut:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Asks the server for this user's reminders of Type in the current calendar year. Only a
	 * repCode containing the success code updates the marked days.
	 */
	private void getRaceRemindDate(){
		Calendar now = Calendar.getInstance();  
		params.put("memberId", userId);
		params.put("year", String.valueOf(now.get(Calendar.YEAR)));
		params.put("type", Type);
		httpInstance.post(Contants.HOST_URL+Contants.Code.CALENDER_LIST, params,
				new AbsHttpStringResponseListener(this) {

			@Override
			public void onSuccess(int statusCode, String content) {
				CalenderResult result=AbJsonUtil.fromJson(content, CalenderResult.class);
				if (result.getRepCode().contains(Contants.HTTP_SUCCESS)) {
					for(int i=0;i<result.getData().size();i++){
						dates.add(result.getData().get(i).getStartDate());
					}
					// The calendar reads its marked days from this singleton, so the refresh has
					// to come after the dates are set.
					YearChooseDates.getInstance().setYearChooseDates(dates);
					calendar.RefreshCalendar();
				}
			}
		});
	}
	
	private CalendarPickerView.OnDateSelectedListener onDateSelectedListener = new CalendarPickerView.OnDateSelectedListener() {
		
		@Override
		public void onDateUnselected(Date date) {
			
		}
		
		@Override
		public void onDateSelected(Date date) {
			System.out.println("<<<<<xuxux"+date.toString());
		}
	};

	private CalendarPickerView.OnLongClickListener onLongClickListener = new CalendarPickerView.OnLongClickListener() {
		
		@Override
		public void OnLongPress(Date date) {
			// Declared final so the confirm handler below can use the day that was pressed.
			final String StrDate=format.format(date);
			dialog = new MyUtilDialog(CalendarPickerActivity.this);
			dialog.setTitleText(getString(R.string.add_remind));
			dialog.setContentText(getString(R.string.add_remind_content));
			dialog.setConfirmText(getString(R.string.add_text));
			dialog.setCancelText(getString(R.string.cancelBtn));
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
								// Passes on the pressed day and the same Type, so the new reminder
								// belongs to the category this calendar shows, then closes the
								// dialog.
								Intent intent=new Intent(CalendarPickerActivity.this,MyCustomActionActivity.class);
								intent.putExtra("date", StrDate);
								intent.putExtra("type", Type);
								startActivity(intent);
								dialog.dismiss();
				}
			});

			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialogInterface) {
					dialogInterface.dismiss();
				}
			});
			dialog.show();
		}
	};
}
