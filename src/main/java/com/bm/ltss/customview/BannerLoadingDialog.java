/*
 * SweetAlertDialog subclass that keeps its context, so showLoadBanner can build and show a
 * separate CUSTOM_IMAGE_TYPE dialog with the basketball drawable, held in the dialog field.
 */
package com.bm.ltss.customview;

import android.content.Context;

import com.bm.ltss.activity.R;
import com.bm.ltss.customview.dialog.SweetAlertDialog;

public class BannerLoadingDialog extends SweetAlertDialog {
	private Context context;
	private SweetAlertDialog dialog;

	public BannerLoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public BannerLoadingDialog(Context context, int alertType) {
		super(context, alertType);
		this.context = context;
	}

	private void showLoadBanner(){
		dialog = new SweetAlertDialog(context,SweetAlertDialog.CUSTOM_IMAGE_TYPE);
		dialog.setCustomImage(R.drawable.ic_basketball);
		dialog.show();
	}
}
