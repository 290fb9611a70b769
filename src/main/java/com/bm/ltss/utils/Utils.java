/*
 * UI helpers: a static method sizes a ListView to show every row, another opens the share dialog,
 * and an instance method copies the sport titles into a new list.
 */
package com.bm.ltss.utils;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bm.ltss.activity.R;

import java.util.ArrayList;

public class Utils {

	public ArrayList<String> getItems() {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < Contants.INTETEST_TITLES.length; i++) {
			items.add(Contants.INTETEST_TITLES[i]);
		}
		return items;

	}


	/**
	 * @Description:根据所有子项的高度设置ListView的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		// Each row view is built fresh and measured with unspecified specs (0, 0), so its height
		// comes from its own content.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		// The ListView must already have layout params here, or params is null.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}



	/**
	 * @Description:显示分享
	 */
	public static void showShare(Activity context, String shareTitle, String shareText, String shareLink, String shareImg) {
		OnekeyShare oks = new OnekeyShare();
		// The download suffix is always appended; the text passes through Html.fromHtml, so markup
		// reaches the dialog as plain text.
		oks.setTitle(shareTitle + ",如果想要看更多内容，请下载乐土赛事APP");
		if (!TextUtils.isEmpty(shareText)) {
			oks.setText(Html.fromHtml(shareText).toString());
		}
		oks.setTitleUrl("http://www.sports-app.example/");
		if (!TextUtils.isEmpty(shareImg)) {
			oks.setImageUrl(shareImg);
		}
		// A null or empty link falls back to the same site address used for the title URL and site
		// URL.
		if (!TextUtils.isEmpty(shareLink)) {
			oks.setUrl(shareLink);
		} else {
			oks.setUrl("http://www.sports-app.example/");
		}
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.sports-app.example/");
		oks.show(context);
	}
}
