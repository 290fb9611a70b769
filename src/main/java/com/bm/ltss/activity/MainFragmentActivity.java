/*
 * Runs the app's main screen: three content fragments switched by tab icons in two parallel tab
 * bars, and a start-side drawer that holds one of two menu fragments. onCreate calls initView,
 * which reads the stored user, wires the menu button and locks the right drawer. It then calls
 * initEvents, which fills the tab arrays, creates or reuses the fragments and animates the drawer.
 * onTabClicked keeps currentTabIndex, the visible content fragment, the visible menu fragment and
 * the selected icons in step. Tab 2 switches to the orange bar and the second menu; tabs 0 and 1
 * use the blue bar and the first menu. The back key goes through exit(), which needs two presses
 * within two seconds.
 */
package com.bm.ltss.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bm.ltss.activity.R;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.DrawerArrowDrawable;
import com.bm.ltss.fragment.AmateurgameFragment;
import com.bm.ltss.fragment.IndexFragment;
import com.bm.ltss.fragment.MenuFragment;
import com.bm.ltss.fragment.MenuOrangeFragment;
import com.bm.ltss.fragment.SpecialtyGameFragment;
import com.nineoldandroids.view.ViewHelper;

import net.tsz.afinal.FinalDb;

@SuppressLint("HandlerLeak")
public class MainFragmentActivity extends BaseActivity {

	private DrawerLayout mDrawerLayout;
	private ImageButton MainMenuBut;
	
	private LinearLayout BlurTabLayout;
	private LinearLayout OrangeTabLayout;
	private DrawerArrowDrawable drawerArrowDrawable;
	/**
	 * Set true only once the drawer is almost fully open and false only once it is almost closed,
	 * so between those ends the arrow keeps its last direction.
	 */
	private boolean flipped;
	/**
	 * Last slide offset reported by the drawer, from 0 (closed) to 1 (open).
	 */
	private float offset;
	
	private ImageView MyOrangeRemindTab;
	private ImageView MyBlueRemindTab;
	
	
	/**
	 * 退出
	 */
	// 再按一次退出程序
	private Boolean isExit = false;
	/**
	 * Receives the delayed message that exit() sends and clears isExit two seconds after the first
	 * back press, so a second press exits only inside that window.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	
	/**
	 * Indexes 0 to 2 match the tab indexes set by onTabClicked and the fragment tags "0" to "2".
	 */
	private Fragment[] fragments;
	private IndexFragment indexFragment;
	private SpecialtyGameFragment specialtyGameFragment;
	private AmateurgameFragment amateurgameFragment;
	
	/**
	 * Entry 0 is the menu shown with the blue bar (tabs 0 and 1); entry 1 is shown with the orange
	 * bar (tab 2).
	 */
	private Fragment[] MenuFragments;
	private MenuFragment menuFragment;
	private MenuOrangeFragment menuOrangeFragment;
	
