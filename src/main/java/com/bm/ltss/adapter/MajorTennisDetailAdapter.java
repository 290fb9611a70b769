/*
 * Builds the list of tennis events, where each event row shows a title and a date and holds one
 * inflated sub-row per match. In reminder mode (isRemind) each match shows its start time and a
 * delete button. Otherwise each match shows a clock icon drawn from its alert status, and tapping
 * it sets or cancels a reminder. Every clickable view gets an OnClick that switches on the view
 * id: it opens match details, posts a reminder request, or posts a delete. On success it updates
 * the icon and the match's alert status and broadcasts the change with the match date and an
 * isCancel flag; a delete also prunes the backing lists and refreshes the adapter.
 */
package com.bm.ltss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.personinfo.UserActionsResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.model.specialty.MajorTennisDetail;
import com.bm.ltss.model.specialty.MajorTennisDetailTeamInfo;
import com.bm.ltss.utils.Contants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "InflateParams", "UseSparseArrays", "SimpleDateFormat" })
public class MajorTennisDetailAdapter extends ParentAdapter {
	// Holds the alert status of the match being bound in normal mode; it is written and read
	// within the same setTeamInfo call.
	private String alterStatus;
	private Activity activity;
	private String userId;
	private TextView noResult;
	// Fixed at construction; selects which of the two sub-row layouts setTeamInfo produces for
	// every match.
	private boolean isRemind;
	// Screen width in pixels, read once at construction and used to size every match sub-row.
	private int displayWidth;
	private LayoutInflater mInflater;
	private List<MajorTennisDetail> mItemList;
	// Points at this adapter so the delete response can refresh the list after changing mItemList.
	private MajorTennisDetailAdapter myAdapter;
	
	// isRemind is unboxed into a primitive field, so it must be non-null.
	public MajorTennisDetailAdapter(Activity activity,String userId,Boolean isRemind,List<MajorTennisDetail> mItemList,TextView noResult) {
		super(activity, mItemList);
		this.userId = userId;
		this.isRemind = isRemind;
		this.activity = activity;
		this.mInflater = LayoutInflater.from(this.activity);
		this.mItemList = mItemList;
		this.noResult = noResult;
		this.myAdapter = this;
		// Must run after activity is assigned, because initScreen reads the window manager from
		// it.
		initScreen();
	}
	
	/**
	 * 通过activity获取屏幕宽度
	 */
	private void initScreen(){  
		displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();  
	}
	
