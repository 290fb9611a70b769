/*
 * Static helpers that each build and show a one-off SweetAlertDialog of a given alert type with
 * the given text; the instance constructors just pass through to SweetAlertDialog.
 */
package com.bm.ltss.customview;

import android.app.Activity;
import android.content.Context;

import com.bm.ltss.customview.dialog.SweetAlertDialog;

public class MyUtilDialog extends SweetAlertDialog{
	public MyUtilDialog(Context context) {
		super(context);
	}
	
	public MyUtilDialog(Context context, int alertType) {
		super(context, alertType);
	}
	 
	public static void showDialog(Context context ,int type, String content){ 
		SweetAlertDialog dialog = new SweetAlertDialog(context,type).setContentText(content);
		dialog.show();
	}
	
	/**
	 * The confirm button first dismisses the dialog, then finishes the given activity, so it suits
	 * messages that end a screen.
	 */
	public static void showDialogAsConfirm(Context context ,int type, String content, final Activity activity){ 
		SweetAlertDialog dialog = new SweetAlertDialog(context,type).setContentText(content);
		dialog.setConfirmClickListener(new OnSweetClickListener() {
			
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismiss();
					activity.finish();
				
			}
		});
		dialog.show();
	}
	
	public static void showLoadBanner(Context context,String text,int type, int imageres){
		SweetAlertDialog dialog = new SweetAlertDialog(context,type);
		dialog.setContentText(text);
		// The custom image resource is set after the type is chosen in the constructor.
		dialog.setCustomImage(imageres);
		dialog.show();
	}
	   
}
