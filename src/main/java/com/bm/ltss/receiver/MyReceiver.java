/*
 * Handles broadcasts delivered by the JPush SDK, acting on them only when a stored preference flag
 * is true. On each broadcast it first loads the first stored user row to get a user id, then lets
 * the intent action pick a branch. Most branches only log. A notification-opened action parses the
 * JSON extras and starts one of four detail screens, chosen by the payload's type code. The fields
 * are written during onReceive and read by the helpers below, and setStyleBasic can register a
 * custom notification layout as builder 1.
 */
package com.bm.ltss.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bm.ltss.activity.AmateurProjectDetailsActivity;
import com.bm.ltss.activity.MajorGolfRaceDetailActivity;
import com.bm.ltss.activity.MajorRaceInfoActivity;
import com.bm.ltss.activity.MyCustomActionDetailActivity;
import com.bm.ltss.activity.R;
import com.bm.ltss.blur.UserTable;
import com.bm.ltss.pref.SharePrefUtil;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Set at the start of every onReceive; setStyleBasic builds its layout from it, so it needs
	 * onReceive to have stored a context first.
	 */
	private Context context;
	private SharePrefUtil prefUtil;
	/**
	 * Left unchanged when the user table is empty, so the type 12 to 14 branch then passes
	 * whatever value this field already held.
	 */
	private String userId;
	private FinalDb finalDb;
	/**
	 * Written only in the amateur branch, which maps type codes 15 to 19 onto "1" to "5".
	 */
	private String projectType;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		prefUtil = new SharePrefUtil(context);

		// Every action, registration included, is ignored until this preference has been saved as
		// true; the false default means nothing runs before that.
		boolean flag = prefUtil.getBoolean(SharePrefUtil.IS_RECEVIERED, false);

		if (flag) {
			finalDb = FinalDb.create(context);
			// Only the first row of the user table is read; an empty table skips the assignment.
			List<UserTable> list = finalDb.findAll(UserTable.class);
			if (list.size() != 0) {
				userId = list.get(0).getUserId();
			}
			// Read once before the action is checked, but only the notification-opened branch uses
			// it.
			String Value = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息:" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
				// Skips both a missing extra and the literal text "null", which JSONObject would
				// reject because it is not an object.
				if (Value != null && !Value.toString().equals("null")) {
					try {
						JSONObject jsonObject = new JSONObject(Value);
						// getString throws JSONException when type, relId or title is absent, so
						// such a payload starts no screen and only prints the stack trace.
						String type = jsonObject.getString("type");
						String relId = jsonObject.getString("relId");
						String title = jsonObject.getString("title");

						// Type codes are the remind constants in Contants; 11 opens the race
						// detail with relId as the race id and the title passed under "flag".
						if (type.equals("11")) {
							Intent intent2 = new Intent(context, MajorGolfRaceDetailActivity.class);
							intent2.putExtra("racId", relId);
							intent2.putExtra("flag", title);
							intent2.putExtra("isEnd", "false");
							// NEW_TASK is required because a receiver's context is not an
							// Activity; CLEAR_TOP closes activities above an existing instance of
							// the target.
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent2);// 乐途赛事
						} else if (type.equals("12") || type.equals("13") || type.equals("14")) {
							Intent intent3 = new Intent(context, MajorRaceInfoActivity.class);
							intent3.putExtra("tid", relId);
							intent3.putExtra("userId", userId);
							// The raw code 12, 13 or 14 is forwarded unchanged under
							// type2RemindId.
							intent3.putExtra("type2RemindId", type);
							intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent3);// 乐途咨询
						} else if (type.equals("15") || type.equals("16") || type.equals("17") || type.equals("18") || type.equals("19")) {
							// 15 业余高尔夫 16 业余篮球 17 业余网球 18 业余足球 19 业余其他
							Intent intent4 = new Intent(context, AmateurProjectDetailsActivity.class);
							intent4.putExtra("Id", relId);
							// The mapped value is the code minus 14, e.g. type "17" sets
							// projectType "3", which equals Contants.TENNIS; any other code never
							// starts a screen.
							if (type.equals("15")) {
								projectType = "1";
							} else if (type.equals("16")) {
								projectType = "2";
							} else if (type.equals("17")) {
								projectType = "3";
							} else if (type.equals("18")) {
								projectType = "4";
							} else if (type.equals("19")) {
								projectType = "5";
							}
							intent4.putExtra("type", projectType);
							intent4.putExtra("isCollect", false);
							intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent4);// 业余赛事
						} else if (type.equals("41")) {
							Intent intent5 = new Intent(context, MyCustomActionDetailActivity.class);
							intent5.putExtra("Id", relId);
							intent5.putExtra("type", "");
							intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(intent5);// 用户自定义
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(action)) {
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
				// Read from the intent rather than the bundle, defaulting to false when the extra
				// is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.w(TAG, "[MyReceiver]" + action + " connected state change to " + connected);
			} else {
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + action);
			}
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// The notification id and connection-change keys use typed getters matching their int and
		// boolean values; every other key is read as a String.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {

	}

	private void setStyleBasic(String title, String content) {
		// The three view ids tell JPush which views in the custom layout receive the icon, title
		// and text.
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
		// Registered under builder id 1, so pushes that name builder 1 use this auto-cancelling,
		// sound-playing style.
		JPushInterface.setPushNotificationBuilder(1, builder);

	}

}