	/** 
	* 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	*/  
	public int dip2px(float dpValue) {  
		final float scale = activity.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5 + 0.5 = 28.0, so 28 px.
		return (int) (dpValue * scale + 0.5f);  
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_major_football, null);
			mHolder = new ViewHolder();
			mHolder.eventSeason = (TextView) convertView.findViewById(R.id.eventTitle);
			mHolder.eventDate = (TextView) convertView.findViewById(R.id.eventDate);
			mHolder.raceList = (LinearLayout) convertView.findViewById(R.id.teamListView);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// setData runs for fresh and recycled rows alike, so it has to rebuild all nested match
		// views each time.
		setData(mHolder, position);
		return convertView;
	}
	
	private void setData(final ViewHolder mHolder, int position) {
		if(mHolder.raceList != null){
			// A recycled row still holds the match sub-rows of the event it showed before; without
			// clearing them, sub-rows would pile up across binds.
			mHolder.raceList.removeAllViews();
		}
		final MajorTennisDetail item = (MajorTennisDetail)getItem(position);
		mHolder.eventSeason.setText(item.getRacName());
		mHolder.eventDate.setText(item.getDate());
		final List<MajorTennisDetailTeamInfo> data = item.getRaceList();
		// Each match gets a freshly inflated sub-row, so per-match listeners and icon states never
		// carry over between binds; an event with no matches leaves the container empty.
		for(int i=0;i<data.size();i++){
			LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.item_major_basketball, null);
			setTeamInfo(item,data,i,view);
			mHolder.raceList.addView(view);
		}
	}

	private void setTeamInfo(final MajorTennisDetail item,final List<MajorTennisDetailTeamInfo> data,int i,LinearLayout view){
		LinearLayout raceInfoLy = (LinearLayout) view.findViewById(R.id.raceInfoLy);
        ImageView eventTeamImg1 = (ImageView) view.findViewById(R.id.teamImg);
        ImageView eventTeamImg2 = (ImageView) view.findViewById(R.id.teamImg1);
        ImageView eventMatchTimeImg = (ImageView) view.findViewById(R.id.eventStartDateImg);
        final TextView eventTeamName1 = (TextView) view.findViewById(R.id.teamName);
        final TextView eventTeamName2 = (TextView) view.findViewById(R.id.teamName1);
        TextView eventMatchTime = (TextView) view.findViewById(R.id.eventStartDate);
        Button deleteBtn = (Button) view.findViewById(R.id.deleteBtn);
        LinearLayout eventMatchTimeLy = (LinearLayout) view.findViewById(R.id.eventStartDateLy);
        // The minimum width is the screen width less 10dp, e.g. 1080 - 28 = 1052 px at density
        // 2.75.
        raceInfoLy.setMinimumWidth(displayWidth - dip2px(10));
        eventTeamName1.setText(data.get(i).getTeam1Name());
        eventTeamName2.setText(data.get(i).getTeam2Name());
        imageLoader.displayImage(data.get(i).getTeam1ClubImg(), eventTeamImg1, MyApplication.defaultOptions); 
        imageLoader.displayImage(data.get(i).getTeam2ClubImg(), eventTeamImg2, MyApplication.defaultOptions); 
        if(isRemind){
        	eventMatchTimeImg.setVisibility(View.GONE);
            eventMatchTime.setText(data.get(i).getStartTime());
            deleteBtn.setVisibility(View.VISIBLE);
            // In reminder mode the delete button receives the listener and the clock layout gets
            // none, so reminders can only be removed here.
            deleteBtn.setOnClickListener(new OnClick(item,data.get(i),data,view,eventMatchTimeImg));
        }else{
        	eventMatchTimeImg.setVisibility(View.VISIBLE);
        	eventMatchTime.setText(data.get(i).getStartTime());
        	alterStatus = data.get(i).getAlertStatus();
        	// "1" draws the checked clock and "0" the normal one; any other value keeps whatever
        	// image the freshly inflated layout defines.
        	if(alterStatus.equals("1")){
                eventMatchTimeImg.setImageResource(R.drawable.ic_time_checked);
            }else if(alterStatus.equals("0")){
                eventMatchTimeImg.setImageResource(R.drawable.ic_time_normal);
            }
        	eventMatchTimeLy.setOnClickListener(new OnClick(item,data.get(i),data,view,eventMatchTimeImg));
        	deleteBtn.setVisibility(View.GONE);
        }
		// The whole match area opens details in both modes, via the raceInfoLy case in onClick.
		raceInfoLy.setOnClickListener(new OnClick(item,data.get(i),data,view,eventMatchTimeImg));
	}
	
	// Each instance captures one event, one of its matches, that event's match list, the sub-row
	// layout and the clock icon, so a response can update exactly that match; onClick dispatches
	// on the clicked view's id.
	class OnClick implements View.OnClickListener{
		private MajorTennisDetail item;
		private MajorTennisDetailTeamInfo teamInfo;
		private List<MajorTennisDetailTeamInfo> teamInfos;
		private LinearLayout layout;
		private ImageView eventMatchTimeImg;
		private String tipString;
		
		public OnClick(){
			
		}
		
		public OnClick(MajorTennisDetail item,MajorTennisDetailTeamInfo teamInfo,
				List<MajorTennisDetailTeamInfo> teamInfos,LinearLayout layout,ImageView eventMatchTimeImg){
			this.item = item;
			this.teamInfo = teamInfo;
			this.teamInfos = teamInfos;
			this.layout = layout;
			this.eventMatchTimeImg = eventMatchTimeImg;
		}

		@SuppressLint("SimpleDateFormat") 
		@Override
		public void onClick(View view) {
			// Shared by the two reminder branches, which both rebuild the match's start as a
			// yyyy-MM-dd HH:mm string.
			SimpleDateFormat sdf = null;
			 String t1 = null;
			 String currentSelectDate = null;
			 switch (view.getId()) {
			case R.id.raceInfoLy:
				Intent intent = new Intent();
        	  	intent.putExtra("tid", teamInfo.getTid());
        	  	intent.putExtra("userId", userId);
        	    // "13" is the same type code sent with every reminder request in this class.
        	    intent.putExtra("type2RemindId", "13");
		        intent.setClass(activity,MajorRaceInfoActivity.class);
		        activity.startActivity(intent);
				break;
			case R.id.eventStartDateLy:
				try {
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	    		  	 t1 = teamInfo.getStartDate() + " " + teamInfo.getStartTime();
	    		  	 // Parsing and reformatting normalises the joined date and time, e.g. a
	    		  	 // single-digit hour comes back zero-padded; a string that does not parse
	    		  	 // throws ParseException, caught below, and no request is sent.
	    		  	 currentSelectDate = sdf.format(sdf.parse(t1));
		    		  // Now is cut to the same minute precision, so the comparison ignores
		    		  // seconds.
		    		  String todayDate = sdf.format(new Date());
			    		// True only when now is strictly after the match minute; a match starting
			    		// in the current minute can still get a reminder.
			    		if(compareTime(sdf,todayDate,currentSelectDate)){
			    			final MyUtilDialog dialog = new MyUtilDialog(activity);
							dialog.setTitleText(activity.getString(R.string.tip));
							dialog.setConfirmText(activity.getString(R.string.confirm));
							dialog.isShowCancelButton();
							dialog.setContentText(activity.getString(R.string.remind_past_tip));
							dialog.show();
			    		}else{
			    			// An empty isCancel asks to set a reminder; the server reply decides
			    			// whether the reminder ended up set or cancelled.
			    			params.put("userId", userId);
			    			params.put("type", "13");
			    			params.put("relId", teamInfo.getTid());
			    			params.put("time",currentSelectDate);
			    			params.put("isCancel", "");
			    			tipString = activity.getString(R.string.race_remind_tip);
			    			httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
			    					new AbsHttpStringResponseListener(activity)
				       		{
				       			@Override
				       			public void onSuccess(int statusCode,String content)
				       			{
				       				UserActionsResult result = AbJsonUtil.fromJson(content, UserActionsResult.class);
				       				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)){
					       				// Success with no data means the reminder is now set:
					       				// checked icon, broadcast with empty isCancel, and status
					       				// "1" so later binds of this match draw it checked.
					       				if(result.getData() == null){
					       					eventMatchTimeImg.setImageResource(R.drawable.ic_time_checked);
					       					MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,tipString);
					       					Intent intent = new Intent();
					       					intent.putExtra("date", teamInfo.getStartDate());
					       					intent.putExtra("isCancel", "");
					       					intent.setAction("com.letu.update.major.remind.state.action");
					       					activity.sendBroadcast(intent);
					       					teamInfo.setAlertStatus("1");
					       				}else{
					       					MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
					       				}
				       				}else if(result.getRepCode().contains(Contants.HTTP_ERROR)){
				       					if(result.getRepMsg().equals(context.getString(R.string.operate_fail))){
				       						MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,result.getRepMsg());
				       					}else{
				       						eventMatchTimeImg.setImageResource(R.drawable.ic_time_normal);
				       						MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,context.getString(R.string.cancel_remind_tip));
				       						Intent intent = new Intent();
				       						intent.putExtra("date", teamInfo.getStartDate());
				       						intent.putExtra("isCancel", "1");
				       						intent.setAction("com.letu.update.major.remind.state.action");
				       						activity.sendBroadcast(intent);
				       						teamInfo.setAlertStatus("0");
				       					}
				       				}
				       			}
			    			});
			    		}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				break;
			// Deleting skips the past-time check and always sends isCancel "1".
			case R.id.deleteBtn:
				try {
					sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    		 t1 = teamInfo.getStartDate() + " " + teamInfo.getStartTime();
		    		 currentSelectDate = sdf.format(sdf.parse(t1));
	    			params.put("userId", userId);
	    			params.put("type", "13");
	    			params.put("relId", teamInfo.getTid());
	    			params.put("time",currentSelectDate);
	    			params.put("isCancel", "1");
	    			httpInstance.post(Contants.HOST_URL + Contants.Code.USER_ACTIONS, params,
	    					new AbsHttpStringResponseListener(activity)
		       		{
		       			@Override
		       			public void onSuccess(int statusCode,String content)
		       			{
		       				UserActionsResult result = AbJsonUtil.fromJson(content, UserActionsResult.class);
		       				if(result.getRepCode().contains(Contants.HTTP_SUCCESS)){
			       				if(result.getData() == null){
			       					MyUtilDialog.showDialog(context,SweetAlertDialog.SUCCESS_TYPE,context.getString(R.string.delete_success));
			       					Intent intent = new Intent();
			       					intent.putExtra("date", teamInfo.getStartDate());
			       					intent.putExtra("isCancel", "1");
			       					intent.setAction("com.letu.update.major.remind.state.action");
			       					activity.sendBroadcast(intent);
			       					// When the removed match was the last of its event, the event
			       					// is dropped too, so no empty event header remains after the
			       					// refresh rebuilds sub-rows from the lists.
			       					if(teamInfos.size() == 1){
			       						teamInfos.remove(teamInfo);
			       						layout.postInvalidate();
			       						mItemList.remove(item);
			       						myAdapter.notifyDataSetChanged();
			       					}else{
			       						teamInfos.remove(teamInfo);
			       						layout.postInvalidate();
			       						myAdapter.notifyDataSetChanged();
			       					}
			       					// Once no events remain, the placeholder text replaces the
			       					// empty list.
			       					if(mItemList.size() == 0){
			       						noResult.setText(context.getString(R.string.no_remind));
			    						noResult.setVisibility(View.VISIBLE);
			    					}
			       				}else{
			       					MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,context.getString(R.string.delete_fail));
			       				}
		       				}else{
		       					MyUtilDialog.showDialog(context,SweetAlertDialog.ERROR_TYPE,context.getString(R.string.delete_fail));
		       				}
		       			}
	    			});
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
	        }
		}
	}
	
	// Caches the event title, date and match container found in the inflated layout, stored in the
	// view's tag.
	static class ViewHolder {
		private TextView eventSeason;
		private TextView eventDate;
		private LinearLayout raceList;
	}

    // Parses both strings back into Calendars and returns true only when todayDate is later than
    // currentSelectDate. A string that fails to parse leaves its Calendar at the moment it was
    // created.
    private boolean compareTime(SimpleDateFormat sdf,String todayDate,String currentSelectDate){
          boolean isPast = false;
          Calendar c1 = Calendar.getInstance();
          Calendar c2 = Calendar.getInstance();
          try{
              c1.setTime(sdf.parse(todayDate));
              c2.setTime(sdf.parse(currentSelectDate));
           }catch(ParseException e){
              System.err.println("时间解析异常");
           }
          // compareTo gives negative, zero or positive; only positive marks the match as past, and
          // the prints are console tracing.
          int result = c1.compareTo(c2);
          if(result==0)
          {
            System.out.println("c1==c2");
          }else if(result<0)
          {
            System.out.println("c1<c2");
          }else
          {
            System.out.println("c1>c2");
            isPast = true;
          }
          return isPast;
      }
}
