/*
 * Shows a full-width panel that slides in below a top offset and lists either team data or team
 * search results. The inner popupWindow, not this PopupWindow itself, is the window shown; it is
 * built on first show and reused after that. The first constructor goes with showWindow and the
 * data list, the second with showItemAsWindow and searchTeamList. Both constructors record the
 * screen size through init. Closing the panel makes the passed parent view visible again.
 */
package com.bm.ltss.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bm.ltss.activity.R;
import com.bm.ltss.adapter.MajorGolfLiveTextPopAdapter;
import com.bm.ltss.adapter.MajorGolfSearchResultPopAdapter;
import com.bm.ltss.model.specialty.MajorGolfSearchTeam;
import com.bm.ltss.model.specialty.MajorGolfTeamList;

import java.util.List;

@SuppressLint("InflateParams")
public class SlidePopWindow extends PopupWindow {
/**
 * Built once on the first show call and then reused, so later calls only re-register listeners and
 * show the same view again.
 */
private PopupWindow popupWindow;
private int displayWidth, displayHeight;
private View view;
private LinearLayout mRootLy;
private Activity activity;
private List<MajorGolfTeamList> data;
private List<MajorGolfSearchTeam> searchTeamList;
private ListView mLoadDetailList,golfSearchTeamList;
private MajorGolfLiveTextPopAdapter adapter;
private MajorGolfSearchResultPopAdapter searchTeamAdapter;
/**
 * In pixels; it is used both as the y position and as the amount taken off screen height, so the
 * panel reaches the bottom edge. For example, a 1920-pixel screen with marginTop 200 gives a
 * 1720-pixel panel at y=200.
 */
private int marginTop;
private int height;
	public SlidePopWindow(Activity activity, List<MajorGolfTeamList> data, int marginTop) {
		this.activity = activity;
		this.data = data;
		this.marginTop = marginTop;
		init();
	}
	public SlidePopWindow(Activity activity, List<MajorGolfSearchTeam> searchTeamList, int marginTop , int height) {
		this.activity = activity;
		this.searchTeamList = searchTeamList;
		this.marginTop = marginTop;
		this.height = height;
		init();
	}
	public void showWindow(final View parent) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.side_popwindow, null);
			mRootLy = (LinearLayout) view.findViewById(R.id.rootLy);
			mLoadDetailList = (ListView)view.findViewById(R.id.loadDetailList);
			adapter = new MajorGolfLiveTextPopAdapter(activity,data);
			mLoadDetailList.setAdapter(adapter);
			popupWindow = new PopupWindow(view, displayWidth, displayHeight - marginTop);
	        popupWindow.setAnimationStyle(R.style.SlidePopupWindowAnimation);
		}
		popupWindow.setFocusable(true);
	    popupWindow.setOutsideTouchable(false);
		// Set again on every call, so the listener holds the latest parent; it returns false, so
		// the touch is not consumed.
		mRootLy.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				  parent.setVisibility(View.VISIBLE);
				return false;
			}
		});
		// dip2px(0) is 0, so the panel is anchored at the left edge.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, dip2px(0), marginTop);
	}
	
	//点击搜索球队后显示
		public void showItemAsWindow(final View parent) {
			// The search layout and its list must be inflated by initPopContent before the
			// listeners below can be attached to them.
			if(popupWindow == null){
				initPopContent();
				popupWindow = new PopupWindow(view, displayWidth, displayHeight - marginTop);
	            popupWindow.setAnimationStyle(R.style.SlidePopupWindowAnimation);
			}
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(false);

			// Only a touch that no row takes (the column header) reaches the root and closes the
			// popup, as rootLy does in showWindow; the list still scrolls and a tapped row closes it.
			view.setOnTouchListener(new View.OnTouchListener() {    
	           @Override    
	           public boolean onTouch(View v, MotionEvent event) {    
	             popupWindow.dismiss();
	    			parent.setVisibility(View.VISIBLE);
	             return false;    
	          }    
	        });  
			// Any row tap closes the panel; which row was tapped is ignored.
			golfSearchTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
							popupWindow.dismiss();
			    			parent.setVisibility(View.VISIBLE);
					}
				});
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, dip2px(0),marginTop);
		}

		private void initPopContent() {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.item_side_popwindow_golf_search, null);
			golfSearchTeamList = (ListView)view.findViewById(R.id.golfSearchTeamList);
			searchTeamAdapter = new MajorGolfSearchResultPopAdapter(activity, searchTeamList);
			golfSearchTeamList.setAdapter(searchTeamAdapter);
			searchTeamAdapter.notifyDataSetChanged();
		}
	
	
	/**
     * 根据手机的分辨率从 dp(像素) 的单位 转成为 px
     */
    public int dip2px(float dpValue) {
        // Scales dp by the screen density and rounds by adding 0.5 before truncating: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
	
	 private void init() {
	    // Read once at construction, so a later rotation does not change the panel size.
	    displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
	}
}