	/**
	 * Both arrays are indexed like fragments, so one index selects the same tab in either bar;
	 * entry 3 is the remind icon, which opens an activity instead of switching tabs.
	 */
	private ImageView[] mainTabs;  
	private ImageView[] orangeMainTabs;
	/**
	 * A field rather than a local, so a view id that matches no case reuses the previous click's
	 * tab.
	 */
	private int index;
	/**
	 * Starts at 0, matching the index fragment that initEvents shows first.
	 */
	private int currentTabIndex;
	private FinalDb finalDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.main_fragment_activity);
    	MyApplication.getInstance().addActivity(MainFragmentActivity.this);
    	// initView must run first: the drawer listener and tab handling in initEvents use
    	// mDrawerLayout and drawerArrowDrawable, which it assigns.
    	initView();
    	initEvents();
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().setCurFreeTableIndex(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for back consumes the key, so the system does not finish the activity;
		// exit() decides instead.
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回按键，双击退出程序
			bRet = true;
			exit();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}
	
	
	/**
	 * 监听返回--是否退出程序
	 */
	private void exit() {
		// First press arms the flag, shows the hint and schedules the reset 2000 ms later. A press
		// while the flag is set goes to the home screen, deletes the stored user rows and ends the
		// app and process.
		if (!isExit) {
			isExit = true;
			Toast.makeText(MainFragmentActivity.this, "再按一次退出程序",
					Toast.LENGTH_LONG).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			// Removes every stored UserTable row before the process ends.
			finalDb.deleteAll(UserTable.class);
			MyApplication.getInstance().AppExit();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
			finish();
		}
	}

	@Override
	public void initView() {
		finalDb = FinalDb.create(this);
		// Needs at least one stored UserTable row, because get(0) on an empty list throws
		// IndexOutOfBoundsException; the first row's alias is passed to the application object.
		MyApplication.getInstance().setAlias(this, finalDb.findAll(UserTable.class).get(0).getAlias());
		BlurTabLayout = (LinearLayout) findViewById(R.id.BlurTabLayout);
		OrangeTabLayout = (LinearLayout) findViewById(R.id.OrangeTabLayout);
		MainMenuBut  = (ImageButton) findViewById(R.id.MainMenuBut);
		MyOrangeRemindTab  = (ImageView) findViewById(R.id.my_orange_remind_Tab);
		MyBlueRemindTab  = (ImageView) findViewById(R.id.my_remind_Tab);
		
		// The drawable is drawn on the menu button; onDrawerSlide later changes its shape and
		// direction.
		drawerArrowDrawable = new DrawerArrowDrawable(getResources());
        drawerArrowDrawable.setStrokeColor(getResources().getColor(R.color.white));
        MainMenuBut.setImageDrawable(drawerArrowDrawable);
        
        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // Only the start-side drawer may be opened; onDrawerClosed sets this lock again after each
        // close.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
        // One shared listener handles all three views and dispatches on the view id.
        MainMenuBut.setOnClickListener(onClickListener);
        MyOrangeRemindTab.setOnClickListener(onClickListener);
        MyBlueRemindTab.setOnClickListener(onClickListener);
	}

	private void initEvents(){
		mainTabs = new ImageView[4];
        mainTabs[0] = (ImageView) findViewById(R.id.index_Tab);
        mainTabs[1] = (ImageView) findViewById(R.id.specialty_game_Tab);
        mainTabs[2] = (ImageView) findViewById(R.id.amateur_game_Tab);
        mainTabs[3] = (ImageView) findViewById(R.id.my_remind_Tab);
        
        orangeMainTabs = new ImageView[4];
        orangeMainTabs[0] = (ImageView) findViewById(R.id.index_orange_Tab);
        orangeMainTabs[1] = (ImageView) findViewById(R.id.specialty_orange_game_Tab);
        orangeMainTabs[2] = (ImageView) findViewById(R.id.amateur_orange_game_Tab);
        orangeMainTabs[3] = (ImageView) findViewById(R.id.my_orange_remind_Tab);
        // Tab 0 starts selected in both bars, in line with currentTabIndex 0 and the fragments
        // shown below.
        mainTabs[0].setSelected(true);
        orangeMainTabs[0].setSelected(true);
        
        // A re-created screen reuses the fragments that the FragmentManager restored (tagged "0" to
        // "2", "menu0" and "menu1") instead of adding them again, and shows tab 0 as the fields say.
        FragmentManager fm = getSupportFragmentManager();
        // Only the tag "0" is checked; when it exists, the other four fragments are taken to have
        // been restored with it.
        if (fm.findFragmentByTag("0") == null) {
            indexFragment = new IndexFragment();
            specialtyGameFragment = new SpecialtyGameFragment();
            amateurgameFragment = new AmateurgameFragment(MainFragmentActivity.this);
            menuFragment = new MenuFragment();
            menuOrangeFragment = new MenuOrangeFragment();
        } else {
            indexFragment = (IndexFragment) fm.findFragmentByTag("0");
            specialtyGameFragment = (SpecialtyGameFragment) fm.findFragmentByTag("1");
            amateurgameFragment = (AmateurgameFragment) fm.findFragmentByTag("2");
            menuFragment = (MenuFragment) fm.findFragmentByTag("menu0");
            menuOrangeFragment = (MenuOrangeFragment) fm.findFragmentByTag("menu1");
        }
        fragments = new Fragment[]{indexFragment, specialtyGameFragment,amateurgameFragment};
        
        MenuFragments = new Fragment[]{menuFragment, menuOrangeFragment};
        
        FragmentTransaction menuTrx = fm.beginTransaction();
        // Both menu fragments are added together, so checking menuFragment alone avoids adding
        // either one twice.
        if (!menuFragment.isAdded()) {
            menuTrx.add(R.id.MenuFragmentContainer, menuFragment, "menu0").add(R.id.MenuFragmentContainer, menuOrangeFragment, "menu1");
        }
        // Whether new or restored, the blue-bar menu is shown, matching tab 0.
        menuTrx.hide(menuOrangeFragment).show(menuFragment).commit();  
        
        FragmentTransaction trx = fm.beginTransaction();
        if (!indexFragment.isAdded()) {
            trx.add(R.id.fragment_container, indexFragment, "0")
                    .add(R.id.fragment_container, specialtyGameFragment, "1")
                    .add(R.id.fragment_container, amateurgameFragment, "2");
        }
        // Whether new or restored, only the index fragment is shown, matching currentTabIndex 0.
        trx.hide(specialtyGameFragment).hide(amateurgameFragment)
		.show(indexFragment)
		.commit();
        
        
        //监听滑动状态，改变相关视图属性达到动画的效果
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
        	
        	@Override
        	public void onDrawerStateChanged(int newState) {
        	}
        	
        	@Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                offset = slideOffset;
                // Example: a slide at 0.999 sets flipped true, one at 0.5 leaves it unchanged, and
                // one at 0.002 sets it false.
                if (slideOffset >= .995) {
                    flipped = true;
                    drawerArrowDrawable.setFlip(flipped);
                } else if (slideOffset <= .005) {
                    flipped = false;
                    drawerArrowDrawable.setFlip(flipped);
                }
                drawerArrowDrawable.setParameter(offset);
                
                //得到内容区域的对象
                final View mContent = mDrawerLayout.getChildAt(0);
                //得到菜单区域的对象
                final View mMenu = drawerView;
                // scale runs from 1 when closed to 0 when open. At slideOffset 0.5 it is 0.5,
                // giving content scale 0.95, menu scale 0.85, menu alpha 0.8 and content shifted
                // by half the menu width. Fully open gives 0.9, 1.0, 1.0 and a full menu width.
                float scale = 1 - slideOffset;
               
                float rightScale = 0.9f + scale * 0.1f;
                float leftScale = 1 - 0.3f * scale; 
                ViewHelper.setScaleX(mMenu, leftScale);
                ViewHelper.setScaleY(mMenu, leftScale);
                ViewHelper.setAlpha(mMenu, 0.6f + 0.4f * (1 - scale));
                ViewHelper.setTranslationX(mContent,mMenu.getMeasuredWidth()
                        * (1 - scale));//右移
                // The pivot sits at the content's left edge, halfway down, so the content shrinks
                // toward the left edge as it moves right.
                ViewHelper.setPivotX(mContent, 0);
                ViewHelper.setPivotY(mContent,
                        mContent.getMeasuredHeight() / 2);
                mContent.invalidate();
                ViewHelper.setScaleX(mContent, rightScale);
                ViewHelper.setScaleY(mContent, rightScale);
            }
    	
        	@Override
        	public void onDrawerOpened(View drawerView) {
    		}
        		
    		@Override
    		public void onDrawerClosed(View drawerView) {
    			 // Locks the right drawer closed again each time a drawer closes.
    			 mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
    		                Gravity.RIGHT);
    		}
    	});
	}
    /**
     * Built as a field initializer, so it already exists when onCreate runs initView and passes it
     * to the three views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both remind icons open MyRemainActivity; the intent is also built for the menu
			// button, which does not use it.
			Intent intent = new Intent(MainFragmentActivity.this,MyRemainActivity.class);
			switch (v.getId()) {
			case R.id.my_remind_Tab:
				startActivity(intent);
				break;
			case R.id.my_orange_remind_Tab:
				startActivity(intent);
				break;
			case R.id.MainMenuBut:// 菜单开关
				// isDrawerVisible is also true while the drawer is only partly open, so a click
				// during a slide closes it.
				if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
					mDrawerLayout.closeDrawer(Gravity.START);
				} else {
					mDrawerLayout.openDrawer(Gravity.START);
				}
				break;
			}
		}
	};

	public void onTabClicked(View view) {  
		// Icons in the blue and orange bars map to the same indexes 0 to 2.
		switch (view.getId()) {  
		case R.id.index_Tab:  
			index = 0;  
			break; 
		case R.id.specialty_game_Tab:  
			index = 1;  
			break;  
		case R.id.amateur_game_Tab:  
			index = 2;  
			break; 
		case R.id.index_orange_Tab:  
			index = 0;  
			break; 
		case R.id.specialty_orange_game_Tab:  
			index = 1;  
			break;
		case R.id.amateur_orange_game_Tab:  
			index = 2;  
			break;
		}   
		// The bar is switched on every click, even when the tab does not change.
		if(index != 2){
			BlurTabLayout.setVisibility(View.VISIBLE);
			OrangeTabLayout.setVisibility(View.GONE);
		}else{
			BlurTabLayout.setVisibility(View.GONE);
			OrangeTabLayout.setVisibility(View.VISIBLE);
		}
		// Fragment transactions run only when the tab changes; the icon updates below run on every
		// click.
		if (currentTabIndex != index) {  
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();  
			trx.hide(fragments[currentTabIndex]);  
			if (!fragments[index].isAdded()) {  
				trx.add(R.id.fragment_container, fragments[index]);  
			}  
			trx.show(fragments[index]).commit();  
			
			// Tab 2 shows the second menu fragment; tabs 0 and 1 show the first.
			FragmentTransaction MenuTrx = getSupportFragmentManager().beginTransaction();
			if(index == 2){
				if(!MenuFragments[1].isAdded()){
					MenuTrx.add(R.id.MenuFragmentContainer, fragments[1]);
				}
				MenuTrx.hide(MenuFragments[0]);
				MenuTrx.show(MenuFragments[1]).commit();
			}else{
				if(!MenuFragments[0].isAdded()){
					MenuTrx.add(R.id.MenuFragmentContainer, fragments[0]);
				}
				MenuTrx.hide(MenuFragments[1]);
				MenuTrx.show(MenuFragments[0]).commit();
			}
		}

		// The old icons are cleared before the new ones are set, so clicking the current tab still
		// leaves it selected.
		mainTabs[currentTabIndex].setSelected(false);
		orangeMainTabs[currentTabIndex].setSelected(false);
		
		mainTabs[index].setSelected(true);
		orangeMainTabs[index].setSelected(true);
		currentTabIndex = index;  
	}  
}
