/*
 * Launch screen that chooses the first destination. If the ISFIRSTENTER preference is true, it
 * sends the user to login when the local user table is empty, or to the main screen otherwise, and
 * finishes without setting a layout. If the preference is not set, it shows the scrolling guide
 * layout. The guide's start button opens login and sets the flag, so later launches skip the
 * guide. Back presses go through exitBy2Click, which closes the screen only on a second press
 * within two seconds.
 */
package com.bm.ltss.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyScrollLayout;
import com.bm.ltss.listener.OnViewChangeListener;
import com.bm.ltss.pref.SharePrefUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

public class StartActivity extends Activity implements OnViewChangeListener{

	private MyScrollLayout mScrollLayout;
	private LinearLayout pointLLayout;
	private RelativeLayout LastLayout;
	private int count;
	private ImageView[] imgs;
	private int currentItem;
	private Button startBtn;
	private SharePrefUtil sp;
	private boolean firstTag;
	
	private FinalDb finalDb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView, and setContentView happens only in the first-run
		// branch of initLoad.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 添加Activity
		MyApplication.getInstance().addActivity(this);
		initLoad();
	}
	
	private void initLoad(){
		
		finalDb = FinalDb.create(this);
		
		sp = new SharePrefUtil(this);
		// Defaults to false, so a fresh install with no stored flag takes the guide branch.
		firstTag = sp.getBoolean(SharePrefUtil.ISFIRSTENTER, false);
		if(firstTag){ //非第一次启动时跳转到登录页或主页
			
			List<UserTable> list = finalDb.findAll(UserTable.class);
			// Any stored user row sends the user to the main screen; the row's contents are not
			// checked.
			if(list.size() == 0){
				Intent intent = new Intent(StartActivity.this, LoginActivity.class);
				startActivity(intent);
				this.finish();
			}else{
				Intent intent = new Intent(StartActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				this.finish();
			}
		} else { // 初次安装软件 跳转到滚动效果
			setContentView(R.layout.start_activity);
			initView();
		}
		
	}
	
	private void initView() {
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		LastLayout = (RelativeLayout) findViewById(R.id.LastLayout);
		startBtn = (Button) findViewById(R.id.startBtn);
		startBtn.setOnClickListener(onClickListener);
		
		// count is the number of guide pages held by the scroll layout, and imgs has one slot per
		// page.
		count = mScrollLayout.getChildCount();
		imgs = new ImageView[count];
		mScrollLayout.SetOnViewChangeListener(this);
	}

	@Override
	public void OnViewChange(int position) {
	}

	/**
	 * Ignores positions out of range and the current one. Otherwise, with currentItem 0 and
	 * position 2, imgs[0] is enabled, imgs[2] is disabled and currentItem becomes 2, so the
	 * disabled indicator marks the current page.
	 */
	private void setcurrentPoint(int position) {
		if (position < 0 || position > count - 1 || currentItem == position) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[position].setEnabled(false);
		currentItem = position;
	}
	
	// 直接进入登陆页面
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(StartActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			// 标示保存的判断第一次打开应用程序的值
			FirestTag();
		}
	};
	
	private void FirestTag() {
		// Once this is true, initLoad skips the guide on every later launch.
		sp.setBoolean(SharePrefUtil.ISFIRSTENTER, true);
	}
	
	/*
     *判断是否退出
     * */
    private static Boolean isExit = false;
    /**
     * isExit is static, so all instances share the pending-exit state; a Timer clears it 2000 ms
     * after the first press.
     */
    private void exitBy2Click() {
    	if (!isExit) {
			isExit = true;
			Toast.makeText(this,R.string.exitHint, Toast.LENGTH_SHORT).show();
			
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own thread, not the UI thread, and only clears the flag.
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后没有按下第二次后自动取消
    	} else {
			// Second press inside the window. For example, a press at 0 ms shows the toast, and a
			// press at 1500 ms closes the screen; if the second press comes at 2500 ms, it shows
			// the toast again instead.
			finish(); 
		}
    }
	
	// 实现onKeyDown按键监听   
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
		   exitBy2Click();	
	    }  
	    // Returns false for every key, including back, so none is marked as handled here.
	    return false;  
	}

}
