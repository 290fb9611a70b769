/* Replacement of AndBase's AbToastUtil, written from the app's calls (stubs/) */
package com.ab.util;

import android.content.Context;
import android.widget.Toast;

public class AbToastUtil {

	/** Shows the string resource resId as a short Toast. */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, context.getResources().getText(resId), Toast.LENGTH_SHORT).show();
	}
}
