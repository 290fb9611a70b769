/*
 * Lets the user tick hobbies from a fixed list and save them. The chosen ids are held in items as
 * a comma-separated string read from shared preferences, "1" when nothing is saved. Each resume
 * rebuilds one row map per hobby from the Contants arrays, marking each checked from the shared
 * MyApplication.INTETEST_STATES list when several ids are saved, or by matching the single saved
 * id. Tapping a row flips its isCheck flag and adds or removes its id in items. Save stores items
 * locally and posts it with the member id, reporting the reply in a dialog.
 */
package com.bm.ltss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.ab.util.AbJsonUtil;
import com.bm.ltss.adapter.MyInterestAdapter;
import com.bm.ltss.app.MyApplication;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.customview.MyUtilDialog;
import com.bm.ltss.customview.dialog.SweetAlertDialog;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.pref.SharePrefUtil;
import com.bm.ltss.utils.Contants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ModifyHobbyActivity extends TitleBarActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private MyInterestAdapter myInterestAdapter;
	private ListView mInterestListView;
	private Button mSaveBtn;
	/**
	 * The row map last tapped; it is the same object held in mInterestList, so changing it changes
	 * what the adapter shows.
	 */
	private HashMap<Object, Object> itemMap;
	/** 所选爱好的id集 */
	private String items;
	/** 当前所选爱好的位置 */
	private int ChoosePosition;
	/**
	 * Created in initViewContent, which onResume calls before any tap can reach onClick.
	 */
	private SharePrefUtil mPrefUtil;
	/**
	 * One map per hobby with keys img, title, hobbyId and isCheck, in Contants array order;
	 * rebuilt on every resume.
	 */
	private List<HashMap<Object, Object>> mInterestList;
	private MyUtilDialog dialog;
	private FinalDb finalDb;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.ac_myhobby);
		MyApplication.getInstance().addActivity(this);
		initViews();
	}

	private void initViews() {
		finalDb = FinalDb.create(this);
		List<UserTable> userList = finalDb.findAll(UserTable.class);
		// The member id comes from the first stored UserTable row, so that table must not be
		// empty.
		userId = userList.get(0).getUserId();
		mSaveBtn = (Button) findViewById(R.id.save);
		mInterestListView = (ListView) findViewById(R.id.interstList);
		mInterestListView.setOnItemClickListener(this);
		mSaveBtn.setOnClickListener(this);
	}

	private void initViewContent() {
		mPrefUtil = new SharePrefUtil(ModifyHobbyActivity.this);
		mInterestList = new ArrayList<HashMap<Object, Object>>();
		items= mPrefUtil.getString(SharePrefUtil.HOBBYS, "1");
		// Only a saved string with a comma sets the shared states. The id of entry n sets index n.
		// Ids are matched by single character, so they are taken to be one digit.
		if(items.contains(",")){
			if (items.contains(Contants.INTETEST_IDS[0])) {
				// Removing a matched id only shortens the string for the checks below it, e.g.
				// "1,2" becomes ",2"; items is read again right after this block.
				items = items.replace(Contants.INTETEST_IDS[0], "");
				MyApplication.INTETEST_STATES.set(0, true);
			}else{
				MyApplication.INTETEST_STATES.set(0, false);
			}
			if (items.contains(Contants.INTETEST_IDS[1])) {
				items = items.replace(Contants.INTETEST_IDS[1], "");
				MyApplication.INTETEST_STATES.set(1, true);
			}else{
				MyApplication.INTETEST_STATES.set(1, false);
			}
			if (items.contains(Contants.INTETEST_IDS[2])) {
				items = items.replace(Contants.INTETEST_IDS[2], "");
				MyApplication.INTETEST_STATES.set(2, true);
			}else{
				MyApplication.INTETEST_STATES.set(2, false);
			}
			if (items.contains(Contants.INTETEST_IDS[3])) {
				items = items.replace(Contants.INTETEST_IDS[3], "");
				MyApplication.INTETEST_STATES.set(3, true);
			}else{
				MyApplication.INTETEST_STATES.set(3, false);
			}
		}
		// Restores the full saved string, since the block above may have cut ids out of it.
		items= mPrefUtil.getString(SharePrefUtil.HOBBYS, "1");
		for (int i = 0; i < Contants.INTETEST_TITLES.length; i++) {
			HashMap<Object, Object> itemMap = new HashMap<Object, Object>();
			// A comma means several ids were saved, so each row takes its checked state from the
			// shared list filled above.
			if(items.contains(",")){
				itemMap.put("img", Contants.INTETEST_ICONS[i]);
				itemMap.put("title", Contants.INTETEST_TITLES[i]);
				itemMap.put("hobbyId", Contants.INTETEST_IDS[i]);
				itemMap.put("isCheck", MyApplication.INTETEST_STATES.get(i));
				mInterestList.add(itemMap);
			}else {
				// With no comma saved, the entry of the saved id is shown checked.
				if (Contants.INTETEST_IDS[i].equals(items)) {
					// Records the row of the single saved id.
					ChoosePosition = i;
					itemMap.put("img", Contants.INTETEST_ICONS[i]);
					itemMap.put("title", Contants.INTETEST_TITLES[i]);
					itemMap.put("hobbyId", Contants.INTETEST_IDS[i]);
					itemMap.put("isCheck", true);
					items = Contants.INTETEST_IDS[i];
				} else {
					itemMap.put("img", Contants.INTETEST_ICONS[i]);
					itemMap.put("title", Contants.INTETEST_TITLES[i]);
					itemMap.put("hobbyId", Contants.INTETEST_IDS[i]);
					itemMap.put("isCheck", false);
				}
				mInterestList.add(itemMap);
			}
		}
		myInterestAdapter = new MyInterestAdapter(ModifyHobbyActivity.this,
				mInterestList);
		mInterestListView.setAdapter(myInterestAdapter);
		// Resets items to the stored string so later taps edit what is saved.
		items= mPrefUtil.getString(SharePrefUtil.HOBBYS, "1");
	}

	@Override
	protected void initTitle() {
		setTitleLeft(R.drawable.bt_back_style);
		leftImgView.setOnClickListener(this);
		setTitle(R.string.my_favor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			dialog = new MyUtilDialog(ModifyHobbyActivity.this);
			dialog.setTitleText(getString(R.string.tip));
			dialog.setConfirmText(getString(R.string.confirm));
			dialog.isShowCancelButton();
			// A blank selection shows a tip and sends nothing.
			if (items.trim().equals("") || items == null) {
				dialog.setContentText(getString(R.string.no_hobby_seleted));
				dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				// Stored locally before the request, so the preference holds the new ids whatever
				// the server replies.
				mPrefUtil.setString(SharePrefUtil.HOBBYS, items);
				getData(dialog, items);
			}
			break;
		case R.id.left_view:
			finish();
			break;
		default:
			break;
		}
	}

	// 修改用户爱好
	private void getData(final MyUtilDialog dialog, String items) {
		// params is reused across requests; memberId and items overwrite earlier values.
		params.put("memberId", userId);
		params.put("items", items);
		httpInstance.post(Contants.HOST_URL + Contants.Code.UPDATE_PERSON_HOBBY,
				params, new AbsHttpStringResponseListener(
						ModifyHobbyActivity.this) {
					@Override
					public void onSuccess(int arg0, String arg1) {
						Result result = AbJsonUtil.fromJson(arg1,
								Result.class);
						// Both branches reuse the dialog built in onClick, changing only its text.
						if (result.getRepCode()
								.contains(Contants.HTTP_SUCCESS)) {
							dialog.setContentText(getString(R.string.save_success));
							dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									dialog.dismiss();
								}
							});
							dialog.show();
						} else {
							dialog.setContentText(getString(R.string.save_fail));
							dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		itemMap = mInterestList.get(position);
		String curSeletedId = itemMap.get("hobbyId").toString();
		if ((Boolean) itemMap.get("isCheck")) {
			itemMap.put("isCheck", false);
			// Unchecking swaps the id for a space, then removes " ,"; "1,2,3" without "2" becomes
			// "1, ,3" and then "1,3", and "1,2" without "1" becomes " ,2" and then "2".
			if (items.contains(curSeletedId)) {
				items = items.replace(curSeletedId, " ");
				items = items.replaceAll(" ,", "");
			}
		} else {
			itemMap.put("isCheck", true);
			// Checking appends ", id", or sets just the id when items is empty; "1" plus "3" gives
			// "1,3".
			if (!items.contains(curSeletedId)) {
				if (items == null || items.equals("")) {
					items = itemMap.get("hobbyId").toString();
				} else {
					items = items + "," + itemMap.get("hobbyId").toString();
				}
			}
		}
		items = items.replaceAll(" ,", "");
		// 去掉末尾残留的 ", "
		if (items.length() > 1) {
			String endStr = items.substring(items.lastIndexOf(","));
			if (endStr.equals(", ")) {
				items = items.replaceAll(" ,", "").replace(endStr, "");
			}
		}
		ChoosePosition = position;
		myInterestAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding from preferences on every resume drops unsaved ticks whenever the screen
		// returns to the foreground.
		initViewContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		items = "";
	}

}
