/*
 * Side menu that shows the signed-in user's name and avatar and opens a screen for each menu row.
 * When the view is created, initView reads the first stored UserTable row. If the name or the
 * avatar URL is empty, it calls getData, which posts the member id to the person-info endpoint
 * and, on success, refreshes the header, replaces the stored user row and saves the hobbies. A
 * receiver registered in onCreate for the user-info update action calls getData again, so profile
 * edits made elsewhere reach the header. That receiver is unregistered in onDestroy.
 */
package com.bm.ltss.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.AboutLetuActivity;
import com.bm.ltss.activity.FeedbackActivity;
import com.bm.ltss.activity.MainFragmentActivity;
import com.bm.ltss.activity.MyCollectActivity;
import com.bm.ltss.activity.MyRemainActivity;
import com.bm.ltss.activity.PersonInfoActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.activity.RemainSettingActivity;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.httpresult.personinfo.PersonInfoResult;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

import net.tsz.afinal.FinalDb;

/**
 * 侧边栏Fragment
 * 
 */
@SuppressLint("InflateParams")
public class MenuFragment extends AbsFragment{

	/**
	 * Host activity, cast in onCreate; hosting this fragment in any other activity type throws
	 * ClassCastException there.
	 */
	private MainFragmentActivity mAbActivity = null;
	/**
	 * Menu rows and their coloured labels, filled in initView in the order of the id arrays; only
	 * the rows get click listeners.
	 */
	private LinearLayout[] mainBlursTabs;
	private TextView[] mainBlursTexts;
	private TextView userNameTextView;
	private ImageView HeadImg;
	/**
	 * Position of the last clicked row, 0 to 5 in the order of tIds, set in onClickListener.
	 */
	private int index;
	/**
	 * Copied from the stored user row in initView; userId feeds the request in getData and, with
	 * alias, is written back when dealResult rewrites the row.
	 */
	private String userId, alias,userName,headImage;
    private FinalDb finalDb;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		// Inflated without a parent, so main_menu's root layout attributes are not resolved
		// against container; the caller attaches the view afterwards.
		View view = inflater.inflate(R.layout.main_menu, null);
		// Runs on every view creation, so coming back to this fragment re-reads the stored user
		// and may fetch again.
		initView(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before initView has run, yet getData needs the finalDb and
		// userId that initView sets.
		this.mAbActivity = (MainFragmentActivity) getActivity();
		//注册接收个人信息更新广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.letu.update.userinfo.action");
		this.getActivity().registerReceiver(updatePersonRecevier, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must stay paired with the registerReceiver in onCreate; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		if(updatePersonRecevier != null){
			this.getActivity().unregisterReceiver(updatePersonRecevier);
		}
	}

	public void initView(View view) {
		
		finalDb = FinalDb.create(getActivity());
		// Needs at least one stored UserTable row; only the first is read.
		UserTable userTable = finalDb.findAll(UserTable.class).get(0);
		userId = userTable.getUserId();
		alias = userTable.getAlias();
		userName = userTable.getUserName();
		headImage = userTable.getHeadImgUrl();
		
		userNameTextView = (TextView)view.findViewById(R.id.Name_Text);
		HeadImg = (ImageView)view.findViewById(R.id.HeadImg);
		HeadImg.setOnClickListener(onClickListener);
		
		// 获取菜单各Tab项
		int tIds[] = new int[] { R.id.MyRemindBut, R.id.MyCollect_but,
				R.id.MyInfoBut, R.id.AboutLeTu_but, R.id.FeedBack_but, R.id.RemindSetting_but };
		// Parallel to tIds: entry i is the label inside row i.
		int sIds[] = new int[]{ R.id.MyRemindButColor, R.id.MyCollect_but_Color,
				R.id.MyInfoButColor, R.id.AboutLeTu_but_color, R.id.FeedBack_but_color, R.id.RemindSetting_but_color };
		
		mainBlursTabs = new LinearLayout[tIds.length];
		for (int i = 0; i < tIds.length; i++) {
			mainBlursTabs[i] = (LinearLayout) view.findViewById(tIds[i]);
		}
		
		mainBlursTexts = new TextView[sIds.length];
		for (int i = 0; i < sIds.length; i++) {
			mainBlursTexts[i] = (TextView) view.findViewById(sIds[i]);
		}
		
		
		// 设置各Tab项监听器
		for (int i = 0; i < mainBlursTabs.length; i++) {
			mainBlursTabs[i].setOnClickListener(onClickListener);
		}
		
		// Both values must be non-empty to skip the network call; for example a stored name with
		// an empty avatar URL still calls getData, which replaces both.
		if(userName != null && !userName.equals("") && headImage != null && !headImage.equals("")){
			userNameTextView.setText(userName);
			loader.displayImage(headImage, HeadImg, MyApplication.defaultOptions);
		}else{
			getData();
		}
	}

	/**
	 * One listener serves the avatar and all six rows, dispatching on view id; the avatar and the
	 * info row both open PersonInfoActivity, but only the row sets index.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.HeadImg:
					startActivity(new Intent(getActivity(),PersonInfoActivity.class));
					break;
				case R.id.MyRemindBut:
					index = 0;
					startActivity(new Intent(getActivity(),MyRemainActivity.class));
					break;
				case R.id.MyCollect_but:
					startActivity(new Intent(getActivity(),MyCollectActivity.class));
					index = 1;
					break;
				case R.id.MyInfoBut:
					index = 2;
					startActivity(new Intent(getActivity(),PersonInfoActivity.class));
					break;
				case R.id.AboutLeTu_but:
					index = 3;
					startActivity(new Intent(getActivity(),AboutLetuActivity.class));
					break;
				case R.id.FeedBack_but:
					index = 4;
					startActivity(new Intent(getActivity(),FeedbackActivity.class));
					break;
				case R.id.RemindSetting_but:
					index = 5;
					startActivity(new Intent(getActivity(),RemainSettingActivity.class));
					break;
				default:
					break;
			}
		}
	};
	

	/**
	 * Adds memberId to the shared params and posts to the person-info endpoint; the reply is
	 * handled later in the listener.
	 */
	private void getData() {
		params.put("memberId", userId);
		httpInstance.post(Contants.HOST_URL + Contants.Code.PERSON_INFO, params, new AbsHttpStringResponseListener(
				getActivity(), null) {

			@Override
			public void onSuccess(int statusCode, String content) {
				PersonInfoResult result = AbJsonUtil.fromJson(content,
						PersonInfoResult.class);
				// indexOf returns -1 only when the reply code does not contain the success code
				// anywhere, and that case shows a toast and leaves stored data untouched.
				int retCode = result.getRepCode().indexOf(Contants.HTTP_SUCCESS);
				if (retCode == -1) {
					Toast.makeText(getActivity(),
							getString(R.string.error_user_name_tip), Toast.LENGTH_SHORT)
							.show();
				} else {
					dealResult(result);
				}
			}

			// Shows the fetched name and avatar, then replaces the local user record and stores
			// the hobbies.
			private void dealResult(PersonInfoResult result) {
				
				String  userName, headImgUrl,telphone,wechat,birthday;
				
				userName = result.getData().getName();
				headImgUrl = result.getData().getHeadImg();
				telphone =  result.getData().getTelphone();
				wechat =  result.getData().getWeixin();
				birthday =  result.getData().getBirthday();
				
				loader.displayImage(headImgUrl, HeadImg, MyApplication.defaultOptions);
				userNameTextView.setText(userName);
				
				//数据保存在本地
				finalDb.deleteAll(UserTable.class);
				UserTable userTable = new UserTable();
				userTable.setUserId(userId);
				userTable.setAlias(alias);
				userTable.setUserName(userName);
				userTable.setUserName(userName);
				userTable.setHeadImgUrl(headImgUrl);
				userTable.setUserTel(telphone);
				userTable.setBirthday(birthday);
				userTable.setWechat(wechat);
				finalDb.save(userTable);
				
				//填写的个人爱好保存在preference
				SharePrefUtil mPrefUtil = new SharePrefUtil(getActivity());
				StringBuffer buffer = new StringBuffer();
				String[] itemStrings = result.getData().getItems();
				// Each item is followed by a comma, so items {"a","b"} are stored as "a,b,"; with
				// null or no items the saved hobbies stay as they were.
				if(itemStrings != null && itemStrings.length > 0){
					for(int i=0; i< itemStrings.length; i++){
						buffer.append(itemStrings[i]+",");
					}
					mPrefUtil.setString(SharePrefUtil.HOBBYS, buffer.toString());
				}
			}
		});
	}

	/**
	 * 更新个人信息的广播
	 */
	private BroadcastReceiver updatePersonRecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent carries nothing the code reads; the data is fetched again from the
			// server.
			if (intent.getAction().equals("com.letu.update.userinfo.action")) {
				getData();
			}
		}
	};

}
