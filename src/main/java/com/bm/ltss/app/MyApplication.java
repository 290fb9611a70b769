/*
 * Process-wide Application object that, at startup, initialises ShareSDK, the Universal Image
 * Loader and JPush, then posts one city-list request whose JSON data array fills cityList.
 * onCreate stores the running instance in a static field. Other classes reach it through
 * getInstance to share the context, share text, chosen dates, tab name and city list. Activities
 * registered with addActivity are finished together, and the process ends, on exit. JPush aliases
 * go through a Handler, so a timed-out attempt can be posted again sixty seconds later while the
 * network is connected.
 */
package com.bm.ltss.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.ShareSDK;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.util.AbJsonUtil;
import com.bm.ltss.activity.R;
import com.bm.ltss.httpresult.Result;
import com.bm.ltss.listener.AbsHttpStringResponseListener;
import com.bm.ltss.utils.Contants;
import com.bm.ltss.utils.ExampleUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：MyApplication
 * 功能：全局变量设置类
 */
@SuppressLint("HandlerLeak")
public class MyApplication extends Application {
	private static final String TAG = "JPush";

	/**
	 * Used for every image load that passes no options of its own. RGB_565 takes two bytes per
	 * pixel, half of ARGB_8888, and each load waits 100 ms before starting.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showStubImage(R.drawable.image_loading)		// resource or drawable
		.showImageForEmptyUri(R.drawable.image_empty)	// resource or drawable
		.showImageOnFail(R.drawable.image_error)		// resource or drawable
		.delayBeforeLoading(100)						// int - delay in milliseconds
		.build();
	
	/**
	 * Null until onCreate runs initHobbyState, which replaces it with a new list of four false
	 * values.
	 */
	public static List<Boolean> INTETEST_STATES;

	public static Map<String, Long> map;

	/**
	 * Holds the running application once onCreate has run; getInstance returns it.
	 */
	private static MyApplication mInstance = null;

	/**
	 * Raw list of the elements of the city response's data array, kept as whatever org.json
	 * returns for each element. It is cleared and refilled only when a response reports success.
	 */
	private ArrayList cityList = new ArrayList();
	private Context context;

	private int curFreeTableIndex;

	/**
	 * Message codes for mHandler; its switch handles MSG_SET_ALIAS and logs any other code.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Activities registered through addActivity, finished in insertion order by finishAllActivity.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Both are created in onCreate. params stays empty, so the city request posts no fields.
	 */
	protected AbHttpUtil httpInstance;
	protected AbRequestParams params;

	private String shareTitle;
	private String shareText;
	private String shareLink;
	private String shareImg;

	/**
	 * Static, so the chosen dates are kept across activities; null until setChooseDates is called.
	 */
	private static ArrayList<String> ChooseDates;
	private String currentTabName;

	@Override
	public void onCreate() {
		super.onCreate();
		ShareSDK.initSDK(this);
		// Set before any later step, so code that calls getInstance from here on gets this object.
		mInstance = this;
		mInstance.setContext(this);

		initImageLoader();

		httpInstance = AbHttpUtil.getInstance(this);
		params = new AbRequestParams();

		// Must follow the creation of httpInstance and params, which it uses. cityList changes
		// only when the response listener runs.
		RequestReplay();

		initHobbyState();

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);


	}

	private void initHobbyState() {
		INTETEST_STATES = new ArrayList<Boolean>();
		// Exactly four entries, so valid indexes are 0 to 3.
		for (int i = 0; i < 4; i++) {
			INTETEST_STATES.add(false);
		}
	}

	/**
	 * If the static field is still null, a new MyApplication is created and stored, and that same
	 * object is returned from then on.
	 */
	public static MyApplication getInstance() {
		if (null == mInstance) {
			mInstance = new MyApplication();
		}
		return mInstance;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context AnyContext) {
		this.context = AnyContext;
	}

	public String getCurrentTabName() {
		return currentTabName;
	}

	public void setCurrentTabName(String currentTabName) {
		this.currentTabName = currentTabName;
	}

	public static ArrayList<String> getChooseDates() {
		return ChooseDates;
	}

	public static void setChooseDates(ArrayList<String> chooseDates) {
		ChooseDates = chooseDates;
	}

	public ArrayList getCityList() {
		return cityList;
	}

	public void setCityList(ArrayList citylist) {
		this.cityList = citylist;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public int getCurFreeTableIndex() {
		return curFreeTableIndex;
	}

	public void setCurFreeTableIndex(int curFreeTableIndex) {
		this.curFreeTableIndex = curFreeTableIndex;
	}

	// 将Activity对象添加到Activity列表中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 系统退出时销毁activity对象
	public void finishAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// System.exit(0) ends the process once every registered activity has been finished, so
		// code after a call to this method does not run.
		System.exit(0);
	}

	public void AppExit() {
		// If any finish call throws, the exception is swallowed here, System.exit is not reached
		// and the process keeps running.
		try {
			finishAllActivity();
		} catch (Exception e) {
		}
	}

	@Override
	public void onTerminate() {
		ShareSDK.stopSDK();
		super.onTerminate();
	}

	/**
	 * 城市列表信息数据获取请求
	 */
	private void RequestReplay() {
		// Posts to HOST_URL + GET_CITY. The body is parsed twice: once into Result to read the
		// status code, and once as raw JSON to copy the data array.
		httpInstance.post(Contants.HOST_URL + Contants.Code.GET_CITY, params,
				new AbsHttpStringResponseListener(this) {
					@Override
					public void onSuccess(int statusCode, String responseBody) {
						Result res = AbJsonUtil.fromJson(responseBody, Result.class);
						// Uses contains, not equals, so any repCode with HTTP_SUCCESS inside it
						// counts as success. On any other code, cityList keeps its previous
						// contents.
						if (res.getRepCode().contains(Contants.HTTP_SUCCESS)) {
							// Cleared before parsing, so a JSONException part way through leaves
							// the list partly filled.
							cityList.clear();
							try {
								JSONObject obj = new JSONObject(responseBody);
								JSONArray jArray = obj.getJSONArray("data");
								for (int i = 0; i < jArray.length(); i++) {
									cityList.add(jArray.get(i));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	private void initImageLoader() {
		// The disc cache sits in the app's cache directory at Contants.SDPATH. The size limit is
		// 50 * 1024 * 1024 = 52,428,800 bytes with 100 files, connect and read timeouts are 10,000
		// ms each, and loads run on three threads.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, Contants.SDPATH);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(defaultOptions)
				.discCache(new UnlimitedDiskCache(cacheDir))
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100)
				.imageDownloader(new BaseImageDownloader(this,10000,10000))
				.writeDebugLogs() // Remove for release app
				.threadPoolSize(3)
				.threadPoolSize(3)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	public void setAlias(Context context,String alias) {
		// Empty aliases, and any that ExampleUtil rejects, are dropped. Valid ones go through
		// mHandler, the same path the timeout retry uses.
		if (!TextUtils.isEmpty(alias) && ExampleUtil.isValidTagAndAlias(alias)) {
			// 调用JPush API设置Alias
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the application, and alias calls and retries run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				// Tags are passed as null; the result comes back to mAliasCallback.
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * 别名api 回调
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 is only logged. 6002 (timeout) posts the same alias again, which repeats
			// while timeouts continue. Every other code is logged as an error.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				break;
			case 6002://设置tag和alias超时
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				if (ExampleUtil.isConnected(getApplicationContext())) {
					// 1000 * 60 = 60,000 ms. With no connection, no retry is scheduled, and the
					// alias stays unset until setAlias is called again.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.i(TAG, "No network");
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
			}
		}
	};
}
