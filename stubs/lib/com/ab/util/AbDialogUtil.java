/* Replacement of AndBase's AbDialogUtil, written from the app's calls (stubs/) */
package com.ab.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Only removeDialog is used (MyInterestActivity, on failure). The app never shows a dialog through
 * AbDialogUtil, so in practice it finds nothing to remove; it does not touch MyLoadingDialog.
 */
public class AbDialogUtil {

	/** Tag of a dialog fragment shown on behalf of AbDialogUtil. */
	private static final String DIALOG_TAG = "AbDialogUtil";

	/** Dismisses the DialogFragment tagged {@link #DIALOG_TAG}, if the context shows one. */
	public static void removeDialog(Context context) {
		if (!(context instanceof FragmentActivity)) {
			return;
		}
		Fragment f = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(DIALOG_TAG);
		if (f instanceof DialogFragment) {
			((DialogFragment) f).dismissAllowingStateLoss();
		}
	}
}
